/*
 * Declares the classroom-record endpoints for Retrofit: a selection list, a filtered record list
 * and one record's detail. Each is posted as a form and returned as an RxJava Observable.
 */
package com.jaltavel.component_base.http.service;

import com.jaltavel.component_base.orm.response.course_record.RecordDetailResponse;
import com.jaltavel.component_base.orm.response.course_record.RecordListResponse;
import com.jaltavel.component_base.orm.response.course_record.SelectListResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * getRecordList takes its filters as an open String map, so a null value in it throws when the
 * call is built.
 */
public interface CourseRecordService {
    // 获取课堂选项列表
    @FormUrlEncoded
    @POST("tea/getSelectList.do")
    Observable<SelectListResponse> getSelectList(@Field("userId") String userId);

    // 获取课堂记录列表
    @FormUrlEncoded
    @POST("tea/getRecordList.do")
    Observable<RecordListResponse> getRecordList(@FieldMap Map<String, String> map);

    // 查看课堂纪录详情
    @FormUrlEncoded
    @POST("tea/getRecordDetail.do")
    Observable<RecordDetailResponse> getRecordDetail(@Field("userId") String userId, @Field("recordId") String recordId);
}
