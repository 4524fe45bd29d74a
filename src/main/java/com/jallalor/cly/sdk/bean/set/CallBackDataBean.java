package com.jallalor.cly.sdk.bean.set;

/**
 * What a dialog hands to its confirm callback.
 */
public class CallBackDataBean {
}
