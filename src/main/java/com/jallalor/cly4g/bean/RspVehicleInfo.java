package com.jallalor.cly4g.bean;

import com.jallalor.cly.sdk.bean.carinfo.VehicleListBean;

/**
 * The answer to user.vehicle.info.
 */
public class RspVehicleInfo extends RspBase<VehicleListBean> {
}
