package com.jallalor.common.evenbus;

/**
 * An EventBus event: a tag naming what happened and its value.
 */
public class EvenTag {
    private final String tag;
    private final Object val;

    private EvenTag(String tag, Object val) {
        this.tag = tag;
        this.val = val;
    }

    public static EvenTag build(String tag, Object val) {
        return new EvenTag(tag, val);
    }

    public String getTag() {
        return tag;
    }

    public Object getVal() {
        return val;
    }
}
