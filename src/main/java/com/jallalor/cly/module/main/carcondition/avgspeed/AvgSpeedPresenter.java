/*
 * Loads one day's speeds through the model, hands them to the view, and keeps the last result in
 * DataDb under the presenter's TAG so getCache can redraw it on the next start.
 */
package com.jallalor.cly.module.main.carcondition.avgspeed;

import com.jallalor.cly.db.DataDb;
import com.jallalor.cly.model.IModel;
import com.jallalor.cly.sdk.bean.Speeds;
import com.jallalor.cly.subscriber.HttpSubscriber;
import com.jallalor.core.mvp.base.AbsPresenter;
import com.jallalor.core.rxjava.RxUtils;
import com.jallalor.dcar.check.R;

public class AvgSpeedPresenter extends AbsPresenter<IAvgSpeedContract.IView,IModel> implements IAvgSpeedContract.IPresenter{

    public AvgSpeedPresenter(IModel iModel) {
        super(iModel);
    }

    @Override
    public void getSpeeds(final String date) {
        getIModel().getSpeeds(date)
                .compose(this.<Speeds>bindToLifecycle())
                .compose(RxUtils.<Speeds>transformer1())
                .subscribe(new HttpSubscriber<Speeds>(getIView(),""){
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getIView().refreshFinish(1);
                    }

                    @Override
                    public void onNext(Speeds result) {
                        super.onNext(result);
                        getIView().refreshFinish(0);
                        // Stamped before drawing and saving, so both the label and the cached copy
                        // carry the date that was asked for, overriding whatever the response
                        // held.
                        result.setDate(date);
                        getIView().drawChart(result);
                        getIModel().saveValue(DataDb.getInstance(),TAG,result);
                        // The nothing-found toast shows only when the answer is OK but its speed
                        // list is null or empty; a non-OK answer skips it.
                        if(result.isOk() && (result.getSPEEDDATA()==null || result.getSPEEDDATA().size()<=0)){
                            getIView().showToast(getContext().getResources().getString(R.string.nothing));
                        }
                    }
                });
    }

    @Override
    public void getCache() {
        // Reads the same TAG key that onNext writes; when nothing was saved, drawChart ignores the
        // null.
        getIView().drawChart(getIModel().readValue(DataDb.getInstance(), TAG, Speeds.class, null));
    }
}
