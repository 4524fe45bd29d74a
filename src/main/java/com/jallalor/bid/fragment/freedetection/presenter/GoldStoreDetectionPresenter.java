/*
 * Presenter for the free-check screen: it builds its GoldStoreDetectionModule from the lifecycle
 * subject and forwards each view request with its parameter map. It turns the model's callbacks
 * into a success flag, a message and an optional payload for GoldStoreDetectionView. Every
 * callback checks mView first, so results that arrive while mView is null are discarded.
 */
package com.jallalor.bid.fragment.freedetection.presenter;

import com.jallalor.bid.fragment.freedetection.model.GoldStoreDetectionModule;
import com.jallalor.bid.fragment.freedetection.view.GoldStoreDetectionView;
import com.jallalor.cly.sdk.bean.BaseBean;
import com.jallalor.cly.sdk.bean.service.GoldShopsModelParent;
import com.jallalor.cly.sdk.retrofit.callback.ModelCallBack;
import com.jallalor.core.base.ActivityLifeCycleEvent;
import com.jallalor.core.base.presenter.BasePresenter;

import io.reactivex.subjects.PublishSubject;

import java.util.WeakHashMap;

public class GoldStoreDetectionPresenter extends BasePresenter<GoldStoreDetectionView, GoldStoreDetectionModule> {

    public GoldStoreDetectionPresenter(GoldStoreDetectionView view, PublishSubject<ActivityLifeCycleEvent> lifeCycleSubject) {
        super(view, lifeCycleSubject);
    }

    @Override
    public GoldStoreDetectionModule createModel(PublishSubject<ActivityLifeCycleEvent> lifeCycleSubject) {
        return new GoldStoreDetectionModule(lifeCycleSubject);
    }

    public void getFreeCheckShops(WeakHashMap<String, Object> params) {
        mModel.getFreeCheckShops(params, new ModelCallBack<GoldShopsModelParent>() {
            @Override
            public void onErrors(String errorCode, String errorMsg) {
                // On a transport or server error only the message reaches the view, and the
                // payload is always null.
                if(mView!=null){
                    mView.getShopsResultInfo(false,errorMsg,null);
                }
            }

            @Override
            public void onSuccess(GoldShopsModelParent goldShopsModelParent) {
                if(mView!=null){
                    // The model delivers only non-null objects here, so isOk alone decides the
                    // outcome. When isOk is false, the view still gets the server's message but no
                    // shop data.
                    if(goldShopsModelParent.isOk()){
                        mView.getShopsResultInfo(true,goldShopsModelParent.getMessage(),goldShopsModelParent);
                    }else{
                        mView.getShopsResultInfo(false,goldShopsModelParent.getMessage(),null);
                    }
                }
            }
        });
    }

    public void goldStoreFreeCheck( WeakHashMap<String, Object> params) {
        mModel.goldStoreFreeCheck(params, new ModelCallBack<BaseBean>() {
            @Override
            public void onErrors(String errorCode, String errorMsg) {
                if(mView!=null){
                    mView.getGoldStoreFreeCheckResult(false,errorMsg,null);
                }
            }

            @Override
            public void onSuccess(BaseBean baseBean) {
                if(mView!=null){
                    // There are three outcomes: ok passes the bean on, not ok passes only its
                    // message, and a null bean reports failure with an empty message.
                    if(baseBean!=null&&baseBean.isOk()){
                        mView.getGoldStoreFreeCheckResult(true,baseBean.getMessage(),baseBean);
                    }else if(baseBean!=null&&(!baseBean.isOk())){
                        mView.getGoldStoreFreeCheckResult(false,baseBean.getMessage(),null);
                    }else{
                        mView.getGoldStoreFreeCheckResult(false,"",null);
                    }
                }
            }
        });
    }
}
