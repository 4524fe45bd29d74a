package com.jallalor.bid.utils;

/**
 * App-wide settings and state.
 */
public class Config {
    /** When a throttled tap was last taken (System.currentTimeMillis). */
    public static long LastClick;
}
