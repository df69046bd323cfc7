/*
 * Shows the list of round-robin matches in a swipe-to-refresh RecyclerView and lets the user join
 * or watch one. onCreate registers for EventBus, then builds the presenter, which hands itself
 * back through setPresenter. Only after that does it wire the views and load data, so the
 * presenter exists before any view code calls it. Fetch and join results come back through the
 * view callbacks, which stop the refresh spinner, fill the adapter, show toasts or open the game
 * list screen. Netty messages arrive as EventBus events and are parsed here, and only opType 3 is
 * handled.
 */
package com.fenlerio.biz.match.wheel_war.list.vp;

import android.annotation.SuppressLint;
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jakewharton.rxbinding3.view.RxView;
import com.fenlerio.biz.game.wheel.list.vp.WheelGameListActivity;
import com.fenlerio.biz.match.wheel_war.look_list.vp.WheelWarLookListAct;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.base.BaseActivity;
import com.jaltavel.component_base.event.netty.NettyReceiveEvent;
import com.jaltavel.component_base.netty.message.base.NettyMessage;
import com.jaltavel.component_base.netty.message.school_class_game.Msg3;
import com.jaltavel.component_base.netty.parser.NettyMsgParser;
import com.jaltavel.component_base.orm.response.match.EnterMatchResp;
import com.jaltavel.component_base.orm.response.match.RoundRobinMatchResp;
import com.jaltavel.component_base.utils.OnItemChildDelayClickListener;
import com.jaltavel.component_base.widgets.dialog.InputDoubleChoiceDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WheelWarListAct extends BaseActivity
        implements WheelWarListContract.IWheelWarListView {
    private static final String TAG = "WheelWarListAct";

    private WheelWarListContract.IWheelWarListPresenter presenter;

    private RvAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private SwipeRefreshLayout mRefreshLayout;

    private ImageView mIvBack;

    public static void actionStart(@Nonnull Context context) {
        Intent intent = new Intent(context, WheelWarListAct.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration must happen before events can reach onEventNetty. The matching unregister
        // is in onDestroy.
        EventBus.getDefault().register(this);
        // The constructor calls setPresenter on this activity, so the new object needn't be
        // stored. It must run before initViews and initData, which both use the presenter field.
        new WheelWarListPresenter(this);
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the presenter's subscriptions stops pending network results from calling back
        // into this destroyed activity.
        presenter.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    protected void initViews() {
        mIvBack = findViewById(R.id.iv_arrm_back);

        mRefreshLayout = findViewById(R.id.srl_arrm);
        mRecyclerView = findViewById(R.id.rv_arrm);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mAdapter = new RvAdapter();
        mRecyclerView.setLayoutManager(mLayoutManager);

        // Child clicks only arrive for view IDs registered with addOnClickListener in
        // RvAdapter.convert, which are the join and look buttons.
        mAdapter.setOnItemChildClickListener(new OnItemChildDelayClickListener() {
            @Override
            public void onItemChildDelayClick(BaseQuickAdapter adapter, View view, int position) {
                RoundRobinMatchResp.DataBean.DatasBean item =
                        (RoundRobinMatchResp.DataBean.DatasBean) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.tv_iwwl_join:
                        // A value of 1 means the room is password-protected, so the user goes
                        // through the dialog and its validation. Any other value sends an empty
                        // password straight to enterMatch, and that path skips validateInput.
                        if (item.getPassword() == 1) {
                            // 房间有密码，需要先输入密码
                            showInputDialog(item);
                        }else {
                            // 房间无密码，直接进入比赛
                            presenter.enterMatch(item.getMatchId(), "");
                        }
                        break;
                    case R.id.tv_iwwl_look:
                        // Watching needs no password check. Only the match ID and name are passed
                        // to the look-list screen.
                        WheelWarLookListAct.actionStart(WheelWarListAct.this, item.getMatchId(), item.getMatchName());
                        break;
                }
            }
        });

        // Sets this adapter on the RecyclerView, so no separate setAdapter call is made.
        mAdapter.bindToRecyclerView(mRecyclerView);

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner started by the swipe is turned off only in onWheelWarListSucceed and
                // onWheelWarListFailed. Both callbacks must keep calling setRefreshing(false), or
                // the spinner stays on.
                presenter.getWheelWarList();
            }
        });

        initClicks();
    }

    /**
     * Prompts for a room password. The left button only closes the dialog.
     */
    private void showInputDialog(RoundRobinMatchResp.DataBean.DatasBean item) {
        new InputDoubleChoiceDialog.Builder()
                .setTitle("请输入房间密码")
                .setHint("请输入密码")
                .setLeftBtnText("取消")
                .setRightBtnText("确定")
                .setBtnClickListener(new InputDoubleChoiceDialog.BtnClickListener() {

                    @Override
                    public void onClickLeft(InputDoubleChoiceDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onClickRight(InputDoubleChoiceDialog dialog) {
                        String inputText = dialog.getInputText();

                        WheelWarListPresenter.ValidateInputBO validatedBO = presenter.validateInput(inputText);
                        // An invalid entry keeps the dialog open and shows the presenter's message
                        // as a toast; for example, "abc" fails the six-character minimum. Only an
                        // entry that passes is sent, and only then does the dialog close.
                        if (!validatedBO.vaild){
                            ToastUtils.showShort(validatedBO.msg);
                        }else {
                            presenter.enterMatch(item.getMatchId(), inputText);
                            dialog.dismiss();
                        }
                    }
                })
                .build()
                .show(getSupportFragmentManager(), "inputdialog");
    }

    @SuppressLint("CheckResult")
    private void initClicks() {
        // throttleFirst lets the first tap in each one-second window through. A double tap 300 ms
        // apart therefore calls finish only once.
        RxView.clicks(mIvBack).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An error ends the subscription, so subscribing again keeps the back
                        // button responding.
                        initClicks();
                    }
                });
    }

    @Override
    protected void initData() {
        // Loads the list once on creation. Later loads come from swipe-to-refresh.
        presenter.getWheelWarList();
    }

    @Override
    public void setPresenter(WheelWarListContract.IWheelWarListPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Holds the Disposable of the latest netty parse subscription, and each new event replaces it.
     */
    private Disposable nettyDisposable;

    @Subscribe
    public void onEventNetty(NettyReceiveEvent event) {
        Log.d(TAG, "onEventNetty: " + event.getMsg());
        // Each parsed message is checked for opType 3, the only type handled here, and its payload
        // is cast to Msg3. Parse errors are only logged.
        NettyMsgParser.getInstance().parse(event.getMsg())
                .subscribe(new Observer<NettyMessage>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        nettyDisposable = d;
                    }

                    @Override
                    public void onNext(NettyMessage nettyMessage) {
                        if (nettyMessage.getOpType() == 3) {
                            recvGameInit((Msg3) nettyMessage.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "onError: " + e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Logs the received Msg3 and changes no screen state.
     */
    public void recvGameInit(Msg3 msg3) {
        Log.d(TAG, "recvGameInit: " + msg3);
    }

    @Override
    public void onWheelWarListSucceed(RoundRobinMatchResp resp) {
        mRefreshLayout.setRefreshing(false);
        // Replaces the whole list with the returned entries rather than appending to the current
        // list.
        mAdapter.setNewData(resp.getData().getDatas());
    }

    @Override
    public void onWheelWarListFailed(String errorMsg) {
        Log.d(TAG, "onWheelWarListFailed: " + errorMsg);
        mRefreshLayout.setRefreshing(false);
        ToastUtils.showShort("获取车轮战列表失败: " + errorMsg);
    }

    @Override
    public void onEnterMatchSucceed(EnterMatchResp resp) {
        Log.d(TAG, "onEnterMatchSucceed: " + resp);
        // A successful join opens the game list screen. This activity is not finished, so it stays
        // on the back stack.
        WheelGameListActivity.actionStart(this);
    }

    @Override
    public void onEnterMatchFailed(String errorMsg) {
        // A join failure shows a long toast and leaves the list unchanged.
        ToastUtils.showLong("进入比赛失败: " + errorMsg);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_wheel_war_list;
    }

    /**
     * Binds each match entry to item_ww_list, showing its name, owner, time, player count,
     * password state and match status.
     */
    private static class RvAdapter extends BaseQuickAdapter<RoundRobinMatchResp.DataBean.DatasBean, BaseViewHolder> {
        public RvAdapter() {
            this(R.layout.item_ww_list);
        }

        public RvAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, RoundRobinMatchResp.DataBean.DatasBean item) {
            TextView tvTitle = helper.getView(R.id.tv_iwwl_title);
            ImageView ivLock = helper.getView(R.id.iv_iwwl_lock);
            TextView tvState = helper.getView(R.id.tv_iwwl_state);
            TextView tvOwner = helper.getView(R.id.tv_iwwl_owner);
            TextView tvTime = helper.getView(R.id.tv_iwwl_time);
            TextView tvPlayers = helper.getView(R.id.tv_iwwl_players);
            TextView tvRoomState = helper.getView(R.id.tv_iwwl_room_state);
            TextView tvJoin = helper.getView(R.id.tv_iwwl_join);
            TextView tvLook = helper.getView(R.id.tv_iwwl_look);

            // Registering these IDs is what makes the activity's child-click listener fire for the
            // join and look buttons.
            helper.addOnClickListener(R.id.tv_iwwl_join);
            helper.addOnClickListener(R.id.tv_iwwl_look);

            tvTitle.setText(item.getMatchName());
            tvOwner.setText("房主: " + item.getTeacherName());
            // Shows minute and second joined by a plus; for example, 10 and 5 become "时间: 10+5".
            tvTime.setText("时间: " + item.getMinute() + "+" + item.getSecond());
            tvPlayers.setText("人数: " + item.getTotal());
            if (item.getPassword() == 1) {
                tvRoomState.setText("房间状态: " + "有密码");
            } else {
                tvRoomState.setText("房间状态: " + "无密码");
            }

            // The lock is hidden only when password is 0. INVISIBLE rather than GONE keeps the
            // lock's layout space in rows without a password.
            if (item.getPassword() == 0) {
                ivLock.setVisibility(View.INVISIBLE);
            } else {
                ivLock.setVisibility(View.VISIBLE);
            }

            // Status codes 1 to 5 each get their own label, and any other code shows the unknown
            // label. Only code 2 uses the ongoing background.
            switch (item.getMatchStatus()) {
                case 1:
                    tvState.setText("未开始");
                    tvState.setBackgroundResource(R.drawable.bg_match_state_finished);
                    break;
                case 2:
                    tvState.setText("进行中");
                    tvState.setBackgroundResource(R.drawable.bg_match_state_ongoing);
                    break;
                case 3:
                    tvState.setText("已结束");
                    tvState.setBackgroundResource(R.drawable.bg_match_state_finished);
                    break;
                case 4:
                    tvState.setText("作废");
                    tvState.setBackgroundResource(R.drawable.bg_match_state_finished);
                    break;
                case 5:
                    tvState.setText("已锁定");
                    tvState.setBackgroundResource(R.drawable.bg_match_state_finished);
                    break;
                default:
                    tvState.setText("未知");
                    tvState.setBackgroundResource(R.drawable.bg_match_state_finished);
            }

        }
    }

}
