/*
 * Converts MessageType to and from one JSON value by way of its code field, serving Gson in both
 * directions.
 */
package com.solvero.gson.adapter;

import com.solvero.model.status.MessageType;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

// 消息类型适配器
public class MessageTypeAdapter implements JsonDeserializer<MessageType>, JsonSerializer<MessageType> {
    @Override
    public MessageType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // The element is read as an int, so 3 and "3" match while a JSON object fails. Which type
        // a code means belongs to fromCode.
        return MessageType.fromCode(json.getAsInt());
    }

    @Override
    public JsonElement serialize(MessageType src, Type typeOfSrc, JsonSerializationContext context) {
        // Only code goes out, not the whole object, matching the one value that deserialize reads
        // back.
        return new JsonPrimitive(src.code);
    }
}
