/*
 * Static helpers that turn loosely typed values into numbers, with 0 for anything that does not
 * parse.
 */
package com.zsfk.ads;

public class AdUtils {

    // The value as a number; a value that is no number, null included, counts as 0.
    public static long toLong(Object value) {
        if (value instanceof Number) {
            // Fractions are cut off by longValue, so 2.9 gives 2.
            return ((Number) value).longValue();
        }
        try {
            // Text is trimmed before parsing, so " 12 " gives 12.
            return Long.parseLong(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
