/*
 * Screen that shows the live rounds as tabs over a pager. onCreate binds the views, creates the
 * presenter, then runs initViews and initData. initData shows a loading dialog and starts the
 * presenter. A success callback builds one page per round and links the tabs to the pager, while
 * the failure callback only hides the dialog. The presenter field is assigned only in
 * setPresenter, so the presenter built in onCreate must call it before initData runs.
 */
package com.fenlerio.biz.game_live.gameLiveMain.vp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.jakewharton.rxbinding3.view.RxView;
import com.fenlerio.biz.gameLive.gameLiveMain.vp.activity.GameLiveMainPresenter;
import com.fenlerio.biz.gameLive.gameLiveMain.vp.activity.IGameLiveMainContract;
import com.fenlerio.biz.game_live.gameLiveMain.vp.activity.adapter.GameLiveMainPagerAdapter;
import com.fenlerio.controls.LoadingDialogControl;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.base.BaseActivity;
import com.jaltavel.component_base.orm.response.gameLive.GameLiveRoundResponse;
import com.jaltavel.component_base.widgets.NoScrollViewPager;

import io.reactivex.functions.Consumer;

import java.util.List;

import javax.annotation.Nonnull;

import kotlin.Unit;

public class GameLiveMainActivity extends BaseActivity implements IGameLiveMainContract.IGameLiveMainView {

    private static final String TAG = "GameLiveMainActivity";

    @Bind(R.id.tv_aglh_title)
    TextView mTvTitle;

    @Bind(R.id.iv_aglh_back)
    ImageView mIvBack;

    @Bind(R.id.tab_aglh)
    TabLayout mTabLayout;

    @Bind(R.id.vp_aglh)
    NoScrollViewPager mViewPager;

    private GameLiveMainPagerAdapter mPagerAdapter;

    private IGameLiveMainContract.IGameLiveMainPresenter presenter;
    private LoadingDialogControl loadingDialogControl;

    /**
     * Starts this screen without any extras.
     */
    public static void actionStart(@Nonnull Context context) {
        context.startActivity(new Intent(context, GameLiveMainActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gamelive_home;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The instance is not kept here; the field is filled when the presenter calls
        // setPresenter.
        new GameLiveMainPresenter(this);
        // initViews must come first because it creates loadingDialogControl, which initData shows.
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
        // Dismissing on destroy keeps the loading dialog from outliving the activity's window.
        loadingDialogControl.dismiss();
    }

    @Override
    protected void initViews() {
        mTvTitle.setText("2019众弈杯甲级联赛直播");
        loadingDialogControl = new LoadingDialogControl(this);
        // Every click on the back icon closes the screen.
        RxView.clicks(mIvBack).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        loadingDialogControl.show();
        presenter.start();
    }

    @Override
    public void setPresenter(IGameLiveMainContract.IGameLiveMainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void getRoundInfoSucceed(List<GameLiveRoundResponse.DataBean> data) {
        loadingDialogControl.dismiss();
        // A new adapter is built on each success call and replaces the pager's current one.
        mPagerAdapter = new GameLiveMainPagerAdapter(getSupportFragmentManager());
        mPagerAdapter.setData(data);
        mViewPager.setAdapter(mPagerAdapter);
        // The tab titles come from the adapter's getPageTitle, which gives the round names.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void getRoundINfoFailed(String msg) {
        // The failure message is ignored, so the screen stays without tabs.
        loadingDialogControl.dismiss();
    }
}
