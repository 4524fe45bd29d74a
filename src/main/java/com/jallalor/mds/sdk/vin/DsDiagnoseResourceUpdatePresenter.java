package com.jallalor.mds.sdk.vin;

/**
 * The diagnosis resources' update, for the screens that show it.
 */
public class DsDiagnoseResourceUpdatePresenter {
}
