/*
 * Holds the message list directly on the response rather than under a data field. Each
 * MessagesBean is read through getters, and readMessage alone has a setter, so marking a message
 * read is the one change callers can make.
 */
package com.jallalor.cly.sdk.bean.message;

import com.google.gson.annotations.SerializedName;
import com.jallalor.cly.sdk.bean.BaseBean;

import java.util.List;

/**
 * The user's messages.
 */
public class GetClyUserMessageResponse extends BaseBean {
    private List<MessagesBean> messages;

    public List<MessagesBean> getMessages() {
        return messages;
    }

    public static class MessagesBean {
        private String id;
        private boolean readMessage;
        private String image;
        /**
         * Gson reads the JSON key message into messageX, so the field can be renamed freely, but
         * changing the annotation value stops the text from being parsed.
         */
        @SerializedName("message")
        private String messageX;
        /** Milliseconds since the epoch. */
        private long createTime;
        private String additional;

        public String getId() {
            return id;
        }

        public boolean isReadMessage() {
            return readMessage;
        }

        public void setReadMessage(boolean readMessage) {
            this.readMessage = readMessage;
        }

        public String getImage() {
            return image;
        }

        public String getMessageX() {
            return messageX;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getAdditional() {
            return additional;
        }
    }
}
