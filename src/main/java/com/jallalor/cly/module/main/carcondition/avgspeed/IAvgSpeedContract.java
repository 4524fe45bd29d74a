/*
 * Pairs the average-speed view, which picks a date, draws a Speeds chart and ends a refresh, with
 * its presenter, which fetches a date's speeds or loads cached ones.
 */
package com.jallalor.cly.module.main.carcondition.avgspeed;

import com.jallalor.cly.sdk.bean.Speeds;
import com.jallalor.core.mvp.base.IBasePresenter;
import com.jallalor.core.mvp.base.IBaseView;

public interface IAvgSpeedContract {

    interface IView extends IBaseView {
        void showDatePicker();

        void drawChart(Speeds data);

        void refreshFinish(int succeed);

        void refresh(String date);
    }

    interface IPresenter extends IBasePresenter {
        void getSpeeds(String date);

        void getCache();
    }
}
