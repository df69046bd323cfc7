/*
 * Runs an unbound Android service that drives the voice SDK wrapper through EventBus events. An
 * init event logs out any live session, then initialises the SDK, logs in and joins the room. A
 * connect event repeats logout, login and join without initialising. A reconnect event only
 * rejoins, and a quit event leaves the room, then logs out whether or not leaving worked. Each SDK
 * step is asynchronous, so the next one starts in the previous step's callback. Init and connect
 * report their end only through QQVoiceCompleteEvent, posted on every login, join and logout
 * outcome, failure included.
 */
package com.fenlerio.biz.teach_online.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixnono.component_ilive_sdk.ILiveSDKManager;
import com.tencent.avsdk.control.QavsdkControl;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.data.ILiveMessage;
import com.tencent.ilivesdk.data.msg.ILiveOtherMessage;
import com.tencent.ilivesdk.listener.ILiveMessageListener;
import com.jaltavel.component_base.event.ilive.QQVoiceCompleteEvent;
import com.jaltavel.component_base.event.ilive.QQVoiceConnectEvent;
import com.jaltavel.component_base.event.ilive.QQVoiceInitEvent;
import com.jaltavel.component_base.event.ilive.QQVoiceQuitEvent;
import com.jaltavel.component_base.event.ilive.QQVoiceReconnectEvent;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QQVoiceService extends Service {

    private static final String TAG = "QQVoiceService";

    /**
     * Set in onCreate and shared by all four event handlers, which therefore work only after the
     * service has been created.
     */
    private ILiveSDKManager iLiveSDKManager;

    private QavsdkControl mQavsdkControl;

    public QQVoiceService() {
    }

    /**
     * Starts the service rather than binding to it, because onBind returns null.
     */
    public static void actionStart(@NonNull Context context) {
        context.startService(new Intent(context, QQVoiceService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate: exec");
        // Registering here and unregistering in onDestroy bound the window in which the @Subscribe
        // handlers receive events. Events posted before creation or after destruction never reach
        // this instance.
        EventBus.getDefault().register(this);
        this.iLiveSDKManager = ILiveSDKManager.getInstance(QQVoiceService.this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand: exec");
        // Returns the framework default, so restart behaviour after the process is killed is
        // whatever Service provides.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: exec");
        EventBus.getDefault().unregister(this);
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Binding is not supported; callers reach the service only through EventBus.
        return null;
    }

    /**
     * Chains init, login and joinRoom, each started from the previous callback. Only the first
     * message, the empty one that init sends at once, starts the login; later room messages do not.
     */
    private void initAndLogin(QQVoiceInitEvent event) {
        // The app id is narrowed to int by a cast, so it must fit in int range to reach the SDK
        // unchanged.
        iLiveSDKManager.init(
                (int) event.getQqVoiceInfoResponse().getSkdAppid(),
                event.getQqVoiceInfoResponse().getSkdAppType(),
                new ILiveMessageListener() {
                    // A new listener, and so a new false flag, is created on each initAndLogin
                    // call. A later init event can therefore log in again.
                    private boolean loginStarted;

                    @Override
                    public void onNewMessage(ILiveMessage message) {
                        Log.d(TAG, "onNewMessage: appId: " + event.getQqVoiceInfoResponse().getSkdAppid()
                                + " type: " + event.getQqVoiceInfoResponse().getSkdAppType());
                        Log.d(TAG, "初始化 onNewMessage: " + message);
                        if (message instanceof ILiveOtherMessage || loginStarted) {
                            return;
                        }
                        loginStarted = true;

                        // The numeric user id is turned into a String here, whereas connect passes
                        // event.getUserId() as it is.
                        iLiveSDKManager.login(String.valueOf(event.getQqVoiceInfoResponse().getUserId()), event.getQqVoiceInfoResponse().getUserSig(), new ILiveCallBack() {
                            @Override
                            public void onSuccess(Object o) {
                                Log.d(TAG, "登录成功 onSuccess: roomId: " + event.getTeachingId()
                                        + " userId: " + event.getQqVoiceInfoResponse().getUserId());
                                // A teaching id that is not a valid int makes parseInt throw here.
                                // This happens inside the SDK callback, outside onEventInit's
                                // try/catch, so this path then posts no QQVoiceCompleteEvent.
                                iLiveSDKManager.joinRoom(Integer.parseInt(event.getTeachingId()), new ILiveCallBack() {
                                    @Override
                                    public void onSuccess(Object o) {
                                        Log.d(TAG, "进入房间成功 onSuccess: " + o);
                                        // Without subscribeOn, the Single's subscribe body runs at
                                        // once on the callback's own thread, so the event is
                                        // posted there. observeOn moves only the empty consumer to
                                        // the main thread.
                                        Single.create(new SingleOnSubscribe<Object>() {
                                            @Override
                                            public void subscribe(SingleEmitter<Object> emitter) throws Exception {
                                                EventBus.getDefault().post(QQVoiceCompleteEvent.newInstance());
                                                emitter.onSuccess("");
                                            }
                                        }).observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new Consumer<Object>() {
                                                    @Override
                                                    public void accept(Object o) throws Exception {
                                                    }
                                                });
                                    }

                                    @Override
                                    public void onError(String module, int errCode, String errMsg) {
                                        // Join failure posts the same event as success, so
                                        // listeners cannot tell the outcomes apart from this event
                                        // alone.
                                        EventBus.getDefault().post(QQVoiceCompleteEvent.newInstance());
                                        Log.d(TAG, "进入房间失败 onError: module: " + module
                                                + " errCode: " + errCode + " errMsg: " + errMsg);
                                    }
                                });
                            }

                            @Override
                            public void onError(String module, int errCode, String errMsg) {
                                EventBus.getDefault().post(QQVoiceCompleteEvent.newInstance());
                                Log.d(TAG, "登录失败 onError: modlue: " + module
                                        + " errCode: " + errCode + " errMsg: " + errMsg);
                            }
                        });
                    }
                }
        );
    }

    /**
     * Skips SDK init and goes straight to login, so it assumes an earlier init event already set
     * the SDK up.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void connect(QQVoiceConnectEvent event) {
        Log.d(TAG, "手动重连: exec " + event.toString());

        try {
            // Login starts only from logout's success callback, so the new login never overlaps
            // the old session.
            if (iLiveSDKManager.isLogin()) {
                iLiveSDKManager.logout(new ILiveCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        Log.d(TAG, "onSuccess: ILiveSDK已登录, 登出成功");
                        // The user id comes from the event itself here, but the user signature
                        // still comes from the nested response object.
                        iLiveSDKManager.login(event.getUserId(), event.getQqVoiceInfoResponse().getUserSig(), new ILiveCallBack() {
                            @Override
                            public void onSuccess(Object o) {
                                Log.d(TAG, "onSuccess: 手动重连: 登录成功!");
                                // A non-numeric teaching id throws inside this callback, outside
                                // the surrounding try/catch.
                                iLiveSDKManager.joinRoom(Integer.parseInt(event.getTeachingId()), new ILiveCallBack() {
                                    @Override
                                    public void onSuccess(Object o) {
                                        Log.d(TAG, "onSuccess: 手动重连: 进入教室成功!");
                                        EventBus.getDefault().post(QQVoiceCompleteEvent.newInstance());
                                    }

                                    @Override
                                    public void onError(String module, int errCode, String errMsg) {
                                        Log.d(TAG, "onError: 手动重连: 进入教室失败! errCode: " + errCode + " errMsg: " + errMsg);
                                        EventBus.getDefault().post(QQVoiceCompleteEvent.newInstance());
                                    }
                                });
                            }

                            @Override
                            public void onError(String module, int errCode, String errMsg) {
                                Log.d(TAG, "onError: 手动重连: 登录失败! errCode: " + errCode + " errMsg: " + errMsg);
                                EventBus.getDefault().post(QQVoiceCompleteEvent.newInstance());
                            }
                        });
                    }

                    // If logout fails, no login is attempted, but QQVoiceCompleteEvent is still
                    // posted.
                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        Log.d(TAG, "onError: 手动重连: 登出失败! errCode: " + errCode + " errMsg: " + errMsg);
                        EventBus.getDefault().post(QQVoiceCompleteEvent.newInstance());
                    }
                });
            } else {
                // Only this not-logged-in branch shows a Toast on failure; the logged-in branch
                // above only logs.
                iLiveSDKManager.login(event.getUserId(), event.getQqVoiceInfoResponse().getUserSig(), new ILiveCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        Log.d(TAG, "onSuccess: 手动重连: 登录成功!");
                        iLiveSDKManager.joinRoom(Integer.parseInt(event.getTeachingId()), new ILiveCallBack() {
                            @Override
                            public void onSuccess(Object o) {
                                Log.d(TAG, "onSuccess: 手动重连: 进入教室成功!");
                                EventBus.getDefault().post(QQVoiceCompleteEvent.newInstance());
                            }

                            @Override
                            public void onError(String module, int errCode, String errMsg) {
                                Log.d(TAG, "onError: 手动重连: 进入教室失败! errCode: " + errCode + " errMsg: " + errMsg);
                                EventBus.getDefault().post(QQVoiceCompleteEvent.newInstance());
                                // The Toast is shown from the SDK callback's thread, after the
                                // complete event has already been posted.
                                Toast.makeText(QQVoiceService.this, "语音组件进入房间失败, 请退出账号重新登录", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        Log.d(TAG, "onError: 手动重连: 登录失败! errCode: " + errCode + " errMsg: " + errMsg);
                        EventBus.getDefault().post(QQVoiceCompleteEvent.newInstance());
                        Toast.makeText(QQVoiceService.this, "语音组件登录失败, 请退出账号重新登录", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "初始化失败 onEventInit: " + e.getLocalizedMessage());
            Toast.makeText(QQVoiceService.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            // Posting here as well keeps the rule that every ending of a connect attempt posts the
            // complete event.
            EventBus.getDefault().post(QQVoiceCompleteEvent.newInstance());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventInit(QQVoiceInitEvent event) {
        Log.d(TAG, "onEventInit: exec " + event.toString());

        try {
            // Logging out first keeps a re-init from stacking on a live session.
            if (iLiveSDKManager.isLogin()) {
                iLiveSDKManager.logout(new ILiveCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        Log.d(TAG, "onSuccess: ILiveSDK已登录, 登出成功");
                        initAndLogin(event);
                    }

                    // If logout fails, initAndLogin is never called, but the complete event is
                    // still posted.
                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        Log.d(TAG, "登出失败: onError: module: " + module
                                + " errCode: " + errCode + " errMsg: " + errMsg);
                        EventBus.getDefault().post(QQVoiceCompleteEvent.newInstance());
                    }
                });
            } else {
                // When no session exists, init runs at once with no logout step.
                initAndLogin(event);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "初始化失败 onEventInit: " + e.getLocalizedMessage());
            // Unlike connect's catch block, this one shows no Toast; it only logs and posts
            // completion.
            EventBus.getDefault().post(QQVoiceCompleteEvent.newInstance());
        }
    }

    /**
     * Only rejoins the room: it checks no login state and posts no complete event, and the outcome
     * is only logged. A bad teaching id throws here on the main thread, outside any try/catch, out
     * to EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReconnect(QQVoiceReconnectEvent event) {
        iLiveSDKManager.joinRoom(Integer.parseInt(event.getTeachingId()), new ILiveCallBack() {
            @Override
            public void onSuccess(Object o) {
                Log.d(TAG, "重连成功 onSuccess: " + o);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Log.d(TAG, "重连失败 onError: module: " + module
                        + " errCode: " + errCode + " errMsg: " + errMsg);
            }
        });
    }

    /**
     * Logout is tried from both exitRoom callbacks, so the session ends even when leaving the room
     * fails. Nothing is posted; callers get no signal that the quit finished.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventQuit(QQVoiceQuitEvent event) {
        iLiveSDKManager.exitRoom(new ILiveCallBack() {
            @Override
            public void onSuccess(Object o) {
                Log.d(TAG, "退出房间成功 onSuccess: " + o);
                // Logs out only after the room exit has finished, so the two calls never overlap.
                iLiveSDKManager.logout(new ILiveCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        Log.d(TAG, "onSuccess: 登出成功 " + o);
                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        Log.d(TAG, "onError: module: " + module
                                + " errCode: " + errCode + " errMsg: " + errMsg);
                    }
                });
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Log.d(TAG, "退出失败 onError: module " + module + " errCode: " + errCode
                        + " errMsg: " + errMsg);
                // The same logout as in the success branch, so a failed exit still ends the
                // session.
                iLiveSDKManager.logout(new ILiveCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        Log.d(TAG, "onSuccess: 登出成功 " + o);
                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        Log.d(TAG, "onError: module: " + module
                                + " errCode: " + errCode + " errMsg: " + errMsg);
                    }
                });
            }
        });
    }

}
