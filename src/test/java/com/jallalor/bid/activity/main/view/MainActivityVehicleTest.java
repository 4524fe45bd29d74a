/*
 * Robolectric tests of the home screen's tvMainCly4g entry for 4G devices, built on Cly4gTestBase,
 * whose home, area, app, powerOn and fields these tests use. identify drives a device from the
 * bind list through the connect and identify screens. The first test then opens the dashboard,
 * checks its fault count and car record link, and unbinds, after which the entry leads back to
 * binding. The second test adds a vehicle through VehiclePerfectInfoActivity and checks its
 * validation messages. It then unbinds and adds a second device's vehicle.
 */
package com.jallalor.bid.activity.main.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.bid.activity.mine.vehicle.view.VehiclePerfectInfoActivity;
import com.jallalor.bid.utils.Config;
import com.jallalor.bid.utils.SharedFileUtils;
import com.jallalor.cly4g.Cly4gTestBase;
import com.jallalor.cly4g.activity.BindCly4gOr2gActivity;
import com.jallalor.cly4g.activity.IdentifyCar.Cly4gIdentifyCarActivity;
import com.jallalor.cly4g.activity.IdentifyCar.Cly4gIdentifyCarSuccessActivity;
import com.jallalor.cly4g.activity.cly4gDevice.Cly4gDeviceNewActivity;
import com.jallalor.cly4g.activity.connectCar.Cly4gConnectCarActivity;
import com.jallalor.cly4g.module.main.routemanager.carcondition.Cly4gCarconditionActivity;
import com.jallalor.dcar.check.AppHost;
import com.jallalor.dcar.check.R;
import com.jallalor.standin.Cly4gDeviceStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityVehicleTest extends Cly4gTestBase {
    /**
     * The first device's serial: it is powered on, picked from the list, and checked against the
     * serial in SharedFileUtils' vehicle message.
     */
    private static final String SN = "502203000001";

    /** 车里眼 opens the bind screen; the device sn, found nearby, is picked, connected and identified. */
    @SuppressWarnings("unchecked")
    private Cly4gIdentifyCarSuccessActivity identify(String sn) {
        // With no bound device, the entry opens BindCly4gOr2gActivity with tvBindVehicle visible.
        home.findViewById(R.id.tvMainCly4g).performClick();
        BindCly4gOr2gActivity bind = AppHost.launchNext(BindCly4gOr2gActivity.class);
        assertEquals(View.VISIBLE, bind.findViewById(R.id.tvBindVehicle).getVisibility());
        ListView nearby = bind.findViewById(R.id.buletooth_listview);
        // The unchecked cast is what the @SuppressWarnings covers; the list's items are serials,
        // and the wait lasts until sn has been found.
        ArrayAdapter<String> found = (ArrayAdapter<String>) nearby.getAdapter();
        AppHost.waitFor(() -> found.getPosition(sn) >= 0);
        nearby.performItemClick(null, found.getPosition(sn), 0);
        bind.findViewById(R.id.btnBindDevice).performClick();
        Cly4gConnectCarActivity connect = AppHost.launchNext(Cly4gConnectCarActivity.class);
        ((CheckBox) connect.findViewById(R.id.cb_connetc_car)).setChecked(true);
        connect.findViewById(R.id.btnStartConnect).performClick();
        // Two started activities follow, the identify screen and then, after its 200 ms, the
        // success screen; each wait lets the asynchronous steps finish before launchNext.
        AppHost.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        AppHost.launchNext(Cly4gIdentifyCarActivity.class);
        AppHost.runFor(200);
        AppHost.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return AppHost.launchNext(Cly4gIdentifyCarSuccessActivity.class);
    }

    private static String text(View root, int id) {
        // The view must be a TextView, or the cast throws.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void aNewUserBindsThe4gDeviceFromCly4gThenCly4gOpensItsDashboardUntilItIsUnbound() {
        // Two codes under one system; the dashboard's error count of 2, checked below, comes from
        // them.
        powerOn(SN).systems.put("发动机", Arrays.asList("P0300", "P0171"));
        area.liveStates.put("car1", fields("state", fields("online", true)));
        Cly4gIdentifyCarSuccessActivity result = identify(SN);
        AppHost.waitFor(() -> "完成".equals(text(result.getWindow().getDecorView(), R.id.btnNext)));
        assertEquals("car1", area.devices.get(SN).get("carSequence"));
        AppHost.waitFor(() -> SN.equals(SharedFileUtils.getVehicleMessage().getSn()));
        result.findViewById(R.id.btnNext).performClick();
        Cly4gDeviceNewActivity dashboard = AppHost.launchNext(Cly4gDeviceNewActivity.class);
        // The counts sit in the header row, position 0 of the RecyclerView, so they are read from
        // that view.
        View header = ((RecyclerView) dashboard.findViewById(R.id.pullRefreshMainTain)).getLayoutManager().findViewByPosition(0);
        AppHost.waitFor(() -> "2".equals(text(header, R.id.tvSystemCountError)));
        Config.LastClick = 0;
        header.findViewById(R.id.tvMainCarRecord).performClick();
        assertEquals(Cly4gCarconditionActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());

        // While a device is bound, the entry goes straight to the dashboard; tv_top_right and the
        // dialog's positive button unbind it, and the stored serial turns null.
        home.findViewById(R.id.tvMainCly4g).performClick();
        Cly4gDeviceNewActivity again = AppHost.launchNext(Cly4gDeviceNewActivity.class);
        again.findViewById(R.id.tv_top_right).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitFor(() -> SharedFileUtils.getVehicleMessage().getSn() == null);
        home.findViewById(R.id.tvMainCly4g).performClick();
        Intent toBind = AppHost.nextStarted();
        assertEquals(BindCly4gOr2gActivity.class.getName(), toBind.getComponent().getClassName());
        assertEquals(BindCly4gOr2gActivity.ACTION_CODE_NO_BIND_CLY_FOR_MAIN, toBind.getIntExtra("actionCode", 0));
    }

    /** The device sn, in a car of a brand the user has none of, is identified and 添加并绑定新的爱车 opens 完善车辆信息. */
    private VehiclePerfectInfoActivity perfectInfo(String sn) {
        Cly4gIdentifyCarSuccessActivity result = identify(sn);
        AppHost.waitFor(() -> "添加并绑定新的爱车".equals(text(result.getWindow().getDecorView(), R.id.btnNext)));
        result.findViewById(R.id.btnNext).performClick();
        return AppHost.launchNext(VehiclePerfectInfoActivity.class);
    }

    @Test
    public void aUserWithNoCarOfTheBrandAddsOneThroughPerfectInfoThenASecondOneThatBecomesTheDefault() {
        Cly4gDeviceStandIn first = powerOn(SN);
        first.brand = "丰田";
        VehiclePerfectInfoActivity perfect = perfectInfo(SN);
        EditText plate = perfect.findViewById(R.id.etPlateNum);
        // Validation runs in order: an empty plate is reported first, then an empty frame number,
        // each by toast without leaving the screen.
        perfect.findViewById(R.id.btnPerfectSave).performClick();
        assertEquals("请输入车牌号", ShadowToast.getTextOfLatestToast());
        plate.setText("京A12345");
        perfect.findViewById(R.id.btnPerfectSave).performClick();
        assertEquals("请输入车架号", ShadowToast.getTextOfLatestToast());
        ((EditText) perfect.findViewById(R.id.etFrameNumber)).setText("VIN0003");
        perfect.findViewById(R.id.btnPerfectSave).performClick();
        // For 京A12345 the save is expected to come back with the already-added toast, and a
        // different plate then goes through.
        AppHost.waitFor(() -> "该车牌号已添加".equals(ShadowToast.getTextOfLatestToast()));
        plate.setText("京C00003");
        perfect.findViewById(R.id.btnPerfectSave).performClick();
        // A successful save finishes the form and starts the dashboard; the new vehicle is stored
        // under the device's carSequence with the entered plate and the device's brand.
        AppHost.waitFor(perfect::isFinishing);
        assertEquals(Cly4gDeviceNewActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        Map<String, Object> added = area.vehicles.get(area.devices.get(SN).get("carSequence"));
        assertEquals("京C00003", added.get("vehicleNum"));
        assertEquals("丰田", added.get("brandName"));
        AppHost.waitFor(() -> SN.equals(SharedFileUtils.getVehicleMessage().getSn()));

        home.findViewById(R.id.tvMainCly4g).performClick();
        AppHost.launchNext(Cly4gDeviceNewActivity.class).findViewById(R.id.tv_top_right).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitFor(() -> SharedFileUtils.getVehicleMessage().getSn() == null);
        // The first device is powered off before the second is powered on and identified.
        first.powerOff();
        powerOn("502203000002").brand = "本田";
        VehiclePerfectInfoActivity second = perfectInfo("502203000002");
        ((EditText) second.findViewById(R.id.etPlateNum)).setText("京D00004");
        ((EditText) second.findViewById(R.id.etFrameNumber)).setText("VIN0004");
        second.findViewById(R.id.btnPerfectSave).performClick();
        // The second vehicle becomes the one in SharedFileUtils' vehicle message, checked by its
        // plate.
        AppHost.waitFor(() -> "京D00004".equals(SharedFileUtils.getVehicleMessage().getVehicleNum()));
    }
}
