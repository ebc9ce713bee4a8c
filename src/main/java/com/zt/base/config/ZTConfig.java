/*
 * Reads settings lazily from the zt_config JSON raw resource and serves typed lookups over it.
 * ZTConfig.mContext must be set before any lookup or getApplication call, since both read through
 * it. The parsed JSON is cached after the first successful read and shared by every caller.
 */
package com.zt.base.config;

import android.app.Application;
import android.content.Context;

import com.zt.base.R;
import com.zt.base.model.NoteList;
import com.zt.base.model.Note;
import com.zt.base.utils.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

/**
 * Runtime config. The values come from res/raw/zt_config.json; the application sets mContext.
 * Extends Config, so ZTConfig.FILE_PATH is the same field as Config.FILE_PATH.
 */
public class ZTConfig extends Config {

    public static Config.ClientType clientType;
    public static int scriptVersion;
    public static String FILE_ZX_CLIENT_ID_NAME = "zx_client_id";
    /**
     * Must be set before values(), getApplication, TrainDBUtil.getInstance or ZTSharePrefs are
     * used, since all of them read through it.
     */
    public static Context mContext;

    private static JSONObject values;

    public static Application getApplication() {
        return (Application) mContext.getApplicationContext();
    }

    /**
     * Synchronized so that two first callers parse the resource only once. A failed read or parse
     * leaves values null and throws, so the next call tries again.
     */
    private static synchronized JSONObject values() {
        if (values == null) {
            try (InputStream in = mContext.getResources().openRawResource(R.raw.zt_config)) {
                // The \A delimiter matches only at the start of input, so next() returns the whole
                // stream as a single token.
                values = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            } catch (java.io.IOException | JSONException e) {
                throw new IllegalStateException("zt_config unreadable", e);
            }
        }
        return values;
    }

    /** Never null: an unknown key gives an empty list. */
    public static NoteList getNoteList(String key) {
        return new NoteList(JsonUtil.toList(values().optJSONArray(key), Note.class));
    }

    /**
     * optBoolean falls back to the default when the key is missing or its value cannot be coerced;
     * the string "true" also gives true.
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        return values().optBoolean(key, defaultValue);
    }

    /**
     * optInt falls back to the default when the key is missing or not numeric; a numeric string
     * such as "3" gives 3.
     */
    public static int getInt(String key, int defaultValue) {
        return values().optInt(key, defaultValue);
    }
}
