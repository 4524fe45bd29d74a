package com.jallalor.cly.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Device binding helpers.
 */
public class BindUtils {
    /** What can start the binding screens: an activity, or a view holder on one. */
    public interface IStartAble {
        void startActivityForResult(Intent intent, int requestCode);

        Context getContext();

        Activity getActivityF();
    }
}
