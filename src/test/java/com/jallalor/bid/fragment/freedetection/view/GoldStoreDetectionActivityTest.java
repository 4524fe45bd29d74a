/*
 * Covers the free-check screen, which lists gold shops as pager cards and books an appointment at
 * the shop shown. setUp seeds s1 with full details and 08:30-18:00 hours, and s2 with brand b2 and
 * no location or hours. It also registers the test on EventBus to count OnBiddingSuccessEvent.
 * Each test opens the screen from the main screen, picks a time in the card's dialog and reads the
 * booking the server stored. Failure paths are covered too: signed out, an HTTP error, a stopped
 * server and an unknown shop. tearDown unregisters the test instance.
 */
package com.jallalor.bid.fragment.freedetection.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.jallalor.bid.activity.main.view.MainActivity;
import com.jallalor.bid.view.FlowLayout;
import com.jallalor.cly.event.OnBiddingSuccessEvent;
import com.jallalor.dcar.check.AppHost;
import com.jallalor.dcar.check.R;
import com.jallalor.standin.BidArea;
import com.jallalor.standin.StandInServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GoldStoreDetectionActivityTest {
    /**
     * Next calendar year, so picked dates lie in the future whenever the test runs; the expected
     * appointment_time strings are built from it.
     */
    private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR) + 1;
    private StandInServer server;
    private BidArea bid;
    /**
     * Each successful booking raises this by one, through onBidding.
     */
    private int biddingEvents;

    @Before
    public void setUp() {
        server = StandInServer.start();
        bid = server.area(BidArea.class);
        Map<String, String> shop = bid.addGoldShop("s1", "金牌汽修", "39.91,116.41", "08:30-18:00");
        shop.put("brandId", "b1");
        shop.put("category", "3");
        shop.put("level", "1");
        shop.put("shop_level", "1");
        shop.put("evaluate_level", "4.8");
        shop.put("address", "北京市朝阳区");
        shop.put("fans_age", "12");
        shop.put("scope", "保养,维修,洗车,美容,钣金,喷漆");
        bid.addGoldShop("s2", "快修店", "", "").put("brandId", "b2");
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onBidding(OnBiddingSuccessEvent event) {
        biddingEvents++;
    }

    /** The user 张三 signed in at this place. */
    private static void signedIn() {
        // 39.9,116.4 is about 1.4 km from s1 at 39.91,116.41 (0.01° of latitude ≈ 1.11 km, 0.01°
        // of longitude ≈ 0.85 km), which the distance label check expects; the latitude is also
        // sent in the shop request.
        AppHost.locate(39.9, 116.4);
        AppHost.signIn("张三", "g1");
    }

    private GoldStoreDetectionActivity open(Intent extras) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tvMainFreeCheck).performClick();
        // The main screen's intent is reused so extras such as actionCode or brandId can be added
        // before launching.
        Intent intent = AppHost.nextStarted();
        intent.putExtras(extras);
        GoldStoreDetectionActivity activity = AppHost.launch(intent);
        ViewPager pager = activity.findViewById(R.id.vpFreeCheckShops);
        // Waits for shops to load and for page 0's card to exist; the adapter count alone does not
        // prove the pager has created the card.
        AppHost.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0 && card(activity, 0) != null);
        return activity;
    }

    /**
     * Pager child order need not match page order, so a card is found by the position tagged on
     * its appointment button; null if that page has no view yet.
     */
    private static View card(GoldStoreDetectionActivity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.vpFreeCheckShops);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View card = pager.getChildAt(i);
            if (Integer.valueOf(position).equals(card.findViewById(R.id.bnAppointFreeCheck).getTag())) {
                return card;
            }
        }
        return null;
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    /** Taps the card's appointment button, picks the time and confirms it. */
    private void book(GoldStoreDetectionActivity activity, int day, int hour, int minute) {
        book(activity, 0, day, hour, minute);
    }

    /**
     * Assumes the latest dialog is the picker this click opened; year is YEAR and month always
     * June.
     */
    private void book(GoldStoreDetectionActivity activity, int position, int day, int hour, int minute) {
        card(activity, position).findViewById(R.id.bnAppointFreeCheck).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.pickerYear)).setValue(YEAR);
        ((NumberPicker) picker.findViewById(R.id.pickerMonth)).setValue(6);
        ((NumberPicker) picker.findViewById(R.id.pickerDay)).setValue(day);
        ((NumberPicker) picker.findViewById(R.id.pickerHour)).setValue(hour);
        ((NumberPicker) picker.findViewById(R.id.pickerMinute)).setValue(minute);
        picker.findViewById(R.id.pickerSubmit).performClick();
    }

    private void waitForBookings(int count) {
        // Uses >= so bookings stored before the check still satisfy the wait.
        AppHost.waitFor(() -> bid.bookings.size() >= count);
    }

    private static void waitForToast(String text) {
        AppHost.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void shopsAreListedAsCardsAndAnAppointmentIsBooked() {
        signedIn();
        GoldStoreDetectionActivity activity = open(new Intent());
        assertEquals("39.9", server.received("ims.bid.shop.getFreeCheckShops").get(0).param("latitude"));
        View card = card(activity, 0);
        assertEquals("金牌汽修", text(card, R.id.tvNameItemMS));
        assertEquals("维修店", text(card, R.id.tvShopsItemMS));
        assertEquals("4S店", text(card, R.id.tvCategoryItemMS));
        assertEquals("认证优质", text(card, R.id.tvAgeExplainItemMS));
        assertEquals("项目十二", text(card, R.id.tvAgeItemMS));
        assertEquals("4.8", text(card, R.id.tvGradeItemMS));
        assertEquals("北京市朝阳区", text(card, R.id.tvAddressItemMS));
        assertEquals("1.4km", text(card, R.id.tvDistanceItemMS));
        FlowLayout tags = card.findViewById(R.id.flMS);
        // The six scope entries yield five tags, the last an ellipsis, so not every entry is
        // shown.
        assertEquals(5, tags.getChildCount());
        assertEquals("······", ((TextView) tags.getChildAt(4)).getText().toString());

        // June 15 at 10:30 is inside s1's hours and stored as picked; success fires one bidding
        // event and shows the success dialog, and the screen finishes within 1.5 s.
        book(activity, 15, 10, 30);
        AppHost.waitFor(() -> biddingEvents == 1);
        Map<String, String> booking = bid.bookings.get(0);
        assertEquals("3001", booking.get("serviceno"));
        assertEquals("s1", booking.get("business_id"));
        assertEquals(YEAR + "-06-15 10:30", booking.get("appointment_time"));
        assertEquals("张三", booking.get("user_name"));
        assertEquals("预约成功，请按时到店免费检测", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        AppHost.runFor(1500);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void appointmentTimeIsKeptInsideBusinessHours() {
        signedIn();
        GoldStoreDetectionActivity activity = open(new Intent());
        // 08:00 is before opening and is stored as 08:30; 18:45 is after closing and stored as
        // 18:00.
        book(activity, 15, 8, 0);
        waitForBookings(1);
        book(activity, 16, 18, 45);
        waitForBookings(2);
        assertEquals(YEAR + "-06-15 08:30", bid.bookings.get(0).get("appointment_time"));
        assertEquals(YEAR + "-06-16 18:00", bid.bookings.get(1).get("appointment_time"));
        // a shop without business hours takes any time, whatever the shop before had
        book(activity, 1, 17, 21, 15);
        waitForBookings(3);
        assertEquals(YEAR + "-06-17 21:15", bid.bookings.get(2).get("appointment_time"));
    }

    @Test
    public void bookingResultCodes() {
        // Not signed in: the server answers that the user does not exist, and no bidding event
        // fires.
        GoldStoreDetectionActivity activity = open(new Intent());
        book(activity, 15, 10, 0);
        waitForToast("用户不存在，请重新登录");
        assertEquals(0, biddingEvents);
        // The server answers with an error status: the booking failed.
        server.onPath("/bid/Service/", r -> StandInServer.Reply.status(500, "busy"));
        book(activity, 15, 10, 0);
        waitForToast("提交失败，请检查网络");
        ShadowToast.reset();

        // With the server stopped the request fails outright; a new server and area are then
        // started and s1 is added again.
        server.stop();
        book(activity, 15, 10, 0);
        waitForToast("提交失败，请检查网络");
        server = StandInServer.start();
        bid = server.area(BidArea.class);
        bid.addGoldShop("s1", "金牌汽修", "", "08:30-18:00");

        signedIn();
        // actionCode 3002 with faultId and oldBusinessId changes what is booked; with s1 as
        // oldBusinessId a toast refuses it, and with the new s3 the booking stores serviceno 3002,
        // fault_id and old_business_id.
        Intent again = new Intent().putExtra("actionCode", 3002).putExtra("faultId", "f1").putExtra("oldBusinessId", "s1");
        activity = open(again);
        book(activity, 15, 10, 0);
        waitForToast("门店不存在");
        bid.addGoldShop("s3", "新店", "", "");
        activity = open(again.putExtra("oldBusinessId", "s3"));
        book(activity, 15, 10, 0);
        waitForBookings(1);
        assertEquals("3002", bid.bookings.get(0).get("serviceno"));
        assertEquals("f1", bid.bookings.get(0).get("fault_id"));
        assertEquals("s3", bid.bookings.get(0).get("old_business_id"));
    }

    @Test
    public void goldStoreFreeCheckBooksTheShownShop() {
        GoldStoreDetectionActivity activity = open(new Intent());
        // Signed out, the gold-store button only shows a sign-in prompt.
        activity.findViewById(R.id.bnGoldStoreFreeCheck).performClick();
        waitForToast("请先登录");

        signedIn();
        // brandId b1 narrows the list to s1 alone; the button then books that shop, storing
        // shopUserId and brandId.
        activity = open(new Intent().putExtra("brandId", "b1"));
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.vpFreeCheckShops)).getAdapter().getCount());
        activity.findViewById(R.id.bnGoldStoreFreeCheck).performClick();
        AppHost.waitFor(() -> biddingEvents == 1);
        assertEquals("s1", bid.bookings.get(0).get("shopUserId"));
        assertEquals("b1", bid.bookings.get(0).get("brandId"));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
