package com.jallalor.mds.sdk.vedu.materialmanagement.bean;

import java.util.List;

/** The ids and names of one kind (classes, courses, …) that the platform found. */
public class IdNameListBean {
    private String result;
    private String message;
    private List<DataBean> data;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        public String id;
        public String name;
    }
}
