package com.jallalor.bid.utils;

/**
 * Writes a whole number (up to 9999) in Chinese numerals.
 */
public class ArabicNumToChineseNumUtils {
    private static final String DIGITS = "零一二三四五六七八九";
    private static final String[] UNITS = {"", "十", "百", "千"};

    /**
     * "12" → "一十二", or with short "十二" (a leading 一十 written 十). Text that is not such a
     * number comes back as it is.
     */
    public String formatChineseNum(String number, boolean isShort) {
        int value;
        try {
            value = Integer.parseInt(number.trim());
        } catch (NumberFormatException e) {
            return number;
        }
        if (value < 0 || value > 9999) {
            return number;
        }
        if (value == 0) {
            return "零";
        }
        StringBuilder text = new StringBuilder();
        String digits = String.valueOf(value);
        boolean zero = false;
        for (int i = 0; i < digits.length(); i++) {
            int digit = digits.charAt(i) - '0';
            if (digit == 0) {
                zero = true;
                continue;
            }
            if (zero) {
                text.append('零');
                zero = false;
            }
            text.append(DIGITS.charAt(digit)).append(UNITS[digits.length() - 1 - i]);
        }
        String result = text.toString();
        return isShort && result.startsWith("一十") ? result.substring(1) : result;
    }
}
