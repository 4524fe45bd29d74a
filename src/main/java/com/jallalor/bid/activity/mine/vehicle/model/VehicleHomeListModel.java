/*
 * Forwards three vehicle gateway requests. Each method turns the caller's parameter map into a
 * request through API_STORE and passes it, with the caller's callback, to the inherited
 * toSubscribe. The map must already name the gateway method and carry its fields.
 */
package com.jallalor.bid.activity.mine.vehicle.model;

import com.jallalor.cly.sdk.bean.BaseBean;
import com.jallalor.cly.sdk.bean.carinfo.AddVehicleInfoResponse;
import com.jallalor.cly.sdk.bean.carinfo.VehicleListResponse;
import com.jallalor.cly.sdk.retrofit.callback.HttpCallBack;
import com.jallalor.core.base.ActivityLifeCycleEvent;
import com.jallalor.core.base.model.BaseModel;

import java.util.Map;

import io.reactivex.subjects.PublishSubject;

/**
 * The user's vehicles on the ims.bid gateway.
 */
public class VehicleHomeListModel extends BaseModel {
    /**
     * The screen's lifecycle subject is handed to BaseModel unchanged.
     */
    public VehicleHomeListModel(PublishSubject<ActivityLifeCycleEvent> lifecycleSubject) {
        super(lifecycleSubject);
    }

    public void getVehicleList(Map<String, Object> params, HttpCallBack<VehicleListResponse> callBack) {
        toSubscribe(API_STORE.getVehicleList(params), callBack);
    }

    public void addVehicleInfo(Map<String, Object> params, HttpCallBack<AddVehicleInfoResponse> callBack) {
        toSubscribe(API_STORE.addVehicleInfo(params), callBack);
    }

    public void updateDefaultVehicle(Map<String, Object> params, HttpCallBack<BaseBean> callBack) {
        toSubscribe(API_STORE.updateDefaultVehicle(params), callBack);
    }
}
