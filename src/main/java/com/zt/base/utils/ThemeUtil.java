/*
 * Both getters resolve the attribute through the context's theme into a new TypedValue and read
 * one field: data for a color, resourceId for a reference.
 */
package com.zt.base.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Reads values that the app theme sets for an attribute.
 */
public class ThemeUtil {

    public static int getAttrsColor(Context context, int attr) {
        return resolve(context, attr).data;
    }

    /** The resource id (e.g. a drawable) that the theme gives the attribute. */
    public static int getAttrsId(Context context, int attr) {
        return resolve(context, attr).resourceId;
    }

    private static TypedValue resolve(Context context, int attr) {
        TypedValue value = new TypedValue();
        // Passing true follows references down to the final value.
        context.getTheme().resolveAttribute(attr, value, true);
        return value;
    }
}
