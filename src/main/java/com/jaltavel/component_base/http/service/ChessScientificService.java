/*
 * Declares the training-module HTTP endpoints as a Retrofit interface. They cover high-tech
 * chapters, role lookup and registration, exercise logs, collected exercises and castle rankings.
 * Retrofit generates the implementation, resolves each relative path against its configured base
 * URL and decodes the body into the typed response. Every method returns an RxJava Observable, so
 * nothing is sent until a subscriber attaches, and each new subscription sends the request again.
 * Most methods take a String map that goes out as a form body, so the caller alone decides which
 * keys the server receives.
 */
package com.jaltavel.component_base.http.service;

import com.jaltavel.component_base.orm.response.HttpResponseList;
import com.jaltavel.component_base.orm.response.scientificTraining.CastleGiveupResponse;
import com.jaltavel.component_base.orm.response.scientificTraining.CastleListResponse;
import com.jaltavel.component_base.orm.response.scientificTraining.CastleMissionClearedResponse;
import com.jaltavel.component_base.orm.response.scientificTraining.CastleMissionResponse;
import com.jaltavel.component_base.orm.response.scientificTraining.GetRoleResponse;
import com.jaltavel.component_base.orm.response.scientificTraining.HighTechChapterResponse;
import com.jaltavel.component_base.orm.response.scientificTraining.HighTechContinueResponse;
import com.jaltavel.component_base.orm.response.scientificTraining.HighTechDeleteResponse;
import com.jaltavel.component_base.orm.response.scientificTraining.HighTechDetailResponse;
import com.jaltavel.component_base.orm.response.scientificTraining.HighTechKeyPointResponse;
import com.jaltavel.component_base.orm.response.scientificTraining.HighTechQuitResponse;
import com.jaltavel.component_base.orm.response.scientificTraining.HighTechResultResponse;
import com.jaltavel.component_base.orm.response.scientificTraining.HighTechStarResponse;
import com.jaltavel.component_base.orm.response.scientificTraining.HighTechTabOpenStatusResponse;
import com.jaltavel.component_base.orm.response.scientificTraining.RegisterRoleResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ChessScientificService {

    // 查询侧边栏标题开放状态
    @GET("train/getTechTableOpenStatus.do")
    Observable<HighTechTabOpenStatusResponse> getHighTechTabOpenStatus();

    // 高科技章节信息
    @FormUrlEncoded
    @POST("train/getChapterSchedule.do")
    Observable<HighTechChapterResponse> getChapterSchedule(@FieldMap Map<String, String> map);

    // 高科技查询详情信息
    @FormUrlEncoded
    @POST("train/getLastTime.do")
    Observable<HighTechContinueResponse> continueTrain(@FieldMap Map<String, String> map);

    // 获取角色
    @GET("train/getRoles.do")
    Observable<GetRoleResponse> getRole(@Query("user_id") String userId);
    
    // 注册角色
    @FormUrlEncoded
    @POST("train/regedit.do")
    Observable<RegisterRoleResponse> registerRole(@FieldMap Map<String, String> map);

    // 高科技关卡详情（详情）
    @FormUrlEncoded
    @POST("train/getGameChapter.do")
    Observable<HighTechDetailResponse> highTechDetail(@FieldMap Map<String, Integer> map);

    // 高科技退出
    @FormUrlEncoded
    @POST("train/uptTechChapterTotalTime.do")
    Observable<HighTechQuitResponse> highTechQuit(@FieldMap Map<String, String> map);

    // 练习结束,保存游戏记录
    @FormUrlEncoded
    @POST("train/insExercisesLog.do")
    Observable<HighTechResultResponse> sendResult(@FieldMap Map<String, String> map);

    // 删除
    @FormUrlEncoded
    @POST("train/delExercisesColl.do")
    Observable<HighTechDeleteResponse> highTechDelete(@Field("ids") String ids);

    // 考点巩固列表
    @FormUrlEncoded
    @POST("train/getExercisesCollList.do")
    Observable<HttpResponseList<HighTechKeyPointResponse>> keypointMistakeList(@FieldMap Map<String, String> map);

    // 闯关
    @FormUrlEncoded
    @POST("train/getExercise.do")
    Observable<CastleMissionResponse> getMission(@FieldMap Map<String, String> map);

    // 闯关记录
    @FormUrlEncoded
    @POST("train/getRankingList.do")
    Observable<CastleListResponse> getRankingList(@FieldMap Map<String, String> map);

    // 闯关提交
    @FormUrlEncoded
    @POST("train/saveRanking.do")
    Observable<CastleMissionClearedResponse> missionCleared(@FieldMap Map<String, String> map);

    // 闯关放弃
    @FormUrlEncoded
    @POST("train/getRanking.do")
    Observable<CastleGiveupResponse> missionGiveup(@FieldMap Map<String, String> map);

    // 收藏习题
    @FormUrlEncoded
    @POST("train/insExercisesColl.do")
    Observable<HighTechStarResponse> starMission(@FieldMap Map<String, String> map);
}
