/*
 * Presenter that pairs an ElectronicFenceRecordView with an ElectronicFenceRecordModule; both are
 * built on the same activity lifecycle subject.
 */
package com.jallalor.cly4g.activity.electronic.presenter;

import com.jallalor.cly4g.activity.electronic.module.ElectronicFenceRecordModule;
import com.jallalor.cly4g.activity.electronic.view.ElectronicFenceRecordView;
import com.jallalor.core.base.ActivityLifeCycleEvent;
import com.jallalor.core.base.presenter.BasePresenter;

import io.reactivex.subjects.PublishSubject;

public class ElectronicFenceRecordPresenter extends BasePresenter<ElectronicFenceRecordView, ElectronicFenceRecordModule> {
    /**
     * Uses getClass(), so the tag is the runtime class name rather than a fixed string.
     */
    protected String TAG = this.getClass().getName();

    public ElectronicFenceRecordPresenter(ElectronicFenceRecordView v, PublishSubject<ActivityLifeCycleEvent> lifecycleSubject) {
        super(v, lifecycleSubject);
    }

    @Override
    public ElectronicFenceRecordModule createModel(PublishSubject<ActivityLifeCycleEvent> lifecycleSubject) {
        return new ElectronicFenceRecordModule(lifecycleSubject);
    }


}
