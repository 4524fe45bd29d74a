package com.jallalor.mds.sdk.okhttp.request;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.jallalor.mds.sdk.common.utils.ToastUtils;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * A request's outcome, with a progress dialog showing the message while it runs (none when the
 * message is null or the context is not a screen); failures are toasted.
 */
public class DialogOkhttpCallback<T> extends SimpleOkHttpCallback<T> {
    protected Context mContext;
    private ProgressDialog mDialog;

    public DialogOkhttpCallback(Context context, String message) {
        mContext = context;
        if (message != null && context instanceof Activity && !((Activity) context).isFinishing()) {
            mDialog = ProgressDialog.show(context, null, message, true, false);
        }
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    void done() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onRequestFailure(Request request, IOException exception) {
        ToastUtils.show(mContext, "请求服务器错误", Toast.LENGTH_SHORT);
    }

    @Override
    public void onError(Response response, int responseCode, Exception exception) {
        ToastUtils.show(mContext, "请求服务器错误", Toast.LENGTH_SHORT);
    }
}
