/*
 * Receives WebServiceLoginPresenter's decoded login reply, possibly null, or the request's
 * exception.
 */
package com.jallalor.mds.sdk.obdproject.webservice.view;

import com.jallalor.mds.sdk.base.IBaseView;

public interface IWebServiceLoginView extends IBaseView {

    void webServiceLoginSuccess(String json);

    void webServiceLoginFailed(Exception e);
}
