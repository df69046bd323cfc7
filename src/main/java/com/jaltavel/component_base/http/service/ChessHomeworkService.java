/*
 * Form-encoded POST endpoints for homework: lists, details, comments, rankings, answer purchases,
 * progress updates, and adding or removing starred chess manuals and questions. Most calls take a
 * caller-built field map, so the field names live with the callers. Some paths are shared by
 * several methods that differ only in how the reply is parsed, so picking the method picks the
 * reply shape. The two progress-update methods use @FieldMap(encoded = true). Their keys and
 * values are sent as given, so the caller must URL-encode them first, or a raw & or = would split
 * or corrupt the fields.
 */
package com.jaltavel.component_base.http.service;

import com.jaltavel.component_base.orm.response.HttpResponse;
import com.jaltavel.component_base.orm.response.homework.HomeworkAddCommentResponse;
import com.jaltavel.component_base.orm.response.homework.HomeworkChessManualResponse;
import com.jaltavel.component_base.orm.response.homework.HomeworkChessResponse;
import com.jaltavel.component_base.orm.response.homework.HomeworkCommentResponse;
import com.jaltavel.component_base.orm.response.homework.HomeworkDetailResponse;
import com.jaltavel.component_base.orm.response.homework.HomeworkListResponse;
import com.jaltavel.component_base.orm.response.homework.HomeworkNotiResponse;
import com.jaltavel.component_base.orm.response.homework.HomeworkPurchaseResponse;
import com.jaltavel.component_base.orm.response.homework.HomeworkQuestionResponse;
import com.jaltavel.component_base.orm.response.homework.HomeworkRankingResponse;
import com.jaltavel.component_base.orm.response.homework.HomeworkStarChessManualListResponse;
import com.jaltavel.component_base.orm.response.homework.HomeworkStarChessManualResponse;
import com.jaltavel.component_base.orm.response.homework.HomeworkStarDeleteManualResponse;
import com.jaltavel.component_base.orm.response.homework.HomeworkStarDeleteQuestionResponse;
import com.jaltavel.component_base.orm.response.homework.HomeworkStarQuestionListResponse;
import com.jaltavel.component_base.orm.response.homework.HomeworkStarQuestionResponse;
import com.jaltavel.component_base.orm.response.homework.HomeworkUpdateResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ChessHomeworkService {
    /**
     * 上传评论
     */
    @FormUrlEncoded
    @POST("homework/addComment.do")
    Observable<HomeworkAddCommentResponse> addComment(@FieldMap Map<String, String> params);

    /**
     * Removes a starred chess manual; it is paired with starChessManual, which adds one.
     */
    @FormUrlEncoded
    @POST("homework/deletePgnCollection.do")
    Observable<HomeworkStarDeleteManualResponse> delStarManual(@FieldMap Map<String, String> params);

    /**
     * Removes a starred question; it is paired with starQuestion, which adds one.
     */
    @FormUrlEncoded
    @POST("homework/delKeyProblem.do")
    Observable<HomeworkStarDeleteQuestionResponse> delStarQuestion(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("homework/getCommentByPage.do")
    Observable<HomeworkCommentResponse> getComments(@FieldMap Map<String, String> params);

    /**
     * getHomeworkChess, getHomeworkChessManual and getHomeworkQuestionList all post to
     * getStudentDetailsListByHid.do. The caller must choose the method whose response type matches
     * the reply it expects.
     */
    @FormUrlEncoded
    @POST("homework/getStudentDetailsListByHid.do")
    Observable<HomeworkChessResponse> getHomeworkChess(@FieldMap Map<String, String> params);

    /**
     * The map has Integer values. Retrofit turns each value into a string, so a value of 5 is sent
     * as the field text 5.
     */
    @FormUrlEncoded
    @POST("homework/getStudentDetailsListByHid.do")
    Observable<HomeworkChessManualResponse> getHomeworkChessManual(@FieldMap Map<String, Integer> params);

    /**
     * Uses getStudentAllListByHid.do, which is a different path from the three methods on
     * getStudentDetailsListByHid.do.
     */
    @FormUrlEncoded
    @POST("homework/getStudentAllListByHid.do")
    Observable<HomeworkDetailResponse> getHomeworkDetails(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("homework/getHomeWorkList.do")
    Observable<HomeworkListResponse> getHomeworkList(@FieldMap Map<String, String> params);

    /**
     * Like getHomeworkChessManual, this takes an Integer map on the shared details path, but
     * parses the reply as a question list.
     */
    @FormUrlEncoded
    @POST("homework/getStudentDetailsListByHid.do")
    Observable<HomeworkQuestionResponse> getHomeworkQuestionList(@FieldMap Map<String, Integer> params);

    @FormUrlEncoded
    @POST("homework/getRankingList.do")
    Observable<HomeworkRankingResponse> getHomeworkRanking(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("homework/getPgnCollectionList.do")
    Observable<HomeworkStarChessManualListResponse> getStarChessManaulList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("homework/getKeyProblemList.do")
    Observable<HomeworkStarQuestionListResponse> getStarQuestionList(@FieldMap Map<String, String> params);

    /**
     * Unlike its neighbours, this takes one named field and wraps the reply in the generic
     * HttpResponse.
     */
    @FormUrlEncoded
    @POST("homework/findLatestHomework.do")
    Observable<HttpResponse<HomeworkNotiResponse>> getHomeworkNoti(@Field("userId") String userid);

    //购买解决方案
    @FormUrlEncoded
    @POST("homework/addPurchased.do")
    Observable<HomeworkPurchaseResponse> purchaseAnswer(@FieldMap Map<String, String> params);

    //收藏棋谱
    @FormUrlEncoded
    @POST("homework/addPgnCollection.do")
    Observable<HomeworkStarChessManualResponse> starChessManual(@FieldMap Map<String, String> params);

    //收藏题目
    @FormUrlEncoded
    @POST("homework/addKeyProblem.do")
    Observable<HomeworkStarQuestionResponse> starQuestion(@FieldMap Map<String, String> params);

    /**
     * 更新做对棋谱process
     */
    @FormUrlEncoded
    @POST("homework/updateDetails.do")
    Observable<HomeworkUpdateResponse> updateChessManualProgress(@FieldMap(encoded = true) Map<String, String> params);

    /**
     * 更新做题process
     */
    @FormUrlEncoded
    @POST("homework/updateDetails.do")
    Observable<HomeworkUpdateResponse> updateQuestionProgress(@FieldMap(encoded = true) Map<String, String> params);

}
