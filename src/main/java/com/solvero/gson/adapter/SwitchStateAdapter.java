/*
 * Converts SwitchState to and from one JSON value by way of its code field, serving Gson in both
 * directions.
 */
package com.solvero.gson.adapter;

import com.solvero.model.status.SwitchState;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

// 开关状态适配器
public class SwitchStateAdapter implements JsonDeserializer<SwitchState>, JsonSerializer<SwitchState> {
    @Override
    public SwitchState deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Reads the element as an int, so "3" gives 3 and a JSON object fails. Mapping the code to
        // a state is left to fromCode.
        return SwitchState.fromCode(json.getAsInt());
    }

    @Override
    public JsonElement serialize(SwitchState src, Type typeOfSrc, JsonSerializationContext context) {
        // Writes only the code field instead of the whole object, the one value that deserialize
        // expects to read.
        return new JsonPrimitive(src.code);
    }
}
