package com.jallalor.mds.sdk.vedu.login.bean;

/** The signed-in user: type 20 teacher, 30 student, and the token the platform issued. */
public class LoginDataBean {
    private String userType;
    private String username;
    private String token_type;
    private String access_token;

    public String getUserType() {
        return userType;
    }

    public String getUsername() {
        return username;
    }

    public String getToken_type() {
        return token_type;
    }

    public String getAccess_token() {
        return access_token;
    }
}
