package com.jallalor.mds.sdk.bluetooth.pojo;

/**
 * A VCI bound to the user, as it is saved and handed to BluetoothConnect.
 */
public class BandVci {
    private String bluetoothadd;
    private int isdefault;
    private String vcisn;
    private String pairingpwd;

    public void setBluetoothadd(String bluetoothadd) {
        this.bluetoothadd = bluetoothadd;
    }

    public void setIsdefault(int isdefault) {
        this.isdefault = isdefault;
    }

    public void setVcisn(String vcisn) {
        this.vcisn = vcisn;
    }

    public void setPairingpwd(String pairingpwd) {
        this.pairingpwd = pairingpwd;
    }
}
