/*
 * Null-tolerant view helper: a null activity, or an id missing from the current layout, is
 * silently ignored.
 */
package com.zt.base.utils;

import android.app.Activity;
import android.view.View;

public class AppViewUtil {

    /** Sets the visibility of the activity's view with that id, if it has one. */
    public static void setVisibility(Activity activity, int id, int visibility) {
        View view = activity == null ? null : activity.findViewById(id);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
