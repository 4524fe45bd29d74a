package com.jallalor.core.appui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the plain screens (no presenter): the screen calls initUI, setListener and initData once
 * its layout is set, and handles its own clicks.
 */
public class BaseActivity extends AppCompatActivity {
    protected Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
    }

    protected void initUI() {
    }

    protected void initData() {
    }

    protected void setListener() {
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
