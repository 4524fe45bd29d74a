/*
 * Carries the vehicle list as data, read through one getter with no setter.
 */
package com.jallalor.cly.sdk.bean.carinfo;

import com.jallalor.cly.sdk.bean.BaseBean;
import java.util.List;

/**
 * The user's vehicles.
 */
public class VehicleListResponse extends BaseBean {
    private List<VehicleListBean> data;

    public List<VehicleListBean> getData() {
        return data;
    }
}
