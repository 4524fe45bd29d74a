package com.jallalor.mds.sdk.obdproject.anche;

/** One item of an AnCheGroupResult (its members are the station link's, which this SDK doesn't hold). */
public class AnCheResult {
}
