/*
 * Sends heartbeat reports of six kinds to the server through one shared instance and passes each
 * outcome to a single registered listener. commitHeartbeat hands the type and payload to
 * VinUtils.dsMaintainHeartbeat, and the anonymous callback sorts every reply into success or
 * failure. It then calls callbackSuccess or callbackFailure with the same type, so one listener
 * can tell the kinds apart. The listener is shared state, so setCallback should run before
 * commitHeartbeat, and replacing it redirects the results of requests still in flight.
 */
package com.jallalor.mds.sdk.scan.presenter;

import androidx.annotation.IntDef;

import com.jallalor.mds.sdk.dbutils.common.util.LogUtil;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;
import com.jallalor.mds.sdk.vin.VinUtils;
import com.jallalor.mds.sdk.vin.bean.BaseRsp;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import okhttp3.Request;
import okhttp3.Response;

public class CommitHeartbeatPresenter {

    /**
     * Created lazily by getInstance; every caller shares this one object and so also shares its
     * listener.
     */
    private static CommitHeartbeatPresenter heartbeatPresenter;

    public static final int HEARTBEAT_TYPE_GPS = 0;
    public static final int HEARTBEAT_TYPE_DETECTION_STATE = 1;
    public static final int HEARTBEAT_TYPE_RUNNING_TIME = 2;
    public static final int HEARTBEAT_TYPE_CONFIRM_PUSH = 3;
    public static final int HEARTBEAT_TYPE_APP_VERSION = 4;
    public static final int HEARTBEAT_TYPE_DS_STATE = 5;

    private ICommitHeartbeatCallback mCallback;

    private CommitHeartbeatPresenter() {
    }

    /**
     * Double-checked creation: the outer null test skips the lock once the instance exists, and
     * the inner test stops two threads that both passed the outer test from building two
     * instances.
     */
    public static CommitHeartbeatPresenter getInstance() {
        if (heartbeatPresenter == null) {
            synchronized (CommitHeartbeatPresenter.class) {
                if (heartbeatPresenter == null) {
                    heartbeatPresenter = new CommitHeartbeatPresenter();
                }
            }
        }
        return heartbeatPresenter;
    }

    /**
     * A source-only constraint that lets lint flag an int outside the six HEARTBEAT_TYPE constants
     * where a HeartbeatType is expected; nothing is checked at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({HEARTBEAT_TYPE_GPS, HEARTBEAT_TYPE_DETECTION_STATE, HEARTBEAT_TYPE_RUNNING_TIME,
            HEARTBEAT_TYPE_CONFIRM_PUSH, HEARTBEAT_TYPE_APP_VERSION, HEARTBEAT_TYPE_DS_STATE
    })
    public @interface HeartbeatType {
    }

    /**
     * The lock covers only starting the request; the reply arrives later in the callback, so two
     * heartbeats can be in flight at once.
     */
    public synchronized void commitHeartbeat(@HeartbeatType final int heartbeatType, String data) {
        LogUtil.de("TAG", "commitHeartbeat : " + data);
        VinUtils.dsMaintainHeartbeat(heartbeatType, data, new SimpleOkHttpCallback<BaseRsp>() {
            @Override
            public void onRequestFailure(Request request, IOException e) {
                super.onRequestFailure(request, e);
                LogUtil.de("TAG", "commitHeartbeat failure");
                callbackFailure(heartbeatType, e);
            }

            @Override
            public void onSuccess(Response mResp, BaseRsp mResult) {
                super.onSuccess(mResp, mResult);
                // A reply counts as success only when a body was parsed and reports success; a
                // missing body and a server-side failure both become failures with a fixed
                // message.
                if (mResult != null && mResult.isSuccess()) {
                    LogUtil.de("TAG", "commitHeartbeat success");
                    callbackSuccess(heartbeatType);
                } else {
                    LogUtil.de("TAG", "commitHeartbeat failure");
                    callbackFailure(heartbeatType, new Throwable("服务器数据异常"));
                }
            }

            @Override
            public void onError(Response mResp, int code, Exception ex) {
                super.onError(mResp, code, ex);
                LogUtil.de("TAG", "commitHeartbeat error");
                callbackFailure(heartbeatType, ex);
            }

            @Override
            public void onTokenError(Response mResp, int code) {
                super.onTokenError(mResp, code);
                LogUtil.de("TAG", "commitHeartbeat error");
                // A token error carries no exception, so the numeric code becomes the Throwable's
                // message; for example, code 401 becomes the message "401".
                callbackFailure(heartbeatType, new Throwable(String.valueOf(code)));
            }
        });
    }

    /**
     * Returns this so the calls can be chained as
     * getInstance().setCallback(cb).commitHeartbeat(...); passing null silences all outcomes.
     */
    public CommitHeartbeatPresenter setCallback(ICommitHeartbeatCallback callback) {
        mCallback = callback;
        return this;
    }

    private void callbackSuccess(@HeartbeatType int heartbeatType) {
        if (mCallback != null) {
            mCallback.commitHeartbeatSuccess(heartbeatType);
        }
    }

    private void callbackFailure(@HeartbeatType int heartbeatType, Throwable e) {
        if (mCallback != null) {
            mCallback.commitHeartbeatFailure(heartbeatType, e);
        }
    }
}
