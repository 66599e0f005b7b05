/*
 * Checks whether a string array holds an exact, case-sensitive match.
 */
package com.ly.sdk.utils;

public class Arrays {
    public static boolean contain(String[] values, String value) {
        // A null array or null value is never found, and null items never match.
        if (values == null || value == null) {
            return false;
        }
        for (String item : values) {
            if (value.equals(item)) {
                return true;
            }
        }
        return false;
    }
}
