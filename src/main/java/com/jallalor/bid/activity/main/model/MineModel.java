/*
 * Each public method hands the params map, whose entries include the gateway method name, to the
 * matching API_STORE call and passes the resulting observable to one generic helper. That helper
 * subscribes through the base model and turns the HTTP callback into the caller's ModelCallBack,
 * so all four calls report their results the same way.
 */
package com.jallalor.bid.activity.main.model;

import com.jallalor.cly.sdk.bean.BaseBean;
import com.jallalor.cly.sdk.bean.LoginResponse;
import com.jallalor.cly.sdk.bean.maintain.service.MaintainOrderListResponse;
import com.jallalor.cly.sdk.bean.message.GetClyUserMessageResponse;
import com.jallalor.cly.sdk.retrofit.callback.HttpCallBack;
import com.jallalor.cly.sdk.retrofit.callback.ModelCallBack;
import com.jallalor.core.base.ActivityLifeCycleEvent;
import com.jallalor.core.base.model.BaseModel;

import java.util.WeakHashMap;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * The user's own calls on the ims.bid gateway: sign-in, orders and messages.
 */
public class MineModel extends BaseModel {
    public MineModel(PublishSubject<ActivityLifeCycleEvent> lifecycleSubject) {
        super(lifecycleSubject);
    }

    public void signIn(WeakHashMap<String, Object> params, ModelCallBack<LoginResponse> callBack) {
        call(API_STORE.signIn(params), callBack);
    }

    public void getOrderList(WeakHashMap<String, Object> params, ModelCallBack<MaintainOrderListResponse> callBack) {
        call(API_STORE.getOrderList(params), callBack);
    }

    public void getUserMessages(WeakHashMap<String, Object> params, ModelCallBack<GetClyUserMessageResponse> callBack) {
        call(API_STORE.getUserMessages(params), callBack);
    }

    public void readUserMessage(WeakHashMap<String, Object> params, ModelCallBack<BaseBean> callBack) {
        call(API_STORE.readUserMessage(params), callBack);
    }

    /**
     * Adapts HttpCallBack to ModelCallBack for any reply type: onErrors keeps the code and
     * message, and onResponse becomes onSuccess without looking at the reply's own result, so
     * callers such as MessageActivity check isOk themselves.
     */
    private <T> void call(Observable<T> observable, final ModelCallBack<T> callBack) {
        toSubscribe(observable, new HttpCallBack<T>() {
            @Override
            public void onErrors(String errorCode, String errorMsg) {
                callBack.onErrors(errorCode, errorMsg);
            }

            @Override
            public void onResponse(T t) {
                callBack.onSuccess(t);
            }
        });
    }
}
