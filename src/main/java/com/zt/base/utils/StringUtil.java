/*
 * Blank-string checks; strIsEmpty only calls emptyOrNull.
 */
package com.zt.base.utils;

public class StringUtil {

    /** True for null or blank. */
    public static boolean emptyOrNull(String value) {
        return value == null || value.trim().length() == 0;
    }

    public static boolean strIsEmpty(String value) {
        return emptyOrNull(value);
    }

    /**
     * Judges any object by its toString, so whitespace-only text counts as empty.
     */
    public static boolean strIsNotEmpty(Object value) {
        return value != null && !emptyOrNull(value.toString());
    }
}
