package com.jallalor.mds.sdk.okhttp.utils;

/**
 * The SDK's name for the app's Gson helpers (com.jallalor.common.utils.GsonUtils).
 */
public class GsonUtils extends com.jallalor.common.utils.GsonUtils {
}
