/*
 * Screen showing the castle ranking list above a header row with the current user's own rank,
 * name, cleared checkpoints and avatar. onCreate binds views, creates the presenter (which
 * registers itself through setPresenter) and wires the back and start buttons and the list.
 * onResume calls initData, which starts the presenter, so the list reloads each time the screen
 * returns to the front. Results come back through getListSucceed or getListFailed. onDestroy lets
 * the presenter drop its subscription before the views are unbound.
 */
package com.fenlerio.biz.scientific_trainning.castle.list.vp;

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

import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding3.view.RxView;
import com.fenlerio.biz.scientificTrainning.castle.list.vp.adapter.RvCastleListAdapter;
import com.fenlerio.biz.scientific_trainning.castle.game.vp.CastleGameActivity;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.base.BaseActivity;
import com.jaltavel.component_base.orm.response.scientificTraining.CastleListResponse;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import kotlin.Unit;

public class CastleListActivity extends BaseActivity implements CastleListContract.ICastleListView {
    private static final String TAG = "CastleListActivity";

    @Bind(R.id.tv_acl_me_rank)
    TextView mTvMyRank;

    @Bind(R.id.civ_acl_me)
    CircleImageView mCivAvatar;

    @Bind(R.id.tv_acl_name)
    TextView mTvMyName;

    @Bind(R.id.tv_acl_missions)
    TextView mTvMyMissions;

    @Bind(R.id.rv_acl)
    RecyclerView mRecyclerView;

    @Bind(R.id.tv_acl_start)
    TextView mTvStart;

    @Bind(R.id.iv_acl_back)
    ImageView mIvBack;

    private CastleListContract.ICastleListPresenter presenter;

    private RvCastleListAdapter mAdapter;
    private RecyclerView.LayoutManager layoutManager;


    /**
     * Launches this screen from any context; no extras are passed, because the presenter reads the
     * user and role itself.
     */
    public static void actionStart(@Nonnull Context context) {
        context.startActivity(new Intent(context, CastleListActivity.class));
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);

        // The instance is not kept here: the presenter's constructor calls setPresenter(this).
        // That must happen before onResume, or initData would find presenter still null.
        new CastleListPresenter(this);

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the presenter's subscriptions first means a late response cannot reach views
        // that the next line sets to null.
        presenter.onDestroy();

        ButterKnife.unbind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list loads here rather than in onCreate, so coming back from the game screen shows
        // fresh rankings.
        initData();
    }

    @Override
    protected void initViews() {
        // throttleFirst keeps only the first click in each 1000 ms window; for example, taps at 0
        // ms and 400 ms finish the activity once.
        RxView.clicks(mIvBack).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                finish();
            }
        });

        // Starts the game screen on top of this one; when it closes, onResume reloads the ranking.
        RxView.clicks(mTvStart).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                CastleGameActivity.actionStart(CastleListActivity.this);
            }
        });

        initRecyclerView();
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mAdapter = new RvCastleListAdapter();

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_castle_list;
    }

    @Override
    protected void initData() {
        presenter.start();
    }

    @Override
    public void setPresenter(CastleListContract.ICastleListPresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void getListSucceed(CastleListResponse response) {
        // The list is replaced even when the response has no own entry.
        mAdapter.setNewData(response.getRankingList());

        CastleListResponse.OwnBean own = response.getOwn();
        // With no own entry, the header keeps whatever text and avatar it showed before.
        if (own == null) {
            return;
        }
        mTvMyRank.setText(String.valueOf(own.getRanking()));

        mTvMyName.setText(own.getName());
        mTvMyMissions.setText(String.valueOf(own.getCheckpoint()));

        // The avatar URL is the resource_url string followed by the user's image path; if loading
        // fails, the default avatar is shown.
        Glide.with(getApplicationContext()).load(getResources().getString(R.string.resource_url) + own.getUser_img()).dontAnimate().error(R.mipmap.ic_default_avatar).into(mCivAvatar);
    }

    @Override
    public void getListFailed(String reason) {
        // The reason is either the server's error message or the throwable's localized message
        // from the presenter.
        Toast.makeText(getApplicationContext(), reason, Toast.LENGTH_SHORT).show();

    }
}
