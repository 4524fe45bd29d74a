/*
 * Result record for one system after a scan. It links back to the ActivateFunctionPath it came
 * from and holds that system's ECU, vehicle-information and trouble-code lists.
 * getVehicleInfoItemMap re-indexes the vehicle information by name for lookups.
 */
package com.jallalor.mds.sdk.scan.bean;

import com.jallalor.mds.sdk.model.ECUInfo;

import java.util.HashMap;
import java.util.List;

/**
 * A system as a scan read it: its path, whether it was activated, its ECU information, the vehicle
 * information it reports and its trouble codes.
 */
public class ActivateInfo {
    private String caption;
    private String vci;
    private String functionPath;
    private boolean active;
    /**
     * Has a getter but no setter here, so nothing in this class changes it from its default false.
     */
    private boolean filterSystem;
    private String vin;
    private String digest;
    /**
     * Holds a reference, so later changes to the path object show through this record.
     */
    private ActivateFunctionPath activateFunctionPath;
    /**
     * May be null until setObdEcuInfoList is called; readers of the getter must handle that.
     */
    private List<ECUInfo> obdEcuInfoList;
    private List<VehicleInfoItem> vehicleInfoItemList;
    private List<DtcInfo> dtcInfoList;

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    /** The path of the system in the VCI (its action path). */
    public String getVci() {
        return vci;
    }

    public void setVci(String vci) {
        this.vci = vci;
    }

    public void setFunctionPath(String functionPath) {
        this.functionPath = functionPath;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isFilterSystem() {
        return filterSystem;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public ActivateFunctionPath getActivateFunctionPath() {
        return activateFunctionPath;
    }

    public void setActivateFunctionPath(ActivateFunctionPath activateFunctionPath) {
        this.activateFunctionPath = activateFunctionPath;
    }

    public List<ECUInfo> getObdEcuInfoList() {
        return obdEcuInfoList;
    }

    public void setObdEcuInfoList(List<ECUInfo> obdEcuInfoList) {
        this.obdEcuInfoList = obdEcuInfoList;
    }

    public List<VehicleInfoItem> getVehicleInfoItemList() {
        return vehicleInfoItemList;
    }

    public void setVehicleInfoItemList(List<VehicleInfoItem> vehicleInfoItemList) {
        this.vehicleInfoItemList = vehicleInfoItemList;
    }

    /** The vehicle information by item name. */
    public HashMap<String, VehicleInfoItem> getVehicleInfoItemMap() {
        // A new map is built on each call, so changes to it leave the list untouched, and repeated
        // lookups rebuild it each time.
        HashMap<String, VehicleInfoItem> map = new HashMap<>();
        // A null list yields an empty map, never null.
        if (vehicleInfoItemList != null) {
            for (VehicleInfoItem item : vehicleInfoItemList) {
                // Items that share a name collapse to the last one in list order, e.g. two
                // "Mileage" items leave only the second.
                map.put(item.getName(), item);
            }
        }
        return map;
    }

    public List<DtcInfo> getDtcInfoList() {
        return dtcInfoList;
    }

    public void setDtcInfoList(List<DtcInfo> dtcInfoList) {
        this.dtcInfoList = dtcInfoList;
    }
}
