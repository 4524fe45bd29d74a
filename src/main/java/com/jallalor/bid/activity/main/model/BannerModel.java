/*
 * Requests the start-page advertisements through the base model's toSubscribe and relays the
 * outcome to a ModelCallBack. Errors pass through with their code and message unchanged, and any
 * reply, whatever its own result code, is handed on as a success for the caller to judge.
 */
package com.jallalor.bid.activity.main.model;

import com.jallalor.cly.sdk.bean.start.AdvertisementStartPageResponse;
import com.jallalor.cly.sdk.retrofit.callback.HttpCallBack;
import com.jallalor.cly.sdk.retrofit.callback.ModelCallBack;
import com.jallalor.core.base.ActivityLifeCycleEvent;
import com.jallalor.core.base.model.BaseModel;

import java.util.WeakHashMap;

import io.reactivex.subjects.PublishSubject;

public class BannerModel extends BaseModel {
    public BannerModel(PublishSubject<ActivityLifeCycleEvent> lifecycleSubject) {
        super(lifecycleSubject);
    }

    public void getStartBanner(WeakHashMap<String, Object> params, final ModelCallBack<AdvertisementStartPageResponse> callBack) {
        toSubscribe(API_STORE.getStartBanner(params), new HttpCallBack<AdvertisementStartPageResponse>() {
            @Override
            public void onErrors(String errorCode, String errorMsg) {
                callBack.onErrors(errorCode, errorMsg);
            }

            @Override
            public void onResponse(AdvertisementStartPageResponse response) {
                // No isOk check happens here; BannerPresenter makes it.
                callBack.onSuccess(response);
            }
        });
    }
}
