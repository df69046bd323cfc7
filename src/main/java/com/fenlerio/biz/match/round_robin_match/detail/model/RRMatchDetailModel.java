/*
 * Builds the request objects for the round-robin detail screens and sends each one through
 * ChessMatchService. Every call composes RxTransformer.switchSchedulers onto the result and hands
 * the Observable back for the caller to subscribe to. Calls that identify the player take the user
 * id from the logged-in user that LoginModel reads. The list calls all request a single page:
 * offset 0 with a limit of 100.
 */
package com.fenlerio.biz.match.round_robin_match.detail.model;

import com.fenlerio.biz.account_related.login.model.LoginModel;
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.jaltavel.component_base.base.BaseModel;
import com.jaltavel.component_base.http.service.ChessMatchService;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.orm.request.match.GameLookReq;
import com.jaltavel.component_base.orm.request.match.RoundRobinDetailListReq;
import com.jaltavel.component_base.orm.request.match.RoundRobinMatchInfoReq;
import com.jaltavel.component_base.orm.request.match.RoundRobinMatchInviteReq;
import com.jaltavel.component_base.orm.request.match.RoundRobinMyDetailListReq;
import com.jaltavel.component_base.orm.request.match.RoundRobinRankReq;
import com.jaltavel.component_base.orm.response.match.GameLookResp;
import com.jaltavel.component_base.orm.response.match.RoundRobinDetailListResp;
import com.jaltavel.component_base.orm.response.match.RoundRobinMatchInfoResp;
import com.jaltavel.component_base.orm.response.match.RoundRobinMatchInviteResp;
import com.jaltavel.component_base.orm.response.match.RoundRobinMyDetailListResp;
import com.jaltavel.component_base.orm.response.match.RoundRobinRankResp;

import io.reactivex.Observable;

public class RRMatchDetailModel extends BaseModel {

    private static final String TAG = "RRMatchDetailModel";

    /**
     * Source of the current user; every request except getMatchInfo takes its userId from here.
     */
    private LoginModel loginModel;
    private ChessMatchService mMatchService;

    public RRMatchDetailModel() {
        loginModel = new LoginModel();
        // mHttpManager is inherited from BaseModel, whose constructor runs before this body, so it
        // is available here.
        mMatchService = mHttpManager.createApi(ChessMatchService.class);
    }

    /**
     * 比赛/排位详情
     */
    public Observable<RoundRobinMatchInfoResp> getMatchInfo(String matchId) {
        RoundRobinMatchInfoReq req = new RoundRobinMatchInfoReq();
        req.setMatchId(matchId);
        // Sends only the match id, with no user id; the thread handling comes from
        // RxTransformer.switchSchedulers.
        return mMatchService.getMatchInfo(req).compose(RxTransformer.switchSchedulers());
    }

    /**
     * 参赛人员列表
     */
    public Observable<RoundRobinDetailListResp> getDetailList(String matchId) {
        UserEntity entity = loginModel.readUser();

        RoundRobinDetailListReq req = new RoundRobinDetailListReq();
        req.setMatchId(matchId);
        req.setUserId(entity.getUserId());
        // Offset 0 with a limit of 100 asks for the first 100 participants only; this method does
        // no further paging.
        req.setStart(0);
        req.setLimit(100);
        return mMatchService.getRoundRobinDetailList(req).compose(RxTransformer.switchSchedulers());
    }

    /**
     * 参赛人员积分排名列表
     */
    public Observable<RoundRobinRankResp> getRanking(String matchId) {
        UserEntity entity = loginModel.readUser();

        RoundRobinRankReq req = new RoundRobinRankReq();
        req.setUserId(entity.getUserId());
        req.setMatchId(matchId);
        req.setStart(0);
        req.setLimit(100);
        return mMatchService.getRoundRobinRankList(req).compose(RxTransformer.switchSchedulers());
    }

    /**
     * 我的参赛详情列表
     */
    public Observable<RoundRobinMyDetailListResp> getMyDetailList(String matchId) {
        // The user id is read again on every call, so a change of logged-in user is picked up by
        // the next request.
        UserEntity entity = loginModel.readUser();

        RoundRobinMyDetailListReq req = new RoundRobinMyDetailListReq();
        req.setMatchId(matchId);
        req.setUserId(entity.getUserId());
        req.setStart(0);
        req.setLimit(100);
        return mMatchService.getMyRoundRobinDetailList(req).compose(RxTransformer.switchSchedulers());
    }

    /**
     * 我的比赛列表发送邀请
     */
    public Observable<RoundRobinMatchInviteResp> invite(String matchId, String matchDetailId) {
        // Goes through the readUser wrapper below, which returns the same LoginModel user as the
        // other methods.
        UserEntity entity = readUser();

        RoundRobinMatchInviteReq req = new RoundRobinMatchInviteReq();
        req.setUserId(entity.getUserId());
        req.setMatchId(matchId);
        req.setMatchDetailId(matchDetailId);
        return mMatchService.inviteGame(req).compose(RxTransformer.switchSchedulers());
    }

    /**
     * 观察对弈
     */
    public Observable<GameLookResp> lookGame(String tableId, String matchId) {
        UserEntity entity = readUser();

        GameLookReq req = new GameLookReq();
        req.setUserId(entity.getUserId());
        // The colour is always sent as the fixed string "0"; only the user id, this colour and the
        // table id go into the request.
        req.setColor("0");
        req.setTableId(tableId);
        return mMatchService.lookGame(req).compose(RxTransformer.switchSchedulers());
    }


    /**
     * Public so that callers can get the current user's id, e.g. to compare it with player ids.
     */
    public UserEntity readUser() {
        return loginModel.readUser();
    }
}
