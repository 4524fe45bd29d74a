package com.jallalor.bid.utils.ui;

import com.jallalor.bid.utils.SharedFileUtils;
import com.jallalor.common.utils.TextUtils;

public class LoginUtil {
    /** Signed in while a session token is saved. */
    public static boolean isLoginSuccess() {
        return !TextUtils.isEmpty(SharedFileUtils.getToken());
    }
}
