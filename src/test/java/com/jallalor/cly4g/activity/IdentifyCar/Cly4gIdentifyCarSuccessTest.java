/*
 * Robolectric tests for the identification result screens. Each test seeds the test area with a
 * device, its detected brand and the user's vehicles, then opens Cly4gIdentifyCarSuccessActivity
 * with an enter status, or its New variant. It waits on the main looper for the text it expects,
 * then presses buttons and dialog items. Finally it checks what was bound on the device record,
 * what was saved locally and which activity was started next.
 */
package com.jallalor.cly4g.activity.IdentifyCar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.jallalor.bid.activity.main.view.MainActivity;
import com.jallalor.bid.utils.SharedFileUtils;
import com.jallalor.cly4g.Cly4gTestBase;
import com.jallalor.cly4g.activity.cly4gDevice.Cly4gDeviceActivity;
import com.jallalor.dcar.check.AppHost;
import com.jallalor.dcar.check.R;
import com.jallalor.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Cly4gIdentifyCarSuccessTest extends Cly4gTestBase {
    /**
     * Serial used for the device record, the launch extra and the binding lookup in area.devices.
     */
    private static final String SN = "502203000001";

    /**
     * Pairs the screen's static launch with AppHost.launchNext, which returns the instance for the
     * intent that launch queued. ENTER_SUCCESS and ENTER_FAILURE select which layout branch the
     * screen shows.
     */
    private Cly4gIdentifyCarSuccessActivity open(int enterStatus) {
        Cly4gIdentifyCarSuccessActivity.launch(home, SN, enterStatus);
        return AppHost.launchNext(Cly4gIdentifyCarSuccessActivity.class);
    }

    private String text(Cly4gIdentifyCarSuccessActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void anotherBrandsCarsAreOfferedAndThePickedOneIsBound() {
        // The device is detected as 大众, and the user owns a 丰田 (car2, the saved vehicle) and a 大众
        // (car3). The screen then asks the user to choose a brand instead of binding on its own.
        area.addDevice(SN);
        area.detect(SN, "大众");
        area.addVehicle("u1", "car2", "京B00002", "卡罗拉", "丰田", "VIN0002");
        area.addVehicle("u1", "car3", "京C00003", "帕萨特", "大众", "VIN0003");
        saveVehicle("car2");
        Cly4gIdentifyCarSuccessActivity screen = open(Cly4gIdentifyCarSuccessActivity.ENTER_SUCCESS);
        AppHost.waitFor(() -> "识别到多个品牌，请选择正确的品牌".equals(text(screen, R.id.vehicle_info_tv)));
        screen.findViewById(R.id.btnNext).performClick();
        AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
        // Both of the user's cars are listed in the picker. Item 1 is car3, which must end up
        // bound on the device record and in the locally saved vehicle.
        assertEquals(2, pick.getListView().getAdapter().getCount());
        shadowOf(pick).clickOnItem(1);
        // The button text changing to 完成 shows that the bind round trip has finished, so the
        // checks below read final state.
        AppHost.waitFor(() -> "完成".equals(text(screen, R.id.btnNext)));
        assertEquals("car3", area.devices.get(SN).get("carSequence"));
        assertEquals("car3", SharedFileUtils.getVehicleMessage().getCarSequence());
    }

    @Test
    public void aFailedCarListIsToldAndTheNextPressAsksAgain() {
        area.addDevice(SN);
        area.detect(SN, "大众");
        area.addVehicle("u1", "car2", "京B00002", "卡罗拉", "丰田", "VIN0002");
        saveVehicle("car2");
        // Every vehicle list request gets result code 1001 with the message 查询失败, which the screen
        // shows as a toast.
        server.onMethod("ims.bid.passport.vehicle.list", r -> StandInServer.Reply.json(StandInServer.result("1001", "查询失败")));
        Cly4gIdentifyCarSuccessActivity screen = open(Cly4gIdentifyCarSuccessActivity.ENTER_SUCCESS);
        AppHost.waitFor(() -> "查询失败".equals(ShadowToast.getTextOfLatestToast()));
        // Counts the list requests so far. The press must add a new request, and it must neither
        // start an activity nor finish the screen.
        int queried = server.received("ims.bid.passport.vehicle.list").size();
        screen.findViewById(R.id.btnNext).performClick();
        AppHost.waitFor(() -> server.received("ims.bid.passport.vehicle.list").size() > queried);
        assertNull(AppHost.nextStarted());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void anUnknownDeviceOffersToReloadAndAFailureShowsTheAddBar() {
        // No device was added, so the screen cannot match a brand and turns btnNext into a reload
        // action.
        Cly4gIdentifyCarSuccessActivity screen = open(Cly4gIdentifyCarSuccessActivity.ENTER_SUCCESS);
        AppHost.waitFor(() -> "重新加载".equals(text(screen, R.id.btnNext)));
        assertEquals("无法识别品牌", text(screen, R.id.vehicle_info_tv));

        // The failure entry changes the title, shows the add bar and makes btnNext INVISIBLE, so
        // the button keeps its space but cannot be seen.
        Cly4gIdentifyCarSuccessActivity failed = open(Cly4gIdentifyCarSuccessActivity.ENTER_FAILURE);
        assertEquals("未准确识别到车型", text(failed, R.id.tv_connect_title));
        assertEquals(View.VISIBLE, failed.findViewById(R.id.cly_success_botton).getVisibility());
        assertEquals(View.INVISIBLE, failed.findViewById(R.id.btnNext).getVisibility());
    }

    @Test
    public void theNewResultShowsTheSavedCarAndOpensTheDevicePage() {
        saveVehicle("car1");
        // The New variant needs only a host activity. It shows the saved car1 vehicle's name, and
        // its button starts the device page and finishes the screen.
        Cly4gIdentifyCarSuccessNewActivity.launch(Robolectric.buildActivity(MainActivity.class).setup().get());
        Cly4gIdentifyCarSuccessNewActivity screen = AppHost.launchNext(Cly4gIdentifyCarSuccessNewActivity.class);
        assertEquals("我的朗逸", ((TextView) screen.findViewById(R.id.vehicle_info_tv)).getText().toString());
        screen.findViewById(R.id.btnNext).performClick();
        assertEquals(Cly4gDeviceActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // A second nextStarted returning null proves exactly one activity was started.
        assertNull(AppHost.nextStarted());
    }
}
