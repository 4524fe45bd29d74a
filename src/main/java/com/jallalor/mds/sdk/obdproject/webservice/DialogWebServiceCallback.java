package com.jallalor.mds.sdk.obdproject.webservice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import org.ksoap2.serialization.SoapObject;

/**
 * A web-service call's outcome; while the call runs it shows a progress dialog with the message
 * (none when the message is null or the context is not a screen).
 */
public class DialogWebServiceCallback {
    private ProgressDialog mDialog;

    public DialogWebServiceCallback(Context context, String message) {
        if (message != null && context instanceof Activity && !((Activity) context).isFinishing()) {
            mDialog = ProgressDialog.show(context, null, message, true, false);
        }
    }

    public void onSuccess(SoapObject result) {
        dismiss();
    }

    public void onError(Exception e) {
        dismiss();
    }

    private void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
