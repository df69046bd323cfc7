/*
 * Retrofit declarations for login, an SMS captcha request and a user's full info. Each method
 * returns an RxJava Observable that emits the parsed response of one HTTP call.
 */
package com.jaltavel.component_base.http.service;

import com.jaltavel.component_base.orm.response.HttpResponse;
import com.jaltavel.component_base.orm.response.account.LoginResponse;
import com.jaltavel.component_base.orm.response.gameWheel.UserAllInfoResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ChessAccountService {
    /**
     * String constants that can serve as keys for a form-field map. The login method posts
     * whatever map it is given, so these names matter only where callers use them as keys.
     */
    String USER_NAME = "user_name";
    String PASSWORD = "password";
    String SUPPLIER = "supplier";
    String EQUIPMENT = "equipment";
    String EQUIPMENT_TYPE = "equipment_type";
    String CLIENT_VERSION = "client_version";
    String SYSTEM_VERSION = "system_version";
    String TYPE = "type";

    @FormUrlEncoded
    @POST("base/login.do")
    Observable<LoginResponse> login(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("base/sendPhoneCaptcha.do")
    Observable<HttpResponse> getSMSCode(@Field("phoneNumber") String phoneNumber,
                                        @Field("randCheckCode")String randCheckCode,@Field("uid") String uid);

    /**
     * Uses the same path as getSchoolClassGamePlayerInfo in ChessGameService; only the parsed
     * response type differs.
     */
    @GET("friend/getUserAllInfo.do")
    Observable<UserAllInfoResponse> getUserAllInfo(@Query("userId") String userId);
}
