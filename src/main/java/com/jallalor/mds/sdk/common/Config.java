package com.jallalor.mds.sdk.common;

/**
 * The SDK's settings.
 */
public class Config {
    /** Whether the systems a car was scanned by are kept to be read again directly. */
    public static boolean localReadThroughEnable = false;
    /** Whether reading a car again directly is offered (systems that failed are then listed too). */
    public static boolean readThroughEnable = false;
}
