/*
 * Receives WebServiceQueryTimePresenter's decoded reply text, possibly null, or the request's
 * exception.
 */
package com.jallalor.mds.sdk.obdproject.webservice.view;

import com.jallalor.mds.sdk.base.IBaseView;

/**
 * 微服务查询时间
 */
public interface IQueryTimeView extends IBaseView {
    void queryTimeSuccess(String jsonResult);
    void queryTimeFailed(Exception e);
}
