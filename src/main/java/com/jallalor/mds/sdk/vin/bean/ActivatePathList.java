package com.jallalor.mds.sdk.vin.bean;

import android.text.TextUtils;

import com.jallalor.mds.sdk.scan.bean.ActivateFunctionPath;
import com.jallalor.mds.sdk.scan.bean.VehicleInfoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The paths matched for a vehicle (its country, brand and VIN), with what was learnt of it on the
 * way: its information, the system code and scan type of the library, and, while paths are
 * pre-activated, how near its scope came to the VIN and whether activating it failed.
 */
public class ActivatePathList extends ArrayList<ActivateFunctionPath> {
    private String country;
    private String brand;
    private String vin;
    private String systemCode;
    private int scanType;
    private final List<VehicleInfoItem> vehicleInfoItemList = new ArrayList<>();
    private int scopeDifference;
    private boolean activateFailure;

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

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getSystemCode() {
        return systemCode;
    }

    public void setSystemCode(String systemCode) {
        this.systemCode = systemCode;
    }

    public int getScanType() {
        return scanType;
    }

    public void setScanType(int scanType) {
        this.scanType = scanType;
    }

    public List<VehicleInfoItem> getVehicleInfoItemList() {
        return vehicleInfoItemList;
    }

    public void addAllVehicleInfoItemInfo(List<VehicleInfoItem> items) {
        if (items != null) {
            vehicleInfoItemList.addAll(items);
        }
    }

    /** The paths of the first group (in order) that has a path with attachments; empty when none has. */
    public List<ActivateFunctionPath> findFirstAttachmentGroup() {
        List<ActivateFunctionPath> group = new ArrayList<>();
        for (ActivateFunctionPath path : this) {
            if (path != null && !TextUtils.isEmpty(path.getAttachment())) {
                for (ActivateFunctionPath member : this) {
                    if (member != null && TextUtils.equals(member.getGroupNum(), path.getGroupNum())) {
                        group.add(member);
                    }
                }
                break;
            }
        }
        return group;
    }

    public void removeGroup(String groupNum) {
        removeIf(path -> path != null && TextUtils.equals(path.getGroupNum(), groupNum));
    }

    /** How many positions of the scope the VIN differs in (17 when either is unknown). */
    public void setScopeDifference(int scopeDifference) {
        this.scopeDifference = scopeDifference;
    }

    public void setActivateFailure() {
        activateFailure = true;
    }

    /** 100 for a scope the VIN fits wholly, 10 less for each position it differs in; 0 once activating failed. */
    public int getPreActivateWeight() {
        return activateFailure ? 0 : Math.max(100 - 10 * scopeDifference, 1);
    }
}
