/*
 * Robolectric tests for the car identification screen, reached the way a user reaches it: from the
 * main screen through the connect screen. Each test powers on a scripted device and sets which
 * option menus it asks and which identify status it reports. It then drives connect, answers each
 * menu by clicking an item in the dialog's RecyclerView, and checks what the device received. The
 * checks also cover the progress views, the wake lock, the toast and the intent that opens the
 * result screen with its enter status.
 */
package com.jallalor.cly4g.activity.IdentifyCar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jallalor.bid.activity.main.view.MainActivity;
import com.jallalor.cly4g.Cly4gTestBase;
import com.jallalor.cly4g.activity.BindCly4gOr2gActivity;
import com.jallalor.cly4g.activity.connectCar.Cly4gConnectCarActivity;
import com.jallalor.dcar.check.AppHost;
import com.jallalor.dcar.check.R;
import com.jallalor.lib.datatransferplugin.DataTransfer4GPlugin;
import com.jallalor.lib.datatransferplugin.vcidevice.utils.PinUtil;
import com.jallalor.standin.Cly4gDeviceStandIn;
import com.liys.view.LineProView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Cly4gIdentifyCarTest extends Cly4gTestBase {
    private static final String SN = "502203000001";

    /** From the connect screen (started from the main screen's bind, which sends no vehicle) to identification. */
    private Cly4gIdentifyCarActivity identifyFromConnect() {
        // The pin is derived from the serial with PinUtil, so it matches what the powered-on
        // device expects for that SN.
        Cly4gConnectCarActivity.launch(Robolectric.buildActivity(MainActivity.class).setup().get(), SN, PinUtil.parsePin(SN),
                BindCly4gOr2gActivity.ACTION_CODE_NO_BIND_CLY_FOR_MAIN);
        Cly4gConnectCarActivity connect = AppHost.launchNext(Cly4gConnectCarActivity.class);
        discover();
        ((android.widget.CheckBox) connect.findViewById(R.id.cb_connetc_car)).setChecked(true);
        connect.findViewById(R.id.btnStartConnect).performClick();
        // Connecting finishes asynchronously, so the helper waits until an activity has been
        // queued before launching it.
        AppHost.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Cly4gIdentifyCarActivity identify = AppHost.launchNext(Cly4gIdentifyCarActivity.class);
        // Runs the identify screen's startup for 200 ms, so its first device exchange has begun
        // before the caller waits on menus or dialogs.
        AppHost.runFor(200);
        return identify;
    }

    /**
     * True only for a showing dialog that contains the car menu list, so alert dialogs and
     * dismissed menus don't count.
     */
    private static boolean menuShown() {
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest != null && latest.isShowing() && latest.findViewById(R.id.rvSelectCarMenu) != null;
    }

    /**
     * Always clicks in the latest dialog, so it must be called while the menu is the newest
     * dialog.
     */
    private void pick(int position) {
        Dialog menu = ShadowDialog.getLatestDialog();
        RecyclerView options = menu.findViewById(R.id.rvSelectCarMenu);
        // The list is measured and laid out by hand so that view holders exist.
        // findViewHolderForAdapterPosition returns null for positions that were never laid out.
        options.measure(0, 0);
        options.layout(0, 0, 600, 600);
        options.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void progressAndAnOptionChoiceLeadToTheIdentifiedResult() {
        // One menu of type 11 with two brands. While it shows, progress reads 1/3 on a bar whose
        // maximum is 3.
        Cly4gDeviceStandIn device = powerOn(SN).menu(11, "大众", "丰田");
        Cly4gIdentifyCarActivity identify = identifyFromConnect();
        AppHost.waitFor(Cly4gIdentifyCarTest::menuShown);
        assertEquals("1/3", ((TextView) identify.findViewById(R.id.scan_percent_tv)).getText().toString());
        assertEquals("正在读取车辆信息", ((TextView) identify.findViewById(R.id.scan_progress_tv)).getText().toString());
        assertEquals(3, ((LineProView) identify.findViewById(R.id.scan_progress_lp)).getMaxProgress(), 0);

        // Position 1 is 丰田. It must reach the device's last option, lead to the success toast and
        // intent with enterStatus 1, and be recorded first in area.detected for the SN.
        pick(1);
        AppHost.waitFor(identify::isFinishing);
        // The screen stays on only while it shows.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        lifecycle(identify).pause();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals("丰田", device.lastOption.get("brand").getAsString());
        assertEquals("成功识别车辆", ShadowToast.getTextOfLatestToast());
        Intent result = AppHost.nextStarted();
        assertEquals(Cly4gIdentifyCarSuccessActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(SN, result.getStringExtra("snCode"));
        assertEquals(1, result.getIntExtra("enterStatus", 0));
        assertEquals("丰田", area.detected.get(SN).get(0));
    }

    @Test
    public void eachOptionTypeSetsItsPartOfTheVehicle() {
        Cly4gDeviceStandIn device = powerOn(SN);
        String[] parts = {"country", "brand", "series", "engCapacity", "scope", "engType", "reserveValue"};
        // Types 10 to 16 map in order onto the seven parts: type 10 is country, 11 brand and so
        // on, up to 16 reserveValue. Each menu offers a "-A" and a "-B" value.
        for (int type = 10; type <= 16; type++) {
            device.menu(type, parts[type - 10] + "-A", parts[type - 10] + "-B");
        }
        Cly4gIdentifyCarActivity identify = identifyFromConnect();
        for (int type = 10; type <= 16; type++) {
            // Copies the loop variable into an effectively final local for the lambda. The menu of
            // a given type is up once the device has sent type minus 9 events: one for type 10,
            // seven for type 16.
            int asked = type;
            AppHost.waitFor(() -> device.events.size() == asked - 9 && menuShown());
            pick(0);
        }
        AppHost.waitFor(identify::isFinishing);
        JsonObject vehicle = device.lastOption;
        for (String part : parts) {
            assertEquals(part + "-A", vehicle.get(part).getAsString());
        }
        // After the last menu the option carries every part plus the last selection, which is type
        // 16 with the value reserveValue-A.
        assertEquals(16, vehicle.get("selectType").getAsInt());
        assertEquals("reserveValue-A", vehicle.get("selectValue").getAsString());
    }

    @Test
    public void aFailureOffersARetryAndANearMatchOpensTheResultToAddTheCar() {
        Cly4gDeviceStandIn device = powerOn(SN);
        // Identify status 0 makes identification fail, which raises an alert whose positive button
        // is 重新检测.
        device.identifyStatus = 0;
        Cly4gIdentifyCarActivity identify = identifyFromConnect();
        AppHost.waitFor(() -> "车辆系统识别失败".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("重新检测", failed.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        // Status 2 is set before retrying. The retry sends a new identify event, and the screen
        // opens the result with enterStatus 2 for the near-match case.
        device.identifyStatus = 2;
        failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitFor(identify::isFinishing);
        Intent result = AppHost.nextStarted();
        assertEquals(Cly4gIdentifyCarSuccessActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(2, result.getIntExtra("enterStatus", 0));
        assertTrue(device.events.contains(DataTransfer4GPlugin.EVENT_IDENTIFY));
    }
}
