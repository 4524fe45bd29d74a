/*
 * Main electronic-fence screen: a ScrollLayout panel holds a RecyclerView of fence items, and
 * three buttons open the manager, add and record screens. onCreate runs initUI, setListener and
 * initData in that order. initUI binds the views and configures the panel into its exit state.
 * initData then opens the panel. While the panel moves, a scroll listener fades the layout
 * background according to scroll progress.
 */
package com.jallalor.cly4g.activity.electronic.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jallalor.bid.helper.GuiHelper;
import com.jallalor.bid.share.DateNow;
import com.jallalor.bid.utils.CommonUtils;
import com.jallalor.cly.view.scroll.ScrollLayout;
import com.jallalor.cly.view.scroll.content.ContentRecyclerView;
import com.jallalor.cly4g.activity.electronic.presenter.ElectronicFencePresenter;
import com.jallalor.cly4g.adapter.ElectronicFenceAdapter;
import com.jallalor.cly4g.base.Cly4gBaseMVPActivity;
import com.jallalor.cly4g.bean.electronic.ElectronicFenceBean;
import com.jallalor.core.base.AppActivityManager;
import com.jallalor.dcar.check.R;
import com.ruffian.library.widget.RTextView;

import java.util.ArrayList;
import java.util.List;

public class ElectronicFenceActivity extends Cly4gBaseMVPActivity<ElectronicFencePresenter> implements ElectronicFenceView {

    private ScrollLayout mScrollLayout;
    private TextView tvFenceListManager;
    private RTextView tvElectronicAdd;
    private TextView tv_title, tv_right;
    /**
     * Filled with ten default-constructed ElectronicFenceBean objects in initUI; the adapter is
     * built over this same list.
     */
    private List<ElectronicFenceBean> listResult;
    private ElectronicFenceAdapter mAdapter;
    private ContentRecyclerView recyclerViewElectronic;

    @Override
    protected ElectronicFencePresenter createPresenter() {
        return new ElectronicFencePresenter(this, lifecycleSubject);
    }

    /**
     * Starts this screen through AppActivityManager rather than calling startActivity directly.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, ElectronicFenceActivity.class);
        AppActivityManager.getInstance().goTo(activity, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electronic_fence);
        // initUI must run first, because setListener and initData use the views it binds and the
        // scroll settings it applies.
        initUI();
        setListener();
        initData();
    }


    @Override
    protected void initUI() {
        listResult = new ArrayList<>();
        mScrollLayout = findViewById(R.id.scrollLayoutElectronic);
        tvFenceListManager = findViewById(R.id.tvFenceListManager);
        tvElectronicAdd = findViewById(R.id.tvElectronicAdd);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("电子围栏");
        tv_right = findViewById(R.id.tv_right);
        tv_right.setText("记录");
        recyclerViewElectronic = findViewById(R.id.recyclerViewElectronic);
        // Runs after mScrollLayout is bound and before the list is filled, leaving the panel in
        // its exit state with a transparent background.
        initScroll();

        // Ten empty beans give the adapter ten rows before any data is loaded.
        for (int i = 0; i < 10; i++) {
            listResult.add(new ElectronicFenceBean());
        }
        mAdapter = new ElectronicFenceAdapter(listResult);
        GuiHelper.getInstance().initRecycleView(activity, recyclerViewElectronic, mAdapter);


    }

    @Override
    protected void setListener() {
        super.setListener();
        tvFenceListManager.setOnClickListener(this);
        tvElectronicAdd.setOnClickListener(this);
        tv_right.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Moves the panel from the exit state set in initScroll to the open state once the screen
        // is built.
        mScrollLayout.setToOpen();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each of the three click targets opens its own screen; any other id falls through with
        // nothing done.
        switch (v.getId()) {
            case R.id.tvFenceListManager:
                ElectronicFenceManagerActivity.launch(activity);
                break;
            case R.id.tvElectronicAdd:
                ElectronicFenceAddActivity.launch(activity);
                break;
            case R.id.tv_right:
                ElectronicFenceRecordActivity.launch(activity);
                break;
        }
    }

    /**
     * 初始化侧滑布局
     */
    private void initScroll() {
        //设置滑动最小偏移量
        mScrollLayout.setMinOffset(0);
        //设置滑动最大偏移量
        mScrollLayout.setMaxOffset((int) (DateNow.py(activity) * 0.4));
        //设置滑动退出的距离
        mScrollLayout.setExitOffset(CommonUtils.dip2px(this, 50));
        //设置是否支持退出
        mScrollLayout.setIsSupportExit(true);
        //设置是否支持水平滚动
        mScrollLayout.setAllowHorizontalScroll(true);
        //设置监听函数
        mScrollLayout.setOnScrollChangedListener(mOnScrollChangedListener);
        // The panel starts in the exit state; initData later opens it.
        mScrollLayout.setToExit();
        //设置默认背景透明值
        mScrollLayout.getBackground().setAlpha(0);
    }

    /**
     * Maps scroll progress to background opacity so the backdrop becomes clearer as progress
     * rises.
     */
    private ScrollLayout.OnScrollChangedListener mOnScrollChangedListener = new ScrollLayout.OnScrollChangedListener() {
        @Override
        public void onScrollProgressChanged(float currentProgress) {
            // Negative progress is ignored and leaves the current alpha unchanged.
            if (currentProgress >= 0) {
                // Scales progress to the 0–255 alpha range and clamps it there. For example,
                // progress 0.5 gives 127.5, and the alpha becomes 255 − 127 = 128. Progress 1.2
                // gives 306, which is clamped to 255, so the alpha is 0.
                float percent = 255 * currentProgress;
                if (percent > 255) {
                    percent = 255;
                } else if (percent < 0) {
                    percent = 0;
                }
                // The opacity is inverted, so progress 0 means a fully opaque background (255) and
                // progress 1 means a fully transparent one.
                mScrollLayout.getBackground().setAlpha(255 - (int) percent);
            }
        }

        @Override
        public void onScrollFinished(ScrollLayout.Status currentStatus) {
            if (currentStatus.equals(ScrollLayout.Status.EXIT)) {
            }
        }

        @Override
        public void onChildScroll(int top) {
        }
    };

}
