/*
 * Robolectric tests of binding an in-car device to a vehicle. They reach the bind screens from the
 * main screen's shortcuts or by intent with an actionCode, and feed Bluetooth discovery through
 * powered devices and found(). They then check which serials are listed, which extras go to the
 * next screen and what the server area records. Devices and cars are added to the Cly4gArea before
 * the screen that queries them acts. Started intents are usually only read with
 * AppHost.nextStarted; they are launched only when the next screen's behaviour is asserted.
 */
package com.jallalor.cly4g.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.huawei.hms.ml.scan.HmsScan;
import com.jallalor.bid.activity.common.FragmentCommonActivity;
import com.jallalor.bid.activity.main.view.MainActivity;
import com.jallalor.bid.activity.mine.vehicle.view.VehicleBindListActivity;
import com.jallalor.bid.fragment.ShopsFragment;
import com.jallalor.bid.utils.SharedFileUtils;
import com.jallalor.cbb.activity.AddCarAndBindCbbActivity;
import com.jallalor.cly4g.Cly4gTestBase;
import com.jallalor.cly4g.activity.cly4gDevice.Cly4gDeviceNewActivity;
import com.jallalor.cly4g.activity.connectCar.Cly4gConnectCarActivity;
import com.jallalor.dcar.check.AppHost;
import com.jallalor.dcar.check.R;
import com.jallalor.lib.datatransferplugin.vcidevice.utils.PinUtil;
import com.jallalor.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class Cly4gBindFlowTest extends Cly4gTestBase {

    /**
     * Passes the actionCode extra straight to the bind screen, skipping the routing done by the
     * main screen's shortcuts.
     */
    private BindCly4gOr2gActivity openBindScreen(int actionCode) {
        return AppHost.launch(new Intent(app, BindCly4gOr2gActivity.class).putExtra("actionCode", actionCode));
    }

    @Test
    public void mainAddDeviceOpensTheClyAndCbbRowsWithTheSavedVehicle() {
        home.findViewById(R.id.tvMainAddDevice).performClick();
        AddClyDeviceActivity add = AppHost.launchNext(AddClyDeviceActivity.class);

        add.findViewById(R.id.rlCly).performClick();
        // nextStarted only takes the started intent; the bind screen itself is not launched.
        Intent toBind = AppHost.nextStarted();
        assertEquals(BindCly4gOr2gActivity.class.getName(), toBind.getComponent().getClassName());
        // With car1 saved as default, the row passes ACTION_CODE_NO_CAR along with that car's
        // plate and name from the base set-up.
        assertEquals(BindCly4gOr2gActivity.ACTION_CODE_NO_CAR, toBind.getIntExtra("actionCode", 0));
        assertEquals("京A12345", toBind.getStringExtra("vehicleNum"));
        assertEquals("我的朗逸", toBind.getStringExtra("vehicleName"));

        add.findViewById(R.id.tvBindCbb).performClick();
        Intent toCbb = AppHost.nextStarted();
        assertEquals(AddCarAndBindCbbActivity.class.getName(), toCbb.getComponent().getClassName());
        assertEquals("京A12345", toCbb.getStringExtra("vehicleNum"));
    }

    @Test
    public void nearbyDevicesOfBothNameShapesAreListedAndOneIsConnected() {
        // The powered device is found by discovery on its own, in addition to the three names
        // reported below.
        powerOn("502203000001");
        BindCly4gOr2gActivity bind = openBindScreen(BindCly4gOr2gActivity.ACTION_CODE_NO_CAR);
        // Three more devices are reported nearby; the list below must hold only 502203000001 and
        // ABCDEFGHIJKLMNOP, so 12345 and 502204000003 must be left out.
        found("00:00:00:00:00:01", "12345");
        found("00:00:00:00:00:02", "502204000003");
        found("00:00:00:00:00:03", "ABCDEFGHIJKLMNOP");
        ListView list = bind.findViewById(R.id.buletooth_listview);
        // Waits on the count only, because the rows' order is not fixed; the set check below does
        // not depend on order.
        AppHost.waitFor(() -> list.getAdapter().getCount() == 2);
        Set<Object> names = new HashSet<>();
        names.add(list.getAdapter().getItem(0));
        names.add(list.getAdapter().getItem(1));
        assertTrue(names.contains("502203000001"));
        assertTrue(names.contains("ABCDEFGHIJKLMNOP"));
        // Under ACTION_CODE_NO_CAR the pick-vehicle link is hidden.
        assertEquals(View.GONE, bind.findViewById(R.id.tvBindVehicle).getVisibility());

        // The powered device's row is found by its value, since it may be first or second; its
        // child view is passed as the clicked view.
        int row = "502203000001".equals(list.getAdapter().getItem(0)) ? 0 : 1;
        list.performItemClick(list.getChildAt(row), row, row);
        // Picking a row copies its name into the serial field.
        assertEquals("502203000001", ((EditText) bind.findViewById(R.id.edit_input_sn)).getText().toString());
        bind.findViewById(R.id.btnBindDevice).performClick();
        Intent toConnect = AppHost.nextStarted();
        assertEquals(Cly4gConnectCarActivity.class.getName(), toConnect.getComponent().getClassName());
        assertEquals("502203000001", toConnect.getStringExtra("sn"));
        // The pin extra is derived from the serial with PinUtil.parsePin, so the test computes it
        // the same way rather than fixing a value.
        assertEquals(PinUtil.parsePin("502203000001"), toConnect.getStringExtra("pin"));
        assertEquals(BindCly4gOr2gActivity.ACTION_CODE_NO_CAR, toConnect.getIntExtra("actionCode", 0));
    }

    @Test
    public void emptySnIsRefusedAndTheSnComesFromAScanThenGoesToTheVehicleListWhoseCarBecomesTheDefault() {
        // The same shortcut opens the bind screen here, while no device is bound, and the
        // dashboard at the end, once car2 is bound.
        home.findViewById(R.id.tvMainCly4g).performClick();
        BindCly4gOr2gActivity bind = AppHost.launchNext(BindCly4gOr2gActivity.class);
        // An empty serial only raises the toast; no screen is started.
        bind.findViewById(R.id.btnBindDevice).performClick();
        assertEquals("请输入设备sn号", ShadowToast.getTextOfLatestToast());
        assertNull(AppHost.nextStarted());

        bind.findViewById(R.id.image_scan_sn).performClick();
        // Scanning asks for permissions first, and the test answers whatever was requested.
        String[] asked = shadowOf(bind).getLastRequestedPermission().requestedPermissions;
        // The grant array has two entries, matching the two permissions the scan asks for.
        bind.onRequestPermissionsResult(BindCly4gOr2gActivity.CAMERA_REQ_CODE, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The scan screen is started for a result; the HmsScan in that result becomes the serial
        // text.
        Intent scan = shadowOf(bind).getNextStartedActivityForResult().intent;
        shadowOf(bind).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", new HmsScan("502203000009")));
        assertEquals("502203000009", ((EditText) bind.findViewById(R.id.edit_input_sn)).getText().toString());

        // The device and a second car must exist on the server before the vehicle list loads, so
        // the list shows two cars.
        area.addDevice("502203000009");
        area.addVehicle("u1", "car2", "京B00002", "卡罗拉", "丰田", "VIN0002");
        bind.findViewById(R.id.tvBindVehicle).performClick();
        VehicleBindListActivity vehicles = AppHost.launchNext(VehicleBindListActivity.class);
        ListView list = vehicles.findViewById(R.id.lvSimple);
        AppHost.waitFor(() -> list.getAdapter().getCount() == 2);
        // Position 1 is car2, given that the list keeps the order in which the cars were added.
        list.performItemClick(null, 1, 1);
        // After the pick the list screen finishes; the server then records car2 on the device, and
        // the saved default vehicle becomes car2.
        AppHost.waitFor(vehicles::isFinishing);
        assertEquals("car2", area.devices.get("502203000009").get("carSequence"));
        AppHost.waitFor(() -> "car2".equals(SharedFileUtils.getVehicleMessage().getCarSequence()));
        home.findViewById(R.id.tvMainCly4g).performClick();
        AppHost.launchNext(Cly4gDeviceNewActivity.class);

        // The buy link opens a FragmentCommonActivity whose first fragment is a ShopsFragment.
        bind.findViewById(R.id.btnBuyCly).performClick();
        FragmentCommonActivity shop = AppHost.launchNext(FragmentCommonActivity.class);
        assertTrue(shop.getSupportFragmentManager().getFragments().get(0) instanceof ShopsFragment);
    }

    @Test
    public void bindCly4gBindsTheDeviceToTheCarThenOpensTheFirstConnect() {
        // A set-up MainActivity is the caller, with car1's plate and sequence.
        BindCly4gActivity.launch(Robolectric.buildActivity(MainActivity.class).setup().get(), "京A12345", "car1");
        BindCly4gActivity bind = AppHost.launchNext(BindCly4gActivity.class);
        EditText sn = bind.findViewById(R.id.edit_input_sn);
        // A four-digit serial leaves Next disabled.
        sn.setText("1234");
        assertFalse(bind.findViewById(R.id.btnNext).isEnabled());
        sn.setText("502203000404");
        bind.findViewById(R.id.btnNext).performClick();
        // The device is not on the server yet, so the bind request fails; the test waits because
        // the toast arrives only after that request.
        AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("设备不存在", ShadowToast.getTextOfLatestToast());

        area.addDevice("502203000001");
        // Once the device exists, runFor(1000) lets a second of scheduler time pass before the
        // second click.
        sn.setText("502203000001");
        AppHost.runFor(1000);
        bind.findViewById(R.id.btnNext).performClick();
        AppHost.waitFor(bind::isFinishing);
        // Index 1 is the second user.bind.device request, for the now-known device; index 0 was
        // the refused attempt.
        StandInServer.Request request = server.received("user.bind.device").get(1);
        // checkCode is the pin derived from the serial, not the serial itself.
        assertEquals(PinUtil.parsePin("502203000001"), request.param("checkCode"));
        assertEquals("京A12345", request.param("vehicleNumber"));
        assertEquals("car1", area.devices.get("502203000001").get("carSequence"));
        // On success the screen finishes and opens the connect screen flagged first_bind for car1.
        Intent toConnect = AppHost.nextStarted();
        assertEquals(Cly4gConnectCarActivity.class.getName(), toConnect.getComponent().getClassName());
        assertTrue(toConnect.getBooleanExtra("first_bind", false));
        assertEquals("car1", toConnect.getStringExtra("carSequence"));
    }
}
