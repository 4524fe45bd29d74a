/*
 * Receives the login QR code content, the login state with user info, or a failure.
 */
package com.jallalor.mds.sdk.scan.presenter;

public interface IDsTTZLoginCallback {
    void loginQrCode(String qrCode);

    void ttzUserInfo(boolean isLogin, String userInfo);

    void loginFailed(String msg);
}
