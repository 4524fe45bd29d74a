package com.jallalor.mds.sdk.scan.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The platform's settings for a device it registers: its serial number, default VCI, home menus, heartbeat, upgrade and config strategies (the last as JSON text) and QR codes.
 */
public class InitializeInfo {
    private String sn;
    private String vciSn;
    private String vciAddr;
    private String vciAuthCode;
    private List<DsHomeMenu> modules;
    private List<HeartBeat> heartbeatStrategies;
    private List<UpgradeTimer> upgradeStrategies;
    private String configStrategies;
    private ArrayList<QrCodeInfo> qrcodes;

    public String getSn() {
        return sn;
    }

    public String getVciSn() {
        return vciSn;
    }

    public String getVciAddr() {
        return vciAddr;
    }

    public String getVciAuthCode() {
        return vciAuthCode;
    }

    public List<DsHomeMenu> getModules() {
        return modules;
    }

    public List<HeartBeat> getHeartbeatStrategies() {
        return heartbeatStrategies;
    }

    public List<UpgradeTimer> getUpgradeStrategies() {
        return upgradeStrategies;
    }

    public String getConfigStrategies() {
        return configStrategies;
    }

    public ArrayList<QrCodeInfo> getQrcodes() {
        return qrcodes;
    }
}
