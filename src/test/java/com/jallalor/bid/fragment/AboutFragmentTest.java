package com.jallalor.bid.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.bid.activity.AboutInfoActivity;
import com.jallalor.bid.activity.JinbenTengActivity;
import com.jallalor.bid.activity.common.webview.BaseWebViewActivity;
import com.jallalor.bid.activity.common.FragmentCommonActivity;
import com.jallalor.bid.activity.main.view.MainActivity;
import com.jallalor.common.eventbus.EventTag;
import com.jallalor.dcar.check.AppHost;
import com.jallalor.dcar.check.R;
import com.jallalor.standin.BidArea;
import com.jallalor.standin.StandInServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {
    /**
     * New per test, so each test starts from the area's default version unless it sets one.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
    }

    /** Opens About from the main screen once the update check has reached the server. */
    private AboutFragment openAbout() {
        // Counts the checkUpdate requests so far, so the wait below matches only the request sent
        // by this opening; one test opens About several times on one server.
        int before = server.received("ims.bid.client.checkUpdate").size();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tvMainAbout).performClick();
        FragmentActivity host = AppHost.launchNext(FragmentCommonActivity.class);
        // The fragment's version views change only after the check, so returning earlier would
        // race the assertions.
        AppHost.waitFor(() -> server.received("ims.bid.client.checkUpdate").size() > before);
        return (AboutFragment) host.getSupportFragmentManager().findFragmentById(R.id.flFragmentCommon);
    }

    private static int visibility(AboutFragment about, int id) {
        return about.getView().findViewById(id).getVisibility();
    }

    @Test
    public void aboutShowsTitleAndOpensAgreementAndAboutApp() {
        AboutFragment about = openAbout();
        assertEquals("关于", ((TextView) about.getView().findViewById(R.id.tvMainTitle)).getText().toString());

        about.getView().findViewById(R.id.linear_set_about_xieyi).performClick();
        Intent agreement = AppHost.nextStarted();
        assertEquals(AboutInfoActivity.class.getName(), agreement.getComponent().getClassName());
        // The "about" extra picks the page: 2 leads to the agreement web view and 0 to
        // AboutAppFragment, as the checks below confirm.
        assertEquals(2, agreement.getIntExtra("about", -1));
        AboutInfoActivity page = AppHost.launch(agreement);
        assertEquals("https://upp.vendor.example/policy/smcc_user_agreement.html",
                Shadows.shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

        about.getView().findViewById(R.id.linear_set_aboutapp).performClick();
        Intent aboutApp = AppHost.nextStarted();
        assertEquals(0, aboutApp.getIntExtra("about", -1));
        FragmentActivity appPage = AppHost.launch(aboutApp);
        assertTrue(appPage.getSupportFragmentManager().findFragmentById(R.id.flFragmentCommon) instanceof AboutAppFragment);

        about.getView().findViewById(R.id.linearBack).performClick();
        assertTrue(about.getActivity().isFinishing());
    }

    @Test
    public void newerVersionShowsBadgeThenDialogWithLinesAndNetworkState() {
        // A newer version with a two-line description; the newline splits it into the dialog's two
        // list rows.
        server.area(BidArea.class).latestVersion = "V1.2.0";
        server.area(BidArea.class).versionDescription = "修复问题\n新增功能";
        AboutFragment about = openAbout();
        // The first checkUpdate request must carry clientNumber 1001.
        assertEquals("1001", server.received("ims.bid.client.checkUpdate").get(0).param("clientNumber"));
        // With a newer version the new badge and version arrow show while the already-newest label
        // stays gone.
        AppHost.waitFor(() -> visibility(about, R.id.imageView_app_new) == View.VISIBLE);
        assertEquals(View.VISIBLE, visibility(about, R.id.imageView_about_version));
        assertEquals(View.GONE, visibility(about, R.id.textView_about_newversion));

        about.getView().findViewById(R.id.linear_set_about_version).performClick();
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView lines = dialog.findViewById(R.id.rvVersionUpdateInfo);
        assertEquals(2, lines.getAdapter().getItemCount());
        // The dialog's list has no children until it is measured and laid out.
        lines.measure(0, 0);
        lines.layout(0, 0, 500, 500);
        assertEquals("新增功能", ((TextView) lines.getChildAt(1).findViewById(R.id.tvItemMenuDialog)).getText().toString());

        // Posting updateVersionNetwork with 0 shows the network warning and disables the positive
        // button, and 1 enables it again; each assertion follows its post with no wait.
        EventBus.getDefault().post(EventTag.build("updateVersionNetwork", 0));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tvVersionUpdateNetwork).getVisibility());
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        EventBus.getDefault().post(EventTag.build("updateVersionNetwork", 1));
        assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
    }

    @Test
    public void sameOlderOrUnmarkedVersions() {
        // Each case is {latestVersion, expectation}. V1.0.0 equals the installed version shown on
        // the About-app page, and V0.9.9 is older, so both show the newest label. 1.2.0 has no V
        // prefix and changes nothing.
        String[][] cases = {{"V1.0.0", "newest"}, {"V0.9.9", "newest"}, {"1.2.0", "unchanged"}};
        for (String[] c : cases) {
            server.area(BidArea.class).latestVersion = c[0];
            AboutFragment about = openAbout();
            boolean newest = c[1].equals("newest");
            if (newest) {
                AppHost.waitFor(() -> visibility(about, R.id.textView_about_newversion) == View.VISIBLE);
            } else {
                // The unchanged case has nothing to wait for, so 500 ms of loop time are let pass
                // before the default state is checked.
                long end = System.currentTimeMillis() + 500;
                AppHost.waitFor(() -> System.currentTimeMillis() > end);
            }
            // The version string is the assertion message, so a failure names its case.
            assertEquals(c[0], newest ? View.VISIBLE : View.GONE, visibility(about, R.id.textView_about_newversion));
            // In every case the new badge stays INVISIBLE, not GONE, and the version arrow stays
            // gone.
            assertEquals(c[0], View.INVISIBLE, visibility(about, R.id.imageView_app_new));
            assertEquals(c[0], View.GONE, visibility(about, R.id.imageView_about_version));
        }
    }

    @Test
    public void aboutAppShowsVersionAndOpensSitePhonesAndPolicies() {
        AboutFragment about = openAbout();
        about.getView().findViewById(R.id.linear_set_aboutapp).performClick();
        // Here the About-app entry opens AboutInfoActivity hosting a fragment, whose title and
        // installed version are read from its root view.
        FragmentActivity page = AppHost.launchNext(AboutInfoActivity.class);
        View root = page.getSupportFragmentManager().findFragmentById(R.id.flFragmentCommon).getView();
        assertEquals("关于应用", ((TextView) root.findViewById(R.id.tvMainTitle)).getText().toString());
        assertEquals("V1.0.0", ((TextView) root.findViewById(R.id.textView_about_version)).getText().toString());

        root.findViewById(R.id.linear_about_officalurl).performClick();
        JinbenTengActivity site = AppHost.launchNext(JinbenTengActivity.class);
        assertEquals("http://www.vendor.example", Shadows.shadowOf((WebView) site.findViewById(R.id.webView)).getLastLoadedUrl());

        root.findViewById(R.id.linear_about_buydevice).performClick();
        // The phone rows start ACTION_DIAL intents with a tel: URI, read from the page's own queue
        // of started activities.
        Intent dial = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-123-4567", dial.getDataString());
        root.findViewById(R.id.linear_about_servicephone).performClick();
        assertEquals("tel:400-765-4321", Shadows.shadowOf(page).getNextStartedActivity().getDataString());

        root.findViewById(R.id.tvPrivacyPolicyAbout).performClick();
        Intent policy = AppHost.nextStarted();
        // Both policy rows open BaseWebViewActivity, passing the title and url as extras.
        assertEquals(BaseWebViewActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals("隐私政策", policy.getStringExtra("title"));
        assertEquals("http://upp.vendor.example/policy/smcc_privacy_policy.html", policy.getStringExtra("url"));
        root.findViewById(R.id.tvUserAgreementAbout).performClick();
        assertEquals("用户协议", AppHost.nextStarted().getStringExtra("title"));

        root.findViewById(R.id.linearBack).performClick();
        assertTrue(page.isFinishing());
    }
}
