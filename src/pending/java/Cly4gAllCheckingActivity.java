package com.jallalor.cly4g.module.main.routemanager.safecheck.all.checking;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Placeholder, so that the connect screen compiles, for the first commit's Cly4gAllCheckingActivity
 * (src/main/java), which is still on the pom's excludes: issue 6 deletes this file (and the
 * src/pending/java source root) when it compiles that one. It lies outside its package's folder so
 * that the pom's exclude of that one doesn't match it.
 */
public class Cly4gAllCheckingActivity extends AppCompatActivity {
    public static void launch(Activity activity, String sn, String checkType, String vehicleInfoJson, int actionCode) {
        activity.startActivity(new Intent(activity, Cly4gAllCheckingActivity.class)
                .putExtra("sn", sn).putExtra("check_type", checkType)
                .putExtra("vehicle_info_json", vehicleInfoJson).putExtra("actionCode", actionCode));
    }
}
