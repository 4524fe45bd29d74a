/*
 * checkUpdate runs the model's request and forwards the result to the view's
 * requestAppUpdateResult; the reply's isOk becomes the success flag and its message becomes the
 * text.
 */
package com.jallalor.bid.activity.main.presenter;

import com.jallalor.bid.activity.main.model.UpdateModel;
import com.jallalor.bid.activity.main.view.UpdateView;
import com.jallalor.cly.sdk.bean.main.CheckUpdateResponse;
import com.jallalor.cly.sdk.retrofit.callback.ModelCallBack;
import com.jallalor.core.base.ActivityLifeCycleEvent;
import com.jallalor.core.base.presenter.BasePresenter;

import java.util.WeakHashMap;

import io.reactivex.subjects.PublishSubject;

/**
 * The update check: every reply reaches the view, which looks at it; a failed request reaches it
 * without one.
 */
public class UpdatePresenter extends BasePresenter<UpdateView, UpdateModel> {
    public UpdatePresenter(UpdateView view, PublishSubject<ActivityLifeCycleEvent> lifecycleSubject) {
        super(view, lifecycleSubject);
    }

    @Override
    public UpdateModel createModel(PublishSubject<ActivityLifeCycleEvent> lifecycleSubject) {
        return new UpdateModel(lifecycleSubject);
    }

    public void checkUpdate(WeakHashMap<String, Object> params) {
        mModel.checkUpdate(params, new ModelCallBack<CheckUpdateResponse>() {
            @Override
            public void onErrors(String errorCode, String errorMsg) {
                if (mView != null) {
                    // A request error has no reply object, so the view gets false, the error text
                    // and null, and must handle data being null.
                    mView.requestAppUpdateResult(false, errorMsg, null);
                }
            }

            @Override
            public void onSuccess(CheckUpdateResponse response) {
                if (mView != null) {
                    // The reply is passed on even when it is not ok, so the view can read it
                    // either way.
                    mView.requestAppUpdateResult(response.isOk(), response.getMessage(), response);
                }
            }
        });
    }
}
