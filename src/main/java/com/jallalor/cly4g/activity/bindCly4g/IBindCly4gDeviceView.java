package com.jallalor.cly4g.activity.bindCly4g;

import com.jallalor.core.base.view.BaseView;

/**
 * Callbacks through which the bind presenter reports the outcome of a bind.
 */
public interface IBindCly4gDeviceView extends BaseView {
    void bindDeviceSuccess();

    void bindDeviceFail(String msg);
}
