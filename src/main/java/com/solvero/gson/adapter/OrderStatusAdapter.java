/*
 * Converts OrderStatus to and from one JSON value by way of its code field, serving Gson in both
 * directions.
 */
package com.solvero.gson.adapter;

import com.solvero.model.status.OrderStatus;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

// 订单状态适配器
public class OrderStatusAdapter implements JsonDeserializer<OrderStatus>, JsonSerializer<OrderStatus> {
    @Override
    public OrderStatus deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // getAsInt reads a JSON number or a numeric string such as "3" and fails on a JSON object.
        // fromCode picks the matching status.
        return OrderStatus.fromCode(json.getAsInt());
    }

    @Override
    public JsonElement serialize(OrderStatus src, Type typeOfSrc, JsonSerializationContext context) {
        // Emits the code field alone rather than every field, so the output is the single value
        // that deserialize reads.
        return new JsonPrimitive(src.code);
    }
}
