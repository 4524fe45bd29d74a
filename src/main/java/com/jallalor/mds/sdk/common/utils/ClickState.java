package com.jallalor.mds.sdk.common.utils;

import android.os.SystemClock;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Drops repeated taps: a tap on a view is taken (1) unless the last taken tap on it was less than
 * the window ago (0).
 */
public class ClickState {
    private static final Map<View, Long> LAST_TAKEN = new WeakHashMap<>();

    public static int clickState(View view, int windowMs) {
        long now = SystemClock.elapsedRealtime();
        Long last = LAST_TAKEN.get(view);
        if (last != null && now - last < windowMs) {
            return 0;
        }
        LAST_TAKEN.put(view, now);
        return 1;
    }
}
