package com.jallalor.cly4g.bean;

import com.jallalor.cly.sdk.bean.vehicle.ChildResponse;
import java.util.List;

/**
 * What the device identified for a binding: the car and the brands it suggests.
 */
public class BindingDetected {
    private String carSequence;
    private List<ChildResponse> suggestBrands;

    public String getCarSequence() {
        return carSequence;
    }

    public List<ChildResponse> getSuggestBrands() {
        return suggestBrands;
    }
}
