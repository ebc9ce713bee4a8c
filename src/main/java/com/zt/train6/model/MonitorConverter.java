/*
 * Gson adapter pair for Monitor that leaves the field mapping to a plain Gson and rewrites only
 * the two set fields around it, so the comma form and the array form both read back into the same
 * sets.
 */
package com.zt.train6.model;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.zt.base.utils.JsonConverter;

import java.lang.reflect.Type;

/**
 * Monitor in the shape the rule script takes: its fields by name, the query "tq" as a nested
 * object, and the sets "seatTypes" and "trainCodes" as comma-joined strings ("O,M"). Reading
 * takes those strings, or arrays.
 */
public class MonitorConverter implements JsonConverter<Monitor> {

    /**
     * A separate Gson with this converter not registered, so toJsonTree and fromJson here cannot
     * loop back into this class.
     */
    private static final Gson plain = new Gson();
    private static final String[] SETS = {"seatTypes", "trainCodes"};

    @Override
    public JsonElement serialize(Monitor monitor, Type type, JsonSerializationContext context) {
        JsonObject json = plain.toJsonTree(monitor).getAsJsonObject();
        for (String key : SETS) {
            // Gson leaves out null fields, so a null set has no key and nothing is joined for it.
            if (json.has(key)) {
                StringBuilder joined = new StringBuilder();
                for (JsonElement value : json.get(key).getAsJsonArray()) {
                    // The comma goes before every value but the first, so ["O","M"] becomes "O,M"
                    // and an empty set becomes "".
                    joined.append(joined.length() == 0 ? "" : ",").append(value.getAsString());
                }
                json.addProperty(key, joined.toString());
            }
        }
        return json;
    }

    @Override
    public Monitor deserialize(JsonElement element, Type type, JsonDeserializationContext context) {
        // Works on a copy, so the caller's JSON tree stays as it was.
        JsonObject json = element.getAsJsonObject().deepCopy();
        for (String key : SETS) {
            JsonElement value = json.get(key);
            if (value != null && value.isJsonPrimitive()) {
                JsonArray values = new JsonArray();
                // Empty pieces are dropped, so "O,,M" gives [O, M] and "" gives an empty set,
                // while arrays pass through untouched.
                for (String code : value.getAsString().split(",")) {
                    if (!code.isEmpty()) {
                        values.add(code);
                    }
                }
                json.add(key, values);
            }
        }
        return plain.fromJson(json, Monitor.class);
    }
}
