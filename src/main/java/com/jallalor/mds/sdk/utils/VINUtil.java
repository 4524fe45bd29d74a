package com.jallalor.mds.sdk.utils;

/**
 * VIN rules (ISO 3779).
 */
public class VINUtil {
    private static final String CHARS = "0123456789ABCDEFGHJKLMNPRSTUVWXYZ";
    /** The value of each of CHARS in the check sum. */
    private static final String VALUES = "012345678912345678123457923456789";
    private static final int[] WEIGHTS = {8, 7, 6, 5, 4, 3, 2, 10, 0, 9, 8, 7, 6, 5, 4, 3, 2};

    /** A VIN: of a VIN's shape, its check digit (the 9th) right, and not one sign repeated. */
    public static boolean checkVIN(String vin) {
        if (!isObdVin(vin) || checkAllSameString(vin)) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (VALUES.charAt(CHARS.indexOf(vin.charAt(i))) - '0') * WEIGHTS[i];
        }
        return vin.charAt(8) == "0123456789X".charAt(sum % 11);
    }

    /** Of the shape of a VIN that an ECU reports: 17 letters (no I, O, Q) and digits. */
    public static boolean isObdVin(String vin) {
        return vin != null && vin.matches("[A-HJ-NPR-Z0-9]{17}");
    }

    /** Made of one sign only ("0000"). */
    public static boolean checkAllSameString(String text) {
        return text != null && !text.isEmpty() && text.chars().allMatch(c -> c == text.charAt(0));
    }

    /** In how many of its positions a scope (a VIN with * for any sign) differs from the VIN; 17 when either is missing. */
    public static int getScopeDifference(String vin, String scope) {
        if (vin == null || vin.length() != 17 || scope == null || scope.isEmpty()) {
            return 17;
        }
        int difference = 0;
        for (int i = 0; i < Math.min(scope.length(), 17); i++) {
            if (scope.charAt(i) != '*' && scope.charAt(i) != vin.charAt(i)) {
                difference++;
            }
        }
        return difference;
    }
}
