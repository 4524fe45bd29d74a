/*
 * A model for the identification screen that passes the lifecycle event subject to BaseModel and
 * adds nothing of its own.
 */
package com.jallalor.cly4g.activity.IdentifyCar;

import com.jallalor.core.base.ActivityLifeCycleEvent;
import com.jallalor.core.base.model.BaseModel;

import io.reactivex.subjects.PublishSubject;

public class Cly4gIdentifyCarModule extends BaseModel {
    public Cly4gIdentifyCarModule(PublishSubject<ActivityLifeCycleEvent> lifeCycleEventPublishSubject) {
        super(lifeCycleEventPublishSubject);
    }
}
