package com.jallalor.cly4g.bean.route;

import com.jallalor.cly4g.bean.RspBase;
import com.jallalor.cly4g.bean.TravelCycleStatistics;

import java.util.List;

/**
 * The answer to a 4G route record query: the car's trips.
 */
public class RspTravelCycleStatisticsNew extends RspBase<List<TravelCycleStatistics>> {
}
