package com.jallalor.jpush.util;

import android.content.Context;

import java.util.Collections;

import cn.jpush.android.api.JPushInterface;

/**
 * The push registration: the user as alias, the device's serial number as tag.
 */
public class JPushUtils {
    private static int sequence;

    public static void initMessageTagAndAlias(Context context, String user, String sn) {
        JPushInterface.setAlias(context, ++sequence, user);
        JPushInterface.setTags(context, ++sequence, Collections.singleton(sn));
    }

    public static void clearMessageTagAndAlias(Context context) {
        JPushInterface.deleteAlias(context, ++sequence);
        JPushInterface.cleanTags(context, ++sequence);
    }
}
