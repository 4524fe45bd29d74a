/*
 * Model layer for the free-check screen: each method passes a caller-built parameter map to a
 * request on API_STORE and subscribes to it through the inherited toSubscribe. The outcome of that
 * request is relayed to the caller's ModelCallBack. The lifecycle subject given to the constructor
 * is handed straight to BaseModel.
 */
package com.jallalor.bid.fragment.freedetection.model;

import com.jallalor.cly.sdk.bean.BaseBean;
import com.jallalor.cly.sdk.bean.service.GoldShopsModelParent;
import com.jallalor.cly.sdk.retrofit.callback.HttpCallBack;
import com.jallalor.cly.sdk.retrofit.callback.ModelCallBack;
import com.jallalor.core.base.ActivityLifeCycleEvent;
import com.jallalor.core.base.model.BaseModel;

import io.reactivex.subjects.PublishSubject;

import java.util.WeakHashMap;

public class GoldStoreDetectionModule extends BaseModel {

    public GoldStoreDetectionModule(PublishSubject<ActivityLifeCycleEvent> publishSubject) {
        super(publishSubject);
    }

    /**
     * The error code and message are forwarded unchanged to the caller.
     */
    public void getFreeCheckShops(WeakHashMap<String, Object> params, final ModelCallBack<GoldShopsModelParent> modelCallBack) {
        toSubscribe(API_STORE.getFreeCheckShops(params), new HttpCallBack<GoldShopsModelParent>() {
            @Override
            public void onErrors(String errorCode, String errorMsg) {
                modelCallBack.onErrors(errorCode,errorMsg);
            }

            @Override
            public void onResponse(GoldShopsModelParent goldShopsModelParent) {
                // A null response body is dropped, and the caller then gets neither onSuccess nor
                // onErrors. Only non-null objects ever reach onSuccess.
                if(goldShopsModelParent!=null)
                    modelCallBack.onSuccess(goldShopsModelParent);
            }
        });
    }

    public void goldStoreFreeCheck( WeakHashMap<String, Object> params, final ModelCallBack<BaseBean> modelCallBack) {
        toSubscribe(API_STORE.goldStoreFreeCheck(params), new HttpCallBack<BaseBean>() {

            @Override
            public void onErrors(String errorCode, String errorMsg) {
                modelCallBack.onErrors(errorCode, errorMsg);
            }

            @Override
            public void onResponse(BaseBean baseBean) {
                // As in getFreeCheckShops, a null body produces no callback at all.
                if (baseBean != null)
                    modelCallBack.onSuccess(baseBean);
            }
        });
    }
}
