/*
 * GET endpoints for live match data: a fight list for one id, round info and a ranking list. Only
 * getFightList takes a parameter. It also wraps its payload in the generic HttpResponse, while the
 * other two parse into their own response types.
 */
package com.jaltavel.component_base.http.service;

import com.jaltavel.component_base.orm.response.HttpResponse;
import com.jaltavel.component_base.orm.response.gameLive.GameLiveFightListResponse;
import com.jaltavel.component_base.orm.response.gameLive.GameLiveRoundResponse;
import com.jaltavel.component_base.orm.response.gameLive.GameLiveTotalListResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ChessGameLiveService {
    @GET("liveMatch/getMatchClubList.do")
    Observable<HttpResponse<GameLiveFightListResponse>> getFightList(@Query("id") String id);

    @GET("liveMatch/getMatchCityList.do")
    Observable<GameLiveRoundResponse> getRoundInfo();

    @GET("liveMatch/getRankingList.do")
    Observable<GameLiveTotalListResponse> getTotalList();
}
