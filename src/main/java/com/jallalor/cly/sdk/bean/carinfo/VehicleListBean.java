package com.jallalor.cly.sdk.bean.carinfo;

import java.io.Serializable;

/**
 * One of the user's vehicles: its identity, its model and the device bound to it (deviceType 2: a 4G device).
 */
public class VehicleListBean implements Serializable {
    private String sn;
    private String carSequence;
    private String vehicleNum;
    private int deviceType;
    private String frameNumber;
    private String brandName;
    private String vehicleName;
    private String image;
    private String vehicleBrandAndSeries;
    private String vehicleYear;
    private String carModelId;
    private String engineNumber;
    /** 1 for the user's default vehicle. */
    private int isDefault;

    public String getSn() {
        return sn;
    }

    public String getCarSequence() {
        return carSequence;
    }

    public String getVehicleNum() {
        return vehicleNum;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getFrameNumber() {
        return frameNumber;
    }

    /** The VIN: the frame number. */
    public String getVin() {
        return frameNumber;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public String getImage() {
        return image;
    }

    public String getVehicleBrandAndSeries() {
        return vehicleBrandAndSeries;
    }

    public String getVehicleYear() {
        return vehicleYear;
    }

    /** The plate, which the vehicle list holds as vehicleNum. */
    public String getPlateNum() {
        return vehicleNum;
    }

    public String getCarModelId() {
        return carModelId;
    }

    public String getEngineNumber() {
        return engineNumber;
    }

    public boolean isDefault() {
        return isDefault == 1;
    }
}
