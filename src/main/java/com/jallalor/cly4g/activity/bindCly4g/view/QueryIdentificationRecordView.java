package com.jallalor.cly4g.activity.bindCly4g.view;

import com.jallalor.cly4g.bean.BindingDetected;
import com.jallalor.core.base.view.BaseView;

/**
 * Receives the identification record, or an error text, from QueryIdentificationRecordPresenter.
 */
public interface QueryIdentificationRecordView extends BaseView {
    void queryIdentificationRecordSuccess(BindingDetected detected);

    void queryIdentificationRecordErrors(String msg);
}
