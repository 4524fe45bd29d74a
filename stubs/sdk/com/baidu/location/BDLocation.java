// Stand-in for the Baidu location SDK (not served by any registry): a located position.
package com.baidu.location;

/**
 * Only position and city here; Baidu's class also gives address, radius and locType.
 */
public class BDLocation {
    private double latitude;
    private double longitude;
    private String city;
    private String cityCode;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
}
