/*
 * Extends the all-check view with the real-time screen's calls, and pairs it with a presenter that
 * fetches the latest detection or replays the cached one.
 */
package com.jallalor.cly4g.module.main.routemanager.safecheck.realtime;

import androidx.lifecycle.LifecycleOwner;

import com.jallalor.cly.sdk.bean.DtcDetails;
import com.jallalor.cly.sdk.bean.report.CheckRecord;
import com.jallalor.cly4g.bean.DetectLatestResult;
import com.jallalor.cly4g.module.main.routemanager.safecheck.all.ICly4gAllCheckContract;
import com.jallalor.core.mvp.base.IBasePresenter;

/**
 * The real-time check: the device's latest detection of the car.
 */
public interface ICly4gRealTimeCheckContract {
    /**
     * Because this extends the all-check view, an implementer must also provide every method of
     * that contract.
     */
    interface IView extends ICly4gAllCheckContract.IView {
        void showDatePicker();

        /**
         * The presenter also calls this with null when there is no detection.
         */
        void updateView(DetectLatestResult dtc);

        void setRecord(CheckRecord record);

        CheckRecord getRecord();

        void gotoRepair(CheckRecord record);

        void gotoDtcDetail(DtcDetails dtcDetails);

        void gotoBiddingRecord();

        void connectCarSuccess();

        void connectCarFailed(String msg);

        void connectCarDelay();
    }

    interface IPresenter extends IBasePresenter {
        void getRealDtc(String sn, String checkTime, String carSequence, LifecycleOwner owner);

        /** Shows the last detection kept. */
        void getCache();
    }
}
