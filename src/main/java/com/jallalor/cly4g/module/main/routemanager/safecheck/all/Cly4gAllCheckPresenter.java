/*
 * Fetches the system list for a car model and engine number from the IModel and passes it to the
 * view, or passes a failure message. bindToLifecycle ties the subscription to the presenter, and
 * RxUtils.transformer1 is applied after it.
 */
package com.jallalor.cly4g.module.main.routemanager.safecheck.all;

import androidx.lifecycle.LifecycleOwner;

import com.jallalor.cly.model.IModel;
import com.jallalor.cly4g.bean.Cly4gCarSystemList;
import com.jallalor.core.mvp.base.AbsPresenter;
import com.jallalor.core.rxjava.RxUtils;

import java.util.List;

import rx.Subscriber;

/**
 * Loads the systems of the car's model for a custom check; the request ends with the view.
 */
public class Cly4gAllCheckPresenter extends AbsPresenter<ICly4gAllCheckContract.IView, IModel>
        implements ICly4gAllCheckContract.IPresenter {

    public Cly4gAllCheckPresenter(IModel model) {
        super(model);
    }

    @Override
    public void getCarSystemList(String carModelId, String engineNumber, LifecycleOwner owner) {
        getIModel().getCarSystemList(carModelId, engineNumber)
                .compose(this.<List<Cly4gCarSystemList>>bindToLifecycle())
                .compose(RxUtils.<List<Cly4gCarSystemList>>transformer1())
                .subscribe(new Subscriber<List<Cly4gCarSystemList>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only an IllegalStateException's own message reaches the user; every
                        // other throwable shows the fixed network hint.
                        getIView().getCarSystemListFailed(e instanceof IllegalStateException ? e.getMessage() : "请求失败，请检查网络");
                    }

                    @Override
                    public void onNext(List<Cly4gCarSystemList> list) {
                        getIView().getCarSystemListSuccess(list);
                    }
                });
    }
}
