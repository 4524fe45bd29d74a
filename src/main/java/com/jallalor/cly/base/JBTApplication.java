package com.jallalor.cly.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.jallalor.core.base.AppActivityManager;

import org.xutils.x;

import cn.jpush.android.api.JPushInterface;

/**
 * The application: it keeps the activities alive in AppActivityManager and starts the SDKs once
 * the user has accepted the agreement.
 */
public class JBTApplication extends Application {
    private static JBTApplication instance;

    public static JBTApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.Ext.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                AppActivityManager.getInstance().addActivity(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                AppActivityManager.getInstance().removeActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * The SDKs that collect data start only after the agreement was accepted.
     */
    public void delayInitSdk() {
        JPushInterface.init(this);
    }
}
