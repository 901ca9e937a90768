/*
 * Converts BidStatus to and from one JSON value by way of its code field, serving Gson in both
 * directions.
 */
package com.solvero.gson.adapter;

import com.solvero.model.status.BidStatus;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

// 竞价状态适配器
public class BidStatusAdapter implements JsonDeserializer<BidStatus>, JsonSerializer<BidStatus> {
    @Override
    public BidStatus deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // getAsInt accepts a number or a numeric string such as "3" and fails on a JSON object.
        // The mapping from code to status belongs to fromCode.
        return BidStatus.fromCode(json.getAsInt());
    }

    @Override
    public JsonElement serialize(BidStatus src, Type typeOfSrc, JsonSerializationContext context) {
        // Writes just the code field instead of the whole object, the one value that deserialize
        // expects.
        return new JsonPrimitive(src.code);
    }
}
