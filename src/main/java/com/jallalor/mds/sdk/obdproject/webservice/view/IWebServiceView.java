/*
 * Receives the undecoded text of the first reply property from WebServiceTestPresenter.
 */
package com.jallalor.mds.sdk.obdproject.webservice.view;

import com.jallalor.mds.sdk.base.IBaseView;

public interface IWebServiceView extends IBaseView {

    void WebServiceViewSuccess(String str);

}
