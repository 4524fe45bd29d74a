/*
 * Turns the vehicle gateway's replies into VehicleHomeListView reports. List, add and default
 * requests go through VehicleHomeListModel, while device binding goes through a separate
 * Cly4gBindModule built on the same lifecycle subject. Each request method builds or takes a
 * parameter map, starts the call and sorts the reply into one success, empty or error report on
 * mView. Screens chain bindDevice and then, after the bind success report, makeDefault. The
 * presenter keeps no state between those calls, so the screen must hold the vehicle.
 */
package com.jallalor.bid.activity.mine.vehicle.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.jallalor.bid.activity.mine.vehicle.model.VehicleHomeListModel;
import com.jallalor.bid.activity.mine.vehicle.view.VehicleHomeListView;
import com.jallalor.cly.sdk.bean.BaseBean;
import com.jallalor.cly.sdk.bean.carinfo.AddVehicleInfoResponse;
import com.jallalor.cly.sdk.bean.carinfo.VehicleListBean;
import com.jallalor.cly.sdk.bean.carinfo.VehicleListResponse;
import com.jallalor.cly.sdk.retrofit.callback.HttpCallBack;
import com.jallalor.cly.sdk.retrofit.callback.ModelCallBack;
import com.jallalor.cly4g.activity.bindCly4g.Cly4gBindModule;
import com.jallalor.cly4g.bean.RspCly4gBindDevice;
import com.jallalor.common.utils.GsonUtils;
import com.jallalor.core.base.ActivityLifeCycleEvent;
import com.jallalor.core.base.presenter.BasePresenter;
import com.jallalor.lib.datatransferplugin.vcidevice.utils.PinUtil;

import java.util.WeakHashMap;

import io.reactivex.subjects.PublishSubject;

/**
 * The user's vehicles: the list, adding one, the default vehicle, and binding a 4G device to one
 * (binding.submit on the 4G device API).
 */
public class VehicleHomeListPresenter extends BasePresenter<VehicleHomeListView, VehicleHomeListModel> {
    /** The gateway's code for a plate the user already has. */
    private static final String PLATE_EXISTS = "1002";
    /**
     * Delivers the bind reply as a raw string body, which BindCly4GDeviceSn parses itself.
     */
    private final Cly4gBindModule bindModule;

    public VehicleHomeListPresenter(VehicleHomeListView view, PublishSubject<ActivityLifeCycleEvent> lifecycleSubject) {
        super(view, lifecycleSubject);
        bindModule = new Cly4gBindModule(lifecycleSubject);
    }

    @Override
    public VehicleHomeListModel createModel(PublishSubject<ActivityLifeCycleEvent> lifecycleSubject) {
        return new VehicleHomeListModel(lifecycleSubject);
    }

    public void getVehicleList(WeakHashMap<String, Object> params) {
        mModel.getVehicleList(params, new HttpCallBack<VehicleListResponse>() {
            @Override
            public void onErrors(String code, String msg) {
                mView.getVehicleListErrors(msg);
            }

            @Override
            public void onResponse(VehicleListResponse response) {
                // A reply that is not ok reports its message as a list error. An ok reply whose
                // data list is null or empty reports empty instead of success, so
                // getVehicleListSuccess only ever receives a non-empty list.
                if (!response.isOk()) {
                    mView.getVehicleListErrors(response.getMessage());
                } else if (response.getData() == null || response.getData().isEmpty()) {
                    mView.getVehicleListEmpty();
                } else {
                    mView.getVehicleListSuccess(response.getData());
                }
            }
        });
    }

    /**
     * type is not used here; it is passed back unchanged with every report so the screen can tell
     * which add it started.
     */
    public void addVehicleInfo(WeakHashMap<String, Object> params, int type) {
        mModel.addVehicleInfo(params, new HttpCallBack<AddVehicleInfoResponse>() {
            @Override
            public void onErrors(String code, String msg) {
                mView.addVehicleInfoErrors(msg, type);
            }

            @Override
            public void onResponse(AddVehicleInfoResponse response) {
                if (response.isOk()) {
                    // updateVehicle is always false on this path, and the vehicle name is taken
                    // from the reply's data.
                    mView.addVehicleInfoSuccess(false, response.getData().getVehicleName(), response, type);
                } else if (PLATE_EXISTS.equals(response.getResult_code())) {
                    mView.addVehicleInfoPlateExistsErrors(response.getMessage(), type);
                } else {
                    mView.addVehicleInfoErrors(response.getMessage(), type);
                }
            }
        });
    }

    /** Binds the device sn to the vehicle (binding.submit), with the check code derived from the sn. */
    public void bindDevice(VehicleListBean vehicle, String sn, String cityCode, LifecycleOwner owner) {
        WeakHashMap<String, Object> params = new WeakHashMap<>(6);
        params.put("method", "binding.submit");
        params.put("vehicleNumber", vehicle.getVehicleNum());
        params.put("carSequence", vehicle.getCarSequence());
        params.put("deviceId", sn);
        // The check code is computed from the sn by PinUtil, so callers supply only the sn.
        params.put("checkCode", PinUtil.parsePin(sn));
        params.put("cityCode", cityCode);
        BindCly4GDeviceSn(params, owner);
    }

    /** Makes the vehicle, named by its frame number, the user's default. */
    public void makeDefault(String username, VehicleListBean vehicle) {
        WeakHashMap<String, Object> params = new WeakHashMap<>(3);
        params.put("method", "ims.bid.passport.vehicle.default.update");
        params.put("username", username);
        params.put("frameNumber", vehicle.getFrameNumber());
        updateDefaultVehicle(params, vehicle);
    }

    public void BindCly4GDeviceSn(WeakHashMap<String, Object> params, LifecycleOwner owner) {
        bindModule.post(params, owner, new ModelCallBack<String>() {
            @Override
            public void onSuccess(String body) {
                // The body is parsed with Gson. A null parse result and a reply that is not a
                // success both go to the error report, the former with a fixed retry message.
                RspCly4gBindDevice rsp = GsonUtils.fromJson(body, RspCly4gBindDevice.class);
                if (rsp != null && rsp.isSuccess()) {
                    mView.BoundCly4gSnResultSuccess(rsp.message);
                } else {
                    mView.BoundCly4gSnResultErrors(rsp == null ? "无响应数据，请重试" : rsp.message);
                }
            }

            @Override
            public void onErrors(String code, String msg) {
                mView.BoundCly4gSnResultErrors(msg);
            }
        });
    }

    /**
     * bean is not sent to the server; it rides along so the view learns which vehicle the result
     * belongs to. Both a transport error and a reply that is not ok end in
     * updateDefaultVehicleResult with success false.
     */
    public void updateDefaultVehicle(WeakHashMap<String, Object> params, VehicleListBean bean) {
        mModel.updateDefaultVehicle(params, new HttpCallBack<BaseBean>() {
            @Override
            public void onErrors(String code, String msg) {
                mView.updateDefaultVehicleResult(false, msg, bean);
            }

            @Override
            public void onResponse(BaseBean response) {
                mView.updateDefaultVehicleResult(response.isOk(), response.getMessage(), bean);
            }
        });
    }
}
