/*
 * Main-page presenter. It pulls user, game, announcement, main-page and open-status data through
 * MainModel, turns any response whose status code is not 200 into an error, and hands the results
 * to IMainView or to shared preferences. The constructor registers the presenter with the view, so
 * the view must exist before the presenter is built. Subscriptions made in getMainPageInfo and
 * queryQingdaoOpen are added to a CompositeDisposable that onDestroy clears. Those made in
 * getUserGameInfo, getAnnouncement and startAutoUpdateService are not added to it.
 */
package com.fenlerio.biz.main_page.vp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.fenlerio.biz.auto_update.service.AutoUpdateService;
import com.fenlerio.biz.main_page.model.MainModel;
import com.fenlerio.synodor.manager.GameManager;
import com.fenlerio.synodor.manager.LoginManager;
import com.fenlerio.service.NettyService;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.orm.response.account.UserGameInfoResponse;
import com.jaltavel.component_base.orm.response.mainPage.AnnouncementResponse;
import com.jaltavel.component_base.orm.response.mainPage.MainPageInfoResponse;
import com.jaltavel.component_base.orm.response.mainPage.StudentInfoResponse;
import com.jaltavel.component_base.orm.response.qingdao.OpenstatusEntity;
import com.jaltavel.component_base.orm.response.qingdao.OpenstatusResponse;
import com.jaltavel.component_base.utils.ServiceUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.concurrent.TimeUnit;

public class MainPresenter implements IMainContract.IMainPresenter {
    private static final String TAG = "MainPresenter";
    /**
     * Bundle key under which currStudentInfo is saved and restored.
     */
    private static final String KEY_SAVE_STATE = "save_instance_state";
    private IMainContract.IMainView view;
    private MainModel model = new MainModel();

    /**
     * Written only by onRestoreInstanceState and read only by onSaveInstanceState, so it is null
     * unless a bundle restored a value.
     */
    private StudentInfoResponse currStudentInfo;
    private boolean flagHomeworkNoti;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public MainPresenter(IMainContract.IMainView view) {
        this.view = view;
        // From here on the view can call the presenter, so the view must accept setPresenter while
        // it is being built.
        this.view.setPresenter(this);
    }

    @Override
    public boolean isLogin() {
        return model.readUser() != null;
    }

    @Override
    public UserEntity readUser() {
        return model.readUser();
    }

    @Override
    public OpenstatusEntity readOpenstatus() {
        return model.readOpenstatus();
    }

    @Override
    @Deprecated
    public void loginSynoDor() {
        // Without a stored user, it returns before clearing the game state or logging in.
        if (!isLogin()) return;

        // Game state is cleared before the new login credentials are set.
        GameManager.getInstance(BaseApplication.getContext()).gameClear();
        Log.e("TCP", String.format("%s%s", BaseApplication.getContext().getString(R.string.server_url) + "base/idValidUuid.do",
                "?userId=" + readUser().getUserId()));

        LoginManager loginManager = LoginManager.getInstance(BaseApplication.getContext());
        loginManager.setPLAT("ZY");
        // The key is "ZY" followed by the user id, so a user id of "42" gives "ZY42". The token is
        // the stored uuid.
        loginManager.setKEY("ZY" + readUser().getUserId());
        loginManager.setTOKEN(readUser().getUuid());
        loginManager.login();
        Log.d(TAG, "loginSynoDor: " + loginManager.getUID());
    }

    @Override
    @Deprecated
    public void initNettyService() {
        // Only logs whether NettyService is running; it does not start the service.
        Log.d(TAG, "initNettyService: " + ServiceUtil.isServiceWork(BaseApplication.getInstance(), NettyService.class));
    }

    @Override
    public void getUserGameInfo() {
        model.getGameInfo().map(new Function<UserGameInfoResponse, UserGameInfoResponse>() {
            @Override
            public UserGameInfoResponse apply(@io.reactivex.annotations.NonNull UserGameInfoResponse response) throws Exception {
                // The status code is compared as text. A response of "500" throws with its error
                // message, which ends the stream and reaches the error consumer, and that consumer
                // only logs it.
                if (response.getStatus_code().equals("200")) {
                    return response;
                } else {
                    throw new IllegalStateException(response.getError_msg());
                }
            }
        })
                .compose(RxTransformer.switchSchedulers())
                .subscribe(new Consumer<UserGameInfoResponse>() {
                    @Override
                    public void accept(UserGameInfoResponse response) throws Exception {
                        Log.d(TAG, "accept: " + response);


                        // The gold count is written to the "user_gold" preferences under "gold",
                        // replacing the previous value on each success. apply writes it
                        // asynchronously.
                        SharedPreferences preferences = BaseApplication.getContext().getSharedPreferences("user_gold", Context.MODE_PRIVATE);
                        preferences.edit().putInt("gold", response.getGolds()).apply();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d(TAG, "accept: " + throwable.getLocalizedMessage());
                    }
                });
    }

    @Override
    @Deprecated
    public void getAnnouncement() {
        model.getAnnouncement()
                .filter(new Predicate<AnnouncementResponse>() {
                    @Override
                    public boolean test(@io.reactivex.annotations.NonNull AnnouncementResponse baseResponse) throws Exception {
                        // Non-200 responses are dropped by the filter, so neither the view nor the
                        // error consumer sees them.
                        return baseResponse.getStatus_code().equals("200");
                    }
                })
                .subscribe(new Consumer<AnnouncementResponse>() {
                    @Override
                    public void accept(AnnouncementResponse response) throws Exception {
                        Log.d(TAG, "accept: " + response);

                        view.onAnnouncementSucceed(response.getNotice().getContent());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d(TAG, "accept: " + throwable.getLocalizedMessage());
                    }
                });
    }

    @Override
    public void changeFirstLogin() {
        // The boolean returned by the model is discarded.
        model.changeFirstLogin();
    }

    @Override
    @Deprecated
    public Observable<StudentInfoResponse> checkStudentInfo() {
        return model.getStudentInfo()
                .map(new Function<StudentInfoResponse, StudentInfoResponse>() {
                    @Override
                    public StudentInfoResponse apply(@io.reactivex.annotations.NonNull StudentInfoResponse response) throws Exception {
                        // Here the status code is compared as an int, while the other checks in
                        // this class compare text.
                        if (response.getStatus_code() == 200) {
                            return response;
                        } else {
                            throw new IllegalStateException(response.getError_msg());
                        }
                    }
                })
                .compose(RxTransformer.switchSchedulers());
    }

    @Override
    public boolean userIdenCoach() {
        // True only when the stored user's iden equals "2".
        return model.readUser().getIden().equals("2");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores null if no student info was restored before.
        outState.putParcelable(KEY_SAVE_STATE, currStudentInfo);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // The bundle must be non-null; getParcelable returns null when the key is absent.
        currStudentInfo = savedInstanceState.getParcelable(KEY_SAVE_STATE);
    }

    @Override
    public void startAutoUpdateService() {
        /*
         * 开启更新服务
         */
        Single.just(NetworkUtils.getNetworkType())
                .delay(500, TimeUnit.MILLISECONDS)
                .filter(new Predicate<NetworkUtils.NetworkType>() {
                    @Override
                    public boolean test(NetworkUtils.NetworkType networkType) throws Exception {
                        return AppUtils.isAppForeground();
                    }
                })
                .subscribe(new Consumer<NetworkUtils.NetworkType>() {
                    @Override
                    public void accept(NetworkUtils.NetworkType networkType) throws Exception {
                        // The view's context is read after the delay, not when the method was
                        // called.
                        AutoUpdateService.actionStart(view.getActivityContext());
                    }
                });

    }

    @SuppressLint("CheckResult")
    @Override
    public void getMainPageInfo() {
        model.getMainpageInfo()
                .map(new Function<MainPageInfoResponse, MainPageInfoResponse>() {
                    @Override
                    public MainPageInfoResponse apply(MainPageInfoResponse response) throws Exception {
                        // The status code is compared with the text "200"; any other code becomes
                        // an error that onError only logs.
                        if (response.getStatusCode().equals(String.valueOf(200))) {
                            return response;
                        } else {
                            throw new IllegalStateException(response.getErrorMsg());
                        }
                    }
                })
                .subscribe(new Observer<MainPageInfoResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(MainPageInfoResponse authorize) {
                        Log.d(TAG, "onNext: " + authorize);
                        // The notice is shown before the coach and foreground checks, so coaches
                        // and backgrounded apps still receive it.
                        view.onAnnouncementSucceed(authorize.getData().getNoticeInfo().getContent());

                        // Coaches and backgrounded apps get no dialog.
                        if (userIdenCoach()) {
                            return;
                        }

                        if (!AppUtils.isAppForeground()) {
                            return;
                        }

                        // At most one dialog is shown for each response, in this order: first
                        // login, then invalid membership, then homework. For example, a
                        // first-login user whose membership is invalid sees only the first-login
                        // dialog.
                        if (model.readUser().getIsFirstLogin() == 1) {
                            if (TextUtils.isEmpty(authorize.getData().getMsgInfo().getFirstLoginMsg())) {
                                // A fixed welcome text is used when the server sends an empty
                                // first-login message.
                                view.handleDialogFirstLogin("欢迎您使用众弈国象客户端");
                            } else {
                                view.handleDialogFirstLogin(authorize.getData().getMsgInfo().getFirstLoginMsg());
                            }
                        } else if (!authorize.getData().isIsValid()) {
                            String invalidHint = authorize.getData().getMsgInfo().getMsg();
                            if (TextUtils.isEmpty(invalidHint)) {
                                // A fixed expiry hint is used when the server message is empty.
                                invalidHint = "您的会员已过期，请到pc端进行续费";
                            }
                            view.handleDialogInvalid(invalidHint);
                        } else if (authorize.getData().getHomeWorkInfo().isHasHomework()) {
                            // The "hwread" flag in the "hw" preferences is set before the dialog
                            // is shown. Once it is true, later responses skip the homework dialog.
                            boolean readHomework = SPUtils.getInstance("hw").getBoolean("hwread");
                            if (!readHomework) {
                                SPUtils.getInstance("hw").put("hwread", true);
                                view.handleDialogHomework(authorize.getData().getHomeWorkInfo().getEndTime());
                            }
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

    @Override
    public Observable<MainPageInfoResponse> checkoutStudentInfo() {
        // Coaches get an immediate error, and no request is sent.
        if (userIdenCoach()) {
            return Observable.error(new IllegalStateException("user iden coach"));
        } else {
            // No scheduler is applied here beyond the model's own switchSchedulers.
            return model.getMainpageInfo()
                    .map(new Function<MainPageInfoResponse, MainPageInfoResponse>() {
                        @Override
                        public MainPageInfoResponse apply(MainPageInfoResponse response) throws Exception {
                            if (response.getStatusCode().equals(String.valueOf(200))) {
                                return response;
                            } else {
                                throw new IllegalStateException(response.getErrorMsg());
                            }
                        }
                    });
        }
    }

    @Override
    public void queryQingdaoOpen() {
        model.queryQingdaoOpen()
                .compose(RxTransformer.<OpenstatusResponse>switchSchedulers())
                .subscribe(new Observer<OpenstatusResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(OpenstatusResponse openstatusResponse) {

                        // Saving before notifying the view means that readOpenstatus already
                        // returns the new status when the view reacts.
                        model.persistOpenstatusResponse(openstatusResponse);
                        view.onQingdaoOpenSucceed(openstatusResponse);
                    }

                    @Override
                    public void onError(Throwable e) {

                        // Only the localized message is passed on, and it may be null for
                        // exceptions created without a message.
                        view.onQingdaoOpenFailed(e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onDestroy() {
        // clear disposes the tracked subscriptions so that no callback reaches the view after
        // destruction. The container can still accept new subscriptions afterwards.
        disposables.clear();
    }

    @Override
    public void start() {

    }
}
