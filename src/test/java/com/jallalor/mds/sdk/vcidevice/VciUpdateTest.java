package com.jallalor.mds.sdk.vcidevice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallalor.dcar.check.AppHost;
import com.jallalor.mds.sdk.bluetooth.BluetoothConnect;
import com.jallalor.mds.sdk.datatransfer.DataTransferService;
import com.jallalor.mds.sdk.datatransfer.IReceiveDataListener;
import com.jallalor.mds.sdk.ecu.ECUWriteThreadTest;
import com.jallalor.mds.sdk.vcidevice.control.VciCommand;
import com.jallalor.mds.sdk.vcidevice.pojo.VciFirmware;
import com.jallalor.mds.sdk.vcidevice.utils.VciResponseUtils;
import com.jallalor.standin.VciStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class VciUpdateTest {
    private VciStandIn box;
    private DataTransferService transfer;
    private Activity activity;
    /**
     * A one-element array, so that the update-result lambda in `start` can set it to true.
     */
    private final boolean[] updated = new boolean[1];

    @Before
    public void setUp() {
        // The box is connected before the transfer is read from BluetoothConnect. The activity
        // gives `start` a context for the progress dialog.
        box = ECUWriteThreadTest.connectBox("VCI-UPD");
        transfer = BluetoothConnect.getInstance().getDataTransfer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        BluetoothConnect.getInstance().setAutoConnect(false).setAutoConnectEnable(false).disconnect();
        box.powerOff();
    }

    /**
     * Writes `size` random bytes to the file and returns them for comparison. The generator is
     * seeded with `size`, so equal sizes give equal content.
     */
    private byte[] image(File file, int size) throws IOException {
        byte[] bytes = new byte[size];
        new Random(size).nextBytes(bytes);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return bytes;
    }

    /**
     * Each call reconfigures the same singleton: transfer, result callback, dialog context,
     * firmware list and auto-connect off. `startVciUpdate` comes last so that it sees all of
     * these.
     */
    private void start(VciFirmware... firmwares) {
        VciUpdate.getInstance().setDataTransfer(transfer).setUpdateResult(() -> updated[0] = true)
                .setShowProgressContext(activity).setFirmwares(Arrays.asList(firmwares)).setAutoConnect(false).startVciUpdate();
    }

    /**
     * Each poll first runs the main looper for 50 ms, so posted callbacks and the dialog can
     * progress. The condition is then checked, with 30000 passed to `waitFor` as its limit.
     */
    private static void runUntil(java.util.function.BooleanSupplier condition) {
        AppHost.waitFor(() -> {
            AppHost.runFor(50);
            return condition.getAsBoolean();
        }, 30000);
    }

    /** The message of the update's dialog. */
    private static String dialogText() {
        // Depends on the dialog's layout: the message is the first child of the first child of the
        // content view.
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        return ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString();
    }

    @Test
    public void sendsTheNewerSdkThenAppImageOverYModem() throws IOException {
        box.sdkVersion = "1.0.0";
        box.appVersion = "2.0.0";
        File dir = activity.getCacheDir();
        File sdk = new File(dir, "sdk.bin"), app = new File(dir, "app.bin"), old = new File(dir, "old.bin");
        byte[] sdkImage = image(sdk, 3000), appImage = image(app, 1500);
        image(old, 100);
        IReceiveDataListener before = transfer.getReceiveDataListener();
        // The box reports SDK 1.0.0 and APP 2.0.0. SDK 1.2.0 and APP 2.0.1 are newer and are sent.
        // APP 1.9.9 is older than 2.0.0 and is not sent.
        start(new VciFirmware("SDK", "1.2.0", sdk.getPath()), new VciFirmware("APP", "1.9.9", old.getPath()),
                new VciFirmware("APP", "2.0.1", app.getPath()));
        runUntil(() -> updated[0]);
        assertEquals("1.2.0", box.sdkVersion);
        assertEquals("2.0.1", box.appVersion);
        assertArrayEquals(sdkImage, box.downloads.get("1.2.0.bin"));
        assertArrayEquals(appImage, box.downloads.get("2.0.1.bin"));
        // Sent images are deleted after the transfer. The skipped image stays.
        assertFalse(sdk.exists() || app.exists());
        assertTrue(old.exists());
        assertFalse(VciUpdate.getInstance().isUpdating());
        // After the update, the transfer has the receive listener that was set before it started.
        assertSame(before, transfer.getReceiveDataListener());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aLostLinkOrARefusedStepFailsTheUpdateInItsDialog() throws IOException {
        File sdk = new File(activity.getCacheDir(), "sdk.bin");
        image(sdk, 100);
        // A silent box never answers, so after 500 ms the update is still running. Only the
        // explicit disconnect ends it, and the dialog then shows the failure.
        box.silent = true;
        start(new VciFirmware("SDK", "9.0.0", sdk.getPath()));
        AppHost.runFor(500);
        assertTrue(VciUpdate.getInstance().isUpdating());
        VciUpdate.getInstance().disconnect();
        runUntil(() -> !VciUpdate.getInstance().isUpdating());
        assertEquals("VCI升级失败，请重试", dialogText());

        box.silent = false;
        // The box now refuses the UPDATE step.
        box.failing.add("UPDATE");
        start(new VciFirmware("SDK", "9.0.0", sdk.getPath()));
        // The run first waits for a frame starting 0xC1 to reach the box. The second wait is for
        // the update to stop. After that, no frame starting 0xAA was sent.
        runUntil(() -> box.received.stream().anyMatch(f -> f[0] == (byte) 0xC1));
        runUntil(() -> !VciUpdate.getInstance().isUpdating());
        assertTrue(box.received.stream().noneMatch(f -> f[0] == (byte) 0xAA));
        assertEquals("VCI升级失败，请重试", dialogText());
        assertFalse(updated[0]);
        assertEquals("1.0.0", box.sdkVersion);
    }

    @Test
    public void framesEndInTheSumOfTheirBytesAndAWrongSumIsNoAnswer() {
        byte[] update = VciCommand.UPDATE_CMD.getCmdDatas();
        byte sum = 0;
        for (int i = 0; i < update.length - 1; i++) {
            sum += update[i];
        }
        assertEquals(sum, update[update.length - 1]);
        // The last byte is the byte sum of the rest: 0x05+0x00+0x06+'O'(0x4F)+'K'(0x4B) = 165 =
        // 0xA5. Decrementing it to 0xA4 makes the frame a non-answer.
        byte[] ok = {0x05, 0x00, 0x06, 'O', 'K', (byte) 0xA5};
        assertTrue(VciResponseUtils.isResponseOK(ok, ok.length));
        ok[5]--;
        assertFalse(VciResponseUtils.isResponseOK(ok, ok.length));
    }
}
