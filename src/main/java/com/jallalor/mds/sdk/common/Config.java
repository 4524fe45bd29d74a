package com.jallalor.mds.sdk.common;

/**
 * The diagnosis SDK's servers and settings.
 */
public class Config {
    /** The diagnosis platform: every call is a GET of this address naming its "method". */
    public static final String PLATFORM_URL = "http://platform.example/router/rest";
    /** The client server: the diagnosis resources' downloads. */
    public static final String CLIENT_SERVER_URL_New = "http://client.example/mds/";
    /** Whether the systems a car was scanned by are kept to be read again directly. */
    public static boolean localReadThroughEnable = false;
    /** Whether reading a car again directly is offered (systems that failed are then listed too). */
    public static boolean readThroughEnable = false;
}
