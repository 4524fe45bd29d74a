/*
 * Holds one cached scan result as plain mutable fields, each filled through its own setter.
 * Nothing here reads the fields back, checks them or ties one to another, so a caller must set
 * every field it needs. Any field left unset stays null, or 0 for vehicleNumber.
 */
package com.jallalor.mds.sdk.vin.bean;

/**
 * A system a car (by VIN) was scanned by, kept so that it can be read again directly.
 */
public class ScanPathCacheInfo {
    /**
     * A long, so it reads 0 until setVehicleNumber is called.
     */
    private long vehicleNumber;
    private String vin;
    private String country;
    private String brand;
    /**
     * The VCI path and the attachment are kept as plain text, so any structure they carry is up to
     * whoever writes and later parses them.
     */
    private String vciPath;
    private String attachment;
    private String engCapacity;
    private String engType;
    private String maskCode;
    private String reserveValue;
    private String series;
    private String scope;
    private String systemName;

    public void setVehicleNumber(long vehicleNumber) {
        this.vehicleNumber = vehicleNumber;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setVciPath(String vciPath) {
        this.vciPath = vciPath;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public void setEngCapacity(String engCapacity) {
        this.engCapacity = engCapacity;
    }

    public void setEngType(String engType) {
        this.engType = engType;
    }

    public void setMaskCode(String maskCode) {
        this.maskCode = maskCode;
    }

    public void setReserveValue(String reserveValue) {
        this.reserveValue = reserveValue;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }
}
