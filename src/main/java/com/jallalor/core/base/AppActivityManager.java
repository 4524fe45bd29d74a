/*
 * Process-wide registry of live activities, held in one list by the single INSTANCE. Callers add
 * and remove activities themselves, and goTo only forwards the intent to the activity it is given.
 */
package com.jallalor.core.base;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the activities that are alive (the application registers them) and opens new ones.
 */
public class AppActivityManager {
    private static final AppActivityManager INSTANCE = new AppActivityManager();
    private final List<Activity> acts = new ArrayList<>();

    public static AppActivityManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        acts.add(activity);
    }

    public void removeActivity(Activity activity) {
        acts.remove(activity);
    }

    /**
     * Returns the list field itself, not a copy, so the caller sees later additions and removals.
     */
    public List<Activity> getActs() {
        return acts;
    }

    public void goTo(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
