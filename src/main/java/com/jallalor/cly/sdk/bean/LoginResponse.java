/*
 * Nests the sign-in payload in a DataBean that holds the token and guid as strings, the profile as
 * a LoginInfo and the IM account as an ImUserSignBean; every member is a getter, so the reply is
 * read-only here.
 */
package com.jallalor.cly.sdk.bean;

import com.jallalor.cly.sdk.bean.message.ImUserSignBean;

/**
 * The sign-in's reply: the session token, the user's guid, profile and IM account.
 */
public class LoginResponse extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;
        private String guid;
        private LoginInfo userInfo;
        private ImUserSignBean imSign;

        public String getToken() {
            return token;
        }

        public String getGuid() {
            return guid;
        }

        public LoginInfo getUserInfo() {
            return userInfo;
        }

        public ImUserSignBean getImSign() {
            return imSign;
        }
    }
}
