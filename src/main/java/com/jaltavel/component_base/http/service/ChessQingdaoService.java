/*
 * Course package endpoints: the package market and details, order history, course outlines,
 * appraisals, purchased packages, course exercises, video watch time, exercise completion records
 * and whether the package feature is open for a school. Four calls send a request object as a
 * converted body: getCourseMarket, getCourseDetail, getCourseAppraiseList and addCourseAppraise.
 * The other seven are form-encoded, with named fields or caller-built maps.
 */
package com.jaltavel.component_base.http.service;

import com.jaltavel.component_base.orm.request.qingdao.AddCourseAppraiseReq;
import com.jaltavel.component_base.orm.request.qingdao.CourseAppraiseReq;
import com.jaltavel.component_base.orm.request.qingdao.CourseDetailReq;
import com.jaltavel.component_base.orm.request.qingdao.CourseMarketReq;
import com.jaltavel.component_base.orm.response.qingdao.AddCourseAppraiseResp;
import com.jaltavel.component_base.orm.response.qingdao.CourseAppraiseResp;
import com.jaltavel.component_base.orm.response.qingdao.CourseDetailResp;
import com.jaltavel.component_base.orm.response.qingdao.CourseMarketResp;
import com.jaltavel.component_base.orm.response.qingdao.CourseOutlineListResponse;
import com.jaltavel.component_base.orm.response.qingdao.CoursePackageListResponse;
import com.jaltavel.component_base.orm.response.qingdao.HWListResponse;
import com.jaltavel.component_base.orm.response.qingdao.HWRecordResponse;
import com.jaltavel.component_base.orm.response.qingdao.OpenstatusResponse;
import com.jaltavel.component_base.orm.response.qingdao.OrderListResponse;
import com.jaltavel.component_base.orm.response.qingdao.VideoRedisResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ChessQingdaoService {

    //获取课程包表
    @POST("package/getCoursePackageTable.do")
    Observable<CourseMarketResp> getCourseMarket(@Body CourseMarketReq request);

    //获取课程包购买状态
    @POST("package/getCoursePackageInfo.do")
    Observable<CourseDetailResp> getCourseDetail(@Body CourseDetailReq request);

    //获取课程包购买记录
    @FormUrlEncoded
    @POST("package/getMyCoursePackageOrderTable.do")
    Observable<OrderListResponse> getOrderList(@Field("userId") String userId);

    //课程包课程目录
    @FormUrlEncoded
    @POST("package/getCourseTable.do")
    Observable<CourseOutlineListResponse> getCourseOutline(@Field("packageId") int packageId, @Field("userId") int userId);

    //获取课程包评价列表
    @POST("package/getAppraiseTable.do")
    Observable<CourseAppraiseResp> getCourseAppraiseList(@Body CourseAppraiseReq request);

    //添加课程包评论内容
    @POST("package/addAppraise.do")
    Observable<AddCourseAppraiseResp> addCourseAppraise(@Body AddCourseAppraiseReq request);

    //获取已购课程包列表(我的课程包列表)
    @FormUrlEncoded
    @POST("package/getMyCoursePackageTable.do")
    Observable<CoursePackageListResponse> getCoursePackageList(@FieldMap Map<String,String> params);

    //课程习题
    @FormUrlEncoded
    @POST("package/getCourseExercisesTable.do")
    Observable<HWListResponse> getHomeworkList(@Field("courseId") int courseId, @Field("doType") int doType, @Field("userId") int userId);

    //记录视频观看时间
    @FormUrlEncoded
    @POST("resourceHandle/setVideoRadis.do")
    Observable<VideoRedisResponse> setVideoRadis(@FieldMap Map<String,String> params);

    //记录习题记录完成时间
    @FormUrlEncoded
    @POST("package/addExercisesRecord.do")
    Observable<HWRecordResponse> addHWRecord(@FieldMap Map<String,String> params);

    //判断教务是否打开课程包功能
    @FormUrlEncoded
    @POST("package/packageIsOpen.do")
    Observable<OpenstatusResponse> queryPackageOpen(@Field("schoolId") int schoolId);

}
