package com.jallalor.cly.sdk.bean.cly;

/**
 * A warning the device raised for the car.
 */
public class ClyWarningBean {
    private String title;
    private String content;
    private String createTime;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }
}
