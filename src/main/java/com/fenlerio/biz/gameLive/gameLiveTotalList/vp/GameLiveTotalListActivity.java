/*
 * Shows the game-live total ranking list as a vertical list with a back button. onCreate binds the
 * views and then creates the presenter, which hands itself back through setPresenter. It then sets
 * up the list and asks the presenter to start loading. The presenter answers through
 * getTotalListSucceed, which fills the adapter, or through getTotalListFailed, which shows a short
 * toast. On destroy the presenter drops any subscription still pending.
 */
package com.fenlerio.biz.gameLive.gameLiveTotalList.vp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding3.view.RxView;
import com.fenlerio.biz.gameLive.gameLiveTotalList.vp.adapter.GameLiveTotalListAdapter;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.base.BaseActivity;
import com.jaltavel.component_base.orm.response.gameLive.GameLiveTotalListResponse;

import io.reactivex.functions.Consumer;

import java.util.List;

import javax.annotation.Nonnull;

import kotlin.Unit;

public class GameLiveTotalListActivity extends BaseActivity implements IGameLiveTotalListContract.IGameLiveTotalListView {

    private static final String TAG = "GameLiveTotalListActivi";

    @Bind(R.id.iv_gltl_back)
    ImageView mIvBack;

    @Bind(R.id.rv_gltl)
    RecyclerView mRecyclerView;

    private RecyclerView.LayoutManager layoutManager;

    private IGameLiveTotalListContract.IGameLiveTotalListPresenter presenter;

    private GameLiveTotalListAdapter mAdapter;

    /**
     * Opens this screen from any Context without extras, since the screen loads its own list in
     * onCreate.
     */
    public static void actionStart(@Nonnull Context context) {
        context.startActivity(
                new Intent(context, GameLiveTotalListActivity.class)
        );
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initViews, which reads mIvBack and mRecyclerView; both fields stay null
        // until they are bound.
        ButterKnife.bind(this);
        // the presenter registers itself through setPresenter
        new GameLiveTotalListPresenter(this);
        // Runs before initData so that the adapter exists before presenter.start() can call back
        // into getTotalListSucceed.
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter clear its subscriptions so that a late list result does not reach
        // this destroyed activity.
        presenter.onDestroy();
    }

    @Override
    protected void initViews() {
        // Each click on the back button closes the screen.
        RxView.clicks(mIvBack)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        finish();
                    }
                });
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mAdapter = new GameLiveTotalListAdapter();
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        presenter.start();
    }

    @Override
    public void setPresenter(IGameLiveTotalListContract.IGameLiveTotalListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void getTotalListSucceed(List<GameLiveTotalListResponse.DataBean> data) {
        // Replaces the adapter's whole list with the fetched entries rather than appending them.
        mAdapter.setNewData(data);
    }

    @Override
    public void getTotalListFailed(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gamelive_total_list;
    }
}
