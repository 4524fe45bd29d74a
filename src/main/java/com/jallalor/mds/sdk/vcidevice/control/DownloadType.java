package com.jallalor.mds.sdk.vcidevice.control;

/** The VCI image an update is sending. */
public enum DownloadType {
    DOWNLOAD_NULL, DOWNLOAD_SDK_BIN, DOWNLOAD_APP_BIN
}
