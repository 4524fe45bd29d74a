package com.jallalor.mds.sdk.vcidevice.pojo;

/** A VCI image to install: its kind ("SDK" or "APP"), its version ("1.2.0") and its .bin file. */
public class VciFirmware {
    private final String type;
    private final String fileVersion;
    private final String filePath;

    public VciFirmware(String type, String fileVersion, String filePath) {
        this.type = type;
        this.fileVersion = fileVersion;
        this.filePath = filePath;
    }

    public String getType() {
        return type;
    }

    public String getFileVersion() {
        return fileVersion;
    }

    public String getFilePath() {
        return filePath;
    }
}
