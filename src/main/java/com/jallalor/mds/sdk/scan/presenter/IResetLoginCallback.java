/*
 * Callback telling whether a login succeeded or failed.
 */
package com.jallalor.mds.sdk.scan.presenter;

public interface IResetLoginCallback {
    void loginSuccess();

    void loginFailure();
}
