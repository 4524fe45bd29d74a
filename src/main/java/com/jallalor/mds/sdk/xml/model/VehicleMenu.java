package com.jallalor.mds.sdk.xml.model;

/**
 * A node of a diagnosis program's vehicle menu; the scan only hands the root on.
 */
public class VehicleMenu {
}
