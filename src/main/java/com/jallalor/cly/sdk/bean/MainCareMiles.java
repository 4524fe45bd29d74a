package com.jallalor.cly.sdk.bean;

/**
 * The maintenance mileage of the car (no screen here reads it).
 */
public class MainCareMiles extends BaseBean {
}
