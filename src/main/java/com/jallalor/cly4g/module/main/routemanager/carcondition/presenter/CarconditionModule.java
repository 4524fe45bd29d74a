package com.jallalor.cly4g.module.main.routemanager.carcondition.presenter;

import com.jallalor.core.base.ActivityLifeCycleEvent;
import com.jallalor.core.base.model.BaseModel;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.Map;

import rxhttp.wrapper.param.RxHttp;

/**
 * The 4G platform's calls of the trip record: a form with the "method" of the call.
 */
public class CarconditionModule extends BaseModel {

    public CarconditionModule(PublishSubject<ActivityLifeCycleEvent> lifecycleSubject) {
        super(lifecycleSubject);
    }

    public Observable<String> post(Map<String, Object> params) {
        return RxHttp.postForm(BASE_URL + "v1").add(params).asString();
    }
}
