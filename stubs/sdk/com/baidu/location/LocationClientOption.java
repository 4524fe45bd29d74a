// Stand-in for the Baidu location SDK's options (see LocationClient): the scan span, in ms.
package com.baidu.location;

public class LocationClientOption {
    private int scanSpan;

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public int getScanSpan() {
        return scanSpan;
    }
}
