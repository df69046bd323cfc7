/*
 * Wraps one Retrofit instance configured from a nested Builder. The Builder takes the base URL and
 * an OkHttpClient up front and three factories through setters. After build, createApi turns an
 * annotated service interface into a callable implementation backed by that Retrofit.
 */
package com.jaltavel.component_base.http.engine;

import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Description : 请求数据引擎
 */

public class HttpEngine {

    private static final String TAG = "HttpEngine";

    private Retrofit mRetrofit;

    /**
     * Each call asks Retrofit for a new proxy of the given interface, whose methods must carry
     * Retrofit annotations.
     */
    public <T> T createApi(Class<T> service){
        return mRetrofit.create(service);
    }

    private HttpEngine(Builder builder){

        // Retrofit rejects a base URL whose path does not end in a slash. Converter factories are
        // consulted in the order added, so converterFactory gets the first chance at each type and
        // the scalars factory sees only types it declines.
        mRetrofit=new Retrofit.Builder().baseUrl(builder.baseUrl)
                .client(builder.okHttpClient)
                .addCallAdapterFactory(builder.callAdapterFactory)
                .addConverterFactory(builder.converterFactory)
                .addConverterFactory(builder.scalarsConverterFactory).build();

    }

    public final static String BASE_URL = "http://127.0.0.1:8080/ChessCoachService/";

    public static class Builder{

        private final String baseUrl;

        private final OkHttpClient okHttpClient;

        private Converter.Factory converterFactory;

        private CallAdapter.Factory callAdapterFactory;

        private ScalarsConverterFactory scalarsConverterFactory;

        /**
         * The base URL and client are fixed at construction, while the three factories stay null
         * until their setters run.
         */
        public Builder(String baseUrl, OkHttpClient okHttpClient) {
            this.baseUrl = baseUrl;
            this.okHttpClient = okHttpClient;
        }

        public Builder setCallAdapterFactory(CallAdapter.Factory callAdapterFactory){
            this.callAdapterFactory=callAdapterFactory;
            return this;
        }

        public Builder setConverterFactory(Converter.Factory converterFactory){
            this.converterFactory=converterFactory;
            return this;
        }

        public Builder setScalarsConverFactory(ScalarsConverterFactory scalarsConverFactory){
            this.scalarsConverterFactory=scalarsConverFactory;
            return this;
        }

        public HttpEngine build(){
            return new HttpEngine(this);
        }

    }

}
