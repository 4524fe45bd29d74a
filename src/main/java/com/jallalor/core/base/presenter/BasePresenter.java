package com.jallalor.core.base.presenter;

import com.jallalor.core.base.ActivityLifeCycleEvent;
import com.jallalor.core.base.model.BaseModel;
import com.jallalor.core.base.view.BaseView;

import io.reactivex.subjects.PublishSubject;

/**
 * A presenter holds its view (null once detached) and the model it creates for the screen's
 * lifecycle.
 */
public abstract class BasePresenter<V extends BaseView, M extends BaseModel> {
    protected V mView;
    protected M mModel;

    public BasePresenter(V view, PublishSubject<ActivityLifeCycleEvent> lifecycleSubject) {
        this.mView = view;
        this.mModel = createModel(lifecycleSubject);
    }

    public abstract M createModel(PublishSubject<ActivityLifeCycleEvent> lifecycleSubject);

    public void detachView() {
        mView = null;
    }
}
