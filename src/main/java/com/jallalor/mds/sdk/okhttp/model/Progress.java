package com.jallalor.mds.sdk.okhttp.model;

/**
 * A download's state: what it fetches and where to, its block (of a file downloaded in blocks),
 * how far it is and its status.
 */
public class Progress {
    public static final int NONE = 0;
    public static final int LOADING = 2;
    public static final int ERROR = 4;
    public static final int FINISH = 5;
    /** No answer from the server. */
    public static final int NET_ERROR = 8;

    public String tag;
    public String url;
    public String fileName;
    /** The whole file (of a file in blocks: the merged one). */
    public String filePath;
    public String fileVersion;
    public int versionCode;
    public String md5;
    public long totalSize;
    public long currentSize;
    public long unzipSize;
    public float fraction;
    public int status = NONE;

    public String blockName;
    public String blockMd5;
    public String blockFilePath;
    public long blockSize;
    public int blockIndex;
    public int blockCount;
}
