/*
 * Requests a TTZ login QR code and queries the TTZ login state from the platform, passing results
 * or failure text to the one callback given at construction. Both requests bind to the same
 * lifecycle owner through RxLife, so replies arrive on the main thread and stop with that owner.
 */
package com.jallalor.mds.sdk.scan.presenter;

import android.util.Log;

import androidx.lifecycle.LifecycleOwner;

import com.jallalor.mds.sdk.common.Config;
import com.jallalor.mds.sdk.scan.bean.RspTTZLoginQrCode;
import com.jallalor.mds.sdk.scan.bean.RspTtzUserInfoQuery;
import com.rxjava.rxlife.RxLife;

import rxhttp.wrapper.param.RxHttp;

public class DsTTZLoginPresenter {

    private final IDsTTZLoginCallback mCallback;
    private final LifecycleOwner mLifecycleOwner;

    public DsTTZLoginPresenter(LifecycleOwner lifecycleOwner, IDsTTZLoginCallback callback) {
        mCallback = callback;
        mLifecycleOwner = lifecycleOwner;
    }

    public void getTTZLoginQr() {
        // On success with a non-null callback, the data is delivered and the method returns early;
        // every other case falls through to the failure text, which is dropped when the callback
        // is null.
        RxHttp.get(Config.PLATFORM_URL)
                .add("method", "ds.maintain.ttz.login.qr")
                .asObject(RspTTZLoginQrCode.class)
                .as(RxLife.asOnMain(mLifecycleOwner))
                .subscribe(rspTTZLoginQrCode -> {
                    if (rspTTZLoginQrCode != null && rspTTZLoginQrCode.isSuccess()) {
                        if (mCallback != null) {
                            mCallback.loginQrCode(rspTTZLoginQrCode.getData());
                            return;
                        }
                    }
                    callbackFailed("获取登录信息失败");
                }, throwable -> callbackFailed("获取登录信息失败，请检查网络"));
    }

    public void queryTTZLogin() {
        RxHttp.get(Config.PLATFORM_URL)
                .add("method", "ds.maintain.ttz.login.query")
                .asObject(RspTtzUserInfoQuery.class)
                .as(RxLife.asOnMain(mLifecycleOwner))
                .subscribe(rspTtzUserInfoQuery -> {
                    // A successful query reports isLogin together with the data, so a user who is
                    // not yet logged in still counts as a success; only a failed or missing reply,
                    // or an error, reports failure with the same text.
                    if (rspTtzUserInfoQuery != null && rspTtzUserInfoQuery.isSuccess()) {
                        Log.e("TAG", "rspTtzUserInfoQuery : " + rspTtzUserInfoQuery);
                        if (mCallback != null) {
                            mCallback.ttzUserInfo(rspTtzUserInfoQuery.isLogin(), rspTtzUserInfoQuery.getData());
                        }
                    } else {
                        callbackFailed("登录失败");
                    }
                }, throwable -> callbackFailed("登录失败"));
    }

    private void callbackFailed(String msg) {
        if (mCallback != null) {
            mCallback.loginFailed(msg);
        }
    }
}
