/*
 * Shows a list of teachers and a notice, and drives the handshake that leads from a tapped teacher
 * into a teaching session. A presenter delivers data through the view callbacks (teachers, notice,
 * voice info, and classroom success or failure). Netty messages arrive as local broadcasts, and
 * NettyMsgReceiver parses them on the main thread. Tapping a teacher sends a Msg0 probe with a
 * fresh UUID and starts a four-second fallback. A type 1 reply, or a type 99 reply carrying the
 * same key, enters the classroom early, and type 104 opens the teaching screen. Every Rx
 * subscription shares compositeDisposable, so clearing it cancels the fallback timer and any
 * pending parse together.
 */
package com.fenlerio.biz.teach_online.choose_classroom.vp;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding3.view.RxView;
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.fenlerio.biz.account_related.login.vp.LoginActivity;
import com.fenlerio.biz.teach_online.choose_classroom.vp.adapter.RvTeachersAdapter;
import com.fenlerio.biz.teach_online.course_record.course_list.vp.CourseRecordActivity;
import com.fenlerio.biz.teach_online.service.QQVoiceService;
import com.fenlerio.biz.teach_online.teaching.TeachingActivity;
import com.fenlerio.synodor.tcp.SendWork;
import com.fenlerio.controls.LoadingDialogControl;
import com.fenlerio.service.NettyService;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.base.BaseActivity;
import com.jaltavel.component_base.event.ilive.QQVoiceCompleteEvent;
import com.jaltavel.component_base.event.ilive.QQVoiceInitEvent;
import com.jaltavel.component_base.http.gson.GsonProvider;
import com.jaltavel.component_base.netty.emitter.NettyMsgEmitter;
import com.jaltavel.component_base.netty.message.base.NettyMessage;
import com.jaltavel.component_base.netty.message.machanism.Message1Receive;
import com.jaltavel.component_base.netty.message.machanism.Msg0;
import com.jaltavel.component_base.netty.message.school_game.Message99;
import com.jaltavel.component_base.netty.message.teach_online.Message104;
import com.jaltavel.component_base.netty.parser.NettyMsgParser;
import com.jaltavel.component_base.orm.response.school.LaunchTeachResponse;
import com.jaltavel.component_base.orm.response.school.NoticeResponse;
import com.jaltavel.component_base.orm.response.school.QQVoiceInfoResponse;
import com.jaltavel.component_base.orm.response.school.TeachersResponseWrapper;
import com.jaltavel.component_base.utils.OnItemDelayClickListener;
import com.jaltavel.component_base.utils.ServiceUtil;
import com.jaltavel.component_base.widgets.dialog.ChoiceDialog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SchoolActivity extends BaseActivity implements ISchoolContract.ISchoolView {

    private static final String TAG = "SchoolActivity";
    /**
     * Extra key under which the broadcast carries the raw Netty message text that onReceive
     * parses.
     */
    private static final String KEY_NETTY_DATA = "nettyData";
    @Bind(R.id.iv_aschool_back)
    ImageView mIvBack;
    @Bind(R.id.tv_aschool_title)
    TextView  mTvTitle;
    @Bind(R.id.tv_aschool_notice_title)
    TextView  mTvNoticeTitle;
    @Bind(R.id.tv_aschool_notice_content)
    TextView  mTvNoticeContent;
    @Bind(R.id.course_record)
    TextView  tvCourseRecord;

    @Bind(R.id.rv_aschool_teacher)
    RecyclerView mRvTeacher;
    private RecyclerView.LayoutManager mTeacherLayoutManager;
    private RvTeachersAdapter          mTeachersAdapter;

    private ISchoolContract.ISchoolPresenter presenter;
    /**
     * Teacher chosen by the last accepted tap. reloginSucceed and the type 104 handler read its
     * teaching id, and it stays null until the first accepted tap.
     */
    private TeachersResponseWrapper          item;

    private LoadingDialogControl  loadingDialog;
    /**
     * Holds the fallback timer and every parse subscription made by the receiver. dismissLoading
     * and several message types clear it, which disposes all of them at once.
     */
    private CompositeDisposable   compositeDisposable = new CompositeDisposable();
    private LocalBroadcastManager localBroadcastManager;
    private NettyMsgReceiver      nettyMsgReceiver;
    private IntentFilter          nettyMsgFilter;

    /**
     * Probe sent on the last tap. Its signal key is compared with type 99 replies, so only an
     * answer to this probe triggers entry.
     */
    private Msg0 cachedMsg0;

    /**
     * Starts this screen with a plain intent that carries no extras.
     */
    public static void actionStart(@NonNull Context context) {
        final Intent intent = new Intent(context, SchoolActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_school;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before initViews touches them.
        ButterKnife.bind(this);
        // initViews and initData both call the presenter, so the presenter field must already be
        // assigned through setPresenter by then. Nothing else in this class sets it.
        new SchoolPresenter(this);

        initViews();
        initData();
        EventBus.getDefault().register(this);
        // Registered after initViews has built the adapter, because the receiver reads the
        // adapter's selection.
        registerNettyReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        // Clearing the disposables stops a pending fallback from calling the presenter after the
        // screen is gone.
        compositeDisposable.clear();
        presenter.onDestroy();
        unregisterNettyReceiver();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void registerNettyReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(this);

        nettyMsgReceiver = new NettyMsgReceiver();
        nettyMsgFilter = new IntentFilter();
        // Only local broadcasts with this action reach the receiver.
        nettyMsgFilter.addAction("com.fenlerio.service.INTENT_NETTY_ACTION");

        localBroadcastManager.registerReceiver(nettyMsgReceiver, nettyMsgFilter);
    }

    private void unregisterNettyReceiver() {
        localBroadcastManager.unregisterReceiver(nettyMsgReceiver);
    }

    @Override
    protected void initViews() {
        loadingDialog = new LoadingDialogControl(this);
        mTeacherLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);

        // The adapter is given the current user from the presenter once, when it is created.
        mTeachersAdapter = new RvTeachersAdapter(presenter.readUser());

        mRvTeacher.setLayoutManager(mTeacherLayoutManager);
        mRvTeacher.setAdapter(mTeachersAdapter);

        mTeachersAdapter.setOnItemClickListener(new OnItemDelayClickListener() {
            @Override
            @SuppressLint("CheckResult")
            public void onItemDelayClick(BaseQuickAdapter adapter, View view, int position) {
                Log.d(TAG, "adapter onItemClick: exec");
                // If the presenter's identity check fails, the tap is ignored: no probe is sent
                // and the selection is unchanged.
                if (!presenter.checkUserIden()) {
                    return;
                }
                // The marked row tells later Netty replies that a tap is waiting; a selection of
                // -1 means none is.
                mTeachersAdapter.selectPos(position);
                item = (TeachersResponseWrapper) adapter.getItem(position);

                // The first argument is the string "0", and the second is a new random UUID that
                // serves as this probe's signal key.
                Msg0 msg = new Msg0(String.valueOf(0), UUID.randomUUID().toString());

                cachedMsg0 = msg;

                // The probe is serialised with Gson and handed to the emitter. Any answer comes
                // back through the broadcast receiver, not here.
                NettyMsgEmitter.getInstance().send(Msg0.class, GsonProvider.get().toJson(msg));

                showLoading();

                // 共等待四秒，仍未收到消息，则发送进入教室请求
                Observable.timer(2000, TimeUnit.MILLISECONDS)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .map(new Function<Long, Long>() {
                            @Override
                            public Long apply(Long aLong) throws Exception {
                                // Runs at the 2000 ms mark and passes the timer tick on unchanged.
                                confirmNettyConnec();
                                return aLong;
                            }
                        })
                        .delay(2000, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Long>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                // Registering the disposable lets a later clear() cancel this
                                // fallback before it fires.
                                compositeDisposable.add(d);
                            }

                            @Override
                            public void onNext(Long aLong) {
                                // Reached about 4000 ms after the tap (a 2000 ms timer plus a 2000
                                // ms delay), and only if nothing cleared the disposables first. It
                                // enters using the adapter's current selection rather than item.
                                presenter.enterClassroomNew(mTeachersAdapter.getSelectedItem().getData().getTeachingId());
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
            }
        });

        // throttleFirst drops further clicks within 100 ms of the first one, so a double tap calls
        // finish once.
        RxView.clicks(mIvBack)
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        finish();
                    }
                });

        RxView.clicks(tvCourseRecord)
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // Clicks are throttled the same way, so a quick double tap opens the
                        // record screen once.
                        CourseRecordActivity.actionStart(SchoolActivity.this);
                    }
                });
    }

    private void confirmNettyConnec() {
    }

    @Override
    public void setPresenter(ISchoolContract.ISchoolPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void initData() {
        presenter.start();
    }

    @Override
    public void onTeachersReceived(List<TeachersResponseWrapper> teacherList) {
        Log.d(TAG, "onTeacherListReceived: " + teacherList);
        // Replaces the whole displayed list with the one the presenter delivered.
        mTeachersAdapter.setNewData(teacherList);
        mTeachersAdapter.notifyDataSetChanged();
    }

    @Override
    public void onNoticeReceived(NoticeResponse.NoticeBean item) {
        // A null notice leaves the previous title and content on screen.
        if (item != null) {
            mTvNoticeTitle.setText(item.getTitle());
            mTvNoticeContent.setText(item.getContent());
        }
    }

    @Override
    public void onQQVoiceInfoSuccess(UserEntity user, QQVoiceInfoResponse data,
                                     String teachingId, String teachingName) {
        // The voice service is started first, and the init event is posted 100 ms later. delay
        // runs on RxJava's computation scheduler, so the event is posted off the main thread and
        // the service gets a short head start before receiving its configuration.
        Single
                .create(new SingleOnSubscribe<String>() {
                    @Override
                    public void subscribe(@NonNull SingleEmitter<String> emitter)
                            throws Exception {
                        // 初始化QQ语音相关配置
                        QQVoiceService.actionStart(SchoolActivity.this); // 启动服务
                        emitter.onSuccess("");
                    }
                }).delay(100, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        EventBus.getDefault().post(QQVoiceInitEvent.getInstance(
                                data, user.getUserId(), teachingId, teachingName)); // 组件配置
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d(TAG, "accept: " + throwable.getLocalizedMessage());
                    }
                });
    }

    @Override
    public Context getContext() {
        throw new IllegalStateException("should not use activity context");
    }

    @Override
    public void showLoading() {
        // The guard stops repeated taps from stacking dialogs, and nothing is shown before
        // initViews has created the dialog.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.setContext("启动教学中，请稍候...");
            loadingDialog.show();
        }
    }

    @Override
    public void dismissLoading() {
        // Also cancels the fallback timer and any receiver subscriptions, so hiding the dialog
        // ends the pending entry attempt.
        compositeDisposable.clear();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onClassroomInfoSucceed() {
        // Only logs whether the Netty service is running. The loading dialog stays up until a type
        // 104 message or the voice completion event.
        Log.d(TAG, "onClassroomInfoSucceed: nettyService: " +
                ServiceUtil.isServiceWork(this, NettyService.class));
    }

    @Override
    public void onClassroomInfoFailed(String msg) {
        Log.d(TAG, "onClassroomInfoFailed: " + msg);
        dismissLoading();

        try {
            // msg is first tried as JSON. For example, an errorCode of ERR_USER_EXCEPTION leads to
            // the re-login dialog, any other code toasts the raw text, and any exception while
            // parsing or reading the code is caught and also toasts msg.
            LaunchTeachResponse response = GsonProvider.get().fromJson(msg,
                    LaunchTeachResponse.class);
            String errorCode = response.getErrorCode();
            if (!StringUtils.isEmpty(errorCode)
                    && (errorCode.equals("ERR_USER_NONE")
                    || errorCode.equals("ERR_USER_EXCEPTION") || errorCode.equals("ERR_USER_CHANNEL_NONE"))) {
                new ChoiceDialog.Builder()
                        .setPositiveString("确定")
                        .setNegativeString("取消")
                        .setCancelable(false)
                        .setTitleString("")
                        .setContentString("启动教学窗口失败，请重新登录！")
                        .setButtonClick(new ChoiceDialog.OnButtonClickListener() {
                            @Override
                            public void onClickPositive(@NonNull ChoiceDialog dialog) {
                                dialog.dismiss();
                                // Both network services are stopped before the login screen
                                // starts, so that screen does not start with the old connection
                                // still open.
                                SendWork.getInstance(getApplicationContext()).stopService();
                                NettyService.getInstance().stop();
                                finish();
                                LoginActivity.actionStart(getApplicationContext(), null, null);
                            }

                            @Override
                            public void onClickNegative(@NonNull ChoiceDialog dialog) {
                                dialog.dismiss();
                            }
                        })
                        .build()
                        .show(getSupportFragmentManager(), "");
            } else {
                Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void reloginSucceed() {
        // Uses item from the last accepted tap and passes its teaching id as a string.
        presenter.enterClassroomNew(String.valueOf(item.getData().getTeachingId()));
    }

    @Override
    public void reloginFailed() {
        Toast.makeText(this, "进入房间发生错误, 请重新登录后进入教室", Toast.LENGTH_LONG).show();
    }

    /* ---------- 本地消息通知 ---------- */
    private class NettyMsgReceiver extends BroadcastReceiver {
        @SuppressLint("CheckResult")
        @Override
        public void onReceive(Context context, Intent intent) {
            final String data = intent.getStringExtra(KEY_NETTY_DATA);
            Log.d(TAG, "onReceive: " + data);

            // Parsed NettyMessage values are handled on the main thread, where the views and the
            // adapter can safely be touched.
            NettyMsgParser
                    .getInstance()
                    .parse(data)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<NettyMessage>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            compositeDisposable.add(d);
                        }

                        @Override
                        public void onNext(NettyMessage value) {
                            // Type 104 carries the teaching session data. The teaching screen
                            // opens only once a teacher has been tapped, and the selection then
                            // resets to -1 so that later type 1 messages are ignored.
                            if (value.getOpType() == 104) {
                            Log.d(TAG, "onNext: " + item);
                            Message104 msgPkg = (Message104) value.getMsg();
                            Log.d(TAG, "accept: " + msgPkg);

                            // 打开教学界面
                            if (item != null) {
                                TeachingActivity.actionStart(SchoolActivity.this,
                                        msgPkg, String.valueOf(item.getData().getTeachingId()));
                                mTeachersAdapter.selectPos(-1);
                            }
                            dismissLoading();
                            } else if (value.getOpType() == 1) {
                                // With a selection of -1 no tap is waiting, so a type 1 message
                                // does nothing.
                                if (mTeachersAdapter.getSelectedPos() == -1) {
                                    return;
                                }
                                Message1Receive receive = (Message1Receive) value.getMsg();
                                // Cancels the fallback, so the classroom is entered once, now
                                // rather than at the four-second mark.
                                compositeDisposable.clear();
                                presenter.enterClassroomNew(mTeachersAdapter.getSelectedItem()
                                        .getData().getTeachingId());
                            } else if (value.getOpType() == 6 || value.getOpType() == 7) {
                                // Types 6 and 7 only cancel the pending fallback and the
                                // receiver's subscriptions; they request no entry.
                                compositeDisposable.clear();
                            } else if (value.getOpType() == 99) {
                                Message99 msg99 = (Message99) value.getMsg();
                                if (cachedMsg0 != null) {
                                    // Entry happens only when the reply carries the UUID of the
                                    // last probe, so a reply to an earlier tap is ignored.
                                    if (msg99.getSignalKey().equals(cachedMsg0.getSignalKey())) {
                                        compositeDisposable.clear();
                                        presenter.enterClassroomNew(mTeachersAdapter.getSelectedItem()
                                                .getData().getTeachingId());
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    @Subscribe
    public void onEventQQVoiceComplete(QQVoiceCompleteEvent event) {
        // Hides the dialog once voice setup reports completion, which also clears all
        // subscriptions.
        dismissLoading();
    }
}
