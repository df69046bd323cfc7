/*
 * Shows the games of one match in a pull-to-refresh list and lets the user ask to watch a game.
 * actionStart passes the match id and title as extras. onCreate builds the presenter, which hands
 * itself back through setPresenter, and then wires the views and loads the list. Pull-to-refresh
 * repeats the list request with the stored matchId. Tapping a row's state icon sends that row's
 * table id to the presenter. Results arrive through the contract callbacks, and onDestroy clears
 * the presenter's pending subscriptions.
 */
package com.fenlerio.biz.match.wheel_war.look_list.vp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jakewharton.rxbinding3.view.RxView;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.base.BaseActivity;
import com.jaltavel.component_base.orm.response.match.GameLookResp;
import com.jaltavel.component_base.orm.response.match.RoundRobinDetailListResp;
import com.jaltavel.component_base.utils.OnItemChildDelayClickListener;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import kotlin.Unit;

public class WheelWarLookListAct extends BaseActivity implements WheelWarLookListContract.IWheelWarLookListView {

    private static final String TAG = "WheelWarLookListAct";
    /**
     * actionStart writes these two extra keys and initData reads them back, so both places must
     * use the same keys.
     */
    private static final String KEY_MATCH_ID = "key_match_id";
    private static final String KEY_MATCH_TITLE = "key_match_title";

    private ImageView mIvBack;
    private TextView mTvTitle;
    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private RvAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    private String matchId;

    /**
     * Never assigned in this class; the presenter's constructor sets it through setPresenter, and
     * every handler below depends on it.
     */
    private WheelWarLookListContract.IWheelWarLookListPresenter presenter;

    /**
     * The match id drives every list request, while the title is only displayed.
     */
    public static void actionStart(@Nonnull Context context,
                                   @Nonnull String matchId, @Nonnull String matchTitle) {
        Intent intent = new Intent(context, WheelWarLookListAct.class);
        intent.putExtra(KEY_MATCH_ID, matchId);
        intent.putExtra(KEY_MATCH_TITLE, matchTitle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter constructor calls setPresenter(this), so this line must run before
        // initViews and initData, which both reach the presenter field.
        new WheelWarLookListPresenter(this);
        initViews();
        // initData runs after initViews because it writes the title into mTvTitle, which initViews
        // looks up.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears pending subscriptions so that late responses do not call back into this destroyed
        // activity.
        presenter.onDestroy();
    }

    @Override
    protected void initViews() {
        mIvBack = findViewById(R.id.iv_arrm_back);
        mTvTitle = findViewById(R.id.tv_arrm_title);
        mRefreshLayout = findViewById(R.id.srl_arrm);
        mRecyclerView = findViewById(R.id.rv_arrm);
        mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new RvAdapter();
        // Only child views registered with addOnClickListener in convert, here the state icon,
        // reach this listener; position indexes the adapter's current data.
        mAdapter.setOnItemChildClickListener(new OnItemChildDelayClickListener() {
            @Override
            public void onItemChildDelayClick(BaseQuickAdapter adapter, View view, int position) {
                presenter.lookGame(mAdapter.getItem(position).getTableId());
            }
        });
        mAdapter.bindToRecyclerView(mRecyclerView);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Re-requests the whole list for the same match; the spinner is stopped in
                // onLookListSucceed or onLookListFailed.
                presenter.getLookList(matchId);
            }
        });

        initClicks();
    }

    private void initClicks() {
        // throttleFirst passes only the first back-arrow tap in each 1000 ms window, so a double
        // tap calls finish once; the error consumer also finishes the screen.
        RxView.clicks(mIvBack)
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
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
        // Kept in a field because the refresh listener reuses it for later requests.
        matchId = getIntent().getStringExtra(KEY_MATCH_ID);
        String matchTitle = getIntent().getStringExtra(KEY_MATCH_TITLE);
        mTvTitle.setText(matchTitle);
        presenter.getLookList(matchId);
    }

    @Override
    public void setPresenter(WheelWarLookListContract.IWheelWarLookListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onLookListSucceed(List<RoundRobinDetailListResp.DataBean.DatasBean> datas) {
        // Stops the spinner whether the load came from initData or from a pull-to-refresh.
        mRefreshLayout.setRefreshing(false);
        // setNewData replaces every row rather than appending, which matches the single first-page
        // fetch done by the model.
        mAdapter.setNewData(datas);
    }

    @Override
    public void onLookListFailed(String errorMessage) {
        mRefreshLayout.setRefreshing(false);
        ToastUtils.showLong("获取旁观列表失败: " + errorMessage);
    }

    @Override
    public void onLookGameSucceed(GameLookResp data) {
        // A successful watch request is only logged; the screen itself does not change.
        Log.d(TAG, "onLookGameSucceed: 旁观成功: " + data);
    }

    @Override
    public void onLookGameFailed(String errorMessage) {
        Log.d(TAG, "onLookGameFailed: 旁观失败: " + errorMessage);
        ToastUtils.showLong("旁观失败: " + errorMessage);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_wheel_war_look_list;
    }

    private static class RvAdapter extends BaseQuickAdapter<RoundRobinDetailListResp.DataBean.DatasBean, BaseViewHolder> {

        public RvAdapter() {
            this(R.layout.item_rrm_detail_list);
        }

        public RvAdapter(int layoutResId) {
            super(layoutResId);
        }

        /**
         * Puts the white player on the left and the black player on the right; each avatar falls
         * back to the default image when Glide fails to load it.
         */
        @Override
        protected void convert(BaseViewHolder helper, RoundRobinDetailListResp.DataBean.DatasBean item) {
            ImageView ivState = helper.getView(R.id.iv_irrmdl_state);
            TextView tvScore = helper.getView(R.id.tv_irrmdl_score);
            ImageView ivVs = helper.getView(R.id.iv_irrmdl_vs);
            CircleImageView civLeft = helper.getView(R.id.civ_irrmdl_left);
            TextView tvLeftName = helper.getView(R.id.tv_irrmdl_name_left);
            CircleImageView civRight = helper.getView(R.id.civ_irrmdl_right);
            TextView tvRightName = helper.getView(R.id.tv_irrmdl_name_right);

            tvLeftName.setText(item.getWhiteName());
            tvRightName.setText(item.getBlackName());

            Glide.with(mContext)
                    .load(item.getWhiteImg())
                    .error(R.mipmap.ic_default_avatar)
                    .into(civLeft);
            Glide.with(mContext)
                    .load(item.getBlackImg())
                    .error(R.mipmap.ic_default_avatar)
                    .into(civRight);

            // Only rows with gameStatus 3 show score text, and all others show the VS image.
            // INVISIBLE keeps each view's space, so the row layout does not shift. For example,
            // result "1" gives "1-0", "0" gives "0-1", "0.5" gives "1-1", and any other value
            // gives "*".
            if (item.getGameStatus() == 3) {
                tvScore.setVisibility(View.VISIBLE);
                ivVs.setVisibility(View.INVISIBLE);
                if (item.getResult().equals("0.5")) {
                    tvScore.setText("1-1");
                } else if (item.getResult().equals("1")) {
                    tvScore.setText("1-0");
                } else if (item.getResult().equals("0")) {
                    tvScore.setText("0-1");
                } else {
                    tvScore.setText("*");
                }
            } else {
                tvScore.setVisibility(View.INVISIBLE);
                ivVs.setVisibility(View.VISIBLE);
            }

            // Every row gets the same state image, whatever its status.
            ivState.setImageResource(R.mipmap.bg_rrm_state_look);

            // Makes the state icon the child whose clicks fire the activity's item-child listener.
            helper.addOnClickListener(R.id.iv_irrmdl_state);
        }
    }
}
