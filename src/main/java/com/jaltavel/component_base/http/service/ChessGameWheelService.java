/*
 * Wheel match endpoints: list a student's wheel matches under a teacher, and call
 * startWheelMatchStudent.do for a student.
 */
package com.jaltavel.component_base.http.service;

import com.jaltavel.component_base.orm.response.HttpResponse;
import com.jaltavel.component_base.orm.response.gameWheel.StudentWheelListResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ChessGameWheelService {
    /**
     * 获取学生的车轮赛
     */
    @GET("match/getStudentWheelMatchPageList.do")
    Observable<StudentWheelListResponse> studentWheelList(@Query("teacher_id") int teacher_id, @Query("user_id") int user_id);

    /**
     * match_id and id are Strings, so Retrofit omits a null one from the query, while the int
     * user_id is always sent.
     */
    @GET("match/startWheelMatchStudent.do")
    Observable<HttpResponse> studentEnter(
            @Query("match_id") String match_id,
            @Query("user_id") int user_id,
            @Query("id") String id);
}
