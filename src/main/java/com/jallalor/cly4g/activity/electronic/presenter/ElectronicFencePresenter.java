/*
 * Connects an ElectronicFenceView to an ElectronicFenceModule through BasePresenter, sharing the
 * activity's lifecycle subject with the model it creates.
 */
package com.jallalor.cly4g.activity.electronic.presenter;

import com.jallalor.cly4g.activity.electronic.module.ElectronicFenceModule;
import com.jallalor.cly4g.activity.electronic.view.ElectronicFenceView;
import com.jallalor.core.base.ActivityLifeCycleEvent;
import com.jallalor.core.base.presenter.BasePresenter;

import io.reactivex.subjects.PublishSubject;

public class ElectronicFencePresenter extends BasePresenter<ElectronicFenceView, ElectronicFenceModule> {
    /**
     * Holds the runtime class name, so any subclass logs under its own name.
     */
    protected String TAG = this.getClass().getName();

    public ElectronicFencePresenter(ElectronicFenceView v, PublishSubject<ActivityLifeCycleEvent> lifecycleSubject) {
        super(v, lifecycleSubject);
    }

    @Override
    public ElectronicFenceModule createModel(PublishSubject<ActivityLifeCycleEvent> lifecycleSubject) {
        return new ElectronicFenceModule(lifecycleSubject);
    }


}
