/*
 * Checks the trip record list opened from the dashboard's tvMainCarManagerM shortcut. Each adapter
 * item is one formatted string, time range on the first line and mileage with consumption on the
 * second, newest trip first. With no trips for car1, the screen shows 暂无数据 instead.
 */
package com.jallalor.cly4g.module.main.routemanager.record;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.jallalor.cly4g.Cly4gTestBase;
import com.jallalor.dcar.check.AppHost;
import com.jallalor.dcar.check.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class Cly4GRouteRecordActivityTest extends Cly4gTestBase {

    @Test
    public void theTripRecordsListTheCarsTripsNewestFirstOrSayThereAreNone() {
        // Trips are seeded oldest first, so the expected order shows the screen puts the newest
        // first. A consumption of 7.456 renders as 7.46 and 8.0 stays 8.0.
        area.trips.put("car1", new ArrayList<>(Arrays.asList(
                fields("beginTime", "2024-05-01 08:00", "endTime", "2024-05-01 08:40", "mileage", 18.5, "fuelConsume100", 7.456),
                fields("beginTime", "2024-05-02 18:00", "endTime", "2024-05-02 18:30", "mileage", 12.0, "fuelConsume100", 8.0))));
        Cly4GRouteRecordActivity records = openFromDashboard("502203000001", 2, R.id.tvMainCarManagerM, Cly4GRouteRecordActivity.class);
        ListView list = records.findViewById(R.id.lvSimple);
        AppHost.waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("2024-05-02 18:00  -  2024-05-02 18:30\n12.0km    8.0L/100km", list.getAdapter().getItem(0));
        assertEquals("2024-05-01 08:00  -  2024-05-01 08:40\n18.5km    7.46L/100km", list.getAdapter().getItem(1));

        area.trips.remove("car1");
        // The trips are removed first, so the instance launched from the first record screen loads
        // an empty result.
        Cly4GRouteRecordActivity.launch(records);
        Cly4GRouteRecordActivity none = AppHost.launchNext(Cly4GRouteRecordActivity.class);
        AppHost.waitFor(() -> "暂无数据".equals(((TextView) none.findViewById(R.id.tvSimpleContent)).getText().toString()));
    }
}
