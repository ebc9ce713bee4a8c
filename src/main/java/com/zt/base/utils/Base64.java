/*
 * Thin wrapper on the platform decoder; malformed input throws IllegalArgumentException.
 */
package com.zt.base.utils;

/**
 * Base64 text to bytes (line breaks and spaces are ignored).
 */
public class Base64 {

    public static byte[] decode(String text) {
        return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
    }
}
