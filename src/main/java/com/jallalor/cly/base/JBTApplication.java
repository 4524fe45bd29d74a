package com.jallalor.cly.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.jallalor.bid.utils.SharedFileUtils;
import com.jallalor.core.base.AppActivityManager;
import com.jallalor.mds.sdk.common.WorkPath;
import com.jallalor.mds.sdk.datatransfer.DataTransferService;
import com.jallalor.mds.sdk.vin.network.interceptor.TokenInterceptor;

import org.xutils.x;

import cn.jpush.android.api.JPushInterface;
import okhttp3.OkHttpClient;
import rxhttp.wrapper.param.RxHttp;

/**
 * The application: it keeps the activities alive in AppActivityManager and starts the SDKs once
 * the user has accepted the agreement.
 */
public class JBTApplication extends Application {
    private static JBTApplication instance;
    private DataTransferService dataTransferService;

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
        // The SDK's platform calls on RxHttp carry the device's token, as its other calls do.
        RxHttp.init(new OkHttpClient.Builder().addInterceptor(new TokenInterceptor()).build());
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
        if (SharedFileUtils.getInstance(this).getAgreeUserAndPolicy()) {
            delayInitSdk();
        }
    }

    /**
     * The SDKs that collect data start only after the agreement was accepted.
     */
    public void delayInitSdk() {
        JPushInterface.init(this);
        WorkPath.initAppPath(this, new com.jallalor.mds.sdk.common.utils.SharedFileUtils(this), "IMS_BID", "IMS_BID", "IMS_BID");
    }

    /** The bound service that moves the VCI's bytes (null until bound). */
    public DataTransferService getDataTransferService() {
        return dataTransferService;
    }

    public void setDataTransferService(DataTransferService service) {
        dataTransferService = service;
    }
}
