/*
 * Round-robin match endpoints: search matches, read match details, list a user's entries and a
 * match's registered players, read rankings, enter a match, invite a student to a game and watch a
 * game. Every call is a POST with one request object in the body. The converter registered on the
 * Retrofit instance turns that object into the body, so the request class's fields, not form
 * fields, decide what is sent. Each call emits a response type paired with its request type.
 */
package com.jaltavel.component_base.http.service;

import com.jaltavel.component_base.orm.request.match.EnterMatchReq;
import com.jaltavel.component_base.orm.request.match.GameLookReq;
import com.jaltavel.component_base.orm.request.match.RoundRobinDetailListReq;
import com.jaltavel.component_base.orm.request.match.RoundRobinMatchInfoReq;
import com.jaltavel.component_base.orm.request.match.RoundRobinMatchInviteReq;
import com.jaltavel.component_base.orm.request.match.RoundRobinMatchReq;
import com.jaltavel.component_base.orm.request.match.RoundRobinMyDetailListReq;
import com.jaltavel.component_base.orm.request.match.RoundRobinRankReq;
import com.jaltavel.component_base.orm.response.match.EnterMatchResp;
import com.jaltavel.component_base.orm.response.match.GameLookResp;
import com.jaltavel.component_base.orm.response.match.RoundRobinDetailListResp;
import com.jaltavel.component_base.orm.response.match.RoundRobinMatchInfoResp;
import com.jaltavel.component_base.orm.response.match.RoundRobinMatchInviteResp;
import com.jaltavel.component_base.orm.response.match.RoundRobinMatchResp;
import com.jaltavel.component_base.orm.response.match.RoundRobinMyDetailListResp;
import com.jaltavel.component_base.orm.response.match.RoundRobinRankResp;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ChessMatchService {

    /**
     * 根据关键字查询赛事列表
     */
    @POST("game/match/getMatchList.do")
    Observable<RoundRobinMatchResp> getMatchList(@Body RoundRobinMatchReq req);


    /**
     * 获取赛事详情信息
     */
    @POST("game/match/getMatch.do")
    Observable<RoundRobinMatchInfoResp> getMatchInfo(@Body RoundRobinMatchInfoReq req);


    /**
     * 根据用户ID查询已报名的赛事列表
     */
    @POST("game/match/getMatchMyDetailList.do")
    Observable<RoundRobinMyDetailListResp> getMyRoundRobinDetailList(@Body RoundRobinMyDetailListReq req);

    /**
     * 根据赛事ID查询赛事报名队员列表，即检录结果
     */
    @POST("game/match/getMatchDetailList.do")
    Observable<RoundRobinDetailListResp> getRoundRobinDetailList(@Body RoundRobinDetailListReq req);


    /**
     * 根据赛事ID查询当前排名
     */
    @POST("game/match/getMatchRankings.do")
    Observable<RoundRobinRankResp> getRoundRobinRankList(@Body RoundRobinRankReq req);


    /**
     * 根据赛事ID和用户ID进入用赛事进行对战
     */
    @POST("game/match/enterMatch.do")
    Observable<EnterMatchResp> enterMatch(@Body EnterMatchReq req);


    /**
     * 邀约学生进行对战
     */
    @POST("game/match/inviteGame.do")
    Observable<RoundRobinMatchInviteResp> inviteGame(@Body RoundRobinMatchInviteReq req);


    /**
     * 观看赛事对局
     */
    @POST("game/lookerGame.do")
    Observable<GameLookResp> lookGame(@Body GameLookReq req);

}
