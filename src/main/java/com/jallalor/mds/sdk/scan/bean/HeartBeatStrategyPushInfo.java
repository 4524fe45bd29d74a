package com.jallalor.mds.sdk.scan.bean;

/**
 * A heartbeat setting as a push (type 1) carries it.
 */
public class HeartBeatStrategyPushInfo extends HeartBeat {
}
