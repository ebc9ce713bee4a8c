/*
 * Maps JSON view names to view classes in a static registry and builds views from it by
 * reflection. A class must be registered with registClazz before build can find it. Registering a
 * name again replaces its class.
 */
package com.zt.base.jsonview;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the views that JSON page data names: each view class is registered under its JSON name.
 */
public class BaseView extends FrameLayout {
    /**
     * Guarded by the class lock in both registClazz and build.
     */
    private static final Map<String, Class<?>> classes = new HashMap<>();

    public BaseView(Context context) {
        super(context);
    }

    public static synchronized void registClazz(String name, Class<?> clazz) {
        classes.put(name, clazz);
    }

    /** A new view of the class registered under the name, or null when none is. */
    public static View build(Context context, String name) {
        Class<?> clazz;
        synchronized (BaseView.class) {
            // Only the lookup holds the lock; the view is constructed outside it.
            clazz = classes.get(name);
        }
        if (clazz == null) {
            return null;
        }
        try {
            // The class needs a public constructor that takes just a Context. A class that is not
            // a View fails the cast with ClassCastException, which is not wrapped.
            return (View) clazz.getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("view " + name + " not built", e);
        }
    }
}
