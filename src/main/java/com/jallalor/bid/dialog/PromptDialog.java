package com.jallalor.bid.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Prompts of the bid screens.
 */
public class PromptDialog {
    /** Tells that the free check was booked. */
    public static void showFreeCheckOrderFinish(Context context, String message) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton("确定", null).show();
    }
}
