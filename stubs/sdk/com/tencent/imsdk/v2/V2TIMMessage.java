// Stand-in for the Tencent IM SDK (not served by any registry): one message.
package com.tencent.imsdk.v2;

public class V2TIMMessage {
    private final String text;
    private final long timestamp;

    public V2TIMMessage(String text, long timestamp) {
        this.text = text;
        this.timestamp = timestamp;
    }

    public String getText() {
        return text;
    }

    /** Seconds since the epoch. */
    public long getTimestamp() {
        return timestamp;
    }
}
