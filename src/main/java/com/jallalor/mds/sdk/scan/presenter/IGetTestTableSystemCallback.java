/*
 * Receives the testable systems as an activate path list, or a message describing the failure.
 */
package com.jallalor.mds.sdk.scan.presenter;

import com.jallalor.mds.sdk.vin.bean.ActivatePathList;

public interface IGetTestTableSystemCallback {
    void getResourceTestTableResult(ActivatePathList list);

    void getResourceTestTableFailure(String msg);
}
