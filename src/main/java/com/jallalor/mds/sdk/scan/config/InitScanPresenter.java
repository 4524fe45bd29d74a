/*
 * Runs the scan device's first-time setup against the server and stores the returned configuration
 * locally. startInit signs a request with the device serial and Bluetooth address and sends it
 * from a thread pool. A successful reply goes to handleInitRsp, which applies upgrade alarms,
 * heartbeat intervals, push strategies, the default Bluetooth device, the device serial and the
 * menu list, then sets isPrepareDataFinish. confirmInit sends the confirm request only once that
 * flag is set and a push serial has arrived through setPushSnAndConfirmInit, so these two may
 * happen in either order. Results reach the caller through InitScanPresenterCallback, and QR codes
 * are handed to mHandler for saving.
 */
package com.jallalor.mds.sdk.scan.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jallalor.mds.sdk.base.BaseHandler;
import com.jallalor.mds.sdk.bluetooth.BluetoothConnect;
import com.jallalor.mds.sdk.bluetooth.pojo.BandVci;
import com.jallalor.mds.sdk.bluetooth.utils.BluetoothUtils;
import com.jallalor.mds.sdk.common.WorkPath;
import com.jallalor.mds.sdk.common.utils.BluetoothAddUtil;
import com.jallalor.mds.sdk.common.utils.DeviceUtils;
import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.dbutils.common.util.LogUtil;
import com.jallalor.mds.sdk.maintaincase.utils.TimeUtils;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.scan.bean.DsHomeMenu;
import com.jallalor.mds.sdk.scan.bean.HeartBeat;
import com.jallalor.mds.sdk.scan.bean.InitializeInfo;
import com.jallalor.mds.sdk.scan.bean.QrCodeInfo;
import com.jallalor.mds.sdk.scan.bean.RegularReport;
import com.jallalor.mds.sdk.scan.bean.RspDsMaintainInitialize;
import com.jallalor.mds.sdk.scan.bean.StrategyPushInfo;
import com.jallalor.mds.sdk.scan.bean.UpgradeTimer;
import com.jallalor.mds.sdk.utils.FileUtil;
import com.jallalor.mds.sdk.vin.AlarmManagerUtil;
import com.jallalor.mds.sdk.vin.FileUtils;
import com.jallalor.mds.sdk.vin.MD5Utils;
import com.jallalor.mds.sdk.vin.RandomUtils;
import com.jallalor.mds.sdk.vin.VinUtils;
import com.jallalor.mds.sdk.vin.bean.BaseRsp;
import com.jallalor.mds.sdk.vin.bean.ResultCode;
import com.jallalor.mds.sdk.vin.db.DsMenuDbManager;
import com.jallalor.mds.sdk.vin.network.interceptor.TokenInterceptor;
import com.jinbenteng.standard.cryptography.Encryptor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Request;
import okhttp3.Response;

public class InitScanPresenter {
    private Context mContext;
    /**
     * Preferences store that every saving step writes to and that holds the initialized flag; when
     * it is null, startInit does nothing.
     */
    private SharedFileUtils mSharedFileUtils;
    /**
     * May be null, in which case callbackError and callbackFinish drop the result.
     */
    private InitScanPresenterCallback mCallback;

    /**
     * Created with the presenter; saveBaseQrCode posts the QR code list to it, so the saving
     * happens in handleMessage rather than inline in the pool task.
     */
    private Handler mHandler = new InitHandler(this);

    private static class InitHandler extends BaseHandler<InitScanPresenter> {
        /**
         * Presenter taken from BaseHandler at construction; handleMessage reads the presenter's
         * context and preferences store through it.
         */
        private final InitScanPresenter mRef = super.getRef();

        public InitHandler(InitScanPresenter activity) {
            super(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Expects the bundle built by saveBaseQrCode, so the key must match the one used
            // there; msg.what is not checked, so every message is treated as a QR code list.
            Bundle bundle = msg.peekData();
            ArrayList<QrCodeInfo> qrCodeInfoList = bundle.getParcelableArrayList("ds_pay_qr_code_list");
            FileUtil.saveQrCodeInfo(mRef.mContext, mRef.mSharedFileUtils, qrCodeInfoList, null);
        }
    }

    /**
     * One thread per available processor; startInit and handleInitRsp each submit a task here, so
     * the initialization steps run off the calling thread.
     */
    private final ExecutorService mThreadPool = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());

    public InitScanPresenter(Context context, SharedFileUtils sharedFileUtils, InitScanPresenterCallback callback) {
        mContext = context;
        mSharedFileUtils = sharedFileUtils;
        mCallback = callback;
    }

    /**
     * Entry point of initialization; returns at once when there is no preferences store or the
     * device is already marked initialized, a flag that is set only after confirmInit succeeds.
     */
    public void startInit(final String pushToken) {
        if (null == mSharedFileUtils || mSharedFileUtils.getScanIsInitialized()) {
            return;
        }
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String dsSn = mSharedFileUtils.getScanIsInitialized() ? DeviceUtils.getDefaultDeviceSnNoDefault() : DeviceUtils.getDeviceId();
                    String bluetoothAddress = BluetoothAddUtil.getBtAddressViaReflection(mContext, mSharedFileUtils);

                    // The signed text joins serial and Bluetooth address, e.g. serial ABC and
                    // address 00:11 give DEVICEINITIALIZE^ABC_00:11.
                    String signSource = String.format("DEVICEINITIALIZE^%s_%s", dsSn, bluetoothAddress);
                    String nonceStr = RandomUtils.randomString(6);
                    long currentMillis = System.currentTimeMillis();
                    // The MAC key is built from the 6-character nonce and the current millis, and
                    // both are also passed to dsMaintainInitialize alongside the signature.
                    String signature = Encryptor.MAC.md5Encrypt(signSource, String.format("JBTDSAPI^%s@%s", nonceStr, currentMillis), false);
                    VinUtils.dsMaintainInitialize(dsSn, bluetoothAddress, pushToken, signature, nonceStr, currentMillis,
                            new SimpleOkHttpCallback<RspDsMaintainInitialize>() {
                                @Override
                                public void onRequestFailure(Request request, IOException e) {
                                    super.onRequestFailure(request, e);
                                    callbackError(ResultCode.ERROR_REQUEST_WRONG.getResult());
                                }

                                @Override
                                public void onSuccess(Response response, RspDsMaintainInitialize rsp) {
                                    super.onSuccess(response, rsp);
                                    // Only a non-null reply that reports success moves on; a
                                    // failed reply passes its own result code, and a null reply
                                    // maps to ERROR_RESPONSE_DATA_WRONG.
                                    if (null != rsp && rsp.isSuccess()) {
                                        handleInitRsp(rsp);
                                    } else if (null != rsp) {
                                        callbackError(rsp.getResult());
                                    } else {
                                        callbackError(ResultCode.ERROR_RESPONSE_DATA_WRONG.getResult());
                                    }
                                }

                                @Override
                                public void onError(Response response, int code, Exception e) {
                                    super.onError(response, code, e);
                                    callbackError(ResultCode.ERROR_RESPONSE_DATA_WRONG.getResult());
                                }

                                @Override
                                public void onTokenError(Response response, int code) {
                                    super.onTokenError(response, code);
                                    callbackError(ResultCode.ERROR_RESPONSE_DATA_WRONG.getResult());
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                    callbackError(ResultCode.ERROR_REQUEST_WRONG.getResult());
                }
            }
        });
    }

    /**
     * Applies the server's configuration in a second pool task, so the network callback returns
     * without doing the saving itself.
     */
    private void handleInitRsp(final RspDsMaintainInitialize rspDsMaintainInitialize) {
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // A reply without data is reported as a response error and nothing is saved, not
                // even the QR codes.
                if (null == rspDsMaintainInitialize || null == rspDsMaintainInitialize.getData()) {
                    callbackError(ResultCode.ERROR_RESPONSE_DATA_WRONG.getResult());
                    return;
                }
                InitializeInfo initializeInfo = rspDsMaintainInitialize.getData();

                String deviceSn = initializeInfo.getSn();
                String vciSn = initializeInfo.getVciSn();
                String mac = initializeInfo.getVciAddr();
                String pwd = initializeInfo.getVciAuthCode();
                List<DsHomeMenu> dsHomeMenuList = initializeInfo.getModules();
                List<HeartBeat> heartBeatList = initializeInfo.getHeartbeatStrategies();
                List<UpgradeTimer> upgradeTimerList = initializeInfo.getUpgradeStrategies();

                // Upgrade alarms are applied before the config strategy check, so they are set
                // even when the rest of the reply is rejected below.
                settingUpgradeStrategies(upgradeTimerList);

                String strategyPushInfoList = initializeInfo.getConfigStrategies();
                // The config strategy JSON gates the remaining steps: when it is empty, heartbeat,
                // Bluetooth, serial and menus are left unchanged and an error is reported.
                if (!TextUtils.isEmpty(strategyPushInfoList)) {
                    ArrayList<StrategyPushInfo> strategyPushInfos = GsonUtils.jsonToArrayList(strategyPushInfoList, StrategyPushInfo.class);
                    // Heartbeat and push strategies are saved first; the steps then end by setting
                    // isPrepareDataFinish and calling confirmInit with any push serial already
                    // received, which sends nothing until setPushSnAndConfirmInit has supplied
                    // one.
                    saveHeartbeatInfo(heartBeatList);
                    settingConfigStrategies(strategyPushInfos);
                    //默认配置连接设备
                    setConnectDefaultDevice(mac, vciSn, pwd);

                    // Stores the server-assigned serial and also uses it as the login user name.
                    settingDeviceSn(deviceSn);
                    mSharedFileUtils.setLoginUserName(deviceSn);

                    //存储初始化功能菜单
                    DsMenuDbManager.saveMenuList(dsHomeMenuList);

                    //设置准备数据完成
                    isPrepareDataFinish = true;
                    //确认初始化
                    confirmInit(getPushSn());
                } else {
                    // Reached only when the config strategy JSON is empty; the QR codes below are
                    // still saved afterwards.
                    callbackError(ResultCode.ERROR_RESPONSE_DATA_WRONG.getResult());
                }
                //存储扫描页面的二维码
                saveBaseQrCode(initializeInfo);
            }
        });
    }

    /**
     * 保存和更新配置信息的二维码
     */
    private void saveBaseQrCode(InitializeInfo initializeInfo) {
        // The list may be null or empty; it is passed on unchanged, and FileUtil.saveQrCodeInfo
        // receives it in handleMessage.
        ArrayList<QrCodeInfo> qrCodeInfoList = initializeInfo.getQrcodes();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("ds_pay_qr_code_list", qrCodeInfoList);
        // what is set to 0, but the handler does not branch on it.
        final Message message = mHandler.obtainMessage();
        message.what = 0;
        message.setData(bundle);
        mHandler.sendMessage(message);
    }

    /**
     * Downloads each QR code of type url with Glide, saves it as a PNG in the VIP QR code
     * directory, rewrites the entry to type local with the saved path, then stores the whole list
     * as JSON. Entries of other types are kept unchanged. A null or empty list calls
     * callBackError. Otherwise callBackFinish runs once after each url image is ready: twice for
     * two url entries, and never for a list with none.
     */
    public void saveQrCodeInfo(final List<QrCodeInfo> qrCodes, final QrCodesCallback callback) {
        if (null != qrCodes && qrCodes.size() > 0) {
            for (final QrCodeInfo qrCodeInfo : qrCodes) {
                if (TextUtils.equals(qrCodeInfo.getType(), "url")) {
                    String url = qrCodeInfo.getData();
                    // The file name is the MD5 hex of the URL plus its extension, e.g. a URL
                    // ending in logo.png gives <md5>.png; with no dot in the URL, lastIndexOf
                    // returns -1 and substring throws.
                    final String fileName = MD5Utils.getMd5Hex(url.getBytes()) + url.substring(url.lastIndexOf("."));
                    final String filePath = WorkPath.mDsVipQrCodeDir;
                    // The final name joins the VIP prefix, a 14-digit yyyyMMddHHmmss timestamp, an
                    // underscore and fileName.
                    final String qrCodeName = WorkPath.DS_VIP_QR_CODE_NAME + TimeUtils.getTime("yyyyMMddHHmmss") + "_" + fileName;
                    Glide.with(mContext)
                            .asBitmap()
                            .load(qrCodeInfo.getData())
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    // The bitmap is first written under fileName and only then
                                    // renamed to qrCodeName, so localQrCodePath is the path after
                                    // the rename.
                                    String localQrCodePath = filePath + qrCodeName;
                                    // Only a successful write updates the entry and the saved VIP
                                    // QR code path; the delete, rename and JSON save below run
                                    // either way.
                                    if (FileUtil.saveScreenShot(filePath, fileName, resource, Bitmap.CompressFormat.PNG)) {
                                        qrCodeInfo.setType("local");
                                        qrCodeInfo.setData(localQrCodePath);
                                        mSharedFileUtils.saveScanVipQrCode(localQrCodePath);
                                    }
                                    //删除已存在的同名二维码文件
                                    File file = new File(localQrCodePath);
                                    // Clears any file already at the target name so the rename
                                    // does not collide with it.
                                    if (file.exists()) {
                                        FileUtils.deleteFile(localQrCodePath);
                                    }
                                    FileUtil.reNameFile(filePath, fileName, qrCodeName);

                                    // Serializes the full list, including entries still of type
                                    // url, each time one image finishes.
                                    String json = GsonUtils.toJsonStr(qrCodes);
                                    mSharedFileUtils.saveDsBaseQrCodeListJson(json);
                                    if (null != callback) {
                                        callback.callBackFinish();
                                    }
                                }
                            });
                }
            }
        } else {
            if (null != callback) {
                callback.callBackError();
            }
        }
    }

    /**
     * 设置自动更新的闹钟
     */
    public synchronized void settingUpgradeStrategies(List<UpgradeTimer> upgradeTimerList) {
        // A null or empty list leaves the existing alarms untouched.
        if (null == upgradeTimerList || upgradeTimerList.size() <= 0) {
            return;
        }

        for (UpgradeTimer upgradeTimer : upgradeTimerList) {
            // A null entry ends the loop, so the entries after it are not applied.
            if (null == upgradeTimer) {
                return;
            }
            int type = upgradeTimer.getType();
            // Each type owns a block of request codes starting at a base ID: 0 uses 200, 1 uses
            // 500 and 4 uses 100, while 2 and 3 both set alarms at 300 and 400 from the same
            // timer; other types are ignored.
            switch (type) {
                case 0:
                    settingUpgradeAlarm(upgradeTimer, 200);
                    break;
                case 1:
                    settingUpgradeAlarm(upgradeTimer, 500);
                    break;
                case 2:
                case 3:
                    settingUpgradeAlarm(upgradeTimer, 300);
                    settingUpgradeAlarm(upgradeTimer, 400);
                    break;
                case 4:
                    settingUpgradeAlarm(upgradeTimer, 100);
                    break;
            }
        }
    }

    /**
     * Resets and, when enabled, schedules weekly alarms for one timer under request codes baseId
     * to baseId + 6.
     */
    private void settingUpgradeAlarm(UpgradeTimer upgradeTimer, int baseId) {
        List<Integer> frequency = upgradeTimer.getFrequency();
        String time = upgradeTimer.getTime();

        int hour = 0;
        int minute = 0;
        // Time is HH:mm, e.g. 08:30 gives hour 8 and minute 30; a missing value or one that does
        // not split into two parts keeps 00:00, and a non-numeric part makes parseInt throw.
        if (null != time) {
            String[] times = time.split(":");
            if (times.length == 2) {
                hour = Integer.parseInt(times[0]);
                minute = Integer.parseInt(times[1]);
            }
        }
        // 1.先取消所有的闹钟
        LogUtil.de("TAG", "重置策略闹钟");
        // Cancels all seven codes of this block first, so a disabled timer or a shorter frequency
        // list leaves no old alarms behind.
        for (int i = 0; i < 7; i++) {
            AlarmManagerUtil.cancelAlarm(mContext, "com.jallalor.check.resource.update", baseId + i);
        }
        // 2.设置需要的闹钟
        if (null == frequency || frequency.size() <= 0 || upgradeTimer.getState() != 1) {
            return;
        }
        LogUtil.de("TAG", "设置策略闹钟");
        // Sets one weekly alarm per frequency entry, passing the entry's value on, e.g. base 500
        // with frequency [1, 3] uses codes 500 and 501; the reset above cancels only the first
        // seven codes of a block.
        for (int i = 0; i < frequency.size(); i++) {
            AlarmManagerUtil.setAlarm(mContext, "com.jallalor.check.resource.update", AlarmManagerUtil.Flag.WEEK, hour, minute, baseId + i, frequency.get(i), "", 0);
        }
    }

    /**
     * 设置检测终端标识
     */
    private void settingDeviceSn(String mDSDeviceSn) {
        // The serial is saved both to preferences and to the static DeviceUtils.mDSDeviceSn, and
        // the token held by TokenInterceptor is then cleared.
        mSharedFileUtils.saveScanDeviceSn(mDSDeviceSn);
        DeviceUtils.mDSDeviceSn = mDSDeviceSn;
        TokenInterceptor.setToken(null);
    }

    /**
     * 设置策略推送配置
     */
    public void settingConfigStrategies(List<StrategyPushInfo> strategyPushInfos) {
        // A null or empty list changes nothing.
        if (null == strategyPushInfos || strategyPushInfos.size() <= 0) {
            return;
        }
        for (StrategyPushInfo strategyPushInfo : strategyPushInfos) {
            // State 0 disables a strategy: the REGULARREPORT time is reset to 0 and the REMIND
            // JSON is cleared.
            if (null != strategyPushInfo && !TextUtils.isEmpty(strategyPushInfo.getType()) && strategyPushInfo.getState() == 0) {
                switch (strategyPushInfo.getType()) {
                    case "REGULARREPORT":
                        mSharedFileUtils.saveRegularReportTime(0);
                        break;
                    case "REMIND":
                        mSharedFileUtils.saveScanningWaitInfoJson(null);
                        break;
                    default:
                        break;
                }
            } else if (null != strategyPushInfo && !TextUtils.isEmpty(strategyPushInfo.getType()) && !TextUtils.isEmpty(strategyPushInfo.getContent())) {
                String content = strategyPushInfo.getContent();
                String application = strategyPushInfo.getApplication();

                switch (strategyPushInfo.getType()) {
                    case "REGULARREPORT":
                        if (TextUtils.isEmpty(content)) {
                            break;
                        }
                        RegularReport regularReport = GsonUtils.fromJson(content, RegularReport.class);
                        if (null != regularReport) {
                            mSharedFileUtils.saveRegularReportTime(regularReport.getTime());
                        }
                        break;
                    case "REMIND":
                        mSharedFileUtils.saveScanningWaitInfoJson(content);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 设置默认的蓝牙连接信息，然后连接
     */
    private void setConnectDefaultDevice(String bluetoothAdd, String serialNumber, String passWord) {
        // All three values must be non-empty; otherwise nothing is saved and no connection is
        // attempted.
        if (!TextUtils.isEmpty(bluetoothAdd) && !TextUtils.isEmpty(serialNumber) && !TextUtils.isEmpty(passWord)) {
            // Builds a one-element list marked default, which is saved as JSON and also handed to
            // BluetoothConnect, replacing any earlier stored list.
            List<BandVci> bandVcis = new ArrayList<>();
            BandVci bandVci = new BandVci();
            bandVci.setBluetoothadd(bluetoothAdd);
            bandVci.setIsdefault(1);
            bandVci.setVcisn(serialNumber);
            bandVci.setPairingpwd(passWord);
            bandVcis.add(bandVci);
            // 保存用户绑定过的蓝牙列表，只保存一个
            mSharedFileUtils.saveUserBandVciList(GsonUtils.toJsonStr(bandVcis));
            // 连接设备
            BluetoothConnect bluetoothConnect = BluetoothConnect.getInstance();
            bluetoothConnect.setDefaultAddr(BluetoothUtils.strToBluetoothAddr(bluetoothAdd))
                    .setDefaultPIN(passWord)
                    .setDefaultSN(serialNumber)
                    .setBandDevices(bandVcis);
            // A delayed auto-connect starts only when no Bluetooth connection is open.
            if (!bluetoothConnect.isBluetoothConnected()) {
                bluetoothConnect.setAutoConnect(true);
                bluetoothConnect.autoConnectDelayed();
            }
        }
    }

    /**
     * 保存心跳包信息到数据偏好
     */
    public synchronized void saveHeartbeatInfo(List<HeartBeat> heartBeatList) {
        // A null or empty list changes nothing, and null entries are skipped.
        if (null == heartBeatList || heartBeatList.size() <= 0) {
            return;
        }
        for (HeartBeat heartBeat : heartBeatList) {
            if (null == heartBeat) {
                continue;
            }
            int dataType = heartBeat.getDataType();
            int time = heartBeat.getTimeInterval();
            int state = heartBeat.getState();
            // State 0 stores -1 for the interval and any other state stores timeInterval; type 5
            // is a plain on/off switch, and type 3 or unknown types are ignored.
            switch (dataType) {
                case 0:
                    // 诊断仪定位信息(GPS)
                    if (state == 0) {
                        mSharedFileUtils.saveDsGpsCheckDuring(-1);
                    } else {
                        mSharedFileUtils.saveDsGpsCheckDuring(time);
                    }
                    break;
                case 1:
                    // 设备检测状态
                    if (state == 0) {
                        mSharedFileUtils.saveDetectionStateCheckDuring(-1);
                    } else {
                        mSharedFileUtils.saveDetectionStateCheckDuring(time);
                    }
                    break;
                case 2:
                    // 设备运行时间
                    if (state == 0) {
                        mSharedFileUtils.saveRunningTimeCheckDuring(-1);
                    } else {
                        mSharedFileUtils.saveRunningTimeCheckDuring(time);
                    }
                    break;
                case 4:
                    // APP运行详细信息
                    if (state == 0) {
                        mSharedFileUtils.saveHeartbeatDsAppDuring(-1);
                    } else {
                        mSharedFileUtils.saveHeartbeatDsAppDuring(time);
                    }
                    break;
                case 5:
                    // 诊断仪心跳开关
                    if (state == 0) {
                        mSharedFileUtils.saveOpenHeartbeatDsState(false);
                    } else {
                        mSharedFileUtils.saveOpenHeartbeatDsState(true);
                    }
                    break;
            }
        }
    }

    /**
     * Written and read on different threads: the flag by the pool task in handleInitRsp, the
     * serial by callers of setPushSnAndConfirmInit; volatile makes each write visible to the other
     * path.
     */
    private volatile boolean isPrepareDataFinish = false;
    private volatile String mPushSn;

    private String getPushSn() {
        return mPushSn;
    }

    /**
     * Whichever of this call and handleInitRsp comes second sends the confirmation; an earlier
     * call, made before the data is ready, only stores the serial.
     */
    public void setPushSnAndConfirmInit(String pushSn) {
        mPushSn = pushSn;
        confirmInit(pushSn);
    }

    private void confirmInit(String pushSn) {
        // Nothing is sent unless a non-empty push serial is present and the server data has been
        // saved.
        if (!TextUtils.isEmpty(pushSn) && isPrepareDataFinish) {
            VinUtils.dsMaintainConfirm(pushSn, new SimpleOkHttpCallback<BaseRsp>() {
                @Override
                public void onRequestFailure(Request request, IOException exception) {
                    super.onRequestFailure(request, exception);
                    LogUtil.de("TAG", "confirmInit failure");
                    callbackError(ResultCode.ERROR_REQUEST_WRONG.getResult());
                }

                @Override
                public void onSuccess(Response response, BaseRsp rsp) {
                    super.onSuccess(response, rsp);
                    if (null != rsp && rsp.isSuccess()) {
                        // Only a successful confirmation marks the device initialized, which makes
                        // later startInit calls return early.
                        mSharedFileUtils.setScanIsInitialized();
                        callbackFinish();
                        LogUtil.de("TAG", "confirmInit success");
                    } else if (null != rsp) {
                        callbackError(rsp.getResult());
                    } else {
                        callbackError(ResultCode.ERROR_RESPONSE_DATA_WRONG.getResult());
                        LogUtil.de("TAG", "confirmInit failure");
                    }
                }

                @Override
                public void onError(Response response, int code, Exception e) {
                    super.onError(response, code, e);
                    callbackError(ResultCode.ERROR_RESPONSE_DATA_WRONG.getResult());
                    LogUtil.de("TAG", "confirmInit error");
                }

                @Override
                public void onTokenError(Response response, int code) {
                    super.onTokenError(response, code);
                    callbackError(ResultCode.ERROR_RESPONSE_DATA_WRONG.getResult());
                    LogUtil.de("TAG", "confirmInit error");
                }
            });
        }
    }

    /**
     * 提示加载错误
     */
    private void callbackError(String errorCode) {
        // Error codes come either from ResultCode or from the server's own result field.
        if (null != mCallback) {
            mCallback.initError(errorCode);
        }
    }

    /**
     * 完成
     */
    private void callbackFinish() {
        if (null != mCallback) {
            mCallback.initFinish();
        }
    }

    /**
     * Notifies the caller of saveQrCodeInfo; callBackError fires only for a null or empty list.
     */
    public interface QrCodesCallback {
        void callBackFinish();

        void callBackError();
    }
}
