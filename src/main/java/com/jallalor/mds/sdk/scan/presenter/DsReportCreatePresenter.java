/*
 * Uploads a diagnostic scan report, then polls the server until the generated report is ready and
 * reports it along with whether it must be paid for. The ScanResult overload serializes the result
 * on a worker thread, and mHandler brings the JSON back into the String overload, which posts it.
 * The identifier returned by the upload feeds queryReportUpdate, whose replies either schedule
 * another query, finish, or fail. mUploadDataJson and mLifecycleOwner are shared between these
 * steps, so the lifecycle owner given to the upload also governs every later query.
 */
package com.jallalor.mds.sdk.scan.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.jallalor.mds.sdk.base.BaseHandler;
import com.jallalor.mds.sdk.common.Config;
import com.jallalor.mds.sdk.dbutils.common.util.LogUtil;
import com.jallalor.mds.sdk.scan.bean.ReportInfo;
import com.jallalor.mds.sdk.scan.bean.RspQueryReportInfo;
import com.jallalor.mds.sdk.scan.bean.ScanResult;
import com.jallalor.mds.sdk.utils.VINUtil;
import com.jallalor.mds.sdk.vin.bean.ResultCode;
import com.jallalor.mds.sdk.vin.bean.RspDiagnoseAsyncUpload;
import com.jallalor.mds.sdk.vin.http.ExceptionHelper;
import com.jallalor.mds.sdk.vin.network.IVinService;
import com.rxjava.rxlife.RxLife;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import rxhttp.wrapper.param.RxHttp;

public class DsReportCreatePresenter {

    /**
     * Message codes for UploadHandler: one starts the String upload, and the other reports the
     * fixed serialization failure code.
     */
    public static final int UPLOAD_REPORT_START = 0x101;
    public static final int TO_JSON_FAIL = 0x102;

    /**
     * Written on the worker thread and read by UploadHandler after the start message arrives.
     */
    private String mUploadDataJson = "";
    private IDsReportCreateCallback mCallback;
    /**
     * Carries the serialized JSON back from the worker and also runs the delayed re-queries.
     */
    protected Handler mHandler;
    private LifecycleOwner mLifecycleOwner;

    public DsReportCreatePresenter(IDsReportCreateCallback callback) {
        mHandler = new UploadHandler(this);
        mCallback = callback;
    }

    public void uploadReport(final ScanResult scanResult, LifecycleOwner lifecycleOwner) {
        mLifecycleOwner = lifecycleOwner;
        if (scanResult == null) {    //扫描结果为null,那么爆炸了什么都返回不啦
            callbackUploadError("111001");
            return;
        }
        // Cleared before the worker writes it, so JSON from an earlier run is not reused.
        mUploadDataJson = "";

        // Serialization runs off the calling thread. The JSON comes back through mHandler, which
        // calls the String overload. Each call creates a new single-thread executor, shut down
        // once its task is given.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            // OBD扫描报告，如果上报的车辆VIN为OBD VIN，VIN码强制为0
            if (!VINUtil.checkVIN(scanResult.getVinCode()) && VINUtil.isObdVin(scanResult.getVinCode())) {
                scanResult.setVinCode("0");
            }
            // The function path list is cleared on the caller's own object before serialization,
            // so it is never part of the upload and the caller's ScanResult changes too.
            scanResult.setFunctionPathList(null);
            // DisableCircularReferenceDetect makes fastjson write repeated objects in full instead
            // of as $ref references.
            mUploadDataJson = JSON.toJSONString(scanResult, SerializerFeature.DisableCircularReferenceDetect);
            mHandler.sendEmptyMessage(UPLOAD_REPORT_START);

        });
        executor.shutdown();
    }

    public void uploadReport(String reportJson, LifecycleOwner lifecycleOwner) {
        mLifecycleOwner = lifecycleOwner;
        if (TextUtils.isEmpty(reportJson)) {    //报告内容为空,直接返回错误
            callbackUploadError("111000");
            return;
        }

        // The report is sent as the form field info with a 120 second timeout; RxLife delivers the
        // reply on the main thread and ties it to lifecycleOwner.
        RxHttp.postForm(Config.PLATFORM_URL)
                .add("method", IVinService.METHOD_DIAGNOSE_UPLOAD)
                .add("info", reportJson)
                .asObject(RspDiagnoseAsyncUpload.class)
                .timeout(120, TimeUnit.SECONDS)
                .as(RxLife.asOnMain(lifecycleOwner))
                .subscribe(rspDiagnoseUpload -> handleUploadResult(rspDiagnoseUpload),
                        throwable -> handleUploadFailed(throwable));
    }

    private void handleUploadFailed(Throwable e) {
        // ExceptionHelper turns the exception into the result code that is passed on; failures of
        // the follow-up queries also come through here.
        String result = ExceptionHelper.handleNetworkException(e);
        callbackUploadError(result);
    }

    private void handleUploadResult(RspDiagnoseAsyncUpload rspDiagnoseUpload) {
        LogUtil.de("TAG", "rspDiagnoseUpload : " + rspDiagnoseUpload.toString());
        // Only a successful reply with data moves on to polling; a failed reply forwards the
        // server's result code, and a missing reply gets a fixed code.
        if (rspDiagnoseUpload != null && rspDiagnoseUpload.isSuccess() && rspDiagnoseUpload.getData() != null) {
            String ticket = rspDiagnoseUpload.getData();
            queryReportUpdate(ticket);
        } else if (rspDiagnoseUpload != null) {
            callbackUploadError(rspDiagnoseUpload.getResult());
        } else {
            LogUtil.de("TAG", "检测报告上传失败");
            callbackUploadError("111002");
        }
    }

    /**
     * Uses the stored lifecycle owner because this method is reached from callbacks and delayed
     * posts that have none of their own.
     */
    private void queryReportUpdate(String ticket) {
        RxHttp.postForm(Config.PLATFORM_URL)
                .add("method", IVinService.METHOD_DIAGNOSE_UPLOAD_QUERY)
                .add("ticket", ticket)
                .asObject(RspQueryReportInfo.class)
                .as(RxLife.asOnMain(mLifecycleOwner))
                .subscribe(rspQueryReportInfo -> handleQueryReportResult(rspQueryReportInfo, ticket),
                        throwable -> handleUploadFailed(throwable));
    }

    private void handleQueryReportResult(RspQueryReportInfo rspQueryReportInfo, String ticket) {
        // A reply with a status goes on to the status switch; without one, only the two listed
        // result codes are forwarded as they are, and every other case gets the fixed code.
        if (rspQueryReportInfo != null
                && rspQueryReportInfo.getStatus() != null) {
            handleUploadQueryRsp(rspQueryReportInfo, ticket);
        } else if (rspQueryReportInfo != null && (rspQueryReportInfo.getResult().equals("53011")
                || rspQueryReportInfo.getResult().equals(ResultCode.ERROR_RESPONSE_VALUATION_INFO_NULL.getResult()))) {
            // 接口返回（53011）或估值信息为空时，直接回调该错误码
            callbackUploadError(rspQueryReportInfo.getResult());
        } else {
            LogUtil.de("TAG", "上传诊断报告失败");
            callbackUploadError("111002");
        }
    }

    private void handleUploadQueryRsp(RspQueryReportInfo rspQueryReportInfo, String ticket) {
        LogUtil.de("TAG", "rspQueryReportInfo : " + rspQueryReportInfo.toString());
        switch (rspQueryReportInfo.getStatus()) {
            case "preparing":  //等待中... 继续查
                // Queries again every 2000 ms for as long as the status stays preparing; each
                // retry is a new request through queryReportUpdate.
                mHandler.postDelayed(() -> queryReportUpdate(ticket), 2000);
                break;
            case "ready": //查询成功
                handleUpdateReady(rspQueryReportInfo, ticket);
                break;
            default:
                // Any other status string is itself passed to the callback as the error.
                callbackUploadError(rspQueryReportInfo.getStatus());
                break;
        }
    }

    private void handleUpdateReady(RspQueryReportInfo rspQueryReportInfo, String ticket) {
        if (rspQueryReportInfo.getData() != null && rspQueryReportInfo.getData() != null) {
            ReportInfo reportInfo = rspQueryReportInfo.getData();
            //给实体类设置单号
            reportInfo.setTicket(ticket);
            // needPay comes from the query reply, not from the ReportInfo.
            callbackUploadFinish(rspQueryReportInfo.isNeedPay(), reportInfo);
        } else {
            callbackUploadError("111002");
        }
    }

    private void callbackUploadError(String msg) {
        if (mCallback != null)
            mCallback.reportCreateFailed(msg);
    }

    private void callbackUploadFinish(boolean needPay, ReportInfo reportInfo) {
        if (mCallback != null)
            mCallback.reportCreateSuccess(needPay, reportInfo);
    }

    /**
     * Holds the presenter through BaseHandler and routes the worker's messages back to it.
     */
    private static class UploadHandler extends BaseHandler<DsReportCreatePresenter> {

        private final DsReportCreatePresenter mRef = getRef();

        UploadHandler(DsReportCreatePresenter ref) {
            super(ref);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPLOAD_REPORT_START:
                    // Re-enters the String overload with the JSON and lifecycle owner saved
                    // earlier; an empty JSON there yields that overload's empty-content error
                    // code.
                    mRef.uploadReport(mRef.mUploadDataJson, mRef.mLifecycleOwner);
                    break;
                case TO_JSON_FAIL:
                    mRef.callbackUploadError("111000");
                    break;
                default:
                    break;
            }
        }
    }


}
