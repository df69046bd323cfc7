/*
 * Lazily creates one HttpLoggingInterceptor, set to log full request and response bodies, and
 * hands it out through the singleton's getInterceptor.
 */
package com.jaltavel.component_base.http.interceptor;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Description : 日志拦截
 */

public class LogInterceptor {

    private LogInterceptor(){
        interceptor=new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
    }

    private HttpLoggingInterceptor interceptor;

    public static LogInterceptor getInstance(){
        // Double-checked locking: the volatile field lets threads skip the lock once a fully built
        // instance has been published.
        if (INSTANCE==null){
            synchronized (LogInterceptor.class){
                if (INSTANCE==null){
                    INSTANCE=new LogInterceptor();
                }
            }
        }
        return INSTANCE;
    }

    private static volatile LogInterceptor INSTANCE;

    public HttpLoggingInterceptor getInterceptor() {
        return interceptor;
    }
}
