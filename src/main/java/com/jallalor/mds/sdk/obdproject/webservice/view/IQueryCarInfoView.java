/*
 * Receives WebServiceQueryCarInfoPresenter's decoded reply text, possibly null, or the request's
 * exception.
 */
package com.jallalor.mds.sdk.obdproject.webservice.view;

import com.jallalor.mds.sdk.base.IBaseView;

/**
 * 微服务获取车辆信息
 */
public interface IQueryCarInfoView extends IBaseView {
    void queryCarInfoSuccess(String jsonResult);
    void queryCarInfoFailed(Exception e);
}
