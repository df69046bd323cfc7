/*
 * Presenter for the ranking screen. The constructor keeps the view and hands itself back through
 * setPresenter. start reads the saved user and sends two independent requests, for the user's rank
 * and for the first page of the list, adding both subscriptions to one CompositeDisposable. Each
 * success or error is forwarded to the view, and onDestroy clears the container.
 */
package com.fenlerio.biz.game.school_game_ranking_list.vp;

import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.fenlerio.biz.game.school_game_ranking_list.model.SchoolGameRankingListModel;
import com.jaltavel.component_base.orm.response.game.SchoolRankingListResponse;
import com.jaltavel.component_base.orm.response.game.SchoolRankingUserInfoResponse;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * 校内排行榜p层
 */
public class SchoolGameRankingListPresenter implements SchoolGameRankingListContract.ISchoolGameRankingListPresenter {
    private static final String TAG = "SchoolGameRaningListPre";

    private SchoolGameRankingListContract.ISchoolGameRankingListView mView;
    private SchoolGameRankingListModel mModel = new SchoolGameRankingListModel();
    /**
     * clear() disposes the current subscriptions but keeps the container usable, so a later start
     * can still add new ones.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    /**
     * Number of entries asked for on the single page loaded.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Sends both requests of the model: the user's own ranking and the list go to the view.
     */
    @Override
    public void start() {
        // readUser has to return a user; its schoolId feeds both requests and its userId feeds the
        // rank request.
        UserEntity user = mModel.readUser();
        mDisposables.add(mModel.getUserRanking(user.getSchoolId(), user.getUserId())
                .subscribe(new Consumer<SchoolRankingUserInfoResponse>() {
                    @Override
                    public void accept(SchoolRankingUserInfoResponse response) throws Exception {
                        mView.onUserRankingSucceed(response.getData().getRanking());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onRankingFailed(throwable.getLocalizedMessage());
                    }
                }));
        // Runs without waiting for the rank request, so the two responses can reach the view in
        // either order.
        mDisposables.add(mModel.getRankingList(user.getSchoolId(), 0, PAGE_SIZE)
                .subscribe(new Consumer<SchoolRankingListResponse>() {
                    @Override
                    public void accept(SchoolRankingListResponse response) throws Exception {
                        mView.onRankingListSucceed(response.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onRankingFailed(throwable.getLocalizedMessage());
                    }
                }));
    }

    @Override
    public void onDestroy() {
        mDisposables.clear();
    }

    public SchoolGameRankingListPresenter( SchoolGameRankingListContract.ISchoolGameRankingListView mView) {
        this.mView = mView;
        mView.setPresenter(this);
    }
}
