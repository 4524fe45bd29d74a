/*
 * Alarm record list built on the shared titled-recycler layout. It fills ten default
 * ElectronicFenceBean rows into an ElectronicFenceRecordAdapter. The back icon finishes the
 * screen. The right-hand title action becomes a clear-all button that first shows a confirmation
 * dialog.
 */
package com.jallalor.cly4g.activity.electronic.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.bid.dialog.CommDialogHelper;
import com.jallalor.bid.helper.GuiHelper;
import com.jallalor.cly.sdk.bean.set.CallBackDataBean;
import com.jallalor.cly4g.activity.electronic.presenter.ElectronicFenceRecordPresenter;
import com.jallalor.cly4g.adapter.ElectronicFenceRecordAdapter;
import com.jallalor.cly4g.base.Cly4gBaseMVPActivity;
import com.jallalor.cly4g.bean.electronic.ElectronicFenceBean;
import com.jallalor.core.base.AppActivityManager;
import com.jallalor.dcar.check.R;

import java.util.ArrayList;
import java.util.List;

public class ElectronicFenceRecordActivity extends Cly4gBaseMVPActivity<ElectronicFenceRecordPresenter> implements ElectronicFenceRecordView {

    private TextView tv_title, tv_right;
    private RecyclerView recyGoldShopDetailEva;
    private ImageView ivMaintainBack;
    private List<ElectronicFenceBean> listResult;
    private ElectronicFenceRecordAdapter mAdapter;


    /**
     * Unlike the add and manager screens, this screen builds a real presenter from the activity's
     * lifecycle subject.
     */
    @Override
    protected ElectronicFenceRecordPresenter createPresenter() {
        return new ElectronicFenceRecordPresenter(this, lifecycleSubject);
    }

    /**
     * Reached from the main fence screen's right-hand title action.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, ElectronicFenceRecordActivity.class);
        AppActivityManager.getInstance().goTo(activity, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initUI binds the views that onClick needs.
        setContentView(R.layout.common_recycler_with_title);
        initUI();
        // initData has an empty body, so the list shows only the rows built in initUI.
        initData();
    }

    @Override
    protected void initUI() {
        listResult = new ArrayList<>();
        tv_title = findViewById(R.id.tv_title);
        recyGoldShopDetailEva = findViewById(R.id.recyGoldShopDetailEva);
        tv_right = findViewById(R.id.tv_right);
        ivMaintainBack = findViewById(R.id.ivMaintainBack);
        tv_title.setText("告警记录");
        // The shared layout's right-hand action is relabelled as a clear button and wired to
        // onClick below.
        tv_right.setText("清空");
        ivMaintainBack.setOnClickListener(this);
        tv_right.setOnClickListener(this);

        // Ten default beans give the record adapter ten rows to show.
        for (int i = 0; i < 10; i++) {
            listResult.add(new ElectronicFenceBean());
        }
        // Uses the record-specific adapter rather than ElectronicFenceAdapter, over the same list
        // type.
        mAdapter = new ElectronicFenceRecordAdapter(listResult);
        GuiHelper.getInstance().initRecycleView(activity, recyGoldShopDetailEva, mAdapter);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ivMaintainBack:
                finish();
                break;
            // The clear button does not clear anything directly; it only opens a confirmation
            // dialog.
            case R.id.tv_right:

                // The dialog shows a cancel button on the left and a confirm button on the right
                // in company_color. Only the right button has a callback, and it receives a
                // CallBackDataBean.
                CommDialogHelper.builder()
                        .withTitleWords("温馨提示")
                        .withNoticeWords("确定清空所有数据吗？")
                        .withLeftWords("取消")
                        .withRightWords("确定")
                        .withRightWordsColor(R.color.company_color)
                        .withRightCallBack(new CommDialogHelper.OnRightClickWithResultMoreListener() {
                            @Override
                            public void callbackRightClick(CallBackDataBean dataBean) {

                            }
                        })
                        .build()
                        .showDialog(activity);


                break;
        }

    }
}
