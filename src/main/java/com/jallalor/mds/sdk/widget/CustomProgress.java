package com.jallalor.mds.sdk.widget;

/**
 * The SDK's name for the app's progress dialog (com.jallalor.bid.view.CustomProgress).
 */
public class CustomProgress extends com.jallalor.bid.view.CustomProgress {
}
