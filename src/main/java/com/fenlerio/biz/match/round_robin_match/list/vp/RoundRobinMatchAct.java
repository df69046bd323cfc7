/*
 * Lists round-robin matches. onCreate constructs RoundRobinMatchPre, which registers itself
 * through setPresenter, and then wires up the list. Each onResume requests the matches; a
 * successful result replaces the adapter data, and a failure shows a toast with a fixed prefix.
 * Each row has two buttons. One opens MatchRuleDialog with the whole entry serialized to JSON; the
 * other starts RRMatchDetailAct with the match id and name. onDestroy tells the presenter to clear
 * its pending subscriptions.
 */
package com.fenlerio.biz.match.round_robin_match.list.vp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jakewharton.rxbinding3.view.RxView;
import com.fenlerio.biz.match.common.dialog.MatchRuleDialog;
import com.fenlerio.biz.match.round_robin_match.detail.vp.RRMatchDetailAct;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.base.BaseActivity;
import com.jaltavel.component_base.http.gson.GsonProvider;
import com.jaltavel.component_base.orm.response.match.RoundRobinMatchResp;
import com.jaltavel.component_base.utils.OnItemChildDelayClickListener;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public class RoundRobinMatchAct extends BaseActivity implements RoundRobinContract.IRoundRobinMatchView {

    private static final String TAG = "RoundRobinMatchAct";

    private ImageView mIvBack;
    private RecyclerView mRecyclerView;
    private RvAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    private RoundRobinContract.IRoundRobinMatchPre presenter;

    /**
     * Starts this screen without extras; all data comes from the presenter after the screen
     * resumes.
     */
    public static void actionStart(@NonNull Context context) {
        Intent intent = new Intent(context, RoundRobinMatchAct.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_round_robin_match;
    }

    @Override
    protected void initViews() {
        mIvBack = findViewById(R.id.iv_arrm_back);
        mRecyclerView = findViewById(R.id.rv_arrm);

        mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mAdapter = new RvAdapter();
        // Receives taps on the child views that convert registers with addOnClickListener, and
        // picks the action by view id.
        mAdapter.setOnItemChildClickListener(new OnItemChildDelayClickListener() {
            @Override
            public void onItemChildDelayClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter has no header, so the position indexes getData() directly.
                RoundRobinMatchResp.DataBean.DatasBean item = (RoundRobinMatchResp.DataBean.DatasBean) adapter.getData().get(position);

                if (view.getId() == R.id.tv_irrm_detail) {
                    Log.d(TAG, "onItemChildClick: detail");
                    // The dialog gets the full entry as a JSON string made by the shared Gson
                    // instance, not just selected fields.
                    MatchRuleDialog.newInstance(GsonProvider.get().toJson(item)).show(getSupportFragmentManager(), "ruledialog");
                } else if (view.getId() == R.id.tv_irrm_enter) {
                    Log.d(TAG, "onItemChildClick: enter");
                    RRMatchDetailAct.actionStart(RoundRobinMatchAct.this, item.getMatchId(), item.getMatchName());
                }
            }
        });

        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        initClicks();
    }

    private void initClicks() {
        // throttleFirst lets only the first back tap in each 1000 ms window through, so fast
        // double taps call finish once. The error consumer also finishes, so a failing click
        // stream still closes the screen.
        RxView.clicks(mIvBack).throttleFirst(1000, TimeUnit.MILLISECONDS)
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

    }

    @Override
    public void setPresenter(RoundRobinContract.IRoundRobinMatchPre presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onMatchListSucceed(List<RoundRobinMatchResp.DataBean.DatasBean> matches) {
        // Replaces the whole list with the latest result on every successful load.
        mAdapter.setNewData(matches);
    }

    @Override
    public void onMatchListFailed(String msg) {
        ToastUtils.showShort("获取循环赛失败: " + msg);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The constructor sets the presenter field through setPresenter. It must run before
        // onResume and onDestroy, which call the presenter without a null check.
        new RoundRobinMatchPre(this);

        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter clears its subscriptions here, so requests still in flight stop reaching
        // this destroyed activity.
        presenter.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, for example after returning from the detail screen.
        presenter.getMatchList();
    }

    /**
     * Binds each match entry to one item_rrm row and registers the two button views for child
     * clicks.
     */
    private class RvAdapter extends BaseQuickAdapter<RoundRobinMatchResp.DataBean.DatasBean, BaseViewHolder> {

        public RvAdapter() {
            this(R.layout.item_rrm);
        }

        public RvAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, RoundRobinMatchResp.DataBean.DatasBean item) {
            TextView mTvTitle = helper.getView(R.id.tv_irrm_title);
            TextView mTvState = helper.getView(R.id.tv_irrm_state);
            TextView mTvCoach = helper.getView(R.id.tv_irrm_coach);
            TextView mTvRule = helper.getView(R.id.tv_irrm_rule);
            TextView mTvNop = helper.getView(R.id.tv_irrm_nop);
            TextView mTvBreak = helper.getView(R.id.tv_irrm_break);
            TextView mTvScheme = helper.getView(R.id.tv_irrm_scheme);
            TextView mTvTime = helper.getView(R.id.tv_irrm_time);
            TextView mTvDetail = helper.getView(R.id.tv_irrm_detail);
            TextView mTvEnter = helper.getView(R.id.tv_irrm_enter);

            mTvTitle.setText(item.getMatchName());
            // setState only writes the view for status codes 1 to 4; any other code leaves its
            // text and background unchanged.
            setState(mTvState, item.getMatchStatus());
            mTvCoach.setText("创建教练: " + item.getTeacherName());
            mTvRule.setText("赛制: " + convertMatchType(item.getMatchType()));
            mTvNop.setText("人数: " + item.getTotal() + "人");
            mTvBreak.setText("破同分规则: " + convertBreakType(item.getBreakType()));
            // The same fixed mode text is shown for every match, whatever the entry holds.
            mTvScheme.setText("模式: 自愿等");
            mTvTime.setText("开始时间: " + item.getBeginTime());

            // Without these registrations the child-click listener set in initViews would never
            // fire for these buttons.
            helper.addOnClickListener(R.id.tv_irrm_detail);
            helper.addOnClickListener(R.id.tv_irrm_enter);
        }

        /**
         * Maps type codes 0 to 5 to fixed labels; any other code returns an empty string, so the
         * row shows only the prefix.
         */
        private String convertMatchType(int type) {
            String match = "";
            switch (type) {
                case 0:
                    match = "未知比赛";
                    break;
                case 1:
                    match = "一轮赛";
                    break;
                case 2:
                    match = "单循环";
                    break;
                case 3:
                    match = "双循环";
                    break;
                case 4:
                    match = "车轮战";
                    break;
                case 5:
                    match = "瑞士制";
                    break;
                default:
                    break;
            }
            return match;
        }

        /**
         * Only codes 1 to 3 have labels; 0 and any other value give an empty string.
         */
        private String convertBreakType(int type) {
            String breakType = "";
            switch (type) {
                case 1:
                    breakType = "对手分";
                    break;
                case 2:
                    breakType = "累计分";
                    break;
                case 3:
                    breakType = "中间分";
                    break;
                default:
                    break;
            }
            return breakType;
        }

        /**
         * Status 2 is the only one that gets the ongoing background; statuses 1, 3 and 4 all use
         * the finished background.
         */
        private void setState(TextView mTvState, int matchStatus) {
            switch (matchStatus) {
                case 1:
                    mTvState.setText("未开始");
                    mTvState.setBackgroundResource(R.drawable.bg_match_state_finished);
                    break;
                case 2:
                    mTvState.setText("进行中");
                    mTvState.setBackgroundResource(R.drawable.bg_match_state_ongoing);
                    break;
                case 3:
                    mTvState.setText("已结束");
                    mTvState.setBackgroundResource(R.drawable.bg_match_state_finished);
                    break;
                case 4:
                    mTvState.setText("作废");
                    mTvState.setBackgroundResource(R.drawable.bg_match_state_finished);
                    break;
                default:
                    break;
            }
        }
    }
}
