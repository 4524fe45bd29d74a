/*
 * Tests the 4G trip statistics screen opened from the dashboard's tvMainCarRecordM shortcut.
 * Cly4gCheckArea, taken from the server, holds statistics keyed by car1, the period kind and the
 * period key, along with city oil prices and the user's custom oil price. The screen loads the
 * current month first, switches to the year through its spinner and reloads on a pull. Values are
 * formatted per field, and -- marks a period with no data or a zero cost.
 */
package com.jallalor.cly4g.module.main.routemanager.carcondition;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jallalor.cly4g.Cly4gTestBase;
import com.jallalor.common.utils.DateUtils;
import com.jallalor.dcar.check.AppHost;
import com.jallalor.dcar.check.R;
import com.jallalor.standin.Cly4gCheckArea;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class Cly4gCarconditionActivityTest extends Cly4gTestBase {
    /**
     * The first seven characters of DateUtils.getDate() form the month key, and YEAR keeps the
     * first four. Both are computed once when the class loads.
     */
    private static final String MONTH = DateUtils.getDate().substring(0, 7);
    private static final String YEAR = MONTH.substring(0, 4);

    /**
     * Opens the screen from the dashboard for the given serial with device type 2, through the M
     * shortcut.
     */
    private Cly4gCarconditionActivity open() {
        return openFromDashboard("502203000001", 2, R.id.tvMainCarRecordM, Cly4gCarconditionActivity.class);
    }

    private static String text(Cly4gCarconditionActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theMonthThenTheYearWithoutDataAndAPullShowingNoCostAsDashes() throws Exception {
        Cly4gCheckArea check = server.area(Cly4gCheckArea.class);
        // Shows the month formatting: 9.876 becomes 9.88L, 8.196 becomes 8.2L/100Km, 40.126
        // becomes 40.13km/h, and 120.5 stays 120.5km.
        check.statistics.put("car1/month/" + MONTH, fields("mileage", 120.5, "fuelConsume", 9.876, "fuelConsume100", 8.196,
                "fuelCost", 75.5, "avgSpeed", 40.126, "maxSpeed", 110));
        Cly4gCarconditionActivity activity = open();
        AppHost.waitFor(() -> "120.5km".equals(text(activity, R.id.tvRecordMilesValue)));
        assertEquals("9.88L", text(activity, R.id.tvRecordOilsValue));
        assertEquals("8.2L/100Km", text(activity, R.id.tvRecordHundredMilesValue));
        assertEquals("¥75.5", text(activity, R.id.tvRecordMoneysValue));
        assertEquals("40.13km/h", text(activity, R.id.tvRecordSpeedValue));
        assertEquals("110km/h", text(activity, R.id.tvRecordMaxSpeedValue));

        ((Spinner) activity.findViewById(R.id.spCarcondition)).setSelection(1);
        AppHost.waitFor(() -> "--".equals(text(activity, R.id.tvRecordMilesValue)));
        assertEquals(YEAR, server.received("statistic.year.get").get(0).param("year"));
        assertEquals("--", text(activity, R.id.tvRecordMaxSpeedValue));

        // With year data seeded, a refresh shows 800.0 as 800.0km and a fuelCost of 0 as --.
        check.statistics.put("car1/year/" + YEAR, fields("mileage", 800.0, "fuelConsume", 60.0, "fuelCost", 0, "maxSpeed", 120));
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.prl))).onRefresh();
        AppHost.waitFor(() -> "800.0km".equals(text(activity, R.id.tvRecordMilesValue)));
        assertEquals("--", text(activity, R.id.tvRecordMoneysValue));
    }

    @Test
    public void theLocatedCitysPricesOfTheCustomGradeAndTheSettingsDialogSubmitsAnother() {
        Cly4gCheckArea check = server.area(Cly4gCheckArea.class);
        // Two grades are seeded under 110100. The market price row shows the grade of the custom
        // price, so 95# 8.00 appears next to the custom 95# 7.80.
        check.oilPrices.put("110100", Arrays.asList(fields("grade", "92#", "price", "7.50"), fields("grade", "95#", "price", "8.00")));
        check.customOilPrice = fields("grade", "95#", "price", "7.80", "isUse", true);
        Cly4gCarconditionActivity activity = open();
        AppHost.waitFor(() -> "95# 7.80".equals(text(activity, R.id.tvRecordCustomPriceValue)));
        assertEquals("95# 8.00", text(activity, R.id.tvRecordPriceValue));
        assertEquals("北京市", text(activity, R.id.tvRecordCity));
        // The located city's name is also sent as the city param of the advertisement request.
        assertEquals("北京市", server.received("ims.bid.certified.getStartPageAdvertisement").get(0).param("city"));

        activity.findViewById(R.id.ivRecordSettings).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((Spinner) dialog.findViewById(R.id.spOilGrade)).setSelection(0);
        AppHost.runFor(100);
        EditText price = dialog.findViewById(R.id.etOilPrice);
        assertEquals("7.50", price.getText().toString());
        price.setText("7.20");
        // Submitting 7.20 stores it as the custom price with isUse true, and both rows switch to
        // grade 92#.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitFor(() -> "92# 7.20".equals(text(activity, R.id.tvRecordCustomPriceValue)));
        assertEquals("92# 7.50", text(activity, R.id.tvRecordPriceValue));
        assertEquals("7.20", check.customOilPrice.get("price"));
        assertEquals(true, check.customOilPrice.get("isUse"));
    }
}
