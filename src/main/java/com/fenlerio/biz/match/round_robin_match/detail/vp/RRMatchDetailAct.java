/*
 * Shows one round-robin match: a header of match settings, plus three tabs for pairings, standings
 * and the user's own games. actionStart passes the match id and name as intent extras. onCreate
 * creates RRMatchDetailPre with this activity, and the presenter field is then set only through
 * setPresenter. initViews looks up the views and binds the back button. initData hands the id to
 * the presenter, builds the three tab fragments with the same id, and asks for the match info. The
 * presenter reports back through onMatchInfoSucceed or onMatchInfoFailed.
 */
package com.fenlerio.biz.match.round_robin_match.detail.vp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.blankj.utilcode.util.ColorUtils;
import com.google.android.material.tabs.TabLayout;
import com.jakewharton.rxbinding3.view.RxView;
import com.fenlerio.biz.match.round_robin_match.detail.vp.fragments.RRMatchDetailListFrag;
import com.fenlerio.biz.match.round_robin_match.detail.vp.fragments.RRMatchMyDetailListFrag;
import com.fenlerio.biz.match.round_robin_match.detail.vp.fragments.RRMatchRankingFrag;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.base.BaseActivity;
import com.jaltavel.component_base.orm.response.match.RoundRobinMatchInfoResp;
import com.jaltavel.component_base.widgets.NoScrollViewPager;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import kotlin.Unit;

/**
 * 单循环比赛详情
 */
public class RRMatchDetailAct extends BaseActivity implements RRMatchDetailContract.IRRMatchDetailView {

    private static final String TAG = "RRMatchDetailAct";

    /**
     * Extra keys that actionStart writes and initData reads back.
     */
    private static final String KEY_MATCHID = "key_matchid";
    private static final String KEY_MATCH_NAME = "key_match_name";

    /**
     * Puts both extras into the intent; initData expects both of them.
     */
    public static void actionStart(@Nonnull Context context, @Nonnull String matchId, @Nonnull String matchName) {
        Intent intent = new Intent(context, RRMatchDetailAct.class);
        intent.putExtra(KEY_MATCHID, matchId);
        intent.putExtra(KEY_MATCH_NAME, matchName);
        context.startActivity(intent);
    }

    // views
    private ImageView mIvBack;
    private TextView mTvTitle;
    private TabLayout mTabLayout;
    private NoScrollViewPager mViewPager;

    // systems
    private TextView mTvMatchType;
    private TextView mTvOrderType;
    private TextView mTvBreakType;
    private TextView mTvTotal;
    private TextView mTvTimeRule;
    private TextView mTvStartTime;

    // vp adapter
    private VpAdapter mAdapter;

    // presenter
    private RRMatchDetailContract.IRRMatchDetailPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The constructed object is not kept here. initData calls the presenter field, so
        // setPresenter must already have been called by the time it runs.
        new RRMatchDetailPre(this);
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter release its work once the activity goes away.
        presenter.onDestroy();
    }

    /**
     * 请求比赛/排位详情成功
     */
    @Override
    public void onMatchInfoSucceed(RoundRobinMatchInfoResp resp) {
        Log.d(TAG, "onMatchInfoSucceed: " + resp);

        RoundRobinMatchInfoResp.DataBean data = resp.getData();

        // The presenter turns the numeric codes into labels; the numbering rule comes from the
        // codeType field.
        String matchType = presenter.parseMatchType(data.getMatchType());
        String orderType = presenter.parseOrderType(data.getCodeType());
        String breakType = presenter.parseBreakType(data.getBreakType());

        mTvMatchType.setText("比赛赛制: " + matchType);
        mTvOrderType.setText("编号原则: " + orderType);
        mTvBreakType.setText("破同分: " + breakType);
        mTvTotal.setText("人数: " + data.getTotal() + "人");
        // E.g. minute 10 and second 5 give "时间设置: 10分+5秒".
        mTvTimeRule.setText("时间设置: " + data.getMinute() + "分+" + data.getSecond() + "秒");
        mTvStartTime.setText("开始时间: " + data.getBeginTime());
    }

    /**
     * 请求比赛/排位详情失败
     */
    @Override
    public void onMatchInfoFailed(String error) {
        // A failure is only logged, so the header texts keep whatever the layout shows.
        Log.d(TAG, "onMatchInfoFailed: " + error);
    }

    @Override
    protected void initViews() {
        mIvBack = findViewById(R.id.iv_arrmd_back);
        mTvTitle = findViewById(R.id.tv_arrmd_title);
        mTabLayout = findViewById(R.id.tab_arrmd);
        mViewPager = findViewById(R.id.vp_arrmd);

        mIvBack = findViewById(R.id.iv_arrmd_back);
        mTvMatchType = findViewById(R.id.tv_irrm_system);
        mTvOrderType = findViewById(R.id.tv_irrm_no);
        mTvBreakType = findViewById(R.id.tv_irrm_break);
        mTvTotal = findViewById(R.id.tv_irrm_cnt);
        mTvTimeRule = findViewById(R.id.tv_irrm_time_rule);
        mTvStartTime = findViewById(R.id.tv_irrm_start_time);

        initClicks();
    }

    /**
     * 控件点击事件处理
     */
    private void initClicks() {
        // throttleFirst passes only the first click in each one-second window, so a quick double
        // tap calls finish once. The error consumer also finishes the activity.
        RxView.clicks(mIvBack)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        finish();
                    }
                });
    }


    @Override
    protected void initData() {
        // Both values come from actionStart. The title shows the passed name rather than anything
        // from the server.
        String matchId = getIntent().getStringExtra(KEY_MATCHID);
        String matchName = getIntent().getStringExtra(KEY_MATCH_NAME);
        mTvTitle.setText(matchName);

        // 持久化matchId
        presenter.persistMatchId(matchId);

        // 初始化ViewPager
        List<Fragment> list = new ArrayList<>(3);
        // All three fragments get the same match id. The order in which they are added fixes tab
        // positions 0 to 2, which getPageTitle relies on.
        RRMatchDetailListFrag detailListFrag = RRMatchDetailListFrag.newInstance(matchId);
        RRMatchRankingFrag rankingFrag = RRMatchRankingFrag.newInstance(matchId);
        RRMatchMyDetailListFrag myDetailListFrag = RRMatchMyDetailListFrag.newInstance(matchId);
        list.add(detailListFrag);
        list.add(rankingFrag);
        list.add(myDetailListFrag);

        // The adapter keeps a reference to this list of already-built fragments.
        mAdapter = new VpAdapter(getSupportFragmentManager(), list);
        // Swiping is turned off, so the page changes only through the tabs.
        mViewPager.setScrollEnable(false);
        // Keeps one page on each side of the current one alive; with three pages, the middle tab
        // holds all of them.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(mAdapter);

        // 让按钮与ViewPager的内容保持一致
        mTabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // false jumps straight to the page without a scrolling animation.
                mViewPager.setCurrentItem(tab.getPosition(), false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        mTabLayout.setSelectedTabIndicatorColor(ColorUtils.getColor(R.color.chessTextColor));
        // Creates one tab per adapter page, titled by getPageTitle.
        mTabLayout.setupWithViewPager(mViewPager);
        // Sent last, after persistMatchId, which is the only place here that hands the match id to
        // the presenter.
        presenter.getMatchInfo();
    }

    @Override
    public void setPresenter(RRMatchDetailContract.IRRMatchDetailPresenter presenter) {
        // This is the only assignment of presenter; initData and onDestroy both need it set.
        this.presenter = presenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_rrmatch_detail;
    }


    // vp adapter
    private static class VpAdapter extends FragmentStatePagerAdapter {

        /**
         * The position in this list must line up with the titles in getPageTitle.
         */
        private List<Fragment> fragmentList;

        public VpAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance instead of creating a new fragment for each request
            // from the pager.
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Positions 0 to 2 match the order of the fragments in initData; any other position
            // gets an empty title.
            String result = "";
            switch (position) {
                case 0:
                    result = "对阵表";
                    break;
                case 1:
                    result = "积分榜";
                    break;
                case 2:
                    result = "我的比赛";
                    break;
            }
            return result;
        }
    }

}
