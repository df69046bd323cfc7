/*
 * Posts a user id as the form field userId and emits the parsed LiveInfoResponse.
 */
package com.jaltavel.component_base.http.service;

import com.jaltavel.component_base.orm.response.live.LiveInfoResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ChessLiveService {
    @FormUrlEncoded
    @POST("live/getLiveInfo.do")
    Observable<LiveInfoResponse> getLiveInfo(@Field("userId")String userId);
}
