/*
 * Connects the user-center view to UserCenterModel: each public method subscribes to one model
 * stream and passes the result, or an error message, to a matching view callback. start fetches
 * the stored user and the bind status. An avatar change runs as a chain: upload, then the
 * server-side update, then a local save. Every subscription adds its Disposable to one shared
 * CompositeDisposable, so onDestroy stops all pending streams at once. The last accepted
 * bind-status response is kept for later reads through getmBindStatus.
 */
package com.fenlerio.biz.user_center.user_center.vp;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.fenlerio.biz.user_center.user_center.model.UserCenterModel;
import com.fenlerio.zyjy.BaseApplication;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.orm.response.user_info.FindUserResponse;
import com.jaltavel.component_base.orm.response.user_info.QueryBindStatusResponse;
import com.jaltavel.component_base.orm.response.user_info.UpdateAvatarResponse;
import com.jaltavel.component_base.orm.response.user_info.UploadPictureResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

public class UserCenterPresenter implements UserCenterContract.IUserCenterPresenter {
    private static final String TAG = "UserCenterPresenter";
    private UserCenterContract.IUserCenterView view;
    private UserCenterModel model;
    /**
     * Last bind status that passed the 200 check. It stays null until queryBindStatus first
     * succeeds and keeps its old value when a later query fails.
     */
    private QueryBindStatusResponse mBindStatus;
    /**
     * clear disposes every stream started here but leaves the container usable, so the presenter
     * can still subscribe again after onDestroy.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    public UserCenterPresenter(UserCenterContract.IUserCenterView view) {
        model = new UserCenterModel();
        this.view = view;
        // The presenter registers itself on the view but starts no request here; data arrives only
        // after start is called.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        // No order is enforced between these two results; each one reports to its own view
        // callback.
        getUserInfo();
        queryBindStatus();
    }

    @Override
    public void onDestroy() {
        mDisposables.clear();
    }

    @Override
    public UserEntity readUser() {
        // Returns the stored user directly, while getUserInfo delivers the user later through a
        // view callback.
        return model.readUserEntity();
    }

    @Override
    public void getUserInfo() {
        model.readUser()
                //判空检查
                .filter(new Predicate<UserEntity>() {
                    @Override
                    public boolean test(UserEntity entity) throws Exception {
                        // Entities that fail this test are dropped without any view callback.
                        return entity != null;
                    }
                })
                .subscribe(new Observer<UserEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(UserEntity entity) {
                        view.getUserInfoSucceed(entity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A LogoutException ends the stream with no view callback; any other error
                        // is passed to the view as its localized message.
                        if (e instanceof UserCenterModel.LogoutException) {
                            return;
                        }
                        UserCenterPresenter.this.view.getUserInfoFailed(e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getThirdInfo() {
        // Unlike the bind-status, upload and avatar streams, this response goes to the view
        // without a status check.
        model.getThirdInfo()
                .subscribe(new Observer<FindUserResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(FindUserResponse response) {
                        Log.d(TAG, "onNext: " + response);
                        view.getThirdInfoSucceed(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "onError: " + e.getLocalizedMessage());
                        if (e instanceof UserCenterModel.LogoutException) {
                            //do nothing
                            return;
                        }
                        // getLocalizedMessage can return null, so the view may receive a null
                        // message.
                        view.getThirdInfoFailed(e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    @Override
    public void queryBindStatus() {
        model.queryBindStatus()
                .map(new Function<QueryBindStatusResponse, QueryBindStatusResponse>() {
                    @Override
                    public QueryBindStatusResponse apply(QueryBindStatusResponse response) throws Exception {
                        // The state code is compared as the string "200". Any other value throws
                        // inside map, which turns into onError, so the response never reaches
                        // onNext or the cache. A null code raises NullPointerException and ends
                        // the same way.
                        if (!response.getStateCode().equals("200")) {
                            throw new IllegalStateException("status code error");
                        }
                        return response;
                    }
                })
                .subscribe(new Observer<QueryBindStatusResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(QueryBindStatusResponse response) {
                        // The cache is set before the view is told, so getmBindStatus already
                        // returns the new value inside onQueryStatusSucceed.
                        mBindStatus = response;
                        view.onQueryStatusSucceed(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof UserCenterModel.LogoutException) {
                            return;
                        }
                        // Bind-status failures are shown as a long toast through the application
                        // context, so no view method handles them.
                        Toast.makeText(BaseApplication.getContext(), "获取绑定状态发生错误", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public QueryBindStatusResponse getmBindStatus() {
        // Returns null before the first successful query.
        return mBindStatus;
    }

    @SuppressLint("CheckResult")
    @Override
    public void uploadPic(final Uri uri) {
        // Flow: upload the picture, reject a non-200 response using the server's error message,
        // pass the result through switchSchedulers, then start updateAvatar with the returned
        // paths. The avatar is changed on the server only after the upload itself has succeeded.
        model.uploadPicture(uri)
                .map(new Function<UploadPictureResponse, UploadPictureResponse>() {
                    @Override
                    public UploadPictureResponse apply(UploadPictureResponse response) throws Exception {
                        // Here the status code is a string compared with "200", while
                        // UpdateAvatarResponse uses a numeric code.
                        if (!response.getStatusCode().equals("200")) {
                            throw new IllegalStateException(response.getErrorMsg());
                        }
                        return response;
                    }
                })
                .map(new Function<UploadPictureResponse, UploadPictureResponse>() {
                    @Override
                    public UploadPictureResponse apply(UploadPictureResponse response) throws Exception {
                        // This runs only after the status check passes. The local user record is
                        // updated by updateAvatar once the server accepts the new avatar.
                        return response;
                    }
                })
                .compose(RxTransformer.<UploadPictureResponse>switchSchedulers())
                .subscribe(new Observer<UploadPictureResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(UploadPictureResponse response) {
                        Log.d(TAG, "onNext: " + response);
                        // Two different paths are used. The server update gets the short path, and
                        // the view gets the full origin path once the server accepts it. A failed
                        // server update reaches onUploadAvatarFailed and leaves the local avatar as
                        // it was.
                        updateAvatar(response.getOriginPathShort(), response.getOriginPath());
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "onError: " + e.getLocalizedMessage());
                        // Only upload failures land here, including a non-200 status. Failures of
                        // the follow-up avatar update are reported by updateAvatar's own observer.
                        view.onUploadAvatarFailed(e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void updateAvatar(final String url) {
        // A null icon hides the whole update from the view: success and failure are only logged,
        // though the avatar is still saved locally on success.
        updateAvatar(url, null);
    }

    /**
     * As updateAvatar(url); with an icon, the view is told the result too.
     */
    private void updateAvatar(final String url, final String icon) {
        model.updateAvatar(url)
                .map(new Function<UpdateAvatarResponse, UpdateAvatarResponse>() {
                    @Override
                    public UpdateAvatarResponse apply(UpdateAvatarResponse response) throws Exception {
                        // Numeric status check: anything but 200 becomes onError with the server's
                        // message, which also skips the local save below.
                        if (response.getStatusCode() != 200) {
                            throw new IllegalStateException(response.getErrorMsg());
                        }
                        return response;
                    }
                })
                .doOnNext(new Consumer<UpdateAvatarResponse>() {
                    @Override
                    public void accept(UpdateAvatarResponse response) throws Exception {
                        //保存用户头像
                        model.saveAvatar(url);
                    }
                })
                .subscribe(new Observer<UpdateAvatarResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(UpdateAvatarResponse response) {
                        Log.d(TAG, "onNext: 更新头像成功");
                        // icon is non-null only on the uploadPic path, so callers of the public
                        // updateAvatar(url) get no view callback.
                        if (icon != null) {
                            view.onUploadAvatarSucceed(icon);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "onError: 更新头像失败");
                        if (icon != null) {
                            view.onUploadAvatarFailed(e.getLocalizedMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    @Override
    public void logout() {
        Log.d(TAG, "logout: exec");
        model.logout()
                .map(new Function<Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean success) throws Exception {
                        // A false result becomes an error here. onLogoutFailed therefore covers
                        // both a false result, with the message "logout error!", and any error
                        // thrown by the model.
                        if (!success) {
                            throw new IllegalStateException("logout error!");
                        }
                        return success;
                    }
                })
                .compose(RxTransformer.<Boolean>switchSchedulers())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        view.onLogoutSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike the other streams here, LogoutException is not singled out, so
                        // every error reaches onLogoutFailed.
                        view.onLogoutFailed(e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
