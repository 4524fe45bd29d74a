/*
 * A marker contract: the record-detail view and presenter add nothing to the base interfaces.
 */
package com.jallalor.cly.module.main.safecheck.record.recorddetail;

import com.jallalor.core.mvp.base.IBasePresenter;
import com.jallalor.core.mvp.base.IBaseView;

public interface ICheckRecordDetailContract {

    interface IView extends IBaseView {
    }

    interface IPresenter extends IBasePresenter {
    }
}
