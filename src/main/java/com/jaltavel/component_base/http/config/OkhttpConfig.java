/*
 * Builds one OkHttpClient from settings gathered by the nested Builder: callers chain its setters,
 * call build, then read the finished client through getClient. The private constructor copies the
 * Builder's interceptors, timeouts and header map into an OkHttpClient.Builder. It then adds an
 * in-memory cookie store keyed by host and builds the client once.
 */
package com.jaltavel.component_base.http.config;

import com.jaltavel.component_base.http.interceptor.HeaderInterceptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * Description : okhttp配置
 */

public class OkhttpConfig {

    private static final String TAG = "OkhttpConfig";

    private OkHttpClient.Builder mOkHttpClientBuilder;

    private OkHttpClient client;

    public OkHttpClient getClient() {
        return client;
    }

    private OkhttpConfig(Builder builder){

        mOkHttpClientBuilder=new OkHttpClient.Builder();

        // A null list from setInterceptorList is skipped. Each caller interceptor is added before
        // the header interceptor below, so OkHttp runs them ahead of it in the application chain.
        if(builder.interceptorList!=null) {
            for (Interceptor interceptor : builder.interceptorList)
                mOkHttpClientBuilder.addInterceptor(interceptor);
        }

        // Timeouts are read as milliseconds. A Builder field that is never set stays 0, which
        // OkHttp treats as no timeout rather than an immediate one.
        mOkHttpClientBuilder.readTimeout(builder.readTimeout, TimeUnit.MILLISECONDS);
        mOkHttpClientBuilder.writeTimeout(builder.writeTimeout, TimeUnit.MILLISECONDS);
        mOkHttpClientBuilder.connectTimeout(builder.connectTimeout,TimeUnit.MILLISECONDS);

        mOkHttpClientBuilder.addInterceptor(new HeaderInterceptor(builder.headersMap));

        // Cookies live only in memory and are keyed by host name alone. They are shared across
        // every port and path of one host and are lost when the client is discarded.
        mOkHttpClientBuilder.cookieJar(new CookieJar() {
            private final Map<String, List<Cookie>> cookieStore = new ConcurrentHashMap<>();

            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                // Each response's cookie list replaces the whole list stored for that host. For
                // example, a response setting only cookie b drops a previously stored cookie a.
                cookieStore.put(url.host(), cookies);
            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                List<Cookie> cookies = cookieStore.get(url.host());
                // An unknown host gets an empty list, because OkHttp expects a non-null list from
                // this method.
                return cookies != null ? cookies : new ArrayList<Cookie>();
            }
        });

        // The client is built here, once; getClient hands back this same instance on every call.
        client=mOkHttpClientBuilder.build();


    }

    // 连接超时
    public static final long CONNECT_TIME_OUT = 10 * 1000;
    //读取超时
    public static final long READ_TIME_OUT =  10 * 1000;
    //写入超时
    public static final long WRITE_TIME_OUT =  10 * 1000;

    /**
     * Collects settings for OkhttpConfig. Each setter returns this for chaining, and nothing is
     * checked until build passes the Builder to the private constructor.
     */
    public static class Builder {

        /**
         * Passed as-is to HeaderInterceptor; it stays null if setHeader is never called.
         */
        private Map<String,Object> headersMap;

        private boolean isDebug;

        private long readTimeout;

        private long writeTimeout;

        private long connectTimeout;

        /**
         * Starts as an empty list so build works without setInterceptorList. Passing null replaces
         * it, which the constructor tolerates.
         */
        private List<Interceptor> interceptorList = new ArrayList<>();

        public Builder setHeader(Map<String,Object> headersMap){
            this.headersMap=headersMap;
            return this;
        }

        public Builder IsDebug(boolean isDebug){
            this.isDebug=isDebug;
            return this;
        }

        public Builder setReadTimeout(long readTimeout){
            this.readTimeout=readTimeout;
            return this;
        }

        public Builder setWriteTimeout(long writeTimeout){
            this.writeTimeout=writeTimeout;
            return this;
        }

        public Builder setConnectTimeout(long connectTimeout){
            this.connectTimeout=connectTimeout;
            return this;
        }

        public Builder setInterceptorList(List<Interceptor> interceptorList){
            this.interceptorList=interceptorList;
            return this;
        }

        public OkhttpConfig build(){
            return new OkhttpConfig(this);
        }


    }

}
