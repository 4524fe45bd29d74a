package com.jallalor.mds.sdk.ecu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jallalor.dcar.check.AppHost;
import com.jallalor.mds.sdk.bluetooth.BluetoothConnect;
import com.jallalor.mds.sdk.datatransfer.DataTransferService;
import com.jallalor.standin.VciStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ECUWriteThreadTest {
    private VciStandIn box;
    private final List<Message> messages = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The looper recycles a message after handleMessage returns, so a copy is stored.
            messages.add(Message.obtain(msg));
        }
    };

    /** Powers the box on and connects the SDK's link to it, with its data transfer. */
    public static VciStandIn connectBox(String sn) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        VciStandIn box = VciStandIn.powerOn(sn);
        BluetoothConnect.getInstance().setReceiverDataListener(Robolectric.setupService(DataTransferService.class))
                .setAppContext(app).setDefaultSN(sn).setAutoConnect(true).setAutoConnectEnable(true).autoConnectDelayed();
        AppHost.waitFor(() -> {
            AppHost.runFor(200);
            return BluetoothConnect.getInstance().isConnected();
        });
        return box;
    }

    @Before
    public void setUp() {
        box = connectBox("VCI-ECU");
    }

    @After
    public void tearDown() {
        // Auto-connect is turned off before disconnecting, and the box is powered off last.
        BluetoothConnect.getInstance().setAutoConnect(false).setAutoConnectEnable(false).disconnect();
        box.powerOff();
    }

    private int result() {
        // A run can take long in real time, so this waits up to 60 s.
        AppHost.waitFor(() -> messages.stream().anyMatch(m -> m.what != ECUWriteThread.WRITE_STATE), 60000);
        Message last = messages.get(messages.size() - 1);
        // The final message carries its result code in both what and arg1.
        assertEquals(last.what, last.arg1);
        return last.what;
    }

    private long c9Frames() {
        // Counts the frames the box received whose first byte is 0xC9, the frames these tests
        // count as data writes.
        return box.received.stream().filter(f -> f[0] == (byte) 0xC9).count();
    }

    @Test
    public void writesAndInstallsAnImageThenResetsAndKnowsWhatTheFlashHolds() throws IOException {
        byte[] image = new byte[2500];
        // A fixed seed makes the 2500-byte image the same on every run.
        new Random(7).nextBytes(image);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "app.bin");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(image);
        }
        ECUWriteThread ecu = ECUWriteThread.getInstance();
        ecu.setAndRunEcuWrite(BluetoothConnect.getInstance().getSocket(), file.getPath(), ECUWriteThread.ECU_WRITE_EXE, 2, handler);
        assertEquals(ECUWriteThread.RESULT_APP_CC_SUCCESS, result());
        assertArrayEquals(image, box.installed);
        // Three messages come before the final one; the third of them reports 2500 of 2500 bytes.
        assertEquals(3, messages.size() - 1);
        WriteStateBean progress = (WriteStateBean) messages.get(2).obj;
        assertEquals(2500, progress.getState());
        assertEquals(2500, progress.getTotal());
        assertEquals(3, c9Frames() - 3);

        ecu.sendResetVciCommand();
        assertEquals(1, box.resets);

        // The bytes the flash already holds (the image as encrypted) are checked, not written again.
        messages.clear();
        long written = c9Frames();
        // The image is cloned so that the call cannot alter the original image passed to
        // encryption.
        byte[] stored = BinEncryptUtils.encryption(image.clone(), image.length);
        ecu.setAndRunEcuWrite(BluetoothConnect.getInstance().getSocket(), stored, ECUWriteThread.ECU_WRITE_FILE, 2, handler);
        assertEquals(ECUWriteThread.RESULT_WRITE_FILE_SUCCESS, result());
        // No new 0xC9 frames arrive: bytes the flash already holds are compared, not written.
        assertEquals(written, c9Frames());
    }

    @Test
    public void aFailedFlashReadEndsTheRunWithItsCode() throws IOException {
        // With "CA" in the box's failing set, the run ends with RESULT_READ_FLASH_ERROR.
        box.failing.add("CA");
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "data.txt");
        byte[] hex = "0A 1B 2C".getBytes(StandardCharsets.US_ASCII);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The file holds the text encrypted with the same routine the app's data files use.
            out.write(BinEncryptUtils.encryption(hex, hex.length));
        }
        ECUWriteThread.getInstance().setAndRunEcuWrite(BluetoothConnect.getInstance().getSocket(), file.getPath(),
                ECUWriteThread.ECU_WRITE_FILE, handler);
        assertEquals(ECUWriteThread.RESULT_READ_FLASH_ERROR, result());

        // With the link down no reset goes out, and the link's own transfer starts again.
        BluetoothConnect.getInstance().setAutoConnect(false).setAutoConnectEnable(false).disconnect();
        // With the link down the reset sends nothing, and the link's data transfer is running
        // again afterwards.
        ECUWriteThread.getInstance().sendResetVciCommand();
        assertTrue(BluetoothConnect.getInstance().getDataTransfer().isStart());
    }

    @Test
    public void anEmptyDataFileIsWrittenAndBytesGivenAfterItAreWrittenNotTheFile() throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "empty.txt");
        // A zero-length file still ends in RESULT_WRITE_FILE_SUCCESS.
        new FileOutputStream(file).close();
        ECUWriteThread ecu = ECUWriteThread.getInstance();
        ecu.setAndRunEcuWrite(BluetoothConnect.getInstance().getSocket(), file.getPath(), ECUWriteThread.ECU_WRITE_FILE, 0, handler);
        assertEquals(ECUWriteThread.RESULT_WRITE_FILE_SUCCESS, result());
        messages.clear();
        ecu.setAndRunEcuWrite(BluetoothConnect.getInstance().getSocket(), new byte[]{1, 2, 3}, ECUWriteThread.ECU_WRITE_FILE, 0, handler);
        assertEquals(ECUWriteThread.RESULT_WRITE_FILE_SUCCESS, result());
        // The byte-array run reached the box as an 11-byte 0xC9 frame with 1, the first given
        // byte's value, at index 7.
        assertTrue(box.received.stream().anyMatch(f -> f[0] == (byte) 0xC9 && f.length == 11 && f[7] == 1));
    }
}
