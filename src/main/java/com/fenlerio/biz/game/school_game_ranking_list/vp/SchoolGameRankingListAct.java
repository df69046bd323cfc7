/*
 * Screen showing the current user's rank in the school and a list of ranked players. onCreate
 * builds the presenter, which registers itself through setPresenter, then binds the views and
 * calls initData, which starts both requests; a swipe-to-refresh gesture repeats them. Results
 * come back through the view callbacks: the rank goes to a text view, the list replaces the
 * adapter's data, and failures show a toast. onDestroy tells the presenter to drop its pending
 * requests.
 */
package com.fenlerio.biz.game.school_game_ranking_list.vp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.base.BaseActivity;
import com.jaltavel.component_base.orm.response.game.SchoolRankingListResponse;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * 校内排行榜 视图层
 */
public class SchoolGameRankingListAct extends BaseActivity implements SchoolGameRankingListContract.ISchoolGameRankingListView {

    private static final String TAG = "SchoolGameRankingListAc";

    private SchoolGameRankingListContract.ISchoolGameRankingListPresenter presenter;
    private CircleImageView                                               mCivMyAvatar;
    private TextView                                                      mTvMyName;
    private TextView                                                      mTvMyScore;
    private TextView                                                      mTvMyRank;
    private RecyclerView                                                  mRecyclerView;
    private SwipeRefreshLayout                                            mSrl;
    private RecyclerView.LayoutManager                                    mLayoutManager;
    private RvAdapter                                                     mAdapter;

    public static void actionStart(@Nonnull Context context) {
        context.startActivity(new Intent(context, SchoolGameRankingListAct.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance need not be kept: its constructor calls setPresenter, which has to happen
        // before initData uses the presenter.
        new SchoolGameRankingListPresenter(this);
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the presenter's subscriptions so late responses do not reach this destroyed
        // activity.
        presenter.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_school_ranking_list;
    }

    @Override
    protected void initData() {
        presenter.start();
    }

    @Override
    protected void initViews() {
        mTvMyRank = findViewById(R.id.tv_ranking);
        mSrl = findViewById(R.id.srl_asrl);
        mRecyclerView = findViewById(R.id.rv_asrl);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new RvAdapter();
        mAdapter.bindToRecyclerView(mRecyclerView);
        // Refresh reruns both requests; the spinner stops on a list result or on a failure from
        // either request, not on the rank result.
        mSrl.setOnRefreshListener(() -> presenter.start());
    }

    @Override
    public void setPresenter(SchoolGameRankingListContract.ISchoolGameRankingListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onUserRankingSucceed(int ranking) {
        // Converted to text because TextView.setText(int) would treat the number as a string
        // resource id.
        mTvMyRank.setText(String.valueOf(ranking));
    }

    @Override
    public void onRankingListSucceed(List<SchoolRankingListResponse.DataBean> list) {
        mSrl.setRefreshing(false);
        // setNewData replaces the whole list, which matches loading page 0 on every start.
        mAdapter.setNewData(list);
    }

    @Override
    public void onRankingFailed(String msg) {
        mSrl.setRefreshing(false);
        // Each request reports its own failure, so one refresh can show two toasts.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /** Rows of the ranking: place, name, score. */
    private static class RvAdapter extends BaseQuickAdapter<SchoolRankingListResponse.DataBean, BaseViewHolder> {

        RvAdapter() {
            super(R.layout.item_school_ranking);
        }

        @Override
        protected void convert(BaseViewHolder helper, SchoolRankingListResponse.DataBean item) {
            // Numbers become strings because the holder's setText with an int would look up a
            // string resource.
            helper.setText(R.id.tv_isr_rank, String.valueOf(item.getRanking()));
            helper.setText(R.id.tv_isr_name, item.getRealName());
            helper.setText(R.id.tv_isr_score, String.valueOf(item.getUserScore()));
        }
    }


}
