package com.jallalor.mds.sdk.active.views;

/**
 * The screen a diagnosis program shows while it runs.
 */
public interface IAnalyseView {
}
