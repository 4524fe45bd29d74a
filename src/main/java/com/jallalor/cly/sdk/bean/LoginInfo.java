/*
 * Three profile strings exposed through getters only; nothing in this class assigns them, so
 * callers read but never change them.
 */
package com.jallalor.cly.sdk.bean;

/**
 * The signed-in user's profile as stored locally.
 */
public class LoginInfo {
    private String userName;
    private String nickname;
    private String avatars;

    public String getUserName() {
        return userName;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatars() {
        return avatars;
    }
}
