/*
 * launch parks the fragment in a static field and starts the activity; onCreate then commits that
 * fragment into its container and clears the field. Only one fragment is held at a time, so each
 * launch must be taken up by an onCreate before the next launch overwrites it.
 */
package com.jallalor.bid.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.jallalor.dcar.check.R;

/**
 * Hosts one fragment as a screen of its own (full screen when asked).
 */
public class FragmentCommonActivity extends AppCompatActivity {
    private static Fragment nextFragment;

    public static void launch(Activity activity, Fragment fragment, boolean fullScreen) {
        nextFragment = fragment;
        Intent intent = new Intent(activity, FragmentCommonActivity.class);
        intent.putExtra("fullScreen", fullScreen);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("fullScreen", false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_fragment_common);
        // A recreated activity gets its fragment back from the fragment manager and does not read
        // the field.
        if (savedInstanceState == null && nextFragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.flFragmentCommon, nextFragment).commitNow();
            nextFragment = null;
        }
    }
}
