package com.jallalor.cly.sdk.bean.service;

import com.jallalor.cly.sdk.bean.BaseBean;

import java.util.List;

/**
 * The gold shops that do the free check.
 */
public class GoldShopsModelParent extends BaseBean {
    private List<GoldShopsModel> data;

    public List<GoldShopsModel> getData() {
        return data;
    }
}
