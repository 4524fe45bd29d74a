package com.jallalor.mds.sdk.protocol;

import android.content.Context;

import com.jallalor.mds.sdk.datatransfer.DataTransferService;

import java.util.List;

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

    /**
     * Runs a step of a diagnosis program on the vehicle through the VCI: ACT (activates the system
     * of an action path, its program in the folder given), then on the active system INFO (its
     * information), DTC (its trouble codes), CLR (clears them) and QUIT. The items of the vehicle's
     * answer, or null when it refuses or doesn't answer.
     */
    public List<String> run(String step, String program, String system) {
        return nativePart.run(step, program, system);
    }

    /** What the library tells of a subject ("active_ecu": the protocol the active ECU talks). */
    public String analyseReturnString(String subject) {
        return nativePart.analyse(subject);
    }

    /** Drops the protocol library loaded for the last ECU activated. */
    public void deleteSoFile() {
        nativePart.unload();
    }
}
