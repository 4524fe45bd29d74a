package com.jallalor.cly.sdk.bean.cly;

import com.jallalor.cly4g.bean.RspBase;

/**
 * The answer to state.dataFlow.get: the car's live state.
 */
public class StatisticRealTime extends RspBase<RealTimeClyDataResponse.State> {
}
