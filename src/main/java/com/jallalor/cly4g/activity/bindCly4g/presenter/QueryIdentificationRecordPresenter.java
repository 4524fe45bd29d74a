/*
 * Fetches what the device identified for a binding through the bind model's form post, and hands
 * the parsed data or an error text to the view. It also installs an empty message callback on the
 * shared plugin, replacing the identification screen's handler.
 */
package com.jallalor.cly4g.activity.bindCly4g.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.jallalor.cly.sdk.retrofit.callback.ModelCallBack;
import com.jallalor.cly4g.activity.bindCly4g.Cly4gBindModule;
import com.jallalor.cly4g.activity.bindCly4g.view.QueryIdentificationRecordView;
import com.jallalor.cly4g.bean.RspBindingDetected;
import com.jallalor.common.utils.GsonUtils;
import com.jallalor.core.base.ActivityLifeCycleEvent;
import com.jallalor.core.base.presenter.BasePresenter;
import com.jallalor.lib.datatransferplugin.DataTransfer4GPlugin;

import java.util.WeakHashMap;

import io.reactivex.subjects.PublishSubject;

/**
 * What the device identified for its binding (binding.detected.get).
 */
public class QueryIdentificationRecordPresenter extends BasePresenter<QueryIdentificationRecordView, Cly4gBindModule> {
    public QueryIdentificationRecordPresenter(QueryIdentificationRecordView view, PublishSubject<ActivityLifeCycleEvent> lifecycleSubject) {
        super(view, lifecycleSubject);
    }

    @Override
    public Cly4gBindModule createModel(PublishSubject<ActivityLifeCycleEvent> lifecycleSubject) {
        return new Cly4gBindModule(lifecycleSubject);
    }

    /**
     * This screen takes the device's messages over from the identification screen, which is gone;
     * identification is over, so they are not shown.
     */
    public void addTransferPluginCallback() {
        DataTransfer4GPlugin.getInstance().setMessageCallback((type, json) -> {
        });
    }

    /**
     * Same flow as binding: the caller fills params, and delivery is tied to owner's lifecycle.
     */
    public void queryIdentificationRecord(WeakHashMap<String, Object> params, LifecycleOwner owner) {
        mModel.post(params, owner, new ModelCallBack<String>() {
            @Override
            public void onSuccess(String body) {
                RspBindingDetected rsp = GsonUtils.fromJson(body, RspBindingDetected.class);
                // Success needs a parsed body, a success flag and data. A success without data
                // falls to the error branch with the server's message.
                if (rsp != null && rsp.isSuccess() && rsp.getData() != null) {
                    mView.queryIdentificationRecordSuccess(rsp.getData());
                } else {
                    mView.queryIdentificationRecordErrors(rsp == null ? "无响应数据，请重试" : rsp.message);
                }
            }

            @Override
            public void onErrors(String code, String msg) {
                // Network failures arrive with the model's fixed message.
                mView.queryIdentificationRecordErrors(msg);
            }
        });
    }
}
