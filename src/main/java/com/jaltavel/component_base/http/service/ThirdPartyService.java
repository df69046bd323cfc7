/*
 * Declares one Retrofit GET that fetches object-storage access info as an RxJava Observable.
 */
package com.jaltavel.component_base.http.service;

import com.jaltavel.component_base.orm.response.third_party.OssAccessInfoResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface ThirdPartyService {

    // 获取Oss权限
    @GET("resourceHandle/getOssAccessInfo.do")
    Observable<OssAccessInfoResponse> getOssAccessInfo();
}
