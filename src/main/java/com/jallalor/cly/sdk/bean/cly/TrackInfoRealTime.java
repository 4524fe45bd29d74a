/*
 * Mirrors, field for field and with the same types, Location's three strings and State's ten
 * values, plus a result flag and a message. Every value has a setter except message, so a caller
 * builds the record by copying values in one by one; the order of the calls does not matter, since
 * no setter reads another field.
 */
package com.jallalor.cly.sdk.bean.cly;

/**
 * A car's live record: where it is and its state, flattened from the device API's answers.
 */
public class TrackInfoRealTime {
    /**
     * Read through isSuccess rather than isResult, so the getter and setter names differ though
     * both use this field.
     */
    private boolean result;
    /**
     * No setter exists, so none of this class's methods can give it a value; when nothing else
     * fills it, getMessage returns null.
     */
    private String message;
    private String longitude;
    private String latitude;
    private String devicedId;
    /**
     * Kept as strings like State's, so no parsing or unit conversion happens in this record.
     */
    private String enduranceMileage;
    private String oilRemain;
    private String voltage;
    private String totalMileage;
    private String driveMileage;
    /**
     * Primitive fields default to false or 0 when never set, so a record built without them reads
     * as offline with zero speed and no fault codes.
     */
    private boolean online;
    private int coolantTemperature;
    private double currentSpeed;
    private double currentRotateSpeed;
    private int faultCodeCount;

    /**
     * True only when setResult(true) was called or the field was otherwise filled; the boolean
     * defaults to false.
     */
    public boolean isSuccess() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getDevicedId() {
        return devicedId;
    }

    public void setDevicedId(String devicedId) {
        this.devicedId = devicedId;
    }

    public String getEnduranceMileage() {
        return enduranceMileage;
    }

    public void setEnduranceMileage(String enduranceMileage) {
        this.enduranceMileage = enduranceMileage;
    }

    public String getOilRemain() {
        return oilRemain;
    }

    public void setOilRemain(String oilRemain) {
        this.oilRemain = oilRemain;
    }

    public String getVoltage() {
        return voltage;
    }

    public void setVoltage(String voltage) {
        this.voltage = voltage;
    }

    public String getTotalMileage() {
        return totalMileage;
    }

    public void setTotalMileage(String totalMileage) {
        this.totalMileage = totalMileage;
    }

    public String getDriveMileage() {
        return driveMileage;
    }

    public void setDriveMileage(String driveMileage) {
        this.driveMileage = driveMileage;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public int getCoolantTemperature() {
        return coolantTemperature;
    }

    public void setCoolantTemperature(int coolantTemperature) {
        this.coolantTemperature = coolantTemperature;
    }

    public double getCurrentSpeed() {
        return currentSpeed;
    }

    public void setCurrentSpeed(double currentSpeed) {
        this.currentSpeed = currentSpeed;
    }

    public double getCurrentRotateSpeed() {
        return currentRotateSpeed;
    }

    public void setCurrentRotateSpeed(double currentRotateSpeed) {
        this.currentRotateSpeed = currentRotateSpeed;
    }

    public int getFaultCodeCount() {
        return faultCodeCount;
    }

    public void setFaultCodeCount(int faultCodeCount) {
        this.faultCodeCount = faultCodeCount;
    }
}
