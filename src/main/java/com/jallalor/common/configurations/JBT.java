/*
 * Gives the application context held by JBTApplication to code that has no Context of its own.
 */
package com.jallalor.common.configurations;

import android.content.Context;

import com.jallalor.cly.base.JBTApplication;

/**
 * The app's global configuration holder.
 */
public class JBT {
    public static Context getApplicationContext() {
        return JBTApplication.getAppContext();
    }
}
