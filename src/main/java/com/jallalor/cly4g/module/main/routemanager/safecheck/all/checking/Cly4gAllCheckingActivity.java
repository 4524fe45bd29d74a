/*
 * Runs a vehicle scan over the 4G data plugin and shows its results. Shortly after it opens, the
 * screen asks the presenter to start an automatic scan. Each system result that comes back through
 * updateView is filed as faulty if it carries a DTC list, and as normal otherwise. Received
 * results are kept in mFaultList and mNormalList, and two collapsible RecyclerView sections show
 * copies of them. If the scan fails, the user can reconnect, and connectCarSuccess then scans
 * again. checkFinish keeps the record id and turns the bottom button into a report link.
 */
package com.jallalor.cly4g.module.main.routemanager.safecheck.all.checking;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jallalor.bid.activity.set.view.SelfDiagnosisReportActivity;
import com.jallalor.bid.dialog.CommDialogHelper;
import com.jallalor.bid.utils.SharedFileUtils;
import com.jallalor.bid.widget.DragButton;
import com.jallalor.cly.base.BaseActivity;
import com.jallalor.cly.base.JBTApplication;
import com.jallalor.cly.model.OkHttpModel;
import com.jallalor.cly.sdk.bean.carinfo.VehicleListBean;
import com.jallalor.cly.sdk.bean.report.CheckRecord;
import com.jallalor.cly.utils.DialogUtils;
import com.jallalor.cly4g.activity.connectCar.Cly4gConnectCarActivity;
import com.jallalor.cly4g.bean.FaultUnitsBean;
import com.jallalor.cly4g.bean.Tcp604Data;
import com.jallalor.cly4g.bean.Tcp768Data;
import com.jallalor.cly4g.bean.TcpDtcListData;
import com.jallalor.cly4g.module.main.routemanager.safecheck.Cly4gSafeCheckActivity;
import com.jallalor.cly4g.module.main.routemanager.safecheck.clearcode.Cly4gClearCodeActivity;
import com.jallalor.cly4g.module.main.routemanager.safecheck.custom.Cly4gCustomCheckActivity;
import com.jallalor.cly4g.module.main.routemanager.safecheck.dtcdetail.Cly4gDtcDetailActivity;
import com.jallalor.common.utils.DateUtils;
import com.jallalor.common.utils.GsonUtils;
import com.jallalor.common.utils.TextUtils;
import com.jallalor.core.base.AppActivityManager;
import com.jallalor.dcar.check.R;
import com.jallalor.lib.datatransferplugin.DataTransfer4GPlugin;
import com.jallalor.permissionutils.JBTPermissionUtils;
import com.jallalor.permissionutils.listener.PermissionListener;
import com.ruffian.library.widget.RTextView;
import com.ruffian.library.widget.helper.RBaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * description:自动扫描
 */
public class Cly4gAllCheckingActivity extends BaseActivity<ICly4gAllCheckingContract.IPresenter> implements
        ICly4gAllCheckingContract.IView, View.OnClickListener, OnItemClickListener {

    @BindView(R.id.layout_left)
    LinearLayout leftback;
    @BindView(R.id.cly4g_fault_rv)
    RecyclerView mFaultRV;
    @BindView(R.id.cly4g_checking_success_rv)
    RecyclerView mNormalRV;
    @BindView(R.id.cly4g_fault_number_tv)
    TextView mFaultCountTV;
    @BindView(R.id.cly4g_normal_number_tv)
    TextView mNormalCountTV;
    @BindView(R.id.tv_top_title)
    TextView mHeadTitleTV;
    @BindView(R.id.checking_status_iv)
    ImageView mCheckingStatus;
    @BindView(R.id.checking_process_tv)
    TextView mScanProgressTv;
    @BindView(R.id.btn_checking)
    RTextView mNextButton;
    @BindView(R.id.cly4g_animate_bg1)
    ImageView mAnimateBg1;
    @BindView(R.id.cly4g_animate_car)
    ImageView mAnimateBgCar;
    @BindView(R.id.cly4g_animate_bg2)
    ImageView mAnimateRotate;
    @BindView(R.id.error_view)
    LinearLayout mErrorView;
    @BindView(R.id.normal_view)
    LinearLayout mNormalView;
    @BindView(R.id.all_check_fault_status_iv)
    ImageView mFaultStatus;
    @BindView(R.id.all_check_normal_status_iv)
    ImageView mNormalStatus;
    @BindView(R.id.clear_code_imageview)
    DragButton moveImageView;

    private List<Tcp768Data> unCheckDtcs; //未检测的数据
    /**
     * faultDtcs and normalDtcs are the lists the two adapters were built on: they hold a copy of
     * mFaultList and mNormalList while a section is expanded and are emptied when it collapses.
     * The code changes them in place and then notifies the adapter.
     */
    private List<Tcp768Data> faultDtcs; //故障的数据
    private List<Tcp768Data> normalDtcs; //正常的数据
    private List<Tcp768Data> mFaultList; //收到的故障数据
    private List<Tcp768Data> mNormalList; //收到的正常数据

    private Cly4gAllCheckingAdapter normalAdapter;
    private Cly4gAllCheckingAdapter faultAdapter;

    private int mCurrentProgress = 0;
    private int mScanProgressMax = 0;
    private String mType = "2";//检查类型，1：全车检测，2：定制检查
    private String mSn;
    private VehicleListBean mVehicleListBean;
    private CheckRecord mCheckRecord;

    /*
     * 跳转需要标记 ，利用flag 来进行判断
     * */
    private boolean isCheckFinish = false;
    /**
     * Whether each section is expanded. Both start true, so results appear as they arrive, and
     * updateView refreshes only the expanded sections.
     */
    private boolean isShowNormal = true;
    private boolean isShowFault = true;
    private String mVehicleInfoJson;
    private static final int MSG_CONNECT_BLUETOOTH_DELAY = 2;//延迟重新连接车辆

    private static final String SN = "sn";
    private static final String CHECK_TYPE = "check_type";
    private static final String VEHICLE_INFO_JSON = "vehicle_info_json";

    /**
     * initUI and initData both use the bound views, so they run only after the layout is set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cly4g_all_checking);
        initUI();
        initData();
    }

    /**
     * Starts the screen with the device serial, the check type ("1" is a full-vehicle check,
     * anything else is custom), the vehicle JSON and an action code. It uses startActivity, so no
     * result returns to the caller. initData reads only the check type and the vehicle JSON.
     */
    public static void launch(Activity mActivity, String sn,
                              String checkType,
                              String vehicleInfoJson, int code) {
        Intent intent = new Intent(mActivity, Cly4gAllCheckingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(SN, sn);
        bundle.putInt("actionCode", code);
        bundle.putString(CHECK_TYPE, checkType);
        bundle.putString(VEHICLE_INFO_JSON, vehicleInfoJson);
        intent.putExtras(bundle);
        mActivity.startActivity(intent);
    }


    /**
     * Starts the screen for a result with request code 100 and no extras. initData then keeps
     * mType at "2" and leaves mVehicleInfoJson unset, so no vehicle JSON reaches the scan start.
     */
    public static void launch(Activity context) {
        Intent intent = new Intent(context, Cly4gAllCheckingActivity.class);
        context.startActivityForResult(intent, 100);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeMessages(MSG_CONNECT_BLUETOOTH_DELAY);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        mHandler.removeMessages(MSG_CONNECT_BLUETOOTH_DELAY);
        DataTransfer4GPlugin.getInstance().finish();
    }

    /**
     * All five clickable views share onClick, which dispatches on the view id.
     */
    public void initUI() {
        mNextButton.setOnClickListener(this);
        leftback.setOnClickListener(this);
        mErrorView.setOnClickListener(this);
        mNormalView.setOnClickListener(this);
        moveImageView.setOnClickListener(this);
    }

    public void initData() {
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            // If extras exist but hold no check type, the default "1" selects the full-vehicle
            // title. Bundle also returns the default when the stored value is null, so mType is
            // never null after this line.
            mType = bundle.getString(CHECK_TYPE, "1");
            mVehicleInfoJson = bundle.getString(VEHICLE_INFO_JSON);
            if (mType.equals("1")) {
                mHeadTitleTV.setText("全车检测");
            } else {
                mHeadTitleTV.setText("定制检测");
            }
        }
        // The serial used for reconnecting comes from the stored vehicle, not from the "sn" extra.
        mVehicleListBean = SharedFileUtils.getVehicleMessage();
        mSn = mVehicleListBean.getSn();
        faultDtcs = new ArrayList<>();
        normalDtcs = new ArrayList<>();
        unCheckDtcs = new ArrayList<>();
        mNormalList = new ArrayList<>();
        mFaultList = new ArrayList<>();

        // Only the fault list gets an item click listener. onItemClick looks up mFaultList with
        // the clicked position, and this matches because faultDtcs is a copy of mFaultList
        // whenever the section shows rows.
        faultAdapter = new Cly4gAllCheckingAdapter(faultDtcs, -1);
        mFaultRV.setLayoutManager(new LinearLayoutManager(this));
        mFaultRV.setAdapter(faultAdapter);
        faultAdapter.notifyDataSetChanged();
        faultAdapter.setOnItemClickListener(this);

        normalAdapter = new Cly4gAllCheckingAdapter(normalDtcs, 1);
        mNormalRV.setLayoutManager(new LinearLayoutManager(this));
        mNormalRV.setAdapter(normalAdapter);
        normalAdapter.notifyDataSetChanged();

        // Spins the ring image around its own centre, one turn per second, without end;
        // checkFinish clears it.
        RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);//设置动画持续时间
        animation.setFillAfter(true);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        mAnimateRotate.startAnimation(animation);
        // Starts the scan 300 ms later, and only when both the check type and the vehicle JSON are
        // present.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(mType) && !TextUtils.isEmpty(mVehicleInfoJson)) {
                    getIPresenter().startAutoScan(mType, mVehicleInfoJson);
                }
            }
        }, 300);
    }

    /**
     * Built while the activity is constructed, so its messages run on the main thread. Its only
     * message triggers a Bluetooth reconnect for the stored vehicle's serial.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_CONNECT_BLUETOOTH_DELAY:
                    if (mVehicleListBean != null) {
                        getIPresenter().connectBluetooth(mVehicleListBean.getSn(), JBTApplication.getAppContext());
                    }
                    break;
            }
        }
    };

    @Override
    public void startAnim() {

    }

    @Override
    public void stopAnim() {

    }

    @Override
    public void showTipDialog(String msg) {
        showToast(msg);
    }

    @Override
    public void updateView(Tcp768Data data) {
        if (data.getDtcList() == null) {
            mNormalList.add(data);
        } else {
            for (TcpDtcListData dtc : data.getDtcList()) {
                dtc.setTime(DateUtils.stampToDate(System.currentTimeMillis()));
            }
            GsonUtils.toJsonStr(data);
            mFaultList.add(data);
        }
        if (isShowNormal) {
            showNormalData();
        }
        if (isShowFault) {
            showFaultData();
        }
        mFaultCountTV.setText(mFaultList.size() + "个系统");
        mNormalCountTV.setText(mNormalList.size() + "个系统");
        // Any fault switches the headline to the error icon and red tip text at once, before the
        // scan ends.
        if (mFaultList.size() > 0) {
            mCheckingStatus.setImageResource(R.drawable.cly4g_safeheck_error);
            mScanProgressTv.setText(R.string.cbb_have_code_tips);
            mScanProgressTv.setTextColor(getResources().getColor(R.color.color_text_ED3F14));
        }
    }

    @Override
    public void updateUnCheckView(Tcp768Data data) {
        normalDtcs.add(data);
        normalAdapter.notifyDataSetChanged();
        mFaultCountTV.setText(mFaultList.size() + "个系统");
        mNormalCountTV.setText(normalDtcs.size() + "个系统");
    }

    @Override
    public void scanProgress(Tcp604Data data) {

    }

    @Override
    public void scanFailed(String msg) {
        DataTransfer4GPlugin.getInstance().finish();
        DialogUtils.showPromptDialog(getContext(), msg, getString(com.jallalor.ui.R.string.cancel), getString(R.string.check_again),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_NEGATIVE:
                                dialog.dismiss();
                                finish();
                                break;
                            case DialogInterface.BUTTON_POSITIVE:
                                dialog.dismiss();
                                showProgressDialog("", "开始连接车辆");
                                // All four lists are cleared, so the new scan's results do not add
                                // to the old counts.
                                faultDtcs.clear();
                                normalDtcs.clear();
                                mNormalList.clear();
                                mFaultList.clear();
                                faultAdapter.notifyDataSetChanged();
                                normalAdapter.notifyDataSetChanged();
                                getIPresenter().connectBluetooth(mVehicleListBean.getSn(), JBTApplication.getAppContext());
                                break;
                        }
                    }
                });
    }

    @Override
    public void checkFinish(String uuid) {
        DataTransfer4GPlugin.getInstance().finish();
        Log.e("TAG", "检查结束: " + uuid);
        isCheckFinish = true;
        mCheckRecord = new CheckRecord();
        mCheckRecord.setUuid(uuid);

        Log.e("TAG", "checkFinish: " + uuid);
        RBaseHelper helper = mNextButton.getHelper();
        mNextButton.setText(getResources().getString(R.string.cbb_view_test_report));
        mNextButton.setTextColor(getResources().getColor(com.jallalor.msc.R.color.white));
        helper.setBackgroundColorNormal(getResources().getColor(R.color.color_text_ED6E00));

        // The final headline depends only on whether any fault was received.
        if (mFaultList.size() > 0) {
            mCheckingStatus.setImageResource(R.drawable.cly4g_safeheck_error);
            mScanProgressTv.setText(getResources().getString(R.string.cbb_have_code_tips));
            mScanProgressTv.setTextColor(getResources().getColor(R.color.color_text_ED3F14));
        } else {
            mCheckingStatus.setImageResource(R.drawable.cly4g_safeheck_good);
            mScanProgressTv.setText(getResources().getString(R.string.cbb_no_code_tips));
        }

        // Stops the endless rotation and swaps the animation images for the result icon.
        mAnimateRotate.clearAnimation();
        mCheckingStatus.setVisibility(View.VISIBLE);
        mAnimateBg1.setVisibility(View.INVISIBLE);
        mAnimateBgCar.setVisibility(View.INVISIBLE);
        mAnimateRotate.setVisibility(View.INVISIBLE);
    }

    @Override
    public void connectCarSuccess() {
        dismissProgressDialog();
        if (!TextUtils.isEmpty(mVehicleListBean.getSn()) && !TextUtils.isEmpty(mVehicleInfoJson)) {
            getIPresenter().startAutoScan(mType, mVehicleInfoJson);
        } else {
            showToast("车里眼编号或车辆信息为空");
        }
    }

    @Override
    public void connectCarFailed(String msg) {
        dismissProgressDialog();
        showToast(msg);
    }

    @Override
    public void connectCarDelay() {
        // Reconnects after 5000 ms through mHandler; back navigation and onDestroy remove the pending
        // message.
        mHandler.sendEmptyMessageDelayed(MSG_CONNECT_BLUETOOTH_DELAY, 5000);
    }

    @Override
    public ICly4gAllCheckingContract.IPresenter providerPresenter() {
        return new Cly4gAllCheckingPresenter(OkHttpModel.getInstance());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_checking: //完成
                // After checkFinish, the button leads to the report. It first finishes any
                // safe-check, connect-car and custom-check screens still in the activity stack, so
                // leaving the report does not land on them. Before the scan ends, the button just
                // stops the plugin and closes this screen.
                if (isCheckFinish) {
                    List<Activity> actList = AppActivityManager.getInstance().getActs();
                    for (int i = 0; i < actList.size(); i++) {
                        Activity activity = actList.get(i);
                        if (activity instanceof Cly4gSafeCheckActivity) {
                            activity.finish();
                        } else if (activity instanceof Cly4gConnectCarActivity) {
                            activity.finish();
                        } else if (activity instanceof Cly4gCustomCheckActivity) {
                            activity.finish();
                        }
                    }
                    DataTransfer4GPlugin.getInstance().finish();
                    // The report's screen, or the failure dialog, closes this one.
                    gotoCheckReport(mCheckRecord);
                } else {
                    DataTransfer4GPlugin.getInstance().finish();
                    finish();
                }
                break;
            case R.id.normal_view:
                // Each header tap flips its section between showing every received result and
                // showing none, and the arrow icon follows the state.
                isShowNormal = !isShowNormal;
                if (isShowNormal) {
                    showNormalData();
                } else {
                    hideNormalData();
                }
                break;
            case R.id.error_view:
                isShowFault = !isShowFault;
                if (isShowFault) {
                    showFaultData();
                } else {
                    hideFaultData();
                }
                break;
            case R.id.layout_left: //返回按钮
                mHandler.removeMessages(MSG_CONNECT_BLUETOOTH_DELAY);
                DataTransfer4GPlugin.getInstance().finish();
                finish();
                break;
            case R.id.clear_code_imageview: {
                // Hands every faulty system received so far, as JSON, to the clear-code screen.
                // The list is read at tap time, so a tap during the scan sends only the faults
                // found up to then.
                String mFaultJson = GsonUtils.toJsonStr(mFaultList);
                Log.e("TAG", "故障数据: " + mFaultJson);
                Cly4gClearCodeActivity.launch(this, mFaultJson);
                break;
            }
        }
    }

    /**
     * 跳转检测报告
     */
    public void gotoCheckReport(CheckRecord record) {
        // Called only after checkFinish, so the record is set. A uuid of "-1" means the report
        // could not be made: the dialog's left action closes this screen, and its right action
        // does nothing further.
        if (record.getUuid().equals("-1")) {
            CommDialogHelper.builder()
                    .withNoticeWords("生成检测报告失败")
                    .withRightCallBack(() -> {
                    })
                    .withLeftCallBack(this::finish)
                    .build()
                    .showDialog(this);
            return;
        }

        // The report opens only once READ_PHONE_STATE is granted, with request code 40013 and the
        // record, and this screen then closes. If the permission is refused, a toast appears and
        // the screen stays, so the button can be tapped again.
        JBTPermissionUtils.checkPermission(this, new String[]{Manifest.permission.READ_PHONE_STATE},
                new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, String[] permissions) {
                        SelfDiagnosisReportActivity.launch(Cly4gAllCheckingActivity.this
                                , 40013, record);
                        finish();
                    }

                    @Override
                    public void onFailed(int requestCode, String[] permissions) {
                        Toast.makeText(Cly4gAllCheckingActivity.this,
                                getResources().getString(R.string.permiss_no_use)
                                , Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * Replaces the display list with the full received list rather than appending to it, so
     * repeated calls never duplicate rows.
     */
    public void showNormalData() {
        normalDtcs.clear();
        normalDtcs.addAll(mNormalList);
        normalAdapter.notifyDataSetChanged();
        mNormalStatus.setImageResource(R.drawable.cly4g_safecheck_down);
    }

    /**
     * Empties only the display list; mNormalList keeps every result for the count and for a later
     * show.
     */
    public void hideNormalData() {
        normalDtcs.clear();
        normalAdapter.notifyDataSetChanged();
        mNormalStatus.setImageResource(R.drawable.cly4g_safecheck_up);
    }


    /**
     * Follows the same replace-not-append rule as showNormalData, which keeps fault rows aligned
     * with mFaultList for onItemClick.
     */
    public void showFaultData() {
        faultDtcs.clear();
        faultDtcs.addAll(mFaultList);
        faultAdapter.notifyDataSetChanged();
        mFaultStatus.setImageResource(R.drawable.cly4g_safecheck_down);
    }


    /**
     * Clears only the fault display list, which also leaves nothing to click until the section is
     * shown again.
     */
    public void hideFaultData() {
        faultDtcs.clear();
        faultAdapter.notifyDataSetChanged();
        mFaultStatus.setImageResource(R.drawable.cly4g_safecheck_up);
    }


    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        Tcp768Data data = mFaultList.get(position);
        FaultUnitsBean bean = new FaultUnitsBean();
        bean.initWithTcp768Data(data);
        Cly4gDtcDetailActivity.launch(this, GsonUtils.toJsonStr(bean));
    }
}
