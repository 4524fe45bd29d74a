/*
 * Sends the device id and a push registration id to the platform URL as a GET request through
 * RxHttp, with the request tied to a lifecycle owner.
 */
package com.jallalor.mds.sdk.presenter;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.jallalor.mds.sdk.common.Config;
import com.jallalor.mds.sdk.common.utils.DeviceUtils;
import com.jallalor.mds.sdk.vin.bean.BaseRsp;
import com.jallalor.mds.sdk.vin.network.IVinService;
import com.rxjava.rxlife.RxLife;

import rxhttp.wrapper.param.RxHttp;

/**
 * Tells the platform the push registration id this device's pushes go to.
 */
public class UmengTokenUpdatePresenter {

    public void refreshUmengToken(String registrationId, LifecycleOwner lifecycleOwner) {
        // A null or empty id sends nothing.
        if (TextUtils.isEmpty(registrationId)) {
            return;
        }
        // RxLife.asOnMain ties the subscription to lifecycleOwner and delivers on the main thread.
        // The bare subscribe starts the request and discards the BaseRsp.
        RxHttp.get(Config.PLATFORM_URL)
                .add("method", IVinService.METHOD_DS_MAINTAIN_UMENG_TOKEN)
                .add("deviceId", DeviceUtils.getDeviceId())
                .add("pushToken", registrationId)
                .asObject(BaseRsp.class)
                .as(RxLife.asOnMain(lifecycleOwner))
                .subscribe();
    }
}
