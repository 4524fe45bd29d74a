package com.jallalor.cly4g.module.main.routemanager.record;

import android.app.Activity;
import android.content.Intent;

import com.jallalor.cly4g.base.Cly4gSimpleActivity;

/**
 * The car's trip records.
 */
public class Cly4GRouteRecordActivity extends Cly4gSimpleActivity {
    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, Cly4GRouteRecordActivity.class));
    }

    @Override
    protected String getPageTitle() {
        return "行程记录";
    }

    @Override
    protected CharSequence getContent() {
        return "暂无数据";
    }
}
