package com.jallalor.cly.sdk.bean.set;

/**
 * What a dialog hands to its confirm callback.
 */
public class CallBackDataBean {
    private String grade;
    private String customPrice;

    public CallBackDataBean() {
    }

    /** The oil settings dialog's choice: a grade and its price. */
    public CallBackDataBean(String grade, String customPrice) {
        this.grade = grade;
        this.customPrice = customPrice;
    }

    public String getGrade() {
        return grade;
    }

    public String getCustomPrice() {
        return customPrice;
    }
}
