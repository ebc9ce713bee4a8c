/*
 * Works like MonitorResultConverter for start responses: deserialize keeps the element's JSON text
 * in data, and serialize parses that text back, so the script's object comes back unchanged.
 */
package com.zt.train6.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSerializationContext;
import com.zt.base.utils.JsonConverter;

import java.lang.reflect.Type;

/**
 * Keeps the script's JSON object of a MonitorStartResponse as it is, and writes it back unchanged.
 */
public class MonitorStartResponseConverter implements JsonConverter<MonitorStartResponse> {

    @Override
    public JsonElement serialize(MonitorStartResponse value, Type type, JsonSerializationContext context) {
        return JsonParser.parseString(value.data);
    }

    @Override
    public MonitorStartResponse deserialize(JsonElement element, Type type, JsonDeserializationContext context) {
        MonitorStartResponse value = new MonitorStartResponse();
        // toString gives compact JSON, so an object holding status 1 is stored as {"status":1}.
        value.data = element.toString();
        return value;
    }
}
