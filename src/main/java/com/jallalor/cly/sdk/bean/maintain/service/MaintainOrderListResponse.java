package com.jallalor.cly.sdk.bean.maintain.service;

import com.jallalor.bid.activity.service.common.view.ServiceOrderFilter;
import com.jallalor.cly.sdk.bean.BaseBean;

import java.util.List;

/**
 * The user's orders in one state, and the service kinds they can be filtered by.
 */
public class MaintainOrderListResponse extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<ServiceOrderFilter> filters;
        private List<CarChildMaintainShops> orders;

        public List<ServiceOrderFilter> getFilters() {
            return filters;
        }

        public List<CarChildMaintainShops> getOrders() {
            return orders;
        }
    }
}
