package com.jallalor.mds.sdk.protocol;

import android.content.Context;

import com.jallalor.mds.sdk.datatransfer.DataTransferService;

/**
 * The Java side of the native diagnostic protocol library: it hands the library the app and the
 * data transfer to the VCI, and the library takes the VCI's bytes from that transfer.
 */
public class ProtocolSo {
    private static final ProtocolSo INSTANCE = new ProtocolSo();
    private final ProtocolNative nativePart = new ProtocolNative();
    private Context context;
    private DataTransferService dataTransferService;

    public static ProtocolSo getInstance() {
        return INSTANCE;
    }

    public ProtocolSo setContext(Context context) {
        this.context = context.getApplicationContext();
        return this;
    }

    public ProtocolSo setDataTransferService(DataTransferService service) {
        dataTransferService = service;
        nativePart.init(context, service);
        service.setReceiveDataListener(nativePart);
        return this;
    }
}
