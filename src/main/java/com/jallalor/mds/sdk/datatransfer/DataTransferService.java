package com.jallalor.mds.sdk.datatransfer;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.jallalor.mds.sdk.bluetooth.BluetoothConnect;

/**
 * The bound service that moves the bytes between the VCI (through BluetoothConnect) and the
 * protocol side that listens to it.
 */
public class DataTransferService extends Service implements IDataTransfer, IReceiveDataListener {
    private final IBinder binder = new DataTransferBinder();
    private volatile IReceiveDataListener receiveDataListener;
    private volatile boolean start = true;

    public class DataTransferBinder extends Binder {
        public DataTransferService getService() {
            return DataTransferService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void receiveData(byte[] data, int nbytes) {
        IReceiveDataListener listener = receiveDataListener;
        if (listener != null) {
            listener.receiveData(data, nbytes);
        }
    }

    @Override
    public boolean sendDataToDevice(byte[] data, int len) {
        return BluetoothConnect.getInstance().write(data, len);
    }

    @Override
    public void setReceiveDataListener(IReceiveDataListener listener) {
        receiveDataListener = listener;
    }

    @Override
    public IReceiveDataListener getReceiveDataListener() {
        return receiveDataListener;
    }

    @Override
    public void setStart(boolean start) {
        this.start = start;
    }

    @Override
    public boolean isStart() {
        return start;
    }

    /** The link hands on the bytes as they come in either mode, so YModem's one-byte answers need nothing here. */
    @Override
    public void setYmodemMode(boolean ymodemMode) {
    }
}
