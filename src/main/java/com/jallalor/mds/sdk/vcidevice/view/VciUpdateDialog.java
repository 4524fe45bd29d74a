/*
 * Shows a VCI update's progress in a dialog built in code, with a message above a horizontal bar,
 * which the user cannot cancel while it runs. showProgressDialog makes and shows it. setMessage
 * and setProgress then follow each step, and showDialogMessage ends it by hiding the bar and
 * letting the user dismiss it.
 */
package com.jallalor.mds.sdk.vcidevice.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** The VCI update's progress: a message and a bar; an outcome message replaces the bar. */
public class VciUpdateDialog extends Dialog {
    private final TextView message;
    private final ProgressBar progress;

    private VciUpdateDialog(Activity activity) {
        super(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // This is 16 dp turned into pixels by the screen density, so it is 32 px at density 2.
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        message = new TextView(activity);
        progress = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        layout.addView(message);
        layout.addView(progress);
        setContentView(layout);
        setCancelable(false);
    }

    public static VciUpdateDialog showProgressDialog(Activity activity) {
        VciUpdateDialog dialog = new VciUpdateDialog(activity);
        dialog.show();
        return dialog;
    }

    public void setMessage(int resId) {
        message.setText(resId);
        progress.setVisibility(View.VISIBLE);
    }

    public void setProgress(int current, int total) {
        // The max is set first because ProgressBar clamps progress to the current max, so a higher
        // current value would otherwise be cut short.
        progress.setMax(total);
        progress.setProgress(current);
    }

    /** Shows the outcome; the user closes the dialog. */
    public void showDialogMessage(int resId) {
        message.setText(resId);
        progress.setVisibility(View.GONE);
        setCancelable(true);
    }
}
