/*
 * Converts CashFlowType to and from one JSON value by way of its code field, acting as both
 * serializer and deserializer for Gson.
 */
package com.solvero.gson.adapter;

import com.solvero.model.status.CashFlowType;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

// 现金流动类型适配器
public class CashFlowTypeAdapter implements JsonDeserializer<CashFlowType>, JsonSerializer<CashFlowType> {
    @Override
    public CashFlowType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // getAsInt takes a JSON number or a numeric string such as "3" and fails on an object.
        // fromCode turns that int into the type.
        return CashFlowType.fromCode(json.getAsInt());
    }

    @Override
    public JsonElement serialize(CashFlowType src, Type typeOfSrc, JsonSerializationContext context) {
        // Emits the code field alone rather than every field, so the output is the single value
        // that deserialize reads.
        return new JsonPrimitive(src.code);
    }
}
