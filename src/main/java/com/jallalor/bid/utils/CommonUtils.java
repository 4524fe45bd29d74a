package com.jallalor.bid.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

/**
 * Helpers shared by the bid screens.
 */
public class CommonUtils {

    /**
     * Compares two versions such as "1.2.10" part by part as numbers: > 0 when the first is newer,
     * 0 when they are the same, < 0 when it is older. A missing part counts as 0.
     */
    public static int compareVersion(String version1, String version2) {
        String[] parts1 = version1.trim().split("\\.");
        String[] parts2 = version2.trim().split("\\.");
        for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
            int part1 = i < parts1.length ? Integer.parseInt(parts1[i]) : 0;
            int part2 = i < parts2.length ? Integer.parseInt(parts2[i]) : 0;
            if (part1 != part2) {
                return part1 > part2 ? 1 : -1;
            }
        }
        return 0;
    }

    /** Shows a price as "¥" + price with its decimals smaller. */
    public static void getTextDifferentString(Context context, TextView textView, String price) {
        SpannableString text = new SpannableString("¥" + price);
        int point = text.toString().indexOf('.');
        if (point > 0) {
            text.setSpan(new RelativeSizeSpan(0.7f), point, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(text);
    }

    public static int dip2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
