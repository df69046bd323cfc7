/*
 * Endpoints for the main page: home page info, student status, weekly game info and school home
 * page data. Each one takes a caller-built map.
 */
package com.jaltavel.component_base.http.service;

import com.jaltavel.component_base.orm.response.account.UserGameInfoResponse;
import com.jaltavel.component_base.orm.response.mainPage.AnnouncementResponse;
import com.jaltavel.component_base.orm.response.mainPage.MainPageInfoResponse;
import com.jaltavel.component_base.orm.response.mainPage.StudentInfoResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface ChessMainPageService {
    /**
     * getMainPageInfo is a GET, so its map entries are appended as query parameters. Retrofit
     * rejects a null key or value in them.
     */
    @GET("homepage/getHomePageInfo.do")
    Observable<MainPageInfoResponse> getMainPageInfo(@QueryMap Map<String, String> params);
    /**
     * These three are POSTs, so the same kind of map is sent as URL-encoded form fields instead of
     * in the query.
     */
    @FormUrlEncoded
    @POST("school/getStudentStatusInfo.do")
    Observable<StudentInfoResponse> getStudentInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("weekly/getUserGameInfo.do")
    Observable<UserGameInfoResponse> getGameInfo(@FieldMap Map<String, String> map);

    /**
     * Shares the path with ChessSchoolService.getNotice, which sends school_id as a GET query
     * instead of a form field.
     */
    @FormUrlEncoded
    @POST("schoolhomepage/getSchoolHomePageInfo.do")
    Observable<AnnouncementResponse> getAnnouncement(@FieldMap Map<String, String> map);
}
