package com.jallalor.cly.sdk.bean;

import java.io.Serializable;

/**
 * Common head of the server's replies: "0000" in result_code means success.
 */
public class BaseBean implements Serializable {
    private String result_code;
    private String message;

    public boolean isOk() {
        return "0000".equals(result_code);
    }

    public String getResult_code() {
        return result_code;
    }

    public String getMessage() {
        return message;
    }
}
