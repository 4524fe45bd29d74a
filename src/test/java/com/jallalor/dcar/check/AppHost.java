package com.jallalor.dcar.check;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;

import com.jallalor.bid.activity.LeadMainActivity;
import com.jallalor.bid.activity.main.view.MainActivity;
import com.jallalor.bid.activity.sign.view.SignInActivity;
import com.jallalor.standin.BidArea;
import com.jallalor.standin.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/**
 * Plays Android's part for the tests and the start command: runs the main looper while the app's
 * requests are answered, and starts the activities that the app asks for.
 */
public final class AppHost {
    private AppHost() {
    }

    /**
     * Taps a view. ButterKnife's click listeners share one static flag that a post on the main
     * looper re-arms; a test's looper is dropped at its end, so the flag is re-armed here first.
     */
    public static void click(android.view.View view) {
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        view.performClick();
    }

    /** Runs the main looper until the condition holds (10 s at most of real time). */
    public static void waitFor(BooleanSupplier condition) {
        waitFor(condition, 10000);
    }

    public static void waitFor(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Moves the main looper's clock on, running what falls due. */
    public static void runFor(long millis) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** The intent of the next activity of the app that it started (not the system's), or null. */
    public static Intent nextStarted() {
        Intent intent;
        do {
            intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    /** Starts the activity an intent names, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, intent);
            return controller.setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Puts the phone at this place: its GPS on, with this position. */
    public static void locate(double latitude, double longitude) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Shadows.shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        Shadows.shadowOf(manager).simulateLocation(location);
    }

    /**
     * A new user's way in: the app started from the launcher with its permissions granted, the
     * agreement accepted, the lead pages' start, then sign-in as this user of the stand-in server
     * (password "pw"). Returns the main screen that sign-in opens.
     */
    public static MainActivity signIn(String userName, String guid) {
        StandInServer.current().area(BidArea.class).addUser(userName, "pw", guid, userName);
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvAgreeMentOk).performClick();
        runFor(1000);
        launchNext(LeadMainActivity.class).findViewById(R.id.bnLeadStart).performClick();
        SignInActivity signIn = launchNext(SignInActivity.class);
        ((EditText) signIn.findViewById(R.id.etUserName)).setText(userName);
        ((EditText) signIn.findViewById(R.id.etPassword)).setText("pw");
        signIn.findViewById(R.id.bnSignIn).performClick();
        waitFor(signIn::isFinishing);
        return launchNext(MainActivity.class);
    }

    /** Starts the next activity the app asked for, checking its class. */
    public static <T extends Activity> T launchNext(Class<T> expected) {
        Intent intent = nextStarted();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " but got " + intent);
        }
        return launch(intent);
    }
}
