/*
 * Robolectric tests of StartActivity against a StandInServer and AppHost helpers. They cover the
 * first-run agreement dialog, both accepted and declined, and the start-page advertisement request
 * with its city and position and its cache under "banner_cach". They also cover the choice of the
 * next screen by first run and stored version, and a deep link that passes through BannerActivity
 * to MainActivity. Each test starts from a fresh server with the six permissions granted, and
 * state is seeded through the app's SharedPreferences files before the activity starts.
 */
package com.jallalor.bid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.jallalor.bid.activity.main.view.BannerActivity;
import com.jallalor.bid.activity.main.view.MainActivity;
import com.jallalor.cly.cache.CacheUtils;
import com.jallalor.cly.sdk.bean.start.AdvertisementStartPageResponse;
import com.jallalor.dcar.check.AppHost;
import com.jallalor.standin.BidArea;
import com.jallalor.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    /**
     * These are granted in setUp so that permission checks in the activity find them granted.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO};
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() {
        server = StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        org.robolectric.Shadows.shadowOf(app).grantPermissions(PERMISSIONS);
    }

    /**
     * setup() takes the activity through create, start and resume before returning it.
     */
    private StartActivity start(Intent intent) {
        return Robolectric.buildActivity(StartActivity.class, intent).setup().get();
    }

    /**
     * Writes the same flag that the agreement OK stores, as checked in the first test, so a test
     * starts as a user who has already agreed; commit() finishes the write before the activity
     * starts.
     */
    private void agreed() {
        app.getSharedPreferences("jbt_share", Context.MODE_PRIVATE).edit().putBoolean("agreeUserAndPolicy", true).commit();
    }

    @Test
    public void firstStartShowsAgreementAndOkInitialisesAndRoutesToLead() {
        // An alias is set beforehand; after OK, JPush must be initialised and its current alias
        // null.
        JPushInterface.setAlias(app, 1, "old-user");
        StartActivity activity = start(new Intent(Intent.ACTION_MAIN));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.tvAgreeMentOk).performClick();

        assertFalse(dialog.isShowing());
        assertTrue(app.getSharedPreferences("jbt_share", Context.MODE_PRIVATE).getBoolean("agreeUserAndPolicy", false));
        assertTrue(JPushInterface.isInited());
        assertNull(JPushInterface.getCurrentAlias());
        // After a second of delayed work, the next started activity must be LeadMainActivity, as
        // on a first run, and StartActivity must be finishing.
        AppHost.runFor(1000);
        AppHost.launchNext(LeadMainActivity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void declineFinishes() {
        StartActivity activity = start(new Intent(Intent.ACTION_MAIN));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvAgreeMentNo).performClick();
        assertTrue(activity.isFinishing());
        // Declining leaves the agreement flag false.
        assertFalse(app.getSharedPreferences("jbt_share", Context.MODE_PRIVATE).getBoolean("agreeUserAndPolicy", false));
    }

    @Test
    public void startBannerIsRequestedWithDefaultsAndCached() {
        // An ad is registered for 北京市; with no located position, the request is expected to carry
        // that city with 39.9 and 116.4.
        server.area(BidArea.class).addAd("北京市", "保养", "http://img.example/a.png", "http://ad.example/a");
        agreed();
        start(new Intent(Intent.ACTION_MAIN));
        // The request runs asynchronously; waiting for the cache entry also waits until the
        // request has been answered.
        AppHost.waitFor(() -> CacheUtils.getInstance().readGson(app, "banner_cach", AdvertisementStartPageResponse.class) != null);
        StandInServer.Request request = server.received("ims.bid.certified.getStartPageAdvertisement").get(0);
        assertEquals("北京市", request.param("city"));
        assertEquals("39.9", request.param("latitude"));
        assertEquals("116.4", request.param("longitude"));
        AdvertisementStartPageResponse cached = (AdvertisementStartPageResponse) CacheUtils.getInstance()
                .readGson(app, "banner_cach", AdvertisementStartPageResponse.class);
        assertEquals("http://ad.example/a", cached.getData().get(0).getUrl());
    }

    @Test
    public void theLocatedCityAndPositionAreSentAndAFailureKeepsTheCache() {
        // A located position replaces the default city and coordinates in the request.
        AppHost.locate(31.2, 121.5);
        server.area(BidArea.class).adsByCity.put("上海市", null);
        agreed();
        AdvertisementStartPageResponse old = new com.google.gson.Gson().fromJson(
                "{\"result_code\":\"0000\",\"data\":[{\"image\":\"old.png\"}]}", AdvertisementStartPageResponse.class);
        // A cached response is saved first and the server is stopped, so the request fails; the
        // cache must still hold old.png afterwards.
        CacheUtils.getInstance().saveGson(app, "banner_cach", old);
        server.stop();
        start(new Intent(Intent.ACTION_MAIN));
        AppHost.runFor(1000);
        AdvertisementStartPageResponse cached = (AdvertisementStartPageResponse) CacheUtils.getInstance()
                .readGson(app, "banner_cach", AdvertisementStartPageResponse.class);
        assertEquals("old.png", cached.getData().get(0).getImage());

        // A fresh server is started so that this start's request reaches it and its parameters can
        // be read.
        server = StandInServer.start();
        start(new Intent(Intent.ACTION_MAIN));
        AppHost.waitFor(() -> !server.received("ims.bid.certified.getStartPageAdvertisement").isEmpty());
        StandInServer.Request request = server.received("ims.bid.certified.getStartPageAdvertisement").get(0);
        assertEquals("上海市", request.param("city"));
        assertEquals("31.2", request.param("latitude"));
        assertEquals("121.5", request.param("longitude"));
    }

    @Test
    public void routingFirstRunThenSameVersionThenChangedVersion() {
        // Three starts in a row on the same app: the first counts as a first run and goes to
        // LeadMainActivity, and the second goes to MainActivity.
        agreed();
        start(new Intent(Intent.ACTION_MAIN));
        AppHost.runFor(1000);
        AppHost.launchNext(LeadMainActivity.class);

        start(new Intent(Intent.ACTION_MAIN));
        AppHost.runFor(1000);
        AppHost.launchNext(MainActivity.class);

        // Overwriting the stored version under "versioncd" makes the next start route to
        // LeadMainActivity again.
        app.getSharedPreferences("versioncode", Context.MODE_PRIVATE).edit().putInt("versioncd", 7).commit();
        start(new Intent(Intent.ACTION_MAIN));
        AppHost.runFor(1000);
        AppHost.launchNext(LeadMainActivity.class);
    }

    @Test
    public void cachedBannerAndDeepLinkGoThroughBannerToMainWithTheUrl() {
        agreed();
        // With the agreement and "first" = false stored and an ad cached, the start goes to
        // BannerActivity.
        app.getSharedPreferences("startapp", Context.MODE_PRIVATE).edit().putBoolean("first", false).commit();
        AdvertisementStartPageResponse ads = new com.google.gson.Gson().fromJson(
                "{\"result_code\":\"0000\",\"data\":[{\"image\":\"a.png\",\"url\":\"http://ad.example/a\"}]}",
                AdvertisementStartPageResponse.class);
        CacheUtils.getInstance().saveGson(app, "banner_cach", ads);
        // The deep link's url query parameter is percent-encoded; the banner intent must carry it
        // decoded in "awakenUrl", together with SKIP_BANNER 3.
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("dcarcheck://start?url=http%3A%2F%2Fpage.example%2Fx")));
        AppHost.runFor(1000);
        Intent toBanner = AppHost.nextStarted();
        assertEquals(BannerActivity.class.getName(), toBanner.getComponent().getClassName());
        assertEquals(3, toBanner.getIntExtra("SKIP_BANNER", 0));
        assertEquals("http://page.example/x", toBanner.getStringExtra("awakenUrl"));

        BannerActivity banner = AppHost.launch(toBanner);
        // After 3000 ms the banner finishes by itself and MainActivity opens next, which then
        // starts a screen with the same url in its "url" extra.
        AppHost.runFor(3000);
        assertTrue(banner.isFinishing());
        MainActivity main = AppHost.launchNext(MainActivity.class);
        Intent web = AppHost.nextStarted();
        assertEquals("http://page.example/x", web.getStringExtra("url"));
        assertNotNull(main);
    }
}
