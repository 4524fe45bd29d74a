package com.jallalor.bid.utils;

import android.content.Context;

/**
 * Small UI helpers.
 */
public class CommonUtils {
    public static int dip2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
