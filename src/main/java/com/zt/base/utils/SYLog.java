/*
 * Logs under one fixed tag; String.valueOf prints a null message or throwable as "null" rather
 * than failing.
 */
package com.zt.base.utils;

import android.util.Log;

public class SYLog {

    private static final String TAG = "SYLog";

    public static void info(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void error(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }
}
