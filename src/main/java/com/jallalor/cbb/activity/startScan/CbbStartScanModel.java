/*
 * Makes the box's three gateway calls. Each method writes the method name into the caller's map,
 * then passes the API call and the callback to BaseModel.toSubscribe with the lifecycle subject
 * the model was built with.
 */
package com.jallalor.cbb.activity.startScan;

import com.jallalor.cly.sdk.bean.BaseBean;
import com.jallalor.cly.sdk.retrofit.callback.HttpCallBack;
import com.jallalor.core.base.ActivityLifeCycleEvent;
import com.jallalor.core.base.model.BaseModel;
import com.jallalor.mds.sdk.bid.cbbbean.CbbGradeResponse;

import java.util.Map;

import io.reactivex.subjects.PublishSubject;

/**
 * The box's calls on the ims.bid gateway: bind it to a car, its diagnostic resources for the car,
 * unbind it.
 */
public class CbbStartScanModel extends BaseModel {
    public CbbStartScanModel(PublishSubject<ActivityLifeCycleEvent> lifecycleSubject) {
        super(lifecycleSubject);
    }

    public void bindDevice(Map<String, Object> params, HttpCallBack<BaseBean> callBack) {
        // Writes into the caller's map, overwriting any earlier "method", so the map must be
        // mutable and the caller sees the change.
        params.put("method", "ims.bid.cbb.device.bind");
        toSubscribe(API_STORE.bindCbbDevice(params), callBack);
    }

    public void getUpgrade(Map<String, Object> params, HttpCallBack<CbbGradeResponse> callBack) {
        params.put("method", "ims.bid.cbb.device.upgrade");
        toSubscribe(API_STORE.getCbbUpgrade(params), callBack);
    }

    public void unBindDevice(Map<String, Object> params, HttpCallBack<BaseBean> callBack) {
        params.put("method", "ims.bid.cbb.device.unbind");
        toSubscribe(API_STORE.unBindCbbDevice(params), callBack);
    }
}
