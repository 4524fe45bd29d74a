package com.jallalor.mds.sdk.scan.bean;

/**
 * The vehicle model chosen by its caption; the deprecated scan entry takes it and asks for a vehicle instead.
 */
public class ModelCaptionInfo {
}
