/*
 * Shows the current user's round-robin pairings for one match and drives the invite handshake with
 * rivals over the socket connection. An inner presenter loads the pairing list over HTTP through
 * RRMatchDetailModel and sends invite replies as JSON through NettyService. onResume and
 * pull-to-refresh call getMyDetailList, and its callbacks fill RvAdapter. Tapping a row's state
 * icon goes through handleGameStatus to an invite request or a spectate request. While the
 * fragment is started, incoming socket text arrives as EventBus events and is parsed and routed by
 * opType to recv* handlers, which open or dismiss the two dialogs; an opType 3 message starts the
 * game screen. The presenter must exist before initData runs, because initData reads the user id
 * from it.
 */
package com.fenlerio.biz.match.round_robin_match.detail.vp.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenlerio.biz.game.school_class_game.model.bo.GameInitBO;
import com.fenlerio.biz.game.school_class_game.vp.SchoolClassGameAct;
import com.fenlerio.biz.game.school_class_game.vp.enums.UserIdentity;
import com.fenlerio.biz.match.common.MatchConstants;
import com.fenlerio.biz.match.round_robin_match.detail.model.RRMatchDetailModel;
import com.fenlerio.biz.match.round_robin_match.detail.vp.RRMatchDetailContract;
import com.fenlerio.service.NettyService;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.base.BaseFragment;
import com.jaltavel.component_base.event.netty.NettyReceiveEvent;
import com.jaltavel.component_base.http.gson.GsonProvider;
import com.jaltavel.component_base.netty.message.base.NettyMessage;
import com.jaltavel.component_base.netty.message.match.round_robin_match.Msg31;
import com.jaltavel.component_base.netty.message.match.round_robin_match.Msg32;
import com.jaltavel.component_base.netty.message.match.round_robin_match.Msg33;
import com.jaltavel.component_base.netty.message.match.round_robin_match.Msg34;
import com.jaltavel.component_base.netty.message.match.round_robin_match.Msg35;
import com.jaltavel.component_base.netty.message.match.round_robin_match.Msg36;
import com.jaltavel.component_base.netty.message.match.round_robin_match.Msg37;
import com.jaltavel.component_base.netty.message.match.round_robin_match.Msg39;
import com.jaltavel.component_base.netty.message.school_class_game.Msg3;
import com.jaltavel.component_base.netty.parser.NettyMsgParser;
import com.jaltavel.component_base.orm.response.match.GameLookResp;
import com.jaltavel.component_base.orm.response.match.RoundRobinDetailListResp;
import com.jaltavel.component_base.orm.response.match.RoundRobinMatchInviteResp;
import com.jaltavel.component_base.orm.response.match.RoundRobinMyDetailListResp;
import com.jaltavel.component_base.utils.OnItemChildDelayClickListener;
import com.jaltavel.component_base.widgets.dialog.DoubleChoiceDialog;
import com.jaltavel.component_base.widgets.dialog.SingleChoiceDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * <pre>
 *     desc  : 循环赛个人对战列表
 * </pre>
 */
public class RRMatchMyDetailListFrag extends BaseFragment
        implements RRMatchDetailContract.RRMatchMyDetailContract.IRRMatchMyDetailView {

    private static final String TAG = "RRMatchMyDetailListFrag";

    /**
     * Bundle key that newInstance writes the match id under and initData reads it back from.
     */
    private static final String KEY_MATCH_ID = "key_matchid";

    /**
     * Assigned by the Presenter constructor through setPresenter, so it stays null until
     * onCreateView has run new Presenter(this).
     */
    private RRMatchDetailContract.RRMatchMyDetailContract.IRRMatchMyDetailPresenter presenter;

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RvAdapter mAdapter;

    /**
     * Overwritten in onSubscribe each time a socket event is parsed, so it holds only the latest
     * parse subscription.
     */
    private Disposable mNettyMsgDisposable;
    /**
     * Dialog for an invite received from a rival, built by recvInvite; recvInvite also checks
     * whether it is visible before it accepts another invite.
     */
    private DoubleChoiceDialog mDoubleChoiceDialog;
    /**
     * Waiting dialog shown after our own invite succeeds; the rival's agree, refuse and timeout
     * messages and game init close it.
     */
    private SingleChoiceDialog mSingleChoiceDialog;

    /**
     * Set in initData from the fragment arguments and reused by every list reload and invite
     * request.
     */
    private String matchId;

    /**
     * Passes the match id through the argument Bundle rather than a field, so the id is still
     * present when the framework recreates the fragment.
     */
    public static RRMatchMyDetailListFrag newInstance(String matchId) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_MATCH_ID, matchId);

        RRMatchMyDetailListFrag fragment = new RRMatchMyDetailListFrag();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Keeps only the view and model, and each call builds a fresh Rx chain. The HTTP calls share
     * one pattern in which a non-"200" body becomes an error, so transport failures and server
     * errors reach the same failure callback. The socket sends share another: opType, interface
     * "game", a new random UUID signal key, the stored user id, the rival id and the invite code,
     * serialised with Gson.
     */
    public static class Presenter implements RRMatchDetailContract.RRMatchMyDetailContract.IRRMatchMyDetailPresenter {

        private RRMatchDetailContract.RRMatchMyDetailContract.IRRMatchMyDetailView view;
        private RRMatchDetailModel model;

        /**
         * Registers itself on the view through setPresenter, which is why onCreateView can discard
         * the result of new Presenter(this).
         */
        public Presenter(RRMatchDetailContract.RRMatchMyDetailContract.IRRMatchMyDetailView view) {
            model = new RRMatchDetailModel();

            this.view = view;
            this.view.setPresenter(this);
        }

        @Override
        public void start() {
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public void getDetailList(String matchId) {
            model.getDetailList(matchId)
                    .map(new Function<RoundRobinDetailListResp, RoundRobinDetailListResp>() {
                        @Override
                        public RoundRobinDetailListResp apply(RoundRobinDetailListResp resp) throws Exception {
                            // Turns a status code other than "200" into an error, so a body with
                            // status "500" skips onNext and its error message reaches
                            // onDetailListFailed through getLocalizedMessage.
                            if (!resp.getStatusCode().equals("200")) {
                                throw new IllegalStateException(resp.getErrorMsg());
                            }
                            return resp;
                        }
                    })
                    .subscribe(new Observer<RoundRobinDetailListResp>() {

                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(RoundRobinDetailListResp resp) {
                            view.onDetailListSucceed(resp);
                        }

                        @Override
                        public void onError(Throwable e) {
                            view.onDetailListFailed(e.getLocalizedMessage());
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }

        @Override
        public void getMyDetailList(String matchId) {
            model.getMyDetailList(matchId)
                    .map(new Function<RoundRobinMyDetailListResp, RoundRobinMyDetailListResp>() {
                        @Override
                        public RoundRobinMyDetailListResp apply(RoundRobinMyDetailListResp resp) throws Exception {
                            // Same status check as above, so the fragment's list callbacks get
                            // either a "200" response or the server's error text.
                            if (!resp.getStatusCode().equals("200")) {
                                throw new IllegalStateException(resp.getErrorMsg());
                            }
                            return resp;
                        }
                    })
                    .subscribe(new Observer<RoundRobinMyDetailListResp>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(RoundRobinMyDetailListResp resp) {
                            // The fragment replaces the whole adapter list with this response.
                            view.onMyDetailListSucceed(resp);
                        }

                        @Override
                        public void onError(Throwable e) {
                            view.onMyDetailListFailed(e.getLocalizedMessage());
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }

        @Override
        public String getMyUserId() {
            // Reads the stored user on every call; handleGameStatus calls it on each tap, and
            // initData calls it once for the adapter.
            return model.readUser().getUserId();
        }

        @Override
        public void sendInviteRequest(String matchId, String matchDetailId) {
            // A successful response carries the rival id and invite code that the waiting dialog
            // later needs in order to cancel.
            model.invite(matchId, matchDetailId)
                    .map(new Function<RoundRobinMatchInviteResp, RoundRobinMatchInviteResp>() {
                        @Override
                        public RoundRobinMatchInviteResp apply(RoundRobinMatchInviteResp resp) throws Exception {
                            if (!resp.getStatusCode().equals("200")) {
                                throw new IllegalStateException(resp.getErrorMsg());
                            }
                            return resp;
                        }
                    })
                    .subscribe(new Observer<RoundRobinMatchInviteResp>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(RoundRobinMatchInviteResp resp) {
                            view.onInviteSucceed(resp);
                        }

                        @Override
                        public void onError(Throwable e) {
                            view.onInviteFailed(e.getLocalizedMessage());
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }

        @Override
        public boolean isUserPlayer(String myUserId, String whiteId, String blackId) {
            // Compares strings, so callers turn numeric ids into strings with String.valueOf
            // first; a null myUserId throws here.
            return myUserId.equals(whiteId) || myUserId.equals(blackId);
        }

        @Override
        public void sendAgreeInvite(String rivalId, String code) {
            // Echoes the rival id and code from the received invite, so the reply refers to that
            // specific invite.
            Msg34 msg34 = new Msg34();
            msg34.setOpType(String.valueOf(34));
            msg34.setInterfaceX("game");
            msg34.setSignalKey(UUID.randomUUID().toString());

            msg34.setUserId(model.readUser().getUserId());
            msg34.setRivalId(rivalId);
            msg34.setCode(code);

            NettyService.getInstance()
                    .writeAndFlush(GsonProvider.get().toJson(msg34));
        }

        @Override
        public void sendRefuseInvite(String rivalId, String code) {
            Msg36 msg36 = new Msg36();
            msg36.setOpType(String.valueOf(36));
            msg36.setInterfaceX("game");
            msg36.setSignalKey(UUID.randomUUID().toString());

            msg36.setUserId(model.readUser().getUserId());
            msg36.setRivalId(rivalId);
            msg36.setCode(code);

            NettyService.getInstance()
                    .writeAndFlush(GsonProvider.get().toJson(msg36));
        }

        @Override
        public void sendRefuseInviteTimeout(String rivalId, String code) {
            // Used when an incoming invite is refused automatically, either at the end of the
            // countdown or because another dialog is already open.
            Msg39 msg39 = new Msg39();
            msg39.setOpType(String.valueOf(37));
            msg39.setInterfaceX("game");
            msg39.setSignalKey(UUID.randomUUID().toString());

            msg39.setUserId(model.readUser().getUserId());
            msg39.setRivalId(rivalId);
            msg39.setCode(code);

            NettyService.getInstance()
                    .writeAndFlush(GsonProvider.get().toJson(msg39));
        }

        @Override
        public void sendCancelInvite(String rivalId, String code) {
            // Sent from the waiting dialog, both by its cancel button and when its countdown runs
            // out.
            Msg32 msg32 = new Msg32();
            msg32.setOpType(String.valueOf(32));
            msg32.setInterfaceX("game");
            msg32.setSignalKey(UUID.randomUUID().toString());

            msg32.setUserId(model.readUser().getUserId());
            msg32.setRivalId(rivalId);
            msg32.setCode(code);

            NettyService.getInstance()
                    .writeAndFlush(GsonProvider.get().toJson(msg32));
        }

        @Override
        public void lookGame(String tableId, String matchId) {
            // On success the fragment only logs the response; on failure it shows a toast and
            // reloads the list.
            model.lookGame(tableId, matchId)
                    .map(new Function<GameLookResp, GameLookResp>() {
                        @Override
                        public GameLookResp apply(GameLookResp resp) throws Exception {
                            if (!resp.getStatusCode().equals("200")) {
                                throw new IllegalStateException(resp.getErrorMsg());
                            }
                            return resp;
                        }
                    })
                    .subscribe(new Observer<GameLookResp>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(GameLookResp resp) {
                            view.onLookGameSucceed(resp);
                        }

                        @Override
                        public void onError(Throwable e) {
                            view.onLookGameFailed(e.getLocalizedMessage());
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: the presenter must be set before initData reads the user id, and
        // initViews must find the views before initData configures them.
        mRoot = inflater.inflate(R.layout.fra_rrm_detail_my, container, false);
        new Presenter(this);
        initViews(mRoot);
        initData();
        return mRoot;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        Log.d(TAG, "onStart: ");
        // Registering in onStart and unregistering in onStop means this fragment handles socket
        // events only while it is started; messages that arrive while it is stopped do not reach
        // it.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        Log.d(TAG, "onStop: ");
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
        // Reloads on every resume, such as after returning from the game screen, so the statuses
        // and online flags shown are current.
        presenter.getMyDetailList(matchId);
    }

    @Override
    public void initViews(View mRoot) {
        mRecyclerView = mRoot.findViewById(R.id.rv_frrmdm);
        mSwipeRefreshLayout = mRoot.findViewById(R.id.srl_frrmdl);
    }

    @Override
    protected void initData() {
        // Relies on arguments set by newInstance; without them getArguments returns null and this
        // line throws.
        matchId = getArguments().getString(KEY_MATCH_ID);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);

        mAdapter = new RvAdapter();
        // The adapter caches the user id once, and parseState uses it to choose every row's icon.
        mAdapter.setMyUserId(presenter.getMyUserId());
        // Only the state icon is registered as a clickable child in convert, so this fires for
        // that icon, and position indexes the adapter data.
        mAdapter.setOnItemChildClickListener(new OnItemChildDelayClickListener() {
            @Override
            public void onItemChildDelayClick(BaseQuickAdapter adapter, View view, int position) {
                RoundRobinMyDetailListResp.DataBean.DatasBean bean =
                        (RoundRobinMyDetailListResp.DataBean.DatasBean) adapter.getData().get(position);
                handleGameStatus(bean);
            }
        });
        mAdapter.bindToRecyclerView(mRecyclerView);

        // Pull-to-refresh runs the same load; both load callbacks stop the spinner through
        // dismissRefresh.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.getMyDetailList(matchId);
            }
        });
    }

    /**
     * Uses the same status and player checks as parseState, so a tap acts only where the icon
     * invites it. For example, status 1 with the user as white and the row online sends an invite
     * with the match id and pairing id; status 1 with the row offline does nothing; status 2 with
     * the user on neither side asks to spectate the row's table; statuses 0, 3 and any other value
     * do nothing.
     */
    private void handleGameStatus(RoundRobinMyDetailListResp.DataBean.DatasBean bean) {
        int status = bean.getGameStatus();
        String myUserId = presenter.getMyUserId();
        boolean isUserPlayer = presenter.isUserPlayer(myUserId, String.valueOf(bean.getWhiteId()), String.valueOf(bean.getBlackId()));
        switch (status) {
            case 0:
                return;
            case 1: // 去约战
                if (!isUserPlayer) {
                    return;
                }
                // The same online flag chooses between the enabled and disabled invite icons in
                // parseState.
                if (!bean.isOnline()) { // 对方不在线
                    return;
                }
                presenter.sendInviteRequest(String.valueOf(bean.getMatchId()), String.valueOf(bean.getId()));
                return;
            case 2:
                // A user who is playing in an ongoing game gets no action from the tap.
                if (isUserPlayer) { // 是当前用户参与中
                    return;
                }
                presenter.lookGame(bean.getTableId(), "0");
                return;
            case 3: // 已结束
                return;
        }
    }

    @Override
    public void onMyDetailListSucceed(RoundRobinMyDetailListResp resp) {
        Log.d(TAG, "onMyDetailListSucceed: " + resp);
        dismissRefresh();
        // setNewData replaces the list outright; resp.getData() must be non-null or this throws.
        mAdapter.setNewData(resp.getData().getDatas());
    }

    @Override
    public void onMyDetailListFailed(String msg) {
        Log.d(TAG, "onMyDetailListFailed: " + msg);
        ToastUtils.showShort("获取我的比赛失败: " + msg);
        dismissRefresh();
    }

    @Override
    public void onInviteSucceed(RoundRobinMatchInviteResp resp) {
        // Gives the waiting dialog the rival id and code so that cancelling can refer to this
        // invite.
        showWaitingDialog(resp.getData().getRivalId(), resp.getData().getCode());
    }

    @Override
    public void onInviteFailed(String msg) {
        // Shows the same fixed toast whatever the error text is, then reloads so the row's status
        // and online flag are refreshed.
        ToastUtils.showShort("对方正忙，无法对弈……");
        presenter.getMyDetailList(matchId);
    }

    @Override
    public void onLookGameSucceed(GameLookResp resp) {
        Log.d(TAG, "onLookGameSucceed: " + resp);
    }

    @Override
    public void onLookGameFailed(String msg) {
        Log.d(TAG, "onLookGameFailed: " + msg);
        ToastUtils.showShort("旁观失败: " + msg);
        presenter.getMyDetailList(matchId);
    }

    @Override
    public void setPresenter(RRMatchDetailContract.RRMatchMyDetailContract.IRRMatchMyDetailPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The first load from onResume runs without the spinner, so the isRefreshing check makes this
     * a no-op in that case.
     */
    private void dismissRefresh() {
        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void dismissDoubleChoiceDialog() {
        // The isVisible check leaves alone a dialog that was never shown or has already been
        // dismissed.
        if (mDoubleChoiceDialog != null && mDoubleChoiceDialog.isVisible()) {
            mDoubleChoiceDialog.dismiss();
        }
    }

    @Override
    public void dismissSingleChoiceDialog() {
        if (mSingleChoiceDialog != null && mSingleChoiceDialog.isVisible()) {
            mSingleChoiceDialog.dismiss();
        }
    }

    /**
     * Cannot be cancelled from outside; it closes through its button, its countdown of
     * RESP_TIME_WAIT seconds, or a rival message. Both the button and the countdown end send a
     * cancel for the same rival id and code.
     */
    private void showWaitingDialog(String rivalId, String code) {
        mSingleChoiceDialog = new SingleChoiceDialog.Builder()
                .setCancelable(false)
                .setTitle("已发送约战请求，请稍等……")
                .setDesc("")
                .setButtonText("取消")
                .setButtonClickListener(new SingleChoiceDialog.ButtonClickListener() {
                    @Override
                    public void onClick(SingleChoiceDialog dialog) {
                        presenter.sendCancelInvite(rivalId, code);
                        dialog.dismiss();
                    }
                })
                .setCdSeconds(MatchConstants.RESP_TIME_WAIT)
                .setCountdownListener(new DoubleChoiceDialog.CountDownListener() {
                    // The hardcoded "20" must match RESP_TIME_WAIT above, or the first title
                    // shown will disagree with the countdown.
                    @Override
                    public void onStart(int seconds, DialogFragment dialog) {
                        ((SingleChoiceDialog) dialog).changeTitle("剩余" + "20" + "秒");
                    }

                    // Rewrites the title on each tick with the seconds left, so at 7 seconds left
                    // the title ends in "7秒".
                    @Override
                    public void onTik(int second, DialogFragment dialog) {
                        ((SingleChoiceDialog) dialog).changeTitle("剩余" + second + "秒");
                    }

                    @Override
                    public void onEnd(DialogFragment dialog) {
                        dialog.dismiss();
                        presenter.sendCancelInvite(rivalId, code);
                    }
                })
                .build();
        // Requires an attached activity that has a support fragment manager; if the fragment is
        // detached, getActivity is null and this throws.
        mSingleChoiceDialog.show(getActivity().getSupportFragmentManager(), "waiting");
    }

    /**
     * Rejects a new invite while either dialog is visible by sending the timeout refusal. For
     * example, if the user is waiting on their own invite and another invite arrives, the new one
     * is refused at once and no second dialog opens.
     */
    public void recvInvite(Msg31 msg) {
        boolean isSingleShowing = mSingleChoiceDialog != null && mSingleChoiceDialog.isVisible();
        boolean isDoubleShowing = mDoubleChoiceDialog != null && mDoubleChoiceDialog.isVisible();
        if (isSingleShowing || isDoubleShowing) {
            presenter.sendRefuseInviteTimeout(msg.getRivalId(), msg.getCode());
            return;
        }
        // Counts down RESP_TIME seconds. Accept sends agree, reject sends refuse, and the end of
        // the countdown sends the timeout refusal; each path then closes the dialog.
        mDoubleChoiceDialog = new DoubleChoiceDialog.Builder()
                .setCancelable(false)
                .setCdSeconds(MatchConstants.RESP_TIME)
                .setTitleText(msg.getRivalName() + "邀请您进行“循环赛”对战……")
                .setDescText("")
                .setNegativeText("拒绝")
                .setPositiveText("接受")
                .setClickListener(new DoubleChoiceDialog.ButtonClickListener() {
                    @Override
                    public void onPositiveClick(View view, DoubleChoiceDialog dialog) {
                        presenter.sendAgreeInvite(msg.getRivalId(), msg.getCode());
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeClick(View view, DoubleChoiceDialog dialog) {
                        presenter.sendRefuseInvite(msg.getRivalId(), msg.getCode());
                        dialog.dismiss();
                    }
                })
                .setCountdownListener(new DoubleChoiceDialog.CountDownListener() {

                    // Shows the starting number of seconds in the description, and onTik updates
                    // it each second after that.
                    @Override
                    public void onStart(int seconds, DialogFragment dialog) {
                        ((DoubleChoiceDialog) dialog).changeDesc("还剩" + seconds + "秒");
                    }

                    @Override
                    public void onTik(int second, DialogFragment dialog) {
                        ((DoubleChoiceDialog) dialog).changeDesc("还剩" + second + "秒");
                    }

                    @Override
                    public void onEnd(DialogFragment dialog) {
                        presenter.sendRefuseInviteTimeout(msg.getRivalId(), msg.getCode());
                        dialog.dismiss();
                    }
                })
                .build();

        mDoubleChoiceDialog.show(getActivity().getSupportFragmentManager(), "recvInvite");
    }

    /**
     * The rival withdrew, so the incoming-invite dialog is closed and the user can no longer
     * answer it.
     */
    public void recvCancelInvite(Msg33 msg) {
        ToastUtils.showLong("对方取消了对战请求！");
        dismissDoubleChoiceDialog();
    }

    /**
     * Agreement only closes the waiting dialog; the game screen opens when the opType 3 message
     * arrives.
     */
    public void recvRivalAgreeInvite(Msg35 msg) {
        dismissSingleChoiceDialog();
    }

    /**
     * The rival's refusal closes our waiting dialog and shows a long toast.
     */
    public void recvRivalRefuseInvite(Msg37 msg) {
        ToastUtils.showLong("对方拒绝了您的对战请求");
        dismissSingleChoiceDialog();
    }

    /**
     * The rival let the invite expire, so the waiting dialog is closed and a toast asks the user
     * to retry.
     */
    public void recvRivalTimeout(Msg39 msg) {
        ToastUtils.showLong("对方长时间未处理对战请求，请重试……");
        dismissSingleChoiceDialog();
    }

    /**
     * Wraps the message in GameInitBO with a null second argument, passes it as JSON under
     * "init_info" with identity PLAYER, then closes both dialogs so neither is left open behind
     * the game screen.
     */
    public void recvGameInit(Msg3 msg) {
        Log.d(TAG, "recvGameInit: " + msg);
        GameInitBO bo = new GameInitBO(msg, null);

        Bundle args = new Bundle();
        args.putSerializable("game_type", UserIdentity.PLAYER);
        args.putString("init_info", GsonProvider.get().toJson(bo));

        SchoolClassGameAct.actionStart(getActivity(), args);
        dismissDoubleChoiceDialog();
        dismissSingleChoiceDialog();
    }

    /**
     * Parses the raw socket text into a NettyMessage and picks a handler by opType; each case
     * casts the payload to the class for that opType. Other opTypes are ignored, and parse errors
     * are only logged.
     */
    @Subscribe
    public void onEventNetty(NettyReceiveEvent event) {
        Log.d(TAG, "onEventNetty: " + event.getMsg());
        NettyMsgParser.getInstance()
                .parse(event.getMsg())
                .subscribe(new Observer<NettyMessage>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mNettyMsgDisposable = d;
                    }

                    @Override
                    public void onNext(NettyMessage msg) {
                        switch (msg.getOpType()) {
                            case 3:
                                recvGameInit((Msg3) msg.getMsg());
                                break;
                            case 31:
                                recvInvite((Msg31) msg.getMsg());
                                break;
                            case 33:
                                recvCancelInvite((Msg33) msg.getMsg());
                                break;
                            case 35:
                                recvRivalAgreeInvite((Msg35) msg.getMsg());
                                break;
                            case 37:
                                recvRivalRefuseInvite((Msg37) msg.getMsg());
                                break;
                            case 39:
                                recvRivalTimeout((Msg39) msg.getMsg());
                                break;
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
     * The presenter's getDetailList reports results here; this fragment leaves both callbacks
     * empty.
     */
    @Override
    public void onDetailListFailed(String msg) {
    }

    @Override
    public void onDetailListSucceed(RoundRobinDetailListResp resp) {
    }

    /**
     * Renders one pairing: white on the left, black on the right, a state icon, and either the
     * score or the vs image in the middle.
     */
    private class RvAdapter extends BaseQuickAdapter<RoundRobinMyDetailListResp.DataBean.DatasBean, BaseViewHolder> {
        /**
         * Set once from initData; until then it is null, and isUserPlayer would throw on it.
         */
        private String myUserId; // 当前用户id

        public RvAdapter() {
            this(R.layout.item_rrm_detail_list);
        }

        public RvAdapter(@LayoutRes int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, RoundRobinMyDetailListResp.DataBean.DatasBean item) {
            ImageView ivState = helper.getView(R.id.iv_irrmdl_state);
            TextView tvScore = helper.getView(R.id.tv_irrmdl_score);
            ImageView ivVs = helper.getView(R.id.iv_irrmdl_vs);
            CircleImageView civLeft = helper.getView(R.id.civ_irrmdl_left);
            TextView tvNameLeft = helper.getView(R.id.tv_irrmdl_name_left);
            CircleImageView civRight = helper.getView(R.id.civ_irrmdl_right);
            TextView tvNameRight = helper.getView(R.id.tv_irrmdl_name_right);

            // 设置比赛状态图标
            ivState.setImageResource(parseState(item, myUserId));
            // 设置左右信息
            tvNameLeft.setText(item.getWhiteName());
            tvNameRight.setText(item.getBlackName());
            // Shows the default avatar when an image fails to load.
            Glide.with(mContext).load(item.getWhiteImg()).error(R.mipmap.ic_default_avatar).into(civLeft);
            Glide.with(mContext).load(item.getBlackImg()).error(R.mipmap.ic_default_avatar).into(civRight);
            // 设置中间部分
            if (item.getGameStatus() == 3) { // 已完成，显示比分
                // INVISIBLE rather than GONE keeps the vs image's space, so the names and avatars
                // keep their positions when the score appears.
                tvScore.setVisibility(View.VISIBLE);
                ivVs.setVisibility(View.INVISIBLE);
                // Maps the result string to a score: "0.5" shows a draw, "1" shows 1-0, "0" shows
                // 0-1, and any other value shows "*". A null result throws here, so finished rows
                // need a result.
                if (item.getResult().equals("0.5")) {
                    tvScore.setText("1/2-1/2");
                } else if (item.getResult().equals("1")) {
                    tvScore.setText("1-0");
                } else if (item.getResult().equals("0")) {
                    tvScore.setText("0-1");
                } else {
                    tvScore.setText("*");
                }
            } else {
                // Rows that are not finished show the vs image instead of a score.
                tvScore.setVisibility(View.INVISIBLE);
                ivVs.setVisibility(View.VISIBLE);
            }

            // Makes the state icon the row's only clickable child, which routes taps to
            // handleGameStatus.
            helper.addOnClickListener(R.id.iv_irrmdl_state); // 设置点击事件
        }

        // 根据比赛状态及当前用户是否参赛选择状态图标
        @DrawableRes
        private int parseState(RoundRobinMyDetailListResp.DataBean.DatasBean item, String myUserId) {
            // For example, status 1 with the user playing gives the invite icon when online and
            // the disabled invite icon when offline, and the unstarted icon when the user is not
            // playing. Status 2 gives the ongoing icon for a player and the spectate icon for
            // others. A status outside 0 to 3 keeps the unstarted default.
            int status = item.getGameStatus();
            boolean isUserPlayer = presenter.isUserPlayer(myUserId, String.valueOf(item.getWhiteId()), String.valueOf(item.getBlackId()));
            int resId = R.mipmap.bg_rrm_state_unstarted;
            switch (status) {
                case 0: // 未开始
                    resId = R.mipmap.bg_rrm_state_unstarted;
                    break;
                case 1: // 约战
                    resId = isUserPlayer ? item.isOnline() // 是否在线
                            ? R.mipmap.bg_rrm_state_invite : R.mipmap.bg_rrm_state_invite_disabled
                            : R.mipmap.bg_rrm_state_unstarted;
                    break;
                case 2: // 进行中
                    resId = isUserPlayer ? R.mipmap.bg_rrm_state_ongoing : R.mipmap.bg_rrm_state_look;
                    break;
                case 3: // 已结束
                    resId = R.mipmap.bg_rrm_state_finished;
                    break;
            }
            return resId;
        }

        /**
         * Called once by initData before the adapter is bound; rows drawn before this call would
         * pass a null id to parseState.
         */
        public void setMyUserId(String myUserId) {
            this.myUserId = myUserId;
        }
    }

}
