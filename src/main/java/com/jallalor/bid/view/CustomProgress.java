/*
 * Holds at most one ProgressDialog in a static field. show always closes the previous dialog
 * before it makes a new one, and dismissDialog closes it and clears the field.
 */
package com.jallalor.bid.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The one loading dialog of the app.
 */
public class CustomProgress {
    private static ProgressDialog dialog;

    public static void show(Context context, CharSequence message, boolean cancelableOnTouchOutside, boolean cancelable,
                            DialogInterface.OnCancelListener cancelListener) {
        // A second show replaces the first dialog instead of stacking a new one on top of it.
        dismissDialog();
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
    }

    public static void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was already gone, so a later dismiss does nothing.
        dialog = null;
    }
}
