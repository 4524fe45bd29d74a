/*
 * Loads battery voltage data for a date range through the model, passes it to the view, and stores
 * the last result in DataDb under the presenter's TAG for getCache to redraw later. Success
 * reports 0 and failure 1 to the view's refreshFinish, so the pull indicator follows each request.
 */
package com.jallalor.cly.module.main.carcondition.battery;

import com.jallalor.cly.db.DataDb;
import com.jallalor.cly.model.IModel;
import com.jallalor.cly.sdk.bean.Battery;
import com.jallalor.cly.sdk.bean.Voltage;
import com.jallalor.cly.subscriber.HttpSubscriber;
import com.jallalor.core.mvp.base.AbsPresenter;
import com.jallalor.core.rxjava.RxUtils;
import com.jallalor.dcar.check.R;

import java.util.List;

public class BatteryPresenter extends AbsPresenter<IBatteryContract.IView,IModel> implements IBatteryContract.IPresenter{

    public BatteryPresenter(IModel iModel) {
        super(iModel);
    }

    @Override
    public void getBattery(final String startDate, final String endTime) {
        getIModel().getBattery(startDate,endTime)
                .compose(this.<Battery>bindToLifecycle())
                .compose(RxUtils.<Battery>transformer1())
                .subscribe(new HttpSubscriber<Battery>(getIView(),""){
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getIView().refreshFinish(1);
                    }

                    @Override
                    public void onNext(Battery result) {
                        super.onNext(result);
                        getIView().refreshFinish(0);
                        // The range is stamped before drawing and saving, so the labels and the
                        // cached copy show the requested range, overriding whatever the response
                        // carried.
                        result.setStartTime(startDate);
                        result.setEndTime(endTime);
                        getIView().drawChart(result);
                        getIModel().saveValue(DataDb.getInstance(),TAG,result);
                        // The nothing-found toast shows only for an OK answer whose voltage list
                        // is null or empty; a non-OK answer skips it.
                        if (result.isOk()) {
                            List<Voltage> voltagedata = result.getVOLTAGEDATA();
                            if (voltagedata == null || voltagedata.size() <= 0) {
                                getIView().showToast(getContext().getResources().getString(R.string.nothing));
                            }
                        }
                    }
                });
    }

    @Override
    public void getCache() {
        // Reads the same TAG key that onNext writes; when nothing was saved, drawChart ignores the
        // null.
        getIView().drawChart(getIModel().readValue(DataDb.getInstance(), TAG, Battery.class, null));
    }
}
