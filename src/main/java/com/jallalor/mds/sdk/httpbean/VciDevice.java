package com.jallalor.mds.sdk.httpbean;

/**
 * A VCI bound to the user: its Bluetooth address, whether it is the default (1), serial number and
 * pairing PIN.
 */
public class VciDevice {
    private String bluetoothadd;
    private int isdefault;
    private String vcisn;
    private String pairingpwd;

    public String getBluetoothadd() {
        return bluetoothadd;
    }

    public int getIsdefault() {
        return isdefault;
    }

    public String getVcisn() {
        return vcisn;
    }

    public String getPairingpwd() {
        return pairingpwd;
    }
}
