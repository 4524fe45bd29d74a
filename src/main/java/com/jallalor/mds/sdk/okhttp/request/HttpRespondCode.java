package com.jallalor.mds.sdk.okhttp.request;

import android.content.Context;
import android.widget.Toast;

import com.jallalor.mds.sdk.common.utils.ToastUtils;

/**
 * Tells the user of a result code the client server refused a call with.
 */
public class HttpRespondCode {
    public static void handleRespond(Context context, String resultCode) {
        ToastUtils.show(context, "请求失败(" + resultCode + ")", Toast.LENGTH_SHORT);
    }
}
