package com.jallalor.mds.sdk.scan.presenter;

/**
 * Hears how a step run on an ECU goes: its progress, its result (by the task that asked for it) or
 * its error.
 */
public interface IExecuteEcuCallback {
    void executeProgress(int task, String message);

    void executeEcuSuccess(int task, Object result);

    void executeEcuError(int task, String message);
}
