/*
 * Checks VINUtil's VIN validation and scope matching on fixed strings. checkVIN rejects a wrong
 * check digit, sixteen signs, the letter O, one repeated sign and null, while isObdVin still
 * accepts the VIN whose check digit is wrong.
 */
package com.jallalor.mds.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VINUtilTest {
    @Test
    public void aVinHasSeventeenAllowedSignsARightCheckDigitAndNotOneSignRepeated() {
        assertTrue(VINUtil.checkVIN("WVWAA71K08W201030"));
        assertTrue(VINUtil.checkVIN("1M8GDM9AXKP042788"));
        assertFalse(VINUtil.checkVIN("WVWAA71K18W201030"));
        assertFalse(VINUtil.checkVIN("WVWAA71K08W20103"));
        assertFalse(VINUtil.checkVIN("WVWAA71KO8W201030"));
        assertFalse(VINUtil.checkVIN("11111111111111111"));
        assertFalse(VINUtil.checkVIN(null));
        assertTrue(VINUtil.isObdVin("WVWAA71K18W201030"));
        assertFalse(VINUtil.isObdVin("Volkswagen"));
        assertTrue(VINUtil.checkAllSameString("0000"));
        assertFalse(VINUtil.checkAllSameString("1001"));
    }

    @Test
    public void theScopeDifferenceCountsTheFixedPositionsTheVinMisses() {
        // '*' marks a free position, and each fixed position where the VIN differs counts one: AA7
        // against ZZZ gives 3.
        assertEquals(0, VINUtil.getScopeDifference("WVWAA71K08W201030", "WVWAA71K*8*******"));
        assertEquals(3, VINUtil.getScopeDifference("WVWAA71K08W201030", "WVWZZZ1K*8*******"));
        // A null VIN or an empty pattern gives 17, the full length.
        assertEquals(17, VINUtil.getScopeDifference(null, "WVW*"));
        assertEquals(17, VINUtil.getScopeDifference("WVWAA71K08W201030", ""));
    }
}
