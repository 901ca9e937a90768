/*
 * Converts BiddingPhase to and from one JSON value by way of its code field, acting as both
 * serializer and deserializer for Gson.
 */
package com.solvero.gson.adapter;

import com.solvero.model.status.BiddingPhase;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

// 竞拍阶段适配器
public class BiddingPhaseAdapter implements JsonDeserializer<BiddingPhase>, JsonSerializer<BiddingPhase> {
    @Override
    public BiddingPhase deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Reads the element as an int, so "3" and 3 both give 3, while a JSON object fails.
        // fromCode decides which phase that code means.
        return BiddingPhase.fromCode(json.getAsInt());
    }

    @Override
    public JsonElement serialize(BiddingPhase src, Type typeOfSrc, JsonSerializationContext context) {
        // Only the code field goes out, matching the single value that deserialize reads.
        return new JsonPrimitive(src.code);
    }
}
