/*
 * Both the network request and the cache read end in show. show turns the detection's report id
 * into a CheckRecord for the view, then updates the view with the detection. Each fresh result
 * from the network is shown first and then saved under TAG, so getCache returns the last one
 * received.
 */
package com.jallalor.cly4g.module.main.routemanager.safecheck.realtime;

import androidx.lifecycle.LifecycleOwner;

import com.jallalor.cly.db.DataDb;
import com.jallalor.cly.model.IModel;
import com.jallalor.cly.sdk.bean.report.CheckRecord;
import com.jallalor.cly.subscriber.HttpSubscriber;
import com.jallalor.cly4g.bean.DetectLatestResult;
import com.jallalor.core.mvp.base.AbsPresenter;
import com.jallalor.core.rxjava.RxUtils;

/**
 * Loads the device's latest detection, keeps it under TAG for the next start, and hands its report
 * to the view as the record an order refers to.
 */
public class Cly4gRealTimeCheckPresenter extends AbsPresenter<ICly4gRealTimeCheckContract.IView, IModel>
        implements ICly4gRealTimeCheckContract.IPresenter {

    public Cly4gRealTimeCheckPresenter(IModel model) {
        super(model);
    }

    @Override
    public void getRealDtc(String sn, String checkTime, String carSequence, LifecycleOwner owner) {
        getIModel().getRealDtc(sn, checkTime, carSequence)
                .compose(this.<DetectLatestResult>bindToLifecycle())
                .compose(RxUtils.<DetectLatestResult>transformer1())
                .subscribe(new HttpSubscriber<DetectLatestResult>(getIView(), "") {
                    @Override
                    public void onNext(DetectLatestResult result) {
                        show(result);
                        getIModel().saveValue(DataDb.getInstance(), TAG, result);
                    }
                });
    }

    @Override
    public void getCache() {
        // The null default means an empty cache reaches show as null.
        show(getIModel().readValue(DataDb.getInstance(), TAG, DetectLatestResult.class, null));
    }

    private void show(DetectLatestResult result) {
        // A null detection sets no record, but updateView is still called, so the view must accept
        // null.
        if (result != null) {
            CheckRecord record = new CheckRecord();
            record.setUuid(result.getReportId());
            getIView().setRecord(record);
        }
        getIView().updateView(result);
    }
}
