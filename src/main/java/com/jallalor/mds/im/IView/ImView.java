/*
 * Callbacks through which ImPresenter reports IM SDK connection, login and profile results to a
 * screen. Each error or fail method is the failure counterpart of the success method before it and
 * carries no error detail.
 */
package com.jallalor.mds.im.IView;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;

import java.util.List;

public interface ImView {
    void loginSuccess(String userId);

    void onConnecting();

    void onConnectSuccess();

    void onConnectFailed();

    void loginError();

    /**
     * isMyself echoes the flag given to getFriendsInfo.
     */
    void getUsersInfoSuccess(V2TIMUserFullInfo userInfo, boolean isMyself);

    void getUsersInfoError();

    void getV2TIMConversationResult(V2TIMConversationResult v2TIMConversationResult);

    void getV2TIMConversationResultFail();

    void onConversationChanged(List<? extends V2TIMConversation> v2TIMConversationList);

    void onNewConversation(List<? extends V2TIMConversation> v2TIMConversationList);
}
