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
 * Description : 自定义Double类型的Gson解析
 */

public class DoubleDefaultAdapter implements JsonSerializer<Double>,JsonDeserializer<Double> {

    private DoubleDefaultAdapter(){
    }

    public static DoubleDefaultAdapter get(){
        return new DoubleDefaultAdapter();
    }

    @Override
    public Double deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // An empty string or the literal text "null" becomes 0D, as in LongDefaultAdapter.
        try {
            if (json.getAsString().equals("")||json.getAsString().equals("null")){
                return 0D;
            }
        } catch (Exception ignore) {

        }

        try {
            return json.getAsDouble();
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }

    @Override
    public JsonElement serialize(Double src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src);
    }
}
