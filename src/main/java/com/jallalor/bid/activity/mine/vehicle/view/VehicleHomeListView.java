package com.jallalor.bid.activity.mine.vehicle.view;

import com.jallalor.cly.sdk.bean.BaseBean;
import com.jallalor.cly.sdk.bean.carinfo.AddVehicleInfoResponse;
import com.jallalor.cly.sdk.bean.carinfo.VehicleListBean;
import com.jallalor.cly4g.bean.RspCly4gBindDevice;
import com.jallalor.core.base.view.BaseView;

import java.util.List;

/**
 * What the vehicle list presenter reports: the list, adding, deleting, the default vehicle, binding
 * and unbinding devices.
 */
public interface VehicleHomeListView extends BaseView {
    void BoundCly4gSnResultSuccess(String msg);

    void BoundCly4gSnResultErrors(String msg);

    void DataTranferError(String errorData);

    void getVehicleListSuccess(List<VehicleListBean> bean);

    void getVehicleListTokenTimeOut(String message);

    void getVehicleListErrors(String errorData);

    void getVehicleListRequest();

    void getVehicleListEmpty();

    void addVehicleInfoRequest(int type);

    void addVehicleInfoErrors(String errorData, int type);

    void addVehicleInfoPlateExistsErrors(String errorData, int type);

    void addVehicleInfoSuccess(boolean updateVehicle, String vehicleName, AddVehicleInfoResponse response, int type);

    void delVehicleInfoSuccess(VehicleListBean bean);

    void delVehicleInfoErrors(String errors);

    void updateDefaultVehicleResult(boolean success, String msg, VehicleListBean bean);

    void unBoundCly4gSnResultSuccess(RspCly4gBindDevice bindDevice, VehicleListBean bean, int type, int index);

    void unBoundCly4gSnResultErrors(String msg);

    void unBoundSnResultSuccess(BaseBean bean, VehicleListBean mVehicleListBean, int index, int type);

    void unBoundSnResultErrors(String msg);
}
