package com.jallalor.mds.sdk.vcivehicleauthordb.model;

/**
 * A row of the VCI↔vehicle authorisation table: a VCI and one vehicle authorisation number.
 */
public class VciVehicleAuthorData {
    private String vciSn;
    private String vehicleAuthorNumber;

    public String getVciSn() {
        return vciSn;
    }

    public void setVciSn(String vciSn) {
        this.vciSn = vciSn;
    }

    public String getVehicleAuthorNumber() {
        return vehicleAuthorNumber;
    }

    public void setVehicleAuthorNumber(String vehicleAuthorNumber) {
        this.vehicleAuthorNumber = vehicleAuthorNumber;
    }
}
