package com.zt.base.utils;

import com.google.gson.JsonDeserializer;
import com.google.gson.JsonSerializer;

/**
 * Converts one class to and from JSON. Registered with JsonUtil.registConverter, it is used by
 * every JsonUtil and JsonTools conversion of that class.
 */
public interface JsonConverter<T> extends JsonSerializer<T>, JsonDeserializer<T> {
}
