/*
 * Reads the fault codes of every ECU and, when the system asks to activate again, reads them a
 * second time. readDtc posts task 4117 to a handler, which records it as the current task and
 * hands it to a ReadFunctionInfoPresenter. Results come back through executeEcuSuccess or
 * executeEcuError, and activation results come back through notifyActiveResult. Each of these
 * reports to the callback as ReadDtcFinish or ReadDtcFailed. readDtc must run first, since it
 * creates the worker presenter and the result list that the other methods use.
 */
package com.jallalor.mds.sdk.scan.presenter;

import android.app.Activity;
import android.os.Message;

import com.jallalor.mds.sdk.active.UIShowData;
import com.jallalor.mds.sdk.base.BaseActivatePresenter;
import com.jallalor.mds.sdk.base.BaseHandler;
import com.jallalor.mds.sdk.dbutils.common.util.LogUtil;
import com.jallalor.mds.sdk.scan.bean.ActivateInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * description 实现重新激活并读取所有ECU故障码
 */

public class ExitAndReadDtcPresenter extends BaseActivatePresenter implements IExitAndReadDtcPresenter {

    /**
     * Created as an ArrayList in readDtc, so the casts to ArrayList passed to the callback hold.
     */
    private List<ActivateInfo> mActivateInfoList;
    private ReadFunctionInfoPresenter mReadFunctionInfoPresenter;
    private IExitAndReadDtcCallback mCallback;
    private String mBuildConfigFlavor;
    /**
     * Holds the last task code the handler received, apart from 4107; dialogClickGoOn checks it.
     */
    private int mCurrentTask;
    private ReadDtcHandler mReadDtcHandler = new ReadDtcHandler(this);
    private boolean mIsOBDAPP;

    public ExitAndReadDtcPresenter(Activity activity, String buildConfigFlavor, IExitAndReadDtcCallback callback, boolean isOBDAPP) {
        super(activity);
        this.mIsOBDAPP = isOBDAPP;
        this.mCallback = callback;
        this.mBuildConfigFlavor = buildConfigFlavor;
    }

    @Override
    protected void dialogClickGoOn(UIShowData uiShowData, int buttonIndex) {
        {
            // A continue click only leads to a repeat read while a read is running, that is 4117
            // or 4118; other tasks ignore the click.
            if (mCurrentTask == 4117
                    || mCurrentTask == 4118) {
                mReadDtcHandler.sendEmptyMessage(4118);
            }
        }
    }

    /**
     * desc : 实现重新激活后读取所有ECU故障码
     **/
    @Override
    public void readDtc() {
        // Passes this presenter as the owner and null in place of a callback, so results arrive
        // through this class's executeEcu methods.
        mReadFunctionInfoPresenter = new ReadFunctionInfoPresenter(this, mBuildConfigFlavor, null, mIsOBDAPP);
        mActivateInfoList = new ArrayList<>();
        mReadDtcHandler.sendEmptyMessage(4117);
    }

    /**
     * desc : 处理任务流程执行
     **/
    private static class ReadDtcHandler extends BaseHandler<ExitAndReadDtcPresenter> {

        /**
         * Read once when the handler is built; the superclass constructor has already stored the
         * presenter in ref.
         */
        ExitAndReadDtcPresenter mReadDtcPresenter = ref.get();

        public ReadDtcHandler(ExitAndReadDtcPresenter presenter) {
            super(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            int taskFlag = msg.what;
            //任务4107不记录为当前任务
            if (taskFlag != 4107) {
                mReadDtcPresenter.setCurrentTask(taskFlag);
            }
            switch (taskFlag) {
                case 4117:
                    //读所有ECU故障码
                    mReadDtcPresenter.mReadFunctionInfoPresenter.readAllDtcInfo(mReadDtcPresenter.getCurrentTask(), mReadDtcPresenter);
                    break;
                case 4118:
                    //再次读取所有ECU故障码
                    mReadDtcPresenter.mReadFunctionInfoPresenter.readAllDtcInfoAgain();
                    break;

                default:
                    break;
            }
        }
    }

    void setCurrentTask(int currentTask) {
        mCurrentTask = currentTask;
    }

    int getCurrentTask() {
        return mCurrentTask;
    }

    @Override
    public void executeEcuSuccess(int flag, Object arg) {
        // Clears the scan action callback before handling the result, on success and on error
        // alike.
        mAnalysePresenter.setScanActionEcuCallback(null);
        handleExecuteEcuSuccessResult(flag, arg);
    }

    private void handleExecuteEcuSuccessResult(int flag, Object arg){

        switch (flag) {
            case 4117:
                // For task 4117 the argument is expected to be one ActivateInfo; it is added to
                // the list, and the whole list is then sent.
                ActivateInfo activateInfo = (ActivateInfo) arg;
                mActivateInfoList.add(activateInfo);
                mCallback.ReadDtcFinish((ArrayList<ActivateInfo>) mActivateInfoList);
                break;
            default:
                break;
        }
    }

    @Override
    public void executeEcuError(int flag, String errorMsg) {
        mAnalysePresenter.setScanActionEcuCallback(null);
        mCallback.ReadDtcFailed();
    }

    /**
     * desc : 处理激活结果
     **/
    @Override
    public void notifyActiveResult(UIShowData uiShowData) {
        if (uiShowData.getType() == UIShowData.TYPE_ACTIVATE_AGAIN) {
            //判断激活结果是否为true
            List<String> msgList = uiShowData.getVectorValue();
            // An empty or missing value list counts as a failed activation.
            if (msgList != null && msgList.size() > 0) {
                String value = msgList.get(0);
                //为true时再次读取故障码
                if (value.equals("true")) {
                    mReadDtcHandler.sendEmptyMessage(4118);
                } else {
                    LogUtil.de("TAG", "系统超时重新激活失败");
                    // On failure the codes already gathered are still reported as finished rather
                    // than as failed.
                    mCallback.ReadDtcFinish((ArrayList<ActivateInfo>) mActivateInfoList);
                }
            } else {
                LogUtil.de("TAG", "系统超时重新激活失败");
                mCallback.ReadDtcFinish((ArrayList<ActivateInfo>) mActivateInfoList);

            }
        }
    }
}
