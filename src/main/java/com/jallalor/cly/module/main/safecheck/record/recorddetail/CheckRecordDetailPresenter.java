package com.jallalor.cly.module.main.safecheck.record.recorddetail;

import com.jallalor.cly.model.IModel;
import com.jallalor.core.mvp.base.AbsPresenter;

/**
 * The report detail's presenter: the screen shows the record it is given and asks it nothing.
 */
public class CheckRecordDetailPresenter extends AbsPresenter<ICheckRecordDetailContract.IView, IModel>
        implements ICheckRecordDetailContract.IPresenter {

    public CheckRecordDetailPresenter(IModel iModel) {
        super(iModel);
    }
}
