package com.jallalor.cly4g.activity.bindCly4g;

import androidx.lifecycle.LifecycleOwner;

import com.jallalor.cly.sdk.retrofit.callback.ModelCallBack;
import com.jallalor.core.base.ActivityLifeCycleEvent;
import com.jallalor.core.base.model.BaseModel;
import com.rxjava.rxlife.RxLife;

import java.util.Map;

import io.reactivex.subjects.PublishSubject;
import rxhttp.wrapper.param.RxHttp;

/**
 * The binding calls of the 4G device API (user.bind.device, binding.detected.get, binding.submit):
 * the raw answer, or "-9999" with a fixed message on any failure.
 */
public class Cly4gBindModule extends BaseModel {
    public Cly4gBindModule(PublishSubject<ActivityLifeCycleEvent> lifecycleSubject) {
        super(lifecycleSubject);
    }

    public void post(Map<String, Object> params, LifecycleOwner owner, ModelCallBack<String> callBack) {
        RxHttp.postForm("http://api.example/v1")
                .add(params)
                .asString()
                .as(RxLife.<String>asOnMain(owner))
                .subscribe(callBack::onSuccess, throwable -> callBack.onErrors("-9999", "请求失败，请检查网络"));
    }
}
