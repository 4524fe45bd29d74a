package com.jallalor.mds.sdk.scan.bean;

/**
 * A module of the diagnosis home menu.
 */
public class DsHomeMenu {
    private String code;
    private String name;
    private int sort;
}
