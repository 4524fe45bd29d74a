package com.jallalor.common.eventbus;

/**
 * An EventBus event: a tag naming what happened and its value.
 */
public class EventTag {
    private final String tag;
    private final Object val;

    private EventTag(String tag, Object val) {
        this.tag = tag;
        this.val = val;
    }

    public static EventTag build(String tag, Object val) {
        return new EventTag(tag, val);
    }

    public String getTag() {
        return tag;
    }

    public Object getVal() {
        return val;
    }
}
