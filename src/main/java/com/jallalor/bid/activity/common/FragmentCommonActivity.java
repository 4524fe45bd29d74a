package com.jallalor.bid.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * A screen that shows one fragment, handed to launch.
 */
public class FragmentCommonActivity extends AppCompatActivity {
    private static Fragment pending;

    public static void launch(Activity activity, Fragment fragment, boolean fullScreen) {
        pending = fragment;
        activity.startActivity(new Intent(activity, FragmentCommonActivity.class).putExtra("fullScreen", fullScreen));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("fullScreen", false)) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        if (savedInstanceState == null && pending != null) {
            getSupportFragmentManager().beginTransaction().add(container.getId(), pending).commitNow();
            pending = null;
        }
    }
}
