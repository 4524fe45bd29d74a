/*
 * Robolectric tests for the 4G device dashboard opened from the main screen's tvMainCly4g entry.
 * The tests seed car1's warnings, trips, live state and binding state in the area, then open the
 * dashboard. They read its RecyclerView header at position 0 for trip statistics, live gauges, map
 * overlays and the re-identify banner. Refreshes are triggered by taking SwipeRefreshLayout's
 * private listener through reflection. Shortcuts are tapped after Config.LastClick is reset, and
 * tests then check which activity or server request each tap produced.
 */
package com.jallalor.cly4g.activity.cly4gDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.jallalor.bid.utils.Config;
import com.jallalor.cly.module.main.carcondition.CarconditionActivity;
import com.jallalor.cly.module.main.safecheck.SafeCheckActivity;
import com.jallalor.cly4g.Cly4gTestBase;
import com.jallalor.cly4g.activity.connectCar.Cly4gConnectCarActivity;
import com.jallalor.cly4g.activity.electronic.view.ElectronicFenceActivity;
import com.jallalor.cly4g.module.main.carlocation.Cly4gCarLocationActivity;
import com.jallalor.cly4g.module.main.routemanager.carcondition.Cly4gCarconditionActivity;
import com.jallalor.cly4g.module.main.routemanager.safecheck.Cly4gSafeCheckActivity;
import com.jallalor.bid.widget.DashboardView2;
import com.jallalor.dcar.check.AppHost;
import com.jallalor.dcar.check.R;
import com.jallalor.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class Cly4gDeviceNewActivityTest extends Cly4gTestBase {
    private static final String SN = "502203000001";

    /**
     * Builds an insertion-ordered map from alternating key and value arguments. An odd count
     * throws ArrayIndexOutOfBoundsException on the last key, and a non-String key throws
     * ClassCastException.
     */
    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /**
     * Replaces car1's live state with a location tagged with SN and a state in which only speed
     * and total mileage change between calls. The other gauges stay fixed, so their rendered
     * values are stable across polls.
     */
    private void live(double speed, String totalMileage) {
        area.liveStates.put("car1", map("location", map("latitude", "39.9", "longitude", "116.4", "devicedId", SN),
                "state", map("currentSpeed", speed, "currentRotateSpeed", 2200.0, "coolantTemperature", 85, "voltage", "12.6",
                        "enduranceMileage", "356.7", "oilRemain", "30", "totalMileage", totalMileage, "online", true)));
    }

    /**
     * The dashboard is reached by clicking the main screen's entry, so it reads whatever vehicle
     * the test base bound beforehand.
     */
    private Cly4gDeviceNewActivity openFromMain() {
        home.findViewById(R.id.tvMainCly4g).performClick();
        return AppHost.launchNext(Cly4gDeviceNewActivity.class);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void tap(View root, int id) {
        // Sets Config.LastClick to 0 before every click, so several taps in one test each start
        // from no recorded last click.
        Config.LastClick = 0;
        root.findViewById(id).performClick();
    }

    @Test
    public void mainOpensTheDashboardWithWarningsTheLastTripAndLiveDataEveryTwoSeconds() {
        bound4g(SN);
        List<Map<String, Object>> warnings = new ArrayList<>();
        warnings.add(map("title", "急加速", "content", "检测到急加速", "createTime", "2024-05-01 08:00"));
        warnings.add(map("title", "电压低", "content", "蓄电池电压偏低", "createTime", "2024-05-01 09:00"));
        area.warnings.put("car1", warnings);
        List<Map<String, Object>> trips = new ArrayList<>();
        // One trip whose values show the header's formatting. idlingTime 125 renders as 00:02:05,
        // fuelConsume100 7.456 as 7.46L, speedUp 3.0 as 3次 and maxRpm 3500.0 as 3500RPM.
        trips.add(map("speedUp", 3.0, "speedDown", 2.0, "maxRpm", 3500.0, "maxSpeed", 96, "idlingTime", 125L,
                "fuelConsume100", 7.456, "avgSpeed", 42.123, "mileage", 18.5, "beginTime", "08:00", "endTime", "08:40"));
        area.trips.put("car1", trips);
        live(60.0, "12345.6");
        Cly4gDeviceNewActivity dashboard = openFromMain();
        RecyclerView list = dashboard.findViewById(R.id.pullRefreshMainTain);
        // Two warnings plus the header give three adapter items.
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 3);
        View header = list.getLayoutManager().findViewByPosition(0);
        AppHost.waitFor(() -> "3次".equals(text(header, R.id.tvCarUpSpeed)));
        assertEquals("3500RPM", text(header, R.id.tvCarMaxTurnSpeed));
        assertEquals("00:02:05", text(header, R.id.tvCarIdleSpeed));
        assertEquals("7.46L", text(header, R.id.tvHundredMilesOil));
        assertEquals("统计时间:  08:00  -  08:40", text(header, R.id.tvCarShowTime));
        // No binding state was seeded, so the re-identify banner stays GONE.
        assertEquals(View.GONE, header.findViewById(R.id.layout_car_band).getVisibility());

        // Live data arrives after the trip data, so the test waits again before reading the
        // gauges.
        AppHost.waitFor(() -> "85℃".equals(text(header, R.id.tvClyCoolantValue)));
        assertEquals(60, ((DashboardView2) header.findViewById(R.id.dashBoardViewSpeed)).getValue());
        assertEquals("12.6V", text(header, R.id.tvClyVoltgeValue));
        // enduranceMileage 356.7 shows as 356km, so the fraction is dropped rather than rounded.
        assertEquals("356km", text(header, R.id.tvClyDrvingMilesValue));
        assertEquals("30L", text(header, R.id.tvClyRemainOilValue));
        // Total mileage 12345.6 is split into digits: tvMile1 shows the units digit 5, and tvMile6
        // shows 0 for a leading position.
        assertEquals("0", text(header, R.id.tvMile6));
        assertEquals("5", text(header, R.id.tvMile1));
        assertEquals(View.VISIBLE, header.findViewById(R.id.tv_cly_type).getVisibility());
        BaiduMap map = ((TextureMapView) header.findViewById(R.id.mapViewCly)).getMap();
        // Two overlays are drawn, and index 1 is the marker whose latitude the location screen
        // must repeat.
        assertEquals(2, map.getOverlays().size());

        live(88.0, "12346");
        // Advancing two seconds lets the next poll pick up speed 88 and total mileage 12346, so
        // the units digit becomes 6.
        AppHost.runFor(2000);
        AppHost.waitFor(() -> ((DashboardView2) header.findViewById(R.id.dashBoardViewSpeed)).getValue() == 88);
        assertEquals("6", text(header, R.id.tvMile1));

        tap(header, R.id.tvMainCarLocation);
        Cly4gCarLocationActivity location = AppHost.launchNext(Cly4gCarLocationActivity.class);
        BaiduMap locationMap = ((TextureMapView) location.findViewById(R.id.mapViewCarLocation)).getMap();
        assertEquals(((MarkerOptions) map.getOverlays().get(1)).getPosition().latitude,
                ((MarkerOptions) locationMap.getOverlays().get(0)).getPosition().latitude, 1e-9);
    }

    @Test
    public void theBannerShowsForAnUpdateOrAnotherModelAndLeadsToReidentification() throws Exception {
        bound4g(SN);
        // needReDetect shows the "system updated" banner, consistency shows the "different model"
        // banner, and an empty state hides the banner. Each refresh re-reads car1's binding state.
        area.bindingStates.put("car1", map("needReDetect", true));
        Cly4gDeviceNewActivity dashboard = openFromMain();
        RecyclerView list = dashboard.findViewById(R.id.pullRefreshMainTain);
        View header = list.getLayoutManager().findViewByPosition(0);
        AppHost.waitFor(() -> header.findViewById(R.id.layout_car_band).getVisibility() == View.VISIBLE);
        assertEquals("系统有更新，需要重新识别！", text(header, R.id.tv_car_band));

        // SwipeRefreshLayout keeps its OnRefreshListener in the private mListener field. Calling
        // it directly reloads without a swipe gesture.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        SwipeRefreshLayout.OnRefreshListener refresh = (SwipeRefreshLayout.OnRefreshListener)
                listener.get(dashboard.findViewById(com.jallalor.ui.R.id.refreshLayout));
        area.bindingStates.put("car1", map("consistency", true));
        refresh.onRefresh();
        AppHost.waitFor(() -> "识别车型与当前的车型不一致，需要重新识别！".equals(text(header, R.id.tv_car_band)));
        area.bindingStates.put("car1", map());
        refresh.onRefresh();
        AppHost.waitFor(() -> header.findViewById(R.id.layout_car_band).getVisibility() == View.GONE);

        area.bindingStates.put("car1", map("needReDetect", true));
        refresh.onRefresh();
        AppHost.waitFor(() -> header.findViewById(R.id.layout_car_band).getVisibility() == View.VISIBLE);
        // Confirming the banner dialog opens the connect screen with the same SN and plate and
        // first_bind false, which is a re-identification and not a new bind.
        tap(header, R.id.layout_car_band);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.runFor(100);
        Intent toConnect = AppHost.nextStarted();
        assertEquals(Cly4gConnectCarActivity.class.getName(), toConnect.getComponent().getClassName());
        assertEquals(SN, toConnect.getStringExtra("sn"));
        assertEquals("京A12345", toConnect.getStringExtra("vehicle_number"));
        assertFalse(toConnect.getBooleanExtra("first_bind", true));
    }

    @Test
    public void shortcutsOpenThe4gOr2gScreensByDeviceType() {
        bound4g(SN);
        Cly4gDeviceNewActivity dashboard = openFromMain();
        View header = ((RecyclerView) dashboard.findViewById(R.id.pullRefreshMainTain)).getLayoutManager().findViewByPosition(0);
        // With a 4G device the header shortcuts open the fence screen and the 4G condition and
        // safety screens.
        tap(header, R.id.tvMainUpSpeed);
        assertEquals(ElectronicFenceActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        tap(header, R.id.tvMainCarRecord);
        assertEquals(Cly4gCarconditionActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        tap(header, R.id.tvMainCheckSafe);
        assertEquals(Cly4gSafeCheckActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());

        // deviceType 0, saved locally again, makes the M shortcuts (found through the decor view)
        // open the cly module's condition and safety screens instead.
        area.vehicles.get("car1").put("deviceType", 0);
        saveVehicle("car1");
        tap(dashboard.getWindow().getDecorView(), R.id.tvMainCarRecordM);
        assertEquals(CarconditionActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        tap(dashboard.getWindow().getDecorView(), R.id.tvMainCheckSafeM);
        assertEquals(SafeCheckActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
    }

    @Test
    public void unbindingA2gDeviceGoesThroughItsService() {
        // bound with type 1 sets up the other device type. Confirming unbind in the top-right
        // dialog must post SERVICE 113 with user and VIN to /service, finish the dashboard and
        // leave car1 with deviceType 0.
        bound(SN, 1);
        Cly4gDeviceNewActivity dashboard2g = openFromMain();
        dashboard2g.findViewById(R.id.tv_top_right).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitFor(dashboard2g::isFinishing);
        StandInServer.Request unbind = server.received("/service").get(0);
        assertEquals("113", unbind.param("SERVICE"));
        assertEquals("u1", unbind.param("USER"));
        assertEquals("VIN0001", unbind.param("VIN"));
        assertEquals(0, ((Number) area.vehicles.get("car1").get("deviceType")).intValue());
    }
}
