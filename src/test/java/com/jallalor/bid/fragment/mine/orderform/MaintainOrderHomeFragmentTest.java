/*
 * Checks the orders page opened from the main screen. Its five tabs switch a NoScrollViewPager and
 * colour the chosen tab orange. The paid tab lists the signed-in user's paid orders with a service
 * filter. setUp seeds g1 with two paid orders of different services and one finished order, and g2
 * with one paid order that g1 must not see.
 */
package com.jallalor.bid.fragment.mine.orderform;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.bid.activity.common.FragmentCommonActivity;
import com.jallalor.bid.activity.main.view.MainActivity;
import com.jallalor.bid.widget.NoScrollViewPager;
import com.jallalor.dcar.check.AppHost;
import com.jallalor.dcar.check.R;
import com.jallalor.standin.BidArea;
import com.jallalor.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MaintainOrderHomeFragmentTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        BidArea bid = server.area(BidArea.class);
        bid.addOrder("g1", "payed", "maintain", "保养");
        bid.addOrder("g1", "payed", "maintain", "维修");
        bid.addOrder("g1", "finish", "maintain", "保养");
        bid.addOrder("g2", "payed", "maintain", "保养");
    }

    /**
     * The list of one tab's orders, read from the ListView's adapter.
     */
    private static ListView list(OrderListFragment page) {
        return page.getView().findViewById(R.id.lvOrderForm);
    }

    private static int textColor(View tab) {
        return ((TextView) tab).getCurrentTextColor();
    }

    @Test
    public void aNewUserSignsInAndTheTabsListTheUsersOrdersFilteredByService() {
        MainActivity main = AppHost.signIn("u1", "g1");
        main.findViewById(R.id.tvMainOrders).performClick();
        FragmentActivity host = AppHost.launchNext(FragmentCommonActivity.class);
        Fragment home = host.getSupportFragmentManager().findFragmentById(R.id.flFragmentCommon);
        View root = home.getView();
        NoScrollViewPager pager = root.findViewById(R.id.scrollView);
        int orange = ContextCompat.getColor(host, R.color.color_text_little_orage);

        int[] tabs = {R.id.tv_all, R.id.tv_payed, R.id.tv_wait_pay, R.id.tv_cancel, R.id.tv_finish};
        // Tabs are clicked from last to first, so each click moves the pager; after each click
        // only that tab may be orange.
        for (int i = tabs.length - 1; i >= 0; i--) {
            AppHost.click(root.findViewById(tabs[i]));
            assertEquals(i, pager.getCurrentItem());
            for (int tab : tabs) {
                assertEquals(tab == tabs[i], textColor(root.findViewById(tab)) == orange);
            }
        }

        AppHost.click(root.findViewById(R.id.tv_payed));
        AppHost.runFor(100);
        // FragmentPagerAdapter tags its pages "android:switcher:<pagerId>:<position>", so position
        // 1 is the paid tab's fragment; runFor gives the pager time to attach it.
        OrderListFragment payed = (OrderListFragment) home.getChildFragmentManager().findFragmentByTag("android:switcher:"
                + R.id.scrollView + ":1");
        // Two of g1's orders are paid, so the list settles at 2, and the filter row holds two
        // entries.
        AppHost.waitFor(() -> list(payed).getAdapter().getCount() == 2);
        RecyclerView filters = payed.getView().findViewById(R.id.rvOrderFilter);
        assertEquals(2, filters.getAdapter().getItemCount());

        filters.measure(0, 0);
        filters.layout(0, 0, 1000, 200);
        // Child 1 is the 维修 filter; picking it leaves one order and colours it company_color while
        // child 0 turns back to little_black. The row is laid out again because the click rebinds
        // it.
        filters.getChildAt(1).performClick();
        AppHost.waitFor(() -> list(payed).getAdapter().getCount() == 1);
        filters.measure(0, 0);
        filters.layout(0, 0, 1000, 200);
        TextView chosen = filters.getChildAt(1).findViewById(R.id.tvOrderFilter);
        assertEquals("维修", chosen.getText().toString());
        assertEquals(ContextCompat.getColor(host, R.color.company_color), chosen.getCurrentTextColor());
        assertEquals(ContextCompat.getColor(host, R.color.color_text_little_black),
                ((TextView) filters.getChildAt(0).findViewById(R.id.tvOrderFilter)).getCurrentTextColor());
    }
}
