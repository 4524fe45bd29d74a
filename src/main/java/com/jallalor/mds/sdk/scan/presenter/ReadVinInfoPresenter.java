/*
 * Reads a vehicle VIN by activating the paths of an ActivatePathList in order until one succeeds,
 * then reading its ECU information, parsing the VIN and quitting the function. A private Handler
 * runs each step by message code. The callbacks executeEcuSuccess, executeEcuError,
 * notifyActiveResult and notifyQuitResult turn each finished step into the next message, chosen by
 * the task number stored in mCurrentTask. A second flow, started by readToyotaIdentityInfo,
 * activates a path, reads identity data from its ECUs and resolves a list of Toyota system paths.
 * The flags mScanOnPause and mScanPaused let callers pause and resume, and start, pause and finish
 * are posted as sticky EventBus messages.
 */
package com.jallalor.mds.sdk.scan.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.jallalor.mds.sdk.active.UIShowData;
import com.jallalor.mds.sdk.base.BaseActivatePresenter;
import com.jallalor.mds.sdk.base.BaseHandler;
import com.jallalor.mds.sdk.bluetooth.BluetoothConnect;
import com.jallalor.mds.sdk.common.WorkPath;
import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.dbutils.common.util.LogUtil;
import com.jallalor.mds.sdk.feedback.DiagnoseLogManager;
import com.jallalor.mds.sdk.model.ECUInfo;
import com.jallalor.mds.sdk.model.ToyotaIdentityInfo;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.protocol.ProtocolDataMap;
import com.jallalor.mds.sdk.protocol.ProtocolSo;
import com.jallalor.mds.sdk.scan.bean.ActivateFunctionPath;
import com.jallalor.mds.sdk.scan.bean.ActivateInfo;
import com.jallalor.mds.sdk.scan.config.ScanConfig;
import com.jallalor.mds.sdk.scan.config.ScanTypeDefaultInfo;
import com.jallalor.mds.sdk.utils.Function;
import com.jallalor.mds.sdk.vin.VinUtils;
import com.jallalor.mds.sdk.vin.bean.ActivatePathList;
import com.jallalor.mds.sdk.vin.bean.AttachmentBean;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Description VIN码读取的辅助类
 */

public class ReadVinInfoPresenter extends BaseActivatePresenter {

    private static final int READ_OBD_VIN = 1002;
    private static final int READ_OBD_PRIVATE_VIN = 1003;
    private static final int READ_OBD_EXTEND_VIN = 1011;
    private static final int MATCH_OBD_VIN_PATH = 1000;
    private static final int MATCH_OBD_PRIVATE_VIN = 1001;
    private static final int MATCH_OBD_EXTEND_VIN = 1010;
    /**
     * Handler message that ends a read: it posts FINISH_READ_OBD_VIN, marks the scan paused and
     * hands mUiShowData to the IReadVinInfoCallback.
     */
    private static final int CALLBACK_READ_VIN_RESULT = 1245188;

    private final ScanTypeDefaultInfo[] mReadVinDefaultVds = {
            ScanTypeDefaultInfo.OBD_VIN_CODE,
            ScanTypeDefaultInfo.OBD_PRIVATE_VIN_CODE,
            ScanTypeDefaultInfo.OBD_EXTEND_VIN_CODE};

    private UIShowData mUiShowData;

    private String mVinCode;
    /**
     * mCurrentTask holds the what of the last handled message and is passed on as the task number
     * of each request, so success results are switched on it. mCurrentFunctionPathIndex is the
     * index of the next path activateEcu will try.
     */
    private int mCurrentTask,mCurrentFunctionPathIndex = 0;
    private List<ECUInfo> mEcuInfoList;
    private ActivateFunctionPath mFunctionPath;
    private IReadVinInfoCallback mCallback;
    private IActivateForReadSpeed mReadSpeedCallback;
    private Handler mHandler = new ReadInfoHandler(this);
    /**
     * mScanOnPause means a pause was requested; mScanPaused means the pause was carried out. Both
     * start true, so the handler drops messages until a read method clears them.
     */
    private boolean mScanOnPause = true, mScanPaused = true;
    private DiagnoseLogManager mDiagnoseLogManager;
    private int mDefaultVdsIndex = 0;
    private final ActivateEcuPresenter mActivateEcuPresenter;
    private final ReadFunctionInfoPresenter mReadFunctionInfoPresenter;
    private VehicleMenu mRootVehicleMenu;

    private ActivatePathList mActivatePathList;
    private ActivatePathList mToyotaActivatePathList;
    private String mBaseDiagnosisPath;
    private String mBaseDiagnosisProgramPath;
    private String mBuildConfigFlavor;

    /**
     * These three codes are not handler messages; sendReadProgress posts them as the what of
     * sticky EventBus messages.
     */
    public static final int START_READ_OBD_VIN =1245185;
    public static final int FINISH_READ_OBD_VIN =1245186;
    public static final int PAUSE_READ_OBD_VIN =1245187;

    public ReadVinInfoPresenter(Activity activity,
                                String buildConfigFlavor,
                                SharedFileUtils sharedFileUtils,
                                IReadVinInfoCallback infoCallback,
                                boolean isA5Activate) {
        super(activity);
        this.mCallback = infoCallback;
        this.mBuildConfigFlavor = buildConfigFlavor;
        // The ECU presenter gets this presenter and the shared file helper; the VIN parsing helper
        // is built with the same flavor and helper.
        mActivateEcuPresenter = new ActivateEcuPresenter(activity,this);
        mActivateEcuPresenter.setSharedFileUtils(sharedFileUtils);
        mReadFunctionInfoPresenter = new ReadFunctionInfoPresenter(mActivity,this,buildConfigFlavor,sharedFileUtils,isA5Activate);
    }

    public ReadVinInfoPresenter(Activity activity,
                                DiagnoseLogManager diagnoseLogManager,
                                String buildConfigFlavor,
                                SharedFileUtils sharedFileUtils,
                                IReadVinInfoCallback infoCallback,
                                boolean isA5Activate) {
        super(activity);
        this.mCallback = infoCallback;
        this.mBuildConfigFlavor = buildConfigFlavor;
        // Unlike the other constructor, this one hands the log manager only to the ECU presenter;
        // mDiagnoseLogManager stays null until setDiagnoseLogManager is called.
        mActivateEcuPresenter = new ActivateEcuPresenter(activity,this,diagnoseLogManager);
        mActivateEcuPresenter.setSharedFileUtils(sharedFileUtils);
        mReadFunctionInfoPresenter = new ReadFunctionInfoPresenter(mActivity,this,buildConfigFlavor,sharedFileUtils,isA5Activate);
    }

    public void readVinInfo(ActivatePathList activatePathList){
        // Uses the stored base path; when none is stored the three-argument overload builds the
        // default Function folder.
        readVinInfo(activatePathList,getBaseDiagnosisPath());
    }

    public void readVinInfo(ActivatePathList activatePathList,IActivateForReadSpeed iActivateForReadSpeed){
        // With a speed callback set, a successful activation pauses the scan and reports to
        // activeSuccess instead of reading the VIN, and quit results go to quitFunctionSuccess.
        mReadSpeedCallback = iActivateForReadSpeed;
        readVinInfo(activatePathList,getBaseDiagnosisPath());
    }

    public void readVinInfo(ActivatePathList activatePathList,String baseDiagnosisPath){
        mActivatePathList = activatePathList;
        mScanOnPause = false;
        mScanPaused = false;
        // The start event is posted before any handler work, so subscribers see START before any
        // later PAUSE or FINISH.
        sendReadProgress(START_READ_OBD_VIN);
        // A null argument falls back to the default path.
        if (null == baseDiagnosisPath) {
            mBaseDiagnosisPath = WorkPath.mDiagnosisProgramPath + "DIAGNOSIS" + File.separator + "Function" +
                    File.separator;
        } else {
            mBaseDiagnosisPath = baseDiagnosisPath;
        }
        // Message 4097 restarts at the first path; 4098 is used for every later path.
        mHandler.sendEmptyMessage(4097);
    }

    public void readVinInfo(){

    }

    public void readToyotaIdentityInfo(ActivatePathList activatePathList){
        mActivatePathList = activatePathList;
        mScanOnPause = false;
        mScanPaused = false;
        sendReadProgress(START_READ_OBD_VIN);
        // This checks the stored field, not an argument: the default folder is built only when no
        // base path was set, and a stored path is kept.
        if (null == mBaseDiagnosisPath) {
            mBaseDiagnosisPath = WorkPath.mDiagnosisProgramPath + "DIAGNOSIS" + File.separator + "Function" +
                    File.separator;
        } else {
            mBaseDiagnosisPath = getBaseDiagnosisPath();
        }
        // Message 4131 starts the Toyota identity flow from the first path.
        mHandler.sendEmptyMessage(4131);
    }

    private static class ReadInfoHandler extends BaseHandler<ReadVinInfoPresenter> {
        /**
         * Read once in the field initializer, which runs after the base constructor has received
         * the presenter.
         */
        ReadVinInfoPresenter mRef = ref.get();

        ReadInfoHandler(ReadVinInfoPresenter presenter) {
            super(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // 除4107外，其余消息都记录为当前任务
            int what = msg.what;
            if (what != 4107) {
                // Storing the task before the pause check is what lets setScanOnResume send the
                // interrupted message again.
                mRef.setCurrentTask(what);
            }
            // 暂停的时候，处理此次之前所有的请求
            if (mRef.checkOnPaused()) {
                return;
            }

            switch (what) {
                case READ_OBD_VIN:
                    // Parses the VIN from the ECU list kept by the 4099 step; the result comes
                    // back through executeEcuSuccess as task READ_OBD_VIN.
                    mRef.mReadFunctionInfoPresenter.parseVinCode(mRef.getCurrentTask(),mRef.mEcuInfoList);
                    break;
                case CALLBACK_READ_VIN_RESULT:
                    mRef.callbackReadVinResult();
                    break;
                case 4097:
                case 4131:
                    // A fresh read resets the path index; 4098 below continues from where the last
                    // attempt left off.
                    mRef.mCurrentFunctionPathIndex = 0;
                    mRef.activateEcu();
                    break;
                case 4098:
                    mRef.activateEcu();
                    break;
                case 4099:
                case 4132:
                    // Both codes read ECU information from the active path; the task number passed
                    // along decides whether success goes to the VIN branch or the Toyota branch.
                    mRef.mReadFunctionInfoPresenter.readObdEcuInfo(mRef.getCurrentTask(),
                            mRef.mUiShowData.getActivePath());
                    break;
                case 4133:
                    mRef.mReadFunctionInfoPresenter.parseToyotaIdentityInfo(mRef.getCurrentTask(),
                            mRef.mToyotaActivatePathList);
                    break;
            }
        }
    }

    /**
     * 激活下一个功能路径
     */
    private void activateEcu() {
        // The index was already advanced past the last tried path. For a list of two paths: 4097
        // tries index 0 and leaves 1; on failure 4098 tries index 1 and leaves 2; a further
        // failure finds 2 >= 2 and ends the read.
        if (null == mActivatePathList || mCurrentFunctionPathIndex >= mActivatePathList.size()) {
            mHandler.sendEmptyMessage(CALLBACK_READ_VIN_RESULT);
        } else {
            mFunctionPath = mActivatePathList.get(mCurrentFunctionPathIndex);
            LogUtil.de("TAG", "正在激活 : " + mFunctionPath.getCaption() + " , 第 " + (mCurrentFunctionPathIndex + 1) + " 次激活");
            showCurrentProgress("正在激活 : " + mFunctionPath.getCaption());
            mActivateEcuPresenter.setRootVehicleMenu(getRootVehicleMenu());
            // The task number passed here is 4097, 4098 or 4131, and handleExecuteEcuSuccessResult
            // switches on it.
            mActivateEcuPresenter.activateEcu(mCurrentTask, getBasePath(), mFunctionPath, this);
        }
        // The index moves on in both branches, so a retry never repeats the same path.
        mCurrentFunctionPathIndex++;

    }

    /**
     * Example: diagnose type A and function type B give the program path followed by A/B/. Before
     * any path is chosen the base program path is used.
     */
    private String getBasePath() {
        // mFunctionPath is set by activateEcu and not cleared in this class, so once a path has
        // been tried the base program path is not used again.
        if (mFunctionPath != null) {
            return WorkPath.mDiagnosisProgramPath + mFunctionPath.getDiagnoseType() +
                    File.separator + mFunctionPath.getFunctionType() + File.separator;
        }
        return mBaseDiagnosisProgramPath;
    }
    @Override
    public void executeEcuSuccess(int currentTask, Object object) {
        // The connection is checked on each success; a lost link pauses the read instead of moving
        // to the next step.
        if (BluetoothConnect.getInstance().isConnected()) {
            handleExecuteEcuSuccessResult(currentTask,object);
        } else {
            showCurrentProgress("蓝牙连接已断开");
            callbackReadVinOnPause();
        }
    }

    @Override
    public void executeProgress(int currentTask, String progress) {
        showCurrentProgress(progress);
    }

    /**
     * 发送激活请求接口调用成功后返回的结果
     *
     * @param currentTask 任务
     * @param object      返回的结果
     */
    private void handleExecuteEcuSuccessResult(int currentTask, Object object) {
        switch (currentTask) {
            case 4131:
                parseUiShowData((UIShowData) object);
                showCurrentProgress("激活成功");
                // The ECU read is sent 150 ms after activation, as message 4132 in the Toyota
                // flow.
                mHandler.sendEmptyMessageDelayed(4132,150);
                break;
            case 4132:
                // Null when identity data was not found or its state is not 1; the 4133 step still
                // runs with that value.
                mToyotaActivatePathList = parseReadToyotaIdentityInfo(object);
                mHandler.sendEmptyMessage(4133);
                break;
            case 4133:
                if (object instanceof ActivatePathList){
                    mUiShowData.setActivatePathList(mToyotaActivatePathList);
                    showCurrentProgress("读取到丰田系统列表");
                }
                // The Toyota flow ends by quitting the function whether or not a path list was
                // found.
                onQuitFunction();
                break;

            case 4097:
            case 4098:
                parseUiShowData((UIShowData) object);
                if (null != mReadSpeedCallback) {
                    mScanPaused = true;
                    mScanOnPause = true;
                    // The read stops here; the caller must resume it or quit the function itself.
                    mReadSpeedCallback.activeSuccess(mUiShowData);
                } else {
                    showCurrentProgress("正在读取车辆信息");
                    // After 150 ms, step 4099 reads ECU information from the active path.
                    mHandler.sendEmptyMessageDelayed(4099,150);
                }
                break;
            case 4099:
                if (mBuildConfigFlavor.equals("IMS_SECURE") && object instanceof ActivateInfo) {
                    ActivateInfo activateInfo = (ActivateInfo) object;
                    if (!"IMS_SCAN".equals(mBuildConfigFlavor) && !"IMS_SECURE".equals(mBuildConfigFlavor)) {
                        activateInfo.setFunctionPath(mFunctionPath.getActionPath());
                        activateInfo.setActivateFunctionPath(mFunctionPath);
                    }
                    // In the IMS_SECURE flavor the ECU list is stored without the progress
                    // message.
                    mEcuInfoList = activateInfo.getObdEcuInfoList();
                } else if (object instanceof ActivateInfo) {
                    showCurrentProgress("正在读取VIN码");
                    mEcuInfoList = ((ActivateInfo) object).getObdEcuInfoList();
                    LogUtil.de("TAG", "读取到ECU信息 ");
                }
                // Sent even when the result is not an ActivateInfo; mEcuInfoList then keeps its
                // previous value.
                mHandler.sendEmptyMessage(READ_OBD_VIN);
                break;
            case READ_OBD_VIN:
                if (object instanceof String) {
                    mVinCode = (String) object;
                    // mUiShowData is null only if no activation has succeeded yet.
                    if (null!=mUiShowData)
                        mUiShowData.setVin(mVinCode);
                    showCurrentProgress("读取到VIN码:" + mVinCode);
                    LogUtil.de("TAG", "读取到VIN码 VIN_CODE = " + mVinCode);
                }
                // Quitting the function ends in notifyQuitResult; mCurrentTask is now READ_OBD_VIN,
                // so only functionIdentify 15 reaches the result callback.
                onQuitFunction();
                break;
        }
    }

    @Override
    public void notifyActiveResult(UIShowData uiShowData) {
        // Only re-activation results are handled. Both the true and false answers move on to the
        // next path after 500 ms, while an empty answer ends the read at once.
        if (uiShowData.getType() == UIShowData.TYPE_ACTIVATE_AGAIN) {
            List<String> vectorValue = uiShowData.getVectorValue();
            if (vectorValue != null && vectorValue.size() > 0) {
                if (vectorValue.get(0).equals("true")) {
                    LogUtil.de("TAG", "系统超时重新激活成功");
                    showCurrentProgress("重新激活成功");
                    mHandler.sendEmptyMessageDelayed(4098, 500);
                } else {
                    LogUtil.de("TAG", "系统超时重新激活失败");
                    showCurrentProgress("系统未配置");
                    mHandler.sendEmptyMessageDelayed(4098, 500);
                }
            } else {
                LogUtil.de("TAG", "系统超时重新激活失败");
                mHandler.sendEmptyMessage(CALLBACK_READ_VIN_RESULT);
            }
        }
    }

    /**
     * 解析激活后的UIShowData对象
     *
     * @param object UIShowData对象
     */
    private void parseUiShowData(UIShowData object) {
        mUiShowData = object;
        // Sets the shared protocol map from the active_ecu return string, so later protocol
        // lookups use the newly activated ECU.
        ProtocolDataMap.mapGetProtocol = Function.analyseReturnStringForProtocol("active_ecu");
        LogUtil.de("TAG", mUiShowData.getFunctionPathName() + " 激活成功 ");
    }

    public void onQuitFunction() {
        if (null != mActivateEcuPresenter) {
            mActivateEcuPresenter.onQuitFunction();
        }
    }

    @Override
    public void notifyQuitResult(int functionIdentify) {
        // With a speed callback set, the quit result goes to that callback and the read does not
        // continue.
        if (null != mReadSpeedCallback) {
            mReadSpeedCallback.quitFunctionSuccess();
        } else {
            handlerQuitFunctionResult(functionIdentify);
        }
    }

    /**
     * 处理退出功能结果
     *
     * @param functionIdentify identify
     */
    private void handlerQuitFunctionResult(int functionIdentify) {
        // A quit while the task is 4099 comes from dialogClickGoOn, so the read moves on to the
        // next path. Otherwise only a QUIT_OK result stops analysis, deletes the old so file and
        // ends the read.
        if (mCurrentTask == 4099) {
            mHandler.sendEmptyMessage(4098);
        } else if (ActivateEcuPresenter.QUIT_OK == functionIdentify) {
            LogUtil.de("TAG", "成功退出当前系统 ");
            mAnalysePresenter.stopAnalyse();
            //删除旧的so文件
            ProtocolSo.getInstance().deleteSoFile();
            mHandler.sendEmptyMessage(CALLBACK_READ_VIN_RESULT);
        }
    }

    @Override
    protected void dialogClickGoOn(UIShowData uiShowData, int currentTask) {
        // On 4098 the scan is paused and the caller gets the dialog. On 4099 the function is quit,
        // which then leads to the next path through handlerQuitFunctionResult. Any other task
        // moves on to the next path.
        if (mCurrentTask == 4098) {
            mScanPaused = true;
            mScanOnPause = true;
            mCallback.showScanDialog(uiShowData,currentTask);
        } else if (mCurrentTask == 4099) {
            onQuitFunction();
        } else {
            mHandler.sendEmptyMessage(4098);
        }
    }

    @Override
    public void executeEcuError(int currentTask, String errorMsg) {
        // The scan callback is cleared before the failure is handled, so a new activation must set
        // it again.
        mAnalysePresenter.setScanActionEcuCallback(null);
        LogUtil.de("TAG", "currentTask : " + currentTask + ", errorMsg : " + errorMsg);
        handleExecuteEcuFailureResult();
    }


    /**
     * 处理激活请求接口调用失败后返回的结果
     */
    private void handleExecuteEcuFailureResult() {
        if (!BluetoothConnect.getInstance().isConnected()) {
            showCurrentProgress("蓝牙连接已断开");
            callbackReadVinOnPause();
            return;
        }
        // Same end test as activateEcu: the index already points past the path that failed.
        if (null == mActivatePathList || mCurrentFunctionPathIndex >= mActivatePathList.size()) {
            mHandler.sendEmptyMessage(CALLBACK_READ_VIN_RESULT);
        } else {
            LogUtil.de("TAG", "激活失败,正在重新激活");
            showCurrentProgress("该车辆未配置此系统,正在尝试下一个协议...");
            // A 500 ms delay is left before the next path is activated.
            mHandler.sendEmptyMessageDelayed(4098, 500);
        }
    }

    /**
     * 显示当前进度的
     *
     * @param progressCurrent 进度信息
     */
    private void showCurrentProgress(String progressCurrent) {
        if (null != mCallback) {
            mCallback.executeProgress(mCurrentTask, progressCurrent);
        }
    }

    /**
     * 发送VIN码读取结果
     */
    private void callbackReadVinResult() {
        // The finish event is posted and both flags are set before the callback runs, so later
        // handler messages are dropped until a new read or a resume.
        sendReadProgress(FINISH_READ_OBD_VIN);
        mAnalysePresenter.setScanActionEcuCallback(null);
        mScanPaused = true;
        mScanOnPause = true;
        if (null != mCallback) {
            mCallback.vinInfo(mUiShowData);
        }
    }

    /**
     * 发送VIN码读取暂停
     */
    private void callbackReadVinOnPause() {
        // Posts the pause event and marks the scan paused before notifying the caller, so
        // setScanOnResume can resume it.
        sendReadProgress(PAUSE_READ_OBD_VIN);
        mScanPaused = true;
        mScanOnPause = true;
        mAnalysePresenter.setScanActionEcuCallback(null);
        if (null != mCallback) {
            mCallback.readVinOnPause();
        }
    }

    public boolean isScanOnPaused() {
        // Returns whether a pause was carried out, not whether one was requested.
        return mScanPaused;
    }

    public void setScanOnPause() {
        // Takes effect when the handler next gets a message: checkOnPaused then reports the pause
        // and drops the message.
        this.mScanOnPause = true;
    }

    private void setScanOnPaused() {
        this.mScanPaused = true;
    }

    /**
     * 处理扫描暂停
     *
     * @return 是否处于暂停状态
     */
    private boolean checkOnPaused() {
        // The pause callback fires once per pause, because mScanPaused is set after the first
        // time. Analysis is told to pause on every message that is dropped.
        if (mScanOnPause) {
            if (!mScanPaused) {
                callbackReadVinOnPause();
                setScanOnPaused();
            }
            mAnalysePresenter.setOnPauseAnalyse();
            return true;
        }
        return false;
    }

    public synchronized void setScanOnResume() {
        if (isScanOnPaused()) {
            mScanOnPause = false;
            mScanPaused = false;
            mAnalysePresenter.setOnResumeAnalyse();
            // Sends the last recorded task again. Resuming from 4097 or 4131 restarts at the first
            // path, while 4098 continues with the next one.
            mHandler.sendEmptyMessage(mCurrentTask);
        }
    }

    public int getCurrentTask() {
        return mCurrentTask;
    }

    public void setCurrentTask(int currentTask) {
        mCurrentTask = currentTask;
    }

    public void setVinInfoCallback(IReadVinInfoCallback callback) {
        this.mCallback = callback;
    }

    public void setReadSpeedCallback(IActivateForReadSpeed iActivateForReadSpeed) {
        this.mReadSpeedCallback = iActivateForReadSpeed;
    }

    public void setBaseDiagnosisPath(String baseDiagnosisPath) {
        this.mBaseDiagnosisPath = baseDiagnosisPath;
    }

    public String getBaseDiagnosisPath() {
        return mBaseDiagnosisPath;
    }

    public DiagnoseLogManager getDiagnoseLogManager() {
        return mDiagnoseLogManager;
    }

    public void setDiagnoseLogManager(DiagnoseLogManager diagnoseLogManager) {
        if (null != mActivateEcuPresenter) {
            mActivateEcuPresenter.setDiagnoseLogManager(diagnoseLogManager);
        }
        this.mDiagnoseLogManager = diagnoseLogManager;
    }

    public void setBaseDiagnosisProgramPath(String baseDiagnosisProgramPath) {
        mBaseDiagnosisProgramPath = baseDiagnosisProgramPath;
    }

    public VehicleMenu getRootVehicleMenu() {
        return mRootVehicleMenu;
    }

    public void setRootVehicleMenu(VehicleMenu rootVehicleMenu) {
        this.mRootVehicleMenu = rootVehicleMenu;
    }

    private void sendReadProgress(int type){
        Message message =new Message();
        message.what=type;
        // Sticky posting lets a subscriber that registers late still receive the latest start,
        // pause or finish code.
        EventBus.getDefault().postSticky(message);
    }

    private ActivatePathList parseReadToyotaIdentityInfo(Object object) {
        ToyotaIdentityInfo toyotaIdentityInfo = null;
        List<AttachmentBean> attachmentBeanList = new ArrayList<>();
        // Gathers the attachment lists of every path in mActivatePathList. Each attachment string
        // is parsed as a JSON list of AttachmentBean.
        for (int i = 0; mActivatePathList != null && i < mActivatePathList.size(); i++) {
            attachmentBeanList.addAll(GsonUtils.fromJson(mActivatePathList.get(i)
                            .getAttachment(),
                    new TypeToken<List<AttachmentBean>>() {
                    }.getType()));
        }
        if (object instanceof ActivateInfo) {
            mEcuInfoList = ((ActivateInfo) object).getObdEcuInfoList();
            boolean hasVinCode = false;
            for (AttachmentBean attachmentBean : attachmentBeanList) {
                String id = attachmentBean.getSystemIdAttachmentItemId();
                for (ECUInfo ecuInfo : mEcuInfoList) {
                    // Takes the first ECU whose id equals an attachment's system id and whose
                    // information starts with { or [, and parses that text as ToyotaIdentityInfo.
                    // Both loops stop at the first match.
                    if (ecuInfo.getStrId() != null && ecuInfo.getStrId().equals(id)) {
                        String s = ecuInfo.getStrInformation();
                        if (!TextUtils.isEmpty(s) && (s.startsWith("{") || s.startsWith("["))) {
                            toyotaIdentityInfo = GsonUtils.fromJson(s, ToyotaIdentityInfo.class);
                            hasVinCode = true;
                            break;
                        }
                    }
                }
                if (hasVinCode) {
                    break;
                }
            }
            // Only a match with state 1 yields paths; it also switches ScanConfig to the Toyota
            // identity diagnose and function types.
            if (hasVinCode && toyotaIdentityInfo.getState() == 1) {
                ScanConfig.mCurrentDiagnose = ScanTypeDefaultInfo.TOYOTA_IDENTITY_INFO.getDiagnoseType();
                ScanConfig.mCurrentFunction = ScanTypeDefaultInfo.TOYOTA_IDENTITY_INFO.getFunctionType();
                String systemId = "";
                // Joins the system list with commas, for example ["01", "02"] gives "01,02".
                for (int i = 0; i < toyotaIdentityInfo.getSysList().size(); i++) {
                    systemId += toyotaIdentityInfo.getSysList().get(i);
                    if (i < toyotaIdentityInfo.getSysList().size() - 1) {
                        systemId += ",";
                    }
                }

                // The joined ids, country and brand select the activation paths.
                return VinUtils.findActivatePathsByID(systemId, toyotaIdentityInfo.getCountry(), toyotaIdentityInfo.getBrand());
            }
        }else {
            return null;
        }

        // Reached when no ECU matched or the state is not 1.
        return null;
    }
}
