package com.jallalor.cly.model;

import com.jallalor.cly.sdk.bean.BaseBean;

import rx.Observable;

/**
 * The app's HTTP calls that answer as RxJava 1 observables.
 */
public interface IModel {
    /** Books the free check again at another shop. */
    Observable<BaseBean> getAgainFreeCheck(String guid, String user_name, String fault_id, String old_business_id,
                                           String business_id, String appointment_time);
}
