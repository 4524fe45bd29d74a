/*
 * Shows the status screen for the vehicle stored in SharedFileUtils: a list of warning messages
 * whose header holds a Baidu map, speed and rpm gauges, live readings, a six-digit mileage counter
 * and the latest trip statistics. initUI builds the list and its HeaderViewHolder. initData and
 * each pull-to-refresh then send three requests through Cly4gDevicePresenter, which answers
 * through the ICly4gDeviceView callbacks here, and those callbacks write into viewHeader. Between
 * onResume and onPause the presenter's schedule runs and the map view gets the matching lifecycle
 * calls. The title's right button unbinds the device, choosing a 4G or 2G request by deviceType; a
 * success posts EventBus tags, sets result code 100 and finishes.
 */
package com.jallalor.cly4g.activity.cly4gDevice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.jallalor.bid.dialog.CommDialogHelper;
import com.jallalor.bid.helper.GuiHelper;
import com.jallalor.bid.helper.image.ImageLoader;
import com.jallalor.bid.helper.refresh.JbtRefreshLayout;
import com.jallalor.bid.share.BaiduInfo;
import com.jallalor.bid.share.DateNow;
import com.jallalor.bid.utils.Config;
import com.jallalor.bid.utils.SharedFileUtils;
import com.jallalor.bid.widget.DashboardView2;
import com.jallalor.cly.module.main.carcondition.CarconditionActivity;
import com.jallalor.cly.module.main.safecheck.SafeCheckActivity;
import com.jallalor.cly.sdk.bean.carinfo.VehicleListBean;
import com.jallalor.cly.sdk.bean.cly.ClyWarningBean;
import com.jallalor.cly.sdk.bean.cly.SystemUpdateBean;
import com.jallalor.cly.sdk.bean.cly.TrackInfoRealTime;
import com.jallalor.cly.sdk.bean.set.CallBackDataBean;
import com.jallalor.cly.sdk.utils.StringFormatUtils;
import com.jallalor.cly.utils.BindUtils;
import com.jallalor.cly.utils.ConvertUtils;
import com.jallalor.cly4g.activity.connectCar.Cly4gConnectCarActivity;
import com.jallalor.cly4g.activity.electronic.view.ElectronicFenceActivity;
import com.jallalor.cly4g.adapter.ClyWarningReminderAdapter;
import com.jallalor.cly4g.base.Cly4gBaseMVPActivity;
import com.jallalor.cly4g.bean.RspTravelCycleStatistics;
import com.jallalor.cly4g.bean.RspVehicleInfo;
import com.jallalor.cly4g.bean.TravelCycleStatistics;
import com.jallalor.cly4g.dialog.QuestionsDialog;
import com.jallalor.cly4g.module.main.carlocation.Cly4gCarLocationActivity;
import com.jallalor.cly4g.module.main.routemanager.carcondition.Cly4gCarconditionActivity;
import com.jallalor.cly4g.module.main.routemanager.rankings.Cly4gRankingsActivity;
import com.jallalor.cly4g.module.main.routemanager.record.Cly4GRouteRecordActivity;
import com.jallalor.cly4g.module.main.routemanager.safecheck.Cly4gSafeCheckActivity;
import com.jallalor.common.eventbus.EventTag;
import com.jallalor.common.utils.TextUtils;
import com.jallalor.dcar.check.R;
import com.jallalor.lib.datatransferplugin.vcidevice.utils.PinUtil;
import com.jallalor.mds.sdk.common.utils.ClickState;
import com.ruffian.library.widget.RConstraintLayout;
import com.ruffian.library.widget.RLinearLayout;
import com.ruffian.library.widget.RTextView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 车里眼设备信息
 */
public class Cly4gDeviceNewActivity extends Cly4gBaseMVPActivity<Cly4gDevicePresenter> implements ICly4gDeviceView {
    /**
     * Vehicle read from SharedFileUtils in initUI and read again before each navigation and
     * unbind. Every request method sends nothing and shows a toast while it is null.
     */
    private VehicleListBean vehicleListBean;
    /**
     * Shortcut buttons in the activity layout itself, outside the scrolling list. They go through
     * onClick, while the header's own copies use throttleOnClickListener.
     */
    private TextView tvMainCarLocationM, tvMainUpSpeedM, tvMainCarRecordM, tvMainCarManagerM, tvMainCheckSafeM;
    private QuestionsDialog mUnbindTipsDialog;
    /**
     * Last plotted car position after the DateNow.jiupian conversion; only showCarLocation sets
     * it.
     */
    private LatLng carLatLng;
    private RecyclerView recyclerView;
    private ClyWarningReminderAdapter mAdapter;
    private JbtRefreshLayout refreshLayout;
    /**
     * Backing list shared with mAdapter. getMessageListResult replaces its contents in place, so
     * the adapter keeps the same list object.
     */
    private List<ClyWarningBean> listResult;
    private BaiduMap baiduMap;
    /**
     * Holder for the header inflated in initUI. The adapter does not create or recycle it, so its
     * fields stay valid for the life of the activity.
     */
    private HeaderViewHolder viewHeader;

    /**
     * 24 × 3600 × 1000 = 86,400,000 ms. The 24L literal keeps the product in long arithmetic.
     */
    private static final long DAY_MILLI_TIME = 24L * 3600 * 1000;
    private TextView mTvTopRight;
    private RLinearLayout linearItemDeviceNewM;

    /**
     * Request code 100 matches the result code set on a successful unbind, so the caller sees 100
     * for both.
     */
    public static void launch(Activity activity) {
        activity.startActivityForResult(new Intent(activity, Cly4gDeviceNewActivity.class), 100);
    }


    @Override
    protected Cly4gDevicePresenter createPresenter() {
        // lifecycleSubject comes from the base activity; the presenter gets this view to call back
        // into.
        return new Cly4gDevicePresenter(this, lifecycleSubject);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is the title-bar layout; the list header is inflated separately in
        // initUI.
        setContentView(R.layout.include_top_title_new);
        // initUI must run before initData, because it loads vehicleListBean, which every request
        // needs.
        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        setLeftBackListener(this);
        initStatusBar(R.color.color_text_f97805);
        listResult = new ArrayList<>();
        mTvTopRight = findViewById(R.id.tv_top_right);
        linearItemDeviceNewM = findViewById(R.id.linearItemDeviceNewM);
        // This id comes from the com.jallalor.ui R class, not the app's own R.
        refreshLayout = findViewById(com.jallalor.ui.R.id.refreshLayout);
        // Only pull-to-refresh is used, so the list is never paged.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnMultiPurposeListener(mSimpleMultiPurposeListener);
        tvMainCarLocationM = findViewById(R.id.tvMainCarLocationM);
        tvMainCarRecordM = findViewById(R.id.tvMainCarRecordM);
        tvMainCarManagerM = findViewById(R.id.tvMainCarManagerM);
        tvMainCheckSafeM = findViewById(R.id.tvMainCheckSafeM);
        tvMainUpSpeedM = findViewById(R.id.tvMainUpSpeedM);
        tvMainCarLocationM.setOnClickListener(this);
        tvMainUpSpeedM.setOnClickListener(this);
        tvMainCarRecordM.setOnClickListener(this);
        tvMainCarManagerM.setOnClickListener(this);
        tvMainCheckSafeM.setOnClickListener(this);
        mTvTopRight.setOnClickListener(this);
        mTvTopRight.setText("解绑");
        mTvTopRight.setVisibility(View.VISIBLE);
        setTitle("车里眼", R.color.white_1);
        recyclerView = findViewById(R.id.pullRefreshMainTain);
        // The listener sums dy into scrollDistance and shows linearItemDeviceNewM only once the
        // list has moved more than 98 dp down. For example, on a density-1 screen, scrolls of 60
        // and 50 px total 110 and show it; scrolling back 20 px gives 90 and hides it again.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Running offset that changes only by the dy values passed to onScrolled.
            int scrollDistance = 0;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollDistance += dy;
                if (scrollDistance <= DateNow.dip2px(activity, 98)) {
                    linearItemDeviceNewM.setVisibility(View.GONE);
                } else {
                    linearItemDeviceNewM.setVisibility(View.VISIBLE);
                }
            }
        });
        mAdapter = new ClyWarningReminderAdapter(R.layout.item_cly_warning_reminder, listResult);
        // The header is inflated with a null parent, so this call does not apply the layout params
        // of its root element.
        View view = LayoutInflater.from(activity).inflate(R.layout.activity_cly4g_device_info_new, null);
        // Must be read before updateVehicleInfo below, which returns early on null.
        vehicleListBean= SharedFileUtils.getVehicleMessage();
        viewHeader = new HeaderViewHolder(view);
        updateVehicleInfo();
        // baiduMap comes from the header's map view, so viewHeader must exist first; initMap and
        // showCarLocation both use it.
        baiduMap = viewHeader.mapViewCly.getMap();
        initMap();
        // The header is added before initRecycleView attaches the adapter to the list.
        mAdapter.addHeaderView(view);
        GuiHelper.getInstance().initRecycleView(activity, recyclerView, mAdapter);
    }

    @Override
    protected void initData() {
        // Three separate requests whose replies arrive in separate callbacks, in no fixed order.
        requestMessageList();
        requestSystemUpdate();
        requestStatisticLatest();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view gets resume, pause and destroy in step with the activity, as Baidu map
        // views require.
        if (viewHeader.mapViewCly != null) {
            viewHeader.mapViewCly.onResume();
        }
        // The presenter's schedule runs only while the screen is resumed; onPause stops it.
        mvpPresenter.startSchedule();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (viewHeader.mapViewCly != null) {
            viewHeader.mapViewCly.onPause();
        }
        mvpPresenter.stopSchedule();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (viewHeader.mapViewCly != null) {
            viewHeader.mapViewCly.onDestroy();
        }
    }

    @Override
    public void getCarInfoSuccess(RspVehicleInfo rspVehicleInfo) {
        // The returned vehicle info is not shown here; only the loading indicator is hidden.
        hideLoading();
    }

    @Override
    public void getCarInfoFail(String msg) {
        hideLoading();
        showToast(msg);
    }

    @Override
    public void onClick(View v) {
        // Only a return value of 1 lets the click through; any other value from
        // ClickState.clickState(v, 1000) drops it.
        if (ClickState.clickState(v, 1000) != 1) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_top_right:
                showUnbindTips();
                break;
            case R.id.layout_left:
                // Back from the title bar posts the same vehicleDefInfoUpdate tag as onBackPressed
                // before finishing.
                EventBus.getDefault().post(EventTag.build("vehicleDefInfoUpdate", null));
                finish();
                break;
            case R.id.tvMainCarLocationM:
                Cly4gCarLocationActivity.launch(activity);
                break;
            case R.id.tvMainUpSpeedM:
                ElectronicFenceActivity.launch(activity);
                break;
            case R.id.tvMainCarManagerM:
                gotoRouteManage();
                break;
            case R.id.tvMainCarRecordM:
                gotoCarConditionRecord();
                break;
            case R.id.tvMainCheckSafeM:
                gotoSafetyCheck();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Posts the tag after the default back handling, and finish is then called explicitly as
        // well.
        EventBus.getDefault().post(EventTag.build("vehicleDefInfoUpdate", null));
        finish();
    }

    /**
     * Header buttons use this listener. It throttles through the shared static Config.LastClick,
     * so a click within 1000 ms of the last one accepted here, or of any other code that writes
     * Config.LastClick, is ignored.
     */
    private View.OnClickListener throttleOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (System.currentTimeMillis() - Config.LastClick <= 1000) {
                return;
            }
            Config.LastClick = System.currentTimeMillis();
            switch (v.getId()) {
                case R.id.layout_car_band:
                    // The update banner asks for confirmation, then opens Cly4gConnectCarActivity
                    // with the sn, the pin derived from it, vehicleNum, carSequence and false.
                    CommDialogHelper.builder()
                            .withLeftWords("取消")
                            .withLeftWordsColor(R.color.color_text_little_66666)
                            .withRightWords("确定")
                            .withRightWordsColor(R.color.company_color)
                            .withTitleWords("温馨提示")
                            .withNoticeWords("发现当前车辆系统有更新，是否开始？ 更新过程预计3～5分钟")
                            .withRightCallBack(new CommDialogHelper.OnRightClickWithResultMoreListener<CallBackDataBean>() {
                                @Override
                                public void onRightClickListener( CallBackDataBean callBackDataBean) {
                                    // vehicleListBean is checked when the right button is pressed,
                                    // not when the dialog is built.
                                    if (vehicleListBean != null) {
                                        Cly4gConnectCarActivity.launch(activity, vehicleListBean.getSn(),
                                                PinUtil.parsePin(vehicleListBean.getSn()),
                                                vehicleListBean.getVehicleNum(),
                                                vehicleListBean.getCarSequence(),
                                                false);
                                    } else {
                                        ToastUtil.toastLongMessage("未加载到车辆信息");
                                    }
                                }
                            }).build()
                            .showDialog(activity);


                    break;
                case R.id.tvMainCarLocation:
                    Cly4gCarLocationActivity.launch(activity);
                    break;
                case R.id.tvMainCarRecord:
                    gotoCarConditionRecord();
                    break;
                case R.id.tvMainCarManager:
                  gotoRouteManage();
                    break;
                case R.id.tvMainUpSpeed:
                    ElectronicFenceActivity.launch(activity);
                    break;
                // The fault-count badge leads to the same safety-check screen as tvMainCheckSafe.
                case R.id.tvSystemCountError:
                case R.id.tvMainCheckSafe:
                    gotoSafetyCheck();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Pull-to-refresh repeats the three requests of initData; getMessageListResult ends the
     * refresh animation.
     */
    private SimpleMultiPurposeListener mSimpleMultiPurposeListener = new SimpleMultiPurposeListener() {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            super.onRefresh(refreshLayout);
            requestMessageList();
            requestSystemUpdate();
            requestStatisticLatest();
        }

        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            super.onLoadMore(refreshLayout);
        }
    };

    //前往安全检测
    public void gotoSafetyCheck() {
        // Reads the stored vehicle again so its current deviceType decides the screen: 2 opens the
        // 4G screen, and any other value opens SafeCheckActivity.
        vehicleListBean= SharedFileUtils.getVehicleMessage();
        if (vehicleListBean.getDeviceType() == 2) {
            Intent intent = new Intent(activity, Cly4gSafeCheckActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(activity, SafeCheckActivity.class);
            startActivity(intent);
        }
    }

    //前往排行榜
    public void gotoRankings() {
        Intent intent = new Intent(activity, Cly4gRankingsActivity.class);
        startActivity(intent);
    }

    //前往路线管理
    public void gotoRouteManage() {
        Cly4GRouteRecordActivity.launch(activity);
    }

    //前往车况记录
    public void gotoCarConditionRecord() {
        // Same deviceType 2 split as gotoSafetyCheck, between the two car-condition screens.
        vehicleListBean = SharedFileUtils.getVehicleMessage();
        if (vehicleListBean.getDeviceType() == 2) {
            Intent intent = new Intent(activity, Cly4gCarconditionActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(activity, CarconditionActivity.class);
            startActivity(intent);
        }
    }

    private void showUnbindTips() {
        // The dialog is kept in mUnbindTipsDialog so that both button lambdas can dismiss it.
        mUnbindTipsDialog = new QuestionsDialog.Builder(this)
                .setTitle("提示")
                .setMessageTwo("是否解绑设备？")
                .setCancelButton("否", (dialog, which) -> mUnbindTipsDialog.dismiss())
                .setSureButton("是的", (dialog, which) -> {
                    mUnbindTipsDialog.dismiss();
                    showLoading("正在解绑设备...");
                    // Reads the vehicle again just before building the request.
                    vehicleListBean = SharedFileUtils.getVehicleMessage();
                    // deviceType 2 sends binding.remove with the pin parsed from the sn and
                    // carSequence. Other types send service 113 with the user name, sn and frame
                    // number.
                    if (vehicleListBean.getDeviceType() == 2) {
                        WeakHashMap<String, Object> params = new WeakHashMap<>();
                        params.put("method", "binding.remove");
                        params.put("checkCode", PinUtil.parsePin(vehicleListBean.getSn()));
                        params.put("carSequence", vehicleListBean.getCarSequence());
                        // Inside the lambda, this is the activity, which receives
                        // unbindCly4gDeviceSuccess or unbindCly4gDeviceFail.
                        mvpPresenter.unbindCly4gDevice(params, this);
                    } else {
                        WeakHashMap<String, Object> params = new WeakHashMap<>(2);
                        params.put("SERVICE", "113");
                        params.put("USER", SharedFileUtils.getInstance(activity).getUserName());
                        params.put("SN", vehicleListBean.getSn());
                        params.put("VIN", vehicleListBean.getFrameNumber());
                        mvpPresenter.unbindCly2gDevice(params, this);
                    }
                })
                .create();
        mUnbindTipsDialog.show();
    }


    @Override
    public void unbindCly4gDeviceSuccess() {
        hideLoading();
        // Both tags go to the default EventBus for subscribers elsewhere. Result 100 is then
        // returned to the launcher, matching the request code in launch.
        EventBus.getDefault().post(EventTag.build("vehicleDefInfoUpdate", null));
        EventBus.getDefault().post(EventTag.build("unboundReFresh", ""));
        showToast("成功解绑");
        setResult(100, getIntent());
        finish();
    }

    @Override
    public void unbindCly4gDeviceFail(String msg) {
        hideLoading();
        showToast(msg);
    }

    @Override
    public void unbindCly2gDeviceSuccess() {
        // Same steps as the 4G success path, so the caller cannot tell which path was taken.
        hideLoading();
        EventBus.getDefault().post(EventTag.build("vehicleDefInfoUpdate", null));
        EventBus.getDefault().post(EventTag.build("unboundReFresh", ""));
        showToast("成功解绑");
        setResult(100, getIntent());
        finish();
    }

    @Override
    public void unbindCly2gDeviceFail(String msg) {
        hideLoading();
        showToast(msg);
    }

    @Override
    public void requestMessageList() {
        if (vehicleListBean != null) {
            WeakHashMap<String, Object> params = new WeakHashMap<>(4);
            // carSequence selects the vehicle whose latest messages are listed.
            params.put("method", "message.latest.list");
            params.put("carSequence", vehicleListBean.getCarSequence());
            mvpPresenter.getMessageList(params, this);
        } else {
            ToastUtil.toastLongMessage("未获取到车辆信息");
        }
    }

    @Override
    public void getMessageListResult(boolean success, String msg, List<ClyWarningBean> result) {
        // The refresh animation ends on every reply, whether or not it succeeded.
        refreshLayout.finishRefresh();
        if (success) {
            // A null or empty result keeps the current items; only a non-empty result replaces
            // them.
            if (result != null && result.size() != 0) {
                listResult.clear();
                listResult.addAll(result);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void requestRealTimeTotalData() {
        if (vehicleListBean != null) {
            // Location and data-flow requests share the same carSequence and go to the presenter
            // in one call.
            WeakHashMap<String, Object> trackParams = new WeakHashMap<>(2);
            trackParams.put("method", "state.location.get");
            trackParams.put("carSequence", vehicleListBean.getCarSequence());
            WeakHashMap<String, Object> statisticParams = new WeakHashMap<>(2);
            statisticParams.put("method", "state.dataFlow.get");
            statisticParams.put("carSequence", vehicleListBean.getCarSequence());
            mvpPresenter.getStatisticTotalData(trackParams, statisticParams, this);
        } else {
            ToastUtil.toastLongMessage("未获取到车辆信息");
        }
    }


    @Override
    public void getRealTimeDataTrackResult(boolean success, String msg, TrackInfoRealTime result) {
        // A failure leaves the header as it is; a successful null result resets it to placeholders
        // in initRealTimeData.
        if (success) {
            initRealTimeData(result);
        }
    }

    //请求系统是否有更新
    @Override
    public void requestSystemUpdate() {
        if (vehicleListBean != null) {
            WeakHashMap<String, Object> params = new WeakHashMap<>(2);
            params.put("method", "binding.status.get");
            params.put("carSequence", vehicleListBean.getCarSequence());
            // The check code is derived from the sn by PinUtil.parsePin, as in the 4G unbind
            // request.
            params.put("checkCode", PinUtil.parsePin(vehicleListBean.getSn()));
            mvpPresenter.getSystemUpdate(params, this);
        } else {
            ToastUtil.toastLongMessage("未获取到车辆信息");
        }
    }

    @Override
    public void getSystemUpdateResult(boolean success, String msg, SystemUpdateBean systemUpdateBean) {
        // The banner shows when either flag is set. When both are set, the mismatch text is
        // written last and wins: needReDetect=true with consistency=true shows the model-mismatch
        // message.
        if (systemUpdateBean != null) {
            if (systemUpdateBean.isNeedReDetect() || systemUpdateBean.isConsistency()) {
                viewHeader.layout_car_band.setVisibility(View.VISIBLE);
                if (systemUpdateBean.isNeedReDetect()) {
                    viewHeader.tv_car_band.setText("系统有更新，需要重新识别！");
                }
                if (systemUpdateBean.isConsistency()) {
                    viewHeader.tv_car_band.setText("识别车型与当前的车型不一致，需要重新识别！");
                }
            } else {
                viewHeader.layout_car_band.setVisibility(View.GONE);
            }
        } else {
            viewHeader.layout_car_band.setVisibility(View.GONE);
        }
    }

    //请求最近一次行程统计数据
    @Override
    public void requestStatisticLatest() {
        if (vehicleListBean != null) {
            WeakHashMap<String, Object> params = new WeakHashMap<>(2);
            params.put("method", "statistic.latest.get");
            params.put("carSequence", vehicleListBean.getCarSequence());
            mvpPresenter.getStatisticLatest(params, this);
        } else {
            ToastUtil.toastLongMessage("未获取到车辆信息");
        }
    }

    @Override
    public void getStatisticLatestResult(boolean success, String msg, RspTravelCycleStatistics travelCycleStatistics) {
        if (success) {
            // getData may be null, in which case initStatisticLatest shows placeholders.
            initStatisticLatest(travelCycleStatistics.getData());
        }
    }

    //请求全部实时数据
    @Override
    public void getAllRealTimeData() {
        if (vehicleListBean != null) {
            WeakHashMap<String, Object> params = new WeakHashMap<>(2);
            params.put("method", "state.all.get");
            params.put("carSequence", vehicleListBean.getCarSequence());
            mvpPresenter.getAllRealTimeData(params, this);
        } else {
            ToastUtil.toastLongMessage("未获取到车辆信息");
        }
    }


    /**
     * 初始化车脉实时数据
     *
     * @param result
     */
    private void initRealTimeData(TrackInfoRealTime result) {
        // A null reading resets every live field to placeholders, sets the counter to zeros, and
        // hides the update banner and the fault badge.
        if (result == null) {
            viewHeader.tvClyCoolantValue.setText("--");
            viewHeader.tvClyVoltgeValue.setText("--");
            viewHeader.tvClyDrvingMilesValue.setText("--");
            viewHeader.tvClyRemainOilValue.setText("--");
            viewHeader.dashBoardViewSpeed.udDataSpeed(0);
            viewHeader.dashBoardViewTurnSpeed.udDataSpeed(0);
            viewHeader.tvMile6.setText("0");
            viewHeader.tvMile5.setText("0");
            viewHeader.tvMile4.setText("0");
            viewHeader.tvMile3.setText("0");
            viewHeader.tvMile2.setText("0");
            viewHeader.tvMile1.setText("0");
            viewHeader.layout_car_band.setVisibility(View.GONE);
            viewHeader.tvSystemCountError.setVisibility(View.GONE);
        } else {
            if (result.getCurrentSpeed() == 0) {
                viewHeader.dashBoardViewSpeed.udDataSpeed(0);
            } else {
                // The cast drops the fraction, so 63.9 km/h shows as 63.
                viewHeader.dashBoardViewSpeed.udDataSpeed((int) result.getCurrentSpeed());
            }

            // The rpm is cast the same way, with no zero case: 2450.7 shows as 2450.
            viewHeader.dashBoardViewTurnSpeed.udDataSpeed((int) result.getCurrentRotateSpeed());
            // A zero coolant value shows "--℃"; other values go through defaultValueFormat with
            // the unit.
            if (result.getCoolantTemperature() == 0) {
                viewHeader.tvClyCoolantValue.setText("--℃");
            } else {
                viewHeader.tvClyCoolantValue.setText(StringFormatUtils.defaultValueFormat(result.getCoolantTemperature() + "", "--", "℃"));
            }

            viewHeader.tvClyVoltgeValue.setText(StringFormatUtils.defaultValueFormat(result.getVoltage(), "--", "V"));
            // The text is parsed and truncated, so "123.8" shows as 123 km. An empty value leaves
            // the previous text, and non-numeric text makes Double.parseDouble throw
            // NumberFormatException.
            if (!TextUtils.isEmpty(result.getEnduranceMileage())) {
                double enduranceMileage = Double.parseDouble(result.getEnduranceMileage());
                int enduranceMileageInt = (int) enduranceMileage;
                viewHeader.tvClyDrvingMilesValue.setText(StringFormatUtils.defaultValueFormat(String.format("%s", enduranceMileageInt), "--", "km"));
            }

            viewHeader.tvClyRemainOilValue.setText(StringFormatUtils.defaultValueFormat(result.getOilRemain(), "--", "L"));
            // INVISIBLE hides the online tag but keeps its space in the layout.
            viewHeader.tv_cly_type.setVisibility(result.isOnline() ? View.VISIBLE : View.INVISIBLE);
            // The car is plotted only when both coordinates are present. showCarLocation also
            // skips zeros.
            if (!TextUtils.isEmpty(result.getLatitude()) && !TextUtils.isEmpty(result.getLongitude())) {
                showCarLocation(Double.parseDouble(result.getLatitude()), Double.parseDouble(result.getLongitude()));
            }

            // A zero count hides the badge; otherwise the badge shows the count, for example 3.
            if (result.getFaultCodeCount() == 0) {
                viewHeader.tvSystemCountError.setVisibility(View.GONE);
            } else {
                viewHeader.tvSystemCountError.setVisibility(View.VISIBLE);
                viewHeader.tvSystemCountError.setText(String.valueOf(result.getFaultCodeCount()));
            }
            // Feeds the odometer text into the six-digit counter.
            showTrackTotalMileage(result.getTotalMileage());
        }
    }

    //显示最近一次行程统计数据
    private void initStatisticLatest(TravelCycleStatistics result) {
        // A null result shows "--" in each figure, while tvCarShowTime keeps its previous text.
        if (result == null) {
            viewHeader.tvCarUpSpeed.setText("--");
            viewHeader.tvCarShowDownSpeed.setText("--");
            viewHeader.tvCarMaxTurnSpeed.setText("--");
            viewHeader.tvCarMaxSpeed.setText("--");
            viewHeader.tvCarIdleSpeed.setText("--");
            viewHeader.tvHundredMilesOil.setText("--");
            viewHeader.tvCarMileage.setText("--");
            viewHeader.tvCarAverageSpeed.setText("--");
        } else {
            // Counts are cast to int before formatting, so 4.0 shows as 4.
            viewHeader.tvCarUpSpeed.setText(StringFormatUtils.defaultValueFormat((int) result.getSpeedUp() + "", "--", "次"));
            viewHeader.tvCarShowDownSpeed.setText(StringFormatUtils.defaultValueFormat((int) result.getSpeedDown() + "", "--", "次"));
            viewHeader.tvCarMaxTurnSpeed.setText(StringFormatUtils.defaultValueFormat((int) result.getMaxRpm() + "", "--", "RPM"));
            viewHeader.tvCarMaxSpeed.setText(StringFormatUtils.defaultValueFormat(result.getMaxSpeed() + "", "--", "km/h"));
            // A negative idling time is clamped to 0 before conversion, so -5 is formatted as 0
            // seconds.
            viewHeader.tvCarIdleSpeed.setText(StringFormatUtils.defaultValueFormat(ConvertUtils.secondToTimeStr((int) Math.max(result.getIdlingTime(), 0L)), "--"));
            // Fuel use is scaled to two decimals by ConvertUtils.doubleScale.
            viewHeader.tvHundredMilesOil.setText(StringFormatUtils.defaultValueFormat(String.format("%s", ConvertUtils.doubleScale(result.getFuelConsume100(), 2)), "--", "L"));
            viewHeader.tvCarMileage.setText(StringFormatUtils.defaultValueFormat(result.getMileage() + "", "--", "km"));
            viewHeader.tvCarAverageSpeed.setText(StringFormatUtils.defaultValueFormat(String.format("%s", ConvertUtils.doubleScale(result.getAvgSpeed(), 2)), "--", "km/h"));
            // An empty begin or end time shows as nothing on its side of the separator.
            viewHeader.tvCarShowTime.setText("统计时间:  " + (TextUtils.isEmpty(result.getBeginTime()) ? "" : result.getBeginTime()) + "  -  " + (TextUtils.isEmpty(result.getEndTime()) ? "" : result.getEndTime()));
        }
    }

    //显示行驶里程数据
    private void showTrackTotalMileage(String totalMileage) {
        // An empty value sets all six digits to 0.
        if (TextUtils.isEmpty(totalMileage)) {
            viewHeader.tvMile6.setText("0");
            viewHeader.tvMile5.setText("0");
            viewHeader.tvMile4.setText("0");
            viewHeader.tvMile3.setText("0");
            viewHeader.tvMile2.setText("0");
            viewHeader.tvMile1.setText("0");
            return;
        }
        // The fraction is dropped before splitting into digits: "123456.7" becomes "123456".
        if (totalMileage.contains(".")) {
            totalMileage = totalMileage.split("\\.")[0];

        }
        // Digits are filled from the right. "1234" gives tvMile1=4, tvMile2=3, tvMile3=2,
        // tvMile4=1, and 0 in tvMile5 and tvMile6. Text longer than six digits shows only its last
        // six: "1234567" shows 234567.
        char[] mChars = totalMileage.toCharArray();
        // Text such as ".5" leaves an empty integer part, and this return keeps the previously
        // shown digits.
        if (mChars.length == 0) {
            return;
        }
        int charLen = mChars.length;
        viewHeader.tvMile1.setText((charLen - 1 < 0) ? "0" : mChars[charLen - 1] + "");
        viewHeader.tvMile2.setText((charLen - 2 < 0) ? "0" : mChars[charLen - 2] + "");
        viewHeader.tvMile3.setText((charLen - 3 < 0) ? "0" : mChars[charLen - 3] + "");
        viewHeader.tvMile4.setText((charLen - 4 < 0) ? "0" : mChars[charLen - 4] + "");
        viewHeader.tvMile5.setText((charLen - 5 < 0) ? "0" : mChars[charLen - 5] + "");
        viewHeader.tvMile6.setText((charLen - 6 < 0) ? "0" : mChars[charLen - 6] + "");
    }

    //显示车辆位置
    public void showCarLocation(double lat, double lng) {
        // A zero in either coordinate is ignored, so no marker is drawn at 0.
        if (lat == 0 || lng == 0) {
            return;
        }
        // The raw coordinate passes through DateNow.jiupian, and the converted value is what gets
        // stored, plotted and centred.
        carLatLng = DateNow.jiupian(new LatLng(lat, lng));
        // Clearing first keeps exactly one circle and one marker on the map.
        baiduMap.clear();
        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.ic_car);
        // Alpha 50 of 255 keeps the circle translucent over the map.
        CircleOptions circleOptions = new CircleOptions().fillColor(Color.argb(50, 235, 103, 0)).center(carLatLng).radius(1400);
        baiduMap.addOverlay(circleOptions);

        // yOffset 75 shifts the icon from the position, and zIndex 75 sets its stacking order
        // among overlays.
        MarkerOptions markerOptions = new MarkerOptions().icon(icon).yOffset(75).zIndex(75).position(carLatLng);
        baiduMap.addOverlay(markerOptions);
        setPosition(carLatLng);
        // Saves the position under 1, the same argument initMap passes to
        // BaiduInfo.getStartCenter.
        BaiduInfo.setStartCenter(activity, 1, carLatLng);
    }

    public void setPosition(LatLng latLng) {
        Point centerPoint = new Point();
        // The car is placed at half of DateNow.px(activity) across and 260 dp down. For example,
        // 1080 / 2 = 540 px across.
        centerPoint.x = DateNow.px(activity) / 2;
        centerPoint.y = (int) DateNow.dip2px(activity, 260);
        MapStatus mMapStatus = new MapStatus.Builder()
                .targetScreen(centerPoint)
                .target(latLng)
                .build();

        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        baiduMap.setMapStatus(mMapStatusUpdate);
    }


    private void initMap() {
        // Each map step is guarded separately, so a missing view or map only skips its own steps.
        if (viewHeader.mapViewCly != null) {
            viewHeader.mapViewCly.showZoomControls(false);
        }
        if (baiduMap != null) {
            baiduMap.setTrafficEnabled(true);
        }
        if (baiduMap != null) {
            baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        }
        if (viewHeader.mapViewCly != null) {
            viewHeader.mapViewCly.removeViewAt(1);
        }
        // Sets the zoom level to 14, then applies the saved start centre stored under 1.
        BaiduInfo.setPercent(baiduMap, 14F);
        BaiduInfo.getStartCenter(baiduMap, activity, 1);
    }

    /**
     * Header holder built by hand in initUI. Its click listeners, gauge ranges and
     * BindUtils.IStartAble callbacks all go back to the enclosing activity.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder implements BindUtils.IStartAble {

        @BindView(R.id.tvMainCarLocation)
        TextView tvMainCarLocation;
        @BindView(R.id.tvMainCarRecord)
        TextView tvMainCarRecord;
        @BindView(R.id.tvMainCarManager)
        TextView tvMainCarManager;
        @BindView(R.id.tvMainCheckSafe)
        TextView tvMainCheckSafe;
        @BindView(R.id.tvMainUpSpeed)
        TextView tvMainUpSpeed;
        @BindView(R.id.tv_car_band)
        TextView tv_car_band;
        @BindView(R.id.layout_car_band)
        RConstraintLayout layout_car_band;
        @BindView(R.id.mapViewCly)
        TextureMapView mapViewCly;
        @BindView(R.id.tvClyCoolantValue)
        TextView tvClyCoolantValue;
        @BindView(R.id.tvClyVoltgeValue)
        TextView tvClyVoltgeValue;
        @BindView(R.id.tvClyDrvingMilesValue)
        TextView tvClyDrvingMilesValue;
        @BindView(R.id.tvClyRemainOilValue)
        TextView tvClyRemainOilValue;
        @BindView(R.id.tvCarUpSpeed)
        TextView tvCarUpSpeed;
        @BindView(R.id.tvCarShowDownSpeed)
        TextView tvCarShowDownSpeed;
        @BindView(R.id.tvCarMaxTurnSpeed)
        TextView tvCarMaxTurnSpeed;
        @BindView(R.id.tvCarMaxSpeed)
        TextView tvCarMaxSpeed;
        @BindView(R.id.tvCarIdleSpeed)
        TextView tvCarIdleSpeed;
        @BindView(R.id.tvHundredMilesOil)
        TextView tvHundredMilesOil;
        @BindView(R.id.tvCarMileage)
        TextView tvCarMileage;
        @BindView(R.id.tvCarAverageSpeed)
        TextView tvCarAverageSpeed;
        @BindView(R.id.tvCarShowTime)
        TextView tvCarShowTime;
        @BindView(R.id.tvMile6)
        TextView tvMile6;
        @BindView(R.id.tvMile5)
        TextView tvMile5;
        @BindView(R.id.tvMile4)
        TextView tvMile4;
        @BindView(R.id.tvMile3)
        TextView tvMile3;
        @BindView(R.id.tvMile2)
        TextView tvMile2;
        @BindView(R.id.tvMile1)
        TextView tvMile1;

        @BindView(R.id.dashBoardViewSpeed)
        DashboardView2 dashBoardViewSpeed;
        @BindView(R.id.dashBoardViewTurnSpeed)
        DashboardView2 dashBoardViewTurnSpeed;
        @BindView(R.id.tv_cly_type)
        RTextView tv_cly_type;
        @BindView(R.id.tv_cly)
        TextView tv_cly;
        @BindView(R.id.image_device)
        ImageView image_device;
        @BindView(R.id.tvSystemCountError)
        TextView tvSystemCountError;
        @BindView(R.id.tv_bind_time)
        TextView tv_bind_time;

        private HeaderViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields. The returned Unbinder is not kept, so the fields stay
            // set for the holder's life.
            ButterKnife.bind(this, itemView);
            tvMainCarLocation.setOnClickListener(throttleOnClickListener);
            tvMainCarRecord.setOnClickListener(throttleOnClickListener);
            tvMainCarManager.setOnClickListener(throttleOnClickListener);
            tvMainCheckSafe.setOnClickListener(throttleOnClickListener);
            tvMainUpSpeed.setOnClickListener(throttleOnClickListener);
            layout_car_band.setOnClickListener(throttleOnClickListener);
            tvSystemCountError.setOnClickListener(throttleOnClickListener);
            mapViewCly.showZoomControls(false);
            mapViewCly.removeViewAt(1);
            dashBoardViewSpeed.setBottomText("当前时速.km/h");
            // The speed gauge tops out at 300 and the rpm gauge at 8000.
            dashBoardViewSpeed.setMax(300);
            dashBoardViewTurnSpeed.setBottomText("当前转速.RPM");
            dashBoardViewTurnSpeed.setMax(8000);
        }

        /**
         * Empty, so a start request made through this interface opens nothing.
         */
        @Override
        public void startActivityForResult(Intent intent, int requestCode) {
        }

        @Override
        public Context getContext() {
            // Both accessors return the enclosing activity.
            return activity;
        }

        @Override
        public Activity getActivityF() {
            return activity;
        }
    }


    private void updateVehicleInfo() {
        // With no stored vehicle, the header keeps its layout defaults.
        if (vehicleListBean == null) {
            return;
        }
        // Both brand-and-series and year must be present; otherwise the placeholder text shows and
        // the year field is cleared.
        if (!android.text.TextUtils.isEmpty(vehicleListBean.getVehicleBrandAndSeries()) && !android.text.TextUtils.isEmpty(vehicleListBean.getVehicleYear())) {
            viewHeader.tv_cly.setText(vehicleListBean.getVehicleBrandAndSeries());
            viewHeader.tv_bind_time.setText(vehicleListBean.getVehicleYear());
        } else {
            viewHeader.tv_cly.setText("车型信息未录入");
            viewHeader.tv_bind_time.setText("");
        }
        // The + "" turns a null image into the text "null". auto_head is shown while loading and
        // again if the load fails.
        ImageLoader.build().load(vehicleListBean.getImage() + "").context(activity).placeholder(R.drawable.auto_head).error(R.drawable.auto_head).into(viewHeader.image_device);
    }
}
