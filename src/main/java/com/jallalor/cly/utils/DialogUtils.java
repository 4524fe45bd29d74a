package com.jallalor.cly.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Dialogs shared by the device screens.
 */
public class DialogUtils {
    /** A message with a negative (-2) and a positive (-1) button, both reported to the listener. */
    public static AlertDialog showPromptDialog(Context context, String message, String negative, String positive,
                                               DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton(negative, listener)
                .setPositiveButton(positive, listener)
                .show();
    }
}
