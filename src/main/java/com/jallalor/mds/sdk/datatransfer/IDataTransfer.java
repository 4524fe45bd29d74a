package com.jallalor.mds.sdk.datatransfer;

/**
 * The data link to the VCI: bytes go out with sendDataToDevice and come in to the receive listener
 * while the transfer is started.
 */
public interface IDataTransfer {
    boolean sendDataToDevice(byte[] data, int len);

    void setReceiveDataListener(IReceiveDataListener listener);

    IReceiveDataListener getReceiveDataListener();

    /** Pauses (false) and resumes (true) reading from the VCI, e.g. while a raw socket user reads itself. */
    void setStart(boolean start);

    boolean isStart();

    /** While on, the link carries YModem packets and their one-byte answers rather than frames. */
    void setYmodemMode(boolean ymodemMode);
}
