// Stand-in for the Tencent IM SDK (not served by any registry): an in-process IM service that keeps
// the login state, user profiles and the conversations that a caller or a test puts there.
package com.tencent.imsdk.v2;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGINING = 2;
    public static final int V2TIM_STATUS_LOGOUT = 3;

    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private int loginStatus = V2TIM_STATUS_LOGOUT;
    private String loginUser;
    private final Map<String, V2TIMUserFullInfo> users = new HashMap<>();
    private final List<V2TIMConversation> conversations = new ArrayList<>();

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public boolean initSDK(Context context, V2TIMSDKListener listener) {
        if (listener != null) {
            listener.onConnecting();
            listener.onConnectSuccess();
        }
        return true;
    }

    /**
     * Unlike the Tencent IM SDK, which checks the login with its server and answers later, this
     * stub only checks that userID and userSig are not empty, and then calls the callback at once
     * on the calling thread.
     */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (userID == null || userID.isEmpty() || userSig == null || userSig.isEmpty()) {
            callback.onError(6017, "invalid userID or userSig");
            return;
        }
        loginUser = userID;
        loginStatus = V2TIM_STATUS_LOGINED;
        callback.onSuccess();
    }

    public void logout(V2TIMCallback callback) {
        loginUser = null;
        loginStatus = V2TIM_STATUS_LOGOUT;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    public String getLoginUser() {
        return loginUser;
    }

    /**
     * This stub looks profiles up only in its local map and does not ask a server, unlike the
     * Tencent IM SDK. An id it does not know gets a profile that holds only that id, and the
     * callback runs at once.
     */
    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        List<V2TIMUserFullInfo> result = new ArrayList<>();
        for (String id : userIDList) {
            V2TIMUserFullInfo info = users.get(id);
            if (info == null) {
                info = new V2TIMUserFullInfo();
                info.setUserID(id);
            }
            result.add(info);
        }
        callback.onSuccess(result);
    }

    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        if (loginStatus != V2TIM_STATUS_LOGINED) {
            callback.onError(6014, "not logged in");
            return;
        }
        info.setUserID(loginUser);
        users.put(loginUser, info);
        callback.onSuccess();
    }

    public void addConversation(V2TIMConversation conversation) {
        conversations.add(conversation);
    }

    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        if (loginStatus != V2TIM_STATUS_LOGINED) {
            callback.onError(6014, "not logged in");
            return;
        }
        int from = (int) Math.min(nextSeq, conversations.size());
        int to = Math.min(from + count, conversations.size());
        callback.onSuccess(new V2TIMConversationResult(new ArrayList<>(conversations.subList(from, to)), to,
                to >= conversations.size()));
    }
}
