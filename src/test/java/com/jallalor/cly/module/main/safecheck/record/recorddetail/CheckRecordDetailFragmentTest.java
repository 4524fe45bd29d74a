/*
 * Robolectric tests of the check-record detail screen. Set-up stores two reports for one device
 * serial: an older perfect one under uuid u0 and a newer one under u1 with one faulty and two
 * normal systems. The safe check is reached from the dashboard and is only asserted on once its
 * score view exists. Other tests open the report screen by uuid, follow the bidding and share
 * actions, or call the fragment's showScore and showReportInfo directly to check text and colour
 * rules. Server-side results are read back from the ClyArea, so the bidding assertions depend on
 * the user u1 and guid g1 signed in by the base set-up.
 */
package com.jallalor.cly.module.main.safecheck.record.recorddetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jallalor.bid.activity.service.repair.BiddingPushActivity;
import com.jallalor.bid.activity.set.view.SelfDiagnosisReportActivity;
import com.jallalor.cly.module.main.safecheck.SafeCheckActivity;
import com.jallalor.cly.sdk.bean.report.CheckRecord;
import com.jallalor.cly4g.Cly4gTestBase;
import com.jallalor.dcar.check.AppHost;
import com.jallalor.dcar.check.R;
import com.jallalor.standin.ClyArea;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CheckRecordDetailFragmentTest extends Cly4gTestBase {
    /**
     * Serial bound to car1 in setUp; both reports and the share link are keyed by it.
     */
    private static final String SN = "502203000001";
    /**
     * Exact ARGB ints that getCurrentTextColor and getForegroundColor are compared with, so they
     * must follow any change to the screen's colours.
     */
    private static final int RED = 0xFFE53935;
    private static final int GREEN = 0xFF43A047;
    /**
     * Server area that holds the reports and records the biddings sent; it is assigned in setUp.
     */
    private ClyArea cly;

    @Before
    public void setUp() {
        // JUnit runs the superclass @Before first, so the server, signed-in user and car1 already
        // exist when this line runs.
        cly = server.area(ClyArea.class);
        // The serial is put on car1 before saveVehicle, whose wait only ends once the stored
        // default vehicle carries this sn.
        area.vehicles.get("car1").put("sn", SN);
        saveVehicle("car1");
        // Report R1 for uuid u1 with score 80: one faulty system and two normal ones, which yields
        // 3 systems, 1 faulty and 2 codes in the summary sentence.
        cly.addReport(SN, "R1", "u1", "2024-03-01 10:00:00", 80, false).putAll(new java.util.HashMap<String, Object>() {{
            // After the system name the arguments go in code, description pairs, as the bidding
            // content test reads them back.
            put("FAULTSYSTEMS", Collections.singletonList(ClyArea.system("发动机", "P0300", "随机失火", "P0171", "混合气过稀")));
            put("NORMALSYSTEMS", Arrays.asList(ClyArea.system("ABS"), ClyArea.system("安全气囊")));
        }});
        // R0 (uuid u0, score 100, one normal system) is reached only by uuid; the safe check must
        // show R1 instead, as the later report.
        cly.addReport(SN, "R0", "u0", "2024-02-01 10:00:00", 100, false)
                .put("NORMALSYSTEMS", Collections.singletonList(ClyArea.system("ABS")));
    }

    /**
     * Throws ClassCastException if the id is not a TextView and NullPointerException if the view
     * is absent, either of which fails the test.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T shown(T activity) {
        // Polls until the score view can be found, so no assertion runs before the report layout
        // is in place.
        AppHost.waitFor(() -> activity.findViewById(R.id.tvReportResult) != null);
        return activity;
    }

    /** The safe check as the dashboard opens it for a device other than a 4G one. */
    private SafeCheckActivity safeCheck() {
        // Binds car1 to SN as a 2G device (type 1), re-saving the default vehicle, then taps the
        // dashboard's safe-check shortcut.
        return shown(openFor2gDevice(SN, R.id.tvMainCheckSafeM, SafeCheckActivity.class));
    }

    private static SafeCheckActivity open() {
        // setup() drives create, start and resume with the default vehicle from setUp, for tests
        // that call the fragment's methods themselves.
        return shown(Robolectric.buildActivity(SafeCheckActivity.class).setup().get());
    }

    private static CheckRecordDetailFragment fragment(Activity activity) {
        // The report fragment is the one held in the flFragmentCommon container.
        return (CheckRecordDetailFragment) ((SelfDiagnosisReportActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.flFragmentCommon);
    }

    @Test
    public void safeCheckShowsTheDevicesLatestReport() {
        SafeCheckActivity activity = safeCheck();
        assertEquals("报告详情", activity.getTitle().toString());
        // Both label counts come from R1: one faulty system and two normal systems.
        assertEquals("故障系统 (1)", text(activity, R.id.tv_faultlabel));
        assertEquals("正常系统 (2)", text(activity, R.id.tv_normallabel));
        // One group for the faulty engine system, holding two children for its codes P0300 and
        // P0171.
        assertEquals(1, ((ExpandableListView) activity.findViewById(R.id.expand_fault)).getExpandableListAdapter().getGroupCount());
        assertEquals(2, ((ExpandableListView) activity.findViewById(R.id.expand_fault)).getExpandableListAdapter().getChildrenCount(0));
        assertEquals("80", text(activity, R.id.tvReportResult));
        // Built from R1: 1 faulty plus 2 normal gives 3 systems, and the one faulty system carries
        // 2 codes.
        assertEquals("检测到3个系统，1个系统存在2个故障码,请联系维修机构!", text(activity, R.id.textReportInfo));
        // Plate and model are those the base set-up gave car1.
        assertEquals("京A12345", text(activity, R.id.tvCarNum));
        assertEquals("我的朗逸", text(activity, R.id.tvCarType));
        // The 检测时间： prefix followed by R1's check time exactly as stored.
        assertEquals("检测时间：2024-03-01 10:00:00", text(activity, R.id.tvCheckNewTime));
    }

    @Test
    public void aCheckOpensTheReportKeptUnderItsUuid() {
        // A bare activity is the caller, so the intent and request code it starts can be captured
        // from its shadow.
        Activity check = Robolectric.buildActivity(Activity.class).setup().get();
        CheckRecord record = new CheckRecord();
        record.setUuid("u0");
        // The record carries only uuid u0, yet the screen below shows R0's score and system count,
        // so the rest is loaded by that uuid.
        SelfDiagnosisReportActivity.launch(check, 40013, record);
        org.robolectric.shadows.ShadowActivity.IntentForResult started = Shadows.shadowOf(check).getNextStartedActivityForResult();
        // The request code given to launch is the one used to start the screen for a result.
        assertEquals(40013, started.requestCode);
        // Only here is the captured intent actually started as an activity.
        SelfDiagnosisReportActivity activity = AppHost.launch(started.intent);
        AppHost.waitFor(() -> activity.findViewById(R.id.tvReportResult) != null);
        assertEquals("100", text(activity, R.id.tvReportResult));
        assertEquals("正常系统 (1)", text(activity, R.id.tv_normallabel));
        // Opened by uuid the bidding button is hidden, whereas the safe-check path shows and uses
        // it.
        assertEquals(View.GONE, activity.findViewById(R.id.btnBidding).getVisibility());
    }

    @Test
    public void theBiddingButtonAsksTheShopsToRepairTheFaults() {
        SafeCheckActivity activity = safeCheck();
        activity.findViewById(R.id.btnBidding).performClick();
        BiddingPushActivity push = AppHost.launchNext(BiddingPushActivity.class);
        // Expected body: one 故障系统 line for the faulty system, then a 故障码 line and a 故障解析 line per
        // code, each ending in a newline.
        String content = "故障系统：发动机\n故障码：P0300\n故障解析：随机失火\n故障码：P0171\n故障解析：混合气过稀\n";
        assertEquals(content, ((EditText) push.findViewById(R.id.etBiddingContent)).getText().toString());
        assertEquals("维修", text(push, R.id.tvBiddingType));

        // The screen finishing is taken as the sign that the push request is done before the
        // recorded bidding is read.
        push.findViewById(R.id.btnBiddingPush).performClick();
        AppHost.waitFor(push::isFinishing);
        assertEquals(content, cly.biddings.get(0).get("content"));
        // The bidding refers to the report by its uuid u1, not by its id R1.
        assertEquals("u1", cly.biddings.get(0).get("reportId"));
        assertEquals("g1", cly.biddings.get(0).get("guid"));
    }

    @Test
    public void shareHandsTheReportLinkToTheShareSheet() {
        SafeCheckActivity activity = safeCheck();
        Shadows.shadowOf(activity).clickMenuItem(R.id.share);
        // A one-element array lets the polling lambda keep the intent it found.
        Intent[] chooser = new Intent[1];
        // The chooser is read from the application's shadow, not the activity's.
        AppHost.waitFor(() -> (chooser[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        // The link is the EXTRA_TEXT of the intent wrapped inside the chooser's EXTRA_INTENT.
        String link = ((Intent) chooser[0].getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // Only the query parts are checked: serial, report id R1, user uuid u1 and the date part
        // of R1's check time; the link is the failure message.
        assertTrue(link, link.contains("sn=" + SN) && link.contains("id=R1") && link.contains("user=u1") && link.contains("time=2024-03-01"));
    }

    @Test
    public void theScoreIsGreenOnlyAtOneHundredAndANegativeOneShowsZero() {
        // The fragment is fed records parsed from JSON, so only SCORE and customCheck are set on
        // them.
        CheckRecordDetailFragment fragment = fragment(open());
        TextView result = fragment.getView().findViewById(R.id.tvReportResult);
        Gson gson = new Gson();
        // Each pair is a score and its expected colour: only 100 is green, 99 and 0 are red.
        int[][] cases = {{100, GREEN}, {99, RED}, {0, RED}};
        for (int[] c : cases) {
            // The second argument stays 0 here; it only changes the result for customCheck records
            // below.
            fragment.showScore(gson.fromJson("{\"SCORE\":" + c[0] + "}", CheckRecord.class), 0);
            assertEquals(String.valueOf(c[0]), result.getText().toString());
            assertEquals(c[1], result.getCurrentTextColor());
        }
        // A negative score, here -5, is shown as 0 and in red, the same as a score of 0.
        fragment.showScore(gson.fromJson("{\"SCORE\":-5}", CheckRecord.class), 0);
        assertEquals("0", result.getText().toString());
        assertEquals(RED, result.getCurrentTextColor());

        // With customCheck true the score of 100 is not shown; the second argument alone chooses
        // the wording.
        CheckRecord custom = gson.fromJson("{\"SCORE\":100,\"customCheck\":true}", CheckRecord.class);
        // 1 gives 有风险 in red, while 0 below gives 无风险 in green.
        fragment.showScore(custom, 1);
        assertEquals("有风险", result.getText().toString());
        assertEquals(RED, result.getCurrentTextColor());
        fragment.showScore(custom, 0);
        assertEquals("无风险", result.getText().toString());
        assertEquals(GREEN, result.getCurrentTextColor());
        // After a custom record is shown the unit label is hidden.
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.tvReportUnit).getVisibility());
    }

    @Test
    public void theSummaryColoursItsCountsWithAndWithoutFaultCodes() {
        CheckRecordDetailFragment fragment = fragment(open());
        TextView info = fragment.getView().findViewById(R.id.textReportInfo);
        // Arguments (faulty systems, normal systems, fault codes): 2 + 10 gives the 12 systems in
        // the sentence, and 13 is the code count.
        fragment.showReportInfo(2, 10, 13);
        Spanned text = (Spanned) info.getText();
        assertEquals("检测到12个系统，2个系统存在13个故障码,请联系维修机构!", text.toString());
        // The spans are read by index, so index 0, 1 and 2 are expected to cover 12, 2 and 13 in
        // text order.
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals("12", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        assertEquals("2", text.subSequence(text.getSpanStart(spans[1]), text.getSpanEnd(spans[1])).toString());
        assertEquals("13", text.subSequence(text.getSpanStart(spans[2]), text.getSpanEnd(spans[2])).toString());
        // Only the code count's colour is checked, and it is red.
        assertEquals(RED, spans[2].getForegroundColor());

        // With no faulty systems and no codes the sentence switches to the no-fault form, counting
        // only the 5 normal systems.
        fragment.showReportInfo(0, 5, 0);
        assertEquals("检测到5个系统，未检测到故障码，车况良好!", info.getText().toString());
    }
}
