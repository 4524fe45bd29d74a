/*
 * Shows a short Toast with the given text.
 */
package com.jallalor.bid.view;

import android.content.Context;
import android.widget.Toast;

public class ToastView {
    public static void setToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
