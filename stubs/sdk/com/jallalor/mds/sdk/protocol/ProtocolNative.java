// Stand-in for the native part of the diagnostic protocol library (its .so can't be had): ProtocolSo
// hands it the app and the data transfer to the VCI; it keeps the bytes the VCI sends and sends its
// own frames through that transfer. The diagnosis itself runs in the scan engine's stand-in.
package com.jallalor.mds.sdk.protocol;

import android.content.Context;

import com.jallalor.mds.sdk.datatransfer.IDataTransfer;
import com.jallalor.mds.sdk.datatransfer.IReceiveDataListener;

import java.io.ByteArrayOutputStream;

public class ProtocolNative implements IReceiveDataListener {
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private IDataTransfer transfer;

    void init(Context context, IDataTransfer transfer) {
        this.transfer = transfer;
    }

    @Override
    public synchronized void receiveData(byte[] data, int nbytes) {
        received.write(data, 0, nbytes);
    }

    /** The bytes received from the VCI since the last call. */
    public synchronized byte[] takeReceived() {
        byte[] bytes = received.toByteArray();
        received.reset();
        return bytes;
    }

    public boolean send(byte[] frame) {
        return transfer != null && transfer.sendDataToDevice(frame, frame.length);
    }
}
