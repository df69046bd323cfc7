/*
 * Endpoints for class games: tables, a student's classrooms, player info, game rules and school
 * rankings. Some send form POSTs and some send query GETs.
 */
package com.jaltavel.component_base.http.service;

import com.jaltavel.component_base.orm.response.game.ClassGameRoomResponse;
import com.jaltavel.component_base.orm.response.game.ClassGameTableResponse;
import com.jaltavel.component_base.orm.response.game.SchoolClassGamePlayerInfoResponse;
import com.jaltavel.component_base.orm.response.game.SchoolGameRuleResponse;
import com.jaltavel.component_base.orm.response.game.SchoolRankingListResponse;
import com.jaltavel.component_base.orm.response.game.SchoolRankingUserInfoResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ChessGameService {
    /**
     * The field names come from the keys the caller puts in the map, not from this interface.
     */
    @FormUrlEncoded
    @POST("chessroom/getTable.do")
    Observable<ClassGameTableResponse> getTables(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("main/getStudentClassRoom.do")
    Observable<ClassGameRoomResponse> getClassrooms(@Field("user_id") String user_id);

    /**
     * Shares friend/getUserAllInfo.do with ChessAccountService.getUserAllInfo; only the response
     * type it is parsed into differs.
     */
    @GET("friend/getUserAllInfo.do")
    Observable<SchoolClassGamePlayerInfoResponse> getSchoolClassGamePlayerInfo(@Query("userId") String userId);

    /**
     * Both values go as form fields. Retrofit drops a null one instead of sending it empty.
     */
    @FormUrlEncoded
    @POST("gameroom/getGameRules.do")
    Observable<SchoolGameRuleResponse> getSchoolGameRule(@Field("ruleType") String ruleType,@Field("relId") String relId);

    /**
     * start and limit are primitive ints, so they are always written into the query, while a null
     * schoolId String is left out.
     */
    @GET("game/getSchoolRankingList.do")
    Observable<SchoolRankingListResponse> getSchoolRankingList(@Query("schoolId") String schoolId,
                                                                     @Query("start") int start,
                                                                     @Query("limit") int limit);
    // 获取某个学生的学校排行榜用户信息
    @GET("game/getUserGameInfo.do")
    Observable<SchoolRankingUserInfoResponse> getSchoolRankingUserInfo(@Query("userId") String userId,
                                                                       @Query("schoolId") String schoolId);
}
