/*
 * Receives income detail data as text, or the result code on failure.
 */
package com.jallalor.mds.sdk.scan.presenter;

public interface IDsPayIncomeDetailCallback {
    void loadIncomeDetailSuccess(String data);

    void loadIncomeDetailFailure(String resultCode);
}
