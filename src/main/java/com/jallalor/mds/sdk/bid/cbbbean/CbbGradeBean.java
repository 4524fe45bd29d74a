package com.jallalor.mds.sdk.bid.cbbbean;

import com.google.gson.annotations.SerializedName;

/**
 * The diagnostic resources a box has for a car: the car's brand and country, and the diagnosis
 * programs and path libraries (Function and OBDII each) with their versions, sizes and download
 * addresses.
 */
public class CbbGradeBean {
    private String carSeq;
    private String carBrandEN;
    private String carCountryEN;
    private Resources diagnosisResources;
    private Resources pathLibraryVersions;

    public String getCarSeq() {
        return carSeq;
    }

    public String getCarBrandEN() {
        return carBrandEN;
    }

    public String getCarCountryEN() {
        return carCountryEN;
    }

    public Resources getDiagnosisResources() {
        return diagnosisResources;
    }

    public Resources getPathLibraryVersions() {
        return pathLibraryVersions;
    }

    public static class Resources {
        @SerializedName("Function")
        private Resource function;
        @SerializedName("OBDII")
        private Resource obdii;

        public Resource getFunction() {
            return function;
        }

        public Resource getOBDII() {
            return obdii;
        }
    }

    /** One package: maxver (a diagnosis program) or version (a path library), its size and address. */
    public static class Resource {
        private String maxver;
        private String version;
        private long fileSize;
        private String url;

        public String getMaxver() {
            return maxver;
        }

        public String getVersion() {
            return version;
        }

        public long getFileSize() {
            return fileSize;
        }

        public String getUrl() {
            return url;
        }
    }
}
