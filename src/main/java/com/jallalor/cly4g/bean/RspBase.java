package com.jallalor.cly4g.bean;

/**
 * The 4G device API's answer: result (true on success), a message and the data.
 */
public class RspBase<T> {
    public boolean result;
    public String message;
    private T data;

    public boolean isSuccess() {
        return result;
    }

    public boolean getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
