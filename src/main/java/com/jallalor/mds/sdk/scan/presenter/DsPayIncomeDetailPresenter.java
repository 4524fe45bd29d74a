/*
 * Fetches the pay income detail for a year, month and date from the platform, then reports either
 * the data string or a result code to the callback stored by the last call.
 */
package com.jallalor.mds.sdk.scan.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.jallalor.mds.sdk.common.Config;
import com.jallalor.mds.sdk.scan.bean.RspDsPayIncomeDetail;
import com.rxjava.rxlife.RxLife;

import rxhttp.wrapper.param.RxHttp;

public class DsPayIncomeDetailPresenter {

    private IDsPayIncomeDetailCallback mCallback;

    /**
     * RxLife.asOnMain delivers the reply on the main thread and ties the request to
     * lifecycleOwner; the callback is stored first, so a later call replaces the listener for a
     * pending one.
     */
    public void loadDsPayIncomeDetail(String year, String month, String date, LifecycleOwner lifecycleOwner, IDsPayIncomeDetailCallback callback) {
        mCallback = callback;
        RxHttp.get(Config.PLATFORM_URL)
                .add("method", "ds.pay.income.detail")
                .add("year", year)
                .add("month", month)
                .add("date", date)
                .asObject(RspDsPayIncomeDetail.class)
                .as(RxLife.asOnMain(lifecycleOwner))
                .subscribe(incomeDetail -> handleResult(incomeDetail), e -> handleFailed(e));
    }

    /**
     * Any thrown error, whether from the network or from parsing, is reported as the same fixed
     * code, and the exception itself is dropped.
     */
    private void handleFailed(Throwable e) {
        callbackFailed("111000");
    }

    private void handleResult(RspDsPayIncomeDetail incomeDetail) {
        if (incomeDetail != null) {
            if (incomeDetail.isSuccess()) {
                callbackSuccess(incomeDetail.getData());
            } else {
                // A reply that is not successful passes the server's own result code through.
                callbackFailed(incomeDetail.getResult());
            }
        } else {
            callbackFailed("111000");
        }
    }

    private void callbackSuccess(String matters) {
        if (mCallback != null) {
            mCallback.loadIncomeDetailSuccess(matters);
        }
    }

    private void callbackFailed(String result) {
        if (mCallback != null) {
            mCallback.loadIncomeDetailFailure(result);
        }
    }
}
