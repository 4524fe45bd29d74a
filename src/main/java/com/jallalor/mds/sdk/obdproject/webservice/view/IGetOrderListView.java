/*
 * Receives an order-list request's result text on success, or its exception on failure.
 */
package com.jallalor.mds.sdk.obdproject.webservice.view;

import com.jallalor.mds.sdk.base.IBaseView;

public interface IGetOrderListView extends IBaseView {
    void getOrderListSuccess(String json);
    void getOrderListFailed(Exception e);
}
