package com.jaltavel.component_base.http.interceptor;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Description : 请求头拦截, adds every entry of the map as a header of each request. A null map
 * adds nothing.
 */
public class HeaderInterceptor implements Interceptor {

    private final Map<String, Object> headersMap;

    public HeaderInterceptor(Map<String, Object> headersMap) {
        this.headersMap = headersMap;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        if (headersMap != null) {
            for (Map.Entry<String, Object> entry : headersMap.entrySet()) {
                builder.header(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return chain.proceed(builder.build());
    }
}
