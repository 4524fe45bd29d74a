// Stand-in for the native part of the diagnostic protocol library and its diagnosis engine (its .so
// can't be had): ProtocolSo hands it the app and the data transfer to the VCI. It runs the steps of
// the diagnosis programs (run): a step goes to the vehicle as a text line ("ACT <action path>",
// "INFO", "DTC", "CLR", "QUIT") through the VCI, and the vehicle's line back ("OK|item|..." or "NO")
// gives the step's items. Activating needs the program's folder to hold the program.
package com.jallalor.mds.sdk.protocol;

import android.content.Context;

import com.jallalor.mds.sdk.datatransfer.IDataTransfer;
import com.jallalor.mds.sdk.datatransfer.IReceiveDataListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProtocolNative implements IReceiveDataListener {
    private static final long ANSWER_MS = 3000;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private IDataTransfer transfer;
    private volatile String activeProtocol;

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

    List<String> run(String step, String program, String system) {
        if (program != null) {
            String[] files = new File(program).list();
            if (files == null || files.length == 0) {
                return null;
            }
        }
        takeReceived();
        if (!send(((system == null ? step : step + " " + system) + "\n").getBytes(StandardCharsets.UTF_8))) {
            return null;
        }
        String answer = null;
        for (long end = System.currentTimeMillis() + ANSWER_MS; answer == null && System.currentTimeMillis() < end; ) {
            answer = takeLine();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                return null;
            }
        }
        if (answer == null || !answer.startsWith("OK")) {
            return null;
        }
        List<String> items = new ArrayList<>(Arrays.asList(answer.split("\\|")));
        items.remove(0);
        if ("ACT".equals(step)) {
            activeProtocol = items.isEmpty() ? "" : items.get(0);
        }
        return items;
    }

    /** The line the VCI sent, once it is whole. */
    private synchronized String takeLine() {
        byte[] bytes = received.toByteArray();
        if (bytes.length == 0 || bytes[bytes.length - 1] != '\n') {
            return null;
        }
        received.reset();
        return new String(bytes, 0, bytes.length - 1, StandardCharsets.UTF_8);
    }

    String analyse(String subject) {
        return "active_ecu".equals(subject) ? activeProtocol : null;
    }

    void unload() {
        activeProtocol = null;
    }
}
