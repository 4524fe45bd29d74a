/*
 * Sends the bind parameters through the model's form post and turns the answer into exactly one
 * view call: success when the parsed RspBindDevice reports success, otherwise failure with a text.
 */
package com.jallalor.cly4g.activity.bindCly4g;

import androidx.lifecycle.LifecycleOwner;

import com.jallalor.cly.sdk.retrofit.callback.ModelCallBack;
import com.jallalor.cly4g.bean.RspBindDevice;
import com.jallalor.common.utils.GsonUtils;
import com.jallalor.core.base.ActivityLifeCycleEvent;
import com.jallalor.core.base.presenter.BasePresenter;

import java.util.WeakHashMap;

import io.reactivex.subjects.PublishSubject;

/**
 * Binds a 4G device to a vehicle (user.bind.device).
 */
public class Cly4gBindDevicePresenter extends BasePresenter<IBindCly4gDeviceView, Cly4gBindModule> {
    public Cly4gBindDevicePresenter(IBindCly4gDeviceView view, PublishSubject<ActivityLifeCycleEvent> lifecycleSubject) {
        super(view, lifecycleSubject);
    }

    @Override
    public Cly4gBindModule createModel(PublishSubject<ActivityLifeCycleEvent> lifecycleSubject) {
        return new Cly4gBindModule(lifecycleSubject);
    }

    /**
     * The caller fills params. owner ties the request to a lifecycle, and results are delivered on
     * the main thread.
     */
    public void bindDevice(WeakHashMap<String, Object> params, LifecycleOwner owner) {
        mModel.post(params, owner, new ModelCallBack<String>() {
            @Override
            public void onSuccess(String body) {
                RspBindDevice rsp = GsonUtils.fromJson(body, RspBindDevice.class);
                // A body that parses to null gets a fixed retry text; a parsed failure passes the
                // server's message through.
                if (rsp != null && rsp.isSuccess()) {
                    mView.bindDeviceSuccess();
                } else {
                    mView.bindDeviceFail(rsp == null ? "无响应数据，请重试" : rsp.message);
                }
            }

            @Override
            public void onErrors(String code, String msg) {
                // Network errors arrive here with the model's fixed text; code is not used.
                mView.bindDeviceFail(msg);
            }
        });
    }
}
