/*
 * Tests the two charts of CarconditionActivity, average speed and battery voltage, each in its own
 * fragment chosen by a spinner, against a ClyArea holding readings for one device serial. The
 * class extends Cly4gTestBase and uses its server, area, saveVehicle and openFor2gDevice; setUp
 * gives car1 this serial and saves it. Each presenter keeps its last reply in DataDb under its own
 * key; the tests read that key to know a reply arrived, and the screen shows it before the next
 * reply. calls filters the server's received requests by SERVICE, 121 for speeds and 122 for
 * voltages, so the dates sent can be checked. pull fires a fragment's refresh listener, and pixels
 * counts drawn pixels of one colour to show a chart was drawn.
 */
package com.jallalor.cly.module.main.carcondition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jallalor.cly.db.DataDb;
import com.jallalor.cly.sdk.bean.Battery;
import com.jallalor.cly.sdk.bean.Speeds;
import com.jallalor.cly4g.Cly4gTestBase;
import com.jallalor.common.utils.DateUtils;
import com.jallalor.dcar.check.AppHost;
import com.jallalor.dcar.check.R;
import com.jallalor.standin.ClyArea;
import com.jallalor.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Native graphics mode makes views really draw into a bitmap, which pixels depends on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CarconditionActivityTest extends Cly4gTestBase {
    private static final String SN = "502203000001";
    private ClyArea cly;
    /**
     * The current date in the form the screen shows and the server receives, read once per test
     * instance.
     */
    private final String today = DateUtils.getDate();

    @Before
    public void setUp() {
        // The ClyArea holds the device readings, while area from the base class holds the
        // vehicles.
        cly = server.area(ClyArea.class);
        area.vehicles.get("car1").put("sn", SN);
        saveVehicle("car1");
    }

    private List<StandInServer.Request> calls(String service) {
        List<StandInServer.Request> found = new ArrayList<>();
        // The received list is copied under the server's monitor so it is not read while requests
        // are being added.
        synchronized (server) {
            for (StandInServer.Request r : server.received) {
                if (service.equals(r.param("SERVICE"))) {
                    found.add(r);
                }
            }
        }
        return found;
    }

    private static String text(CarconditionActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void pull(CarconditionActivity activity, int position) throws ReflectiveOperationException {
        // SwipeRefreshLayout offers no public call that fires its listener, so the private
        // mListener field is read by reflection and invoked, as a finished pull would invoke it.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // position picks the fragment, 0 for speed and 1 for battery, and each fragment has its
        // own prl layout.
        SwipeRefreshLayout prl = activity.getSupportFragmentManager().getFragments().get(position).getView().findViewById(R.id.prl);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(prl)).onRefresh();
    }

    /** How many pixels of the colour the view draws. */
    private static int pixels(android.view.View view, int colour) {
        // The view is drawn into a bitmap of its own size, and every pixel is compared exactly,
        // alpha included, with the ARGB colour.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                count += bitmap.getPixel(x, y) == colour ? 1 : 0;
            }
        }
        return count;
    }

    private static void pickRange(int startDay, int endDay) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.pickerStartDate)).updateDate(2024, 2, startDay);
        ((DatePicker) dialog.findViewById(R.id.pickerEndDate)).updateDate(2024, 2, endDay);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void averageSpeedOfTodayThenOfAPickedDayAndAPullRefreshesIt() throws Exception {
        // Two readings today and one on an earlier fixed day, so today's reply holds two and the
        // picked day's reply holds one.
        cly.addSpeed(SN, today + " 08:00:00", 42);
        cly.addSpeed(SN, today + " 18:00:00", 35);
        cly.addSpeed(SN, "2024-03-01 09:00:00", 55);
        CarconditionActivity activity = openFor2gDevice(SN, R.id.tvMainCarRecordM, CarconditionActivity.class);
        // Average speed is the spinner's first item and is selected on opening.
        assertEquals("平均车速", ((Spinner) activity.findViewById(R.id.spCarcondition)).getSelectedItem());

        // A reply appearing in DataDb marks the first answer; the first 121 call carries today's
        // date and the user.
        AppHost.waitFor(() -> DataDb.getInstance().read("AvgSpeedPresenter", Speeds.class) != null);
        assertEquals(today, calls("121").get(0).param("DATE"));
        assertEquals("u1", calls("121").get(0).param("USER"));
        assertEquals(2, DataDb.getInstance().read("AvgSpeedPresenter", Speeds.class).getSPEEDDATA().size());
        assertEquals(today, text(activity, R.id.textView_routemanager_record_date));
        // Pixels in the chart colour show the reply was drawn, not just stored.
        assertTrue(pixels(activity.findViewById(R.id.avgSpeedView), 0xFF1E88E5) > 0);

        AppHost.click(activity.findViewById(R.id.linear_record_speed));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2024, 2, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitFor(() -> text(activity, R.id.textView_routemanager_record_date).equals("2024-03-01"));
        // Only the earlier reading falls on the picked day, so its speed is the first value.
        assertEquals(55f, DataDb.getInstance().read("AvgSpeedPresenter", Speeds.class).getSPEEDDATA().get(0).getSPEED(), 0);

        // The pull sends the third 121 request with the picked date rather than today's.
        pull(activity, 0);
        AppHost.waitFor(() -> calls("121").size() == 3);
        assertEquals("2024-03-01", calls("121").get(2).param("DATE"));
    }

    @Test
    public void aDayWithoutSpeedsShowsNothingToast() {
        // Launched directly with no readings added, the speed reply is empty and the no-data toast
        // shows.
        Robolectric.buildActivity(CarconditionActivity.class).setup();
        AppHost.waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theCachedChartIsShownBeforeTheReplyAndStaysWhenItFails() {
        // A reply with its own date is saved before the server stops, so the only data the screen
        // can get is the cached one.
        Speeds cached = new com.google.gson.Gson().fromJson("{\"SPEEDDATA\":[{\"TIME\":\"2024-02-02 08:00:00\",\"SPEED\":30}]}", Speeds.class);
        cached.setDate("2024-02-02");
        DataDb.getInstance().save("AvgSpeedPresenter", cached);
        server.stop();
        CarconditionActivity activity = Robolectric.buildActivity(CarconditionActivity.class).setup().get();
        assertEquals("2024-02-02", text(activity, R.id.textView_routemanager_record_date));
        // The failed request shows the network toast and leaves the cached date in place.
        AppHost.waitFor(() -> "请求失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2024-02-02", text(activity, R.id.textView_routemanager_record_date));
    }

    @Test
    public void batteryOfTodayThenOfAPickedRange() throws Exception {
        // One reading today and two on later fixed days; the picked range covers only the day-2
        // reading, and day 5 lies outside it.
        cly.addVoltage(SN, today + " 08:00:00", 12.6f);
        cly.addVoltage(SN, "2024-03-02 08:00:00", 12.1f);
        cly.addVoltage(SN, "2024-03-05 08:00:00", 11.8f);
        CarconditionActivity activity = openFor2gDevice(SN, R.id.tvMainCarRecordM, CarconditionActivity.class);
        Spinner spinner = activity.findViewById(R.id.spCarcondition);
        // Battery voltage is the spinner's second item; selecting it shows fragment 1 and hides
        // fragment 0.
        assertEquals("电瓶电压", spinner.getAdapter().getItem(1));
        spinner.setSelection(1);
        AppHost.waitFor(() -> !activity.getSupportFragmentManager().getFragments().get(1).isHidden());
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0).isHidden());

        AppHost.waitFor(() -> DataDb.getInstance().read("BatteryPresenter", Battery.class) != null);
        // The first 122 call starts today.
        assertEquals(today, calls("122").get(0).param("STARTTIME"));
        assertEquals(1, DataDb.getInstance().read("BatteryPresenter", Battery.class).getVOLTAGEDATA().size());

        AppHost.click(activity.findViewById(R.id.linear_record_battery_datechoose));
        pickRange(1, 4);
        AppHost.waitFor(() -> text(activity, R.id.textView_endtime).equals("2024-03-04"));
        assertEquals("2024-03-01", text(activity, R.id.textview_starttime));
        assertEquals(1, DataDb.getInstance().read("BatteryPresenter", Battery.class).getVOLTAGEDATA().size());
        // This reading falls inside the picked range after the pick, so it only shows once the
        // pull requests the range again.
        cly.addVoltage(SN, "2024-03-03 08:00:00", 12.4f);

        pull(activity, 1);
        AppHost.waitFor(() -> calls("122").size() == 3);
        // The pull keeps the picked end date, and its reply now holds two readings.
        assertEquals("2024-03-04", calls("122").get(2).param("ENDTIME"));
        AppHost.waitFor(() -> DataDb.getInstance().read("BatteryPresenter", Battery.class).getVOLTAGEDATA().size() == 2);
        assertTrue(pixels(activity.findViewById(R.id.surfaceView), 0xFF43A047) > 0);
    }

    @Test
    public void aRangeOverSevenDaysIsRefusedWithAReminder() {
        CarconditionActivity activity = Robolectric.buildActivity(CarconditionActivity.class).setup().get();
        // Waits for the initial 122 request, so the count of one checked below shows the refused
        // range sent nothing.
        AppHost.waitFor(() -> calls("122").size() == 1);
        AppHost.click(activity.findViewById(R.id.linear_record_battery_datechoose));
        // The end day minus the start day may not exceed seven: 9 − 1 = 8 raises the reminder,
        // while 8 − 1 = 7 below is accepted.
        pickRange(1, 9);
        AppHost.runFor(100);
        AlertDialog reminder = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("请查询7天内的数据", org.robolectric.Shadows.shadowOf(reminder).getMessage().toString());
        assertEquals(1, calls("122").size());

        reminder.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.click(activity.findViewById(R.id.linear_record_battery_datechoose));
        pickRange(1, 8);
        AppHost.waitFor(() -> calls("122").size() == 2);
        assertEquals("2024-03-08", calls("122").get(1).param("ENDTIME"));
        // After an accepted range, no dialog is left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
