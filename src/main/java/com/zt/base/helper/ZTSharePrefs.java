/*
 * Wraps one private SharedPreferences file, fetched through ZTConfig.mContext on every call, so
 * mContext must be set before first use. Every write goes through commit, which writes to disk
 * before returning.
 */
package com.zt.base.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.zt.base.config.ZTConfig;
import com.zt.base.utils.JsonTools;

/**
 * The app's own preferences. Strings and whole numbers are kept as they are; any other object
 * is kept as its JSON.
 */
public class ZTSharePrefs {

    /**
     * An eager singleton. It holds no state, since the preferences are looked up on each call.
     */
    private static final ZTSharePrefs instance = new ZTSharePrefs();

    public static ZTSharePrefs getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return ZTConfig.mContext.getSharedPreferences("zt_share_prefs", Context.MODE_PRIVATE);
    }

    public boolean contains(String key) {
        return prefs().contains(key);
    }

    public void commitData(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Long || value instanceof Integer) {
            // Integers are widened and stored as long, so read them back with getLong. Reading one
            // through SharedPreferences.getInt would throw ClassCastException.
            editor.putLong(key, ((Number) value).longValue());
        } else {
            // Everything else, including Boolean, Double and null, is stored as the string
            // JsonTools.toJson gives, so read it back with getString. Flags belong in putBoolean.
            editor.putString(key, JsonTools.toJson(value));
        }
        editor.commit();
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    /** "" when absent. */
    public String getString(String key) {
        return prefs().getString(key, "");
    }

    public long getLong(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }
}
