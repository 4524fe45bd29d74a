/*
 * Network model behind the presenter: it posts the given map as a form and reports either the raw
 * response string or a fixed error through the callback.
 */
package com.jallalor.cly4g.activity.connectCar;

import androidx.lifecycle.LifecycleOwner;

import com.jallalor.cly.sdk.retrofit.callback.ModelCallBack;
import com.jallalor.core.base.ActivityLifeCycleEvent;
import com.jallalor.core.base.model.BaseModel;
import com.rxjava.rxlife.RxLife;

import io.reactivex.subjects.PublishSubject;

import java.util.Map;

import rxhttp.wrapper.param.RxHttp;

public class Cly4gConnectCarModule extends BaseModel {

    public Cly4gConnectCarModule(PublishSubject<ActivityLifeCycleEvent> lifecycleSubject) {
        super(lifecycleSubject);
    }


    /**
     * The result arrives on the main thread, and the subscription ends with the owner's lifecycle.
     * Any error, whatever its cause, becomes code -9999 with a network message, and a null
     * callback drops the result.
     */
    public void getVehicleInfo(Map<String, Object> updateParam, LifecycleOwner owner, ModelCallBack<String> callBack) {

        RxHttp.postForm("http://vehicle-api.example/v1")
                .add(updateParam)
                .asString()
                .as(RxLife.asOnMain(owner))
                .subscribe(s -> {
                    if (callBack != null) {
                        callBack.onSuccess(s);
                    }
                }, throwable -> {
                    if (callBack != null) {
                        callBack.onErrors("-9999", "请求失败，请检查网络");
                    }
                });
    }

}
