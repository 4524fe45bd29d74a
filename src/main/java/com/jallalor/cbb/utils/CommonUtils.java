package com.jallalor.cbb.utils;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;

public class CommonUtils {
    /** Sizes a shown dialog to these fractions of the screen's width and height. */
    public static void setDialogHeightAndWidth(Dialog dialog, Context context, double width, double height) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        dialog.getWindow().setLayout((int) (metrics.widthPixels * width), (int) (metrics.heightPixels * height));
    }
}
