/*
 * Shows the pairings of one round-robin match in a pull-to-refresh list and runs the invite,
 * spectate and game-start flow from that list. The match id comes from the fragment arguments. The
 * list is fetched through the presenter on every resume and on each pull-to-refresh, and the
 * success or failure callback either fills the adapter or shows a toast. Tapping a row's state
 * icon sends an invite or asks to spectate, depending on the game status and on whether the
 * current user plays in that game. While the fragment is started, it receives socket messages
 * through EventBus, parses them and dispatches them by op type to handlers. These handlers open,
 * close or answer the invite dialogs and, on game init, launch the game screen.
 */
package com.fenlerio.biz.match.round_robin_match.detail.vp.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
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
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.base.BaseFragment;
import com.jaltavel.component_base.event.netty.NettyReceiveEvent;
import com.jaltavel.component_base.http.gson.GsonProvider;
import com.jaltavel.component_base.netty.message.base.NettyMessage;
import com.jaltavel.component_base.netty.message.match.round_robin_match.Msg31;
import com.jaltavel.component_base.netty.message.match.round_robin_match.Msg33;
import com.jaltavel.component_base.netty.message.match.round_robin_match.Msg35;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * View side of the detail contract: the presenter reports results through the on...Succeed/Failed
 * callbacks below. The fragment keeps one reference for the outgoing waiting dialog and one for
 * the incoming invitation dialog, so that later socket messages can dismiss them.
 */
public class RRMatchDetailListFrag extends BaseFragment implements RRMatchDetailContract.RRMatchMyDetailContract.IRRMatchMyDetailView {

    /**
     * Bundle key under which newInstance stores the match id; initData reads it back with the same
     * key.
     */
    private static final String KEY_MATCH_ID = "key_matchid";

    private static final String TAG = "RRMatchDetailListFrag";

    /**
     * Builds the fragment with the match id in its arguments. initData calls getArguments()
     * without a null check, so the fragment is expected to be created through this factory.
     */
    public static RRMatchDetailListFrag newInstance(String matchId) {
        Bundle args = new Bundle();
        args.putString(KEY_MATCH_ID, matchId);
        RRMatchDetailListFrag fragment = new RRMatchDetailListFrag();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Filled from the arguments in initData and passed to every detail-list request, both on
     * resume and on refresh.
     */
    private String matchId;

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Assigned only through setPresenter; onCreateView must cause that assignment before initData,
     * which already calls presenter.getMyUserId().
     */
    private RRMatchDetailContract.RRMatchMyDetailContract.IRRMatchMyDetailPresenter presenter;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG, "onDestroyView: ");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: ");
        mRoot = inflater.inflate(R.layout.fra_rrm_detail_list, container, false);
        // The created object is not kept here; this fragment gets its presenter only when
        // setPresenter is called, and initData on the next lines needs it to be set already.
        new RRMatchMyDetailListFrag.Presenter(this);
        initViews(mRoot);
        // initData must run after initViews, because it binds the adapter to mRecyclerView and
        // sets a listener on mSwipeRefreshLayout, both looked up there.
        initData();
        return mRoot;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the pairings each time the fragment resumes, so statuses changed while another
        // screen was in front, such as a finished game, are shown again.
        presenter.getDetailList(matchId);
    }

    @Override
    public void onStart() {
        Log.d(TAG, "onStart: ");
        super.onStart();
        // Registration in onStart is paired with unregistration in onStop, so socket messages are
        // handled only while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        Log.d(TAG, "onStop: ");
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initViews(View root) {
        mRecyclerView = root.findViewById(R.id.rv_frrmdl);
        mSwipeRefreshLayout = root.findViewById(R.id.srl_frrmdl);
    }


    private RvAdapter mAdapter;

    @Override
    protected void initData() {

        // Throws if the fragment was not built through newInstance, since getArguments() would
        // then be null.
        matchId = getArguments().getString(KEY_MATCH_ID);

        mAdapter = new RvAdapter();
        // The user id is read once here and stored in the adapter; parseState compares each row's
        // white and black ids against it to choose the icon.
        mAdapter.setMyUserId(presenter.getMyUserId());
        mAdapter.setOnItemChildClickListener(new OnItemChildDelayClickListener() {
            @Override
            public void onItemChildDelayClick(BaseQuickAdapter adapter, View view, int position) {

                // convert registers a child click only for the state icon, so this id check is the
                // single action path for a row.
                if (view.getId() == R.id.iv_irrmdl_state) {

                    // The position indexes the adapter's current data list, which
                    // onDetailListSucceed replaces as a whole on every successful fetch.
                    RoundRobinDetailListResp.DataBean.DatasBean data = (RoundRobinDetailListResp.DataBean.DatasBean) adapter.getData().get(position);

                    Log.d(TAG, "onItemChildClick: gameStatus: " + data.getGameStatus());

                    handleGameStatus(data);
                    //当前比赛状态：0,未开始，1:邀请中，2进行中，3已完成
                }


            }
        });
        LinearLayoutManager llm = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(llm);
        // The layout manager is set before binding, so the adapter attaches to a RecyclerView that
        // can already lay out rows.
        mAdapter.bindToRecyclerView(mRecyclerView);


        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Pull-to-refresh uses the same request as onResume; the spinner is stopped by
                // dismissRefresh in both the success and the failure callback.
                presenter.getDetailList(matchId);

            }
        });

    }

    /**
     * @param data c处理状态逻辑
     */
    private void handleGameStatus(RoundRobinDetailListResp.DataBean.DatasBean data) {


        // Status values follow the row comment: 0 not started, 1 inviting, 2 in progress, 3
        // finished; statuses 0, 3 and any other value do nothing here.
        int gameStatus = data.getGameStatus();

        String myUserId = presenter.getMyUserId();

        boolean isUserPlayer = presenter.isUserPlayer(myUserId, String.valueOf(data.getWhiteId()), String.valueOf(data.getBlackId()));


        switch (gameStatus) {

            case 0:
                break;

            case 1:
                // Status 1 acts only for a player in that game whose row reports online. For
                // example, if my id equals the row's whiteId and isOnline() is true, an invite
                // goes out with the row's matchId and its own id; this matches the enabled invite
                // icon parseState shows.
                if (!isUserPlayer) break;

                boolean online = data.isOnline();
                if (!online) break;


                presenter.sendInviteRequest(String.valueOf(data.getMatchId()), String.valueOf(data.getId()));

                break;

            case 2:
                // Status 2 is the reverse case: players in the game do nothing, and everyone else
                // asks to spectate the row's table with the second argument "0".
                if (isUserPlayer) break;
                String tableId = data.getTableId();
                presenter.lookGame(tableId, "0");

                break;

            case 3:

                break;
        }


    }

    private DoubleChoiceDialog mDoubleChoiceDialog;

    @Override
    public void dismissDoubleChoiceDialog() {
        // Dismisses only when the dialog exists and is visible, so it is safe to call from any
        // socket handler, even if no invitation was shown.
        if (mDoubleChoiceDialog != null && mDoubleChoiceDialog.isVisible()) {
            mDoubleChoiceDialog.dismiss();
        }
    }

    private SingleChoiceDialog mSingleChoiceDialog;

    @Override
    public void dismissSingleChoiceDialog() {
        if (mSingleChoiceDialog != null && mSingleChoiceDialog.isVisible()) {
            mSingleChoiceDialog.dismiss();
        }
    }

    /**
     * The rival id and code from the invite response are kept by the waiting dialog's listeners,
     * so that a cancel or a timeout can name the same invitation.
     */
    @Override
    public void onInviteSucceed(RoundRobinMatchInviteResp resp) {
        showWaitingDialog(
                resp.getData().getRivalId(),
                resp.getData().getCode()
        );
    }

    @Override
    public void onInviteFailed(String errorMsg) {
        // Shows a fixed busy message; the errorMsg from the presenter is not shown to the user.
        ToastUtils.showShort("对方正忙，无法对弈……");
    }


    @Override
    public void onLookGameSucceed(GameLookResp resp) {
        // A successful spectate request is only logged here; the game screen opens when the op
        // type 3 init message arrives in recvGameInit.
        Log.d(TAG, "onLookGameSucceed: " + resp);

    }

    @Override
    public void onLookGameFailed(String errorMsg) {

        Log.d(TAG, "onLookGameFailed: " + errorMsg);
        ToastUtils.showShort("旁观失败: " + errorMsg);
    }

    @Override
    public void onDetailListSucceed(RoundRobinDetailListResp resp) {
        dismissRefresh();
        // Replaces all rows with the new list, which also changes the positions that the item
        // click handler reads.
        mAdapter.setNewData(resp.getData().getDatas());
    }

    @Override
    public void onDetailListFailed(String errorMsg) {
        dismissRefresh();
        ToastUtils.showShort("获取对阵表失败: " + errorMsg);
    }

    @Override
    public void setPresenter(RRMatchDetailContract.RRMatchMyDetailContract.IRRMatchMyDetailPresenter presenter) {
        this.presenter = presenter;
    }

    private void dismissRefresh() {
        // Checks for null because a presenter callback can arrive when the view is not set up;
        // setRefreshing is called only while the spinner is showing.
        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * The per-user list callbacks of the contract have no handling in this fragment; only
     * onDetailListSucceed fills the adapter.
     */
    @Override
    public void onMyDetailListSucceed(RoundRobinMyDetailListResp resp) {
    }

    @Override
    public void onMyDetailListFailed(String errorMsg) {
    }

    @Deprecated
    private class Presenter implements RRMatchDetailContract.RRMatchDetailListContract.IRRMatchDetailListPresenter {

        private RRMatchDetailModel model;

        private RRMatchDetailContract.RRMatchDetailListContract.IRRMatchDetailListView view;

        public Presenter(RRMatchDetailContract.RRMatchDetailListContract.IRRMatchDetailListView view) {
            model = new RRMatchDetailModel();
            this.view = view;
            // Hands this presenter to the view inside the constructor, so the view can use it as
            // soon as construction returns.
            view.setPresenter(this);
        }

        @Override
        public void start() {

        }

        @Override
        public void onDestroy() {

        }

        @Override
        public String getMyUserId() {
            // Reads the stored user from the model and returns its id; this is the id used to
            // decide whether the user is a player in a given row.
            return model.readUser().getUserId();
        }

        @Override
        public void getDetailList(String matchId) {
            model.getDetailList(matchId)
                    .map(new Function<RoundRobinDetailListResp, RoundRobinDetailListResp>() {
                        @Override
                        public RoundRobinDetailListResp apply(RoundRobinDetailListResp resp) throws Exception {

                            // Turns any status code other than "200" into an error carrying the
                            // server's message. The failure then reaches onError below, so the
                            // view receives one failure callback for both server errors and
                            // transport errors.
                            if (!resp.getStatusCode().equals("200")) {
                                throw new IllegalStateException(resp.getErrorMsg());
                            }

                            return resp;
                        }
                    }).subscribe(new Observer<RoundRobinDetailListResp>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(RoundRobinDetailListResp resp) {
                    view.onDetailListSucceed(resp);
                }

                @Override
                public void onError(Throwable e) {
                    // Passes the exception's localized message on, which for a non-200 response is
                    // the server's errorMsg thrown in the map step.
                    view.onDetailListFailed(e.getLocalizedMessage());
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * Binds one pairing per row: white player on the left, black on the right, a state icon chosen
     * by parseState, and either the VS image or the score.
     */
    private class RvAdapter extends BaseQuickAdapter<RoundRobinDetailListResp.DataBean.DatasBean, BaseViewHolder> {

        /**
         * Set once from initData before binding; if it were null, no row would count as the user's
         * own game.
         */
        private String myUserId;

        public RvAdapter() {
            this(R.layout.item_rrm_detail_list);
        }

        public RvAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(
                BaseViewHolder helper,
                RoundRobinDetailListResp.DataBean.DatasBean item
        ) {

            ImageView ivState = helper.getView(R.id.iv_irrmdl_state);
            TextView mTvScore = helper.getView(R.id.tv_irrmdl_score);
            ImageView ivVS = helper.getView(R.id.iv_irrmdl_vs);

            CircleImageView civLeft = helper.getView(R.id.civ_irrmdl_left);
            TextView tvNameLeft = helper.getView(R.id.tv_irrmdl_name_left);

            CircleImageView civRight = helper.getView(R.id.civ_irrmdl_right);
            TextView tvNameRight = helper.getView(R.id.tv_irrmdl_name_right);


            // The icon depends on both the game status and whether this user plays in the row, so
            // the same row can look different to different users.
            ivState.setImageResource(parseState(item, myUserId));
            tvNameLeft.setText(item.getWhiteName());
            tvNameRight.setText(item.getBlackName());


            {//头像
                // Each avatar falls back to the default image when loading fails.
                RequestBuilder left = Glide.with(mContext)
                        .load(item.getWhiteImg())
                        .error(R.mipmap.ic_default_avatar);
                left.into(civLeft);

                RequestBuilder right = Glide.with(mContext)
                        .load(item.getBlackImg())
                        .error(R.mipmap.ic_default_avatar);
                right.into(civRight);

            }


            //"result":结果 1 表示白胜，0表示黑胜，0.5表示和棋
            //当前比赛状态：0,未开始，1:邀请中，2进行中，3已完成

            if (item.getGameStatus() == 3) {
                // Finished games swap the VS image for the score. INVISIBLE keeps the hidden
                // view's space, so the row layout does not shift between states.
                mTvScore.setVisibility(View.VISIBLE);
                ivVS.setVisibility(View.INVISIBLE);

                // The result is a string: "0.5" gives "1/2-1/2", "1" (white wins) gives "1-0", "0"
                // (black wins) gives "0-1", and any other value gives "*".
                if (item.getResult().equals("0.5")) {
                    mTvScore.setText("1/2-1/2");
                } else
                if (item.getResult().equals("1")) {
                    mTvScore.setText("1-0");
                } else
                if (item.getResult().equals("0")) {
                    mTvScore.setText("0-1");
                } else {
                    mTvScore.setText("*");
                }

            } else {
                mTvScore.setVisibility(View.INVISIBLE);
                ivVS.setVisibility(View.VISIBLE);

            }


            // Only the state icon reports child clicks, which are routed to the listener set in
            // initData.
            helper.addOnClickListener(R.id.iv_irrmdl_state);

        }

        /**
         * “0”：未开始，“1”：邀请中，“2”：进行中，“3”：已结束
         * use:
         * 循环赛比赛详情接口
         *
         * @return 比赛状态对应的图标
         */
        @DrawableRes
        private int parseState(RoundRobinDetailListResp.DataBean.DatasBean bean, String myUserId) {

            int gameStatus = bean.getGameStatus();

            // Starts with the not-started icon, which stays for status 0, for unknown statuses,
            // and for status 1 when the user is not a player.
            int ret = R.mipmap.bg_rrm_state_unstarted;

            // Worked case: status 2 with myUserId equal to the row's blackId gives the in-progress
            // icon; any other user gets the spectate icon, matching the lookGame path in
            // handleGameStatus.
            boolean isUserPlayer = presenter.isUserPlayer(myUserId, String.valueOf(bean.getWhiteId()), String.valueOf(bean.getBlackId()));


            switch (gameStatus) {
                case 0:
                    break;

                case 1: //邀请中分在线和不在线，不在线的时候，是禁用样式
                    if (isUserPlayer) {
                        boolean online = bean.isOnline();
                        // For a player, status 1 shows the invite icon only when the row reports
                        // online, and the disabled style otherwise; handleGameStatus sends an
                        // invite under the same online check.
                        if (online) {
                            ret = R.mipmap.bg_rrm_state_invite;
                        } else {
                            ret = R.mipmap.bg_rrm_state_invite_disabled;
                        }
                    }

                    break;

                case 2:
                    if (isUserPlayer) {
                        ret = R.mipmap.bg_rrm_state_ongoing;
                    } else {
                        ret = R.mipmap.bg_rrm_state_look;
                    }
                    break;

                case 3:
                    // Finished games show the same icon for every user.
                    ret = R.mipmap.bg_rrm_state_finished;
                    break;
            }

            return ret;

        }

        public void setMyUserId(String myUserId) {
            this.myUserId = myUserId;
        }
    }


    /**
     * Overwritten with the subscription of each parsed socket message in onEventNetty; only the
     * latest one is kept.
     */
    private Disposable mNettyMsgDisposable;

    private void showWaitingDialog(String rivalId, String code) {

        // Stored in mSingleChoiceDialog so the agree, refuse, timeout and game-init handlers can
        // close it. It cannot be cancelled by touch or back, so it closes only through its button,
        // its countdown, or one of those handlers.
        mSingleChoiceDialog = new SingleChoiceDialog.Builder()
                .setCancelable(false)
                .setTitle("已发送约战请求，请稍等……")
                .setDesc("")
                .setButtonText("取消")
                .setButtonClickListener(new SingleChoiceDialog.ButtonClickListener() {
                    // Cancelling by hand sends the cancel before dismissing, using the rival id
                    // and code of this invitation.
                    @Override
                    public void onClick(SingleChoiceDialog dialog) {
                        //取消约战请求
                        presenter.sendCancelInvite(rivalId, code);
                        dialog.dismiss();
                    }
                })
                .setCdSeconds(MatchConstants.RESP_TIME_WAIT)
                .setCountdownListener(new DoubleChoiceDialog.CountDownListener() {
                    @Override
                    public void onStart(int seconds, DialogFragment dialog) {
                        ((SingleChoiceDialog) dialog).changeTitle("剩余20秒");
                    }

                    // Each tick rewrites the title with the seconds left, counting down from
                    // MatchConstants.RESP_TIME_WAIT.
                    @Override
                    public void onTik(int seconds, DialogFragment dialog) {
                        ((SingleChoiceDialog) dialog).changeTitle("剩余" + seconds + "秒");
                    }

                    @Override
                    public void onEnd(DialogFragment dialog) {
                        // When the countdown runs out, the invitation is withdrawn in the same way
                        // as a manual cancel.
                        dialog.dismiss();
                        //取消约战请求
                        presenter.sendCancelInvite(rivalId, code);
                    }
                })
                .build();
        mSingleChoiceDialog.show(getActivity().getSupportFragmentManager(), "waiting");

    }


    //----------------------------------------------------  netty 消息处理  ----------------------------------------------------

    /**
     * op_type === 31
     * //循环赛向好友发起约战邀请
     */
    public void recvInvite(Msg31 msg) {

        // A received invitation is shown only when neither the waiting dialog nor another
        // invitation is visible, so the user never faces two dialogs at once.
        boolean isSingleShowing = mSingleChoiceDialog != null && mSingleChoiceDialog.isVisible();
        boolean isDoubleShowing = mDoubleChoiceDialog != null && mDoubleChoiceDialog.isVisible();

        if (!isSingleShowing && !isDoubleShowing) {

            // The dialog lasts MatchConstants.RESP_TIME seconds; each of its three exits (accept,
            // refuse, countdown end) sends one reply carrying the inviter's rival id and code,
            // then dismisses the dialog.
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
                            Log.d(TAG, "onPositiveClick: ");
                            presenter.sendAgreeInvite(msg.getRivalId(), msg.getCode());
                            dialog.dismiss();
                        }

                        @Override
                        public void onNegativeClick(View view, DoubleChoiceDialog dialog) {
                            Log.d(TAG, "onNegativeClick: ");
                            presenter.sendRefuseInvite(msg.getRivalId(), msg.getCode());
                            dialog.dismiss();
                        }
                    })
                    .setCountdownListener(new DoubleChoiceDialog.CountDownListener() {
                        // The description shows the seconds left from the first tick onward.
                        @Override
                        public void onStart(int seconds, DialogFragment dialog) {
                            ((DoubleChoiceDialog) dialog).changeDesc("还剩" + seconds + "秒");
                        }

                        @Override
                        public void onTik(int seconds, DialogFragment dialog) {
                            ((DoubleChoiceDialog) dialog).changeDesc("还剩" + seconds + "秒");
                        }

                        @Override
                        public void onEnd(DialogFragment dialog) {
                            //当邀请等待倒计时结束的时候需要向发送方发送超时消息
                            presenter.sendRefuseInviteTimeout(msg.getRivalId(), msg.getCode());
                            dialog.dismiss();
                        }
                    }).build();
            mDoubleChoiceDialog.show(getActivity().getSupportFragmentManager(), "recvInvite");

        } else {

            // 已有弹窗在显示时，直接回复超时
            presenter.sendRefuseInviteTimeout(msg.getRivalId(), msg.getCode());

        }

    }

    /**
     * op_type === 33
     * //循环赛邀请方主动取消约战邀请(目前的超时取消也是调用这个)
     */
    public void recvCancelInvite(Msg33 msg) {

        // Runs on the invited side: the inviter withdrew, so the received-invitation dialog is
        // closed without sending any reply.
        ToastUtils.showLong("对方取消了对战请求！");
        dismissDoubleChoiceDialog();
        //对方取消了对战请求
    }

    /**
     * op_type === 35
     * //循环赛被邀请方同意后，通知邀请方。
     */
    public void recvRivalAgreeInvite(Msg35 msg) {

        // Closes the waiting dialog; the game screen itself is opened later by the op type 3 init
        // message.
        dismissSingleChoiceDialog();
        //对方同意了邀请 (即将进入对局页面)

    }

    /**
     * op_type === 37
     * //循环赛被邀请方拒绝后，通知邀请方。
     */
    public void recvRivalRefuseInvite(Msg37 msg) {
        ToastUtils.showLong("对方拒绝了您的对战请求");
        //对方拒绝了邀请
        //{"msg":"好友拒绝对弈","opType":37,"request":false}
        dismissSingleChoiceDialog();
    }

    /**
     * op_type === 39
     * //循环赛被邀请方超时,给邀请方。
     */
    public void recvRivalTimeout(Msg39 msg) {
        // The invited side let its countdown run out, or was already showing a dialog; the inviter
        // is told to retry, and the waiting dialog is closed.
        ToastUtils.showLong("对方长时间未处理对战请求，请重试……");
        dismissSingleChoiceDialog();
    }

    /**
     * op_type === 3
     * //开始循环赛对弈后,服务器给双方下发的游戏初始化消息
     */
    public void recvGameInit(Msg3 msg) {

        // The same message goes to both players and to spectators, so identity is worked out
        // locally: PLAYER when my user id matches the white or black id, SPECTATOR otherwise.
        UserIdentity gameType = presenter.isUserPlayer(
                presenter.getMyUserId(),
                String.valueOf(msg.getWhiteId()),
                String.valueOf(msg.getBlackId())) ? UserIdentity.PLAYER : UserIdentity.SPECTATOR;


        Log.d(TAG, "recvGameInit: " + msg);

        // The init object is serialized to JSON and passed as a string under "init_info", next to
        // the Serializable identity under "game_type", for the game activity to read.
        GameInitBO initBO = new GameInitBO(msg, null);

        Bundle bundle = new Bundle();

        bundle.putSerializable("game_type", gameType);
        bundle.putString("init_info", GsonProvider.get().toJson(initBO));

        SchoolClassGameAct.actionStart(getActivity(), bundle);

        // Both dialogs are dismissed after the game screen is started, so any pending invite or
        // waiting dialog does not remain when the user returns.
        dismissDoubleChoiceDialog();
        dismissSingleChoiceDialog();
    }


    @Subscribe
    public void onEventNetty(NettyReceiveEvent event) {
        Log.d(TAG, "onEventNetty: " + event.getMsg());

        // Each event's raw message is parsed into a typed message before dispatch; a parse failure
        // reaches onError and is only logged.
        NettyMsgParser.getInstance()
                .parse(event.getMsg())
                .subscribe(new Observer<NettyMessage>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mNettyMsgDisposable = d;
                    }

                    @Override
                    public void onNext(NettyMessage msg) {

                        // Dispatch is by op type, and each case casts the payload to the matching
                        // Msg class; op types not listed here are ignored.
                        int opType = msg.getOpType();

                        switch (opType) {
                            case 3://游戏初始化
                                recvGameInit((Msg3) msg.getMsg());
                                break;
                            case 31://循环赛向好友发起约战邀请
                                recvInvite((Msg31) msg.getMsg());
                                break;
                            case 33://循环赛邀请方主动取消约战邀请(目前的超时取消也是调用这个)
                                recvCancelInvite((Msg33) msg.getMsg());
                                break;
                            case 35://循环赛被邀请方同意后，通知邀请方。
                                recvRivalAgreeInvite((Msg35) msg.getMsg());
                                break;
                            case 37://循环赛被邀请方拒绝后，通知邀请方。
                                recvRivalRefuseInvite((Msg37) msg.getMsg());
                                break;
                            case 39://循环赛被邀请方超时,给邀请方。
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


}
