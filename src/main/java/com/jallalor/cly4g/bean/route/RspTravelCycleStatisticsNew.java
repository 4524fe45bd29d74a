package com.jallalor.cly4g.bean.route;

import com.jallalor.cly4g.bean.RspBase;

/**
 * The answer to a 4G route record query.
 */
public class RspTravelCycleStatisticsNew extends RspBase<Object> {
}
