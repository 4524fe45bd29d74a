/*
 * Fence management list that reuses the shared titled-recycler layout. initUI fills it with ten
 * default ElectronicFenceBean rows through ElectronicFenceAdapter, and initData does nothing. The
 * back icon closes the screen.
 */
package com.jallalor.cly4g.activity.electronic.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.bid.helper.GuiHelper;
import com.jallalor.cly4g.activity.electronic.presenter.ElectronicFenceRecordPresenter;
import com.jallalor.cly4g.adapter.ElectronicFenceAdapter;
import com.jallalor.cly4g.base.Cly4gBaseMVPActivity;
import com.jallalor.cly4g.bean.electronic.ElectronicFenceBean;
import com.jallalor.core.base.AppActivityManager;
import com.jallalor.dcar.check.R;

import java.util.ArrayList;
import java.util.List;

public class ElectronicFenceManagerActivity extends Cly4gBaseMVPActivity<ElectronicFenceRecordPresenter> implements ElectronicFenceRecordView {

    private TextView tv_title, tv_right;
    private RecyclerView recyGoldShopDetailEva;
    private ImageView ivMaintainBack;
    private List<ElectronicFenceBean> listResult;
    private ElectronicFenceAdapter mAdapter;

    /**
     * Entry point used by the main fence screen's list-manager button.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, ElectronicFenceManagerActivity.class);
        AppActivityManager.getInstance().goTo(activity, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_recycler_with_title);
        // initUI runs before initData, and setListener is not called; the only click wiring is the
        // back icon's listener set inside initUI.
        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        listResult = new ArrayList<>();
        tv_title = findViewById(R.id.tv_title);
        recyGoldShopDetailEva = findViewById(R.id.recyGoldShopDetailEva);
        tv_right = findViewById(R.id.tv_right);
        // INVISIBLE hides the shared layout's right-hand title action but keeps its space, so the
        // title stays in the same position.
        tv_right.setVisibility(View.INVISIBLE);
        ivMaintainBack = findViewById(R.id.ivMaintainBack);
        tv_title.setText("管理列表");
        // Routes back-icon taps to onClick, which finishes the activity.
        ivMaintainBack.setOnClickListener(this);


        // Ten empty beans make ten rows in ElectronicFenceAdapter, the same adapter the main fence
        // screen uses.
        for (int i = 0; i < 10; i++) {
            listResult.add(new ElectronicFenceBean());
        }
        mAdapter = new ElectronicFenceAdapter(listResult);
        GuiHelper.getInstance().initRecycleView(activity, recyGoldShopDetailEva, mAdapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the back icon is handled; any other click just passes through super.onClick.
        switch (v.getId()) {
            case R.id.ivMaintainBack:
                finish();
                break;
        }

    }


    @Override
    protected ElectronicFenceRecordPresenter createPresenter() {
        return null;
    }

    @Override
    protected void initData() {

    }
}
