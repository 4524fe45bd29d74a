/*
 * Robolectric tests of the connect-car screen, opened through Cly4gConnectCarActivity.launch with
 * SN, its derived pin and car1's plate and sequence. After the consent box is checked and start is
 * pressed, the tests set the powered device's busy and pin fields and the GPS state. Progress is
 * read from the screen's handler queue (message 0 is the delayed retry), from started intents and
 * from toasts. Scheduler time is moved with AppHost.runFor, so 5-second retries and the timeout
 * fire without real waiting.
 */
package com.jallalor.cly4g.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.CheckBox;

import com.jallalor.bid.activity.main.view.MainActivity;
import com.jallalor.cly4g.Cly4gTestBase;
import com.jallalor.cly4g.activity.IdentifyCar.Cly4gIdentifyCarActivity;
import com.jallalor.cly4g.activity.bindCly4g.IsBindCly4gActivity;
import com.jallalor.cly4g.activity.connectCar.Cly4gConnectCarActivity;
import com.jallalor.dcar.check.AppHost;
import com.jallalor.dcar.check.R;
import com.jallalor.lib.datatransferplugin.DataTransfer4GPlugin;
import com.jallalor.lib.datatransferplugin.vcidevice.utils.PinUtil;
import com.jallalor.mds.sdk.bluetooth.BluetoothConnect;
import com.jallalor.standin.Cly4gDeviceStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Cly4gConnectCarTest extends Cly4gTestBase {
    private static final String SN = "502203000001";

    /**
     * When first is true the screen shows a dialog at once, which the last test answers.
     */
    private Cly4gConnectCarActivity open(boolean first) {
        Cly4gConnectCarActivity.launch(Robolectric.buildActivity(MainActivity.class).setup().get(), SN, PinUtil.parsePin(SN),
                "京A12345", "car1", first);
        return AppHost.launchNext(Cly4gConnectCarActivity.class);
    }

    private void start(Cly4gConnectCarActivity connect) {
        ((CheckBox) connect.findViewById(R.id.cb_connetc_car)).setChecked(true);
        connect.findViewById(R.id.btnStartConnect).performClick();
    }

    private Intent waitForStart() {
        // Each round advances 500 ms of scheduler time until some activity start is pending; peek
        // leaves that intent for nextStarted to take.
        AppHost.waitFor(() -> {
            AppHost.runFor(500);
            return shadowOf(app).peekNextStartedActivity() != null;
        });
        return AppHost.nextStarted();
    }

    @Test
    public void notFoundYetRetriesUntilDiscoveryFindsTheDeviceThenIdentificationOpens() {
        powerOn(SN);
        Cly4gConnectCarActivity connect = open(false);
        start(connect);
        // Discovery finds the powered device, and the screen asks the server for
        // car.diagnose.mapping with car1's plate.
        AppHost.waitFor(() -> !BluetoothConnect.getInstance().getFoundDevices().isEmpty()
                && !server.received("car.diagnose.mapping").isEmpty());
        assertEquals("京A12345", server.received("car.diagnose.mapping").get(0).param("vehicleNumber"));
        // Five seconds lets the retry queued after the not-yet-found attempt fire.
        AppHost.runFor(5000);
        Intent toIdentify = waitForStart();
        assertEquals(Cly4gIdentifyCarActivity.class.getName(), toIdentify.getComponent().getClassName());
        assertEquals(SN, toIdentify.getStringExtra("sn"));
        // The vehicle info passed on is JSON carrying car1's brand.
        assertTrue(toIdentify.getStringExtra("vehicle_info_json").contains("\"brand\":\"大众\""));
    }

    @Test
    public void aBusyDeviceIsRetriedAndARefusedCheckCodeFails() {
        // Discovery runs before the screen opens, so the first attempt reaches the busy device, is
        // refused and queues retry message 0.
        Cly4gDeviceStandIn device = powerOn(SN);
        device.busy = true;
        discover();
        Cly4gConnectCarActivity connect = open(false);
        start(connect);
        AppHost.waitFor(() -> queued(connect, "handler", 0));
        // Clearing busy lets the pending retry succeed and open identification.
        device.busy = false;
        assertEquals(Cly4gIdentifyCarActivity.class.getName(), waitForStart().getComponent().getClassName());

        // Ends the plugin's connection so the next attempt starts unconnected.
        DataTransfer4GPlugin.getInstance().finish();
        // A retry pending when the user leaves by the title's back button goes with the screen.
        device.busy = true;
        Cly4gConnectCarActivity left = open(false);
        start(left);
        AppHost.waitFor(() -> queued(left, "handler", 0));
        // Leaving by the title's back control and destroying the screen must clear its pending
        // retry.
        left.findViewById(R.id.layout_left).performClick();
        lifecycle(left).pause().stop().destroy();
        assertFalse(queued(left, "handler", 0));
        device.busy = false;

        // The device's pin no longer matches the pin the screen was launched with, so the check
        // code is refused.
        device.pin = "000000";
        connect.findViewById(R.id.btnStartConnect).performClick();
        AppHost.waitFor(() -> {
            // A device that has not yet let its busy socket go is retried 5 s later.
            if (queued(connect, "handler", 0)) {
                AppHost.runFor(5000);
            }
            return "蓝牙连接失败".equals(ShadowToast.getTextOfLatestToast());
        });
    }

    @Test
    public void aDeviceNeverFoundTimesOut() {
        Cly4gConnectCarActivity connect = open(false);
        start(connect);
        // With no device powered, seven rounds of waiting for the retry and advancing 5 s pass
        // about 35 s in all before the timeout toast.
        for (int i = 0; i < 7; i++) {
            AppHost.waitFor(() -> queued(connect, "handler", 0));
            AppHost.runFor(5000);
        }
        // A further 100 ms lets the timeout's follow-up run before the toast is polled.
        AppHost.runFor(100);
        AppHost.waitFor(() -> "蓝牙连接超时，请确认车里眼终端是否已经上电".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void firstBindLaterOpensTheBoundPageAndHelpAndGpsPromptsOpenTheirScreens() {
        Cly4gConnectCarActivity connect = open(true);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button closes the screen and opens IsBindCly4gActivity for car1.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.runFor(100);
        Intent toBound = AppHost.nextStarted();
        assertEquals(IsBindCly4gActivity.class.getName(), toBound.getComponent().getClassName());
        assertEquals("car1", toBound.getStringExtra("carSequence"));
        assertTrue(connect.isFinishing());
        IsBindCly4gActivity bound = AppHost.launch(toBound);
        // The bound page's action reopens the connect screen with the plate under vehicle_number.
        bound.findViewById(R.id.btnSimpleAction).performClick();
        Intent later = AppHost.nextStarted();
        assertEquals(Cly4gConnectCarActivity.class.getName(), later.getComponent().getClassName());
        assertEquals("京A12345", later.getStringExtra("vehicle_number"));

        connect = open(false);
        // The can't-find link opens Cly4gFindOBDActivity.
        connect.findViewById(R.id.tv_connot_find_obd).performClick();
        assertEquals(Cly4gFindOBDActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        // With the GPS provider off, pressing start shows a dialog whose positive button starts
        // the location settings for a result.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        start(connect);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.runFor(100);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(connect).getNextStartedActivityForResult().intent.getAction());
    }
}
