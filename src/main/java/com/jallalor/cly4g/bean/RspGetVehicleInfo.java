package com.jallalor.cly4g.bean;

/**
 * The answer to car.diagnose.mapping: the vehicle as the device knows it.
 */
public class RspGetVehicleInfo extends RspBase<VehicleInfo4G> {
}
