package com.jallalor.cly.sdk.bean.maintain.service;

/**
 * One order of the user at a shop (the order list shows a row for each).
 */
public class CarChildMaintainShops {
}
