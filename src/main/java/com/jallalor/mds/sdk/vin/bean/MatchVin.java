package com.jallalor.mds.sdk.vin.bean;

import com.jallalor.mds.sdk.scan.bean.ActivateFunctionPath;

/**
 * Matching a vehicle to its paths.
 */
public class MatchVin {
    /** The vehicle a match is for (VIN, country, brand) and the OBD path found for it. */
    public static class MatchPathInfo {
        private String vin;
        private String country;
        private String brand;
        private ActivateFunctionPath obdActivateFunctionPath;

        public String getVin() {
            return vin;
        }

        public void setVin(String vin) {
            this.vin = vin;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public void setObdActivateFunctionPath(ActivateFunctionPath obdActivateFunctionPath) {
            this.obdActivateFunctionPath = obdActivateFunctionPath;
        }
    }
}
