package com.jallalor.cly.sdk.bean.carinfo;

import com.jallalor.cly.sdk.bean.BaseBean;

/**
 * The answer to adding a vehicle.
 */
public class AddVehicleInfoResponse extends BaseBean {
}
