/*
 * Sends the trip record's form requests through CarconditionModule and reports each outcome to
 * CarconditionView on the main thread, tied to the given LifecycleOwner by RxLife. Each reply
 * string is parsed with GsonUtils. When a request itself fails, the view gets a network error
 * message and no parsed data. The statistics and oil-setting calls pass the raw reply along, while
 * the oil price call merges two replies into one OilPriceCityBeans.
 */
package com.jallalor.cly4g.module.main.routemanager.carcondition.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.google.gson.reflect.TypeToken;
import com.jallalor.cly.sdk.bean.OilPriceCityBeans;
import com.jallalor.cly.sdk.bean.cly.OilPriceBean;
import com.jallalor.cly4g.bean.BaseRsp;
import com.jallalor.cly4g.bean.RspBase;
import com.jallalor.cly4g.bean.RspTravelCycleStatistics;
import com.jallalor.cly4g.module.main.routemanager.view.CarconditionView;
import com.jallalor.common.utils.GsonUtils;
import com.jallalor.core.base.ActivityLifeCycleEvent;
import com.jallalor.core.base.presenter.BasePresenter;
import com.rxjava.rxlife.RxLife;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.lang.reflect.Type;
import java.util.List;
import java.util.WeakHashMap;

/**
 * The trip record's requests: the statistics of a period, the oil prices (the custom one and the
 * city's) and the custom price's submission. A reply counts as successful when its result is true.
 */
public class CarconditionPresenter extends BasePresenter<CarconditionView, CarconditionModule> {
    private static final String NETWORK_ERROR = "请求失败，请检查网络";
    /**
     * These type tokens keep the generic arguments, so Gson can build an RspBase whose data is one
     * OilPriceBean or a list of them.
     */
    private static final Type RSP_OIL_PRICE = new TypeToken<RspBase<OilPriceBean>>() { }.getType();
    private static final Type RSP_OIL_PRICES = new TypeToken<RspBase<List<OilPriceBean>>>() { }.getType();

    public CarconditionPresenter(CarconditionView view, PublishSubject<ActivityLifeCycleEvent> lifecycleSubject) {
        super(view, lifecycleSubject);
    }

    @Override
    public CarconditionModule createModel(PublishSubject<ActivityLifeCycleEvent> lifecycleSubject) {
        return new CarconditionModule(lifecycleSubject);
    }

    public void getCarConditionRecord(WeakHashMap<String, Object> params, LifecycleOwner owner) {
        mModel.post(params).as(RxLife.asOnMain(owner)).subscribe(s -> {
            RspTravelCycleStatistics rsp = GsonUtils.fromJson(s, RspTravelCycleStatistics.class);
            // Success needs a parsed reply whose result is true. The raw string is passed as the
            // message either way, so on failure the view sees the server's own text.
            mView.getCarConditionRecordResult(rsp != null && rsp.isSuccess(), s, rsp);
        }, e -> {
            mView.getCarConditionRecordResult(false, NETWORK_ERROR, null);
        });
    }

    /** Both prices at once: today's city price is the one of the custom grade, else the first. */
    public void getOilCityAndCustomPrice(WeakHashMap<String, Object> custom, WeakHashMap<String, Object> cityList, LifecycleOwner owner) {
        // zip waits for both requests and emits one combined value. If either request fails, the
        // error branch runs and the view gets an empty OilPriceCityBeans. A reply that does not
        // parse gives null for its part but still counts as success.
        Observable.zip(mModel.post(custom), mModel.post(cityList), (c, l) -> {
            RspBase<OilPriceBean> customRsp = GsonUtils.fromJson(c, RSP_OIL_PRICE);
            RspBase<List<OilPriceBean>> cityRsp = GsonUtils.fromJson(l, RSP_OIL_PRICES);
            return new OilPriceCityBeans(customRsp == null ? null : customRsp.getData(), cityRsp == null ? null : cityRsp.getData());
        }).as(RxLife.asOnMain(owner)).subscribe(beans -> {
            mView.getOilAllPriceResult(true, "", beans);
        }, e -> {
            mView.getOilAllPriceResult(false, NETWORK_ERROR, new OilPriceCityBeans());
        });
    }

    /**
     * grade and price are not sent here; they are handed back with the result so that the view
     * knows which setting the reply belongs to.
     */
    public void getOilSet(WeakHashMap<String, Object> params, String grade, String price, LifecycleOwner owner) {
        mModel.post(params).as(RxLife.asOnMain(owner)).subscribe(s -> {
            BaseRsp rsp = GsonUtils.fromJson(s, BaseRsp.class);
            mView.getOilSetResult(rsp != null && rsp.isSuccess(), s, rsp, grade, price);
        }, e -> {
            mView.getOilSetResult(false, NETWORK_ERROR, null, grade, price);
        });
    }
}
