/*
 * Checks a remote endpoint for a newer app version and, when one is found, stops the app's network
 * services, returns to the login screen and opens the update screen. Each start of the service
 * runs one check. The request runs on the io scheduler, passes two filters, and triggers the side
 * effects in doOnNext on that thread. It then hands the response to the main-thread observer. A
 * CancelEvent posted on EventBus stops the service.
 */
package com.fenlerio.biz.auto_update.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.AppUtils;
import com.fenlerio.biz.account_related.login.vp.LoginActivity;
import com.fenlerio.biz.auto_update.activity.AutoUpdateActivity;
import com.fenlerio.synodor.tcp.SendWork;
import com.fenlerio.service.NettyService;
import com.fenlerio.zyjy.BaseApplication;
import com.jaltavel.component_base.event.autoUpdate.CancelEvent;
import com.jaltavel.component_base.http.HttpManager;
import com.jaltavel.component_base.http.gson.GsonProvider;
import com.jaltavel.component_base.http.service.ChessAutoUpdateService;
import com.jaltavel.component_base.orm.response.autoUpdate.AutoUpdateResponse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import javax.annotation.Nonnull;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AutoUpdateService extends Service {

    private static final String TAG = "AutoUpdateService";

    /**
     * Uses startService, so calling it again while the service runs delivers another
     * onStartCommand and therefore another update check.
     */
    public static void actionStart(@Nonnull Context context) {
        Intent intent = new Intent(context, AutoUpdateService.class);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registration lets onEventCancel receive CancelEvent; onDestroy undoes it so a destroyed
        // instance gets no further events.
        EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand: exec");

        checkUpdate();

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        Log.d(TAG, "onDestroy: exec");
    }

    private void checkUpdate() {
        Observer<AutoUpdateResponse> observer = new Observer<AutoUpdateResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(AutoUpdateResponse autoUpdateResponse) {
                Log.d(TAG, "onNext: 有新版本更新" + autoUpdateResponse);

                // Runs on the main thread after doOnNext has already stopped the services; the
                // response reaches AutoUpdateActivity as a Gson JSON string.
                AutoUpdateActivity.actionStart(AutoUpdateService.this, GsonProvider.get().toJson(autoUpdateResponse));
            }

            @Override
            public void onError(Throwable e) {
                // Exceptions thrown by the filters end here and are only logged, so no update
                // screen opens; one example is a NumberFormatException from a version that is not
                // numeric once dots are removed.
                Log.d(TAG, "onError: " + e.getLocalizedMessage());
            }

            @Override
            public void onComplete() {
                // When a filter rejects the response, the stream ends here without onNext, so
                // nothing else happens.
                Log.d(TAG, "onComplete: exec");
            }
        };

        HttpManager.getInstance().createApi(ChessAutoUpdateService.class)
                .checkUpdate(2)
                .subscribeOn(Schedulers.io())
                .filter(new Predicate<AutoUpdateResponse>() {
                    @Override
                    public boolean test(AutoUpdateResponse autoUpdateResponse) throws Exception {
                        Log.d(TAG, "test: " + autoUpdateResponse);

                        // An empty download URL or an empty version string drops the response
                        // here, so no later step runs.
                        String downloadUrl = autoUpdateResponse.getResult().getDownloadUrl();
                        return !TextUtils.isEmpty(downloadUrl)
                                && !TextUtils.isEmpty(autoUpdateResponse.getResult().getVersion().getVersion());
                    }
                })
                .filter(new Predicate<AutoUpdateResponse>() {
                    @Override
                    public boolean test(AutoUpdateResponse autoUpdateResponse) throws Exception {
                        // 远端版本号比本地版本号大
                        int localVersion = Integer.parseInt(AppUtils.getAppVersionName().replace(".", ""));
                        // Dots are stripped and the rest is read as one integer: local 1.2.3
                        // becomes 123 and remote 1.2.4 becomes 124, so 124 > 123 passes; equal
                        // versions are rejected.
                        int remoteVersion = Integer.parseInt(autoUpdateResponse.getResult().getVersion().getVersion().replace(".", ""));
                        Log.d(TAG, "test: local: " + localVersion + " remote: " + remoteVersion);
                        return remoteVersion > localVersion;
                    }
                })
                .doOnNext(new Consumer<AutoUpdateResponse>() {
                    @Override
                    public void accept(AutoUpdateResponse autoUpdateResponse) throws Exception {
                        // 停止服务
                        NettyService.getInstance().stop();
                        // This doOnNext sits before observeOn, so it runs on the io thread, ahead
                        // of the observer's onNext.
                        SendWork.getInstance(BaseApplication.getContext()).stopService();
                        // 回到登录页
                        LoginActivity.actionStart(AutoUpdateService.this, null, null);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCancel(CancelEvent cancelEvent) {
        // Stops this started service; onDestroy then unregisters it from EventBus.
        stopSelf();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }
}
