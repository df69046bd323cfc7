/*
 * Gson factory that supplies a StringAdapter for the String type only and declines every other
 * type.
 */
package com.jaltavel.component_base.http.gson.adapter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

/**
 * Description : 遇到null和空的数据，将其替换为""
 */

public class NullStringToEmptyAdapterFactory<T> implements TypeAdapterFactory {

    private NullStringToEmptyAdapterFactory(){

    }

    public static NullStringToEmptyAdapterFactory get(){
        return new NullStringToEmptyAdapterFactory();
    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
        Class<T> rawType= (Class<T>) typeToken.getRawType();
        // Returning null tells Gson to ask its next factory, so non-String types keep their usual
        // handling.
        if (rawType!=String.class)
            return null;
        return (TypeAdapter<T>) new StringAdapter();
    }


}
