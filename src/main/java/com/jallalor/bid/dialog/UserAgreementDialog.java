/*
 * Shows the agreement dialog, at most one at a time through a static field. Both buttons share one
 * listener, which has to tell them apart by view id.
 */
package com.jallalor.bid.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.jallalor.bid.activity.R;

/**
 * The user agreement and privacy policy, to accept (tvAgreeMentOk) or decline (tvAgreeMentNo)
 * before the app starts.
 */
public class UserAgreementDialog {
    private static Dialog dialog;

    public static void showDialog(Context context, Activity activity, View.OnClickListener listener) {
        dismissDialog();
        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_user_agreement);
        // Back and outside taps cannot close it, so the user must press one of the two buttons.
        dialog.setCancelable(false);
        dialog.findViewById(R.id.tvAgreeMentOk).setOnClickListener(listener);
        // The same listener serves both buttons; the view it receives says which one was pressed.
        dialog.findViewById(R.id.tvAgreeMentNo).setOnClickListener(listener);
        dialog.show();
    }

    public static void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
