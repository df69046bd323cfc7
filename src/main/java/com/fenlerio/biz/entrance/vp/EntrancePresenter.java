/*
 * Runs the startup flow. After a 1.2-second delay it checks for a stored user; if there is none it
 * navigates at once, otherwise it logs in. Login saves the user, the response and the school name,
 * queries the open status, and saves that too. After a further 1-second delay it initializes
 * NettyService, connects with the user's id and uuid, and then navigates. Every subscription goes
 * into one CompositeDisposable, which onDestroy disposes.
 */
package com.fenlerio.biz.entrance.vp;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.fenlerio.biz.entrance.model.EntranceModel;
import com.fenlerio.service.NettyService;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.orm.response.account.LoginResponse;
import com.jaltavel.component_base.orm.response.qingdao.OpenstatusResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public class EntrancePresenter implements EntranceContract.IEntrancePresenter {

    private final static String TAG = "EntrancePresenter";
    private EntranceContract.IEntranceView view;
    private EntranceModel model;
    /**
     * Holds every subscription made here, so a single dispose in onDestroy cancels timers and
     * network chains alike.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public EntrancePresenter(EntranceContract.IEntranceView view){
        this.model = new EntranceModel();
        this.view = view;
        // Registration must happen in the constructor, because the activity calls
        // presenter.start() right after constructing it.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        entrance();
    }

    @SuppressLint("CheckResult")
    @Override
    public void entrance() {
        // Single.timer emits on RxJava's computation scheduler, so the user check and both
        // callbacks below run on that thread.
        disposables.add(Single.timer(1200, TimeUnit.MILLISECONDS)
                .flatMap(new Function<Long, SingleSource<Boolean>>() {
                    @Override
                    public SingleSource<Boolean> apply(@NonNull Long aLong) throws Exception {
                        return Single.create(new SingleOnSubscribe<Boolean>() {
                            @Override
                            public void subscribe(@NonNull SingleEmitter<Boolean> emitter) throws Exception {
                                // No stored user means an error, which goes straight to navigate()
                                // and so to the login or intro screen. A stored user leads to
                                // requestLogin().
                                if (model.readUser() == null) {
                                    emitter.onError(new IllegalStateException("未查询到用户信息, 用户未登录"));
                                } else {
                                    emitter.onSuccess(true);
                                }
                            }
                        });
                    }
                }).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        requestLogin();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        navigate();
                    }
                }));

    }

    @Override
    public boolean checkVersionEquals() {
        // Starts empty, so if the package lookup throws, the finally block stores an empty
        // version.
        String versionName = "";
        try {
            PackageInfo packageInfo = view.getActivityContext().getPackageManager().getPackageInfo(view.getActivityContext().getPackageName(), 0);
            versionName = packageInfo.versionName;
            return model.getLocalVersion().equals(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } finally {
            // finally runs even after the return above, so each check overwrites the stored
            // version. Example: stored "1.0", installed "1.1": the method returns false and stores
            // "1.1", and the next launch returns true.
            model.persistLocalVersion(versionName);
        }
        // Reached only when the package lookup throws.
        return false;
    }

    @Override
    public void requestLogin() {
        final Observable<UserEntity> observable = model.login()
                .concatMap(new Function<LoginResponse, ObservableSource<OpenstatusResponse>>() {
                    @Override
                    public ObservableSource<OpenstatusResponse> apply(LoginResponse loginResponse) throws Exception {
                        // An empty user_id becomes an error carrying the server's message, which
                        // ends in onError and then clearAndNav().
                        if (TextUtils.isEmpty(loginResponse.getUser_id()) || loginResponse.getUser_id() == null ) {
                            // 未能获取到 user_id
                            throw new IllegalArgumentException(loginResponse.getError_msg()) ;
                        }
                        // 得到 loginResponse 首先持久化User
                        model.persistLoginUser(loginResponse);
                        model.persistLoginResponse(loginResponse);
                        // An exception thrown while saving, such as a missing school, is also
                        // routed to onError.
                        model.persistTitleCache(loginResponse.getSchool().getSchool_name());
                        // concatMap waits until the saving above has finished before the
                        // open-status query is subscribed.
                        return model.queryQingdaoOpen();
                    }
                }).map(new Function<OpenstatusResponse, UserEntity>() {
                    @Override
                    public UserEntity apply(OpenstatusResponse response) throws Exception {
                        model.persistOpenstatusResponse(response);
                        // Emits the user as re-read after saving, so initAndNav sees the newly
                        // stored id and uuid.
                        return model.readUser();
                    }
                });


        observable.compose(RxTransformer.<UserEntity>switchSchedulers())
                .subscribe(new Observer<UserEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Added to the composite so onDestroy can cancel an in-flight login chain.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(UserEntity userEntity) {
                        Log.d(TAG, "requestLogin accept: " + userEntity);
                        initAndNav(userEntity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "登陆接口失败: onError: " + e.getLocalizedMessage());
                        // Any failure in login, saving or the status query logs out, and
                        // navigation waits until logout emits.
                        clearAndNav();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void clearAndNav() {
        disposables.add(model.logout().subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                navigate();
            }
        }));
    }

    @SuppressLint("CheckResult")
    private void initAndNav(final UserEntity userEntity) {
        // Delays one second: the timer runs on io and the callback runs on the main thread.
        disposables.add(Observable.timer(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Order matters: the Netty service is initialized before the connection
                        // call that uses it, and navigation comes last.
                        NettyService.getInstance().init();
                        model.loginSynoDor(userEntity.getUserId(), userEntity.getUuid());
                        navigate();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d(TAG, "accept: " + throwable.getLocalizedMessage());
                    }
                }));
    }


    /**
     * Decides the route. A changed version always goes to the intro screen. An unchanged version
     * goes to main when a user is stored and to login when not. For example, with the same version
     * and no user after logout, the result is login.
     */
    private void navigate() {
        if (checkVersionEquals()) {
            if (model.readUser() != null) {
                view.navigateToMain();
            } else {
                view.navigateToLogin();
            }
        } else {
            view.navigateToIntro();
        }
    }

    @Override
    public void onDestroy() {
        // Once disposed, the composite also disposes anything added later, so callbacks still in
        // flight cannot register new work.
        disposables.dispose();
    }
}
