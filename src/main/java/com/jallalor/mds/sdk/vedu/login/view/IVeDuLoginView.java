/*
 * Contract the login presenter relies on: it reads the four form inputs through the getters and
 * reports the outcome through the two callbacks.
 */
package com.jallalor.mds.sdk.vedu.login.view;

import com.jallalor.mds.sdk.base.IBaseView;
import com.jallalor.mds.sdk.base.IHttpRequestProgress;

public interface IVeDuLoginView extends IBaseView, IHttpRequestProgress {

    String getPrincipal();

    String getCredentials();

    String getUserType();

    String getSchool();

    void loginSuccess(String result);

    void loginFailure(String result);
}
