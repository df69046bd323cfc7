/*
 * Gson adapter for String values. It reads an empty string or the text null as an empty string,
 * returns any other element's string form, and writes strings back as JSON primitives.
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
 * Description : 自定义
 */

public class StringDefaultAdapter implements JsonSerializer<String>,JsonDeserializer<String> {

    private StringDefaultAdapter(){

    }

    public static StringDefaultAdapter get(){
        return new StringDefaultAdapter();
    }

    @Override
    public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            // For a number such as 5 the check fails and "5" is returned below. For an object,
            // getAsString throws, the trace is printed, and the second call below fails again.
            if (json.getAsString().equals("")||json.getAsString().equals("null")||json==null){
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            return json.getAsString();
        } catch (Exception e) {
            // Wrapping the failure makes Gson report it as a syntax error.
            throw new JsonSyntaxException(e);
        }
    }

    @Override
    public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src);
    }
}
