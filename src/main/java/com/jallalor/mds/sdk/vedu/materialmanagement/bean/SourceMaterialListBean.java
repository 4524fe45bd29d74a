/*
 * Holds a platform reply with result and message plus a list of SourceMaterialBean.DataBean
 * entries, the same element type as MaterialListBean.
 */
package com.jallalor.mds.sdk.vedu.materialmanagement.bean;

import java.util.List;

/** The materials found by type or key. */
public class SourceMaterialListBean {
    private String result;
    private String message;
    private List<SourceMaterialBean.DataBean> data;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public List<SourceMaterialBean.DataBean> getData() {
        return data;
    }
}
