package com.jallalor.mds.sdk.common;

/**
 * The diagnosis SDK's servers.
 */
public class Config {
    /** The diagnosis platform: every call is a GET of this address naming its "method". */
    public static final String PLATFORM_URL = "http://platform.example/router/rest";
    /** The client server: the diagnosis resources' downloads. */
    public static final String CLIENT_SERVER_URL_New = "http://client.example/mds/";
}
