/*
 * Posts form parameters to one fixed endpoint and reads the reply as an
 * RspTravelCycleStatisticsNew. The request is bound to the caller's LifecycleOwner through RxLife.
 * The result goes back through a ModelCallBack, and every failure is reduced to a single error
 * code and message.
 */
package com.jallalor.cly4g.activity.electronic.module;

import androidx.lifecycle.LifecycleOwner;

import com.jallalor.cly.sdk.retrofit.callback.ModelCallBack;
import com.jallalor.cly4g.bean.route.RspTravelCycleStatisticsNew;
import com.jallalor.core.base.ActivityLifeCycleEvent;
import com.jallalor.core.base.model.BaseModel;
import com.rxjava.rxlife.RxLife;

import io.reactivex.subjects.PublishSubject;

import java.util.WeakHashMap;

import rxhttp.wrapper.param.RxHttp;

public class ElectronicFenceModule extends BaseModel {


    public ElectronicFenceModule(PublishSubject<ActivityLifeCycleEvent> lifecycleSubject) {
        super(lifecycleSubject);
    }

    /**
     * 获取行程周期记录
     */
    public void getRouteRecord4G(WeakHashMap<String, Object> params,
                                 LifecycleOwner owner,
                                 final ModelCallBack<RspTravelCycleStatisticsNew> callBack) {
        // RxLife.asOnMain delivers results on the Android main thread and ends the subscription
        // with the owner's lifecycle, so neither callback runs after the owner is destroyed.
        RxHttp.postForm("http://p2.api-host.example/v1")
                .add(params)
                .asObject(RspTravelCycleStatisticsNew.class)
                .as(RxLife.asOnMain(owner))
                .subscribe(rsp -> {
                    // A null callBack means the response is discarded silently.
                    if (callBack != null) {
                        callBack.onSuccess(rsp);
                    }
                }, e -> {
                    if (callBack != null) {
                        // Whatever error the chain raises, whether network or parsing, is reported
                        // as code "-9999" with a fixed network-failure message, and the throwable
                        // itself is dropped.
                        callBack.onErrors("-9999", "请求失败，请检查网络");
                    }
                });

    }
}
