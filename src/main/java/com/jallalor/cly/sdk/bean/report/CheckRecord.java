/*
 * Holds the report's fields as received and derives counts from the fault-system lists:
 * getFaultSystemsCount counts systems, while getDtcCount and getDtcCountOrder sum fault codes
 * across systems through the shared dtcCount.
 */
package com.jallalor.cly.sdk.bean.report;

import com.jallalor.cly.sdk.bean.BaseBean;
import com.jallalor.cly.sdk.bean.FaultcodeTranslation;
import com.jallalor.cly.sdk.bean.SystemBean;

import java.util.List;

/**
 * A check report of a device: its score, its fault and normal systems (also as ordered for a
 * repair order), and the uuid the server keeps it under.
 */
public class CheckRecord extends BaseBean {
    private String ID;
    private String SN;
    private String TIME;
    private int SCORE;
    private boolean customCheck;
    private String uuid;
    private List<SystemBean> FAULTSYSTEMS;
    private List<SystemBean> NORMALSYSTEMS;
    private List<SystemBean> FAULTSYSTEMS_ORDER;
    private List<SystemBean> NORMALSYSTEMS_ORDER;

    public String getID() {
        return ID;
    }

    public String getSN() {
        return SN;
    }

    public String getTIME() {
        return TIME;
    }

    public int getSCORE() {
        return SCORE;
    }

    public boolean isCustomCheck() {
        return customCheck;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * The only setter in the class, so uuid is the one value that can be assigned after the record
     * is built.
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public List<SystemBean> getFaultSystems() {
        return FAULTSYSTEMS;
    }

    public List<SystemBean> getNormalSystems() {
        return NORMALSYSTEMS;
    }

    public List<SystemBean> getFaultSystemsOrder() {
        return FAULTSYSTEMS_ORDER;
    }

    public List<SystemBean> getNormalSystemsOrder() {
        return NORMALSYSTEMS_ORDER;
    }

    /**
     * A null list counts as 0 instead of throwing.
     */
    public int getFaultSystemsCount() {
        return FAULTSYSTEMS == null ? 0 : FAULTSYSTEMS.size();
    }

    /**
     * Counts codes of the fault systems only; normal systems are never counted.
     */
    public int getDtcCount() {
        return dtcCount(FAULTSYSTEMS);
    }

    public int getDtcCountOrder() {
        return dtcCount(FAULTSYSTEMS_ORDER);
    }

    /**
     * Sums each system's code-list size, treating a null systems list or a null code list as 0;
     * e.g. systems holding 2, null and 3 codes give 5. Elements of the list must not be null.
     */
    private static int dtcCount(List<SystemBean> systems) {
        int count = 0;
        if (systems != null) {
            for (SystemBean system : systems) {
                List<FaultcodeTranslation> codes = system.getFaultcodeTranslations();
                count += codes == null ? 0 : codes.size();
            }
        }
        return count;
    }
}
