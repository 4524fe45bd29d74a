package com.jallalor.cbb.activity;

import com.jallalor.cly4g.activity.Cly4gFindOBDActivity;
import com.jallalor.dcar.check.R;

/**
 * Help: where to find the car's OBD port for the box (the 4G device's help screen, with the box's text).
 */
public class CbbFindObdActivity extends Cly4gFindOBDActivity {
    @Override
    protected CharSequence getContent() {
        return getText(R.string.cbb_find_obd_help);
    }
}
