/*
 * Posts an integer equipment value as a form field and emits the server's maximum-version
 * response.
 */
package com.jaltavel.component_base.http.service;

import com.jaltavel.component_base.orm.response.autoUpdate.AutoUpdateResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ChessAutoUpdateService {
    @FormUrlEncoded
    @POST("base/getMaxVersions.do")
    Observable<AutoUpdateResponse> checkUpdate(@Field("equipment") int equipment);
}
