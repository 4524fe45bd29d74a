package com.jallalor.cly4g.activity;

import com.jallalor.cly4g.base.Cly4gSimpleActivity;
import com.jallalor.dcar.check.R;

/**
 * Help: where to find the car's OBD port.
 */
public class Cly4gFindOBDActivity extends Cly4gSimpleActivity {
    @Override
    protected String getPageTitle() {
        return "找不到OBD接口";
    }

    @Override
    protected CharSequence getContent() {
        return getText(R.string.cly4g_find_obd_help);
    }
}
