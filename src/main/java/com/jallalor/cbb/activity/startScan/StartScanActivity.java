/*
 * Prepares a vehicle scan: it reads the vehicle and device beans from the intent, asks for storage
 * permission, then has the presenter request upgrade data for that device and car pair. The
 * presenter answers through getUpgradeSuccess or getUpgradeFail. These either offer a diagnostic
 * resource download, after comparing the new grade with the one cached through CbbGradeDbUtils, or
 * go straight to gotoConnectBluetooth. Bluetooth progress arrives as EventBus Message events and
 * as delayed mHandler messages, which show the connecting and connect-failed pop-ups and enable
 * the start button. Once connected, pressing start opens ScanProgressActivity.
 */
package com.jallalor.cbb.activity.startScan;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jallalor.bid.utils.SharedFileUtils;
import com.jallalor.bid.view.CustomProgress;
import com.jallalor.cbb.activity.CbbFindObdActivity;
import com.jallalor.cbb.activity.scanProgress.ScanProgressActivity;
import com.jallalor.cbb.base.CbbBaseMVPActivity;
import com.jallalor.cbb.db.CbbGradeDbUtils;
import com.jallalor.cbb.db.CbbScanTimeDbUtils;
import com.jallalor.cbb.dialog.ConnectBlueFailPopWindow;
import com.jallalor.cbb.dialog.ConnectBluePopWindow;
import com.jallalor.cbb.dialog.DiagnosticDownLoadDialog;
import com.jallalor.cbb.dialog.DiagnosticNeedUpdateDialog;
import com.jallalor.cbb.dialog.NotFindDeviceDialog;
import com.jallalor.cly4g.dialog.QuestionsDialog;
import com.jallalor.cbb.utils.CommonUtils;
import com.jallalor.cbb.utils.FileSizeUtil;
import com.jallalor.cbb.utils.UnzipAssets;
import com.jallalor.cbb.view.CbbMoveAbleImageView;
import com.jallalor.cly.base.JBTApplication;
import com.jallalor.cly.sdk.bean.carinfo.VehicleListBean;
import com.jallalor.common.db.dao.city.CbbGradeDbBean;
import com.jallalor.common.db.dao.city.CbbScanTimeBean;
import com.jallalor.common.eventbus.EventTag;
import com.jallalor.dcar.check.R;
import com.jallalor.mds.sdk.bid.cbbbean.CbbDeviceInfoBean;
import com.jallalor.mds.sdk.bid.cbbbean.CbbGradeBean;
import com.jallalor.mds.sdk.bluetooth.BluetoothConnect;
import com.jallalor.mds.sdk.bluetooth.utils.BluetoothUtils;
import com.jallalor.mds.sdk.common.utils.ToastUtils;
import com.jallalor.mds.sdk.common.WorkPath;
import com.jallalor.mds.sdk.common.utils.ClickState;
import com.jallalor.mds.sdk.datatransfer.DataTransferService;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.okhttp.utils.NetWorkUtils;
import com.jallalor.mds.sdk.protocol.ProtocolSo;
import com.jallalor.mds.sdk.utils.FileUtil;
import com.jallalor.permissionutils.JBTPermissionUtils;
import com.jallalor.permissionutils.listener.PermissionListener;
import com.ruffian.library.widget.RConstraintLayout;
import com.ruffian.library.widget.RTextView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StartScanActivity extends CbbBaseMVPActivity<CbbStartScanPresenter> implements IStartScanView {
    /**
     * Message codes handled by mHandler: SUCCESS opens the scan screen, TIME_OUT shows the failure
     * pop-up and START shows the connecting pop-up.
     */
    public final int TAG_BLUETOOTH_CONNECT_SUCCESS = 10001;
    public final int TAG_BLUETOOTH_CONNECT_TIME_OUT = 10002;
    public final int TAG_BLUETOOTH_CONNECT_FAIL = 10003;
    public final int TAG_BLUETOOTH_CONNECT_START = 10004;
    /**
     * 30 * 1000 gives a 30000 ms delay for TIME_OUT; a MSG_CONNECTED event removes the pending
     * message so the failure pop-up never appears after a successful link.
     */
    public final int TIME_OUT_MILLIS = 30 * 1000;
    public final String TAG_BIND = "BIND";
    public final String TAG_CAR_INFO = "car_info";
    private RTextView mBtnStartScan;
    private TextView mTvScanTime, mTvFileSize;
    private RelativeLayout mLayoutMain;
    private CbbMoveAbleImageView mBluetoothStateImage;
    private CbbDeviceInfoBean mCbbDeviceInfoBean;
    /**
     * Set in onPause and cleared in onResume; pop-ups, download callbacks and EventBus events all
     * return early while it is true.
     */
    private boolean isPaused = false;
    private VehicleListBean mVehicleListBean;
    private RTextView mBtnUpdateNow;
    private RConstraintLayout mLayoutNeedUpdate, mLayoutUpdateSuccess;
    /**
     * Parsed from the database record in initData; getUpgradeSuccess only reaches compareVersion
     * when this is non-null.
     */
    private CbbGradeBean mOldCbbGradeBean;
    /**
     * Set from the server reply in getUpgradeSuccess, or copied from the cached grade in
     * getUpgradeFail; startScan and the SUCCESS message both read it.
     */
    private CbbGradeBean mNewCbbGradeBean;
    private ConnectBluePopWindow mConnectBluePopWindow;
    private ConnectBlueFailPopWindow mConnectBlueFailPopWindow;
    private String mFromType;
    /**
     * Chooses in startScan between sending SUCCESS at once and showing the connecting prompt
     * first.
     */
    private boolean isBluetoothConnect = false;
    /**
     * Limits the "connected" toast to one per connection: a disconnect resets it to 0, so after a
     * reconnect the toast shows once more.
     */
    private int mBlueTipsShowCount = 0;
    private DiagnosticNeedUpdateDialog mNeedUpdateDialog;
    private DiagnosticDownLoadDialog mDiagnosticDownLoadDialog;
    /**
     * True from the moment the download dialog is shown until one of its callbacks runs, and
     * showNotFindDeviceDialog returns while it is set.
     */
    private boolean isDownload = false;
    private CbbGradeDbBean mCbbGradeDbBean;

    @Override
    protected CbbStartScanPresenter createPresenter() {
        return new CbbStartScanPresenter(this, lifecycleSubject);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_scan);
        mLayoutMain = findViewById(R.id.layout_start_main);
        mLayoutNeedUpdate = findViewById(R.id.layout_need_update);
        mBtnUpdateNow = findViewById(R.id.btnUpdateNow);
        mTvFileSize = findViewById(R.id.tv_download_size);
        mLayoutUpdateSuccess = findViewById(R.id.layout_update_success);
        mBtnStartScan = findViewById(R.id.btnStartScan);
        mTvScanTime = findViewById(R.id.tv_scan_time);
        mBluetoothStateImage = findViewById(R.id.image_bluetooth_state);
        // The "start_scan" extra is checked in showNeedUpdateDialog, where the value "bind" skips
        // the confirmation dialog.
        mVehicleListBean = (VehicleListBean) getIntent().getExtras().getSerializable("VehicleInfo");
        mCbbDeviceInfoBean = (CbbDeviceInfoBean) getIntent().getExtras().getSerializable("DeviceInfo");
        mFromType = getIntent().getExtras().getString("start_scan");
        // initUI runs initData, so the cached grade is loaded before getPermission can trigger the
        // upgrade request that compares against it.
        initUI();
        getPermission();
        // The button stays disabled until a connect event, gotoConnectBluetooth or one of the
        // pop-up handlers enables it.
        mBtnStartScan.setEnabled(false);
    }

    private void getPermission() {
        // If the permissions are denied, onFailed does nothing, so no upgrade request is sent and
        // the button remains disabled.
        JBTPermissionUtils.checkPermission(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"
        }, new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, String[] grantedPermissions) {
                // Without network, or with either bean missing, no request is made and no
                // Bluetooth connection is started from here.
                if (!isConnectNetWork()) {
                    return;
                }
                if (mVehicleListBean != null && mCbbDeviceInfoBean != null) {
                    // This progress dialog is dismissed in getUpgradeSuccess or getUpgradeFail
                    // once the presenter answers.
                    CustomProgress.show(StartScanActivity.this, "正在获取诊断资源,请稍后……", true, true, null);
                    Map<String, Object> map = new HashMap<>();
                    map.put("deviceSN", mCbbDeviceInfoBean.getDeviceSn());
                    map.put("carSequence", mVehicleListBean.getCarSequence());
                    mvpPresenter.getUpgrade(mContext, map, SharedFileUtils.getToken());
                }
            }

            @Override
            public void onFailed(int requestCode, String[] grantedPermissions) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on every return to the screen, so registration is checked first to avoid
        // registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        isPaused = false;
    }

    /**
     * synchronized so overlapping calls from dialog and download callbacks run one at a time. If a
     * link already exists but its serial differs from this screen's device, data transfer is
     * stopped and the default serial cleared, yet the screen still shows the connected state.
     * Without a link, connectBluetooth starts the connect and timeout cycle. Every update path
     * (download result, dialog close, matching versions, upgrade failure) ends here.
     */
    private synchronized void gotoConnectBluetooth() {
        if (BluetoothConnect.getInstance().isConnected()) {
            if (mCbbDeviceInfoBean != null && !BluetoothConnect.getInstance().getConnectSN().equals(mCbbDeviceInfoBean.getDeviceSn())) {
                BluetoothConnect.getInstance().stopDataTransfer();
                BluetoothConnect.getInstance().setDefaultSN("");
            }
            isBluetoothConnect = true;
            Glide.with(this).load(R.drawable.icon_bluetooth_connect).into(mBluetoothStateImage);
        } else {
            isBluetoothConnect = false;
            Glide.with(this).load(R.drawable.icon_bluetooth_unconnect).into(mBluetoothStateImage);
            connectBluetooth();
        }
        // The start button mirrors the connection flag, so with no link it stays off until an
        // event or pop-up enables it.
        mBtnStartScan.setEnabled(isBluetoothConnect);
    }

    /**
     * 显示更新诊断软件弹窗
     */
    private void showNeedUpdateDialog(CbbGradeBean cbbGradeBean) {
        // The size label is filled before the "bind" shortcut, so the banner shows the download
        // size on both paths.
        mTvFileSize.setText(FileUtil.formatFileSize(FileSizeUtil.getFileSize(cbbGradeBean)));
        // When the screen was opened with "bind", the update is not offered as a choice: it goes
        // straight to the network check and download.
        if ("bind".equals(mFromType)) {
            showNetDialog();
            return;
        }

        // Dismissing the dialog without updating still moves on to the Bluetooth connection, while
        // choosing update goes through showNetDialog.
        mNeedUpdateDialog = new DiagnosticNeedUpdateDialog(this, cbbGradeBean, new DiagnosticNeedUpdateDialog.UpdateDiagnosticListener() {
            @Override
            public void updateDiagnostic() {
                showNetDialog();
            }

            @Override
            public void closeDialog() {
                gotoConnectBluetooth();
            }
        });

        mNeedUpdateDialog.show();
    }

    private void showNetDialog() {
        // A result of 0 only shows a toast, 2 asks for confirmation through showNotWifiDialog, and
        // any other value opens the download dialog directly.
        if (NetWorkUtils.isNetAvailable(this) == 0) {
            ToastUtils.show(this, "请检查网络是否连接");
        } else if (NetWorkUtils.isNetAvailable(this) == 2) {
            showNotWifiDialog();
        } else {
            showDiagnosticDownLoadDialog();
        }
    }

    /**
     * 未找到设备时弹出提示
     */
    private void showNotFindDeviceDialog() {
        // Skipped while paused or while a download is in progress, so the download dialog is not
        // covered.
        if (isPaused || isDownload) {
            return;
        }
        CustomProgress.dismissDialog();
        new NotFindDeviceDialog(this).show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
    }

    /**
     * The network is checked again here because showNotWifiDialog and showNotFileDialog reach this
     * method after a user confirmation.
     */
    private void showDiagnosticDownLoadDialog() {
        if (!isConnectNetWork()) {
            return;
        }
        if (mDiagnosticDownLoadDialog != null) {
            mDiagnosticDownLoadDialog.dismiss();
        }
        // Each callback returns early if the activity is finishing or paused; in that case
        // isDownload is not cleared and Bluetooth connection is not started from here.
        mDiagnosticDownLoadDialog = new DiagnosticDownLoadDialog(this, mNewCbbGradeBean, new DiagnosticDownLoadDialog.DownLoadDiagnosticListener() {
            @Override
            public void downloadSuccess() {
                if (isFinishing() || isPaused) {
                    return;
                }
                isDownload = false;
                mLayoutUpdateSuccess.setVisibility(View.VISIBLE);
                mLayoutNeedUpdate.setVisibility(View.GONE);
                // The saved record keys the new grade by car sequence and device serial, so the
                // next initData reads it back as the old grade.
                CbbGradeDbBean gradeRecord = new CbbGradeDbBean();
                gradeRecord.setCarSeq(mVehicleListBean.getCarSequence());
                gradeRecord.setDeviceSn(mCbbDeviceInfoBean.getDeviceSn());
                gradeRecord.setCbbGradeJson(GsonUtils.toJsonStr(mNewCbbGradeBean));
                CbbGradeDbUtils.getInstance().insert(gradeRecord);
                gotoConnectBluetooth();
            }

            @Override
            public void downloadFail() {
                if (isFinishing() || isPaused) {
                    return;
                }
                isDownload = false;
                // Failure and cancel both keep the update banner visible, so the user can retry
                // through layout_need_update or btnUpdateNow.
                mLayoutUpdateSuccess.setVisibility(View.GONE);
                mLayoutNeedUpdate.setVisibility(View.VISIBLE);
                gotoConnectBluetooth();
            }

            @Override
            public void downloadCancel() {
                if (isFinishing() || isPaused) {
                    return;
                }
                isDownload = false;
                mLayoutUpdateSuccess.setVisibility(View.GONE);
                mLayoutNeedUpdate.setVisibility(View.VISIBLE);
                gotoConnectBluetooth();
            }
        });
        // Set before show() so that showNotFindDeviceDialog already sees the download as running.
        isDownload = true;
        mDiagnosticDownLoadDialog.show();
        // The size is applied after show(), using the two ratios passed to CommonUtils.
        CommonUtils.setDialogHeightAndWidth(mDiagnosticDownLoadDialog, this, 0.75, 0.45);
    }

    /**
     * Confirming leads to the download dialog; cancelling only dismisses, and no Bluetooth
     * connection is started on that path.
     */
    private void showNotWifiDialog() {
        QuestionsDialog.Builder questionBuilder = new QuestionsDialog.Builder(this);
        questionBuilder.setCancelButton(getString(R.string.cbb_cancel), (dialog, id) -> dialog.dismiss());
        questionBuilder.setSureButton(getString(R.string.cbb_sure), (dialog, id) -> {
            dialog.dismiss();
            showDiagnosticDownLoadDialog();
        });
        questionBuilder.setMessageOne(getString(R.string.cbb_not_wifi_tips_one));
        questionBuilder.create().show();
    }

    /**
     * Reached from startScan when the presenter reports no diagnosis resource for the new grade;
     * confirming offers the download again.
     */
    private void showNotFileDialog() {
        QuestionsDialog.Builder questionBuilder = new QuestionsDialog.Builder(this);
        questionBuilder.setCancelButton(getString(R.string.cbb_cancel), (dialog, id) -> dialog.dismiss());
        questionBuilder.setSureButton(getString(R.string.cbb_sure), (dialog, id) -> {
            dialog.dismiss();
            showDiagnosticDownLoadDialog();
        });
        questionBuilder.setTitle(getString(R.string.cbb_tips));
        questionBuilder.setMessageOne(getString(R.string.cbb_read_diagnosis_fail));
        questionBuilder.create().show();
    }

    /**
     * Unbinding needs confirmation and a network connection; the result comes back through
     * UnBindDeviceSuccess or UnBindDeviceFail.
     */
    private void showUnBindDialog() {
        QuestionsDialog.Builder questionBuilder = new QuestionsDialog.Builder(this);
        questionBuilder.setCancelButton(getString(R.string.cbb_cancel), (dialog, id) -> dialog.dismiss());
        questionBuilder.setSureButton(getString(R.string.cbb_sure), (dialog, id) -> {
            dialog.dismiss();
            // The request map uses the same deviceSN and carSequence keys as the upgrade request
            // in getPermission.
            if (!isConnectNetWork()) {
                return;
            }
            Map<String, Object> map = new HashMap<>();
            map.put("deviceSN", mCbbDeviceInfoBean.getDeviceSn());
            map.put("carSequence", mVehicleListBean.getCarSequence());
            mvpPresenter.unBindDevice(map);
        });
        questionBuilder.setTitle(getString(R.string.cbb_tips));
        questionBuilder.setMessageOne(getString(R.string.cbb_unbind_device_tips));
        questionBuilder.create().show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Registration lasts until destroy, so events still arrive while paused; onEvent drops
        // them through isPaused.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initUI() {
        // The back arrow and the right text are sent to onClick, where their ids layout_left and
        // tv_top_right pick goBack and the unbind dialog.
        setLeftBackListener(this);
        setTitle(getString(R.string.cb_vehicle_inspection));
        setRightText(getString(R.string.cbb_unbind_device));
        setRightListener(this);
        setRightVisible(View.VISIBLE);
        initData();
        setListener();
    }

    @Override
    protected void setListener() {
        super.setListener();
        mBtnStartScan.setOnClickListener(this);
        mBtnUpdateNow.setOnClickListener(this);
        mLayoutNeedUpdate.setOnClickListener(this);
        // This link has its own listener, so it bypasses the ClickState check in onClick.
        findViewById(R.id.tv_find_obd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StartScanActivity.this, CbbFindObdActivity.class));
            }
        });
    }

    @Override
    protected void initData() {
        if (mVehicleListBean != null) {
            // The cached grade is looked up by car sequence alone.
            mCbbGradeDbBean = CbbGradeDbUtils.getInstance().searchByWhereID(mVehicleListBean.getCarSequence());

            // An empty stored JSON leaves mOldCbbGradeBean null, and getUpgradeSuccess then always
            // shows the update dialog.
            if (mCbbGradeDbBean != null && !TextUtils.isEmpty(mCbbGradeDbBean.getCbbGradeJson())) {
                mOldCbbGradeBean = GsonUtils.fromJson(mCbbGradeDbBean.getCbbGradeJson(), CbbGradeBean.class);
            }
        }

        CbbScanTimeBean scanTime = CbbScanTimeDbUtils.getInstance().searchByWhereID(mVehicleListBean.getCarSequence());
        if (scanTime != null) {
            // The uppercase %S flag upper-cases the stored time text; for example, "10:05 am"
            // would appear as "10:05 AM".
            mTvScanTime.setText(String.format("上一次检测：%S", scanTime.getTime()));
        } else {
            mTvScanTime.setText(getString(R.string.cbb_not_scan));
        }
        // The asset archive is unpacked on a separate single-thread executor so the UI thread is
        // not blocked; an IOException is only printed, and the screen carries on.
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    UnzipAssets.unZip(StartScanActivity.this, "brandfromvin.zip", WorkPath.mDsPathDbDir, true);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A click goes ahead only when ClickState.clickState returns 1 for this view with the 1000
        // argument; any other result drops it.
        if (ClickState.clickState(v, 1000) != 1) {
            return;
        }
        switch (v.getId()) {
            case R.id.btnStartScan:
                startScan();
                break;
            // The banner and the button both open the update dialog, but only once a grade has
            // arrived from the server.
            case R.id.layout_need_update:
            case R.id.btnUpdateNow:
                if (mNewCbbGradeBean != null) {
                    showNeedUpdateDialog(mNewCbbGradeBean);
                }
                break;
            case R.id.layout_left:
                goBack();
                break;
            case R.id.tv_top_right:
                showUnBindDialog();
                break;
        }
    }

    private void startScan() {
        // The checks run in order: device serial, then diagnosis resource for the new grade, then
        // the connection; the first one that fails stops the scan.
        if (TextUtils.isEmpty(mCbbDeviceInfoBean.getDeviceSn())) {
            ToastUtils.show(this, R.string.cbb_not_have_device_info);
            return;
        }
        if (!mvpPresenter.isHaveDiagnosis(mNewCbbGradeBean)) {
            showNotFileDialog();
            return;
        }
        // Without a link the user gets a toast, and the connecting pop-up follows after 500 ms;
        // with a link the scan screen opens at once.
        if (!isBluetoothConnect) {
            ToastUtils.show(mContext, R.string.cbb_auto_connect_device);
            mHandler.sendEmptyMessageDelayed(TAG_BLUETOOTH_CONNECT_START, 500);
        } else {
            mHandler.sendEmptyMessage(TAG_BLUETOOTH_CONNECT_SUCCESS);
        }
    }

    /**
     * 连接蓝牙，并启动连接超时计时
     */
    private void connectBluetooth() {
        // If the application has no service yet, it is bound here and the connection itself starts
        // later in onServiceConnected; either way a 30 s timeout is queued.
        if (JBTApplication.getInstance().getDataTransferService() == null) {
            bindBluetoothService();
            mHandler.sendEmptyMessageDelayed(TAG_BLUETOOTH_CONNECT_TIME_OUT, TIME_OUT_MILLIS);
        } else {
            connectDefaultDevice(JBTApplication.getInstance().getDataTransferService());
            // Any earlier timeout is removed before a new one is posted, so only one failure
            // pop-up can fire per attempt.
            mHandler.removeMessages(TAG_BLUETOOTH_CONNECT_TIME_OUT);
            mHandler.sendEmptyMessageDelayed(TAG_BLUETOOTH_CONNECT_TIME_OUT, TIME_OUT_MILLIS);
        }
        // Posted on both branches, so the connecting pop-up appears about 500 ms after each
        // attempt starts.
        mHandler.sendEmptyMessageDelayed(TAG_BLUETOOTH_CONNECT_START, 500);
    }

    /**
     * The no-argument Handler uses the looper of the thread that builds the activity, so the
     * pop-ups and startActivity calls run on the UI thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TAG_BLUETOOTH_CONNECT_SUCCESS:
                    Intent intent = new Intent(StartScanActivity.this, ScanProgressActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("VehicleInfo", mVehicleListBean);
                    bundle.putSerializable("DeviceInfo", mCbbDeviceInfoBean);
                    // Brand and country come from mNewCbbGradeBean, which is filled by
                    // getUpgradeSuccess or, on failure, from the cached grade in getUpgradeFail.
                    bundle.putString("carBrandEN", mNewCbbGradeBean.getCarBrandEN());
                    bundle.putString("carCountryEN", mNewCbbGradeBean.getCarCountryEN());
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                case TAG_BLUETOOTH_CONNECT_TIME_OUT:
                    showConnectBlueFail();
                    break;
                case TAG_BLUETOOTH_CONNECT_START:
                    showConnectBlue();
                    break;
            }
        }
    };

    /**
     * Both pop-ups are dismissed first so that at most one is shown. Nothing new appears if a link
     * already exists or the screen is paused or finishing.
     */
    private void showConnectBlue() {
        if (mConnectBlueFailPopWindow != null && mConnectBlueFailPopWindow.isShowing()) {
            mConnectBlueFailPopWindow.dismiss();
        }
        if (mConnectBluePopWindow != null && mConnectBluePopWindow.isShowing()) {
            mConnectBluePopWindow.dismiss();
        }
        if (BluetoothConnect.getInstance().isConnected()) {
            return;
        }

        if (isPaused || isFinishing()) {
            return;
        }
        mConnectBluePopWindow = new ConnectBluePopWindow(this);
        // Choosing not to connect enables the start button, so pressing start can bring the prompt
        // back.
        mConnectBluePopWindow.setOnClickListenerNotConnect(new ConnectBluePopWindow.OnClickListenerNotConnect() {
            @Override
            public void onClickNoConnect() {
                mBtnStartScan.setEnabled(true);
            }
        });
        if (!mConnectBluePopWindow.isShowing()) {
            mConnectBluePopWindow.showAtLocation(mLayoutMain, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * A timeout that arrives while the download or need-update dialog is open is dropped without
     * any pop-up, and it is not posted again.
     */
    private void showConnectBlueFail() {
        if (mDiagnosticDownLoadDialog != null && mDiagnosticDownLoadDialog.isShowing()) {
            return;
        }

        if (mNeedUpdateDialog != null && mNeedUpdateDialog.isShowing()) {
            return;
        }

        if (mConnectBluePopWindow != null && mConnectBluePopWindow.isShowing()) {
            mConnectBluePopWindow.dismiss();
        }

        if (isPaused || isFinishing()) {
            return;
        }

        // One failure window is kept and reused, but its listener is set again on every call.
        if (mConnectBlueFailPopWindow == null) {
            mConnectBlueFailPopWindow = new ConnectBlueFailPopWindow(this);
        }

        mConnectBlueFailPopWindow.setOnClickListenerConnect(new ConnectBlueFailPopWindow.OnClickListenerConnect() {
            @Override
            public void onClickConnect() {
                //重新启动蓝牙自动连接
                BluetoothConnect.getInstance().setAutoConnectEnable(true).setAutoConnect(true).autoConnectDelayed();
                // A retry queues a fresh 30 s timeout, so another failure pop-up appears if the
                // link is still not made.
                mHandler.sendEmptyMessageDelayed(TAG_BLUETOOTH_CONNECT_TIME_OUT, TIME_OUT_MILLIS);
                showConnectBlue();
            }
        });

        if (!mConnectBlueFailPopWindow.isShowing()) {
            mConnectBlueFailPopWindow.showAtLocation(mLayoutMain, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        // The start button is enabled so the user can press start and get the connecting prompt
        // again.
        mBtnStartScan.setEnabled(true);
    }

    @Subscribe(priority = 1000, threadMode = ThreadMode.MAIN)
    public void onEvent(Message msg) {
        // Events that arrive while paused are dropped, so the icon and button state are not
        // refreshed until the next event after resuming.
        if (isFinishing() || isPaused) {
            return;
        }
        // 2: 蓝牙断开，1: 蓝牙已连接
        if (msg.what == BluetoothConnect.MSG_DISCONNECTED) {
            ToastUtils.show(mContext, "蓝牙已断开,请重新连接蓝牙！");
            mBlueTipsShowCount = 0;
            isBluetoothConnect = false;
            Glide.with(this).load(R.drawable.icon_bluetooth_unconnect).into(mBluetoothStateImage);
            mBtnStartScan.setEnabled(false);
        } else if (msg.what == BluetoothConnect.MSG_CONNECTED) {
            if (mBlueTipsShowCount < 1) {
                mBlueTipsShowCount++;
                ToastUtils.show(mContext, "蓝牙连接成功,您可以进行车辆检测啦！");
            }
            isBluetoothConnect = true;
            Glide.with(this).load(R.drawable.icon_bluetooth_connect).into(mBluetoothStateImage);
            // After the timeout is cleared, every progress dialog and pop-up is closed and the
            // start button is enabled.
            mHandler.removeMessages(TAG_BLUETOOTH_CONNECT_TIME_OUT);
            CustomProgress.dismissDialog();
            if (mConnectBluePopWindow != null && mConnectBluePopWindow.isShowing()) {
                mConnectBluePopWindow.dismiss();
            }
            if (mConnectBlueFailPopWindow != null && mConnectBlueFailPopWindow.isShowing()) {
                mConnectBlueFailPopWindow.dismiss();
            }
            mBtnStartScan.setEnabled(true);
        }
    }

    /**
     * bind服务
     */
    private void bindBluetoothService() {
        // BIND_AUTO_CREATE creates the service if needed, and the binder arrives asynchronously in
        // mBluetoothConn.
        bindService(new Intent(this, DataTransferService.class), mBluetoothConn, Context.BIND_AUTO_CREATE);
    }

    /**
     * Casts the binder to DataTransferBinder and stores the service in the application, so later
     * calls to connectBluetooth take the direct connect branch.
     */
    public void setDataTransferService(IBinder service) {
        DataTransferService dataTransferService = ((DataTransferService.DataTransferBinder) service).getService();
        // The service must be stored before the Bluetooth and ProtocolSo setup, which both receive
        // this same instance.
        JBTApplication.getInstance().setDataTransferService(dataTransferService);
        initBluetoothConnect(dataTransferService);// 初始化蓝牙链接
        // Initialize ProtocolSo.
        initProtocolSo(dataTransferService);
    }

    /**
     * 数据传输服务的连接回调
     */
    private ServiceConnection mBluetoothConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            setDataTransferService(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the application reference makes the next connectBluetooth bind the service
            // again.
            JBTApplication.getInstance().setDataTransferService(null);
        }
    };

    /**
     * 初始化诊断So
     */
    private void initProtocolSo(DataTransferService dataTransferService) {
        ProtocolSo.getInstance().setContext(getApplicationContext()).setDataTransferService(dataTransferService);
    }

    /**
     * 连接蓝牙
     */
    private void initBluetoothConnect(DataTransferService dataTransferService) {
        // Auto-connect is enabled before connectDefaultDevice, which starts the delayed
        // auto-connect only when there is no link.
        BluetoothConnect.getInstance().setAutoConnectEnable(true);
        connectDefaultDevice(dataTransferService);
    }

    /**
     * 连接默认设置
     */
    private void connectDefaultDevice(DataTransferService dataTransferService) {
        //连接蓝牙
        BluetoothConnect blue = BluetoothConnect.getInstance();
        // The default serial is this screen's device serial, and the service is registered to
        // receive incoming Bluetooth data.
        blue.setAppContext(this).setFlavor("IMS_BID")

                .setDefaultAddr(BluetoothUtils.strToBluetoothAddr(""))
                .setDefaultPIN("0000")
                .setDefaultSN(mCbbDeviceInfoBean.getDeviceSn())
                .setBandDevices(null).
                setReceiverDataListener(dataTransferService);// 接收蓝牙数据映射接口
        // Auto-connect is started only when there is no link, so an existing connection is left
        // untouched.
        if (!blue.isBluetoothConnected()) {
            blue.setAutoConnect(true).setAutoConnectEnable(true).autoConnectDelayed();// 启动蓝牙自动连接
        }
    }

    @Override
    public void getUpgradeSuccess(CbbGradeBean cbbGradeBean) {
        CustomProgress.dismissDialog();
        if (cbbGradeBean != null) {
            mLayoutNeedUpdate.setVisibility(View.VISIBLE);
            mNewCbbGradeBean = cbbGradeBean;
            // With no cached grade, or when the presenter reports no diagnosis for the new grade,
            // the update is offered directly; otherwise the versions decide.
            if (mOldCbbGradeBean == null || !mvpPresenter.isHaveDiagnosis(cbbGradeBean)) {
                showNeedUpdateDialog(cbbGradeBean);
            } else {
                compareVersion();
            }
        }
    }

    /**
     * 比较新老版本关键字段
     */
    private void compareVersion() {
        // A zero file size from FileSizeUtil counts as a bad reply: the user gets a toast and the
        // screen connects without offering an update.
        if (FileSizeUtil.getFileSize(mNewCbbGradeBean) == 0) {
            ToastUtils.show(this, "获取的诊断资源有误");
            gotoConnectBluetooth();
            return;
        }
        // The function and OBDII resources are each compared on both maxver and version, four
        // strings in all, with each old value's equals called on the new one.
        String oldFunctionMaxver = mOldCbbGradeBean.getDiagnosisResources().getFunction().getMaxver();
        String oldOBDIIMaxver = mOldCbbGradeBean.getDiagnosisResources().getOBDII().getMaxver();
        String oldFunctionVersion = mOldCbbGradeBean.getPathLibraryVersions().getFunction().getVersion();
        String oldOBDIIVersion = mOldCbbGradeBean.getPathLibraryVersions().getOBDII().getVersion();

        String newFunctionMaxver = mNewCbbGradeBean.getDiagnosisResources().getFunction().getMaxver();
        String newOBDIIMaxver = mNewCbbGradeBean.getDiagnosisResources().getOBDII().getMaxver();
        String newFunctionVersion = mNewCbbGradeBean.getPathLibraryVersions().getFunction().getVersion();
        String newOBDIIVersion = mNewCbbGradeBean.getPathLibraryVersions().getOBDII().getVersion();

        // An update is offered when any of the four version fields differs from the cached grade;
        // when all of them match, no dialog appears and the screen goes straight to connecting.
        if (!oldFunctionMaxver.equals(newFunctionMaxver) || !oldOBDIIMaxver.equals(newOBDIIMaxver) || !oldFunctionVersion.equals(newFunctionVersion) || !oldOBDIIVersion.equals(newOBDIIVersion)) {
            mLayoutUpdateSuccess.setVisibility(View.GONE);
            mLayoutNeedUpdate.setVisibility(View.VISIBLE);
            showNeedUpdateDialog(mNewCbbGradeBean);
        } else {
            mLayoutUpdateSuccess.setVisibility(View.GONE);
            mLayoutNeedUpdate.setVisibility(View.INVISIBLE);
            gotoConnectBluetooth();
        }
    }

    @Override
    public void getUpgradeFail() {
        CustomProgress.dismissDialog();
        // The cached grade is reused only if its carSeq, turned into a string, equals the current
        // car sequence; otherwise mNewCbbGradeBean stays as it was.
        if (mOldCbbGradeBean != null && String.valueOf(mOldCbbGradeBean.getCarSeq()).equals(mVehicleListBean.getCarSequence())) {
            mNewCbbGradeBean = mOldCbbGradeBean;
        }
        ToastUtils.show(this, "获取诊断资源失败");
        gotoConnectBluetooth();
    }

    @Override
    public void UnBindDeviceSuccess() {
        // The event is posted sticky so subscribers that register later still receive the device
        // change.
        EventBus.getDefault().postSticky(EventTag.build("cbbdeviceUpdate", null));
        // Disconnecting and clearing the auto-connect settings happens only when a link exists;
        // either way the screen then closes through goBack.
        if (BluetoothConnect.getInstance().isConnected()) {
            BluetoothConnect.getInstance().disconnect();
            BluetoothConnect.getInstance().setAutoConnect(false).setAutoConnectEnable(false).setDefaultAddr(BluetoothUtils.strToBluetoothAddr("")).setDefaultPIN("").setDefaultSN("");
            BluetoothConnect.getInstance().stopDataTransfer();
            isBluetoothConnect = false;
        }
        goBack();
    }

    @Override
    public void UnBindDeviceFail() {
        ToastUtils.show(this, "解除绑定失败");
    }

    @Override
    public void onBackPressed() {
        // The system back key follows the same rule as the back arrow.
        goBack();
    }

    private void goBack() {
        // Leaving is blocked while the download dialog is showing; otherwise the screen returns
        // RESULT_OK with an empty intent.
        if (mDiagnosticDownLoadDialog != null && mDiagnosticDownLoadDialog.isShowing()) {
            return;
        }
        setResult(RESULT_OK, new Intent());
        finish();
    }
}
