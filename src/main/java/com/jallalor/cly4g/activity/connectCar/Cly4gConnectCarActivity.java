/*
 * Screen that walks the user through connecting a 4G device over Bluetooth, then hands off to
 * vehicle identification or to a check run. One of three launch overloads fills the intent extras,
 * and initData reads them; the action code picks the path. With no code, the start button first
 * fetches vehicle info through the presenter; otherwise it connects straight away. Starting needs
 * GPS on and location permission granted. The presenter reports outcomes through the view
 * callbacks, and not-found or busy results loop through the handler, retrying every five seconds.
 */
package com.jallalor.cly4g.activity.connectCar;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jallalor.cly.base.JBTApplication;
import com.jallalor.cly4g.activity.Cly4gFindOBDActivity;
import com.jallalor.cly4g.activity.IdentifyCar.Cly4gIdentifyCarActivity;
import com.jallalor.cly4g.activity.bindCly4g.IsBindCly4gActivity;
import com.jallalor.cly4g.base.Cly4gBaseMVPActivity;
import com.jallalor.cly4g.bean.VehicleInfo4G;
import com.jallalor.cly4g.dialog.QuestionsDialog;
import com.jallalor.cly4g.module.main.routemanager.safecheck.all.checking.Cly4gAllCheckingActivity;
import com.jallalor.common.utils.GsonUtils;
import com.jallalor.dcar.check.R;
import com.jallalor.lib.datatransferplugin.DataTransfer4GPlugin;
import com.jallalor.permissionutils.JBTPermissionUtils;
import com.jallalor.permissionutils.listener.PermissionListener;
import com.ruffian.library.widget.RTextView;

import java.util.WeakHashMap;

/**
 * 连接车辆
 */
public class Cly4gConnectCarActivity extends Cly4gBaseMVPActivity<Cly4gConnectCarPresenter> implements ICly4gConnectCarView {

    /**
     * Bundle keys shared by the launch overloads and initData; if the writer and reader keys
     * differ, the read silently yields null or the given default.
     */
    private final static String SN = "sn";
    private final static String PIN = "pin";
    private final static String VEHICLE_NUMBER = "vehicle_number";
    private final static String FIRST_BIND = "first_bind";
    private final static String CAR_SEQUENCE = "carSequence";

    /**
     * Either of these codes makes the start button skip the vehicle-info request and connect at
     * once; 1005 also routes a successful connection to the check screen.
     */
    public final static int ACTION_CODE_NO_BIND_CLY_FOR_MAIN = 1004;
    public final static int ACTION_CODE_CHECKING = 1005;
    //检测类型参数key
    private final static String CHECK_TYPE = "check_type";
    private final static String VEHICLE_INFO_JSON = "vehicle_info_json";

    private CheckBox mCbSureConnectCar;
    private TextView mBtnFindOBD;
    private RTextView mBtnStartConnect;
    private String mSn;
    private String mPin;
    private String mVehicleNum;
    private String mVehicleInfoJson;//车型详细信息json
    private String mVehicleInfoJson_checking;//至检测界面的车型详细信息json
    private String mCheckingType;//至检测界面的检测类型
    /**
     * Full wake lock, created in onCreate only when the power service is available; otherwise it
     * stays null, so every use is null-guarded.
     */
    private PowerManager.WakeLock mWakeLock;
    private QuestionsDialog mQuestionDlg;
    /**
     * Stays 0 when the launcher put no code, and 0 selects the vehicle-info path before
     * connecting.
     */
    private int actionCode;
    private String mCarSequence;

    /**
     * Launch used after binding: it carries the vehicle number and car sequence but no action
     * code, so the screen starts on the vehicle-info path; isFirst shows the bind-success dialog.
     */
    public static void launch(Activity activity, String sn, String pin, String vehicleNum, String carSequence, boolean isFirst) {
        Intent intent = new Intent(activity, Cly4gConnectCarActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(SN, sn);
        bundle.putString(PIN, pin);
        bundle.putString(VEHICLE_NUMBER, vehicleNum);
        bundle.putBoolean(FIRST_BIND, isFirst);
        bundle.putString(CAR_SEQUENCE, carSequence);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Launch with an action code but no vehicle number; with ACTION_CODE_NO_BIND_CLY_FOR_MAIN the
     * start button connects without the vehicle-info request.
     */
    public static void launch(Activity activity, String sn, String pin, int actionCode) {

        Intent intent = new Intent(activity, Cly4gConnectCarActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(SN, sn);
        bundle.putString(PIN, pin);
        bundle.putInt("actionCode", actionCode);//发起类型
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Launch for a check run: with ACTION_CODE_CHECKING, the check type and vehicle JSON are
     * stored in initData and passed to the check screen once connected.
     */
    public static void launch(Activity activity, String sn, String pin, String checkType, String vehicleInfoJson, int actionCode) {

        Intent intent = new Intent(activity, Cly4gConnectCarActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(SN, sn);
        bundle.putString(PIN, pin);
        bundle.putInt("actionCode", actionCode);//发起类型
        bundle.putString(CHECK_TYPE, checkType);
        bundle.putString(VEHICLE_INFO_JSON, vehicleInfoJson);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected Cly4gConnectCarPresenter createPresenter() {
        return new Cly4gConnectCarPresenter(this, lifecycleSubject);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The wake lock is only created here; onResume acquires it and onPause releases it, so it
        // is held only while the screen is in the foreground.
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            mWakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "WakeLock");
        }

        setContentView(R.layout.activity_cly4g_connect_car);
        initUI();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //保持屏幕常亮，最长15分钟
        if (mWakeLock != null) {
            // A timed acquire lets the lock lapse on its own, which is why onPause checks isHeld
            // before releasing.
            mWakeLock.acquire(900000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //释放唤醒锁
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }

    @Override
    protected void initUI() {

        setLeftBackListener(this);
        setTitle("连接车辆");
        mCbSureConnectCar = findViewById(R.id.cb_connetc_car);
        mBtnFindOBD = findViewById(R.id.tv_connot_find_obd);
        mBtnStartConnect = findViewById(R.id.btnStartConnect);
        mBtnFindOBD.setOnClickListener(this);
        mBtnStartConnect.setOnClickListener(this);
        // The start button is usable only while the confirmation box is checked; setting enabled
        // and clickable together keeps both states in step.
        mCbSureConnectCar.setOnCheckedChangeListener((v, t) -> {
            mBtnStartConnect.setEnabled(t);
            mBtnStartConnect.setClickable(t);
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_left:
                // Tears down the plugin connection before finishing; any pending retry message is
                // removed in onDestroy.
                DataTransfer4GPlugin.getInstance().finish();//断开连接
                Cly4gConnectCarActivity.this.finish();
                break;
            case R.id.btnStartConnect:
                getAccessLocation();
                break;
            case R.id.tv_connot_find_obd:
                startActivity(new Intent(this, Cly4gFindOBDActivity.class));
                break;
        }
    }

    @Override
    protected void initData() {
        // Without extras every string field stays null and actionCode stays 0.
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            mSn = bundle.getString(SN);
            mPin = bundle.getString(PIN);
            mVehicleNum = bundle.getString(VEHICLE_NUMBER, "");
            mCarSequence = bundle.getString(CAR_SEQUENCE, "");

            // Read from the intent rather than from the bundle; both carry the same extras.
            actionCode = getIntent().getIntExtra("actionCode", 0);//发起类型
            // Check type and JSON are kept only for the check action; other launches leave them
            // null.
            if (actionCode == ACTION_CODE_CHECKING) {//跳转检测返回"vehicle_info_json"是json字符串
                mVehicleInfoJson_checking = bundle.getString(VEHICLE_INFO_JSON, "");
                mCheckingType = bundle.getString(CHECK_TYPE, "");
            }

            boolean isfirst = bundle.getBoolean(FIRST_BIND, false);
            // Only the first launch overload writes this flag, so the bind-success dialog appears
            // only on that path.
            if (isfirst) {
                showTipsDialog();
            }
        }
    }

    /**
     * Gate for the start button: GPS must be on before permission is asked, and only a granted
     * permission continues to the connection flow.
     */
    private void getAccessLocation() {

        String[] permission = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

        //检测是否开启GPS
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // If GPS is off, the user is offered the location settings and nothing else runs on this
        // press.
        boolean GPSProviderStatus = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (!GPSProviderStatus) {
            showLocationTips();
        } else {

            JBTPermissionUtils.checkPermission(Cly4gConnectCarActivity.this, permission, new PermissionListener() {
                @Override
                public void onSucceed(int requestCode, @NonNull String[] grantPermissions) {   //授权成功
                    // Example: actionCode 0 from the first overload fetches vehicle info first;
                    // 1004 or 1005 connects directly.
                    if (actionCode != ACTION_CODE_NO_BIND_CLY_FOR_MAIN && actionCode != ACTION_CODE_CHECKING) {
                        getCarInfo();
                    } else {
                        startConnect();
                    }
                }

                @Override
                public void onFailed(int requestCode, @NonNull String[] deniedPermissions) {    // 用户否决权限的回调
                    // A denial only shows a toast, and no connection is attempted.
                    showToast("定位权限授权失败，部分功能可能无法使用");
                }
            });
        }
    }

    /**
     * 开启连接蓝牙
     */
    private void startConnect() {

        // This path fetches no vehicle info, so an empty bean is serialized to give
        // mVehicleInfoJson a value before identification.
        VehicleInfo4G bean = new VehicleInfo4G();
        showLoading("开始连接车辆");

        mVehicleInfoJson = GsonUtils.toJsonStr(bean);
        mvpPresenter.connectBluetooth(mSn, JBTApplication.getAppContext());
    }

    private void showLocationTips() {
        QuestionsDialog dialog = new QuestionsDialog.Builder(Cly4gConnectCarActivity.this)
                .setTitle("提示")
                .setMessageOne("检测到未开启GPS定位服务,为保证功能正常运行，请开启。")
                .setCancelButton("否", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setSureButton("开启", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // Request code 200 marks the return from the location settings screen.
                        startActivityForResult(intent, 200);
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.show();
    }


    /**
     * Shown on first bind. The confirm button only closes the dialog, so the user connects now.
     * The later button opens the bound-device screen with the same identifiers, sets result 100
     * with the original intent and closes this screen.
     */
    private void showTipsDialog() {

        mQuestionDlg = new QuestionsDialog.Builder(this)
                .setTitle("提示")
                .setMessageOne("设备已绑定成功")
                .setMessageTwo("请根据提示连接车辆进行车辆系统识别")
                .setCancelButton("稍后连接", (dialog, which) -> {
                    mQuestionDlg.dismiss();
                    IsBindCly4gActivity.launch(Cly4gConnectCarActivity.this, mSn, mPin, mVehicleNum, mCarSequence);
                    setResult(100, getIntent());
                    finish();
                })
                .setSureButton("确定", (dialog, which) -> mQuestionDlg.dismiss())
                .create();

        mQuestionDlg.show();
    }
    //*****************网络请求********************************

    private void getCarInfo() {

        showLoading("正在获取车辆信息");
        // Fields posted as form data by the module: method selects the mapping call, and
        // vehicleNumber comes from the launch extras, or an empty string if it was absent.
        WeakHashMap<String, Object> updateParam = new WeakHashMap<>();
        updateParam.put("method", "car.diagnose.mapping");
        updateParam.put("vehicleNumber", mVehicleNum);
        mvpPresenter.getVehicleInfo(updateParam, Cly4gConnectCarActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A pending delayed reconnect is dropped with the screen.
        handler.removeMessages(0);
        // Dismissing here keeps the dialog window from outliving the destroyed activity.
        if (mQuestionDlg != null) {
            mQuestionDlg.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity; the pending retry and the plugin connection are dropped
        // along with it.
        super.onBackPressed();
        handler.removeMessages(0);
        DataTransfer4GPlugin.getInstance().finish();//断开连接
    }

    @Override
    public void getVehicleInfoSuccess(VehicleInfo4G bean) {
        // A successful response with null data counts as failure. Otherwise the fetched info is
        // serialized for the identify screen and the connection starts, with the loading indicator
        // kept up.
        if (bean != null) {
            showLoading("开始连接车辆");
            mVehicleInfoJson = GsonUtils.toJsonStr(bean);
            mvpPresenter.connectBluetooth(mSn, JBTApplication.getAppContext());
        } else {
            hideLoading();
            showToast("未获取到车辆信息，请重试");
        }
    }

    @Override
    public void getVehicleInfoFailed(String message) {
        // Loading is hidden so the user can press start again after a failed fetch.
        hideLoading();
        showToast(message);
    }

    @Override
    public void connectCarDelay() {
        // Called by the presenter on not-found or busy; what=0 is the only message the handler
        // acts on, and onDestroy and onBackPressed remove it by that value.
        handler.sendEmptyMessageDelayed(0, 5000);
    }

    /**
     * Each retry calls connectBluetooth again, which re-runs BLE init and may pick the other
     * transport; retries repeat for as long as not-found or busy codes keep arriving.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                mvpPresenter.connectBluetooth(mSn, JBTApplication.getAppContext());
            }
        }
    };

    @Override
    public void connectCarSuccess() {
        hideLoading();
        // Check launches go to the check screen with the values stored in initData. Every other
        // code goes to identification with mVehicleInfoJson, which either the fetch or
        // startConnect set before connecting. This screen itself stays open.
        if (actionCode == ACTION_CODE_CHECKING) {
            Cly4gAllCheckingActivity.launch(Cly4gConnectCarActivity.this, mSn, mCheckingType, mVehicleInfoJson_checking, actionCode);
        } else {
            showToast("成功连接车辆，开始识别系统");
            Cly4gIdentifyCarActivity.launch(Cly4gConnectCarActivity.this, mSn, mVehicleInfoJson);
        }
    }

    @Override
    public void connectCarFailed(String message) {
        hideLoading();
        // Loading is hidden so the start button can be pressed again.
        Log.e("4G车里眼", "连接蓝牙失败" + message);
        showToast(message);
    }
}
