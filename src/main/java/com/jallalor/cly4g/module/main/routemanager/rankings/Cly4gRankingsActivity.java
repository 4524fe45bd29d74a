/*
 * Gives Cly4gSimpleActivity the title 排行榜 and the fixed content 暂无数据, and loads no data; launch
 * opens it from any activity.
 */
package com.jallalor.cly4g.module.main.routemanager.rankings;

import android.app.Activity;
import android.content.Intent;

import com.jallalor.cly4g.base.Cly4gSimpleActivity;

/**
 * The driving rankings.
 */
public class Cly4gRankingsActivity extends Cly4gSimpleActivity {
    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, Cly4gRankingsActivity.class));
    }

    @Override
    protected String getPageTitle() {
        return "排行榜";
    }

    @Override
    protected CharSequence getContent() {
        return "暂无数据";
    }
}
