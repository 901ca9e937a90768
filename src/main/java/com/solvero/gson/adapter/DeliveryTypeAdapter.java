/*
 * Converts DeliveryType to and from one JSON value by way of its code field, acting as both
 * serializer and deserializer for Gson.
 */
package com.solvero.gson.adapter;

import com.solvero.model.status.DeliveryType;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

// 配送方式适配器
public class DeliveryTypeAdapter implements JsonDeserializer<DeliveryType>, JsonSerializer<DeliveryType> {
    @Override
    public DeliveryType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // The element is read as an int, so 3 and "3" give the same result and a JSON object
        // fails. fromCode maps the code to a type.
        return DeliveryType.fromCode(json.getAsInt());
    }

    @Override
    public JsonElement serialize(DeliveryType src, Type typeOfSrc, JsonSerializationContext context) {
        // Writes the code field alone instead of all fields, the one value that deserialize
        // expects to read.
        return new JsonPrimitive(src.code);
    }
}
