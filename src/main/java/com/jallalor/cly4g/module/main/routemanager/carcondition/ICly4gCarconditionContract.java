/*
 * Declares a view/presenter pair for a car-condition screen. IView lists navigation actions and
 * the callbacks that deliver condition, oil-price and 4G trip-record results. IPresenter lists the
 * requests behind them; each request except getCache takes a LifecycleOwner.
 */
package com.jallalor.cly4g.module.main.routemanager.carcondition;

import androidx.lifecycle.LifecycleOwner;

import com.jallalor.cly.sdk.bean.cly.OilPriceBean;
import com.jallalor.cly4g.bean.Cly4gCarCondition;
import com.jallalor.cly4g.bean.TravelCycleStatistics;
import com.jallalor.core.mvp.base.IBasePresenter;
import com.jallalor.core.mvp.base.IBaseView;

public interface ICly4gCarconditionContract {

    interface IView extends IBaseView {

        void updateCondition(Cly4gCarCondition cly4gCarCondition);

        void gotoAllOil();

        void gotoAllMileage();

        void gotoAvgSpeed();

        void refreshFinish(int status);

        void requestGetOilPrice();

        void gotoBattery();

        void gotoSafeCheck();

        void requestOilPriceCity(String cityCode);

        void getOilPriceCityResult(boolean success,String msg,OilPriceBean result);

        void getOilPriceSetResult(boolean success,String msg,String grade,String price);

        void getRouteRecord4GFailed(String msg);

        void updateRouteRecord4G(TravelCycleStatistics travelCycleStatistics);

        void getOilPriceResult(boolean success,String msg,OilPriceBean result);

        void gotoRemainOil();

        void gotoHundredOil();
    }

    interface IPresenter extends IBasePresenter {

        void getCarCondition(String dtuNumber, String carSequence, LifecycleOwner lifecycleOwner);

        void oilPriceCity(String cityCode,LifecycleOwner lifecycleOwner);

        void getOilPriceSet(String oilNumberType, String oilType, boolean switchBoolean,LifecycleOwner lifecycleOwner);

        /**
         * The month and year requests take the same car sequence and differ only in the period
         * string.
         */
        void getCarConditionRecordMonth4G(String carSequence, String monthParam,LifecycleOwner lifecycleOwner);

        void getCarConditionRecordYear4G(String carSequence, String year,LifecycleOwner lifecycleOwner);

        void getOilPrice(LifecycleOwner lifecycleOwner);

        void getCache();

    }
}
