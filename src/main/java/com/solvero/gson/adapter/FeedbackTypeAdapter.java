/*
 * Converts FeedbackType to and from one JSON value by way of its code field, acting as both
 * serializer and deserializer for Gson.
 */
package com.solvero.gson.adapter;

import com.solvero.model.status.FeedbackType;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

// 反馈类型适配器
public class FeedbackTypeAdapter implements JsonDeserializer<FeedbackType>, JsonSerializer<FeedbackType> {
    @Override
    public FeedbackType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Reads the element as an int, so "3" gives 3 and a JSON object fails. fromCode turns that
        // code into the feedback type.
        return FeedbackType.fromCode(json.getAsInt());
    }

    @Override
    public JsonElement serialize(FeedbackType src, Type typeOfSrc, JsonSerializationContext context) {
        // Emits just the code field, so the JSON holds the one value that deserialize reads, not
        // an object.
        return new JsonPrimitive(src.code);
    }
}
