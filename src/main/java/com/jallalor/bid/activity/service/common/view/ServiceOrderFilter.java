package com.jallalor.bid.activity.service.common.view;

/**
 * A service kind that the orders can be filtered by.
 */
public class ServiceOrderFilter {
    private String serviceModuleDesc;

    public String getServiceModuleDesc() {
        return serviceModuleDesc;
    }
}
