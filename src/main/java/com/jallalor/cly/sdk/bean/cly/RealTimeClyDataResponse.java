/*
 * Types the RspBase payload as Data, which pairs a Location with a State; State is also
 * StatisticRealTime's payload, so both answers share one state shape.
 */
package com.jallalor.cly.sdk.bean.cly;

import com.jallalor.cly4g.bean.RspBase;

/**
 * The answer to state.all.get: where the car is and its live state.
 */
public class RealTimeClyDataResponse extends RspBase<RealTimeClyDataResponse.Data> {
    /**
     * Holds only references to the two parts; each getter may return null, so callers check
     * location and state separately.
     */
    public static class Data {
        private Location location;
        private State state;

        public Location getLocation() {
            return location;
        }

        public State getState() {
            return state;
        }
    }

    /**
     * Coordinates are held as strings, so any map or distance use must parse them to numbers
     * first.
     */
    public static class Location {
        private String longitude;
        private String latitude;
        private String devicedId;

        public String getLongitude() {
            return longitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getDevicedId() {
            return devicedId;
        }
    }

    /**
     * Mileages, oil and voltage are strings, kept exactly as received, while temperature, speeds
     * and the fault count are primitives.
     */
    public static class State {
        private String enduranceMileage;
        private String oilRemain;
        /**
         * A primitive boolean, so an unset value reads as false, the same as offline.
         */
        private boolean online;
        private String totalMileage;
        private String voltage;
        private String driveMileage;
        /**
         * Primitive ints and doubles default to 0 when unset, so zero cannot be told apart from a
         * missing value.
         */
        private int coolantTemperature;
        private double currentSpeed;
        private double currentRotateSpeed;
        private int faultCodeCount;

        public String getEnduranceMileage() {
            return enduranceMileage;
        }

        public String getOilRemain() {
            return oilRemain;
        }

        public boolean isOnline() {
            return online;
        }

        public String getTotalMileage() {
            return totalMileage;
        }

        public String getVoltage() {
            return voltage;
        }

        public String getDriveMileage() {
            return driveMileage;
        }

        public int getCoolantTemperature() {
            return coolantTemperature;
        }

        public double getCurrentSpeed() {
            return currentSpeed;
        }

        public double getCurrentRotateSpeed() {
            return currentRotateSpeed;
        }

        public int getFaultCodeCount() {
            return faultCodeCount;
        }
    }
}
