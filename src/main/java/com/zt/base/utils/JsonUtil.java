/*
 * Holds the single Gson that every JSON helper here uses. registConverter rebuilds it from a
 * shared builder, and the org.json helpers move values through Gson's text output.
 */
package com.zt.base.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.List;

/**
 * Beans to and from org.json values, on Gson (fields map by name).
 */
public class JsonUtil {

    /**
     * HTML escaping is off, so characters such as < and & are written as they are rather than as
     * unicode escapes.
     */
    private static final GsonBuilder builder = new GsonBuilder().disableHtmlEscaping();
    /**
     * Volatile so every thread sees a rebuilt instance; a Gson already fetched keeps the
     * converters it had.
     */
    private static volatile Gson gson = builder.create();

    static Gson gson() {
        return gson;
    }

    public static synchronized <T> void registConverter(Class<T> clazz, JsonConverter<T> converter) {
        builder.registerTypeAdapter(clazz, converter);
        gson = builder.create();
    }

    /** Always a list: empty for null, empty or unreadable JSON. */
    public static <T> List<T> toList(String json, Class<T> clazz) {
        List<T> list = null;
        try {
            // The parameterized ArrayList type makes Gson build elements of clazz rather than
            // maps. For null or empty input fromJson returns null, which is replaced below.
            list = gson.fromJson(json, TypeToken.getParameterized(ArrayList.class, clazz).getType());
        } catch (JsonParseException e) {
            SYLog.error(e);
        }
        return list != null ? list : new ArrayList<T>();
    }

    public static <T> List<T> toList(JSONArray json, Class<T> clazz) {
        return toList(json != null ? json.toString() : null, clazz);
    }

    public static JSONObject toJsonObject(Object object) {
        if (object == null) {
            return null;
        }
        try {
            // A value whose JSON is not an object, such as a string or a list, throws here and
            // yields null.
            return new JSONObject(gson.toJson(object));
        } catch (JSONException e) {
            SYLog.error(e);
            return null;
        }
    }

    /** Packs key, value, key, value... into one object; beans become nested JSON, JSON values go in as they are. */
    public static JSONObject packToJsonObject(Object... keyValues) {
        JSONObject json = new JSONObject();
        try {
            // Stops at the last complete pair, so an odd trailing key is dropped. A null value
            // becomes JSONObject.NULL and its key is kept.
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                Object value = keyValues[i + 1];
                // For example, ("a", 1, "b", bean) packs to {"a":1,"b":{...}}.
                json.put(String.valueOf(keyValues[i]), value instanceof JSONObject || value instanceof JSONArray ? value
                        : new JSONTokener(gson.toJson(value)).nextValue());
            }
        } catch (JSONException e) {
            SYLog.error(e);
        }
        return json;
    }

    public static <T> T toObject(JSONObject json, Class<T> clazz) {
        return json == null ? null : gson.fromJson(json.toString(), clazz);
    }
}
