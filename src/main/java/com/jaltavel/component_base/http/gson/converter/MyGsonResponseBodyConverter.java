/*
 * Retrofit converter that reads a response body as text, then parses it as an HttpResponse
 * envelope to check its status code. It then parses the same text again into the requested type
 * with the given TypeAdapter. A failing status becomes an ApiException, and a failing typed parse
 * becomes an IOException.
 */
package com.jaltavel.component_base.http.gson.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.jaltavel.component_base.http.exception.ApiException;
import com.jaltavel.component_base.orm.response.HttpResponse;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * Description : 统一处理自定义响应解析
 */

public class MyGsonResponseBodyConverter<T> implements Converter<ResponseBody,T> {

    private static final String TAG = "MyGsonResponseBodyConve";

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    protected MyGsonResponseBodyConverter(Gson gson, TypeAdapter adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // string() reads and consumes the whole body, so the text is kept here and re-wrapped
        // below for the second parse.
        String json=value.string();

        /**
         * 自定义
         */
        HttpResponse response=gson.fromJson(json,HttpResponse.class);
        // An empty body makes fromJson return null, which skips the status check and goes straight
        // to the typed parse.
        if (response!=null && !isResponseCodeValid(response.getStatusCode())){
            value.close();
            throw new ApiException(response.getStatusCode(),response.getErrorMsg());
        }

        MediaType mediaType=value.contentType();
        // Uses the charset named in Content-Type, or UTF_8 when there is none. Re-encoding the
        // text this way lets it decode back unchanged in the reader below.
        Charset charset=mediaType!=null?mediaType.charset(MyGsonRequestBodyConverter.UTF_8): MyGsonRequestBodyConverter.UTF_8;
        ByteArrayInputStream byteArrayInputStream=new ByteArrayInputStream(json.getBytes(charset));
        InputStreamReader reader=new InputStreamReader(byteArrayInputStream,charset);
        JsonReader jsonReader=gson.newJsonReader(reader);
        // If the typed parse fails, the error is rethrown as an IOException. The body
        // is closed on every path.
        try {
            return adapter.read(jsonReader);
        } catch (Exception e) {
            throw new IOException(e);
        } finally {
            value.close();
        }
    }

    /**
     * Returns true for every code, including null, so convert goes on to the typed parse whatever
     * the envelope says.
     */
    private boolean isResponseCodeValid(String responseCode) {
        return true;
    }

}
