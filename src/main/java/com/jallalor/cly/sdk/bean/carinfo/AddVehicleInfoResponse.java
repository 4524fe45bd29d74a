package com.jallalor.cly.sdk.bean.carinfo;

import com.jallalor.cly.sdk.bean.BaseBean;

/**
 * The answer to adding a vehicle: the vehicle as the server holds it.
 */
public class AddVehicleInfoResponse extends BaseBean {
    private VehicleListBean data;

    public VehicleListBean getData() {
        return data;
    }
}
