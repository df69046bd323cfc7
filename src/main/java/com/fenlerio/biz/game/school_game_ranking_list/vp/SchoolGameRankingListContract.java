/*
 * Pairs the ranking screen's view callbacks with its presenter; the presenter adds nothing beyond
 * BasePresenter's start and onDestroy.
 */
package com.fenlerio.biz.game.school_game_ranking_list.vp;

import com.jaltavel.component_base.base.BasePresenter;
import com.jaltavel.component_base.base.BaseView;
import com.jaltavel.component_base.orm.response.game.SchoolRankingListResponse;

import java.util.List;

/**
 * 校内排行榜 vp
 */
public interface SchoolGameRankingListContract {

    interface ISchoolGameRankingListView extends BaseView<ISchoolGameRankingListPresenter> {
        void onUserRankingSucceed(int ranking);

        void onRankingListSucceed(List<SchoolRankingListResponse.DataBean> list);

        /**
         * Receives the error text from either request, rank or list.
         */
        void onRankingFailed(String msg);
    }

    interface ISchoolGameRankingListPresenter extends BasePresenter {

    }
}
