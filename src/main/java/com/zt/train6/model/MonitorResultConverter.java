/*
 * Stores the incoming JSON element as its text and parses that text back on output, so any shape
 * goes in and out whole without a matching Java model.
 */
package com.zt.train6.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSerializationContext;
import com.zt.base.utils.JsonConverter;

import java.lang.reflect.Type;

/**
 * Keeps the script's JSON object of a MonitorResult as it is, and writes it back unchanged.
 */
public class MonitorResultConverter implements JsonConverter<MonitorResult> {

    @Override
    public JsonElement serialize(MonitorResult value, Type type, JsonSerializationContext context) {
        // The text written by deserialize parses back to an equal tree, so {"a":1} read in is
        // written out as {"a":1}.
        return JsonParser.parseString(value.data);
    }

    @Override
    public MonitorResult deserialize(JsonElement element, Type type, JsonDeserializationContext context) {
        MonitorResult value = new MonitorResult();
        value.data = element.toString();
        return value;
    }
}
