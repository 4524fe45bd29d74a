/*
 * Holds the platform's reply for one material: result and message plus one DataBean, whose public
 * fields the list replies reuse as their element type.
 */
package com.jallalor.mds.sdk.vedu.materialmanagement.bean;

/** One teaching material with its details. */
public class SourceMaterialBean {
    private String result;
    private String message;
    private DataBean data;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Fields are public with no getters; type stays a plain int.
     */
    public static class DataBean {
        public String id;
        public String name;
        public int type;
        public String url;
        public String classId;
        public String description;
    }
}
