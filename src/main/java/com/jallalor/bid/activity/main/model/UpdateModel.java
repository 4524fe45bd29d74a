/*
 * Sends the update-check request through the base model's toSubscribe and relays the outcome to a
 * ModelCallBack: errors with their code and message, and every reply as a success whatever it
 * says.
 */
package com.jallalor.bid.activity.main.model;

import com.jallalor.cly.sdk.bean.main.CheckUpdateResponse;
import com.jallalor.cly.sdk.retrofit.callback.HttpCallBack;
import com.jallalor.cly.sdk.retrofit.callback.ModelCallBack;
import com.jallalor.core.base.ActivityLifeCycleEvent;
import com.jallalor.core.base.model.BaseModel;

import java.util.WeakHashMap;

import io.reactivex.subjects.PublishSubject;

public class UpdateModel extends BaseModel {
    public UpdateModel(PublishSubject<ActivityLifeCycleEvent> lifecycleSubject) {
        super(lifecycleSubject);
    }

    public void checkUpdate(WeakHashMap<String, Object> params, final ModelCallBack<CheckUpdateResponse> callBack) {
        toSubscribe(API_STORE.checkUpdate(params), new HttpCallBack<CheckUpdateResponse>() {
            @Override
            public void onErrors(String errorCode, String errorMsg) {
                callBack.onErrors(errorCode, errorMsg);
            }

            @Override
            public void onResponse(CheckUpdateResponse response) {
                // Whether the reply means a new version is for UpdatePresenter and the view to
                // decide.
                callBack.onSuccess(response);
            }
        });
    }
}
