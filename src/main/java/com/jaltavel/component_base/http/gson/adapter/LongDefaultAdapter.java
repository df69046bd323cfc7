/*
 * Gson adapter for Long values. On reading it maps an empty string or the text null to 0 and
 * otherwise parses the element as a long; on writing it wraps the value in a JSON primitive.
 */
package com.jaltavel.component_base.http.gson.adapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

/**
 * Description : 自定义Long类型的Gson解析
 */

public class LongDefaultAdapter implements JsonSerializer<Long>,JsonDeserializer<Long> {

    private static final String TAG = "LongDefaultAdapter";

    private LongDefaultAdapter(){
    }

    /**
     * Returns a new instance on each call; the adapter keeps no state.
     */
    public static LongDefaultAdapter get(){
        return new LongDefaultAdapter();
    }

    @Override
    public Long deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            // getAsString throws for objects and most arrays, and that is ignored so the element
            // falls through to getAsLong below. Example: "" gives 0L.
            if (json.getAsString().equals("")||json.getAsString().equals("null")){
                return 0L;
            }
        } catch (Exception ignore) {

        }

        try {
            // A JSON number is truncated, so 1.5 gives 1. A string is parsed strictly, so "42"
            // gives 42, while "1.5" or "abc" raises JsonSyntaxException.
            return json.getAsLong();
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }

    @Override
    public JsonElement serialize(Long src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src);
    }
}
