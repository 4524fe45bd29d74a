/*
 * Builds random strings from 26 lower-case letters and 10 digits using SecureRandom.
 */
package com.jallalor.mds.sdk.vin;

import java.security.SecureRandom;

public class RandomUtils {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** Letters and digits, length long. */
    public static String randomString(int length) {
        StringBuilder text = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // nextInt(36) picks each character independently and evenly; a length of 0 gives an
            // empty string, and a negative length throws in the StringBuilder constructor.
            text.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return text.toString();
    }
}
