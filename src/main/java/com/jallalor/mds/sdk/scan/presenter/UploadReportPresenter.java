/*
 * Uploads a diagnostic scan report in two stages and reports progress to an IUploadReportCallback
 * through a Handler. uploadReport(ScanResult) turns the result into JSON with Gson on a cached
 * thread pool and passes it to uploadReport(String). Its upload request returns a ticket, and
 * queryReportUpdate then polls with that ticket, asking again after 2 seconds while the status is
 * "preparing" and finishing on "ready". Every outcome becomes a Message (start, failure,
 * failure-and-delete or success) posted to UploadHandler. In this class only UploadHandler calls
 * the callback; the worker threads and network callbacks only post messages.
 */
package com.jallalor.mds.sdk.scan.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jallalor.mds.sdk.base.BaseHandler;
import com.jallalor.mds.sdk.dbutils.common.util.LogUtil;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;
import com.jallalor.mds.sdk.scan.bean.ScanResult;
import com.jallalor.mds.sdk.utils.VINUtil;
import com.jallalor.mds.sdk.vin.VinUtils;
import com.jallalor.mds.sdk.vin.bean.RspDiagnoseAsyncUpload;
import com.jallalor.mds.sdk.vin.bean.RspDiagnoseUploadQuery;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Request;
import okhttp3.Response;

public class UploadReportPresenter implements IUploadReportPresenter {

    /**
     * May be null: each callbackX method checks it, so a presenter built with null drops its
     * notifications.
     */
    protected IUploadReportCallback mCallback;
    /**
     * Shared by the serialisation step, each status query and the ready check, so none of that
     * work runs on the caller's thread.
     */
    protected final ExecutorService mThreadPool;

    /**
     * Message what codes; UPLOAD_FAILURE_AND_DELETE_FILE marks an empty report or a duplicate
     * submission and reaches the callback as a distinct errorType from UPLOAD_REPORT_FAILURE.
     */
    public static final int UPLOAD_REPORT_START = 257;
    public static final int UPLOAD_REPORT_FAILURE = 258;
    public static final int UPLOAD_REPORT_SUCCESS = 259;
    public static final int UPLOAD_FAILURE_AND_DELETE_FILE = 260;

    protected Handler mHandler;
    {
        // Built in the instance initializer, so the handler exists before the constructor body
        // runs; BaseHandler holds the presenter, which UploadHandler reads back through getRef.
        mHandler = new UploadHandler(this);
    }

    public UploadReportPresenter(IUploadReportCallback callback){
        mCallback = callback;
        // Threads that stay idle end, so presenters made one after another leave none behind.
        mThreadPool = Executors.newCachedThreadPool();
    }

    @Override
    public void uploadReport(final ScanResult result) {
        // All work is queued on the pool, so this method returns before even the start message is
        // sent.
        mThreadPool.execute(() -> {
            sendStartUploadMsg();

            Gson gson = new Gson();
            // A null result still gets the start message first and then a failure, both from the
            // same task, so the handler sees them in that order.
            if(result == null){
                sendUploadErrorMsg("检测报告上传失败", UPLOAD_REPORT_FAILURE);
                return;
            }
            // A VIN that fails checkVIN but passes isObdVin is replaced with "0" before
            // serialisation; this changes the caller's ScanResult object itself.
            if (!VINUtil.checkVIN(result.getVinCode()) && VINUtil.isObdVin(result.getVinCode())) {
                result.setVinCode("0");
            }
            String reportData = gson.toJson(result);
            LogUtil.de("TAG" , "reportData : " + reportData);
            // Empty JSON here is reported as UPLOAD_REPORT_FAILURE, whereas the String overload
            // reports empty input as UPLOAD_FAILURE_AND_DELETE_FILE.
            if (TextUtils.isEmpty(reportData)) {
                sendUploadErrorMsg("检测报告上传失败", UPLOAD_REPORT_FAILURE);
            } else {
                uploadReport(reportData);
            }
        });
    }

    @Override
    public synchronized void uploadReport(String reportData) {
        if (TextUtils.isEmpty(reportData)) {
            sendUploadErrorMsg("检测报告为空", UPLOAD_FAILURE_AND_DELETE_FILE);
            return;
        }
        upload(reportData);
    }

    /**
     * 上传诊断报告
     */
    private void upload(String reportData) {
        LogUtil.de("TAG" , "开始上传诊断报告  reportData=" + reportData);
        // First stage: posts the report and expects a ticket in the response data, which drives
        // the status polling.
        VinUtils.diagnoseUpload(reportData, new SimpleOkHttpCallback<RspDiagnoseAsyncUpload>() {
            @Override
            public boolean onRequestBefore(Request request) {
                LogUtil.de("TAG" , "开始上传诊断报告");
                return super.onRequestBefore(request);
            }

            @Override
            public void onRequestFailure(Request request, IOException e) {
                LogUtil.de("TAG" , "检测报告上传失败 ：" + request.toString());
                sendUploadErrorMsg("网络异常，检测报告上传失败", UPLOAD_REPORT_FAILURE);
            }

            @Override
            public void onSuccess(Response response, RspDiagnoseAsyncUpload rspDiagnoseAsyncUpload) {
                // Success needs a non-null response, a success flag and a non-null ticket; if any
                // is missing, the duplicate check runs next and then the generic failure.
                if (rspDiagnoseAsyncUpload != null && rspDiagnoseAsyncUpload.isSuccess()
                        && rspDiagnoseAsyncUpload.getData() != null) {
                    queryReportUpdate(rspDiagnoseAsyncUpload.getData());
                } else if (rspDiagnoseAsyncUpload != null && rspDiagnoseAsyncUpload.getResult().equals("53011")) {
                    LogUtil.de("TAG" , "上传诊断报 重复提交");
                    sendUploadErrorMsg("重复提交，报告已成功上传", UPLOAD_FAILURE_AND_DELETE_FILE);
                } else {
                    LogUtil.de("TAG" , "检测报告上传失败");
                    sendUploadErrorMsg("服务器返回错误，检测报告上传失败", UPLOAD_REPORT_FAILURE);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                LogUtil.de("TAG" , "上传检测报告错误 ： " + response.toString());
                sendUploadErrorMsg("服务器返回错误，检测报告上传失败", UPLOAD_REPORT_FAILURE);
            }

            @Override
            public void onTokenError(Response response, int resultCode) {
                LogUtil.de("TAG" , "Token无效");
                sendUploadErrorMsg("Token无效，检测报告上传失败", UPLOAD_REPORT_FAILURE);
            }
        });
    }

    /**
     * 查询报告上传情况
     */
    private synchronized void queryReportUpdate(final String ticket) {
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                LogUtil.de("TAG" , "ScanResult ticket :" + ticket);
                VinUtils.diagnoseUploadQuery(ticket, new SimpleOkHttpCallback<RspDiagnoseUploadQuery>() {
                    @Override
                    public void onRequestFailure(Request request, IOException e) {
                        LogUtil.de("TAG" , "诊断报告上传失败 ：" + request.toString());
                        sendUploadErrorMsg("网络异常，诊断报告上传失败", UPLOAD_REPORT_FAILURE);
                    }

                    @Override
                    public void onSuccess(Response response, RspDiagnoseUploadQuery rspDiagnoseUploadQuery) {
                        handleQueryReportUpload(rspDiagnoseUploadQuery, ticket);
                    }

                    @Override
                    public void onError(Response response, int errorCode, Exception e) {
                        LogUtil.de("TAG" , "上传诊断报告错误 ： " + response.toString());
                        sendUploadErrorMsg("服务器返回错误，诊断报告上传失败", UPLOAD_REPORT_FAILURE);
                    }

                    @Override
                    public void onTokenError(Response response, int resultCode) {
                        LogUtil.de("TAG" , "Token无效");
                        sendUploadErrorMsg("Token无效，诊断报告上传失败", UPLOAD_REPORT_FAILURE);
                    }
                });
            }
        });
    }

    /**
     * The duplicate code is checked before the status, so a "53011" result wins even when a status
     * is present; a null response or null status is a plain failure.
     */
    private void handleQueryReportUpload(RspDiagnoseUploadQuery rspDiagnoseUploadQuery, String ticket) {
        if(rspDiagnoseUploadQuery!=null && rspDiagnoseUploadQuery.getResult().equals("53011")){
            LogUtil.de("TAG" , "上传诊断报 重复提交");
            sendUploadErrorMsg("重复提交，报告已成功上传", UPLOAD_FAILURE_AND_DELETE_FILE);
        }else if (rspDiagnoseUploadQuery != null && rspDiagnoseUploadQuery.getStatus() != null) {
            handleUpdateQueryRsp(rspDiagnoseUploadQuery, ticket);
        } else {
            LogUtil.de("TAG" , "上传诊断报告失败");
            sendUploadErrorMsg("服务器返回错误，诊断报告上传失败", UPLOAD_REPORT_FAILURE);
        }
    }

    private void handleUpdateQueryRsp(RspDiagnoseUploadQuery rspDiagnoseUpload, final String ticket) {
        String status = rspDiagnoseUpload.getStatus();
        switch (status) {
            //preparing：稍后重新查询
            case "preparing":
                // After 2000 ms this re-enters queryReportUpdate with the same ticket, which hands
                // the next query back to the pool.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        queryReportUpdate(ticket);
                    }
                }, 2000);
                break;
            case "ready":
                handleUpdateReady(rspDiagnoseUpload);
                break;
            // Any status other than "preparing" or "ready" ends the upload as a plain failure.
            default:
                sendUploadErrorMsg("服务器返回错误，诊断报告上传失败", UPLOAD_REPORT_FAILURE);
                break;
        }
    }

    /**
     * Runs on the pool and posts either success carrying the whole query response, or a failure
     * when the response or its data is missing.
     */
    protected void handleUpdateReady(final RspDiagnoseUploadQuery rspDiagnoseUpload) {
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (rspDiagnoseUpload == null || rspDiagnoseUpload.getData() == null) {
                    LogUtil.de("TAG" , "上传诊断报告失败");
                    sendUploadErrorMsg("服务器返回错误，诊断报告上传失败", UPLOAD_REPORT_FAILURE);
                    return;
                }

                String reportSn = rspDiagnoseUpload.getData().getSn();
                LogUtil.de("TAG" , "reportSn : " + reportSn);
                // Fails only when sn is empty and no payment is needed: a response with needPay
                // true but no sn still counts as success, as does any non-empty sn.
                if (TextUtils.isEmpty(reportSn) && !rspDiagnoseUpload.getData().isNeedPay()) {
                    LogUtil.de("TAG" , "上传诊断报告失败");
                    sendUploadErrorMsg("服务器返回错误，诊断报告上传失败", UPLOAD_REPORT_FAILURE);
                } else {
                    LogUtil.de("TAG" , "上传诊断报告成功");
                    sendUploadFinish(rspDiagnoseUpload);
                }
            }
        });
    }

    /**
     * 发送报告上传开始消息
     */
    protected void sendStartUploadMsg(){
        mHandler.sendEmptyMessage(UPLOAD_REPORT_START);
    }

    /**
     * 发送报告上传错误
     */
    protected void sendUploadErrorMsg(String errorMsg ,int errorType){
        // obtainMessage takes a Message from the shared pool; what carries the error type and obj
        // the text, which UploadHandler casts back to String.
        Message msg = mHandler.obtainMessage();
        msg.what = errorType;
        msg.obj = errorMsg;
        mHandler.sendMessage(msg);
    }

    /**
     * 发送报告上传完成
     * @param uploadResult 上传结果
     */
    protected void sendUploadFinish(RspDiagnoseUploadQuery uploadResult){
        // The success message carries the full query response, so the callback receives sn and the
        // payment flag along with the status.
        Message msg = mHandler.obtainMessage();
        msg.what = UPLOAD_REPORT_SUCCESS;
        msg.obj = uploadResult;
        mHandler.sendMessage(msg);
    }

    private void callbackStartUpload(){
        if(mCallback != null) {
            mCallback.startReportUpload();
        }
    }

    private void callbackUploadError(String errorMsg, int errorType){
        if(mCallback != null) {
            mCallback.uploadReportError(errorMsg, errorType);
        }
    }

    private void callbackUploadFinish(RspDiagnoseUploadQuery uploadResult){
        if(mCallback != null) {
            mCallback.uploadReportFinish(uploadResult);
        }
    }

    /**
     * Reads the presenter once at construction through BaseHandler.getRef and turns each message
     * code back into a callback call.
     */
    private static class UploadHandler extends BaseHandler<UploadReportPresenter>{

        private final UploadReportPresenter mRef;

        UploadHandler(UploadReportPresenter ref) {
            super(ref);
            mRef = getRef();
        }

        @Override
        public void handleMessage(Message msg) {
            String errorMsg;
            switch (msg.what){
                case UPLOAD_REPORT_START:
                    mRef.callbackStartUpload();
                    break;
                // Both failure codes share one path; msg.what is passed on as errorType, so the
                // callback can tell them apart.
                case UPLOAD_FAILURE_AND_DELETE_FILE:
                case UPLOAD_REPORT_FAILURE:
                    errorMsg = (String) msg.obj;
                    mRef.callbackUploadError(errorMsg, msg.what);
                    break;
                case UPLOAD_REPORT_SUCCESS:
                    RspDiagnoseUploadQuery uploadResult = (RspDiagnoseUploadQuery) msg.obj;
                    mRef.callbackUploadFinish(uploadResult);
                    break;
                // An unknown code is still reported as an error, with its own msg.what as the
                // type.
                default:
                    errorMsg = "上传报告服务器错误";
                    mRef.callbackUploadError(errorMsg, msg.what);
                    break;
            }
        }
    }

}
