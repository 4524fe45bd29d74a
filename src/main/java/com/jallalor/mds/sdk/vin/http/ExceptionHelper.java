package com.jallalor.mds.sdk.vin.http;

import com.google.gson.JsonParseException;
import com.jallalor.mds.sdk.vin.bean.ResultCode;

/**
 * The result code a failed platform call reports: its answer was not the data asked for, or there
 * was no answer.
 */
public class ExceptionHelper {
    public static String handleNetworkException(Throwable e) {
        return e instanceof JsonParseException ? ResultCode.ERROR_RESPONSE_DATA_WRONG.getResult() : ResultCode.ERROR_REQUEST_WRONG.getResult();
    }
}
