// Stand-in for the Umeng push SDK's message (see PushAgent): its custom text.
package com.umeng.message.entity;

public class UMessage {
    public String custom;

    public UMessage(String custom) {
        this.custom = custom;
    }
}
