package com.jallalor.mds.sdk.scan.bean;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.vin.bean.AttachmentBean;
import com.jallalor.mds.sdk.vin.bean.MatchVin.MatchPathInfo;

import java.util.List;

/**
 * A path of the path library: one system of a vehicle model (its group), the diagnosis program
 * that reaches it (diagnose type, function type, action path) and the conditions (attachments)
 * that tell the model apart; then its state in a scan (1 activating, 2 read, 3 failed).
 */
public class ActivateFunctionPath {
    private String id;
    private String country;
    private String brand;
    private String groupNum;
    private String modelNum;
    private String modelName;
    private String caption;
    private String actionPath;
    private String diagnoseType;
    private String functionType;
    private String maskCode;
    private String reserveValue;
    private String scope;
    private String engCapacity;
    private String engType;
    private String attachment;
    private List<String> secureIdList;
    private transient MatchPathInfo matchPathInfo;
    private int state;
    private List<DtcInfo> dtcInfoList;
    private String digest;

    public String getCountry() {
        return country;
    }

    public String getBrand() {
        return brand;
    }

    public String getGroupNum() {
        return groupNum;
    }

    public String getModelNum() {
        return modelNum;
    }

    public void setModelNum(String modelNum) {
        this.modelNum = modelNum;
    }

    public String getModelName() {
        return modelName;
    }

    public String getCaption() {
        return caption;
    }

    public String getActionPath() {
        return actionPath;
    }

    public String getDiagnoseType() {
        return diagnoseType;
    }

    public String getFunctionType() {
        return functionType;
    }

    public String getMaskCode() {
        return maskCode;
    }

    public String getReserveValue() {
        return reserveValue;
    }

    public String getScope() {
        return scope;
    }

    public String getEngCapacity() {
        return engCapacity;
    }

    public String getEngType() {
        return engType;
    }

    /** The attachments as JSON (a list of AttachmentBean). */
    public String getAttachment() {
        return attachment;
    }

    /** The attachments, or null when the path has none. */
    public List<AttachmentBean> getAttachments() {
        if (TextUtils.isEmpty(attachment)) {
            return null;
        }
        return GsonUtils.fromJson(attachment, new TypeToken<List<AttachmentBean>>() {
        }.getType());
    }

    public List<String> getSecureIdList() {
        return secureIdList;
    }

    public MatchPathInfo getMatchPathInfo() {
        return matchPathInfo;
    }

    public void setMatchPathInfo(MatchPathInfo matchPathInfo) {
        this.matchPathInfo = matchPathInfo;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setDtcInfoList(List<DtcInfo> dtcInfoList) {
        this.dtcInfoList = dtcInfoList;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }
}
