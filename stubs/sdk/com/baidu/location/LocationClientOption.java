// Stand-in for the Baidu location SDK's options (see LocationClient): the scan span, in ms, and
// the coordinate type of the fixes ("bd09ll"; none: WGS-84).
package com.baidu.location;

public class LocationClientOption {
    private int scanSpan;
    private String coorType;

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public int getScanSpan() {
        return scanSpan;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public String getCoorType() {
        return coorType;
    }
}
