package com.jallalor.mds.sdk.vin.bean;

/**
 * The result codes the SDK reports besides the platform's own.
 */
public enum ResultCode {
    /** The request failed (no answer). */
    ERROR_REQUEST_WRONG("100001"),
    /** The answer was not the data asked for. */
    ERROR_RESPONSE_DATA_WRONG("100002"),
    /** The platform has nothing for the request (e.g. the app is the newest). */
    ERROR_NO_DATA("100003"),
    /** The platform has no valuation of the car for its report. */
    ERROR_RESPONSE_VALUATION_INFO_NULL("100004");

    private final String result;

    ResultCode(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
