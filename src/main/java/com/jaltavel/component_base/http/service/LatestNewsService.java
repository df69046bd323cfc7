/*
 * Declares a deprecated Retrofit GET for the latest news, decoded into a LatestNewsEntity.
 */
package com.jaltavel.component_base.http.service;

import com.jaltavel.component_base.orm.entity.LatestNewsEntity;

import io.reactivex.Observable;

import retrofit2.http.GET;

/**
 * @InterfaceName: LatestNewsService
 * @Description: 最新消息接口服务
 */
@Deprecated
public interface LatestNewsService {

    /**
     * The path is relative to the Retrofit base URL.
     */
    @GET("api/4/news/latest")
    Observable<LatestNewsEntity> getLatestNews();
}
