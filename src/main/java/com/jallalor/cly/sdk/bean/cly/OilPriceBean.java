package com.jallalor.cly.sdk.bean.cly;

/**
 * An oil grade ("92#") and its price (yuan per litre).
 */
public class OilPriceBean {
    private String grade;
    private String price;

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
