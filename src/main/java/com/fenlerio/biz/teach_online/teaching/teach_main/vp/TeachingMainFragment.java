/*
 * Runs the student's main screen in a live teaching room: the title, the chat list, the sign-in,
 * hand-up, like and card controls, a board child fragment, and the teacher's video in either a
 * small view or a full-screen view. Server messages arrive as NettyTeachingEvent through EventBus.
 * onEventNettyMsg parses each one and dispatches it by op type to a handler. The handlers update
 * the views and the shared TeachingStatusManager singleton, and they post further EventBus events
 * for the other pages. User actions go out through the presenter, which is only assigned in
 * setPresenter and is used straight after TeachingMainPresenter is built with this view. Setup
 * runs in a fixed order: onCreateView, then initViews and initData, then initTeachWindow and
 * receiveTeachInit; when voice has begun, getLiveInfo leads to onLiveInfoSucceed and startLive,
 * which joins the live room as audience. onDestroyView unregisters from EventBus and leaves the
 * room.
 */
package com.fenlerio.biz.teach_online.teaching.teach_main.vp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ServiceUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.ixnono.component_ilive_sdk.avsdk.ExitRoomObserver;
import com.ixnono.component_ilive_sdk.avsdk.IMemberEventObserver;
import com.ixnono.component_ilive_sdk.avsdk.LiveService;
import com.ixnono.component_ilive_sdk.avsdk.bo.EnterRoomBO;
import com.ixnono.component_ilive_sdk.avsdk.custom_msg.ForceCloseMicMsg;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jakewharton.rxbinding3.view.RxView;
import com.rd.PageIndicatorView;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloudDef;
import com.fenlerio.biz.teach_online.service.QQVoiceService;
import com.fenlerio.biz.teach_online.teaching.TeachingActivity;
import com.fenlerio.biz.teach_online.teaching.base.TeachingStatusManager;
import com.fenlerio.biz.teach_online.teaching.teach_main.vp.ITeachingMainContract.CommentStatus;
import com.fenlerio.biz.teach_online.teaching.teach_main.vp.ITeachingMainContract.SigninStatus;
import com.fenlerio.biz.teach_online.teaching.teach_main.vp.ITeachingMainContract.TeachingStatus;
import com.fenlerio.biz.teach_online.teaching.teach_main.vp.adapter.RvChatAdapter;
import com.fenlerio.biz.teach_online.teaching.teach_main.vp.bo.TeachInitBO;
import com.fenlerio.biz.teach_online.teaching.teach_main.vp.widget.TeachStatusTextView;
import com.fenlerio.biz.teach_online.teaching.teaching_board.vp.TeachingBoardFragment;
import com.fenlerio.biz.teach_online.widget.AppraiseCardDialog;
import com.fenlerio.controls.LoadingDialogControl;
import com.fenlerio.zysj.R;
import com.fenlerio.zyjy.BaseApplication;
import com.jaltavel.component_base.base.BaseFragment;
import com.jaltavel.component_base.event.ilive.QQVoiceCompleteEvent;
import com.jaltavel.component_base.event.ilive.QQVoiceQuitEvent;
import com.jaltavel.component_base.event.teaching.FinishInteractionEvent;
import com.jaltavel.component_base.event.teaching.InteractionCDEvent;
import com.jaltavel.component_base.event.teaching.InteractionRankEvent;
import com.jaltavel.component_base.event.teaching.MakeMoveEvent;
import com.jaltavel.component_base.event.teaching.NettyTeachingEvent;
import com.jaltavel.component_base.event.teaching.StartInteractionEvent;
import com.jaltavel.component_base.event.teaching.StudentQuitEvent;
import com.jaltavel.component_base.event.teaching.SubmitInteractionResultEvent;
import com.jaltavel.component_base.event.teaching.SwitchFragmentEvent;
import com.jaltavel.component_base.event.teaching.SwitchManualEvent;
import com.jaltavel.component_base.event.teaching.TeacherOfflineEvent;
import com.jaltavel.component_base.event.teaching.TeacherOperateEvent;
import com.jaltavel.component_base.event.teaching.UpdateManualEvent;
import com.jaltavel.component_base.http.gson.GsonProvider;
import com.jaltavel.component_base.netty.message.base.NettyMessage;
import com.jaltavel.component_base.netty.message.connect_mic.Msg170;
import com.jaltavel.component_base.netty.message.connect_mic.Msg172;
import com.jaltavel.component_base.netty.message.connect_mic.Msg173;
import com.jaltavel.component_base.netty.message.connect_mic.Msg177;
import com.jaltavel.component_base.netty.message.connect_mic.Msg179;
import com.jaltavel.component_base.netty.message.machanism.Message1Receive;
import com.jaltavel.component_base.netty.message.school_class_game.MsgTeach95;
import com.jaltavel.component_base.netty.message.teach_online.Message101;
import com.jaltavel.component_base.netty.message.teach_online.Message104;
import com.jaltavel.component_base.netty.message.teach_online.Message111;
import com.jaltavel.component_base.netty.message.teach_online.Message112;
import com.jaltavel.component_base.netty.message.teach_online.Message122;
import com.jaltavel.component_base.netty.message.teach_online.Message131;
import com.jaltavel.component_base.netty.message.teach_online.Message132;
import com.jaltavel.component_base.netty.message.teach_online.Message135;
import com.jaltavel.component_base.netty.message.teach_online.Message136Receive;
import com.jaltavel.component_base.netty.message.teach_online.Message141;
import com.jaltavel.component_base.netty.message.teach_online.Message142;
import com.jaltavel.component_base.netty.message.teach_online.Message143;
import com.jaltavel.component_base.netty.message.teach_online.Message145;
import com.jaltavel.component_base.netty.message.teach_online.Message146;
import com.jaltavel.component_base.netty.message.teach_online.Message148;
import com.jaltavel.component_base.netty.message.teach_online.Message149;
import com.jaltavel.component_base.netty.message.teach_online.Message164;
import com.jaltavel.component_base.netty.message.teach_online.Message165;
import com.jaltavel.component_base.netty.parser.NettyMsgParser;
import com.jaltavel.component_base.orm.response.live.LiveInfoResponse;
import com.jaltavel.component_base.utils.OrientationManager;
import com.jaltavel.component_base.utils.word_filter.SimpleWordFilter;
import com.jaltavel.component_base.widgets.dialog.DoubleChoiceDialog;
import com.jaltavel.component_base.widgets.dialog.SingleChoiceDialog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import q.rorbin.badgeview.QBadgeView;

public class TeachingMainFragment extends BaseFragment implements ITeachingMainContract.ITeachingMainView {
    private static final String TAG = "TeachingMainFragment";
    /**
     * Bundle keys written by newInstance. The Message104 snapshot is read back in onCreateView,
     * and the room id is read in startLive.
     */
    private static final String KEY_MSG_104 = "key_msg_104";
    private static final String KEY_ROOM_ID = "key_room_id";
    private static final String KEY_TEACHER_ID = "key_teacher_id";

    private ITeachingMainContract.ITeachingMainPresenter presenter;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private ImageView mIvBack;
    private ImageView mIvVideo;
    private ImageView mIvSignIn;
    private ImageView mIvHand;
    private ImageView mIvManual;
    private ImageView mIvComment;
    private ImageView mIvInteraction;
    private RvChatAdapter mRvAdapter;
    private TextView mTvAppraise;
    private TextView mTvTitle;
    private TextView mTvCard;
    private TeachStatusTextView mTvStatus;
    /**
     * Like counter shown in mTvAppraise. Each click raises it by one locally, and Message148 or an
     * init BO whose count is not -1 overwrites it with the server value.
     */
    private int appraiseNum = 0;
    /**
     * Encouragement-card counter. It is seeded from the Message104 card count in initViews,
     * replaced by the init BO when that count is not -1, and raised by one for each Message149.
     */
    private int cardNum = 0;
    private PageIndicatorView mPagerIndicator;
    private LoadingDialogControl loadingDialog;
    private BottomSheetDialog bottomSheetDialog;
    private RelativeLayout mRlCard;
    private RelativeLayout mRlAppraise;
    private DoubleChoiceDialog interactionDialog;


    /**
     * Latest interaction received as op 142. While it is null, taps on the interaction icon show a
     * toast and do not switch pages. It is only ever assigned in receiveInteraction and is never
     * reset in this class.
     */
    private Message142 lastInteraction;
    /**
     * Badge on the interaction icon. It shows the countdown seconds while an interaction is
     * running and is otherwise kept INVISIBLE.
     */
    private QBadgeView mBadgeView;
    // 小视频, 全屏视频
    private TXCloudVideoView mVvSmall;
    private TXCloudVideoView mVvFullScreen;
    /**
     * User id of the rendered remote stream, taken from onUserVideoAvailable. Every start, stop
     * and fill-mode call on the live service uses it, so both video views always show this same
     * user. It is null until that callback first fires.
     */
    private String teacherId;
    /**
     * Live service singleton, initialised with the application context when the fragment is
     * constructed. This fragment drives room entry, role switching, volume evaluation and remote
     * rendering through it.
     */
    private LiveService mLiveService = (LiveService) LiveService.getInstance().init(BaseApplication.getContext());
    // 方向监听
    private OrientationManager orientationManager;

    /**
     * Holds the latest mic-invite dialog so that cancel messages 173 and 179 can close it. A newer
     * invite replaces the reference.
     */
    private DoubleChoiceDialog mConnMicDialog;

    private static final String TEACH_STATUS_NOT_READY = "还未开始上课";
    private static final String TEACH_STATUS_TEACHING = "正在上课";

    /**
     * Toast shown whenever a chat attempt is blocked, both by the icon's filters and by the send
     * button inside the sheet.
     */
    private static final String COMMENT_FORBID = "老师当前未开启留言";

    /**
     * Both observers are created once, on the first startLive, and reused by later calls. stopLive
     * unregisters only the member observer.
     */
    private IMemberEventObserver memberEventObserver;
    private ExitRoomObserver exitRoomObserver;
    private RelativeLayout rlMic;
    private RelativeLayout rlOtherMic;
    private TextView tvOtherMicInfo;
    private ImageView ivMic;

    /**
     * Process-wide singleton holding the teaching, comment and sign-in statuses. The click filters
     * read it, and the message handlers below write it.
     */
    private TeachingStatusManager statusManager = TeachingStatusManager.getInstance();
    /**
     * Set to true once the initial mic layout from Message104 has been applied. It is also set
     * when no check applies: voice has not begun, or live info failed. After that, the delayed
     * task in startLive skips checkConnMicInfo, so a later re-entry into the room does not
     * re-apply the old snapshot.
     */
    private boolean connMicInitChecked = false;

    /**
     * Packs the Message104 as a Parcelable and the room id as a string. startLive later runs
     * Integer.parseInt on the room id, so it must be a decimal integer string, or a
     * NumberFormatException is thrown at room entry.
     */
    public static TeachingMainFragment newInstance(@Nonnull Message104 message, String roomId) {
        TeachingMainFragment frag = new TeachingMainFragment();
        // 在这里读取104数据
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_MSG_104, message);
        bundle.putString(KEY_ROOM_ID, roomId);
        frag.setArguments(bundle);
        return frag;
    }

    @SuppressLint("CheckResult")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_teaching_main, container, false);

        // 初始化presenter
        new TeachingMainPresenter(this);

        // eventbus
        EventBus.getDefault().register(this);

        // 初始化视图
        final Message104 msg104 = getArguments().getParcelable(KEY_MSG_104);
        // Views are bound only after readIntentExtras emits. On error only a log line is written
        // and mRoot is returned with no views looked up. EventBus is registered before this point,
        // so the netty handlers rely on the stream having emitted.
        presenter.readIntentExtras(msg104)
                .subscribe(new Consumer<Message104>() {
                    @Override
                    public void accept(Message104 msg104) throws Exception {
                        initViews(mRoot);
                        initData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d(TAG, "accept: " + throwable.getLocalizedMessage());
                    }
                });

        return mRoot;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters first so that no further events reach this fragment's handlers. stopLive
        // then leaves the live room and forces portrait.
        EventBus.getDefault().unregister(this);

        stopLive();

        // orientationManager is created only in initData, which does not run if readIntentExtras
        // failed.
        if (orientationManager != null) {
            orientationManager.stopWatch();
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void initViews(View view) {
        mIvBack = view.findViewById(R.id.iv_ftm_back);
        mTvTitle = view.findViewById(R.id.tv_ftm_title_bg);
        mTvStatus = view.findViewById(R.id.tv_ftm_reconnect);
        mIvVideo = view.findViewById(R.id.iv_ftm_video);
        mIvSignIn = view.findViewById(R.id.iv_ftm_sign_in);
        mIvHand = view.findViewById(R.id.iv_ftm_hand);
        mIvManual = view.findViewById(R.id.iv_ftm_manual);
        mIvComment = view.findViewById(R.id.iv_ftm_comment);
        mIvInteraction = view.findViewById(R.id.iv_ftm_interaction);
        mRecyclerView = view.findViewById(R.id.rv_ftm_chat);
        mTvAppraise = view.findViewById(R.id.tv_ftm_appraise);
        mTvCard = view.findViewById(R.id.tv_ftm_card);
        mPagerIndicator = view.findViewById(R.id.piv_ftm);
        mRlCard = view.findViewById(R.id.rl_ftm_card);
        mRlAppraise = view.findViewById(R.id.rl_ftm_appraise);
        mVvSmall = view.findViewById(R.id.vv_ftm);
        mVvFullScreen = view.findViewById(R.id.vv_ftm_full);
        rlMic = view.findViewById(R.id.rl_mic);
        ivMic = view.findViewById(R.id.iv_mic);
        rlOtherMic = view.findViewById(R.id.rl_other_mic);
        tvOtherMicInfo = view.findViewById(R.id.tv_other_mic_info);
        // The badge starts with the number 30 and stays hidden. Countdown ticks and
        // InteractionCDEvent supply the real seconds and make it visible.
        mBadgeView = new QBadgeView(getActivity());
        mBadgeView.bindTarget(mIvInteraction)
                .setBadgeNumber(30)
                .setGravityOffset(8, -4, true);
        mBadgeView.setVisibility(View.INVISIBLE);
        // 加载棋盘
        getChildFragmentManager().beginTransaction()
                .add(R.id.vp_ftm, TeachingBoardFragment.newInstance(0))
                .commitAllowingStateLoss();

        // Created here, so any showLoading or dismissLoading call that comes before initViews
        // finds null and does nothing. The board child fragment added just above uses
        // commitAllowingStateLoss, so the add is not rejected when state has already been saved.
        loadingDialog = new LoadingDialogControl(getActivity());
        mPagerIndicator.setVisibility(View.INVISIBLE);
        mPagerIndicator.setSelection(0);
        mPagerIndicator.setRadius(2);
        mPagerIndicator.setScaleFactor(1F);



        // 设置卡片与点赞数据default
        cardNum = presenter.readMsg104().getCardCount();
        mTvTitle.setText(presenter.readMsg104().getTitle());
        // cardNum seeded here is the base that receiveCard increments. initTeachWindow writes
        // mTvCard from Message104 without touching cardNum, while receiveTeachInit updates both
        // when the BO count is not -1.
        mTvCard.setText("我的鼓励卡 " + cardNum);

        layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        mRvAdapter = new RvChatAdapter();
        // Two fixed system lines seed the chat, so the list is never empty when later code scrolls
        // to size - 1.
        mRvAdapter.addData(new RvChatAdapter.ChatInfo(RvChatAdapter.ChatType.OTHER, "欢迎使用众弈国象国际象棋客户端"));
        mRvAdapter.addData(new RvChatAdapter.ChatInfo(RvChatAdapter.ChatType.OTHER, "可以开始发言"));

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mRvAdapter);

        /*************************** init clicks *******************************/
        initClicks();
    }

    @SuppressLint("CheckResult")
    private void initClicks() {

        // back
        RxView.clicks(mIvBack)
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // throttleFirst(100 ms) keeps only the first tap in any 100 ms window.
                        // Each click stream below uses the same pattern, with its own window.
                        getActivity().onBackPressed();
                    }
                });

        // mVvFullScreen
        RxView.clicks(mVvFullScreen)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Unit>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Unit unit) {
                        // Order matters here. dismissFullScreenVideo stops the teacher's stream,
                        // and only then does showSmallVideo rebind that stream to mVvSmall. Doing
                        // it the other way round would stop the stream just after it was attached
                        // to the small view. Portrait is locked after orientation watching stops.
                        dismissFullScreenVideo();
                        showSmallVideo();
                        orientationManager.stopWatch();
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "onError: " + e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

        // mVvSmall
        RxView.clicks(mVvSmall)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Unit>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Unit unit) {
                        // Tapping the small view moves the stream to full screen and starts
                        // orientation watching, so the listener from initData can unlock rotation.
                        // initData disables mVvSmall, and only onUserVideoAvailable(true) enables
                        // it, so no taps arrive before a stream exists.
                        dismissSmallVideo();
                        showFullScreenVideo();
                        orientationManager.startWatch();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "onError: " + e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

        // video
        RxView.clicks(mIvVideo)
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        Log.d(TAG, "accept: " + mVvSmall.getVisibility());
                        // Toggles only the small view, based on its current visibility. It does
                        // not look at the full-screen view.
                        if (mVvSmall.getVisibility() == View.VISIBLE) {
                            dismissSmallVideo();
                        } else {
                            showSmallVideo();
                        }
                    }
                });
        // sign in
        RxView.clicks(mIvSignIn)
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .filter(new Predicate<Unit>() {
                    @Override
                    public boolean test(Unit unit) throws Exception {
                        // Clicks pass only while sign-in is STARTED. Signing swaps the icon to the
                        // disabled image and clears the status.
                        if (statusManager.getSigninStatus() == SigninStatus.STARTED) {
                            return true;
                        } else if (statusManager.getSigninStatus() == SigninStatus.NOT_STARTED) {
                            return false;
                        } else {
                            return false;
                        }
                    }
                })
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        Log.d(TAG, "accept: signin");
                        Toast.makeText(getActivity(), "签到成功", Toast.LENGTH_SHORT).show();

                        // Sends the sign-in and then sets NOT_STARTED, so the filter above blocks
                        // further taps until a new op 146 arrives. The dialog's own button in
                        // showSigninDialog also emits the sign-in but leaves the status at
                        // STARTED.
                        presenter.emitSignin();
                        statusManager.setSigninStatus(SigninStatus.NOT_STARTED);

                        Glide.with(BaseApplication.getContext())
                                .load(R.mipmap.ic_teach_signin_disable)
                                .into(mIvSignIn);
                    }
                });
        // hand
        RxView.clicks(mIvHand)
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        presenter.emitHandup();
                        // The user's own hand-up is echoed locally under the real name from the
                        // presenter. Scrolling to size - 1 keeps the newest line in view.
                        mRvAdapter.addData(new RvChatAdapter.ChatInfo(RvChatAdapter.ChatType.OTHER, presenter.readUser().getRealName() + "举手"));
                        mRecyclerView.scrollToPosition(mRvAdapter.getData().size() - 1);
                    }
                });
        // comment
        RxView.clicks(mIvComment)
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .filter(new Predicate<Unit>() {
                    @Override
                    public boolean test(Unit unit) throws Exception {
                        // Two gates run in order, and both show the same toast when they refuse.
                        // For example, during PLATE the first gate stops the tap; in NORMAL with
                        // comments switched off, the second one does.
                        if (statusManager.getTeachingStatus() == TeachingStatus.NORMAL) {
                            return true;
                        } else {
                            Toast.makeText(getActivity(), COMMENT_FORBID, Toast.LENGTH_SHORT).show();
                            return false;
                        }
                    }
                })
                .filter(new Predicate<Unit>() {
                    @Override
                    public boolean test(Unit unit) throws Exception {
                        if (statusManager.getCommentStatus() == CommentStatus.ENABLE_COMMENT) {
                            return true;
                        } else {
                            Toast.makeText(getActivity(), COMMENT_FORBID, Toast.LENGTH_SHORT).show();
                            return false;
                        }
                    }
                })
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        showChatDialog();
                    }
                });

        // manual
        RxView.clicks(mIvManual)
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .filter(new Predicate<Unit>() {
                    @Override
                    public boolean test(Unit unit) throws Exception {
                        Log.d(TAG, "test: " + statusManager.getTeachingStatus());
                        // Only NORMAL and ANALYSIS reach the subscriber, so in PLATE, INTERACTION
                        // or ERROR a tap does nothing and shows no feedback.
                        if (statusManager.getTeachingStatus() == TeachingStatus.NORMAL
                        ||statusManager.getTeachingStatus() == TeachingStatus.ANALYSIS) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                })
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // Both statuses post SwitchFragmentEvent with index 0. NORMAL first asks
                        // the presenter for all manual data; ANALYSIS switches without that
                        // request.
                        switch (statusManager.getTeachingStatus()) {
                            case ANALYSIS:
                                EventBus.getDefault().post(SwitchFragmentEvent.newInstance(0));
                                break;
                            case NORMAL:
                                presenter.emitRequestAllManual();
                                EventBus.getDefault().post(SwitchFragmentEvent.newInstance(0));
                                break;
                        }
                    }
                });

        // interaction
        RxView.clicks(mIvInteraction)
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .filter(new Predicate<Unit>() {
                    @Override
                    public boolean test(Unit unit) throws Exception {
                        if (statusManager.getTeachingStatus() == TeachingStatus.NORMAL ||
                                statusManager.getTeachingStatus() == TeachingStatus.INTERACTION) {

                            return true;
                        } else {
                            return true;
                        }
                    }
                })
                .filter(new Predicate<Unit>() {
                    @Override
                    public boolean test(Unit unit) throws Exception {
                        // Only this gate can block: until an op 142 has arrived, the user gets a
                        // toast. Afterwards, index 2 is posted, which is the page that
                        // receiveInteraction and receiveInteractionSetting compare against
                        // getVPCurrentItem.
                        if (null == lastInteraction) {
                            ToastUtils.showShort("教练尚未发起互动");
                            return false;
                        } else {
                            return true;
                        }
                    }
                })
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        EventBus.getDefault().post(SwitchFragmentEvent.newInstance(2));
                    }
                });

        // appraise
        RxView.clicks(mRlAppraise)

                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // The count is raised before the appraise is emitted. The next Message148
                        // replaces it with the server's count.
                        appraiseNum++;
                        mTvAppraise.setText("给教练点赞 " + appraiseNum);
                        presenter.emitAppraise();
                    }
                });
    }

    @Override
    protected void initData() {
        // The small view starts disabled, so it cannot be tapped into full screen before video
        // exists. initTeachWindow then applies the creation-time Message104, which may start the
        // live connection through getLiveInfo.
        mVvSmall.setEnabled(false);
        initTeachWindow(presenter.readMsg104());

        orientationManager = new OrientationManager(getActivity());

        // When the device turns to landscape while the small view is showing, the activity is
        // pinned back to portrait. Only when the small view is hidden, for example in full screen,
        // does rotation follow the sensor. A turn to portrait always unlocks to sensor.
        orientationManager.setOnOrientationListener(new OrientationManager.OnOrientationListener() {
            @Override
            public void changedToLandScape(boolean isReversed) {
                Log.d(TAG, "changedToLandScape: ");
                if (mVvSmall.getVisibility() != View.VISIBLE) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                } else {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }

            @Override
            public void changedToPortrait(boolean isReversed) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        });
    }

    @Override
    public void setPresenter(ITeachingMainContract.ITeachingMainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLoading(String text) {
        // A visible dialog is dismissed first and then shown again with the new text, so
        // consecutive calls replace the text instead of stacking dialogs.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.setContext(text);
            loadingDialog.show();
        }
    }

    @Override
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    /**
     * A new bottom sheet is built on every call and stored in bottomSheetDialog. The close and
     * send listeners, and dismissChatDialog, all act on that latest instance.
     */
    @SuppressLint("CheckResult")
    private void showChatDialog() {
        // 创建view, 设置监听
        View view = View.inflate(getActivity(), R.layout.dialog_teaching_chat, null);
        ImageView ivClose = view.findViewById(R.id.iv_dtc_close);
        ImageView ivSend = view.findViewById(R.id.iv_dtc_send);
        EditText etChat = view.findViewById(R.id.et_dtc_chat);
        etChat.getText().clear();

        // dialog cancel
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });

        // dialog send
        ivSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: blank after trimming, more than 50 characters,
                // comments still enabled, then the word filter. For example, a 51-character
                // message is rejected at the second check with no request sent. The comment status
                // is checked again here because it may have changed while the sheet was open.
                if (StringUtils.isTrimEmpty(etChat.getText().toString())) {
                    Toast.makeText(BaseApplication.getContext(), "发言内容不能为空!", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (StringUtils.length(etChat.getText().toString()) > 50) {
                    Toast.makeText(BaseApplication.getContext(), "发言不能大于50字!", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (statusManager.getCommentStatus() != CommentStatus.ENABLE_COMMENT) {
                    Toast.makeText(getActivity(), COMMENT_FORBID, Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!SimpleWordFilter.getInstance().validate(etChat.getText().toString())) {
                    Toast.makeText(getActivity(), "输入内容不能包含{ } [ ] \" ' 等特殊字符!", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The sent text is echoed locally as MY_SELF. receiveChatMsg drops server entries
                // carrying this user's id, so the message does not appear twice.
                presenter.emitChatMsg(etChat.getText().toString());
                mRvAdapter.addData(new RvChatAdapter.ChatInfo(RvChatAdapter.ChatType.MY_SELF, etChat.getText().toString()));
                mRecyclerView.scrollToPosition(mRvAdapter.getData().size() - 1);
                etChat.getText().clear();
                bottomSheetDialog.dismiss();
                Toast.makeText(getActivity(), "发送成功!", Toast.LENGTH_SHORT).show();
            }
        });

        // 对话框
        bottomSheetDialog = new BottomSheetDialog(getActivity());
        bottomSheetDialog.setContentView(view);

        // Looks up the sheet container by the material library's design_bottom_sheet id. When the
        // sheet is dragged to HIDDEN, the dialog is dismissed and the behaviour is set back to
        // COLLAPSED.
        final BottomSheetBehavior behavior = BottomSheetBehavior.from(((View) bottomSheetDialog.getDelegate()
                .findViewById(com.synodor.chess.R.id.design_bottom_sheet)));

        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetDialog.dismiss();
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });

        // toggleSoftInput flips the keyboard state, so each listener checks visibility first.
        // Showing the sheet opens the keyboard only if it is closed, and dismissing closes it only
        // if it is open.
        bottomSheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Log.d(TAG, "onShow: " + dialog);
                etChat.requestFocus();
                if (!KeyboardUtils.isSoftInputVisible(getActivity())) {
                    KeyboardUtils.toggleSoftInput();
                }
            }
        });

        bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Log.d(TAG, "onDismiss: " + dialog);
                if (KeyboardUtils.isSoftInputVisible(getActivity())) {
                    KeyboardUtils.toggleSoftInput();
                }
            }
        });

        bottomSheetDialog.show();
    }

    private void dismissChatDialog() {
        if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
            bottomSheetDialog.dismiss();
        }
    }

    /**
     * 控制mic显示隐藏
     * @param isVisible
     */
    private void setMicVisible(boolean isVisible) {
        // Besides the indicator, this turns volume evaluation on (passing 200) or off (passing 0).
        // While it is on, onUserVoiceVolume drives the level of ivMic's drawable.
        if (isVisible) {
            rlMic.setVisibility(View.VISIBLE);
            mLiveService.enableAudioVolumeEvaluation(200);
        } else {
            rlMic.setVisibility(View.GONE);
            mLiveService.enableAudioVolumeEvaluation(0);
        }
    }

    /**
     * 控制其他人连麦显示
     * @param isVisible
     */
    private void setOtherMicVisible(boolean isVisible) {
        if (isVisible) {
            rlOtherMic.setVisibility(View.VISIBLE);
        } else {
            rlOtherMic.setVisibility(View.GONE);
        }
    }

    /**
     * netty唯一信息处理处
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    public void onEventNettyMsg(NettyTeachingEvent event) {
        // Runs on the main thread. Each op casts msg.getMsg() to the class expected for that op,
        // and only op 95 checks the type with instanceof first. Ops 104, 108 and 109 are ignored
        // on purpose, unknown ops are only logged, and parse errors are logged by the error
        // consumer.
        NettyMsgParser.getInstance().parse(event.getJson())
                .subscribe(new Consumer<NettyMessage>() {
                    @Override
                    public void accept(NettyMessage msg) throws Exception {
                        switch (msg.getOpType()) {
                            // 教练进入教室
                            case 112:
                                receiveTeacherEnter((Message112) msg.getMsg());
                                break;

                            // 教练开始上课
                            case 101:
                                teacherBegin((Message101) msg.getMsg());
                                break;
                            // 下课
                            case 102:
                                teacherClose();
                                break;
                            // 忽略
                            case 108:

                                break;
                            case 104:
                                break;
                            case 109:
                                break;
                            // Op 95 carries a fresh Message104. The whole window is re-initialised
                            // from it, including statuses and counts, and the mic layout is
                            // recomputed.
                            case 95:
                                // 切换连麦状态
                                if (msg.getMsg() instanceof MsgTeach95) {
                                    Message104 msg104 = ((MsgTeach95) msg.getMsg()).getData();
                                    initTeachWindow(msg104);
                                    checkConnMicInfo(msg104);
                                }
                                break;

                            // 开关留言
                            case 132:
                                teacherSwitchComment((Message132) msg.getMsg());
                                break;
                            // 改棋
                            case 131:
                                teacherOperate((Message131) msg.getMsg());
                                break;
                            // 切换棋谱
                            case 122:
                                teacherSwitchManual((Message122) msg.getMsg());
                                break;
                            // 教练离开教室
                            case 105:
                                teacherQuit();
                                break;
                            case 111:
                                receiveUpdateManual((Message111) msg.getMsg());
                                break;

                            // Hand-ups from other students are appended to the chat.
                            case 164:
                                receiveHandup((Message164) msg.getMsg());
                                break;

                            // The offline notice goes to other pages through EventBus, and this
                            // page closes the full-screen video.
                            case 165:
                                receiveTeacherOffline((Message165) msg.getMsg());
                                break;

                            // 摆盘
                            case 135:
                                receivePlateMsg((Message135) msg.getMsg());
                                break;
                            case 136: // 留言回应
                                receiveChatMsg((Message136Receive) msg.getMsg());
                                break;
                            case 141: // 教学互动通知
                                receiveInteractionSetting((Message141) msg.getMsg());
                                break;
                            case 142: // 接收到教练发出的互动
                                receiveInteraction((Message142) msg.getMsg());
                                break;
                            case 143: // 接收到教练发出的提前结束互动
                                receiveCloseInteraction((Message143) msg.getMsg());
                                break;
                            case 145:
                                receiveInteractionRank((Message145) msg.getMsg());
                                break;
                            case 146: // 签到
                                receiveStartSignin((Message146) msg.getMsg());
                                break;
                            case 149: // 卡片消息
                                receiveCard((Message149) msg.getMsg());
                                break;
                            case 148: // 点赞消息
                                receiveAppraise((Message148) msg.getMsg());
                                break;
                            case 177: // 通知其他人员连麦成功
                                recvOtherConnMic((Msg177) msg.getMsg());
                                break;
                            case 179: // 取消所有的连麦邀请
                                recvCancelAllConnMicInvite((Msg179) msg.getMsg());
                                break;
                            case 173: // 取消连麦邀请
                                recvCancelConnMicInvite((Msg173) msg.getMsg());
                                break;
                            case 172: // 连麦邀请
                                recvConnMicInvite((Msg172) msg.getMsg());
                                break;
                            case 170: // 要求举手连麦
                                recvConnMicHandup((Msg170) msg.getMsg());
                                break;

                            // 无关opty
                            default:
                                Log.d(TAG, "accept: 无关optype, 忽略");
                                break;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d(TAG, "accept: " + throwable.getLocalizedMessage());
                    }
                });
    }

    /**
     * 收到教练连麦邀请
     *
     * @param msg
     */
    private void recvConnMicInvite(Msg172 msg) {
        // The chat sheet is closed first, then an invite that cannot be cancelled opens with an
        // 11-second countdown. Timing out sends a timeout refusal, which is separate from tapping
        // refuse. Agreeing sends consent and then switches to anchor with the mic open, and
        // onSwitchRole reports the switch result through the presenter.
        dismissChatDialog();
        mConnMicDialog = new DoubleChoiceDialog.Builder()
                .setCancelable(false)
                .setCdSeconds(11)
                .setTitleText("教练邀请连麦")
                .setPositiveText("同意")
                .setNegativeText("拒绝")
                .setDescText("")
                .setCountdownListener(new DoubleChoiceDialog.CountDownListener() {
                    @Override
                    public void onStart(int countDown, DialogFragment dialogFragment) {
                        mConnMicDialog.changeDesc("剩余" + countDown + "秒");
                    }

                    @Override
                    public void onTik(int countDown, DialogFragment dialogFragment) {
                        mConnMicDialog.changeDesc("剩余" + countDown + "秒");
                    }

                    @Override
                    public void onEnd(DialogFragment dialogFragment) {
                        presenter.sendRefuseConnMicTimeout();
                        dialogFragment.dismiss();
                    }
                })
                .setClickListener(new DoubleChoiceDialog.ButtonClickListener() {
                    @Override
                    public void onPositiveClick(View v, DoubleChoiceDialog dialog) {
                        Log.d(TAG, "onPositiveClick: 学员点击了同意连麦");
                        presenter.sendAgreeConnMic();
                        mLiveService.switchToAnchorAndOpenMic(null);
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeClick(View v, DoubleChoiceDialog dialog) {
                        Log.d(TAG, "onNegativeClick: 学员点击了拒绝连麦");
                        presenter.sendRefuseConnMic();
                        dialog.dismiss();
                    }
                }).build();
        mConnMicDialog.show(getActivity().getSupportFragmentManager(), "inviteConnMic");
    }

    /**
     * 收到教练举手连麦邀请
     *
     * @param msg
     */
    private void recvConnMicHandup(Msg170 msg) {
        // Chat, loading and full-screen video are cleared before asking. Only tapping the hand-up
        // button sends a reply. Refusing, or letting the 11 seconds run out, closes the dialog and
        // sends nothing.
        dismissChatDialog();
        dismissLoading();
        if (mVvFullScreen.getVisibility() == View.VISIBLE) {
            dismissFullScreenVideo();
            showSmallVideo();
        }
        // 弹dialog, 进行回复
        new DoubleChoiceDialog.Builder()
                .setCancelable(false)
                .setTitleText("教练发起连麦举手")
                .setDescText("")
                .setPositiveText("举手")
                .setNegativeText("拒绝")
                .setClickListener(new DoubleChoiceDialog.ButtonClickListener() {
                    @Override
                    public void onPositiveClick(View v, DoubleChoiceDialog dialog) {
                        presenter.sendConnMicHandup();
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeClick(View v, DoubleChoiceDialog dialog) {
                        // 静默
                        dialog.dismiss();
                    }
                })
                .setCdSeconds(11)
                .setCountdownListener(new DoubleChoiceDialog.CountDownListener() {
                    @Override
                    public void onStart(int countDown, DialogFragment dialogFragment) {
                        ((DoubleChoiceDialog) dialogFragment).changeDesc("剩余" + countDown + "秒");
                    }

                    @Override
                    public void onTik(int countDown, DialogFragment dialogFragment) {
                        ((DoubleChoiceDialog) dialogFragment).changeDesc("剩余" + countDown + "秒");
                    }

                    @Override
                    public void onEnd(DialogFragment dialogFragment) {
                        // 静默
                        dialogFragment.dismiss();
                    }
                })
                .build()
                .show(getActivity().getSupportFragmentManager(), "ConnMicHandup");
    }

    /**
     * 接收到教练取消所有连麦邀请
     * @param msg
     */
    private void recvCancelAllConnMicInvite(Msg179 msg) {
        // Hides both mic indicators and closes any pending invite. The live role itself is not
        // changed here.
        Toast.makeText(getActivity(), "教练取消了连麦", Toast.LENGTH_LONG).show();
        setMicVisible(false);
        setOtherMicVisible(false);
        dismissConnMicDialog();
    }

    /**
     * teachingLive 0 means nobody is connected: switch to audience and hide both indicators. 1
     * means the studentId is compared with this user's id; on a match, switch to anchor and show
     * the own-mic UI, otherwise switch to audience and show the other student's name. Any other
     * value changes nothing.
     */
    private void checkConnMicInfo(Message104 msg104) {
        if (msg104.getTeachingLive() == 0) { // 00 - 没有学员连麦
            switchToAudience();
            setMicVisible(false);
            setOtherMicVisible(false);
        } else if (msg104.getTeachingLive() == 1) { // 01 - 有学员连麦
            if (msg104.getStudentId().equals(presenter.readUser().getUserId())) { // 当前学员是连麦学员
                mLiveService.switchToAnchorAndOpenMic(null);
                setOtherMicVisible(false);
                setMicVisible(true);
            } else {
                switchToAudience();
                tvOtherMicInfo.setText(msg104.getStudentName() + "正在连麦");
                setOtherMicVisible(true);
                setMicVisible(false);
            }
        }
    }



    // 不是当前连麦学员收到此信息
    private void recvOtherConnMic(Msg177 msg) {
        // Only updates the indicators for another student's connection. This user's role is left
        // as it is.
        tvOtherMicInfo.setText(msg.getUserName() + "正在连麦");
        setOtherMicVisible(true);
        setMicVisible(false);
    }

    /**
     * 接收到取消连麦邀请
     * @param msg
     */
    private void recvCancelConnMicInvite(Msg173 msg) {
        // Same UI reset as op 179, without the toast.
        setMicVisible(false);
        setOtherMicVisible(false);
        dismissConnMicDialog();
    }

    private void switchToAudience() {
        mLiveService.switchToAudienceAndCloseMic();
    }

    /**
     * 成功加入教室, 发送进入教室请求
     *
     * @param msg1Receive
     */
    private void handshakeResp(Message1Receive msg1Receive) {
        Log.d(TAG, "handshakeResp: " + msg1Receive);
        presenter.enterClassroom(presenter.getTeachingId());
    }

    private void dismissConnMicDialog() {
        // Dismisses only when the dialog is attached and visible, so a dialog that has already
        // closed or timed out is left alone.
        if (mConnMicDialog != null && mConnMicDialog.isVisible()) {
            mConnMicDialog.dismiss();
        }
    }

    private void receiveTeacherEnter(Message112 msg112) {
        Toast.makeText(BaseApplication.getContext(), "教练进入教室", Toast.LENGTH_SHORT).show();
    }

    // 教练离开教室
    private void teacherQuit() {
        Log.d(TAG, "teacherQuit: 教练退出");
        // runOnUiThread runs the block at once when it is already on the main thread, which
        // EventBus MAIN mode gives this path. Both views stop rendering, but the live room stays
        // joined.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseApplication.getContext(), "教练离开教室", Toast.LENGTH_LONG).show();
                dismissFullScreenVideo();
                dismissSmallVideo();
            }
        });
    }

    private void teacherBegin(Message101 msg101) {
        // Op 101 goes through the same receiveTeachInit as Message104 and then marks the status as
        // TEACHING.
        receiveTeachInit(TeachInitBO.Factory.create(msg101));
        mTvStatus.setStatus(TeachStatusTextView.TeachStatus.TEACHING);
    }

    private void receiveTeacherOffline(Message165 msg165) {
        EventBus.getDefault().post(TeacherOfflineEvent.newInstance());
        dismissFullScreenVideo();
    }

    /**
     * 接收到互动排行
     *
     * @param msg145
     */
    private void receiveInteractionRank(Message145 msg145) {
        Log.d(TAG, "receiveInteractionRank: " + msg145);
        // Forwards only the rankings list, for the interaction page to display.
        EventBus.getDefault().post(InteractionRankEvent.newInstance(msg145.getRankings()));
    }

    /**
     * 和服务器通信, 显示互动等待
     *
     * @param msg141
     */
    private void receiveInteractionSetting(Message141 msg141) {
        // The host activity must be a TeachingActivity. The spinner is managed only while the
        // interaction page (index 2) is not showing: "BEGIN" shows it, and any other result hides
        // it.
        if (((TeachingActivity) getActivity()).getVPCurrentItem() != 2) {
            if (msg141.getResult().equals("BEGIN")) {
                showLoading("教练正在准备互动，请稍后...");
            } else {
                dismissLoading();
            }
        }
    }

    /**
     * 发送initCommand, 设置初始点赞, 卡片, 标题, 摆盘...
     *
     * @param msg104
     */
    private void initTeachWindow(Message104 msg104) {
        // Called with the creation-time Message104 and with every op 95 payload, so statuses and
        // counts are reset each time and getLiveInfo may run again. For example, teachingBegin
        // "BEGIN" leads to TEACHING, and any other value leads to NOT_TEACHING.
        Log.d(TAG, "initTeachWindow: " + msg104);
        // 解析initCommand
        receiveTeachInit(TeachInitBO.Factory.create(msg104));

        // 其余处理
        mTvTitle.setText(msg104.getTitle());
        mTvCard.setText("我的鼓励卡 " + msg104.getCardCount());
        if (msg104.getTeachingBegin().equals("BEGIN")) {
            mTvStatus.setStatus(TeachStatusTextView.TeachStatus.TEACHING);
        } else {
            mTvStatus.setStatus(TeachStatusTextView.TeachStatus.NOT_TEACHING);
        }
    }

    @Override
    public void receiveAppraise(Message148 msg148) {
        Log.d(TAG, "receiveAppraise: " + msg148);
        appraiseNum = msg148.getCount();
        mTvAppraise.setText("给教练点赞 " + appraiseNum);
    }

    @Override
    public Context getActivityContext() {
        return getActivity();
    }

    @Override
    public void showSmallVideo() {
        // Both show methods set FIT mode and bind the same teacherId stream. Both dismiss methods
        // stop that stream completely, so dismissing either view stops rendering in the other as
        // well.
        mVvSmall.setVisibility(View.VISIBLE);
        mLiveService.setRemoteViewFillMode(TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FIT, teacherId);
        mLiveService.startRemoteView(teacherId, mVvSmall);
    }

    @Override
    public void dismissSmallVideo() {
        mVvSmall.setVisibility(View.GONE);
        mLiveService.stopRemoteView(teacherId);
    }

    @Override
    public void showFullScreenVideo() {
        mVvFullScreen.setVisibility(View.VISIBLE);
        mLiveService.setRemoteViewFillMode(TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FIT, teacherId);
        mLiveService.startRemoteView(teacherId, mVvFullScreen);
    }

    @Override
    public void dismissFullScreenVideo() {
        mVvFullScreen.setVisibility(View.GONE);
        mLiveService.stopRemoteView(teacherId);
    }

    @Override
    public void onLiveInfoSucceed(LiveInfoResponse response) {
        Log.d(TAG, "onLiveInfoSucceed: " + response);
        startLive(response);
    }

    @Override
    public void onLiveInfoFailed(String errorText) {
        Log.d(TAG, "onLiveInfoFailed: " + errorText);
        // Live info failed, so startLive will not run for this attempt. Marking the check done
        // means that if a later getLiveInfo succeeds, its startLive does not apply the old
        // Message104 mic state.
        connMicInitChecked = true; // 错误也算检查完
    }

    @SuppressLint("CheckResult")
    private void startLive(LiveInfoResponse response) {
        // 初始化观众信息监听及退房监听
        if (memberEventObserver == null) {
            // This observer is built once and captures the response from the first startLive.
            // Later calls reuse it, so the user id compared in the callbacks below stays that
            // first one.
            memberEventObserver = new IMemberEventObserver() {
                @Override
                public void onRemoteUserEnterRoom(String userId) {
                    Log.d(TAG, "onRemoteUserEnterRoom: userId: " + userId);
                }

                @Override
                public void onRemoteUserLeaveRoom(String userId, int reason) {
                    Log.d(TAG, "onRemoteUserLeaveRoom: userId: " + userId + " reason: " + reason);
                    // Any remote user leaving sets the disabled background on the small view. The
                    // callback does not check which user left.
                    mVvSmall.setBackgroundResource(R.mipmap.bg_video_disable);
                }

                @Override
                public void onUserVideoAvailable(String userId, boolean available) {
                    Log.d(TAG, "onUserVideoAvailable: userId: " + userId + " available: " + available);
                    // Every availability change overwrites teacherId, so the user whose video
                    // state changed last becomes the stream that is rendered. When video is lost,
                    // rendering stops, full screen closes, portrait is forced and the small view
                    // is disabled. When it returns, the view is enabled and rendering starts.
                    teacherId = userId;

                    // 禁用
                    if (!available) {
                        mLiveService.stopRemoteView(teacherId);
                        dismissFullScreenVideo();
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        mVvSmall.setEnabled(false);
                        mVvSmall.setBackgroundResource(R.mipmap.bg_video_disable);
                    } else if (available) {
                        mVvSmall.setEnabled(true);
                        mVvSmall.setBackgroundResource(R.drawable.bg_video_black);
                        showSmallVideo();
                    }
                }

                @Override
                public void onRecvCustomCmdMsg(String userId, int cmdId, int seq, byte[] msg) {
                    Log.d(TAG, "onRecvCustomCmdMsg: userid: " + userId + " cmdId: " + cmdId + " msg: " + Arrays.toString(msg));
                    // Command id 0x01 carries a JSON ForceCloseMicMsg. Type 1 drops the mic
                    // unconditionally. Type 2 requires a non-empty userId that matches this
                    // user's own live id. Any other type is ignored.
                    if (cmdId == 0x01) {
                        // 接收到强制断开连麦
                        // 解析消息
                        String json = new String(msg);
                        // The payload bytes are decoded with the platform default charset and then
                        // mapped with Gson.
                        ForceCloseMicMsg msgBO = GsonProvider.get().fromJson(json, ForceCloseMicMsg.class);

                        Log.d(TAG, "onRecvCustomCmdMsg: " + msgBO);

                        // The toast appears only if the role is still anchor when the posted
                        // runnable runs. switchToAudienceAndCloseMic is called right away, without
                        // waiting for that runnable.
                        if (msgBO.getType() == 1) { // 停止连麦
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mLiveService.getCurrentRole() == TRTCCloudDef.TRTCRoleAnchor) {
                                        ToastUtils.showShort("教练取消连麦!");
                                    }
                                }
                            });
                            mLiveService.switchToAudienceAndCloseMic();
                        } else if (msgBO.getType() == 2) { // 停止指定连麦
                            // Both ids are compared as text through String.valueOf, so numeric and
                            // string forms match; for example 1001 and "1001" are equal.
                            if (!ObjectUtils.isEmpty(msgBO.getUserId())
                                    && String.valueOf(msgBO.getUserId()).equals(String.valueOf(response.getData().getUserId()))) {
                                Log.d(TAG, "onRecvCustomCmdMsg: teachingId: " + msgBO.getUserId() + " persist teachingId: " + presenter.getTeachingId());
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mLiveService.getCurrentRole() == TRTCCloudDef.TRTCRoleAnchor) {
                                            ToastUtils.showShort("教练取消连麦!");
                                        }
                                    }
                                });
                                mLiveService.switchToAudienceAndCloseMic();
                            }
                        } else {
                            Log.d(TAG, "onRecvCustomCmdMsg: 无法判定自定义消息意图, 忽略. ");
                        }

                    }
                }

                @Override
                public void onSwitchRole(int errorCode, String errorMsg) {
                    // A successful switch to anchor reports success and shows the own-mic UI. A
                    // failed switch reports failure with the code only when the role is still
                    // audience; a failure while anchor is only logged.
                    if (errorCode == 0) {
                        Log.d(TAG, "onSwitchRole: 切换角色成功: " + mLiveService.getCurrentRole());
                        if (mLiveService.getCurrentRole() == TRTCCloudDef.TRTCRoleAnchor) {
                            Log.d(TAG, "onSwitchRole: 切换为主播成功!");
                            presenter.sendConnMicSucceed();
                            setMicVisible(true);
                            setOtherMicVisible(false);
                        } else if (mLiveService.getCurrentRole() == TRTCCloudDef.TRTCRoleAudience) {
                            Log.d(TAG, "onSwitchRole: 切换为观众成功!");
                        } else {
                            Log.d(TAG, "onSwitchRole: 无法判断切换身份!");
                        }
                    } else {
                        if (mLiveService.getCurrentRole() == TRTCCloudDef.TRTCRoleAudience) {
                            presenter.sendConnMicFailed("errorCode: " + errorCode);
                        } else {
                            Log.d(TAG, "onSwitchRole: 用户角色为主播且切换回观众失败!");
                        }
                    }
                }

                @Override
                public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes) {
                    for (TRTCCloudDef.TRTCVolumeInfo info : userVolumes) {
                        if (info.userId.equals(response.getData().getUserId())) {
                            // Only this user's own volume moves the mic drawable. The volume is
                            // multiplied by 100 to fit the drawable level range of 0 to 10000; for
                            // example, volume 37 gives level 3700.
                            ivMic.getDrawable().setLevel(info.volume * 100);
                        }
                    }
                }
            };
        }

        // Registration is repeated on every startLive with the same observer instances.
        mLiveService.regMemberEventObserver(memberEventObserver);

        if (exitRoomObserver == null) {
            exitRoomObserver = new ExitRoomObserver() {
                @Override
                public void onExitRoomSucceed(String roomId) {
                    Log.d(TAG, "onExitRoomSucceed: " + roomId);
                    mVvSmall.setBackgroundResource(R.mipmap.bg_video_disable);
                }

                @Override
                public void onExitRoomFailed(String roomId, int code) {
                    Log.d(TAG, "onExitRoomFailed: " + roomId + " code: " + code);
                }
            };
        }

        mLiveService.regExitRoomObserver(exitRoomObserver);

        EnterRoomBO remoteLive = new EnterRoomBO();
        remoteLive.setRole(EnterRoomBO.Role.AUDIENCE);
        // The room id comes from the fragment arguments. The sdk app id, user id and signature
        // come from the live info response, and the role is always audience here.
        remoteLive.setRoomId(Integer.parseInt(getArguments().getString(KEY_ROOM_ID)));
        remoteLive.setSdkAppId(response.getData().getSdkAppId());
        remoteLive.setUserId(response.getData().getUserId());
        remoteLive.setUserSig(response.getData().getUserSig());
        mLiveService.enterRoom(remoteLive);

        // After 500 ms on the main thread, rendering starts in the small view and the initial mic
        // state is applied once. Later entries skip it because of connMicInitChecked.
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        TeachingMainFragment.this.showSmallVideo();
                        if (!connMicInitChecked) {
                            checkConnMicInfo(presenter.readMsg104());
                        }
                        connMicInitChecked = true;
                    }
                });
    }

    private void stopLive() {
        // Only the member observer is unregistered. The exit observer stays registered, so its
        // onExitRoomSucceed can still set the disabled background after exitRoom.
        mLiveService.unRegMemberEventObserver(memberEventObserver);
        mLiveService.exitRoom();
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void receiveCard(Message149 msg149) {
        Log.d(TAG, "receiveCard: " + msg149);
        // The count rises by one per message, whatever the message holds. Each card dialog is
        // tagged with the current time in milliseconds, so several can be shown at once.
        cardNum++;
        mTvCard.setText("我的鼓励卡 " + cardNum);
        // 弹出鼓励卡
        AppraiseCardDialog.newInstance()
                .show(getActivity().getSupportFragmentManager(), String.valueOf(System.currentTimeMillis()));
    }

    private void receiveStartSignin(Message146 msg146) {
        // Enables the icon and opens the dialog. Setting STARTED is what lets the sign-in icon's
        // click filter pass.
        Glide.with(BaseApplication.getContext())
                .load(R.mipmap.ic_teach_signin_enable)
                .into(mIvSignIn);
        showSigninDialog();
        statusManager.setSigninStatus(SigninStatus.STARTED);
    }

    private void showSigninDialog() {
        // Ten-second countdown, shown in the title. When it ends the dialog only closes, so the
        // status stays STARTED and the icon can still be used to sign in.
        new SingleChoiceDialog.Builder()
                .setTitle("教练发起签到(10s)")
                .setDesc("请点击“签到”按钮")
                .setButtonText("签到")
                .setButtonClickListener(new SingleChoiceDialog.ButtonClickListener() {
                    @Override
                    public void onClick(SingleChoiceDialog dialogFragment) {
                        presenter.emitSignin();
                        dialogFragment.dismiss();
                    }
                })
                .setCdSeconds(10)
                .setCountdownListener(new DoubleChoiceDialog.CountDownListener() {
                    @Override
                    public void onStart(int countDown, DialogFragment dialogFragment) {
                        ((SingleChoiceDialog) dialogFragment).changeTitle("教练发起签到(10s)");
                    }

                    @Override
                    public void onTik(int countDown, DialogFragment dialogFragment) {
                        ((SingleChoiceDialog) dialogFragment).changeTitle("教练发起签到(" + countDown + "s)");
                    }

                    @Override
                    public void onEnd(DialogFragment dialogFragment) {
                        dialogFragment.dismiss();
                    }
                }).build()
                .show(getActivity().getSupportFragmentManager(), SingleChoiceDialog.class.getSimpleName());
    }

    private void receiveUpdateManual(Message111 msg111) {
        // 将内容加载进manualFragment中
        EventBus.getDefault().post(UpdateManualEvent.newInstance(msg111.getText()));
    }

    private void receiveHandup(Message164 msg164) {
        mRvAdapter.addData(new RvChatAdapter.ChatInfo(RvChatAdapter.ChatType.OTHER, msg164.getUserName() + "举手"));
        mRecyclerView.scrollToPosition(mRvAdapter.getData().size() - 1);
    }


    /**
     * Returns to NORMAL, tells the interaction page to finish, and closes the prompt dialog. The
     * countdown handler is then called directly with end set to true, which hides the badge.
     */
    private void receiveCloseInteraction(Message143 msg143) {
        Log.d(TAG, "receiveCloseInteraction: " + msg143);
        statusManager.setTeachingStatus(TeachingStatus.NORMAL);
        EventBus.getDefault().post(FinishInteractionEvent.newInstance());
        Toast.makeText(getActivity(), "教练提前结束互动", Toast.LENGTH_SHORT).show();
        dismissInteractionDialog();
        onEventInteracionCD(InteractionCDEvent.newInstance(true, 0));
    }

    private void receiveInteraction(Message142 msg142) {
        // 关闭留言框
        dismissChatDialog();
        // 关闭转圈
        dismissLoading();
        // 关闭视频
        dismissFullScreenVideo();
        // Before the new interaction starts, chat, loading and full screen are cleared, portrait
        // is forced and the small video is shown.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // 开启视频小窗
        showSmallVideo();
        // 切换为互动状态
        statusManager.setTeachingStatus(TeachingStatus.INTERACTION);

        this.lastInteraction = msg142;
        // If the interaction page is already showing, the event is posted directly. Otherwise the
        // dialog's onStart posts the same StartInteractionEvent.
        if (((TeachingActivity) getActivity()).getVPCurrentItem() == 2) {
            Toast.makeText(getActivity(), "教练发出新的互动 ", Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post(StartInteractionEvent.newInstance(GsonProvider.get().toJson(msg142), false));
        } else {
            showInteractionDialog(msg142);
        }

        // The badge is revealed only while the app is in the foreground.
        if (AppUtils.isAppForeground()) {
            if (mBadgeView != null) {
                mBadgeView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showInteractionDialog(Message142 msg142) {
        // In the background, no dialog is built, so the StartInteractionEvent that its onStart
        // would post is not sent from this path.
        if (!AppUtils.isAppForeground()) {
            return;
        }

        interactionDialog = new DoubleChoiceDialog.Builder()
                .setTitleText("教学互动")
                .setDescText("老师发起教学互动, 要跳转到互动页面吗?")
                .setCancelable(false)
                .setPositiveText("确定")
                .setNegativeText("取消")
                .setClickListener(new DoubleChoiceDialog.ButtonClickListener() {
                    @Override
                    public void onPositiveClick(View v, DoubleChoiceDialog dialog) {
                        Log.d(TAG, "onPositiveClick: ");
                        EventBus.getDefault().post(SwitchFragmentEvent.newInstance(2));
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeClick(View v, DoubleChoiceDialog dialog) {
                        Log.d(TAG, "onNegativeClick: ");
                        dialog.dismiss();
                    }
                })
                .setCdSeconds(msg142.getTime())
                .setCountdownListener(new DoubleChoiceDialog.CountDownListener() {
                    @Override
                    public void onStart(int countDown, DialogFragment dialogFragment) {
                        Log.d(TAG, "onStart: " + countDown);
                        EventBus.getDefault().post(StartInteractionEvent.newInstance(GsonProvider.get().toJson(msg142), false));
                    }

                    @Override
                    public void onTik(int countDown, DialogFragment dialogFragment) {
                        Log.d(TAG, "onTik: " + countDown);
                        // The span starts at index 5, which is the "(" after the four-character
                        // title and a space. For "教学互动 ( 12s )", the part "( 12s )" is coloured,
                        // and the badge shows 12.
                        String source = "教学互动" + " ( " + countDown + "s )";
                        SpannableStringBuilder builder = new SpannableStringBuilder(source);
                        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#7c1fcb")), 5, source.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        ((DoubleChoiceDialog) dialogFragment).changeTitle(builder);
                        mBadgeView.setBadgeNumber(countDown);
                    }

                    @Override
                    public void onEnd(DialogFragment dialogFragment) {
                        Log.d(TAG, "onEnd: ");
                        // The end of the countdown returns the status to NORMAL and hides the
                        // badge. These are the same effects as an early close by op 143.
                        statusManager.setTeachingStatus(TeachingStatus.NORMAL);
                        if (dialogFragment != null) {
                            dialogFragment.dismiss();
                        }
                        if (mBadgeView != null) {
                            mBadgeView.setVisibility(View.INVISIBLE);
                        }
                    }
                })
                .build();

        interactionDialog.show(getActivity().getSupportFragmentManager(), "tag");
    }

    private void dismissInteractionDialog() {
        if (interactionDialog != null) {
            interactionDialog.dismiss();
        }
    }

    private void receivePlateMsg(Message135 msg135) {
        // "BEGIN" enters PLATE and shows the spinner. "END" returns to NORMAL and sends the
        // resulting FEN to the board with -1 as the from and to squares and an empty list. Any
        // other result is only logged, and the status is left unchanged.
        switch (msg135.getResult()) {
            case "BEGIN":
                // 切换至摆盘状态
                statusManager.setTeachingStatus(TeachingStatus.PLATE);
                showLoading("老师正在摆盘, 请稍候");
                break;
            case "END":
                // 摆盘结束
                // 切换至正常状态
                // 将摆盘结果发送到棋谱
                statusManager.setTeachingStatus(TeachingStatus.NORMAL);
                dismissLoading();
                EventBus.getDefault().post(MakeMoveEvent.newInstance(msg135.getFen(), -1, -1, Collections.EMPTY_LIST));
                break;
            default:
                Log.d(TAG, "receivePlateMsg: 摆盘消息result错误!");
                break;
        }
    }

    private void receiveChatMsg(Message136Receive msg136) {
        // Entries from this user are dropped because they were already echoed as MY_SELF. The rest
        // are formatted as "name : text" and appended on the main thread in one batch, followed by
        // a scroll to the newest line.
        Observable.just(msg136.getMsgList())
                .map(new Function<List<Message136Receive.MsgListBean>, List<Message136Receive.MsgListBean>>() {
                    @Override
                    public List<Message136Receive.MsgListBean> apply(List<Message136Receive.MsgListBean> msgListBeans) throws Exception {
                        List<Message136Receive.MsgListBean> filter = new ArrayList<>();
                        for (Message136Receive.MsgListBean bean : msgListBeans) {
                            if (!bean.getUserId().equals(presenter.readUser().getUserId())) {
                                filter.add(bean);
                            }
                        }
                        return filter;
                    }
                })
                .subscribeOn(Schedulers.io())
                .map(new Function<List<Message136Receive.MsgListBean>, List<RvChatAdapter.ChatInfo>>() {
                    @Override
                    public List<RvChatAdapter.ChatInfo> apply(List<Message136Receive.MsgListBean> msgListBeans) throws Exception {
                        List<RvChatAdapter.ChatInfo> infos = new ArrayList<>();
                        for (Message136Receive.MsgListBean bean : msgListBeans) {
                            infos.add(new RvChatAdapter.ChatInfo(RvChatAdapter.ChatType.OTHER, bean.getUserName() + " : " + bean.getText()));
                        }
                        return infos;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<RvChatAdapter.ChatInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<RvChatAdapter.ChatInfo> chatInfos) {
                        mRvAdapter.addData(chatInfos);
                        mRecyclerView.scrollToPosition(mRvAdapter.getData().size() - 1);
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

    private void teacherSwitchComment(Message132 msg132) {
        // "BEGIN" and "END" switch comments on or off and post a system line. Any other value sets
        // ERROR, which also blocks the chat icon, and adds no line.
        switch (msg132.getResult()) {
            case "BEGIN":
                statusManager.setCommentStatus(CommentStatus.ENABLE_COMMENT);
                mRvAdapter.addData(new RvChatAdapter.ChatInfo(RvChatAdapter.ChatType.OTHER, "可以开始发言"));
                break;
            case "END":
                statusManager.setCommentStatus(CommentStatus.DISABLE_COMMENT);
                mRvAdapter.addData(new RvChatAdapter.ChatInfo(RvChatAdapter.ChatType.OTHER, "发言结束"));
                break;
            default:
                statusManager.setCommentStatus(CommentStatus.ERROR);
                break;
        }
        mRecyclerView.scrollToPosition(mRvAdapter.getData().size() - 1);
    }

    private void teacherOperate(Message131 msg131) {
        // ERROR is first raised to NORMAL. After that, any status other than NORMAL drops the
        // move; for example, during PLATE or INTERACTION an op 131 is ignored.
        if (statusManager.getTeachingStatus() == TeachingStatus.ERROR) {
            statusManager.setTeachingStatus(TeachingStatus.NORMAL);
        }

        if (statusManager.getTeachingStatus() != TeachingStatus.NORMAL) {
            Log.d(TAG, "teacherOperate: 教学状态错误, 131应该只能在正常状态收到");
            return;
        }

        EventBus.getDefault().post(TeacherOperateEvent.newInstance(GsonProvider.get().toJson(msg131)));
    }

    private void teacherSwitchManual(Message122 msg122) {
        // 切换棋谱
        mRvAdapter.addData(new RvChatAdapter.ChatInfo(RvChatAdapter.ChatType.OTHER, "老师切换了棋谱"));
        mRecyclerView.scrollToPosition(mRvAdapter.getData().size() - 1);
        // Adds a system line and forwards the whole message as JSON for the manual page.
        EventBus.getDefault().post(SwitchManualEvent.newInstance(GsonProvider.get().toJson(msg122)));
    }


    @SuppressLint("CheckResult")
    private void teacherClose() {
        // The voice service is started only if it is not already running, and then a
        // QQVoiceQuitEvent is posted. The page is marked NOT_TEACHING, full screen is closed and
        // the live room is left.
        if (!ServiceUtils.isServiceRunning(QQVoiceService.class)) {
            QQVoiceService.actionStart(getActivity());
        }

        EventBus.getDefault().post(QQVoiceQuitEvent.newInstance());

        mTvStatus.setStatus(TeachStatusTextView.TeachStatus.NOT_TEACHING);

        dismissFullScreenVideo();
        stopLive();
    }

    private void receiveTeachInit(TeachInitBO bo) {
        long startTime = System.currentTimeMillis();
        System.out.println("receiveTeachInit: start" + System.currentTimeMillis());
        // 请求完毕, 发送所有前期要求
        if (bo.getCommentStatus().equals("BEGIN")) {
            statusManager.setCommentStatus(CommentStatus.ENABLE_COMMENT);
        } else {
            statusManager.setCommentStatus(CommentStatus.DISABLE_COMMENT);
        }

        // Teaching status follows this precedence: plate, then analyze, then NORMAL. For example,
        // with both plate and analyze at "BEGIN", the status becomes PLATE with the spinner shown.
        // Only the NORMAL branch posts a move right away.
        if (bo.getPlateStatus().equals("BEGIN")) {
            statusManager.setTeachingStatus(TeachingStatus.PLATE);
            showLoading("老师正在摆盘");
        } else if (bo.getAnalyzeStatus().equals("BEGIN")) {
            statusManager.setTeachingStatus(TeachingStatus.ANALYSIS);
        } else {
            mPagerIndicator.setVisibility(View.INVISIBLE);
            statusManager.setTeachingStatus(TeachingStatus.NORMAL);
            EventBus.getDefault().post(MakeMoveEvent.newInstance(bo.getFen(), bo.getFrom(), bo.getTo(), bo.getGraphs()));
        }
        // -1 means the count is absent, so the current value and text are kept.
        if (bo.getAppraiseNums() != -1) {
            appraiseNum = bo.getAppraiseNums();
            mTvAppraise.setText("给教练点赞 " + appraiseNum);
        }

        if (bo.getCardNums() != -1) {
            cardNum = bo.getCardNums();
            mTvCard.setText("我的鼓励卡 " + cardNum);
        }

        // 更新签到状态
        if (bo.getSignStatus().equals("BEGIN")) {
            statusManager.setSigninStatus(SigninStatus.STARTED);
            Glide.with(BaseApplication.getContext())
                    .load(R.mipmap.ic_teach_signin_enable)
                    .dontAnimate()
                    .into(mIvSignIn);
        } else {
            statusManager.setSigninStatus(SigninStatus.NOT_STARTED);
            Glide.with(BaseApplication.getContext())
                    .load(R.mipmap.ic_teach_signin_wait)
                    .dontAnimate()
                    .into(mIvSignIn);
        }

        // Only an active voice session fetches live info, which then leads to startLive. Otherwise
        // the mic check is counted as done.
        if (bo.getVoiceStatus().equals("BEGIN")) {
            presenter.getLiveInfo();
        } else {
            connMicInitChecked = true; // 不开始语音视为连麦检查完成
        }

        // The board position is also posted on the next pass of this thread's looper, not
        // synchronously. new Handler() needs a looper thread, and this code runs on the main
        // thread.
        new Handler().post(() -> EventBus.getDefault().post(MakeMoveEvent.newInstance(bo.getFen(), bo.getFrom(), bo.getTo(), bo.getGraphs())));
        Log.d(TAG, "receiveTeacingInit: end: " + (System.currentTimeMillis() - startTime));
    }


    @Subscribe
    public void onEventInteracionCD(InteractionCDEvent cdEvent) {
        Log.d(TAG, "onEventInteracionCD: " + cdEvent);
        if (cdEvent.isEnd()) {
            mBadgeView.setVisibility(View.INVISIBLE);
        } else {
            mBadgeView.setVisibility(View.VISIBLE);
            mBadgeView.setBadgeNumber(cdEvent.getSecond());
        }
    }

    @Subscribe
    public void onEventQuit(StudentQuitEvent quitEvent) {
        // Quit requests from other pages are turned into the server quit message.
        presenter.emitStudentQuitMsg();
    }

    @Subscribe
    public void onEventSubmitAnswer(SubmitInteractionResultEvent submitEvent) {
        Log.d(TAG, "onEventSubmitAnswer: " + submitEvent.getTime() + " answer: " + submitEvent.getAnswer());
        // Relays the answer and time from the interaction page to the presenter.
        presenter.emitInteractionAnswer(submitEvent.getAnswer(), submitEvent.getTime());
    }

    // ---------------------------- QQVoice ---------------------------------

    @Override
    public void onQQVoiceError(String msg) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventQQVoiceInitComplete(QQVoiceCompleteEvent qqCompleteEvent) {
        // The voice service's completion event only closes any loading dialog still showing.
        dismissLoading();
    }
}
