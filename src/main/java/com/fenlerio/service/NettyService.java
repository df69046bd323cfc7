/*
 * Keeps one TCP connection to the server on port 8071 through Netty, logging in with the last user
 * saved by LitePal and reconnecting on its own when the channel goes inactive. The pipeline cuts
 * incoming bytes into frames ending in "}@", then the inner handler turns each frame into JSON,
 * posts it on EventBus, dispatches it by opType, broadcasts it and answers with an opType 98
 * acknowledgement. The state fields nettyState, reconCount, reconDisposable, socketChannel and
 * mUserEntity are shared by the connect thread, the Netty event loop and the main-thread reconnect
 * timer. init() must run first, since it creates the message cache and loads the user that
 * connect() needs.
 */
package com.fenlerio.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.fenlerio.biz.game.school_class_game.vp.SchoolClassGameAct;
import com.fenlerio.biz.global_dialog.vp.GlobalDialogAct;
import com.fenlerio.biz.match.round_robin_match.detail.vp.RRMatchDetailAct;
import com.fenlerio.biz.scientific_trainning.home.model.entity.ScientificRoleEntity;
import com.fenlerio.biz.teach_online.teaching.TeachingActivity;
import com.fenlerio.utils.LogUtil;
import com.fenlerio.utils.ToastUtil;
import com.fenlerio.utils.Utils;
import com.fenlerio.zyjy.ActivityDialog;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zyjy.WeeklyGameActivity;
import com.fenlerio.zyjy.WeeklyRankActivity;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.event.match.CancelInviteEvent;
import com.jaltavel.component_base.event.netty.NettyHeartBeatEvent;
import com.jaltavel.component_base.event.netty.NettyReceiveEvent;
import com.jaltavel.component_base.http.gson.GsonProvider;
import com.jaltavel.component_base.netty.message.machanism.Message98;
import com.jaltavel.component_base.netty.message.machanism.Msg0;
import com.jaltavel.component_base.netty.message.machanism.Msg6;
import com.jaltavel.component_base.netty.message.machanism.Msg7;
import com.jaltavel.component_base.netty.util.HeartBeatManager;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.DelimiterBasedFrameDecoder;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;
import io.netty.handler.timeout.IdleStateHandler;
import io.netty.util.CharsetUtil;
import io.netty.util.ReferenceCountUtil;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

/**
 * tcp长连接客户端（单例），断线后自动重连
 */
public class NettyService {

    /**
     * 请求消息缓存
     */
    public static List<String> nettyDatas;
    /**
     * Used only to clear the saved shared preference when the user is logged out.
     */
    private final Utils utils;

    /**
     * Rebuilt by every initBootstrap() run, because destroyNetty() sets it to null.
     */
    private Bootstrap bootstrap;
    private NioEventLoopGroup group;
    /**
     * Set only once a connect attempt succeeds; writeAndFlush() sends nothing while this is null
     * or inactive.
     */
    private SocketChannel socketChannel;

    /**
     * Holds the context taken from BaseApplication for as long as the singleton lives.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile NettyService INSTANCE;
    private final Context context;

    /**
     * The heartbeat manager starts the first time getInstance() builds the singleton, before
     * init() has been called.
     */
    private NettyService() {
        utils = Utils.getInstance();
        context = BaseApplication.getContext();
        HeartBeatManager.getInstance().startHeartBeat();
    }


    /**
     * Double-checked locking: the volatile INSTANCE lets the unlocked first check see a fully
     * built object, and the second check inside the lock stops two threads from each building one.
     */
    public static NettyService getInstance() {
        if (INSTANCE == null) {
            synchronized (NettyService.class) {
                if (INSTANCE == null) {
                    INSTANCE = new NettyService();
                }
            }
        }
        return INSTANCE;
    }


    public void init() {
        // A synchronized list, because writeAndFlush() can add to it from the connect thread, the
        // event loop and callers' threads.
        nettyDatas = Collections.synchronizedList(new ArrayList<String>());
        readUser();
        initBootstrap();
    }

    /**
     * The work runs on a new thread because connect() blocks on sync(), and Android does not allow
     * network calls on the main thread.
     */
    private synchronized void initBootstrap() {
        new Thread() {
            @Override
            public void run() {
                Log.d(TAG, "initBootstrap()");
                // Tears down any earlier channel and group first, so that calling init() again
                // replaces the connection instead of adding a second one.
                destroyNetty();
                group = new NioEventLoopGroup(4);
                // destroyNetty() has just set bootstrap to null, so this branch runs every time
                // and binds a fresh Bootstrap to the new group.
                if (bootstrap == null) {
                    //1 设置reactor线程
                    bootstrap = new Bootstrap();
                    //2 客户端使用NioSocketChannel
                    bootstrap.group(group).channel(NioSocketChannel.class);
                    //3.设置网络通信参数
                    // 连接超时30秒
                    bootstrap.option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 30_000);
                    // 关闭Nagle算法，关闭延迟发送
                    bootstrap.option(ChannelOption.TCP_NODELAY, true);
                    //4.设置内容处理
                    bootstrap.handler(new ChannelInitializer<SocketChannel>() {
                        @Override
                        protected void initChannel(SocketChannel socketChannel) throws Exception {
                            // 以"}@"为分隔符拆包，保留分隔符
                            ByteBuf buf = Unpooled.copiedBuffer("}@".getBytes());
                            // Frames may be at most 10 * 1024 bytes. false keeps the "}@"
                            // delimiter in the frame, and channelRead later cuts off only the
                            // final '@'.
                            socketChannel.pipeline().addLast(new DelimiterBasedFrameDecoder(10 * 1024, false, buf));
                            //IdleStateHandler 的readerIdleTime参数值，表示多少秒内没有收到消息将会触发IDLE事件 ；
                            // writerIdleTime参数值，表示多少秒内没有向外发送消息将会触发IDLE事件；
                            // allIdleTime参数值，表示多少秒内没有接收或者发送消息将会触发IDLE事件 。
                            socketChannel.pipeline().addLast("ping", new IdleStateHandler(30, 30, 30,
                                    TimeUnit.SECONDS));
                            // This handler is the last in the pipeline; destroyNetty() removes it
                            // and "ping" by these same names.
                            socketChannel.pipeline().addLast(NettyClientHandler.class.getSimpleName(), new NettyClientHandler());
                        }
                    });
                }
                // Runs on this worker thread after the bootstrap is built.
                connect();
            }
        }.start();
    }

    /**
     * Filled by readUser() and cleared by stop(); connect() does nothing while it is null.
     */
    private UserEntity mUserEntity;

    @SuppressLint("MissingPermission")
    final void connect() {
        Log.d(TAG, "connect()");
        try {
            // After stop(), or when LitePal holds no user, no connection is attempted and
            // nettyState is left unchanged.
            if (mUserEntity == null) {
                return;
            }

            // A user with an empty uuid also gets no attempt; nettyState stays as it was.
            if (!TextUtils.isEmpty(mUserEntity.getUuid())) {
                nettyState = NettyState.CONNECTING;

                JSONObject paramsJob = new JSONObject();

                paramsJob.put("opType", "1");
                paramsJob.put("uuid", mUserEntity.getUuid());
                paramsJob.put("userId", mUserEntity.getUserId());
                paramsJob.put("mac", DeviceUtils.getMacAddress());
                paramsJob.put("userName", mUserEntity.getUserName());
                paramsJob.put("realName", mUserEntity.getRealName());
                paramsJob.put("niceName", mUserEntity.getNickName());
                paramsJob.put("sex", mUserEntity.getSex());
                paramsJob.put("age", mUserEntity.getAge());
                paramsJob.put("equipment", "2");
                paramsJob.put("iden", mUserEntity.getIden());
                paramsJob.put("phoneNumber", mUserEntity.getPhoneNumber());
                // Each login gets a new random signalKey, so the server can acknowledge this exact
                // message.
                paramsJob.put("signalKey", UUID.randomUUID().toString());

                String path = context.getResources().getString(R.string.netty_path);
                // sync() blocks until the attempt finishes, which takes up to the 30 second
                // connect timeout. On failure it rethrows the cause, and the catch block below
                // then sets the state.
                ChannelFuture future = bootstrap.connect(path, 8071).sync();

                // The future is already done after sync(), so this listener runs at once on
                // completion.
                future.addListener(new ChannelFutureListener() {
                    @Override
                    public void operationComplete(ChannelFuture channelFuture) throws Exception {
                        // On success the retry timer is stopped and the counter reset, so a later
                        // drop gets a full RECONNECT_MAX attempts again.
                        if (channelFuture.isSuccess()) {
                            nettyState = NettyState.CONNECTED;
                            reconCount = 0;
                            if (reconDisposable != null && !reconDisposable.isDisposed()) {
                                reconDisposable.dispose();
                            }
                            socketChannel = (SocketChannel) future.channel();
                            Log.e(TAG, "connect: userId=" + paramsJob.optString("userId"));
                            // The login JSON is the first thing written on a new channel; the
                            // server's opType 1 reply with statusCode 200 confirms it in
                            // analysisJSON.
                            socketChannel.writeAndFlush(Unpooled.copiedBuffer(paramsJob.toString(), CharsetUtil.UTF_8));
                        } else {
                            // A failure during a retry series (reconCount > 0) keeps RECONNECTING,
                            // which stops reconnect() from starting a second timer; a first
                            // failure leaves CLOSED.
                            if (reconCount > 0) {
                                nettyState = NettyState.RECONNECTING;
                            } else {
                                nettyState = NettyState.CLOSED;
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            // reconCount is checked the same way as in the listener, so the state means the same
            // thing whichever path reports the failure.
            e.printStackTrace();
            if (reconCount > 0) {
                nettyState = NettyState.RECONNECTING;
            } else {
                nettyState = NettyState.CLOSED;
            }
        }
    }

    /**
     * Inner class, so it reaches the outer instance's state, analysisJSON(), sendMsg98() and
     * reconnect().
     */
    public class NettyClientHandler extends SimpleChannelInboundHandler<String> {

        /**
         * 空闲事件：写空闲时向服务器发送心跳
         *
         * @param ctx
         * @param evt
         * @throws Exception
         */
        @Override
        public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
            // Only WRITER_IDLE acts: after 30 seconds with nothing written, a heartbeat is sent.
            // Reader and all-idle events are ignored.
            if (evt instanceof IdleStateEvent) {
                IdleStateEvent event = (IdleStateEvent) evt;
                //读超时
                if (event.state().equals(IdleState.READER_IDLE)) {
                }
                //写超时
                else if (event.state().equals(IdleState.WRITER_IDLE)) {
                    // The heartbeat's signalKey is posted on EventBus before it is sent, so a
                    // listener can match it against the server's reply.
                    String signalKey = "" + UUID.randomUUID();
                    //标记心跳
                    EventBus.getDefault().post(NettyHeartBeatEvent.newInstance(new Msg0("0", signalKey)));
                    // The heartbeat is written on ctx, not through writeAndFlush(), so it is not
                    // added to nettyDatas.
                    ctx.writeAndFlush(Unpooled.copiedBuffer("{opType:'0', signalKey:'" + signalKey + "'}", CharsetUtil.UTF_8));
                }
                //总超时
                else if (event.state().equals(IdleState.ALL_IDLE)) {

                }
            }
        }

        /**
         * 处理服务器发来的一帧数据，去掉结尾的分隔符后分发
         *
         * @param ctx the {@link ChannelHandlerContext}
         * @param msg the received {@link ByteBuf}
         */
        @SuppressLint("NewApi")
        @Override
        public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {

            // The pipeline has no string decoder, so msg arrives as the ByteBuf frame from
            // DelimiterBasedFrameDecoder. Because this override handles it directly, channelRead0
            // is never reached.
            if (msg != null) {
                String nettyData = ((ByteBuf) msg).toString(StandardCharsets.UTF_8);
                // The bytes are already copied into a String, so the buffer is released here;
                // nothing later in the pipeline frees it.
                ReferenceCountUtil.release(msg);
                Log.d(TAG, "channelRead: " + nettyData);
                LogUtil.e("--netty 服务器返回数据（root）：", "      " + nettyData);

                // Drops only the trailing '@' and keeps the '}' of the delimiter. For example, the
                // frame {"opType":"1"}@ becomes {"opType":"1"}, which is valid JSON.
                nettyData = nettyData.substring(0, nettyData.length() - 1);
                LogUtil.e("--netty 处理服务器数据（原数据）：", "      " + nettyData);
                if (!TextUtils.isEmpty(nettyData)) {
                    // Posted as sticky, so subscribers that register later still get the most
                    // recent message.
                    EventBus.getDefault().postSticky(NettyReceiveEvent.newInstance(nettyData));
                    analysisJSON(nettyData, ctx);
                    // Runs after analysisJSON(). If dispatch throws, for example because opType is
                    // missing and parseInt fails, no acknowledgement is sent and the exception
                    // goes to exceptionCaught.
                    sendMsg98(nettyData);

                }
            } else {
                ToastUtil.showToast(context, "网络连接异常...");
            }
        }

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, String s) throws Exception {

        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
            // The super call passes the exception to the next handler in the pipeline; the channel
            // is not closed here.
            super.exceptionCaught(ctx, cause);
            Log.d(TAG, "exceptionCaught: " + cause.getMessage());

        }

        @Override
        public void channelActive(ChannelHandlerContext ctx) throws Exception {
            super.channelActive(ctx);
            Log.d(TAG, "channelActive: " + ctx.toString());

        }

        /**
         * This is the only place that triggers reconnect(). Because destroyNetty() removes this
         * handler before closing, its close does not arrive here.
         */
        @Override
        public void channelInactive(ChannelHandlerContext ctx) throws Exception {
            super.channelInactive(ctx);
            Log.d(TAG, "channelInactive: " + ctx.toString());
            //netty连接关闭的时候执行
            reconnect();
        }

    }

    /**
     * 服务器返回数据后，回复98确认消息
     *
     * @param streamData
     */
    private void sendMsg98(String streamData) {
        // getString throws JSONException when opType or signalKey is absent; it is caught below,
        // so such messages get no acknowledgement.
        try {
            JSONObject jsonObject = new JSONObject(streamData);
            String opType = jsonObject.getString("opType");
            String signalKey = jsonObject.getString("signalKey");
            // opType 99 messages and messages with an empty signalKey are not acknowledged.
            if (Integer.parseInt(opType) == 99 || TextUtils.isEmpty(signalKey)) {
                return;
            }
            Message98 msg98 = new Message98();
            msg98.setOptype(String.valueOf(98));
            msg98.setSignalKey(signalKey);
            // Goes through writeAndFlush(), so the acknowledgement is only sent while the channel
            // is active.
            this.writeAndFlush(GsonProvider.get().toJson(msg98));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The running retry timer; it is disposed on successful connect, on login statusCode 200 and
     * in stop().
     */
    private Disposable reconDisposable;
    /**
     * Counts retries in one series and is reset to 0 on success. It is compared with RECONNECT_MAX
     * and also decides whether a failure means RECONNECTING or CLOSED.
     */
    int reconCount;
    /**
     * Written from the connect thread, the event loop and the main thread, and read by reconnect()
     * to decide whether a retry series may start.
     */
    NettyState nettyState = NettyState.CLOSED;

    /**
     * With the network up and each attempt failing, attempts start on ticks at 0, 10, ... 290
     * seconds at the earliest (30 of them). The next eligible tick logs the user out.
     */
    public static final int RECONNECT_MAX = 30;

    /**
     * netty socket 关闭的时候执行
     */
    @SuppressLint("MissingPermission")
    private void reconnect() {
        // Only CLOSED and CONNECTED get past this check. A series already running, an attempt in
        // progress or a deliberate logout starts no second timer.
        switch (nettyState) {
            case LOGIN_OUT:
            case RECONNECTING:
            case CONNECTING:
                return;
        }
        Log.d(TAG, "reconnect() 断线重连！！！");
        // The interval ticks at once and then every 10 seconds, on the main thread. connect()
        // blocks, so the subscriber moves it to its own thread.
        nettyState = NettyState.RECONNECTING;
        //反复重连
        reconDisposable = Observable.interval(0, 10_000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<Long>() {
                    @Override
                    public boolean test(@NotNull Long along) throws Exception {
                        // readUser() also refreshes mUserEntity for the next connect(). With no
                        // stored user, the tick is skipped and the state set to CLOSED, but the
                        // timer keeps running.
                        UserEntity userEntity = readUser();
                        if (userEntity == null) {
                            nettyState = NettyState.CLOSED;
                            return false;
                        }
                        return true;
                    }
                })
                .filter(new Predicate<Long>() {

                    @SuppressLint("MissingPermission")
                    @Override
                    public boolean test(@NotNull Long aLong) throws Exception {
                        // Lets every tick through; it only shows a toast when offline, in the
                        // foreground and on one of the two listed screens.
                        if (!NetworkUtils.isConnected()) {
                            if (AppUtils.isAppForeground()) {
                                if (SchoolClassGameAct.IS_ACTIVITY_CREATED || TeachingActivity.IS_ACTIVITY_CREATED) {
                                    Toast.makeText(BaseApplication.getInstance(), "网络不稳定", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                        return true;
                    }
                })
                .subscribe(new Consumer<Long>() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void accept(Long aLong) throws Exception {
                        Log.d(TAG, "accept: reconnect");
                        // Ticks while offline do nothing and do not count toward RECONNECT_MAX.
                        if (NetworkUtils.isConnected()) {
                            if (reconCount < RECONNECT_MAX) {
                                // While an attempt is still CONNECTING, the tick is skipped
                                // without counting, so slow attempts never overlap.
                                if (nettyState != NettyState.CONNECTING) {
                                    reconCount++;
                                    new Thread(() -> connect()).start();
                                }
                            } else {
                                // After 30 counted attempts every later online tick lands here;
                                // logout() calls stop(), which disposes this timer.
                                logout("登录已失效，请重新登录！");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d(TAG, "reconnect onError: " + throwable.getLocalizedMessage());
                    }
                });
    }

    /**
     * LOGIN_OUT is set only by stop() and is the one state that keeps reconnect() from ever
     * starting again until a new connect changes it.
     */
    public enum NettyState {
        CLOSED,
        CONNECTED,
        CONNECTING,
        RECONNECTING,
        LOGIN_OUT
    }

    /**
     * destroyNetty() sets CLOSED, so LOGIN_OUT has to be set after it. Otherwise reconnect() would
     * treat the state as restartable.
     */
    public void stop() {
        Log.e(TAG, "stop()");
        destroyNetty();
        // mUserEntity is cleared too, so a retry tick already running cannot log back in until
        // readUser() loads a user again.
        nettyState = NettyState.LOGIN_OUT;
        mUserEntity = null;

        if (reconDisposable != null && !reconDisposable.isDisposed()) {
            reconDisposable.dispose();
        }
    }


    /**
     * Runs on the main looper, so the stop, dialog start and database deletes happen on the UI
     * thread whoever sends the message.
     */
    Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            //提示用户在其他设备登陆了
            switch (msg.arg1) {
                // arg1 0 handles a login on another device: it stops the connection, clears the
                // saved preference, opens ActivityDialog and deletes the stored user and role
                // rows.
                case 0:
                    stop();
                    utils.setSharedPreference(context, "", "");
                    Intent intent = new Intent(context, ActivityDialog.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    LogUtil.e("--nettySerVice", "NettyService您的账号在其他设备登陆");
                    LitePal.deleteAll(UserEntity.class);
                    LitePal.deleteAll(ScientificRoleEntity.class);
                    break;
            }
        }
    };

    /**
     * Every parsed message is broadcast at the end whatever its opType, unless parsing throws
     * first.
     */
    private void analysisJSON(String content, ChannelHandlerContext ctx) throws JSONException {
        JSONObject jsonObject = new JSONObject(content.trim());
        // opType and signalKey become "" when absent. An empty opType then makes Integer.parseInt
        // throw NumberFormatException, which is not caught here.
        String optype = jsonObject.isNull("opType") ? "" : jsonObject.getString("opType");
        String signalKey = jsonObject.isNull("signalKey") ? "" : jsonObject.getString("signalKey");

        String iden = "";
        Message msg = messageHandler.obtainMessage();

        if (!jsonObject.isNull("iden")) {
            iden = jsonObject.getString("iden");
        }
        LogUtil.e("--netty服务器1", "Netty向客户端发送数据：" + content);


        switch (Integer.parseInt(optype)) {
            case 1:
                //以状态码来表明是否登录成功
                String statusCode = jsonObject.isNull("statusCode") ? "" : jsonObject.getString("statusCode");
                // A login reply with statusCode 200 confirms the session; like a connect success,
                // it resets reconCount and stops the retry timer.
                if (statusCode.equals("200")) {
                    nettyState = NettyState.CONNECTED;
                    reconCount = 0;
                    if (reconDisposable != null && !reconDisposable.isDisposed()) {
                        reconDisposable.dispose();
                    }
                }
                break;
            case 3:// 收到比赛的返回值
                recvGameInit(content);
                break;
            // Both forced-offline types take the server's msg text from the JSON through Gson and
            // pass it to logout() for the dialog.
            case 6:// 强制下线
                logout(GsonProvider.get().fromJson(content, Msg6.class).getMsg());
                break;
            case 7:
                logout(GsonProvider.get().fromJson(content, Msg7.class).getMsg());
                break;
            case 31:// 比赛邀请
                recvMatchInvite(content);
                break;
            case 33:
                recvMatchCancelInvite(content);
                break;
        }
        // Runs after the switch, so receivers also see messages that logged the user out.
        sendBroadcast(content);
    }

    /**
     * 收到启动正式比赛的通知
     * opType:3
     *
     * @param json
     */
    private void recvGameInit(String json) {
        // The dialog is skipped while a match screen or a ranked screen is on top; the message
        // still reaches those screens through the broadcast and the EventBus post in channelRead.
        Log.d(TAG, "recvGameInit: ");
        if (ActivityUtils.getTopActivity() instanceof RRMatchDetailAct) {
            Log.e(TAG, "RRMatchDetailAct is TopActivity");
            return;
        }
        if (ActivityUtils.getTopActivity() instanceof SchoolClassGameAct) {
            Log.e(TAG, "SchoolClassGameAct is TopActivity");
            return;
        }
        // the ranked hall and its ranking list open the ranked screens themselves (iden BUSY, SEE)
        if (ActivityUtils.getTopActivity() instanceof WeeklyGameActivity
                || ActivityUtils.getTopActivity() instanceof WeeklyRankActivity) {
            return;
        }
        GlobalDialogAct.actionStart(BaseApplication.getContext(), 3, json);

    }


    /**
     * 二人对抗比赛：取消邀请
     * opType:33
     *
     * @param json
     */
    private void recvMatchCancelInvite(String json) {
        // Uses the same top-activity check as recvMatchInvite, so a cancel is posted only where an
        // invite dialog could have been opened.
        Log.d(TAG, "recvMatchCancelInvite: ");
        if (ActivityUtils.getTopActivity() instanceof RRMatchDetailAct) {
            return;
        }
        if (ActivityUtils.getTopActivity() instanceof SchoolClassGameAct) {
            return;
        }
        EventBus.getDefault().post(CancelInviteEvent.newInstance("CANCEL_RRMATCH_INVITE"));
    }

    /**
     * 二人对抗比赛：比赛邀请
     * opType:31
     *
     * @param json
     */
    private void recvMatchInvite(String json) {
        // 31 is passed as the dialog type, next to the raw JSON, for GlobalDialogAct to handle.
        Log.d(TAG, "recvMatchInvite: ");
        if (ActivityUtils.getTopActivity() instanceof RRMatchDetailAct) {
            return;
        }
        if (ActivityUtils.getTopActivity() instanceof SchoolClassGameAct) {
            return;
        }
        GlobalDialogAct.actionStart(BaseApplication.getContext(), 31, json);
    }


    /**
     * Callback that stores each value it is given in the static netState field.
     */
    public static NetBroadcastReceiver.NetEvevt evevt = netModile -> netState = netModile;
    public static int netState;
    public static final String INTENT_NETTY_ACTION = "com.fenlerio.service.INTENT_NETTY_ACTION";
    public static final String KEY_NETTY_DATA = "nettyData";
    private static final String TAG = "NettyService";


    /**
     * 发送广播 将收到的数据发给其他模块
     */
    private synchronized void sendBroadcast(String nettyData) {
        // Empty data is never broadcast.
        if (!TextUtils.isEmpty(nettyData)) {
            LogUtil.e("--netty服务器3", "   向客户端发送nettyData" + nettyData);
            Intent intent = new Intent();
            intent.setAction(INTENT_NETTY_ACTION);
            intent.putExtra(KEY_NETTY_DATA, nettyData);
            // Setting the package limits the system broadcast to this app's own receivers.
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
            // The same intent goes out through both the system and the local broadcast, so a
            // receiver registered with both gets it twice.
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * 向服务器端 发送消息
     * 带signalKey的消息会被加入缓存
     * {@link #sendMsg98(String)}
     *
     * @param message message
     */
    public void writeAndFlush(String message) {
        // Writing and caching are separate steps, so a message can be cached even when the channel
        // is down and nothing was sent.
        try {
            // While disconnected the message is only logged, not queued; nothing here starts a
            // reconnect.
            if (socketChannel != null && socketChannel.isActive()) {
                Log.d(TAG, "writeAndFlush: " + message);
                socketChannel.writeAndFlush(Unpooled.copiedBuffer(message, CharsetUtil.UTF_8));
            } else {
                LogUtil.d(NettyService.class.getSimpleName(), "socketChannel已经掉线了，发起重连socket!");
            }

            // A message that is not JSON has already been written before this parse throws; the
            // catch below logs it, and it is never cached.
            JSONObject jsonObject = new JSONObject(message);
            //带signalKey的请求才缓存
            String signalKey = jsonObject.isNull("signalKey") ? "" : jsonObject.getString("signalKey");
            // Only messages with a non-empty signalKey are cached. Nothing shown here removes
            // entries, and before init() the null list throws, which is caught below.
            if (!TextUtils.isEmpty(signalKey)) {
                nettyDatas.add(message);
                LogUtil.e("--netty向服务器保存缓存请求", "缓存的message：" + message);
            }
        } catch (Exception e) {
            Log.d(TAG, "netty发送消息失败: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 停止 netty 并释放资源
     */
    public void destroyNetty() {
        // Can be called with no channel or group; each step checks for null.
        Log.d(TAG, "destroyNetty()");
        nettyState = NettyState.CLOSED;
        if (socketChannel != null) {
            // Removing the client handler before close() means the channel's close never reaches
            // channelInactive, so a deliberate teardown does not trigger reconnect().
            removeHandler(NettyClientHandler.class.getSimpleName());
            removeHandler("ping");
            socketChannel.close();
            // Shuts down the channel's own event loop as well as the whole group below.
            socketChannel.eventLoop().shutdownGracefully();
            socketChannel = null;
        }
        if (group != null) {
            group.shutdownGracefully();
        }
        // Setting bootstrap to null makes the next initBootstrap() build a new one bound to the
        // next group.
        if (bootstrap != null) {
            bootstrap = null;
        }
    }

    private void removeHandler(String handlerName) {
        try {
            // Checking with get() first avoids the exception that remove() throws for a name that
            // is not in the pipeline.
            if (socketChannel.pipeline().get(handlerName) != null) {
                socketChannel.pipeline().remove(handlerName);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "移除handler失败，handlerName=" + handlerName);
        }
    }

    /**
     * 读取本地保存的最后一个登录用户
     */
    public UserEntity readUser() {
        // Returns the last UserEntity row, or null when none is stored. Assigning the field also
        // sets which user connect() logs in as.
        this.mUserEntity = LitePal.findLast(UserEntity.class);
        return mUserEntity;
    }

    public NettyState getNettyState() {
        return nettyState;
    }


    /**
     * Used for server forced-offline messages (opType 6 and 7) and when reconnect attempts run
     * out.
     */
    final void logout(String msg) {
        stop();
        // When the app is in the background it is exited, but the preference reset and dialog
        // start below still run.
        if (!AppUtils.isAppForeground()) {
            AppUtils.exitApp();//未处于前台，结束app
        }
        //清空数据/退出登录
        utils.setSharedPreference(context, "", "");
        //弹出下线提示框
        ActivityDialog.actionStart(BaseApplication.getContext(), msg);

    }

}
