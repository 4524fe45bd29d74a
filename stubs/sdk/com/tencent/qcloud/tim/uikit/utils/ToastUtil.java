// Stand-in for the Tencent IM UI kit's ToastUtil (not served by any registry): a long toast on the
// application's context.
package com.tencent.qcloud.tim.uikit.utils;

import android.app.ActivityThread;
import android.widget.Toast;

public class ToastUtil {
    public static void toastLongMessage(String message) {
        Toast.makeText(ActivityThread.currentApplication(), message, Toast.LENGTH_LONG).show();
    }
}
