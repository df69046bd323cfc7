package com.fenlerio.biz.game.school_game_ranking_list.vp;

import com.fenlerio.biz.game.school_game_ranking_list.model.SchoolGameRankingListModel;

/**
 * 校内排行榜p层
 */
public class SchoolGameRankingListPresenter implements SchoolGameRankingListContract.ISchoolGameRankingListPresenter {
    private static final String TAG = "SchoolGameRaningListPre";

    private SchoolGameRankingListContract.ISchoolGameRankingListView mView;
    private SchoolGameRankingListModel mModel = new SchoolGameRankingListModel();

    @Override
    public void start() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * The model field is created first. The constructor then registers this presenter with the
     * view, so mView must be non-null.
     */
    public SchoolGameRankingListPresenter( SchoolGameRankingListContract.ISchoolGameRankingListView mView) {
        this.mView = mView;
        mView.setPresenter(this);
    }
}
