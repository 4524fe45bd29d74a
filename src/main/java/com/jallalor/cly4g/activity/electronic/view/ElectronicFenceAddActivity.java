/*
 * Screen for adding an electronic fence. It only inflates its layout in onCreate, while its initUI
 * and initData hooks have empty bodies. It uses the record presenter and view types.
 */
package com.jallalor.cly4g.activity.electronic.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jallalor.cly4g.activity.electronic.presenter.ElectronicFenceRecordPresenter;
import com.jallalor.cly4g.base.Cly4gBaseMVPActivity;
import com.jallalor.core.base.AppActivityManager;
import com.jallalor.dcar.check.R;

public class ElectronicFenceAddActivity extends Cly4gBaseMVPActivity<ElectronicFenceRecordPresenter> implements ElectronicFenceRecordView {
    /**
     * Opened from the main fence screen's add button through AppActivityManager.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, ElectronicFenceAddActivity.class);
        AppActivityManager.getInstance().goTo(activity, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Neither initUI nor initData is called here, so no views are bound beyond the inflated
        // layout.
        setContentView(R.layout.activity_electronic_fence_add);
    }

    @Override
    protected ElectronicFenceRecordPresenter createPresenter() {
        return null;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initUI() {

    }
}
