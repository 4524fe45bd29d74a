/*
 * Pairs the battery view, which picks a start and end date, draws a Battery chart and ends a
 * refresh, with its presenter, which fetches that range or loads the cached result.
 */
package com.jallalor.cly.module.main.carcondition.battery;

import com.jallalor.cly.sdk.bean.Battery;
import com.jallalor.core.mvp.base.IBasePresenter;
import com.jallalor.core.mvp.base.IBaseView;

public interface IBatteryContract {

    interface IView extends IBaseView {
        void showDatePicker();

        void drawChart(Battery result);

        void refreshFinish(int succeed);

        void refresh(String startDate, String endDate);
    }

    interface IPresenter extends IBasePresenter {
        void getBattery(String startDate, String endDate);

        void getCache();
    }
}
