/*
 * Declares the callbacks a vehicle row invokes, each receiving that row's VehicleListBean. The
 * delete and unbind requests also carry text, and unbind adds a device sn and two int codes that
 * the interface leaves unexplained.
 */
package com.jallalor.bid.activity.mine.vehicle.view;

import com.jallalor.cly.sdk.bean.carinfo.VehicleListBean;

/**
 * What can be done with a vehicle of the list.
 */
public interface IOnClickHomeListListener {
    void editVehicleInfo(VehicleListBean bean);

    void delVehicleInfo(VehicleListBean bean);

    void delVehicleRequest(String vehicleNameNum, VehicleListBean bean);

    void setAuto(VehicleListBean bean);

    void vipCar(VehicleListBean bean);

    void updateDefaultVehicleRequest(VehicleListBean bean);

    void boundSn(VehicleListBean bean);

    void unBoundSnRequest(String errorMessage, String sn, VehicleListBean bean, int type, int flag);
}
