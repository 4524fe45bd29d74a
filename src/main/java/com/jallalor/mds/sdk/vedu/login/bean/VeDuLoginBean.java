package com.jallalor.mds.sdk.vedu.login.bean;

/** The platform's login answer: result "10000" when signed in. */
public class VeDuLoginBean {
    private String result;
    private String message;
    private LoginDataBean data;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public LoginDataBean getData() {
        return data;
    }
}
