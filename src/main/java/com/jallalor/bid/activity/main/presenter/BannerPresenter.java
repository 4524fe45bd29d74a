/*
 * createModel supplies the BannerModel that the base presenter uses as mModel. getStartBanner
 * calls it and sorts the outcome into the view's success or failure method, passing the caller's
 * showAD flag through unchanged so the view knows which case it asked for.
 */
package com.jallalor.bid.activity.main.presenter;

import com.jallalor.bid.activity.main.model.BannerModel;
import com.jallalor.bid.activity.main.view.BannerView;
import com.jallalor.cly.sdk.bean.start.AdvertisementStartPageResponse;
import com.jallalor.cly.sdk.retrofit.callback.ModelCallBack;
import com.jallalor.core.base.ActivityLifeCycleEvent;
import com.jallalor.core.base.presenter.BasePresenter;

import java.util.WeakHashMap;

import io.reactivex.subjects.PublishSubject;

/**
 * The start-page advertisements: a reply that is ok reaches the view, anything else its failure.
 */
public class BannerPresenter extends BasePresenter<BannerView, BannerModel> {
    public BannerPresenter(BannerView view, PublishSubject<ActivityLifeCycleEvent> lifecycleSubject) {
        super(view, lifecycleSubject);
    }

    @Override
    public BannerModel createModel(PublishSubject<ActivityLifeCycleEvent> lifecycleSubject) {
        return new BannerModel(lifecycleSubject);
    }

    public void getStartBanner(WeakHashMap<String, Object> params, final boolean showAD) {
        mModel.getStartBanner(params, new ModelCallBack<AdvertisementStartPageResponse>() {
            @Override
            public void onErrors(String errorCode, String errorMsg) {
                // The view may be gone by the time the reply lands, hence the null checks in both
                // branches.
                if (mView != null) {
                    mView.getStartBannerResultFail(errorMsg, errorCode, showAD);
                }
            }

            @Override
            public void onSuccess(AdvertisementStartPageResponse response) {
                if (mView == null) {
                    return;
                }
                if (response.isOk()) {
                    mView.getStartBannerResultSuccess(response, showAD);
                } else {
                    // A reply that arrives but is not ok is reported like a request error, with
                    // the server's message and result code in the view's message-then-code order.
                    mView.getStartBannerResultFail(response.getMessage(), response.getResult_code(), showAD);
                }
            }
        });
    }
}
