/*
 * Converts BidResult to and from one JSON value by way of its code field, serving Gson in both
 * directions.
 */
package com.solvero.gson.adapter;

import com.solvero.model.status.BidResult;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

// 投标结果适配器
public class BidResultAdapter implements JsonDeserializer<BidResult>, JsonSerializer<BidResult> {
    @Override
    public BidResult deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // The element is read as an int, so a numeric string such as "3" gives 3 and a JSON object
        // fails. fromCode picks the result.
        return BidResult.fromCode(json.getAsInt());
    }

    @Override
    public JsonElement serialize(BidResult src, Type typeOfSrc, JsonSerializationContext context) {
        // Only code is written, which keeps the JSON form to the single value that deserialize
        // reads back.
        return new JsonPrimitive(src.code);
    }
}
