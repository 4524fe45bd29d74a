package com.jallalor.mds.sdk.datatransfer;

/**
 * Takes the bytes that arrive from the VCI.
 */
public interface IReceiveDataListener {
    void receiveData(byte[] data, int nbytes);
}
