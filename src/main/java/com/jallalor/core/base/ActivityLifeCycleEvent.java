package com.jallalor.core.base;

/**
 * Lifecycle events that a screen publishes, so that requests stop when it is destroyed.
 */
public enum ActivityLifeCycleEvent {
    CREATE, START, RESUME, PAUSE, STOP, DESTROY
}
