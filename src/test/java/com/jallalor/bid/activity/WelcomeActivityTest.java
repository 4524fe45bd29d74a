/*
 * Robolectric tests of WelcomeActivity and the screens it leads to. The agreement text's second
 * link opens BaseWebViewActivity with its title. Continuing stores the agreement flag and goes to
 * BannerActivity with SKIP_BANNER 1, and quitting finishes. BannerActivity with SKIP_BANNER 1
 * leads through its skip button to LeadMainActivity and then SignInActivity; with 2, it goes to
 * SignInActivity after its delay.
 */
package com.jallalor.bid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.jallalor.bid.activity.common.webview.BaseWebViewActivity;
import com.jallalor.bid.activity.main.view.BannerActivity;
import com.jallalor.bid.activity.sign.view.SignInActivity;
import com.jallalor.dcar.check.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The same six permissions that StartActivityTest grants.
        Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void linksOpenPoliciesAndContinueGoesToBanner() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        TextView text = activity.findViewById(R.id.tvAgreementWe);
        Spanned spanned = (Spanned) text.getText();
        // The links are the ClickableSpans inside tvAgreementWe, in text order; index 1 is the one
        // checked below, so the text needs at least two.
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        links[1].onClick(text);
        Intent web = AppHost.nextStarted();
        assertEquals(BaseWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("隐私政策", web.getStringExtra("title"));
        assertEquals("http://policy.example/policy/privacy_policy.html", web.getStringExtra("url"));
        // The launched web screen must show the same title in tvMainTitle.
        TextView title = AppHost.<BaseWebViewActivity>launch(web).findViewById(com.jallalor.dcar.check.R.id.tvMainTitle);
        assertEquals("隐私政策", title.getText().toString());

        AppHost.click(activity.findViewById(R.id.bnAgreeContinue));
        assertTrue(app.getSharedPreferences("jbt_share", Context.MODE_PRIVATE).getBoolean("agreeUserAndPolicy", false));
        // The move to BannerActivity is delayed, and 500 ms lets it run.
        AppHost.runFor(500);
        Intent banner = AppHost.nextStarted();
        assertEquals(BannerActivity.class.getName(), banner.getComponent().getClassName());
        assertEquals(1, banner.getIntExtra("SKIP_BANNER", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void quitFinishes() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        AppHost.click(activity.findViewById(R.id.tvNoAgreeQuit));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannerSkipsToLeadOrSignInAndTheLeadGoesToSignInWithoutASession() {
        // No session is set up in this test, and the lead's start button is expected to go to
        // SignInActivity.
        BannerActivity banner = AppHost.launch(new Intent(app, BannerActivity.class).putExtra("SKIP_BANNER", 1));
        banner.findViewById(com.jallalor.dcar.check.R.id.tvSkip).performClick();
        LeadMainActivity lead = AppHost.launchNext(LeadMainActivity.class);
        lead.findViewById(R.id.bnLeadStart).performClick();
        AppHost.launchNext(SignInActivity.class);

        AppHost.launch(new Intent(app, BannerActivity.class).putExtra("SKIP_BANNER", 2));
        // SKIP_BANNER 2 moves on after 3000 ms without a click.
        AppHost.runFor(3000);
        AppHost.launchNext(SignInActivity.class);
    }
}
