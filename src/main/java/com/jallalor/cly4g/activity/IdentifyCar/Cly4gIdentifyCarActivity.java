/*
 * Runs the vehicle-identification screen. It reads a device serial and a vehicle-info JSON string
 * from the launch extras and, 200 ms after setup, asks the presenter to start identification. It
 * then shows the scan progress, option menus and results that come back through the view
 * callbacks. One handler drives a looping dot animation and a delayed Bluetooth reconnect, and
 * onDestroy clears both. Picking an option rewrites mVehicleInfoJson, so later identification
 * calls use the updated info. identifySuccess and identifyFailedCanIn both open the success page,
 * with modes 1 and 2, then set result 100 and close.
 */
package com.jallalor.cly4g.activity.IdentifyCar;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallalor.bid.dialog.PromptDialog;
import com.jallalor.cly.base.JBTApplication;
import com.jallalor.cly.utils.DialogUtils;
import com.jallalor.cly4g.base.Cly4gBaseMVPActivity;
import com.jallalor.cly4g.bean.OptionsBean;
import com.jallalor.cly4g.bean.Tcp603Data;
import com.jallalor.cly4g.bean.Tcp604Data;
import com.jallalor.cly4g.bean.TcpRspMatchVehicle;
import com.jallalor.cly4g.bean.TcpRspOptionSelectorBean;
import com.jallalor.cly4g.bean.VehicleInfo4G;
import com.jallalor.common.utils.GsonUtils;
import com.jallalor.common.utils.TextUtils;
import com.jallalor.dcar.check.R;
import com.jallalor.lib.datatransferplugin.DataTransfer4GPlugin;
import com.jallalor.mds.sdk.base.BaseHandler;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerViewAdapter;
import com.liys.view.LineProView;

import java.util.List;

public class Cly4gIdentifyCarActivity extends Cly4gBaseMVPActivity<Cly4gIdentifyCarPresenter> implements ICly4gIdentifyCarView {

    private ImageView mImageIdentifyCar;
    private ImageView mImageIdentify1;
    private ImageView mImageIdentify2;
    private ImageView mImageIdentify3;

    private TextView mScanProgressTv;
    private LineProView mScanProgressLp;
    private int mScanProgressMax = 0;//默认最大进度，无数据时为0

    private TextView mScanPercentTv;

    /**
     * These keys tie launch to initData; both must use the same strings or the extras arrive empty
     * and identification never starts.
     */
    private static final String SN = "sn";
    private static final String VEHICLE_INFO_JSON = "vehicle_info_json";
    private String mSn;
    private String mVehicleInfoJson;

    private static final int ANIMA_DURING_TIME = 300;//动画间隔
    private static final int PROGRESS_DURING_TIME = 1000;//进度条间隔时间
    private static final int MSG_SCAN_ANIMA = 0;//扫描动画
    private static final int MSG_SCAN_PROGRESS = 1;//扫描进度
    private static final int MSG_CONNECT_BLUETOOTH_DELAY = 2;//延迟重连蓝牙

    /**
     * The one handler carries both the animation loop and the delayed reconnect, and handleMessage
     * tells them apart by msg.what; removeMessages calls elsewhere target one kind without
     * touching the other.
     */
    private final Handler mHandler = new CarHandler(this);

    private PowerManager.WakeLock mWakeLock;//电源管理对象

    private static class CarHandler extends BaseHandler<Cly4gIdentifyCarActivity> {

        /**
         * This field initializer runs after super(ref) returns, so getRef() is read once here and
         * every later message uses this cached value.
         */
        private final Cly4gIdentifyCarActivity mRef = getRef();

        public CarHandler(Cly4gIdentifyCarActivity ref) {
            super(ref);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SCAN_ANIMA://播放动画
                    mRef.nextAnimaFrame();
                    break;
                case MSG_CONNECT_BLUETOOTH_DELAY:
                    // This runs 4000 ms after connectCarDelay queues the message and reuses the
                    // serial read in initData.
                    mRef.mvpPresenter.connectBluetooth(mRef.mSn, JBTApplication.getAppContext());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 蓝牙适配器
     */
    protected BluetoothAdapter bluetoothAdapter;
    protected BluetoothManager bluetoothManager;

    /**
     * Written only by scanProgress, together with mScanProgressMax.
     */
    private int mCurrentProgress = 0;

    @Override
    protected Cly4gIdentifyCarPresenter createPresenter() {
        return new Cly4gIdentifyCarPresenter(this, lifecycleSubject);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the power service is missing, mWakeLock stays null and onResume and onPause skip the
        // lock entirely; FULL_WAKE_LOCK keeps the screen on while the page runs.
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            mWakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "WakeLock");
        }
        // The layout must be set before initUI, because every findViewById there depends on it.
        setContentView(R.layout.activity_cly4g_identify_car);

        initUI();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWakeLock != null) {
            // Timed acquire of 15 * 60 * 1000 = 900,000 ms, so the lock lapses by itself after 15
            // minutes; each resume acquires it again and each pause releases it.
            mWakeLock.acquire(15 * 60 * 1000L);
        }
        // 避免重复进入页面时启动多条动画循环
        mHandler.removeMessages(MSG_SCAN_ANIMA);
        // A single message starts the loop, and nextAnimaFrame reposts itself, so the animation
        // runs until MSG_SCAN_ANIMA is removed.
        mHandler.sendEmptyMessageDelayed(MSG_SCAN_ANIMA, ANIMA_DURING_TIME);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Taken again on resume.
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }

    @Override
    protected void initUI() {
        setLeftBackListener(this);
        setTitle("识别车辆系统");

        mImageIdentifyCar = findViewById(R.id.image_identify_car);
        mImageIdentify1 = findViewById(R.id.image_identify_1);
        mImageIdentify2 = findViewById(R.id.image_identify_2);
        mImageIdentify3 = findViewById(R.id.image_identify_3);
        mScanProgressTv = findViewById(R.id.scan_progress_tv);
        mScanProgressLp = findViewById(R.id.scan_progress_lp);
        mScanPercentTv = findViewById(R.id.scan_percent_tv);
        // The bar starts at a maximum of 0 until the first scanProgress call sets real bounds.
        mScanProgressLp.setMaxProgress(mScanProgressMax);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_left:
                // The pending reconnect is cancelled before the transfer plugin is closed, so a
                // queued message cannot reconnect after the page is gone.
                mHandler.removeMessages(MSG_CONNECT_BLUETOOTH_DELAY);
                DataTransfer4GPlugin.getInstance().finish();
                finish();
                break;
        }
    }

    @Override
    protected void initData() {
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            mSn = bundle.getString(SN);
            mVehicleInfoJson = bundle.getString(VEHICLE_INFO_JSON);
            // The runnable runs once after 200 ms and starts identification only when both extras
            // are non-empty; without extras nothing is scheduled.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(mSn) && !TextUtils.isEmpty(mVehicleInfoJson)) {
                        mvpPresenter.startIdentifyCar(mVehicleInfoJson);
                    }
                }
            }, 200L);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes the page, but the pending reconnect and the transfer plugin
        // still have to be cleared here.
        mHandler.removeMessages(MSG_CONNECT_BLUETOOTH_DELAY);
        DataTransfer4GPlugin.getInstance().finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this removal the self-reposting animation message would keep firing after the
        // views are gone.
        mHandler.removeMessages(MSG_SCAN_ANIMA);
        mHandler.removeMessages(MSG_CONNECT_BLUETOOTH_DELAY);
    }

    /**
     * 播放下一帧动画
     */
    private void nextAnimaFrame() {
        // Each tick moves one step through a four-step cycle: none shown, then dot 1, then dots 1
        // and 2, then dots 1 to 3, then all hidden again. At 300 ms per tick, one full cycle takes
        // 1200 ms.
        if (mImageIdentify1.getVisibility() == View.INVISIBLE) {
            mImageIdentify1.setVisibility(View.VISIBLE);
        } else if (mImageIdentify2.getVisibility() == View.INVISIBLE) {
            mImageIdentify1.setVisibility(View.VISIBLE);
            mImageIdentify2.setVisibility(View.VISIBLE);
        } else if (mImageIdentify3.getVisibility() == View.INVISIBLE) {
            mImageIdentify1.setVisibility(View.VISIBLE);
            mImageIdentify2.setVisibility(View.VISIBLE);
            mImageIdentify3.setVisibility(View.VISIBLE);
        } else {
            mImageIdentify1.setVisibility(View.INVISIBLE);
            mImageIdentify2.setVisibility(View.INVISIBLE);
            mImageIdentify3.setVisibility(View.INVISIBLE);
        }
        mHandler.sendEmptyMessageDelayed(MSG_SCAN_ANIMA, ANIMA_DURING_TIME);
    }

    @Override
    public void scanProgress(Tcp604Data tcp604Data) {
        String description;
        // A missing percent is shown as a finished single-step scan: progress 1 of 1 and the text
        // "1/1".
        if (tcp604Data.getPercent() == null) {
            mCurrentProgress = 1;
            mScanProgressMax = 1;
            description = tcp604Data.getDescription();
            mScanPercentTv.setText("1/1");
        } else {
            String percent = tcp604Data.getPercent();
            // percent must read "current/max". For example, "3/10" gives progress 3, max 10 and
            // the text "3/10". A value without a slash, or with non-numeric parts, throws here.
            String[] strings = percent.split("/");
            mCurrentProgress = Integer.parseInt(strings[0]);
            mScanProgressMax = Integer.parseInt(strings[1]);
            description = tcp604Data.getDescription();
            mScanPercentTv.setText(percent);
        }
        mScanProgressLp.setProgress(mCurrentProgress);
        mScanProgressLp.setMaxProgress(mScanProgressMax);
        mScanProgressTv.setText(description);
    }

    @Override
    public void connectCarSuccess() {
        hideLoading();
        // Identification needs both the serial and the vehicle JSON; if either is empty, the user
        // gets a toast and nothing is sent.
        if (!TextUtils.isEmpty(mSn) && !TextUtils.isEmpty(mVehicleInfoJson)) {
            mvpPresenter.startIdentifyCar(mVehicleInfoJson);
        } else {
            showToast("车里眼编号或车辆信息为空");
        }
    }

    @Override
    public void connectCarFailed(String msg) {
        // The transfer plugin and any open prompt are closed before the retry dialog appears, so
        // "check again" reconnects from a fresh state.
        DataTransfer4GPlugin.getInstance().finish();
        hideLoading();
        PromptDialog.dismissDialog();
        DialogUtils.showPromptDialog(activity, msg, getString(com.jallalor.ui.R.string.cancel), getString(R.string.check_again), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    // BUTTON_NEGATIVE closes the page; BUTTON_POSITIVE reconnects Bluetooth.
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        finish();
                        break;
                    case DialogInterface.BUTTON_POSITIVE:
                        showLoading("开始连接车辆");
                        mvpPresenter.connectBluetooth(mSn, JBTApplication.getAppContext());
                        dialog.dismiss();
                        break;
                }
            }
        });
    }

    @Override
    public void connectCarDelay() {
        // Each call queues another message, so repeated calls lead to repeated reconnect attempts
        // 4000 ms later, unless the back button or onDestroy removes them.
        mHandler.sendEmptyMessageDelayed(MSG_CONNECT_BLUETOOTH_DELAY, 4000L);
    }

    @Override
    public void identifySuccess() {
        showToast("成功识别车辆");
        // Mode 1 marks a full success; identifyFailedCanIn passes 2 for the same page.
        Cly4gIdentifyCarSuccessActivity.launch(this, mSn, 1);
        // launch uses startActivity, so this result code only reaches a caller that started the
        // page for a result.
        setResult(100);
        finish();
    }

    @Override
    public void identifyFailedCanIn(String error) {
        hideLoading();
        PromptDialog.dismissDialog();

        Cly4gIdentifyCarSuccessActivity.launch(Cly4gIdentifyCarActivity.this, mSn, 2);
        setResult(100);
        finish();
    }

    private void bluetoothIsOpen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        } else {
            bluetoothAdapter = bluetoothManager.getAdapter();
        }

        if (bluetoothAdapter.isEnabled()) {
            showLoading("开始连接车辆");
        } else {
            bluetoothAdapter.enable();
        }
    }

    @Override
    public void identifyFailed(String error) {
        // Any exception thrown while closing the plugin or building the dialog is caught and
        // dropped, so this failure path then shows nothing.
        try {
            DataTransfer4GPlugin.getInstance().finish();
            hideLoading();
            PromptDialog.dismissDialog();
            DialogUtils.showPromptDialog(activity, error, getString(com.jallalor.ui.R.string.cancel), getString(R.string.check_again), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_NEGATIVE:
                            dialog.dismiss();
                            finish();
                            break;
                        case DialogInterface.BUTTON_POSITIVE:
                            showLoading("开始连接车辆");
                            mvpPresenter.connectBluetooth(mSn, JBTApplication.getAppContext());
                            dialog.dismiss();
                            break;
                    }
                }
            });
        } catch (Exception ignore) {

        }
    }

    @Override
    public void identifyMenu(Tcp603Data tcp603Data) {
        //车辆型号选项
        if (tcp603Data != null) {
            // A non-null tcp603Data is expected to carry an option selector; a null selector would
            // throw on the next line.
            TcpRspOptionSelectorBean tcpRspOptionSelectorBean = tcp603Data.getOptionSelector();
            List<OptionsBean> menuList = tcpRspOptionSelectorBean.getOptions();
            // The JSON is parsed once per menu, and each item click edits this same object before
            // it is serialized back.
            VehicleInfo4G vehicleInfo4G = GsonUtils.fromJson(mVehicleInfoJson, VehicleInfo4G.class);
            // The menu opens only while the exchange is not done; a done message shows nothing.
            if (!tcp603Data.isDone()) {
                PromptDialog.showSelectCarMenu(this, menuList, tcpRspOptionSelectorBean.getType(), clickListener, new BaseRecyclerViewAdapter.OnItemEventListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // position indexes menuList; the updated info replaces mVehicleInfoJson
                        // and is sent with EVENT_OPTION.
                        mVehicleInfoJson = GsonUtils.toJsonStr(selectType(tcpRspOptionSelectorBean.getType(), vehicleInfo4G, menuList.get(position)));
                        DataTransfer4GPlugin.getInstance().sendCheckEvent(DataTransfer4GPlugin.EVENT_OPTION, mVehicleInfoJson);
                        PromptDialog.dismissDialog();
                    }

                    @Override
                    public boolean onItemLongClick(View view, int position) {
                        return false;
                    }
                });
            }
        }
    }

    private VehicleInfo4G setVehicleInfo(VehicleInfo4G info, TcpRspMatchVehicle tcpRspMatchVehicles) {
        info.setScope(tcpRspMatchVehicles.getScope() == null ? "" : tcpRspMatchVehicles.getScope());
        info.setEngType(tcpRspMatchVehicles.getEngType() == null ? "" : tcpRspMatchVehicles.getEngType());
        info.setReserveValue(tcpRspMatchVehicles.getReserveValue() == null ? "" : tcpRspMatchVehicles.getReserveValue());
        info.setEngCapacity(tcpRspMatchVehicles.getEngCapacity() == null ? "" : tcpRspMatchVehicles.getEngCapacity());
        info.setSeries(tcpRspMatchVehicles.getSeries() == null ? "" : tcpRspMatchVehicles.getSeries());

        return info;
    }

    /**
     * This listener is passed to the option menu dialog; its exit button closes the transfer
     * plugin, the dialog and the page together, and other view ids are ignored.
     */
    private View.OnClickListener clickListener = view -> {
        switch (view.getId()) {
            case R.id.button_exit:
                DataTransfer4GPlugin.getInstance().finish();
                PromptDialog.dismissDialog();
                finish();
                break;
            default:
                break;
        }
    };

    /**
     * Each type code from 10 to 16 writes the chosen value into exactly one field. For example,
     * type 12 with value "A" sets series to "A", selectType to 12 and selectValue to "A". Any
     * other code changes no field but still records the type and value.
     */
    private VehicleInfo4G selectType(int type, VehicleInfo4G vInfo, OptionsBean optionsBean) {
        switch (type) {
            case 10:
                vInfo.setCountry(optionsBean.getValue());
                break;
            case 11:
                vInfo.setBrand(optionsBean.getValue());
                break;
            case 12:
                vInfo.setSeries(optionsBean.getValue());
                break;
            case 13:
                vInfo.setEngCapacity(optionsBean.getValue());
                break;
            case 14:
                vInfo.setScope(optionsBean.getValue());
                break;
            case 15:
                vInfo.setEngType(optionsBean.getValue());
                break;
            case 16:
                vInfo.setReserveValue(optionsBean.getValue());
                break;
            default:
                break;
        }
        // These two are set for every type, known or not, so the receiver always learns which
        // selection was made.
        vInfo.setSelectType(type);
        vInfo.setSelectValue(optionsBean.getValue());
        return vInfo;
    }

    public static final int REQUEST_CAR_TYPE = 0x135;
    public static final int SCAN_CAR = 0x136;

    /**
     * The extras are read by initData under the same keys; starting without a result request means
     * setResult(100) is not delivered to this caller.
     */
    public static void launch(Activity activity, String sn, String vehicleInfoJson) {
        Intent intent = new Intent(activity, Cly4gIdentifyCarActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(SN, sn);
        bundle.putString(VEHICLE_INFO_JSON, vehicleInfoJson);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
