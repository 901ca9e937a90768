/*
 * Converts Gender to and from one JSON value by way of its code field, serving Gson in both
 * directions.
 */
package com.solvero.gson.adapter;

import com.solvero.model.status.Gender;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

// 性别适配器
public class GenderAdapter implements JsonDeserializer<Gender>, JsonSerializer<Gender> {
    @Override
    public Gender deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // getAsInt takes a JSON number or a numeric string such as "3" and fails on an object.
        // fromCode maps that int to a value.
        return Gender.fromCode(json.getAsInt());
    }

    @Override
    public JsonElement serialize(Gender src, Type typeOfSrc, JsonSerializationContext context) {
        // Writes only the code field instead of all fields, the single value that deserialize
        // expects.
        return new JsonPrimitive(src.code);
    }
}
