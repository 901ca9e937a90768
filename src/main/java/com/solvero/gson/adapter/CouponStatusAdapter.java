/*
 * Converts CouponStatus to and from one JSON value by way of its code field, acting as both
 * serializer and deserializer for Gson.
 */
package com.solvero.gson.adapter;

import com.solvero.model.status.CouponStatus;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

// 优惠券状态适配器
public class CouponStatusAdapter implements JsonDeserializer<CouponStatus>, JsonSerializer<CouponStatus> {
    @Override
    public CouponStatus deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // getAsInt reads a JSON number or a numeric string such as "3" and fails on a JSON object.
        // fromCode chooses the matching status.
        return CouponStatus.fromCode(json.getAsInt());
    }

    @Override
    public JsonElement serialize(CouponStatus src, Type typeOfSrc, JsonSerializationContext context) {
        // Only the code field is emitted, not the whole object, matching the single value that
        // deserialize reads.
        return new JsonPrimitive(src.code);
    }
}
