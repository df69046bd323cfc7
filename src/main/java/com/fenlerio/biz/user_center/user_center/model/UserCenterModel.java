/*
 * Provides RxJava Observables for account operations: reading the stored user, fetching profile,
 * bind-status and invite-code data, uploading a picture, updating the avatar and logging out.
 * Network calls go through a ChessUserInfoService created from the inherited mHttpManager, and
 * each has RxTransformer.switchSchedulers composed onto it. User ids and idens come from the
 * entity that LoginModel has stored. getThirdInfo, readUser and queryBindStatus check for a
 * missing stored user before any request and return an error Observable carrying LogoutException
 * instead. Logout clears the persisted user and role through LoginModel, then stops the Netty and
 * SendWork services.
 */
package com.fenlerio.biz.user_center.user_center.model;

import android.net.Uri;

import com.blankj.utilcode.util.UriUtils;
import com.fenlerio.biz.account_related.login.model.LoginModel;
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.fenlerio.synodor.manager.LoginManager;
import com.fenlerio.synodor.tcp.SendWork;
import com.fenlerio.service.NettyService;
import com.fenlerio.zyjy.BaseApplication;
import com.jaltavel.component_base.base.BaseModel;
import com.jaltavel.component_base.http.service.ChessUserInfoService;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.orm.response.user_info.FindUserResponse;
import com.jaltavel.component_base.orm.response.user_info.InviteCodeResponse;
import com.jaltavel.component_base.orm.response.user_info.QueryBindStatusResponse;
import com.jaltavel.component_base.orm.response.user_info.UpdateAvatarResponse;
import com.jaltavel.component_base.orm.response.user_info.UploadPictureResponse;
import com.jaltavel.component_base.orm.response.user_info.UserInfoResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UserCenterModel extends BaseModel {
    private static final String TAG = "UserCenterModel";

    /**
     * Source of the stored user entity and owner of its persistence, used for reads, avatar saving
     * and clearing on logout.
     */
    private LoginModel loginModel;
    private ChessUserInfoService userInfoService;

    /**
     * The service proxy is built once here and reused by every request method of this instance.
     */
    public UserCenterModel() {
        loginModel = new LoginModel();
        userInfoService = mHttpManager.createApi(ChessUserInfoService.class);
    }

    @Deprecated
    public Observable<UserInfoResponse> getUserInfo() {
        return userInfoService.getUserInfo(loginModel.readUser().getIden(), loginModel.readUser().getUserId())
                .compose(RxTransformer.switchSchedulers());
    }

    /**
     * Fails with LogoutException when no user is stored or the SynoDor uid is 0.
     */
    public Observable<FindUserResponse> getThirdInfo() {
        if (loginModel.readUser() == null) {
            return Observable.error(new LogoutException("userEntity is null"));
        }

        // A uid of 0 means there is no SynoDor login, so it is reported as logged out even when
        // a user entity is stored.
        int uid = LoginManager.getInstance(BaseApplication.getContext()).getUID();
        if (uid == 0) {
            return Observable.error(new LogoutException(" 无法获取ChessEase Uid"));
        }

        return userInfoService.findUser(String.valueOf(uid))
                .compose(RxTransformer.switchSchedulers());
    }

    public UserEntity readUserEntity() {
        return loginModel.readUser();
    }

    /**
     * The null check runs when this method is called, not on subscription, and Observable.just
     * captures the entity as it is at that moment.
     */
    public Observable<UserEntity> readUser() {
        if (loginModel.readUser() == null) {
            return Observable.error(new LogoutException("userEntity is null"));
        }

        return Observable.just(loginModel.readUser());
    }

    public Observable<QueryBindStatusResponse> queryBindStatus() {
        if (loginModel.readUser() == null) {
            return Observable.error(new LogoutException("userEntity is null"));
        }

        return userInfoService.queryBindStatus(loginModel.readUser().getUserId())
                .compose(RxTransformer.switchSchedulers());
    }

    /**
     * The file is sent as a multipart/form-data part named "file", under the file's own name.
     */
    public Observable<UploadPictureResponse> uploadPicture(Uri uri) {
        File file = UriUtils.uri2File(uri);

        RequestBody requestBody = RequestBody.create(MultipartBody.FORM, file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);

        return userInfoService.uploadPicture(part)
                .compose(RxTransformer.switchSchedulers());
    }

    /**
     * Sends the new path to the server with the stored user_id and idens; the locally stored user
     * is not changed here, saveAvatar does that separately.
     */
    public Observable<UpdateAvatarResponse> updateAvatar(@Nonnull String avatarPath) {
        UserEntity entity = loginModel.readUser();

        Map<String, String> map = new HashMap<>();
        map.put("avatar_path", avatarPath);
        map.put("user_id", entity.getUserId());
        map.put("idens", entity.getIden());

        return userInfoService.updateAvatar(map)
                .compose(RxTransformer.switchSchedulers());
    }

    /**
     * Returns LoginModel's result for persisting the path locally.
     */
    public boolean saveAvatar(String avatarPath) {
        return loginModel.saveAvatar(avatarPath);
    }

    /**
     * The map step turns a reply whose status code is not 200 into an error, so subscribers get
     * the server's message in onError instead of a value.
     */
    public Observable<InviteCodeResponse> getInviteCode() {
        return userInfoService.getInviteCode(readUserEntity().getUserId())
                .map(new Function<InviteCodeResponse, InviteCodeResponse>() {
                    @Override
                    public InviteCodeResponse apply(InviteCodeResponse inviteCodeResponse) throws Exception {
                        if (!inviteCodeResponse.getStatusCode().equals(200)) {
                            throw new IllegalArgumentException(inviteCodeResponse.getErrorMsg());
                        }

                        return inviteCodeResponse;
                    }
                })
                .compose(RxTransformer.switchSchedulers());
    }

    public Observable<Boolean> logout() {
        // Observable.create is lazy: nothing is cleared or stopped until a subscriber arrives, and
        // each new subscription repeats every step.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // Persisted login data is cleared before the network services stop; an exception
                // in any step goes to onError and skips the steps after it.
                clearPersistUserEntity();
                clearPersistScientificRole();

                NettyService.getInstance().stop();
                SendWork.getInstance(BaseApplication.getContext()).stopService();

                // A successful logout emits exactly one true and then completes.
                emitter.onNext(true);
                emitter.onComplete();
            }
        });
    }

    private void clearPersistScientificRole() {
        loginModel.clearPersistScientificRole();
    }

    private void clearPersistUserEntity() {
        loginModel.clearUser();
    }

    /**
     * Unchecked, so it can be passed to Observable.error and handled by subscribers as the signal
     * that no usable login exists.
     */
    public static class LogoutException extends RuntimeException {
        public LogoutException(String message) {
            super(message);
        }
    }

}
