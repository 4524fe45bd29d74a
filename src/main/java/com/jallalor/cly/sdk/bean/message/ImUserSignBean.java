package com.jallalor.cly.sdk.bean.message;

/**
 * The IM account of the signed-in user and its login signature.
 */
public class ImUserSignBean {
    private String userId;
    private String sign;

    public String getUserId() {
        return userId;
    }

    public String getSign() {
        return sign;
    }
}
