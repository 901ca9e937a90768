/*
 * Converts AuctionStatus to and from one JSON value by way of its code field, acting as both
 * serializer and deserializer for Gson.
 */
package com.solvero.gson.adapter;

import com.solvero.model.status.AuctionStatus;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

// 竞拍状态适配器
public class AuctionStatusAdapter implements JsonDeserializer<AuctionStatus>, JsonSerializer<AuctionStatus> {
    @Override
    public AuctionStatus deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // getAsInt also reads a numeric string such as "3" as 3, and fails on a JSON object. Which
        // status a code maps to is left to fromCode.
        return AuctionStatus.fromCode(json.getAsInt());
    }

    @Override
    public JsonElement serialize(AuctionStatus src, Type typeOfSrc, JsonSerializationContext context) {
        // Emits only the code field rather than an object of all fields, matching the single value
        // that deserialize reads.
        return new JsonPrimitive(src.code);
    }
}
