/*
 * Reports a heartbeat commit's outcome by its type, with the cause on failure.
 */
package com.jallalor.mds.sdk.scan.presenter;

public interface ICommitHeartbeatCallback {
    void commitHeartbeatSuccess(int type);

    void commitHeartbeatFailure(int type, Throwable e);
}
