package com.jallalor.mds.sdk.ymodem;

public interface YModemListener {
    /** Bytes to send to the receiver. */
    void onDataReady(byte[] data);

    /** Bytes of the file the receiver has acknowledged, of total. */
    void onProgress(int sent, int total);

    void onSuccess();

    void onFailed(String reason);
}
