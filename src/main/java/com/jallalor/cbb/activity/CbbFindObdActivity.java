package com.jallalor.cbb.activity;

import android.widget.TextView;

import com.jallalor.cly4g.activity.Cly4gFindOBDActivity;
import com.jallalor.dcar.check.R;

/**
 * Help: where to find the car's OBD port for the box (the 4G device's help screen, with the box's text).
 */
public class CbbFindObdActivity extends Cly4gFindOBDActivity {
    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tvSimpleContent)).setText(R.string.cbb_find_obd_help);
    }
}
