/*
 * A mutable record of one scan, filled step by step through its setters and read back through its
 * few getters. Every reference field starts as null except the vehicle information list. That list
 * exists from construction and changes through the two add methods or through the live list its
 * getter returns.
 */
package com.jallalor.mds.sdk.scan.bean;

import com.jallalor.mds.sdk.vin.bean.ActivatePathList;

import java.util.ArrayList;
import java.util.List;

/**
 * The result of a scan: the vehicle (VIN, country, brand, vehicle number, its information), the
 * systems read, how the scan ended (finish type 0 normal, 1 partial or no VIN, 2 paused, 3 OBD) and
 * when it ran.
 */
public class ScanResult {
    private String vinCode;
    private String country;
    private String brand;
    private String vehicleNum;
    private String vehicleName;
    private String engCapacity;
    private String engType;
    private String reserveValue;
    private List<ActivateInfo> activateInfoList;
    /**
     * This list is final and never null, so callers can iterate it without a check. The getter
     * returns this very list, so changes a caller makes to it land here.
     */
    private final List<VehicleInfoItem> vehicleInfoItemList = new ArrayList<>();
    private List<String> specialFunctionResult;
    private ActivatePathList functionPathList;
    private int currentScanIndex;
    private int currentFunctionPathIndex;
    private int finishType;
    private int scanType;
    private String systemCode;
    private String scanVersion;
    private long startTime;
    private long duration;

    public String getVinCode() {
        return vinCode;
    }

    public void setVinCode(String vinCode) {
        this.vinCode = vinCode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getVehicleNum() {
        return vehicleNum;
    }

    public void setVehicleNum(String vehicleNum) {
        this.vehicleNum = vehicleNum;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }

    public void setEngCapacity(String engCapacity) {
        this.engCapacity = engCapacity;
    }

    public void setEngType(String engType) {
        this.engType = engType;
    }

    public void setReserveValue(String reserveValue) {
        this.reserveValue = reserveValue;
    }

    /**
     * Returns null until setActivateInfoList has been called.
     */
    public List<ActivateInfo> getActivateInfoList() {
        return activateInfoList;
    }

    public void setActivateInfoList(List<ActivateInfo> activateInfoList) {
        this.activateInfoList = activateInfoList;
    }

    public List<VehicleInfoItem> getVehicleInfoItemList() {
        return vehicleInfoItemList;
    }

    /** Adds an item of the vehicle's information, in place of the one of the same name. */
    public void addVehicleInfoItemInfo(VehicleInfoItem item) {
        // The loop walks backwards so that removing at i leaves the lower, not yet visited indexes
        // in place. Example: the names are [A, B, A] and a new A arrives; i=2 removes, i=1 keeps
        // B, i=0 removes, leaving [B]; the add then gives [B, A], so the replacement goes to the
        // end, not to the old slot.
        for (int i = vehicleInfoItemList.size() - 1; i >= 0; i--) {
            // Matching uses equals on the stored item's name, so stored names must be non-null; a
            // new item with a null name replaces nothing.
            if (vehicleInfoItemList.get(i).getName().equals(item.getName())) {
                vehicleInfoItemList.remove(i);
            }
        }
        vehicleInfoItemList.add(item);
    }

    public void addAllVehicleInfoItemInfo(List<VehicleInfoItem> items) {
        // A null list is ignored. Items are applied in order, so when the list itself repeats a
        // name, the last one wins.
        if (items != null) {
            for (VehicleInfoItem item : items) {
                addVehicleInfoItemInfo(item);
            }
        }
    }

    public void setSpecialFunctionResult(List<String> specialFunctionResult) {
        this.specialFunctionResult = specialFunctionResult;
    }

    public void setFunctionPathList(ActivatePathList functionPathList) {
        this.functionPathList = functionPathList;
    }

    public void setCurrentScanIndex(int currentScanIndex) {
        this.currentScanIndex = currentScanIndex;
    }

    public void setCurrentFunctionPathIndex(int currentFunctionPathIndex) {
        this.currentFunctionPathIndex = currentFunctionPathIndex;
    }

    public int getFinishType() {
        return finishType;
    }

    public void setFinishType(int finishType) {
        this.finishType = finishType;
    }

    public int getScanType() {
        return scanType;
    }

    public void setScanType(int scanType) {
        this.scanType = scanType;
    }

    public void setSystemCode(String systemCode) {
        this.systemCode = systemCode;
    }

    public void setScanVersion(String scanVersion) {
        this.scanVersion = scanVersion;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
