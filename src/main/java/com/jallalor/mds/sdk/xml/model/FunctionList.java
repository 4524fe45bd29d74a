package com.jallalor.mds.sdk.xml.model;

/**
 * The function list of the diagnosis program function running, as far as a scan needs it: its
 * special type ("0": its output is compared with the paths' attachments; "1": it gives the ids of
 * paths; "2": a version the ids of paths begin with); none outside a function.
 */
public class FunctionList {
    private static String specialType;

    public static String getSpecialType() {
        return specialType;
    }

    public static void setSpecialType(String specialType) {
        FunctionList.specialType = specialType;
    }
}
