/*
 * Holds the vehicle as the 4G device identifies it, read from car.diagnose.mapping. Country,
 * brand, series, engine capacity, scope, engine type and reserve value are all strings, and the
 * option last chosen is kept beside them. Every field has a getter and a setter, so the app can
 * fill or change any of them after the reply is read.
 */
package com.jallalor.cly4g.bean;

/**
 * The vehicle as the device identifies it; selectType/selectValue carry the last option chosen.
 */
public class VehicleInfo4G {
    private String country;
    private String brand;
    private String series;
    private String engCapacity;
    /**
     * scope and engType carry the same values as the same-named fields of TcpRspMatchVehicle.
     */
    private String scope;
    private String engType;
    private String reserveValue;
    /**
     * selectType takes the type of a 603 option selector (10 country through 16 reserve value, as
     * TcpRspOptionSelectorBean lists them), and selectValue takes the value of the chosen option.
     */
    private int selectType;
    private String selectValue;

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

    public String getSeries() {
        return series;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    public String getEngCapacity() {
        return engCapacity;
    }

    public void setEngCapacity(String engCapacity) {
        this.engCapacity = engCapacity;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getEngType() {
        return engType;
    }

    public void setEngType(String engType) {
        this.engType = engType;
    }

    public String getReserveValue() {
        return reserveValue;
    }

    public void setReserveValue(String reserveValue) {
        this.reserveValue = reserveValue;
    }

    public int getSelectType() {
        return selectType;
    }

    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }

    public String getSelectValue() {
        return selectValue;
    }

    public void setSelectValue(String selectValue) {
        this.selectValue = selectValue;
    }
}
