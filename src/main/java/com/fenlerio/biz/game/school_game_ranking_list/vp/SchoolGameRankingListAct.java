package com.fenlerio.biz.game.school_game_ranking_list.vp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenlerio.zysj.R;
import com.jaltavel.component_base.base.BaseActivity;

import de.hdodenhof.circleimageview.CircleImageView;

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

    /**
     * Starts the ranking screen with no extras.
     */
    public static void actionStart(@Nonnull Context context) {
        context.startActivity(new Intent(context, SchoolGameRankingListAct.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter's constructor calls setPresenter on this activity before initViews and
        // initData run.
        new SchoolGameRankingListPresenter(this);
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
    }

    @Override
    public void setPresenter(SchoolGameRankingListContract.ISchoolGameRankingListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onUserRankingSucceed(int ranking) {
        mTvMyRank.setText(String.valueOf(ranking));
    }

    @Override
    public void onRankingFailed(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }


}
