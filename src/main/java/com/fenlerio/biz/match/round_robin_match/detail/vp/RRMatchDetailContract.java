/*
 * Defines the view and presenter interfaces for the round-robin detail screen and its three tab
 * fragments. Each view extends BaseView typed to its own presenter, and each presenter extends
 * BasePresenter. Presenters start the requests, and views receive either the parsed response or an
 * error string through success and failure callbacks. The activity contract also converts numeric
 * codes into labels. The my-matches contract adds invite handling, spectating and dialog
 * dismissal.
 */
package com.fenlerio.biz.match.round_robin_match.detail.vp;

import com.jaltavel.component_base.base.BasePresenter;
import com.jaltavel.component_base.base.BaseView;
import com.jaltavel.component_base.orm.response.match.GameLookResp;
import com.jaltavel.component_base.orm.response.match.RoundRobinDetailListResp;
import com.jaltavel.component_base.orm.response.match.RoundRobinMatchInfoResp;
import com.jaltavel.component_base.orm.response.match.RoundRobinMatchInviteResp;
import com.jaltavel.component_base.orm.response.match.RoundRobinMyDetailListResp;
import com.jaltavel.component_base.orm.response.match.RoundRobinRankResp;

/**
 * Groups the contracts: the outer pair serves the activity header, and each nested contract serves
 * one tab.
 */
public interface RRMatchDetailContract {

    /**
     * 比赛详情（参赛人员列表以及 积分排行榜）
     */
    interface IRRMatchDetailView extends BaseView<IRRMatchDetailPresenter> {
        /**
         * 请求比赛/排位详情成功
         */
        void onMatchInfoSucceed(RoundRobinMatchInfoResp resp);

        /**
         * 请求比赛/排位详情失败
         */
        void onMatchInfoFailed(String error);
    }

    interface IRRMatchDetailPresenter extends BasePresenter {
        /**
         * Takes no match id; the activity calls persistMatchId before it.
         */
        void getMatchInfo();

        void persistMatchId(String matchId);

        /**
         * Turns a numeric code from the match-info response into the label shown in the header;
         * the activity passes codeType here.
         */
        String parseOrderType(int orderType);

        String parseBreakType(int breakType);

        String parseMatchType(int matchType);
    }


    /**
     * 比赛详情（参赛人员列表）
     */
    interface RRMatchDetailListContract {
        /**
         * Receives the participant list for the pairings tab.
         */
        interface IRRMatchDetailListView extends BaseView<IRRMatchDetailListPresenter> {
            /**
             * 请求参赛人员列表成功
             */
            void onDetailListSucceed(RoundRobinDetailListResp resp);

            /**
             * 请求参赛人员列表失败
             */
            void onDetailListFailed(String error);
        }

        interface IRRMatchDetailListPresenter extends BasePresenter {
            /**
             * 获取参赛人员详情列表
             */
            void getDetailList(String matchId);

            /**
             * Exposes the current user's id to the view.
             */
            String getMyUserId();
        }
    }

    /**
     * 比赛详情（积分排行榜）
     */
    interface RRMatchRankingContract {
        /**
         * Receives the points ranking list for the standings tab.
         */
        interface IRRMatchRankingView extends BaseView<IRRMatchRankingPresenter> {
            /**
             * 获取参赛人员积分排名列表 成功
             */
            void onRankingSucceed(RoundRobinRankResp resp);

            /**
             * 获取参赛人员积分排名列表 失败
             */
            void onRankingFailed(String error);
        }

        interface IRRMatchRankingPresenter extends BasePresenter {
            void getRanking(String matchId);
        }
    }

    /**
     * 比赛详情（我的参赛列表）
     */
    interface RRMatchMyDetailContract {
        /**
         * Receives both the full participant list and the user's own game list, together with
         * results for invites and spectating.
         */
        interface IRRMatchMyDetailView extends BaseView<IRRMatchMyDetailPresenter> {
            void onMyDetailListSucceed(RoundRobinMyDetailListResp resp);

            void onMyDetailListFailed(String error);

            void onDetailListSucceed(RoundRobinDetailListResp resp);

            void onDetailListFailed(String error);

            void onInviteSucceed(RoundRobinMatchInviteResp resp);

            void onInviteFailed(String error);

            /**
             * Called by the presenter to close the single-choice or double-choice dialog that the
             * view shows.
             */
            void dismissSingleChoiceDialog();

            void dismissDoubleChoiceDialog();

            void onLookGameSucceed(GameLookResp resp);

            void onLookGameFailed(String error);
        }

        interface IRRMatchMyDetailPresenter extends BasePresenter {
            /**
             * 获取参赛人员信息列表
             */
            void getDetailList(String matchId);

            /**
             * Requests the current user's own game list for this match.
             */
            void getMyDetailList(String matchId);

            void sendInviteRequest(String matchId, String matchDetailId);

            /**
             * Cancel, agree and refuse pass on the rival id and code of the invite, while
             * sendInviteRequest takes a match id and a match detail id.
             */
            void sendCancelInvite(String rivalId, String code);

            void sendAgreeInvite(String rivalId, String code);

            void sendRefuseInvite(String rivalId, String code);

            /**
             * The parameter order is tableId first, then matchId, which is the reverse of
             * sendInviteRequest.
             */
            void lookGame(String tableId, String matchId);

            /**
             * Takes the same rival id and invite code as sendRefuseInvite.
             */
            void sendRefuseInviteTimeout(String rivalId, String code);

            /**
             * Receives the user id to test along with the white and black player ids.
             */
            boolean isUserPlayer(String myUserId, String whiteId, String blackId);

            String getMyUserId();
        }
    }

}
