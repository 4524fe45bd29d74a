package com.jallalor.cly.model;

import com.jallalor.cly.db.DataDb;
import com.jallalor.cly.sdk.bean.BaseBean;
import com.jallalor.cly.sdk.bean.Battery;
import com.jallalor.cly.sdk.bean.Speeds;
import com.jallalor.cly.sdk.bean.report.CheckRecord;
import com.jallalor.cly4g.bean.Cly4gCarSystemList;
import com.jallalor.cly4g.bean.DetectLatestResult;

import java.util.List;

import rx.Observable;

/**
 * The app's HTTP calls that answer as RxJava 1 observables.
 */
public interface IModel {
    /** Books the free check again at another shop. */
    Observable<BaseBean> getAgainFreeCheck(String guid, String user_name, String fault_id, String old_business_id,
                                           String business_id, String appointment_time);

    /** The average speeds of the saved vehicle's device on a day ("yyyy-MM-dd"). */
    Observable<Speeds> getSpeeds(String date);

    /** The battery voltages of the saved vehicle's device from the start day to the end day. */
    Observable<Battery> getBattery(String startDate, String endDate);

    /** The check report of a device kept under uuid, or its latest one when uuid is empty. */
    Observable<CheckRecord> getCheckRecord(String sn, String uuid);

    /** Asks the shops for bids on a service (a repair of the report's faults). */
    Observable<BaseBean> pushBidding(String guid, int type, String typeName, String content, String reportId);

    /** The 4G device's latest detection of the car (null when there is none yet). */
    Observable<DetectLatestResult> getRealDtc(String sn, String checkTime, String carSequence);

    /** The records of a kind (5: the 4G device's detections) of the car with that VIN, newest first. */
    Observable<List<CheckRecord>> getCheckRecords(int type, String vin);

    /** The systems of a car model that a custom check can read. */
    Observable<List<Cly4gCarSystemList>> getCarSystemList(String carModelId, String engineNumber);

    void saveValue(DataDb db, String key, Object value);

    /** The value kept under key, or def when there is none. */
    <T> T readValue(DataDb db, String key, Class<T> type, T def);
}
