package com.jallalor.mds.sdk.active;

import com.jallalor.mds.sdk.scan.bean.ActivateFunctionPath;
import com.jallalor.mds.sdk.vin.bean.ActivatePathList;

import java.util.List;

/**
 * What a diagnosis program shows: an activated system (the path, its program's activation function
 * and where the system's functions are), or a result of a given type (14: the system was activated
 * again after it stopped answering, its first value "true" when that worked); then what was read
 * through it (a VIN, paths).
 */
public class UIShowData {
    /** The type of a result that tells whether a system was activated again. */
    public static final int TYPE_ACTIVATE_AGAIN = 14;
    private String functionPathName;
    private ActivateFunctionPath activateFunctionPath;
    private String actionPath;
    private String activePath;
    private int type;
    private List<String> vectorValue;
    private String vin;
    private ActivatePathList activatePathList;

    public UIShowData(ActivateFunctionPath path, String activePath) {
        this.activateFunctionPath = path;
        this.functionPathName = path.getFunctionType() + "ActiveType";
        this.actionPath = path.getActionPath();
        this.activePath = activePath;
    }

    public UIShowData(int type, List<String> vectorValue) {
        this.type = type;
        this.vectorValue = vectorValue;
    }

    public String getFunctionPathName() {
        return functionPathName;
    }

    public ActivateFunctionPath getActivateFunctionPath() {
        return activateFunctionPath;
    }

    public String getActionPath() {
        return actionPath;
    }

    public String getActivePath() {
        return activePath;
    }

    public int getType() {
        return type;
    }

    public List<String> getVectorValue() {
        return vectorValue;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public ActivatePathList getActivatePathList() {
        return activatePathList;
    }

    public void setActivatePathList(ActivatePathList activatePathList) {
        this.activatePathList = activatePathList;
    }
}
