/*
 * Converts DisplayStyle to and from one JSON value by way of its code field, acting as both
 * serializer and deserializer for Gson.
 */
package com.solvero.gson.adapter;

import com.solvero.model.status.DisplayStyle;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

// 展示样式适配器
public class DisplayStyleAdapter implements JsonDeserializer<DisplayStyle>, JsonSerializer<DisplayStyle> {
    @Override
    public DisplayStyle deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // getAsInt accepts a number or a numeric string such as "3" and fails on a JSON object.
        // Which style a code means is up to fromCode.
        return DisplayStyle.fromCode(json.getAsInt());
    }

    @Override
    public JsonElement serialize(DisplayStyle src, Type typeOfSrc, JsonSerializationContext context) {
        // Only code is written rather than the whole object, matching the single value that
        // deserialize reads back.
        return new JsonPrimitive(src.code);
    }
}
