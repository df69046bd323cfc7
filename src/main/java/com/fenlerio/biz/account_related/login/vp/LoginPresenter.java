/*
 * Drives the password login for the login screen. requestLogin hashes the password when needed,
 * calls the model's login and persists the returned user data. It then chains a second request,
 * persists that result too, and tells the view whether the whole chain succeeded or failed. The
 * chain is one RxJava pipeline whose Disposable is kept, so onDestroy can stop callbacks to the
 * view. After a success, a delayed task reads the stored user and starts the socket side through
 * the model and NettyService. The constructor registers the presenter with its view, so it is
 * usable as soon as it is built.
 */
package com.fenlerio.biz.account_related.login.vp;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.fenlerio.biz.account_related.login.model.LoginModel;
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.fenlerio.synodor.manager.BoardCastManager;
import com.fenlerio.synodor.manager.FriendManager;
import com.fenlerio.synodor.manager.GameManager;
import com.fenlerio.synodor.manager.LoginManager;
import com.fenlerio.synodor.manager.MatchManager;
import com.fenlerio.synodor.tcp.SendWork;
import com.fenlerio.service.NettyService;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.orm.response.account.LoginResponse;
import com.jaltavel.component_base.orm.response.qingdao.OpenstatusResponse;
import com.jaltavel.component_base.utils.EncryptUtil;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

public class LoginPresenter implements LoginContract.ILoginPresenter{

    private static final String TAG = "LoginPresenter";

    private LoginModel model;
    private LoginContract.ILoginView view;
    /**
     * Set in onSubscribe, so it stays null until requestLogin has subscribed at least once, which
     * is why onDestroy checks it.
     */
    private Disposable loginDisposable;

    public LoginPresenter(LoginContract.ILoginView view) {
        this.model = new LoginModel();
        this.view = view;
        view.setPresenter(this);
    }


    @SuppressLint("CheckResult")
    @Override
    public void requestLogin(final String account, final String password) {
        Log.d(TAG, "requestLogin: account: " + account);

        String encryptPwd = password;

        // A 40-character input is passed on unchanged, and any other length goes through
        // EncryptUtil.encryptToSHA first: an 8-character typed password is hashed, while a
        // 40-character value is sent as it stands.
        if(password.length() != 40) {
            encryptPwd = EncryptUtil.encryptToSHA(password);
        }

        view.showLoading();

        final String pwd = encryptPwd;

        // concatMap starts the second request only after the login response has been handled and
        // persisted, so the two calls always run in this order.
        model.login(account, pwd, String.valueOf(2))
        .concatMap(new Function<LoginResponse, ObservableSource<OpenstatusResponse>>() {
            @Override
            public ObservableSource<OpenstatusResponse> apply(LoginResponse loginResponse) throws Exception {
                Log.d(TAG, " apply: " + loginResponse);
                // A non-empty user id is the only success test; otherwise the thrown exception
                // skips the rest of the chain and reaches onError, where getLocalizedMessage
                // passes the server's error_msg on to the view.
                if(!TextUtils.isEmpty(loginResponse.getUser_id()) && loginResponse.getUser_id() != null) {
                    model.persistLoginResponse(loginResponse);
                    model.persistTitleCache(loginResponse.getSchool().getSchool_name());
                    model.presistLoginUser(loginResponse);
                }else {
                    throw new IllegalArgumentException(loginResponse.getError_msg());
                }
                return model.queryQingdaoOpen();
            }
        }).map(openstatusResponse -> {
            model.persistOpenstatusResponse(openstatusResponse);
            return openstatusResponse;
        }).compose(RxTransformer.switchSchedulers())
        .subscribe(new Observer<OpenstatusResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                loginDisposable = d;
            }

            @Override
            public void onNext(OpenstatusResponse openstatusResponse) {
                Log.d(TAG, " requestLogin accept: " + "登录成功! ");
                // new Handler() binds to the looper of the thread running onNext, and after the
                // 1000 ms delay it reads the user stored during the chain rather than the
                // response, by which time onLoginSucceed has already been called.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        UserEntity userEntity = model.readUser();
                        model.loginSynoDor(userEntity.getUserId(), userEntity.getUuid());
                        NettyService.getInstance().init();
                    }
                }, 1000);
                view.onLoginSucceed();
            }

            @Override
            public void onError(Throwable e) {
                Log.d(TAG, "requestLogin error: " + e);
                // Timeouts and connection failures show the same message, "网络不稳定"; any other error
                // shows its own message, which for the empty-user-id case is the server's
                // error_msg.
                if (e instanceof SocketTimeoutException) {
                    //超时
                    view.onLoginFailed("网络不稳定");
                } else if (e instanceof ConnectException) {
                    //连接错误
                    view.onLoginFailed("网络不稳定");
                } else {
                    view.onLoginFailed(e.getLocalizedMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Each manager is a singleton fetched with the application context. Game state is cleared
     * before logging in, and platform, key and token are set before login(), which is the last
     * call. The key is "ZY" plus the user id, so user id 42 gives "ZY42".
     */
    private void loginSynoDor(String userId, String uuid) {
        LoginManager mLoginManager = LoginManager.getInstance(BaseApplication.getContext());
        FriendManager mFriendManager = FriendManager.getInstance(BaseApplication.getContext());
        GameManager mGameManager = GameManager.getInstance(BaseApplication.getContext());
        MatchManager mMatchManager = MatchManager.getInstance(BaseApplication.getContext());
        SendWork mSendWork = SendWork.getInstance(BaseApplication.getContext());
        BoardCastManager mBoardCastManager = BoardCastManager.getInstance(BaseApplication.getContext());

        mGameManager.gameClear();
        Log.e("TCP", BaseApplication.getContext().getString(R.string.server_url) + "base/idValidUuid.do?" + "userId=" + userId);
        mLoginManager.setPLAT("ZY");
        mLoginManager.setKEY("ZY" + userId);
        mLoginManager.setTOKEN(uuid);
        mLoginManager.login();
        Log.d(TAG, "loginSynoDor: " + mLoginManager.getUID());
    }

    @Override
    public void start() {
    }

    /**
     * Disposing stops onNext and onError from reaching a destroyed view; the Runnable already
     * posted in onNext is not part of the subscription and is not cancelled here.
     */
    @Override
    public void onDestroy() {
        if (loginDisposable != null) {
            loginDisposable.dispose();
        }
    }



}
