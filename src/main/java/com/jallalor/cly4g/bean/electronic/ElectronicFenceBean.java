package com.jallalor.cly4g.bean.electronic;

/**
 * An electronic fence (a prototype row).
 */
public class ElectronicFenceBean {
}
