/*
 * Converts ContentType to and from one JSON value by way of its code field, serving Gson in both
 * directions.
 */
package com.solvero.gson.adapter;

import com.solvero.model.status.ContentType;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

// 内容类型适配器
public class ContentTypeAdapter implements JsonDeserializer<ContentType>, JsonSerializer<ContentType> {
    @Override
    public ContentType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // The value is read as an int, so "3" becomes 3 and a JSON object fails. Mapping the code
        // to a type is left to fromCode.
        return ContentType.fromCode(json.getAsInt());
    }

    @Override
    public JsonElement serialize(ContentType src, Type typeOfSrc, JsonSerializationContext context) {
        // Writes only code, keeping the JSON form to the one value that deserialize reads back.
        return new JsonPrimitive(src.code);
    }
}
