/*
 * Declares the callbacks the device screen implements for Cly4gDevicePresenter: paired
 * success/fail methods, flag-message-data result methods, and no-argument request methods, of
 * which the presenter calls only getAllRealTimeData.
 */
package com.jallalor.cly4g.activity.cly4gDevice;

import com.jallalor.cly.sdk.bean.cly.ClyWarningBean;
import com.jallalor.cly.sdk.bean.cly.SystemUpdateBean;
import com.jallalor.cly.sdk.bean.cly.TrackInfoRealTime;
import com.jallalor.cly4g.bean.RspTravelCycleStatistics;
import com.jallalor.cly4g.bean.RspVehicleInfo;
import com.jallalor.core.base.view.BaseView;

import java.util.List;

public interface ICly4gDeviceView extends BaseView {

    void getCarInfoSuccess(RspVehicleInfo carInfo);

    void getCarInfoFail(String msg);

    void unbindCly4gDeviceSuccess();

    void unbindCly4gDeviceFail(String msg);

    void unbindCly2gDeviceSuccess();

    void unbindCly2gDeviceFail(String msg);

    void requestStatisticLatest();

    void requestRealTimeTotalData();

    void requestMessageList();

    void requestSystemUpdate();

    /**
     * data may be non-null even when success is false.
     */
    void getMessageListResult(boolean success, String msg, List<ClyWarningBean> data);

    void getSystemUpdateResult(boolean success, String msg, SystemUpdateBean data);

    void getStatisticLatestResult(boolean success, String msg, RspTravelCycleStatistics data);

    /**
     * Invoked by the presenter on every timer tick, including one immediately after startSchedule.
     */
    void getAllRealTimeData();

    /**
     * Shared by the single real-time request and the merged location-plus-statistics request; data
     * is null whenever success is false.
     */
    void getRealTimeDataTrackResult(boolean success, String msg, TrackInfoRealTime data);

}
