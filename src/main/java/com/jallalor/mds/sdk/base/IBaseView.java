package com.jallalor.mds.sdk.base;

import android.app.Activity;

import com.jallalor.mds.sdk.common.utils.SharedFileUtils;

/** What a presenter asks of its screen. */
public interface IBaseView {
    Activity getActivity();

    SharedFileUtils getSharedFileUtils();

    /** The server no longer accepts the saved login. */
    void loginAgain();
}
