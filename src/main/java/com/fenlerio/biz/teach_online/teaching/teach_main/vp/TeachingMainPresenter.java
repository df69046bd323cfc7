/*
 * Drives the online teaching main screen. It keeps the lesson's Message104 as shared state, turns
 * user actions into socket messages and sends them as JSON through NettyMsgEmitter. It also runs
 * HTTP chains through TeachingMainModel, whose results reach the view or are posted on EventBus.
 * readIntentExtras must be subscribed first, because getTeachingId, readMsg104 and most send
 * methods read msg104 and throw when it is null. Each message takes the user id and a name from
 * model.readUser() and the interface tag "teach", and most message types also get a fresh random
 * UUID as signal key. Voice setup results are posted as QQVoiceInitEvent or QQVoiceConnectEvent.
 */
package com.fenlerio.biz.teach_online.teaching.teach_main.vp;

import android.annotation.SuppressLint;
import android.util.Log;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ServiceUtils;
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.fenlerio.biz.teach_online.service.QQVoiceService;
import com.fenlerio.biz.teach_online.teaching.teach_main.model.TeachingMainModel;
import com.jaltavel.component_base.event.ilive.QQVoiceConnectEvent;
import com.jaltavel.component_base.event.ilive.QQVoiceInitEvent;
import com.jaltavel.component_base.event.teaching.TeacherQuitEvent;
import com.jaltavel.component_base.http.gson.GsonProvider;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.netty.emitter.NettyMsgEmitter;
import com.jaltavel.component_base.netty.message.connect_mic.Msg171;
import com.jaltavel.component_base.netty.message.connect_mic.Msg174;
import com.jaltavel.component_base.netty.message.connect_mic.Msg175;
import com.jaltavel.component_base.netty.message.connect_mic.Msg176;
import com.jaltavel.component_base.netty.message.connect_mic.Msg177;
import com.jaltavel.component_base.netty.message.connect_mic.Msg178;
import com.jaltavel.component_base.netty.message.teach_online.Message104;
import com.jaltavel.component_base.netty.message.teach_online.Message110;
import com.jaltavel.component_base.netty.message.teach_online.Message136Send;
import com.jaltavel.component_base.netty.message.teach_online.Message144;
import com.jaltavel.component_base.netty.message.teach_online.Message147;
import com.jaltavel.component_base.netty.message.teach_online.Message148;
import com.jaltavel.component_base.netty.message.teach_online.Message162;
import com.jaltavel.component_base.netty.message.teach_online.Message164;
import com.jaltavel.component_base.orm.response.live.LiveInfoResponse;
import com.jaltavel.component_base.orm.response.school.LaunchTeachResponse;
import com.jaltavel.component_base.orm.response.school.QQVoiceInfoResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class TeachingMainPresenter implements ITeachingMainContract.ITeachingMainPresenter {
    private static final String TAG = "TeachingMainPresenter";

    /**
     * Set once in the constructor; the Rx callbacks below call it directly.
     */
    private ITeachingMainContract.ITeachingMainView view;
    /**
     * Created here rather than passed in, so each presenter owns its own model.
     */
    private TeachingMainModel model;
    /**
     * Stored by readIntentExtras and null until then. Every teaching id sent later is taken from
     * this message.
     */
    private Message104 msg104;

    public TeachingMainPresenter(ITeachingMainContract.ITeachingMainView view) {
        this.model = new TeachingMainModel();
        this.view = view;
        // The view receives its presenter during construction, so no separate wiring call is
        // needed.
        this.view.setPresenter(this);
    }

    @Override
    public UserEntity readUser() {
        return model.readUser();
    }

    @Override
    public Observable<Message104> readIntentExtras(Message104 msg104) {
        return Observable.create(new ObservableOnSubscribe<Message104>() {
            @Override
            public void subscribe(ObservableEmitter<Message104> emitter) throws Exception {
                // The field is written only when this Observable is subscribed, and on the io
                // scheduler. Calling readIntentExtras without subscribing leaves msg104 unchanged.
                // Passing null stores null and ends the stream with IllegalStateException.
                TeachingMainPresenter.this.msg104 = msg104;
                if (TeachingMainPresenter.this.msg104 != null) {
                    emitter.onNext(TeachingMainPresenter.this.msg104);
                    emitter.onComplete();
                } else {
                    emitter.onError(new IllegalStateException("msg104 should not be null"));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public String getTeachingId() {
        if (msg104 == null) {
            throw new IllegalStateException("message 104 is null");
        }
        // Converted with String.valueOf, so a numeric id such as 42 is sent as "42".
        return String.valueOf(msg104.getTeachingId());
    }

    @Deprecated
    @SuppressLint("CheckResult")
    @Override
    public void initQQVoice() {
        // Starting QQVoiceService in doOnSubscribe starts the service when the chain is
        // subscribed, before the response arrives, and only if it is not already running.
        model.getQQVoiceInfo()
                /* 启动语音服务 */
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (!ServiceUtils.isServiceRunning(QQVoiceService.class)) {
                            QQVoiceService.actionStart(view.getActivityContext());
                        }
                    }
                })
                .map(new Function<QQVoiceInfoResponse, QQVoiceInfoResponse>() {
                    @Override
                    public QQVoiceInfoResponse apply(QQVoiceInfoResponse response) throws Exception {

                        // Any status code other than 200 becomes an error, so that response never
                        // reaches onNext, and the server's message goes to onQQVoiceError.
                        if (response.getStatusCode() != 200) {
                            throw new IllegalStateException(response.getErrorMsg());
                        }

                        return response;
                    }
                })
                .subscribe(new Observer<QQVoiceInfoResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(QQVoiceInfoResponse response) {
                        // Posts the voice info with the user id, the teaching id and the fixed
                        // title "title". getTeachingId throws here if msg104 was never stored.
                        EventBus.getDefault().post(QQVoiceInitEvent.getInstance(
                                response, model.readUser().getUserId(), getTeachingId(), "title"
                        ));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Both request failures and the non-200 check end here.
                        view.onQQVoiceError(e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /* 学生退出消息 */
    @Override
    public void emitStudentQuitMsg() {
        // The teaching id is read straight from msg104 below, so msg104 must be set before
        // calling.
        UserEntity user = model.readUser();

        // Quit signal: type REQUEST, event CLOSE, with onlineUser sent as 0.
        Message162 msg162 = new Message162();
        msg162.setOpType(String.valueOf(162));
        msg162.setSignalKey(UUID.randomUUID().toString());
        msg162.setUserId(user.getUserId());
        msg162.setTeachingId(String.valueOf(msg104.getTeachingId()));
        msg162.setUserName(user.getRealName());
        msg162.setOnlineUser(0);
        msg162.setInterfaceX("teach");
        msg162.setType("REQUEST");
        msg162.setEvent("CLOSE");

        Log.d(TAG, "emitStudentQuitMsg: " + msg162);
        NettyMsgEmitter.getInstance().send(Message162.class, GsonProvider.get().toJson(msg162));

        // After sending, the loading dialog is closed and TeacherQuitEvent is posted without
        // waiting for any reply.
        view.dismissLoading();
        EventBus.getDefault().post(TeacherQuitEvent.newInstance());
    }

    @SuppressLint("CheckResult")
    @Override
    public void emitStudentEnterMsg() {
    }

    @Override
    public void emitRequestAllManual() {
        // The user's id is sent as both userId and studentId, and a random uuid is used where
        // other messages use a signal key.
        UserEntity user = model.readUser();

        Message110 msg110 = new Message110();
        msg110.setInterfaceX("teach");
        msg110.setOpType(String.valueOf(110));
        msg110.setUserId(user.getUserId());
        msg110.setUserName(user.getRealName());
        msg110.setTeachingId(getTeachingId());
        msg110.setStudentId(user.getUserId());
        msg110.setUuid(UUID.randomUUID().toString());

        Log.d(TAG, "emitRequestAllManual: " + msg110);
        NettyMsgEmitter.getInstance().send(Message110.class, GsonProvider.get().toJson(msg110));
    }

    @Override
    public void emitChatMsg(String text) {
        UserEntity user = model.readUser();

        /* send chat msg msg 136*/
        Message136Send msg136Send = new Message136Send();
        // Chat is the only message that sends getUserName(); the others send getRealName(). It
        // also carries the user's stored uuid.
        msg136Send.setText(text);
        msg136Send.setEvent("MESSAGE");
        msg136Send.setSignalKey(UUID.randomUUID().toString());
        msg136Send.setTeachingId(getTeachingId());
        msg136Send.setOpType(String.valueOf(136));
        msg136Send.setUserId(user.getUserId());
        msg136Send.setUserName(user.getUserName());
        msg136Send.setUuid(user.getUuid());

        msg136Send.setInterfaceX("teach");

        NettyMsgEmitter.getInstance().send(Message136Send.class, GsonProvider.get().toJson(msg136Send));
    }

    @Override
    public void emitHandup() {
        UserEntity user = model.readUser();

        Message164 msg164 = new Message164();
        msg164.setOpType(String.valueOf(164));
        msg164.setSignalKey(UUID.randomUUID().toString());
        msg164.setUserId(user.getUserId());
        msg164.setUserName(user.getRealName());
        msg164.setUuid(user.getUuid());
        msg164.setTeachingId(getTeachingId());
        msg164.setInterfaceX("teach");
        // Hand-up uses event HANDSUP with result fixed to "OK".
        msg164.setResult("OK");
        msg164.setEvent("HANDSUP");

        NettyMsgEmitter.getInstance().send(Message164.class, GsonProvider.get().toJson(msg164));
    }

    @Override
    public void emitSignin() {
        UserEntity user = model.readUser();

        // Sign-in carries no signal key or uuid, only the interface, teaching and user fields, and
        // the op type.
        Message147 msg147 = new Message147();
        msg147.setInterfaceX("teach");
        msg147.setTeachingId(getTeachingId());
        msg147.setUserId(user.getUserId());
        msg147.setUserName(user.getRealName());
        msg147.setOpType(String.valueOf(147));

        NettyMsgEmitter.getInstance().send(Message147.class,
                GsonProvider.get().toJson(msg147)
        );
    }

    @Override
    public void emitInteractionAnswer(String text, String time) {
        UserEntity user = model.readUser();

        Message144 msg144 = new Message144();
        msg144.setOpType(String.valueOf(144));
        msg144.setTeachingId(getTeachingId());
        msg144.setUserId(user.getUserId());
        msg144.setUserName(user.getRealName());
        msg144.setText(text);
        msg144.setInterfaceX("teach");
        // time is passed through as the caller's string, with no format check here.
        msg144.setTime(time);

        Log.d(TAG, "emitInteractionAnswer: " + msg144);
        NettyMsgEmitter.getInstance().send(Message144.class,
                GsonProvider.get().toJson(msg144));
    }

    @SuppressLint("CheckResult")
    @Override
    public void emitAppraise() {
        /* 发送赞赏 */
        Observable
                .create(new ObservableOnSubscribe<Message148>() {
                    @Override
                    public void subscribe(ObservableEmitter<Message148> emitter) throws Exception {
                        // The message is built inside the Observable, so readUser() and
                        // getTeachingId() run only when the chain is subscribed. An exception from
                        // them, such as no stored msg104, reaches the error consumer and is only
                        // logged.
                        UserEntity user = model.readUser();

                        Message148 msg148 = new Message148();
                        msg148.setOpType(String.valueOf(148));
                        msg148.setEvent("LIKE");
                        msg148.setUserName(user.getRealName());
                        msg148.setUserId(user.getUserId());
                        msg148.setInterfaceX("teach");
                        msg148.setUuid(user.getUuid());
                        msg148.setSignalKey(UUID.randomUUID().toString());
                        msg148.setTeachingId(getTeachingId());

                        emitter.onNext(msg148);
                    }
                })
                .compose(RxTransformer.switchSchedulers())
                .subscribe(new Consumer<Message148>() {
                    @Override
                    public void accept(Message148 msg148) throws Exception {
                        Log.d(TAG, "accept: " + msg148);
                        // The send runs in the success consumer, on whatever thread
                        // RxTransformer.switchSchedulers() delivers to.
                        NettyMsgEmitter.getInstance().send(Message148.class, GsonProvider.get().toJson(msg148));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d(TAG, "accept: " + throwable.getLocalizedMessage());
                    }
                });
    }

    @Override
    public void reconnectAudio() {
        // The chain launches the teach window, requires status "200", fetches QQ voice info,
        // requires status 200, and then posts QQVoiceConnectEvent. A failure at any step skips the
        // rest and reaches onQQVoiceError. msg104 is read directly, so it must be set first.
        model.lauchTeachWindow(String.valueOf(msg104.getTeachingId()), model.readUser().getUserId())
                .map(new Function<LaunchTeachResponse, LaunchTeachResponse>() {
                    @Override
                    public LaunchTeachResponse apply(LaunchTeachResponse launchTeachResponse) throws Exception {
                        // The launch status is compared as a string. A null status code makes
                        // equals throw, which also ends in onError.
                        if (!launchTeachResponse.getStatusCode().equals("200")) {
                            throw new IllegalStateException(launchTeachResponse.getErrorMsg());
                        }
                        return launchTeachResponse;
                    }
                })
                .flatMap(new Function<LaunchTeachResponse, ObservableSource<QQVoiceInfoResponse>>() {
                    @Override
                    public ObservableSource<QQVoiceInfoResponse> apply(LaunchTeachResponse launchTeachResponse) throws Exception {
                        // The launch response is dropped here; it only decides whether the voice
                        // info is requested.
                        return model.getQQVoiceInfo();
                    }
                })
                .map(new Function<QQVoiceInfoResponse, QQVoiceInfoResponse>() {
                    @Override
                    public QQVoiceInfoResponse apply(QQVoiceInfoResponse response) throws Exception {
                        if (response.getStatusCode() != 200) {
                            throw new IllegalStateException(response.getErrorMsg());
                        }
                        return response;
                    }
                })
                .subscribe(new Observer<QQVoiceInfoResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(QQVoiceInfoResponse response) {
                        // Same arguments as in initQQVoice, but posted as a connect event.
                        EventBus.getDefault().post(QQVoiceConnectEvent.getInstance(
                                response,
                                model.readUser().getUserId(),
                                getTeachingId(), "title"));
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "onError: " + e.getLocalizedMessage());
                        view.onQQVoiceError(e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public Message104 readMsg104() {
        if (msg104 == null) {
            throw new IllegalStateException("msg104 should'nt be null");
        }
        return msg104;
    }

    @Override
    public void enterClassroom(String teachingId) {
        // Success and failure are only logged, and the view is not told either way.
        model.lauchTeachWindow(teachingId, model.readUser().getUserId())
                .subscribe(new Observer<LaunchTeachResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(LaunchTeachResponse launchTeachResponse) {
                        Log.d(TAG, "onNext: lauchTeachWindow: " + launchTeachResponse);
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

    @Override
    public void getLiveInfo() {
        model.getLiveInfo()
                .map(new Function<LiveInfoResponse, LiveInfoResponse>() {
                    @Override
                    public LiveInfoResponse apply(LiveInfoResponse liveInfoResponse) throws Exception {
                        // Live info status is a string; anything but "200" becomes an
                        // IllegalStateException carrying the server's error message.
                        if (!liveInfoResponse.getStatusCode().equals("200")) {
                            throw new IllegalStateException(liveInfoResponse.getErrorMsg());
                        }
                        return liveInfoResponse;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LiveInfoResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(LiveInfoResponse response) {
                        view.onLiveInfoSucceed(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network errors and non-200 statuses both arrive here as their localized
                        // message.
                        view.onLiveInfoFailed(e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void sendConnMicHandup() {
        UserEntity user = model.readUser();
        // This guard is shared by all six mic methods and returns silently when the user or the
        // teaching id string is empty. getTeachingId still throws IllegalStateException when
        // msg104 is null.
        if (ObjectUtils.isEmpty(user) || ObjectUtils.isEmpty(getTeachingId())) {
            return;
        }
        String teachingId = getTeachingId();
        // Hang-up message (op 171), carrying only the op type, tag, signal key, user id and
        // teaching id.
        Msg171 msg171 = new Msg171();
        msg171.setOpType(String.valueOf(171));
        msg171.setInterfaceX("teach");
        msg171.setSignalKey(UUID.randomUUID().toString());
        msg171.setUserId(user.getUserId());
        msg171.setTeachingId(teachingId);

        NettyMsgEmitter.getInstance().send(Msg171.class, GsonProvider.get().toJson(msg171));
    }

    @Override
    public void sendAgreeConnMic() {
        UserEntity user = model.readUser();
        if (ObjectUtils.isEmpty(user) || ObjectUtils.isEmpty(getTeachingId())) {
            return;
        }
        String teachingId = getTeachingId();

        // Accepts a mic connection request (op 174); it has the same fields as the hang-up
        // message.
        Msg174 msg174 = new Msg174();
        msg174.setOpType(String.valueOf(174));
        msg174.setInterfaceX("teach");
        msg174.setSignalKey(UUID.randomUUID().toString());
        msg174.setTeachingId(teachingId);
        msg174.setUserId(user.getUserId());

        NettyMsgEmitter.getInstance().send(Msg174.class, GsonProvider.get().toJson(msg174));
    }

    @Override
    public void sendRefuseConnMic() {
        UserEntity user = model.readUser();
        if (ObjectUtils.isEmpty(user) || ObjectUtils.isEmpty(getTeachingId())) {
            return;
        }
        String teachingId = getTeachingId();

        // Refusal (op 175); the timeout variant below differs only in op type 176.
        Msg175 msg175 = new Msg175();
        msg175.setOpType(String.valueOf(175));
        msg175.setInterfaceX("teach");
        msg175.setSignalKey(UUID.randomUUID().toString());
        msg175.setTeachingId(teachingId);
        msg175.setUserId(user.getUserId());

        NettyMsgEmitter.getInstance().send(Msg175.class, GsonProvider.get().toJson(msg175));
    }

    @Override
    public void sendRefuseConnMicTimeout() {
        UserEntity user = model.readUser();
        if (ObjectUtils.isEmpty(user) || ObjectUtils.isEmpty(getTeachingId())) {
            return;
        }
        String teachingId = getTeachingId();
        Msg176 msg176 = new Msg176();
        msg176.setOpType(String.valueOf(176));
        msg176.setInterfaceX("teach");
        msg176.setSignalKey(UUID.randomUUID().toString());
        msg176.setTeachingId(teachingId);
        msg176.setUserId(user.getUserId());

        NettyMsgEmitter.getInstance().send(Msg176.class, GsonProvider.get().toJson(msg176));
    }

    @Override
    public void sendConnMicSucceed() {
        UserEntity user = model.readUser();
        if (ObjectUtils.isEmpty(user) || ObjectUtils.isEmpty(getTeachingId())) {
            return;
        }
        String teachingId = getTeachingId();
        // Sent after the student's passive audio connection succeeds (op 177).
        Msg177 msg177 = new Msg177();
        msg177.setOpType(String.valueOf(177));
        msg177.setInterfaceX("teach");
        msg177.setSignalKey(UUID.randomUUID().toString());
        msg177.setTeachingId(teachingId);
        msg177.setUserId(user.getUserId());

        NettyMsgEmitter.getInstance().send(Msg177.class, GsonProvider.get().toJson(msg177));
    }

    @Override
    public void sendConnMicFailed(String type) {
        UserEntity user = model.readUser();
        if (ObjectUtils.isEmpty(user) || ObjectUtils.isEmpty(getTeachingId())) {
            return;
        }
        String teachingId = getTeachingId();

        // Failure counterpart (op 178); the caller's type string is its only extra field.
        Msg178 msg178 = new Msg178();
        msg178.setOpType(String.valueOf(178));
        msg178.setInterfaceX("teach");
        msg178.setSignalKey(UUID.randomUUID().toString());
        msg178.setTeachingId(teachingId);
        msg178.setUserId(user.getUserId());
        msg178.setType(type);

        NettyMsgEmitter.getInstance().send(Msg178.class, GsonProvider.get().toJson(msg178));

    }

    @Override
    public void start() {

    }

    @Override
    public void onDestroy() {

    }
}
