package com.jallalor.cly4g.bean;

/**
 * The answer to statistic.latest.get: the last trip.
 */
public class RspTravelCycleStatistics extends RspBase<TravelCycleStatistics> {
}
