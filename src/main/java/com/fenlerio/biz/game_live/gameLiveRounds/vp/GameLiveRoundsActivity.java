/*
 * Screen that lists the rounds of one live game, identified by a round id passed in the start
 * intent. onCreate binds views, creates the presenter, sets up a vertical list with
 * GameLiveRoundAdapter and then starts the presenter. The presenter reads the id through
 * getRoundId and reports back through getDataSucceed or getDataFailed, which fill the list and
 * title or show a toast.
 */
package com.fenlerio.biz.game_live.gameLiveRounds.vp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding3.view.RxView;
import com.fenlerio.biz.gameLive.gameLiveRounds.vp.GameLiveRoundPresenter;
import com.fenlerio.biz.gameLive.gameLiveRounds.vp.IGameLiveRoundContract;
import com.fenlerio.biz.game_live.gameLiveRounds.vp.adapter.GameLiveRoundAdapter;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.base.BaseActivity;
import com.jaltavel.component_base.orm.response.gameLive.GameLiveFightListResponse;

import javax.annotation.Nonnull;

public class GameLiveRoundsActivity extends BaseActivity
        implements IGameLiveRoundContract.IGameLiveRoundsView {

    private static final String TAG = "GameLiveRoundsActivity";

    private static final String KEY_ROUND_ID = "key_round_id";

    /**
     * Callers must pass the round id here; getRoundId later reads it back under the same key.
     */
    public static void actionStart(@Nonnull Context context,
                                   @Nonnull String roundId) {
        Intent intent = new Intent(context, GameLiveRoundsActivity.class);
        intent.putExtra(KEY_ROUND_ID, roundId);
        context.startActivity(intent);
    }

    @Bind(R.id.iv_aglr_back)
    ImageView mIvBack;              //  返回按钮
    @Bind(R.id.tv_aglr_header)
    TextView  mTvTitle;             //  标题
    @Bind(R.id.rv_aglr)
    RecyclerView mRecyclerView;     //  多轮对局列表

    private GameLiveRoundAdapter            mAdapter;           //  主界面Rv适配器
    private RecyclerView.LayoutManager      layoutManager;      //  主界面布局管理器

    private IGameLiveRoundContract.IGameLiveRoundsPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must run before initViews, which subscribes to clicks on mIvBack and configures
        // mRecyclerView.
        ButterKnife.bind(this);
        new GameLiveRoundPresenter(this);
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    protected void initViews() {
        //  返回按钮
        RxView.clicks(mIvBack).subscribe((x) -> finish());
        //  初始化布局管理器并设置
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        //  初始化适配器并设置
        mAdapter = new GameLiveRoundAdapter();
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // presenter is only assigned in setPresenter, so it must be set by the time this runs;
        // onDestroy relies on the same field.
        presenter.start();
    }

    @Override
    public void setPresenter(IGameLiveRoundContract.IGameLiveRoundsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gamelive_round;
    }

    @Override
    public String getRoundId() {
        // Returns null if the activity was started without this extra.
        return getIntent().getStringExtra(KEY_ROUND_ID);
    }

    @Override
    public void getDataSucceed(GameLiveFightListResponse response) {
        // Each item of the response list becomes one round card in GameLiveRoundAdapter.
        mAdapter.setNewData(response.getDatas());
        // The title joins city and round name with one space, so city "A" and round "B" give "A
        // B".
        mTvTitle.setText(response.getCityName() + " " + response.getRoundName());
    }

    @Override
    public void getDataFailed(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
