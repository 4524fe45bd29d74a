package com.jallalor.cly.sdk.bean;

import java.io.Serializable;

/**
 * A fault code and its explanation, as DtcDetailFragment shows it.
 */
public class DtcDetails implements Serializable {
    private String code;
    private String text;

    public String getCode() {
        return code;
    }

    public String getText() {
        return text;
    }
}
