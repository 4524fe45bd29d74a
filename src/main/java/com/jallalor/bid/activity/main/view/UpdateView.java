package com.jallalor.bid.activity.main.view;

import com.jallalor.cly.sdk.bean.MainCareMiles;
import com.jallalor.cly.sdk.bean.main.CheckUpdateResponse;
import com.jallalor.core.base.view.BaseView;

/**
 * A screen that checks for a new version of the app.
 */
public interface UpdateView extends BaseView {
    void requestMainTainCare();

    void requestAppUpdate();

    void requestMainTainCareResult(boolean success, String msg, MainCareMiles data);

    void requestAppUpdateResult(boolean success, String msg, CheckUpdateResponse data);
}
