/*
 * Thin string-facing layer over JsonUtil. It reads JsonUtil.gson() on every call, so converters
 * registered later apply at once.
 */
package com.zt.base.utils;

import com.google.gson.JsonParseException;

import java.util.List;
import java.util.Map;

/**
 * JSON strings to beans and back, with the same Gson (and converters) as JsonUtil.
 */
public class JsonTools {

    /** Null for null, empty or unreadable JSON. */
    public static <T> T getBean(String json, Class<T> clazz) {
        try {
            return JsonUtil.gson().fromJson(json, clazz);
        } catch (JsonParseException e) {
            SYLog.error(e);
            return null;
        }
    }

    /** An ArrayList, empty for null or unreadable JSON. */
    public static <T> List<T> getBeanList(String json, Class<T> clazz) {
        return JsonUtil.toList(json, clazz);
    }

    public static String toJson(Object object) {
        return JsonUtil.gson().toJson(object);
    }

    public static String map2JsonString(Map<?, ?> map) {
        // Same as toJson; Gson writes the map as a JSON object keyed by the keys' string forms.
        return toJson(map);
    }
}
