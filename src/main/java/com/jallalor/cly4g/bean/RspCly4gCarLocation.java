package com.jallalor.cly4g.bean;

import com.jallalor.cly.sdk.bean.cly.RealTimeClyDataResponse;

/**
 * The answer to state.location.get.
 */
public class RspCly4gCarLocation extends RspBase<RealTimeClyDataResponse.Location> {
}
