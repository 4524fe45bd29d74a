package com.jallalor.cly.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.jallalor.ui.wheelpicker.picker.DateLastPicker;
import com.jallalor.ui.wheelpicker.picker.DateLastPicker2;

/**
 * Dialogs shared by the cly screens.
 */
public class DialogUtils {
    /** Picks a day up to today, opening on date; mode 0 (the one used) picks year, month and day. */
    public static void showDateLastPickerTime(Activity activity, String date, int mode, DateLastPicker.OnDatePickerBack back) {
        new DateLastPicker(activity, date, back).show();
    }

    /** Picks a range of days up to today, opening on the given range; mode as above. */
    public static void showDateLastPickerTime2(Activity activity, String startDate, String endDate, int mode,
                                               DateLastPicker2.OnDatePickerBack back) {
        new DateLastPicker2(activity, startDate, endDate, back).show();
    }

    /** A reminder with one button that closes it. */
    public static AlertDialog showReminderDialog(Context context, String message) {
        return new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("确定", null)
                .show();
    }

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
