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
 * Description : 自定义Integer类型的Gson解析
 */

public class IntegerDefaultAdapter implements JsonSerializer<Integer>,JsonDeserializer<Integer> {

    private IntegerDefaultAdapter(){
    }

    public static IntegerDefaultAdapter get(){
        return new IntegerDefaultAdapter();
    }

    @Override
    public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // An empty string or the literal text "null" becomes 0, as in LongDefaultAdapter.
        try {
            if (json.getAsString().equals("")||json.getAsString().equals("null")){
                return 0;
            }
        } catch (Exception ignore) {

        }

        try {
            return json.getAsInt();
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }

    @Override
    public JsonElement serialize(Integer src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src);
    }
}
