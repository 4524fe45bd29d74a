package com.jallalor.mds.sdk.okhttp.utils;

/** The SDK's name for the app's JSON helper (toJsonStr, fromJson). */
public class GsonUtils extends com.jallalor.common.utils.GsonUtils {
}
