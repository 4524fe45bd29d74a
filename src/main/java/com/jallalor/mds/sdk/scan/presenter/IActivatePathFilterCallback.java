package com.jallalor.mds.sdk.scan.presenter;

import com.jallalor.mds.sdk.vin.bean.ActivatePathList;

/**
 * Hears the filtering of matched paths, by the task of the caller.
 */
public interface IActivatePathFilterCallback {
    void executeProgress(int task, String message);

    void filterPathFinish(int task, ActivatePathList activatePathList);

    /** The attachment value read, for a caller that wants only that. */
    void filterPathFinish(int task, String attachment);

    void filterPathError(int task, String message);
}
