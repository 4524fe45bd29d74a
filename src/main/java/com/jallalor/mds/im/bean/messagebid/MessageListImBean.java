/*
 * Wrapper that reads the fields the message list shows from one V2TIMConversation. Each getter
 * reads the conversation again, so values follow its current state.
 */
package com.jallalor.mds.im.bean.messagebid;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMMessage;

/**
 * One IM conversation as the message list shows it.
 */
public class MessageListImBean {
    private final V2TIMConversation conversation;

    public MessageListImBean(V2TIMConversation conversation) {
        this.conversation = conversation;
    }

    public V2TIMConversation getV2TIMConversation() {
        return conversation;
    }

    public String getHeadImage() {
        return conversation.getFaceUrl();
    }

    public String getUserName() {
        return conversation.getShowName();
    }

    public int getUnReadCount() {
        return conversation.getUnreadCount();
    }

    public String getMessageLast() {
        V2TIMMessage last = conversation.getLastMessage();
        // A conversation with no last message shows an empty string.
        return last == null ? "" : last.getText();
    }

    public boolean isSendSuccess() {
        V2TIMMessage last = conversation.getLastMessage();
        // A conversation with no last message counts as sent. Only the send-failed status gives
        // false.
        return last == null || last.getStatus() != V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
    }
}
