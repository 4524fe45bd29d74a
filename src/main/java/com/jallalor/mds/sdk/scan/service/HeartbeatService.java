/*
 * Runs as a bound Android service that, once handed shared settings, initializes the scan
 * configuration and then keeps several self-rearming report loops going (GPS, detection state,
 * running time, app version, scan-count reset and regular upgrade checks), all sent through
 * CommitHeartbeatPresenter. Each loop is a delayed Handler message whose handler does the work,
 * mostly on mThreadPool, and then posts the same message again, so the interval read from settings
 * controls the cadence and an interval of zero stops the loop. Push messages carry a type from 0
 * to 8 that routes them to config updates, upgrade downloads or a menu refresh. Every type except
 * 0 ends with a push confirmation. checkInitialized gates almost all work on mSharedFileUtils
 * being set and the scan init being done. The expected order is to bind, call setActivity and
 * setBluetoothService, then setSharedUtilsToStartHeartbeat, with initFinish or initError reporting
 * the init result.
 */
package com.jallalor.mds.sdk.scan.service;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import cn.leo.messenger.MagicMessenger;
import cn.leo.messenger.MessageCallback;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.google.gson.reflect.TypeToken;
import com.jallalor.mds.sdk.base.BaseHandler;
import com.jallalor.mds.sdk.bluetooth.BluetoothConnect;
import com.jallalor.mds.sdk.bluetooth.pojo.BandVci;
import com.jallalor.mds.sdk.bluetooth.utils.BluetoothUtils;
import com.jallalor.mds.sdk.common.Config;
import com.jallalor.mds.sdk.common.WorkPath;
import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.common.utils.ToastUtils;
import com.jallalor.mds.sdk.datatransfer.DataTransferService;
import com.jallalor.mds.sdk.dbutils.common.util.LogUtil;
import com.jallalor.mds.sdk.device.utils.GetDefaultDevice;
import com.jallalor.mds.sdk.httpbean.VciDevice;
import com.jallalor.mds.sdk.httpbean.VehicleData;
import com.jallalor.mds.sdk.location.BDLocationUtils;
import com.jallalor.mds.sdk.location.CoordinateTransformUtils;
import com.jallalor.mds.sdk.okhttp.model.Progress;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.okhttp.utils.NetWorkUtils;
import com.jallalor.mds.sdk.presenter.UmengTokenUpdatePresenter;
import com.jallalor.mds.sdk.scan.bean.ClientUpgradeInfo;
import com.jallalor.mds.sdk.scan.bean.DsGPSInfo;
import com.jallalor.mds.sdk.scan.bean.DsHomeMenu;
import com.jallalor.mds.sdk.scan.bean.DsRunningState;
import com.jallalor.mds.sdk.scan.bean.HeartBeat;
import com.jallalor.mds.sdk.scan.bean.HeartBeatStrategyPushInfo;
import com.jallalor.mds.sdk.scan.bean.HeartbeatAppVersion;
import com.jallalor.mds.sdk.scan.bean.PushMessage;
import com.jallalor.mds.sdk.scan.bean.RunningTime;
import com.jallalor.mds.sdk.scan.bean.StrategyPushInfo;
import com.jallalor.mds.sdk.scan.bean.UpgradeTimer;
import com.jallalor.mds.sdk.scan.config.InitScanPresenter;
import com.jallalor.mds.sdk.scan.config.InitScanPresenterCallback;
import com.jallalor.mds.sdk.scan.config.ScanConfig;
import com.jallalor.mds.sdk.scan.manager.DsSpecialFunctionManager;
import com.jallalor.mds.sdk.scan.manager.ScanCountDbManager;
import com.jallalor.mds.sdk.scan.presenter.CommitHeartbeatPresenter;
import com.jallalor.mds.sdk.scan.presenter.ICommitHeartbeatCallback;
import com.jallalor.mds.sdk.utils.ReadSystemMemoryUtils;
import com.jallalor.mds.sdk.vin.AlarmManagerUtil;
import com.jallalor.mds.sdk.vin.DsApkUpdatePresenter;
import com.jallalor.mds.sdk.vin.DsAppVersionDbManager;
import com.jallalor.mds.sdk.vin.DsDiagnoseResourceUpdatePresenter;
import com.jallalor.mds.sdk.vin.DsUnzipManager;
import com.jallalor.mds.sdk.vin.DsUpgradeManager;
import com.jallalor.mds.sdk.vin.IDsApkUpdateQueryCallback;
import com.jallalor.mds.sdk.vin.IDsUpgradeCallback;
import com.jallalor.mds.sdk.vin.VciDBManager;
import com.jallalor.mds.sdk.vin.VciUpdateManager;
import com.jallalor.mds.sdk.vin.bean.ApkUpdateInfo;
import com.jallalor.mds.sdk.vin.bean.DiagnosePathInfo;
import com.jallalor.mds.sdk.vin.bean.VinLibDownloadEntity;
import com.jallalor.mds.sdk.vin.db.DsDownloadResourceDB;
import com.jallalor.mds.sdk.vin.db.DsMenuDbManager;
import com.jallalor.mds.sdk.vin.network.IVinService;
import com.jallalor.mds.sdk.vin.network.VinService;
import com.jallalor.mds.sdk.vin.update.okhttp.ActivePathUpdatePresenter;
import com.jallalor.mds.sdk.vin.update.okhttp.BrandFromVinUpdatePresenter;
import com.jallalor.mds.sdk.vin.update.okhttp.DsApkUpdateOkPresenter;
import com.jallalor.mds.sdk.vin.update.okhttp.ResourceUpdatePresenter;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

public class HeartbeatService extends Service implements InitScanPresenterCallback, LifecycleOwner, IDsApkUpdateQueryCallback {

    /**
     * Retry delay for initScan, in ms. It is static and not final, so the doubling in initError
     * carries over to later service instances in the same process.
     */
    private static int    INIT_SCAN_DELAY_TIME = 2000;
    /**
     * Handler codes 101 and 102 are kept above the heartbeat data types 0, 1, 2 and 4, which
     * double as handler codes in ScanStateHandler.
     */
    private static final int MSG_INIT_SCAN               = 101;
    private static final int    MSG_CHECK_SCAN_FIRST_TIME_VALID = 102;
    /**
     * Period of the daily scan-count reset check: one minute, so the 16:00 UTC day change is
     * caught within about 60 s.
     */
    private static final int    CHECK_SCAN_FIRST_TIME_DELAY = 60 * 1000;
    private static final int    CHECK_PROCESS_WATCHER_TIME_DELAY = 15 * 1000; //15s
    private static final int    CHECK_NET_STATUS_DELAY = 5 * 1000; //5s
    private static final int    CHECK_PROCESS_WATCHER_RUNNABLE_MSG = 0x3E9;
    private static final int    RUN_PROCESS_WATCHER_MSG = 0x3EA;
    private static final int    CHECK_NET_STATUS_MSG = 0x3EB;
    private static final int    QUERY_PROCESS_WATCHER_ALIVE_MSG = 0x3EC;
    private static final int    START_DS_UPGRADE_MSG = 0x3ED;
    /**
     * These public codes are not Android broadcasts: sendBroadcast posts them as Message.what on
     * the EventBus default bus for subscribers outside this class.
     */
    public  static final int    CHECK_RESTART_APP = 0x2EE0;
    public  static final int    DS_AUTO_UPGRADE = 0x2EE1;
    /**
     * Sent to this service's own handler once resources needing unzip are found; the handler turns
     * it into a DS_AUTO_UPGRADE EventBus post.
     */
    public  static final int    DS_RESOURCE_UNZIP_UPGRADE = 0x2EE2;

    public  static final int    DS_INIT_SUCCESS_MSG = 0x32CA;
    public  static final int    REFRESH_DS_MAIN_MENU_MSG = 0x32CB;

    /**
     * Action name given to the per-minute alarm registered in onCreate.
     */
    private static final String STATE_UPLOAD = "com.jallalor.diagnosis.state.upload";
    private static final int    FLAG_OF_DURING_TIME = 1;

    /**
     * Id passed to AlarmManagerUtil.setAlarm along with STATE_UPLOAD.
     */
    private static final int    RECEIVER_ID = 2;

    private DataTransferService mBluetoothService;
    private SharedFileUtils mSharedFileUtils;
    private Activity mActivity;
    private VciUpdateManager mVciUpdateManager;
    private DsApkUpdatePresenter mDsApkUpdatePresenter;
    private DsDiagnoseResourceUpdatePresenter mDiagnoseResourceUpdatePresenter;

    private InitScanPresenter mInitScanPresenter;

    private String appID;
    private LifecycleRegistry mLifecycleRegistry;

    private ExecutorService mThreadPool;
    /**
     * Created with the field initializers, before onCreate runs, so messages can be queued from
     * onCreate on.
     */
    private Handler mHandler = new ScanStateHandler(this);
    /**
     * -1 until the first network check finishes, then 1 when the network is available and 0 when
     * not. It is rewritten every CHECK_NET_STATUS_DELAY.
     */
    public int mNetStatus = -1;
    private IVinService mVinService;
    /**
     * Location fixes skipped so far in the current getLocal round; reset to 0 at the start of each
     * round.
     */
    private int mGetCount = 0;
    //记录心跳丢失时间
    static long mMissHeartbeatTime;

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder; clients reach the service only through its getService
        // method.
        return new StateUploadBinder();
    }

    @Override
    public Lifecycle getLifecycle() {
        return mLifecycleRegistry;
    }

    /**
     * 心跳上报、信息上报
     */
    public class StateUploadBinder extends Binder {

        /**
         * Gives the bound client the service instance, so it can call the setters and start the
         * heartbeat.
         */
        public HeartbeatService getService() {
            return HeartbeatService.this;
        }

    }

    @Override
    public void onDestroy() {
        // Ends the loops: no tick is left, and once the pool is shut down the handler and later
        // pushes start none.
        mHandler.removeCallbacksAndMessages(null);
        // After shutdown, checkInitialized returns false and ScanStateHandler drops every message,
        // so queued or in-flight work cannot restart a loop.
        mThreadPool.shutdown();
        // Drops the diagnosis-state subscription made in dsStateReceiver, so the callback stops
        // after the service is gone.
        MagicMessenger.unsubscribe(DS_STATE_MSG);
        BDLocationUtils.getInstance(this).stopGetLocation();
        super.onDestroy();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent is null when the system restarts the service after a kill, so appID then
        // keeps whatever it held before.
        Bundle bundle = intent != null ? intent.getExtras() : null;
        if (bundle != null) {
            // Used later as the app id sent with pushed resource downloads; the default string
            // applies only when extras exist but lack the key.
            appID = bundle.getString("APPID", "YOUR_APP_ID");
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        // The registry is built before super.onCreate, so getLifecycle never returns null. This
        // class sets no state on it other than CREATED.
        mLifecycleRegistry = new LifecycleRegistry(this);
        mLifecycleRegistry.markState(Lifecycle.State.CREATED);

        super.onCreate();

        mDiagnoseResourceUpdatePresenter = new DsDiagnoseResourceUpdatePresenter();

        // One worker per CPU core; the net check, the detection, running-time and app-version
        // reports, the scan-count reset and the unzip scan all run here.
        mThreadPool = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());

        PushAgent mPushAgent = PushAgent.getInstance(this);
        // Sends the current push registration id to the server, so pushes handled below can reach
        // this device.
        refreshUmengToken(mPushAgent);

        //设置检测主机状态实时上传
        AlarmManagerUtil.setAlarm(this, STATE_UPLOAD, AlarmManagerUtil.Flag.MINUTE, 1, RECEIVER_ID, "检测桩状态实时上传", 0);

        IntentFilter stateUploadIntentFilter = new IntentFilter();
        stateUploadIntentFilter.addAction(STATE_UPLOAD);

        //接收推送消息
        receivePushMessage(mPushAgent);

        //获取诊断状态
        dsStateReceiver();

        // This service is passed as the query callback; its apkUpdateInfo and
        // checkApkUpdateFailure bodies are empty.
        mDsApkUpdatePresenter = new DsApkUpdatePresenter(this, this);

        mVinService = VinService.getInstance();
        mVciUpdateManager = new VciUpdateManager((VinService) mVinService);

        // Starts the network-status loop at once; unlike the heartbeat loops it does not wait for
        // initialization and runs every 5 s until the pool is shut down.
        mHandler.sendEmptyMessage(CHECK_NET_STATUS_MSG);
    }

    private void refreshUmengToken(PushAgent mPushAgent) {

        // The presenter gets this service as its context and the push agent's registration id.
        new UmengTokenUpdatePresenter().refreshUmengToken(mPushAgent.getRegistrationId(), this);
    }

    private void receivePushMessage(PushAgent mPushAgent) {
        // Custom push payloads are JSON with a type, a push serial and an inner JSON string; the
        // type picks the handler, and the serial is echoed back by commitPushConfirm.
        mPushAgent.setMessageHandler(new UmengMessageHandler() {
            @Override
            public void dealWithCustomMessage(Context context, UMessage uMessage) {
                // An empty payload is ignored entirely; a payload that parses to null is only
                // logged.
                String custom = uMessage.custom;
                if (!TextUtils.isEmpty(custom)) {
                    PushMessage pushMessage = GsonUtils.fromJson(custom, PushMessage.class);
                    if (pushMessage != null){
                        int pushInfoType = pushMessage.getPushInfoType();
                        String pushInfoSn = pushMessage.getPushInfoSn();
                        String json = pushMessage.getJson();
                        switch (pushInfoType) {
                            // Type 0 carries the push token itself in json and sends no
                            // confirmation.
                            case 0:
                                confirmDeviceTokenInit(json);
                                break;
                            case 1:
                                refreshHeartbeatSetting(pushInfoSn, json);
                                break;
                            case 2:
                                refreshStrategySetting(pushInfoSn, json);
                                break;
                            case 3:
                                clientUpgrade(pushInfoSn, json);
                                break;
                            case 4:
                                diagnoseResourceUpdate(pushInfoSn, json);
                                break;
                            case 5:
                                refreshUpdateStrategy(pushInfoSn, json);
                                break;
                            case 6:
                                vinPackageDbUpgrade(pushInfoSn, json);
                                break;
                            case 7:
                                vciPathDbUpgrade(pushInfoSn, json);
                                break;
                            case 8:
                                refreshMainMenu(pushInfoSn, json);
                                break;
                            // Unknown types fall through with no action and no confirmation, but
                            // the payload is still logged.
                            default:
                        }
                    }
                    LogUtil.de("TAG", "Message : " + custom);
                }
            }

        });
    }

    /**
     * 推送刷新诊断主菜单
     */
    private void refreshMainMenu(String pushInfoSn, String json) {
        // An empty list leaves the stored menu alone, yet the push is still confirmed below.
        if (!TextUtils.isEmpty(json)) {
            DsMenuDbManager.saveMenuList(GsonUtils.jsonToArrayList(json, DsHomeMenu.class));
            // Clears the cached in-memory menu after the database write, so that cache no longer
            // holds the old entries; subscribers to REFRESH_DS_MAIN_MENU_MSG then act on the
            // change.
            ScanConfig.mDsHomeMenu.clear();
            sendBroadcast(REFRESH_DS_MAIN_MENU_MSG);
        }
        commitPushConfirm(pushInfoSn);
    }

    /**
     * 推送路径库升级
     */
    private void vciPathDbUpgrade(String pushInfoSn, String json) {
        // A path-library push that fails to parse skips the update but is still confirmed.
        if (!TextUtils.isEmpty(json)) {
            DiagnosePathInfo diagnosePathInfo = GsonUtils.fromJson(json, DiagnosePathInfo.class);
            if (diagnosePathInfo != null) {
                new ActivePathUpdatePresenter().update(diagnosePathInfo);
            }
        }
        commitPushConfirm(pushInfoSn);
    }

    /**
     * 推送车型库升级
     */
    private void vinPackageDbUpgrade(String pushInfoSn, String json) {
        // The same pattern as the path library: parse, update on success, confirm in every case.
        if (!TextUtils.isEmpty(json)) {
            VinLibDownloadEntity entity = GsonUtils.fromJson(json, VinLibDownloadEntity.class);
            if (entity != null) {
                new BrandFromVinUpdatePresenter().update(entity);
            }
        }
        commitPushConfirm(pushInfoSn);
    }

    /**
     * Bundle keys and channel name for diagnosis-state messages received over MagicMessenger.
     */
    private static final String DS_STATE_MSG_KEY = "ds_state";
    private static final String DS_STATE_MSG     = "ds_state_message";
    private static final String DS_STATE_CONTENT = "ds_state_content";

    private void dsStateReceiver() {
        // Each message reports the state with the current state mask. The mask is read before a
        // state of 3 resets it, so the report for that state still carries the mask built up so
        // far. Without settings the mask sent is an empty string.
        MagicMessenger.subscribe(DS_STATE_MSG, new MessageCallback() {
            @Override
            public void onMsgCallBack(Bundle bundle) {
                if (bundle != null) {
                    int state = bundle.getInt(DS_STATE_MSG_KEY);
                    String stateContent = bundle.getString(DS_STATE_CONTENT);
                    String dsStateMask = "";
                    if (mSharedFileUtils != null) {
                        dsStateMask = mSharedFileUtils.getDsStateMask();
                        // 检测结束时重置状态掩码
                        if (state == 3) {
                            mSharedFileUtils.resetDsStateMask();
                        }
                    }
                    commitDsRunningState(state, dsStateMask, stateContent);
                }
            }
        });
    }

    /**
     * 推送更新策略
     */
    private void refreshUpdateStrategy(String pushInfoSn, String json) {
        if (!TextUtils.isEmpty(json)) {
            ArrayList<UpgradeTimer> list = GsonUtils.jsonToArrayList(json, UpgradeTimer.class);
            // A pushed strategy can arrive before initScan has run, so the presenter is created
            // here if needed, with whatever settings object is present.
            if (mInitScanPresenter == null) {
                mInitScanPresenter = new InitScanPresenter(this, mSharedFileUtils, this);
            }
            mInitScanPresenter.settingUpgradeStrategies(list);
        }
        commitPushConfirm(pushInfoSn);
    }

    /**
     * 诊断资源升级
     */
    private synchronized void diagnoseResourceUpdate(String pushInfoSn, String json) {
        if (!TextUtils.isEmpty(json)) {
            // No download starts while a Bluetooth connection is active; the push is still
            // confirmed.
            if (BluetoothConnect.getInstance().isConnected()) { //检测到蓝牙连接，终止升级

            } else {
                try {
                    VehicleData vehicleData = GsonUtils.fromJson(json, VehicleData.class);
                    // Compares free space in the data directory against the announced file size.
                    // If space is short, the push is only logged.
                    if (ReadSystemMemoryUtils.getDataDirectoryAvailableSize() < vehicleData.getFilesize()) {
                        LogUtil.e("检测到系统剩余的存储空间不足，无法下载，请注意清理存储空间。");
                    } else {
                        LogUtil.de("TAG", "推送诊断资源开始下载");
                        ResourceUpdatePresenter presenter = new ResourceUpdatePresenter(getApplicationContext());
                        presenter.updateResource(vehicleData, Config.CLIENT_SERVER_URL_New, appID, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        commitPushConfirm(pushInfoSn);
    }

    /**
     * 客户端升级，推送apk
     */
    private void clientUpgrade(String pushInfoSn, String json) {
        if (!TextUtils.isEmpty(json)) {
            ClientUpgradeInfo clientUpgradeInfo = GsonUtils.fromJson(json, ClientUpgradeInfo.class);
            // Needs settings, the update presenter and a parsed payload; otherwise only the
            // confirmation is sent.
            if (mSharedFileUtils != null && mDsApkUpdatePresenter != null && clientUpgradeInfo != null) {
                PackageInfo packageInfo = mDsApkUpdatePresenter.getAppInfo(getApplicationContext());
                    LogUtil.de("TAG", "客户端升级 ---> currentVersion : " + packageInfo.versionCode + " ; serviceVersion : " + clientUpgradeInfo.getVersion() + " ； 是否升级 ： " + (clientUpgradeInfo.getVersion() > packageInfo.versionCode));
                    // Only a strictly higher versionCode starts a download. Example: installed 120
                    // and pushed 121 saves true and starts the download; pushed 120 saves false.
                    if (clientUpgradeInfo.getVersion() > packageInfo.versionCode) {
                        mSharedFileUtils.saveHasApkNewVersion(true);
                        startAutoDownloadAPK();
                    } else {
                        mSharedFileUtils.saveHasApkNewVersion(false);
                    }
            }
        }
        commitPushConfirm(pushInfoSn);
    }

    private void startAutoDownloadAPK() {
        // Asks the server for update info with a new presenter. Only statuses 1 and 2 lead to a
        // download, and query failures are ignored.
        new DsApkUpdatePresenter(this, new IDsApkUpdateQueryCallback() {
            @Override
            public void apkUpdateInfo(int status, ApkUpdateInfo apkUpdateInfo) {
                // 1、2 为有新版本可更新
                if (status == 1 || status == 2) {
                    DsApkUpdateOkPresenter dsApkUpdateHttpPresenter = new DsApkUpdateOkPresenter(progress -> {
                        // Install runs only once the download reports FINISH, and is skipped if a
                        // Bluetooth link is up at that moment.
                        if (progress != null && progress.status == Progress.FINISH) {  //App下载成功，开始静默安装。
                            if (!BluetoothConnect.getInstance().isConnected()) { //检测不到蓝牙时，可进行静默安装。
                                silentInstallApk();
                            }
                        }
                    });
                    dsApkUpdateHttpPresenter.update(apkUpdateInfo);
                }
            }

            @Override
            public void checkApkUpdateFailure(Throwable e) {

            }
        }).checkUpdateOnline();
    }

    private void silentInstallApk() {
        LogUtil.de("TAG", "BluetoothConnect.getInstance().isConnected : " + BluetoothConnect.getInstance().isConnected());
        // Checks Bluetooth again, because the link may have come up since the download finished.
        if (!BluetoothConnect.getInstance().isConnected()) {
            initMonitor();
            LogUtil.de("TAG", "silentInstallApk。。。");
            Bundle bundle = new Bundle();
            bundle.putString("key", "app_update");
            // Announces the update on the "app_update" MagicMessenger channel before the install
            // is started.
            MagicMessenger.post("app_update",bundle);
            DsSpecialFunctionManager.getInstance().apkInstall(getApplicationContext(), WorkPath.mDsApkFilePath);
        }
    }

    private void initMonitor() {
        // Stores both flags as true, so the reads below pass true to the navigation bar and
        // app-monitor setup.
        mSharedFileUtils.saveAlineSystem(true);
        mSharedFileUtils.saveAutoWakeup(true);

        PackageInfo appInfo = getAppInfo(getApplicationContext());
        DsSpecialFunctionManager.getInstance().setNavigateBarVisible(mActivity,mSharedFileUtils.getAlineSystem());
        DsSpecialFunctionManager.getInstance().setAppMonitor(mActivity, appInfo.packageName,  mSharedFileUtils.getAutoWakeup(), mSharedFileUtils.getAlineSystem(),12);
    }

    private void refreshStrategySetting(String pushInfoSn, String json) {
        // A null json or missing settings skips the strategy update, but the push is still
        // confirmed.
        if (json != null && mSharedFileUtils != null) {
            ArrayList<StrategyPushInfo> list = GsonUtils.jsonToArrayList(json, StrategyPushInfo.class);
            mInitScanPresenter.settingConfigStrategies(list);
            if (list.size() > 0){
                for (StrategyPushInfo strategyPushInfo : list){
                    // Any REGULARREPORT entry re-arms the upgrade timer with the new interval.
                    // Several such entries just rearm it again, since checkDsUpgradeDelay removes
                    // the pending message first.
                    if (TextUtils.equals(strategyPushInfo.getType(),"REGULARREPORT")){
                        checkDsUpgradeDelay();
                    }
                }
            }
        }
        commitPushConfirm(pushInfoSn);
    }


    private void refreshHeartbeatSetting(String pushSn, String json) {
        // Needs an initialized presenter to save into; otherwise only the confirmation goes out.
        if (json != null && mInitScanPresenter != null) {
            ArrayList<HeartBeatStrategyPushInfo> heartBeatStrategyPushInfos = GsonUtils.jsonToArrayList(json, HeartBeatStrategyPushInfo.class);

            if (heartBeatStrategyPushInfos.size() > 0) {
                List<HeartBeat> heartBeats = new ArrayList<>();
                // Copies the four pushed fields into HeartBeat records, so the presenter stores
                // them in its own format.
                for (HeartBeatStrategyPushInfo heartBeatStrategyPushInfo : heartBeatStrategyPushInfos) {
                    HeartBeat heartBeat = new HeartBeat();
                    heartBeat.setDataType(heartBeatStrategyPushInfo.getDataType());
                    heartBeat.setTimeInterval(heartBeatStrategyPushInfo.getTimeInterval());
                    heartBeat.setApplication(heartBeatStrategyPushInfo.getApplication());
                    heartBeat.setState(heartBeatStrategyPushInfo.getState());
                    heartBeats.add(heartBeat);
                }
                mInitScanPresenter.saveHeartbeatInfo(heartBeats);
                // Restarts the affected loops at once so new intervals apply without waiting for
                // the old delay to run out.
                actionHeartbeat(heartBeatStrategyPushInfos);
            }
        }
        commitPushConfirm(pushSn);
    }

    private void actionHeartbeat(ArrayList<HeartBeatStrategyPushInfo> list) {
        if (list != null && list.size() > 0) {
            // Only entries whose application value is 2 restart a loop. Data type 3 and unknown
            // types are skipped. Each commit removes its pending message first, so restarting
            // never doubles a loop.
            for (HeartBeatStrategyPushInfo heartBeat : list) {
                // 数据类型：0 GPS，1 检测状态，2 运行时长，4 应用版本
                switch (heartBeat.getDataType()) {
                    case 0:
                        if (heartBeat.getApplication() == 2) {
                            commitGps(0);
                        }
                        break;
                    case 1:
                        if (heartBeat.getApplication() == 2) {
                            commitDetectionState(1);
                        }
                        break;
                    case 2:
                        if (heartBeat.getApplication() == 2) {
                            // Restarted running-time reports use state 0; the first report after
                            // start uses state 1.
                            commitRunningTime(2,0);
                        }
                        break;
                    case 4:
                        if (heartBeat.getApplication() == 2) {
                            commitAppVersion(4);
                        }
                        break;
                }
            }
        }
    }

    private void initScan() {
        // Builds a new presenter on every attempt. startInit answers through initError or
        // initFinish on this service.
        mInitScanPresenter = new InitScanPresenter(this, mSharedFileUtils, this);
        mInitScanPresenter.startInit(PushAgent.getInstance(this).getRegistrationId());
    }

    @Override
    public void initError(String msg) {
        LogUtil.de("TAG", "initError");
        // Doubles the delay before each retry. Example: 2000 becomes a 4 s wait, then 8 s, 16 s,
        // and so on up to 256 s. Since 256000 is below 300000 it doubles once more to 512 s and
        // then stays there.
        if (INIT_SCAN_DELAY_TIME < 300000) {
            INIT_SCAN_DELAY_TIME += INIT_SCAN_DELAY_TIME;
        }
        // The retry message runs initScan only if settings exist and the scan is still not marked
        // initialized.
        mHandler.sendEmptyMessageDelayed(MSG_INIT_SCAN, INIT_SCAN_DELAY_TIME);
        ToastUtils.show(this, "设备初始化失败(" + msg + ")，正在重试");

    }

    @Override
    public void initFinish() {
        // Bluetooth setup waits for init because it reads the bound device list from settings.
        if (mBluetoothService != null) {
            initBluetoothService(mBluetoothService);
        }
        // setSharedUtilsToStartHeartbeat also calls these before init is done, but
        // checkInitialized makes those early calls return, so this is where the loops actually
        // begin on a first init.
        startHeartbeat();
        checkAppInfo();
        checkDsUpgradeDelay();
        ToastUtils.show(this, "设备初始化成功");
        sendBroadcast(DS_INIT_SUCCESS_MSG);
    }

    /**
     * 启动上报服务
     */
    public void startHeartbeat() {
        // Each commit below runs once now and then reschedules itself through the handler using
        // its own interval.
        if (checkInitialized()){
            //Ds启动发送状态
            commitDsRunningState(4,mSharedFileUtils.getDsStateMask(),null);
            mSharedFileUtils.resetDsStateMask();

            commitGps(0);
            commitDetectionState(1);
            commitRunningTime(2, 1);
            commitAppVersion(4);
            //检测扫描次数
            checkScanCountValid(MSG_CHECK_SCAN_FIRST_TIME_VALID);
        }
    }

    private void checkWorkPath() {

        // Runs before every handler message. An empty project path asks EventBus subscribers for
        // an app restart.
        if (TextUtils.isEmpty(WorkPath.mProjectPath)) {
            sendBroadcast(CHECK_RESTART_APP);
        }
    }

    private void sendBroadcast(int what){
        // A new Message is posted on EventBus, not on the service handler, so only EventBus
        // subscribers see it.
        Message msg = new Message();
        msg.what = what;
        EventBus.getDefault().post(msg);
    }

    /**
     * 检测网络
     */
    private void checkNetStatus() {
        // Runs on the pool and posts the result on the "connect_status" channel, then re-arms
        // itself from the worker 5 s later.
        mThreadPool.execute(() -> {
            mNetStatus = NetWorkUtils.isNetworkAvailable()?1:0;
            Bundle bundle = new Bundle();
            bundle.putString("type","internet");
            bundle.putInt("net_status",mNetStatus);
            MagicMessenger.post("connect_status",bundle);
            mHandler.sendEmptyMessageDelayed(CHECK_NET_STATUS_MSG, CHECK_NET_STATUS_DELAY);
        });
    }

    /**
     * 定时检测扫描次数，一天恢复一次扫描次数。
     */
    public void checkScanCountValid(int what) {
        if (checkInitialized()) {
            mThreadPool.execute(() -> {
                long firstTime = mSharedFileUtils.getScanCountFirstTime();
                // The scan counters are reset once per day. Both sides are whole-day indexes
                // (86,400,000 ms per day) of times shifted back 16 hours, so the index changes at
                // 16:00 UTC (midnight in China). Example: now = 1 day + 17 h gives
                // (41 h − 16 h) / 24 h = index 1. A stored first time of 0 gives index 0, so the
                // data is cleared, and the shifted time of the reset is stored for the next check.
                if (firstTime / (1000 * 60 * 60 * 24) != (System.currentTimeMillis() - (1000 * 60 * 60 * 16)) / (1000 * 60 * 60 * 24)) {
                    ScanCountDbManager.clearScanCountData(ScanCountDbManager.getScanCountDbManager(new File(getApplication().getCacheDir(), ScanCountDbManager.DB_SUB_FILE_PATH).getAbsolutePath()));
                    mSharedFileUtils.saveScanCountFirstTime(System.currentTimeMillis() - (1000 * 60 * 60 * 16));
                }
                // Removing before resending keeps one check pending even when startHeartbeat runs
                // more than once.
                mHandler.removeMessages(what);
                mHandler.sendEmptyMessageDelayed(what, CHECK_SCAN_FIRST_TIME_DELAY);
            });
        }
    }

    /**
     * 检测到获取PushSnToken,确认服务器将 PushSnToken 存入数据库
     */
    private void confirmDeviceTokenInit(String pushSn) {
        // Hands the pushed token to the presenter, which confirms the init with it; nothing
        // happens before initScan has created it.
        if (mInitScanPresenter != null)
            mInitScanPresenter.setPushSnAndConfirmInit(pushSn);
    }

    /**
     * 上报GPS
     */
    private void commitGps(int what) {
        if (checkInitialized()) {
            // The interval is in seconds. Example: 300 fetches a location now and again after
            // 300000 ms. A value of 0 or less stops the GPS loop.
            int dsGpsCheckDuring = mSharedFileUtils.getDsGpsCheckDuring();
            if (dsGpsCheckDuring > 0) {
                // Starts one location round; the report itself is sent later from the location
                // callback.
                getLocal();
                mHandler.removeMessages(what);
                mHandler.sendEmptyMessageDelayed(what, dsGpsCheckDuring * 1000);
            }
        }
    }

    /**
     * 设备检测状态信息上报
     */
    private void commitDetectionState(int what) {
        if (checkInitialized()) {
            mThreadPool.execute(() -> {
                // Read on the worker, so a changed interval takes effect at the next tick.
                int detectionStateCheckDuring = mSharedFileUtils.getDetectionStateCheckDuring();
                if (detectionStateCheckDuring > 0) {
                    // The report is the stored scan counts as JSON, built with the VCI activation
                    // error count.
                    String scanCountJson = ScanCountDbManager.getScanCountJson(getBaseContext(), mSharedFileUtils.getVciActiveErrorCount());
                    CommitHeartbeatPresenter.getInstance().commitHeartbeat(CommitHeartbeatPresenter.HEARTBEAT_TYPE_DETECTION_STATE, scanCountJson);
                    mHandler.removeMessages(what);
                    mHandler.sendEmptyMessageDelayed(what, detectionStateCheckDuring * 1000);
                }
            });
        }
    }

    /**
     * 设别运行状态上报
     */
    private void commitRunningTime(int what,int state) {
        if (checkInitialized()) {
            mThreadPool.execute(() -> {
                // An interval of 0 or less ends this loop until something calls commitRunningTime
                // again.
                int runningTimeCheckDuring = mSharedFileUtils.getRunningTimeCheckDuring();
                if (runningTimeCheckDuring > 0){
                    RunningTime runningTime = new RunningTime();
                    runningTime.setTime(System.currentTimeMillis());
                    // mMissHeartbeatTime is static and set at the first failed report. While it is
                    // set, every report uses state 2 and the gap since that failure. Example: a
                    // failure at T followed by a report at T+60 s sends a noUploadTime of 60000.
                    if ( mMissHeartbeatTime != 0){
                        // 存在未上报的心跳
                        runningTime.setState(2);
                        runningTime.setNoUploadTime(System.currentTimeMillis() - mMissHeartbeatTime);
                    }else {
                        runningTime.setState(state);
                    }

                    // The callback is set on the shared presenter before this commit. Success
                    // clears the failure time; failure records it only if none is recorded, so the
                    // earliest failure is kept.
                    CommitHeartbeatPresenter.getInstance().setCallback(new ICommitHeartbeatCallback() {
                        @Override
                        public void commitHeartbeatSuccess(int type) {
                            if ( mMissHeartbeatTime != 0){
                                mMissHeartbeatTime = 0;
                            }
                        }

                        @Override
                        public void commitHeartbeatFailure(int type, Throwable e) {
                            if ( mMissHeartbeatTime == 0){
                                mMissHeartbeatTime = System.currentTimeMillis();
                            }
                        }
                    }).commitHeartbeat(CommitHeartbeatPresenter.HEARTBEAT_TYPE_RUNNING_TIME,GsonUtils.toJsonStr(runningTime));
                    mHandler.removeMessages(what);
                    mHandler.sendEmptyMessageDelayed(what, runningTimeCheckDuring * 1000);
                }
            });
        }
    }

    private void commitPushConfirm(String pushSn) {
        // Confirmations pushed before init are dropped, not queued.
        if (checkInitialized()) {
            CommitHeartbeatPresenter.getInstance().commitHeartbeat(CommitHeartbeatPresenter.HEARTBEAT_TYPE_CONFIRM_PUSH, pushSn);
        }
    }

    /**
     * 应用版本信息上报
     */

    private void commitAppVersion(int what) {
        // Read on the caller's thread; a null result skips the report and ends the version loop.
        final PackageInfo packageInfo = getAppInfo(getApplicationContext());
        if (checkInitialized() && packageInfo != null && mSharedFileUtils != null) {
            mThreadPool.execute(() -> {
                int heartbeatDsAppDuring = mSharedFileUtils.getHeartbeatDsAppDuring();
                if (heartbeatDsAppDuring > 0) {
                    HeartbeatAppVersion heartbeatAppVersion = new HeartbeatAppVersion();
                    heartbeatAppVersion.setVersion(packageInfo.versionCode);
                    heartbeatAppVersion.setVersionName(packageInfo.versionName);
                    // The handler code (4 for app version) is also passed as the heartbeat type.
                    CommitHeartbeatPresenter.getInstance().commitHeartbeat(
                            what,
                            GsonUtils.toJsonStr(heartbeatAppVersion));
                    mHandler.removeMessages(what);
                    mHandler.sendEmptyMessageDelayed(what, heartbeatDsAppDuring * 1000);
                }
            });
        }

    }

    private void commitDsRunningState(int state,String stateMask, String content) {
        if (checkInitialized()) {
            // Sent only when the diagnosis-state heartbeat is switched on in settings. It is a
            // one-off report with no loop.
            if (mSharedFileUtils != null && mSharedFileUtils.getOpenHeartbeatDsState()) {
                LogUtil.de("TAG"," commitDsRunningState   -----> state : " + state + ",stateMask :" + stateMask + " , stateContent : " +content);
                DsRunningState dsRunningState = new DsRunningState();
                dsRunningState.setState(state);
                dsRunningState.setTime(System.currentTimeMillis());
                dsRunningState.setCheckNum(stateMask);
                dsRunningState.setContent(content);
                CommitHeartbeatPresenter.getInstance().commitHeartbeat(
                        CommitHeartbeatPresenter.HEARTBEAT_TYPE_DS_STATE,
                        GsonUtils.toJsonStr(dsRunningState));
            }
        }

    }

    private void initBluetoothService(DataTransferService service) {
        BluetoothConnect bluetoothConnect = BluetoothConnect.getInstance();

        ArrayList<VciDevice> bandVciLists = new ArrayList<>();
        // The bound VCI list is stored as JSON. When it is empty, no default device is looked up
        // and no Bluetooth setup happens.
        String userBandVciList = mSharedFileUtils.getUserBandVciList();
        VciDevice defaultDevice = null;
        if(!TextUtils.isEmpty(userBandVciList)){
            bandVciLists = GsonUtils.fromJson(userBandVciList, new TypeToken<List<VciDevice>>(){}.getType());
            defaultDevice = GetDefaultDevice.getDefaultDevice(mSharedFileUtils);
        }
        // Needs both a default device and the activity given by setActivity; otherwise the
        // Bluetooth singleton is left alone.
        if (defaultDevice != null && mActivity != null) {
            List<BandVci> bandVcis = new ArrayList<>();
            // Copies each stored VciDevice into the BandVci type the Bluetooth layer expects.
            for(VciDevice vciDevice : bandVciLists){
                BandVci bandVci = new BandVci();
                bandVci.setBluetoothadd(vciDevice.getBluetoothadd());
                bandVci.setIsdefault(vciDevice.getIsdefault());
                bandVci.setVcisn(vciDevice.getVcisn());
                bandVci.setPairingpwd(vciDevice.getPairingpwd());
                bandVcis.add(bandVci);
            }
            // The default address is converted from the stored string form before it is handed to
            // the connector.
            bluetoothConnect.setAppContext(mActivity)
                    .setDefaultAddr(BluetoothUtils.strToBluetoothAddr(defaultDevice.getBluetoothadd()))
                    .setDefaultPIN(defaultDevice.getPairingpwd())
                    .setDefaultSN(defaultDevice.getVcisn())
                    .setBandDevices(bandVcis)
                    .setReceiverDataListener(service);

            // Auto-connect and discovery start only when no link exists, so an open connection is
            // not disturbed.
            if (!bluetoothConnect.isBluetoothConnected()) {
                bluetoothConnect.setAutoConnect(true);
                bluetoothConnect.startDiscovery();
            }
        }
    }

    public void setBluetoothService(DataTransferService mBluetoothService) {
        // Should be set before init finishes; initFinish reads it once and wires Bluetooth only if
        // it is non-null.
        this.mBluetoothService = mBluetoothService;
    }

    public void setActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public void setSharedUtilsToStartHeartbeat(SharedFileUtils mSharedFileUtils) {
        // Main entry point after binding. It sets settings, starts init, then tries the start
        // steps; if the scan is already marked initialized they run at once, otherwise they wait
        // for initFinish.
        this.mSharedFileUtils = mSharedFileUtils;
        initScan();
        startHeartbeat();
        checkAppInfo();
        checkDsUpgradeDelay();
    }

    private void checkAppInfo() {
        // Runs on the pool and publishes version code, name and package into ScanConfig's static
        // fields for other code.
        mThreadPool.execute(() -> {
            if (checkInitialized() && mDsApkUpdatePresenter != null) {
                PackageInfo packageInfo = getAppInfo(getApplicationContext());
                if (packageInfo != null) {
                    ScanConfig.appVersionCode = packageInfo.versionCode;
                    ScanConfig.appVersionName = packageInfo.versionName;
                    ScanConfig.appPackageName = packageInfo.packageName;
                    // The stored update record for the installed version supplies the verify
                    // value, which is then confirmed with the server.
                    ApkUpdateInfo appUpdateInfo = DsAppVersionDbManager.getAppVersionInfo(ScanConfig.appVersionCode);
                    if (appUpdateInfo != null) {
                        ScanConfig.appVerifyValue = appUpdateInfo.getVerifyValue();
                        mDsApkUpdatePresenter.confirmApkUpdate(ScanConfig.appVerifyValue);
                    }
                }
            }
        });
    }

    /**
     * Runs on the thread whose Looper BaseHandler binds it to. Codes 0, 1, 2 and 4 drive the
     * heartbeat loops; the rest handle init retry, scan-count reset, net status and upgrades.
     */
    private static class ScanStateHandler extends BaseHandler<HeartbeatService> {

        /**
         * Field initializers run after super(ref), so getRef already returns the service passed to
         * the constructor.
         */
        private final HeartbeatService mRef = getRef();

        ScanStateHandler(HeartbeatService ref) {
            super(ref);
        }

        @Override
        public void handleMessage(Message msg) {
            // After onDestroy shuts the pool down, late messages are dropped, so no loop can start
            // again.
            if (mRef.mThreadPool.isShutdown()) {
                return;
            }
            mRef.checkWorkPath();
            // 0~4 为心跳数据类型，与上报类型一致
            switch (msg.what) {
                case 0:
                    mRef.commitGps(msg.what);
                    break;
                case 1:
                    mRef.commitDetectionState(msg.what);
                    break;
                case 2:
                    // Loop ticks report running time with state 0; only startHeartbeat sends state
                    // 1.
                    mRef.commitRunningTime(msg.what,0);
                    break;
                case 4:
                    mRef.commitAppVersion(msg.what);
                    break;
                case MSG_CHECK_SCAN_FIRST_TIME_VALID:
                    mRef.checkScanCountValid(msg.what);
                    break;
                case MSG_INIT_SCAN:
                    // A retry is skipped once another path has already marked the scan
                    // initialized.
                    if (mRef.mSharedFileUtils != null && !mRef.mSharedFileUtils.getScanIsInitialized()) {
                        mRef.initScan();
                    }
                    break;
                case DS_RESOURCE_UNZIP_UPGRADE:
                    mRef.sendBroadcast(DS_AUTO_UPGRADE);
                    break;
                case CHECK_NET_STATUS_MSG:
                    mRef.checkNetStatus();
                    break;
                case START_DS_UPGRADE_MSG:
                    mRef.startDsUpgrade();
                    break;
                default:
            }
        }
    }

    private long getElapsedRealTime() {
        return SystemClock.elapsedRealtime();
    }


    public synchronized void getLocal() {
        // Each round skips the first three fixes and reports the fourth. Callbacks 1 to 3 raise
        // the count to 3, and callback 4 passes the check.
        mGetCount = 0;
        BDLocationUtils.getInstance(this).startGetLocation(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                double lat = bdLocation.getLatitude();
                // Converts Baidu's BD-09 coordinates to WGS-84. The result holds longitude at
                // index 0 and latitude at index 1, which is why they are swapped below.
                double[] newLatNLng = CoordinateTransformUtils.bd09towgs84(bdLocation.getLongitude(), lat);
                double newLat = newLatNLng[1];
                double newLng = newLatNLng[0];

                DsGPSInfo dsGPSInfo = new DsGPSInfo(String.valueOf(newLat), String.valueOf(newLng));

                if (mGetCount < 3) {
                    mGetCount++;
                    return;
                }

                String json = GsonUtils.toJsonStr(dsGPSInfo);
                if (mSharedFileUtils != null) {
                    // Keeps the last reported position in settings before sending it.
                    mSharedFileUtils.saveDsGpsInfo(json);
                }
                CommitHeartbeatPresenter.getInstance().commitHeartbeat(CommitHeartbeatPresenter.HEARTBEAT_TYPE_GPS, json);

                // Stops updates after one report, so each GPS tick does a single round.
                BDLocationUtils.getInstance(HeartbeatService.this).stopGetLocation();
            }
        });
    }

    /**
     * 初始化配置完毕
     */
    private boolean checkInitialized() {
        // True only after shared settings are set and the scan init has been marked done, until the
        // service is destroyed.
        return mSharedFileUtils != null && mSharedFileUtils.getScanIsInitialized() && !mThreadPool.isShutdown();
    }

    /***
     * 判断当前应用程序处于前台还是后台
     *
     */
    public boolean IsForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Looks only at the top task and compares its package with this app's.
        List<ActivityManager.RunningTaskInfo> tasks = activityManager
                .getRunningTasks(1);
        return tasks != null && !tasks.isEmpty()
                && tasks.get(0).topActivity.getPackageName().equals(context.getPackageName());
    }

    /**
     * 获取应用信息Info
     */
    public PackageInfo getAppInfo(Context context) {
        // Returns null when the context is null or the lookup throws, so callers must check it.
        PackageInfo packageInfo = null;
        if (context != null) {
            try {
                packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return packageInfo;
    }


    /**
     * 诊断自动升级
     */
    private void startDsUpgrade() {
        LogUtil.de("TAG", "checkDsUpgradeDelay()");
        LogUtil.de("TAG", "DsUpgradeManager.getInstance().isBusy : " + DsUpgradeManager.isBusy);
        // Upgrades are skipped while Bluetooth is connected or an upgrade is already running, and
        // need auto-upgrade turned on in settings.
        if (!BluetoothConnect.getInstance().isConnected() && !DsUpgradeManager.isBusy) {
            if (mSharedFileUtils != null && mSharedFileUtils.getDsAutoUpgrade()) {
                DsUpgradeManager.getInstance().setCallback(new IDsUpgradeCallback() {
                    @Override
                    public void progress(int total, int success) {
                    }

                    @Override
                    public void onFinish() {
                        LogUtil.de("TAG", "startDsUpgradeFinish() mTotalCount : ");
                    }
                });
                // Resource unzip check, diagnosis resource check and APK download start together;
                // the APK path is the same one used by pushed client upgrades.
                checkUnzipResource();
                DsUpgradeManager.getInstance().startCheck(this, false);
                startAutoDownloadAPK();
            }
        }
        // Rearmed on every tick whether or not an upgrade ran, so the check keeps repeating at the
        // regular report interval.
        checkDsUpgradeDelay();
        checkIgnoreUpdateAvailable();
    }

    private void checkUnzipResource() {
        mThreadPool.execute(() -> {
            // Locking on the class keeps two unzip checks, on two of the pool's threads, from
            // updating the same progress rows at once.
            synchronized (HeartbeatService.class) {
                List<Progress> unzipList = DsDownloadResourceDB.getDsDownloadProgressList();
                if (unzipList.size() > 0) {
                    for (Progress progress : unzipList) {
                        // An unzipSize of 0 marks a download whose zip size was never measured; it
                        // is filled in and saved once.
                        if (progress.unzipSize == 0) {
                            progress.unzipSize = DsUnzipManager.getZipSize(progress.filePath);
                            DsDownloadResourceDB.saveDsDownloadProgress(progress);
                        }
                    }
                    // Any pending download, measured or not, leads to a DS_AUTO_UPGRADE post
                    // through the handler.
                    mHandler.sendEmptyMessage(DS_RESOURCE_UNZIP_UPGRADE);
                }
            }
        });
    }

    private void checkIgnoreUpdateAvailable() {
        // Ignore records are cleared at most every 3 minutes. Example: last cleared at t, a tick
        // at t+200 s (over 180 s) clears them and stores the new time.
        if (System.currentTimeMillis() - mSharedFileUtils.getDsUpdateIgnoreTime() > 3 * 60 * 1000) {
            mThreadPool.execute(() -> {
                LogUtil.de("TAG", "###checkIgnoreUpdateAvailable()");
                //超过3分钟清空忽略升级信息
                VciDBManager.clearRouteVersionIgnoreInfo();
                DsDownloadResourceDB.clearDsDiagnoseResourceIgnoreInfo();
                mSharedFileUtils.saveDsUpdateIgnoreTime(System.currentTimeMillis());
            });
        }
    }

    private void checkDsUpgradeDelay() {
        if (checkInitialized() && mSharedFileUtils != null) {
            // Interval in seconds. Example: 3600 schedules the next upgrade check after 3600000
            // ms, and 0 or less leaves no check scheduled.
            int upgradeCountDownDuring = mSharedFileUtils.getRegularReportTime();
            if (upgradeCountDownDuring > 0) {
                // Keeps a single pending upgrade check, however many callers rearm it.
                mHandler.removeMessages(START_DS_UPGRADE_MSG);
                mHandler.sendEmptyMessageDelayed(START_DS_UPGRADE_MSG, upgradeCountDownDuring * 1000);
            }
        }
    }

    @Override
    public void apkUpdateInfo(int status, ApkUpdateInfo info) {

    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Stops any location round still running when the last client unbinds.
        BDLocationUtils.getInstance(this).stopGetLocation();
        return super.onUnbind(intent);
    }

    @Override
    public void checkApkUpdateFailure(Throwable e) {

    }



}
