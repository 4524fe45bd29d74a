/*
 * Bundles the custom price with the city's list and, once at construction, chooses the entry shown
 * as today's city price; the no-argument constructor leaves all three null.
 */
package com.jallalor.cly.sdk.bean;

import com.jallalor.cly.sdk.bean.cly.OilPriceBean;

import java.util.List;

/**
 * The user's custom oil price, the city's prices and the city price of today's grade (the custom
 * grade's, else the first).
 */
public class OilPriceCityBeans {
    private OilPriceBean dataCustom;
    private OilPriceBean dataTodayCity;
    private List<OilPriceBean> dataCity;

    public OilPriceCityBeans() {
    }

    public OilPriceCityBeans(OilPriceBean dataCustom, List<OilPriceBean> dataCity) {
        this.dataCustom = dataCustom;
        this.dataCity = dataCity;
        // With a null or empty list, dataTodayCity stays null; otherwise it starts at the first
        // entry and is replaced by the first entry whose grade matches.
        if (dataCity != null && !dataCity.isEmpty()) {
            dataTodayCity = dataCity.get(0);
            for (OilPriceBean city : dataCity) {
                // A null custom price keeps the first entry, and equals is called on each city
                // grade, so entries need non-null grades; e.g. custom 95# with list 92#, 95# picks
                // 95#.
                if (dataCustom != null && city.getGrade().equals(dataCustom.getGrade())) {
                    dataTodayCity = city;
                    break;
                }
            }
        }
    }

    public OilPriceBean getDataCustom() {
        return dataCustom;
    }

    public OilPriceBean getDataTodayCity() {
        return dataTodayCity;
    }

    public List<OilPriceBean> getDataCity() {
        return dataCity;
    }
}
