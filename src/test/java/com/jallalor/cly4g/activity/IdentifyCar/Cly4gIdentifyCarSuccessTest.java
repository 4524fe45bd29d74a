package com.jallalor.cly4g.activity.IdentifyCar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.jallalor.bid.activity.main.view.MainActivity;
import com.jallalor.bid.activity.mine.vehicle.view.VehiclePerfectInfoActivity;
import com.jallalor.bid.utils.SharedFileUtils;
import com.jallalor.cly.sdk.ClySDK;
import com.jallalor.cly4g.Cly4gTestBase;
import com.jallalor.cly4g.activity.cly4gDevice.Cly4gDeviceActivity;
import com.jallalor.cly4g.activity.cly4gDevice.Cly4gDeviceNewActivity;
import com.jallalor.dcar.check.AppHost;
import com.jallalor.dcar.check.R;
import com.jallalor.lib.datatransferplugin.DataTransfer4GPlugin;
import com.jallalor.standin.Cly4gDeviceStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class Cly4gIdentifyCarSuccessTest extends Cly4gTestBase {
    private static final String SN = "502203000001";

    private Cly4gIdentifyCarSuccessActivity open(int enterStatus) {
        Cly4gIdentifyCarSuccessActivity.launch(Robolectric.buildActivity(MainActivity.class).setup().get(), SN, enterStatus);
        return AppHost.launchNext(Cly4gIdentifyCarSuccessActivity.class);
    }

    private String text(Cly4gIdentifyCarSuccessActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aBrandNoVehicleHasIsAddedAsANewCar() {
        area.addDevice(SN);
        area.detect(SN, "大众");
        Cly4gIdentifyCarSuccessActivity screen = open(Cly4gIdentifyCarSuccessActivity.ENTER_SUCCESS);
        AppHost.waitFor(() -> "绑定并添加新的爱车".equals(text(screen, R.id.btnNext)));
        screen.findViewById(R.id.btnNext).performClick();
        assertEquals(VehiclePerfectInfoActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());

        area.addVehicle("u2", "car2", "京B00002", "卡罗拉", "丰田", "VIN0002");
        SharedFileUtils.getInstance(app).setUserName("u2");
        saveVehicle("car2");
        Cly4gIdentifyCarSuccessActivity other = open(Cly4gIdentifyCarSuccessActivity.ENTER_SUCCESS);
        AppHost.waitFor(() -> "添加并绑定新的爱车".equals(text(other, R.id.btnNext)));
    }

    @Test
    public void theSavedCarOfTheBrandIsBoundAtOnceThenDoneOpensTheDashboard() {
        Cly4gDeviceStandIn device = powerOn(SN);
        area.detect(SN, "大众");
        saveVehicle("car1");
        connect(SN);
        Cly4gIdentifyCarSuccessActivity screen = open(Cly4gIdentifyCarSuccessActivity.ENTER_SUCCESS);
        AppHost.waitFor(() -> "完成".equals(text(screen, R.id.btnNext)));
        assertEquals("car1", area.devices.get(SN).get("carSequence"));
        assertEquals("VIN0001", server.received("ims.bid.passport.vehicle.default.update").get(0).param("frameNumber"));
        assertEquals(SN, ClySDK.getInstance().getSn());
        assertEquals("car1", SharedFileUtils.getVehicleMessage().getCarSequence());
        AppHost.waitFor(() -> device.events.contains(DataTransfer4GPlugin.EVENT_END));
        assertTrue(device.events.contains(DataTransfer4GPlugin.EVENT_RECORD));

        screen.findViewById(R.id.btnNext).performClick();
        assertEquals(Cly4gDeviceNewActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
    }

    @Test
    public void anotherBrandsCarsAreOfferedAndThePickedOneIsBound() {
        area.addDevice(SN);
        area.detect(SN, "大众");
        area.addVehicle("u1", "car2", "京B00002", "卡罗拉", "丰田", "VIN0002");
        area.addVehicle("u1", "car3", "京C00003", "帕萨特", "大众", "VIN0003");
        saveVehicle("car2");
        Cly4gIdentifyCarSuccessActivity screen = open(Cly4gIdentifyCarSuccessActivity.ENTER_SUCCESS);
        AppHost.waitFor(() -> "识别到多个品牌，请选择正确的品牌".equals(text(screen, R.id.vehicle_info_tv)));
        screen.findViewById(R.id.btnNext).performClick();
        AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, pick.getListView().getAdapter().getCount());
        shadowOf(pick).clickOnItem(1);
        AppHost.waitFor(() -> "完成".equals(text(screen, R.id.btnNext)));
        assertEquals("car3", area.devices.get(SN).get("carSequence"));
        assertEquals("car3", SharedFileUtils.getVehicleMessage().getCarSequence());
    }

    @Test
    public void anUnknownDeviceOffersToReloadAndAFailureShowsTheAddBar() {
        Cly4gIdentifyCarSuccessActivity screen = open(Cly4gIdentifyCarSuccessActivity.ENTER_SUCCESS);
        AppHost.waitFor(() -> "重新加载".equals(text(screen, R.id.btnNext)));
        assertEquals("无法识别品牌", text(screen, R.id.vehicle_info_tv));

        Cly4gIdentifyCarSuccessActivity failed = open(Cly4gIdentifyCarSuccessActivity.ENTER_FAILURE);
        assertEquals("未准确识别到车型", text(failed, R.id.tv_connect_title));
        assertEquals(View.VISIBLE, failed.findViewById(R.id.cly_success_botton).getVisibility());
        assertEquals(View.INVISIBLE, failed.findViewById(R.id.btnNext).getVisibility());
    }

    @Test
    public void theNewResultShowsTheSavedCarAndOpensTheDevicePage() {
        saveVehicle("car1");
        Cly4gIdentifyCarSuccessNewActivity.launch(Robolectric.buildActivity(MainActivity.class).setup().get());
        Cly4gIdentifyCarSuccessNewActivity screen = AppHost.launchNext(Cly4gIdentifyCarSuccessNewActivity.class);
        assertEquals("我的朗逸", ((TextView) screen.findViewById(R.id.vehicle_info_tv)).getText().toString());
        screen.findViewById(R.id.btnNext).performClick();
        assertEquals(Cly4gDeviceActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertNull(AppHost.nextStarted());
    }
}
