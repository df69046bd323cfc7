/*
 * Shows the ranking table for one round-robin match. newInstance stores the match id in the
 * fragment arguments. onCreateView builds the inner Presenter, which registers itself through
 * setPresenter, and then sets up the list. Each onResume asks that presenter to fetch the ranking
 * for the stored id. A reply with status "200" reaches onRankingSucceed, which adds a single
 * header row and replaces the list contents. Any other status, or a stream error, reaches
 * onRankingFailed and shows a toast.
 */
package com.fenlerio.biz.match.round_robin_match.detail.vp.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenlerio.biz.match.round_robin_match.detail.model.RRMatchDetailModel;
import com.fenlerio.biz.match.round_robin_match.detail.vp.RRMatchDetailContract;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.base.BaseFragment;
import com.jaltavel.component_base.orm.response.match.RoundRobinRankResp;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

public class RRMatchRankingFrag extends BaseFragment implements RRMatchDetailContract.RRMatchRankingContract.IRRMatchRankingView {

    private static final String TAG = "RRMatchRankingFrag";

    /**
     * Bundle key that newInstance writes and onResume reads back as the match id.
     */
    private static final String KEY_MATCH_ID = "key_matchid";

    private RecyclerView mRecyclerView;
    private RvAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManger;

    private RRMatchDetailContract.RRMatchRankingContract.IRRMatchRankingPresenter presenter;

    /**
     * Build the fragment through this factory: onResume reads the match id from the arguments it
     * sets, and without them getArguments() returns null.
     */
    public static RRMatchRankingFrag newInstance(String matchId) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_MATCH_ID, matchId);
        RRMatchRankingFrag frag = new RRMatchRankingFrag();
        frag.setArguments(bundle);
        return frag;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fra_rrm_detail_rank, container, false);

        // The constructor calls setPresenter(this) on this fragment, so the presenter field is
        // filled without keeping the reference here. This must happen before onResume, which uses
        // the field.
        new Presenter(this);

        initViews(mRoot);
        initData();

        return mRoot;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches again on every resume, so coming back to this page refreshes the ranking.
        presenter.getRanking(getArguments().getString(KEY_MATCH_ID));
    }

    @Override
    public void initViews(View root) {
        mRecyclerView = root.findViewById(R.id.rv_frrmdr);
    }

    @Override
    protected void initData() {
        mLayoutManger = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        mAdapter = new RvAdapter();

        mRecyclerView.setLayoutManager(mLayoutManger);
        // Attaches the adapter to the list; the header inflated later uses mRecyclerView as its
        // layout parent, so this setup has to come first.
        mAdapter.bindToRecyclerView(mRecyclerView);
    }

    @Override
    public void onRankingSucceed(RoundRobinRankResp resp) {
        Log.d(TAG, "onRankingSucceed: " + resp);
        // The header is added only when none exists yet. Without this check, every refresh on
        // resume would stack another header above the rows.
        if (mAdapter.getHeaderLayoutCount() == 0) {
            mAdapter.addHeaderView(initHeader());
        }
        // Replaces the whole row list with the entries from this response rather than appending to
        // it.
        mAdapter.setNewData(resp.getData().getDatas());
    }

    @Override
    public void onRankingFailed(String message) {
        Log.d(TAG, "onRankingFailed: " + message);
        ToastUtils.showShort(message);
    }

    @Override
    public void setPresenter(RRMatchDetailContract.RRMatchRankingContract.IRRMatchRankingPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Inflates against the list so the header gets its layout params, but does not attach it
     * (false); the adapter places it as a header.
     */
    private View initHeader() {
        return LayoutInflater.from(getActivity())
                .inflate(R.layout.item_rrm_rank_header, mRecyclerView, false);
    }

    /**
     * Inner presenter that holds the view passed to its constructor and loads data through a new
     * RRMatchDetailModel.
     */
    private class Presenter implements RRMatchDetailContract.RRMatchRankingContract.IRRMatchRankingPresenter {

        private RRMatchDetailModel model = new RRMatchDetailModel();
        private RRMatchDetailContract.RRMatchRankingContract.IRRMatchRankingView view;

        public Presenter(RRMatchDetailContract.RRMatchRankingContract.IRRMatchRankingView view) {
            this.view = view;
            view.setPresenter(this);
        }

        @Override
        public void start() {

        }

        @Override
        public void getRanking(String matchId) {
            // The map step turns any status code other than "200" into an IllegalStateException
            // carrying the server's error message. RxJava routes it to onError, so, for example,
            // status "500" with message M ends as a toast of M. An exception thrown inside map,
            // such as a null status code, also lands in onError.
            model.getRanking(matchId)
                    .map(new Function<RoundRobinRankResp, RoundRobinRankResp>() {
                        @Override
                        public RoundRobinRankResp apply(RoundRobinRankResp resp) throws Exception {
                            if (!resp.getStatusCode().equals("200")) {
                                throw new IllegalStateException(resp.getErrorMsg());
                            }
                            return resp;
                        }
                    })
                    .subscribe(new Observer<RoundRobinRankResp>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(RoundRobinRankResp resp) {
                            view.onRankingSucceed(resp);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Passes only the exception's localized message to the view, which
                            // shows it as a toast.
                            view.onRankingFailed(e.getLocalizedMessage());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

        @Override
        public void onDestroy() {

        }
    }

    /**
     * Binds each ranking entry to one row of item_rrm_rank.
     */
    private class RvAdapter extends BaseQuickAdapter<RoundRobinRankResp.DataBean.DatasBean, BaseViewHolder> {

        public RvAdapter() {
            this(R.layout.item_rrm_rank);
        }

        public RvAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, RoundRobinRankResp.DataBean.DatasBean item) {
            TextView mTvRank = helper.getView(R.id.tv_irrmr_rank);
            TextView mTvName = helper.getView(R.id.tv_irrmr_name);
            TextView mTvWin = helper.getView(R.id.tv_irrmr_win);
            TextView mTvLose = helper.getView(R.id.tv_irrmr_lose);
            TextView mTvDraw = helper.getView(R.id.tv_irrmr_draw);
            TextView mTvScore = helper.getView(R.id.tv_irrmr_score);

            mTvRank.setText(item.getRankings());
            mTvName.setText(item.getUserName());
            // The counts and score are wrapped in String.valueOf so TextView.setText is not given
            // an int, which it would treat as a resource id.
            mTvWin.setText(String.valueOf(item.getWinCount()));
            mTvLose.setText(String.valueOf(item.getLoseCount()));
            mTvDraw.setText(String.valueOf(item.getDrawCount()));
            mTvScore.setText(String.valueOf(item.getScore()));
        }
    }
}
