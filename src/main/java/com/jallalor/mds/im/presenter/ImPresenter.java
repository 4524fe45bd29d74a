/*
 * Bridge from a screen to the V2TIMManager singleton: each method starts one SDK call and turns
 * its callback into the matching ImView method. SDK error codes and descriptions are dropped.
 * initIMSDK registers the connection listener and is expected to run before IMLogin. Results
 * arrive later, from the SDK callbacks.
 */
package com.jallalor.mds.im.presenter;

import android.content.Context;

import com.jallalor.mds.im.IView.ImView;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.Collections;
import java.util.List;

/**
 * The IM account: connect, log in, read and set profiles; the results go to the ImView.
 */
public class ImPresenter {
    private final ImView view;

    public ImPresenter(ImView view) {
        this.view = view;
    }

    public void initIMSDK(Context context) {
        V2TIMManager.getInstance().initSDK(context, new V2TIMSDKListener() {
            @Override
            public void onConnecting() {
                view.onConnecting();
            }

            @Override
            public void onConnectSuccess() {
                view.onConnectSuccess();
            }

            @Override
            public void onConnectFailed(int code, String error) {
                view.onConnectFailed();
            }
        });
    }

    public void IMLogin(final String userId, String sign) {
        // userId is captured so that loginSuccess can report which account logged in.
        V2TIMManager.getInstance().login(userId, sign, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                view.loginSuccess(userId);
            }

            @Override
            public void onError(int code, String desc) {
                view.loginError();
            }
        });
    }

    /**
     * The SDK does not use isMyself; it is passed back so the view can tell its own profile from a
     * friend's.
     */
    public void getFriendsInfo(String userId, final boolean isMyself) {
        V2TIMManager.getInstance().getUsersInfo(Collections.singletonList(userId), new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> infos) {
                // Only the first profile is reported, and the request list holds just userId.
                view.getUsersInfoSuccess(infos.get(0), isMyself);
            }

            @Override
            public void onError(int code, String desc) {
                view.getUsersInfoError();
            }
        });
    }

    /**
     * Neither outcome reaches the view, so the screen is not told whether the profile was saved.
     */
    public void setSelfInfo(V2TIMUserFullInfo info) {
        V2TIMManager.getInstance().setSelfInfo(info, new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }
}
