/*
 * Drives the user-info screen by calling UserInfoModel's Observables, checking each response in a
 * map step and storing accepted values locally in doOnNext where needed. It then passes results or
 * localized error messages to the view. The profile, province and info-update subscriptions are
 * added to mDisposables, which onDestroy clears. Creating the presenter binds it to the view, and
 * start triggers the first profile load.
 */
package com.fenlerio.biz.user_center.user_info.vp;

import android.text.TextUtils;
import android.util.Log;

import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.fenlerio.biz.user_center.user_info.model.UserInfoModel;
import com.jaltavel.component_base.orm.response.user_info.CityResponse;
import com.jaltavel.component_base.orm.response.user_info.ProvinceResponse;
import com.jaltavel.component_base.orm.response.user_info.UpdateAvatarResponse;
import com.jaltavel.component_base.orm.response.user_info.UpdateInfoResponse;
import com.jaltavel.component_base.orm.response.user_info.UserInfoResponse;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

public class UserInfoPresenter implements UserInfoContract.IUserInfoPresenter {
    private static final String TAG = "UserInfoPresenter";
    private UserInfoContract.IUserInfoView view;
    private UserInfoModel model = new UserInfoModel();
    /**
     * Collects request subscriptions; clear() disposes them but leaves the container usable, so
     * later requests can still be added after onDestroy.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    private String mSelectedProvince;
    private String mSelectedCity;

    public UserInfoPresenter(UserInfoContract.IUserInfoView view) {
        this.view = view;
        // Hands this presenter to the view during construction, so the view must be able to accept
        // it before this constructor returns.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        getUserInfo();
    }

    @Override
    public void onDestroy() {
        // Disposing here stops tracked requests from calling back into a destroyed view. The
        // avatar upload is not in this set and keeps running.
        mDisposables.clear();
    }

    @Override
    public void getUserInfo() {
        model.getUserInfo()
                .map(new Function<UserInfoResponse, UserInfoResponse>() {
                    @Override
                    public UserInfoResponse apply(UserInfoResponse userInfoResponse) throws Exception {
                        // The response is rejected only when both checks fail. A userId of 0 with
                        // nickname "Bob" passes, but a userId of 0 with an empty or null nickname
                        // throws. That exception reaches onError below, which calls
                        // onUserInfoFailed.
                        if (userInfoResponse.getUserId() == 0 && TextUtils.isEmpty(userInfoResponse.getNickname())) {
                            throw new IllegalStateException("服务器返回的用户信息有误, userid或nickName不能为空");
                        }
                        return userInfoResponse;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserInfoResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(UserInfoResponse userInfoResponse) {
                        view.onUserInfoSucceed(userInfoResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onUserInfoFailed(e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public UserEntity readUser() {
        return model.readUser();
    }

    @Override
    public void getProvincies() {
        model.getProvince()
                .map(new Function<List<ProvinceResponse>, List<ProvinceResponse>>() {
                    @Override
                    public List<ProvinceResponse> apply(List<ProvinceResponse> provinceResponses) throws Exception {
                        // A null or empty list is turned into an error, so onProvinciesSucceed
                        // never receives an empty province list.
                        if (null == provinceResponses || provinceResponses.isEmpty()) {
                            throw new IllegalArgumentException("获取数据发生错误, 请重试");
                        }
                        return provinceResponses;
                    }
                })
                .subscribe(new Observer<List<ProvinceResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(List<ProvinceResponse> provinceResponses) {
                        view.onProvinciesSucceed(provinceResponses);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onProvinciesFailed(e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public Observable<List<CityResponse>> getCities(int provinceId) {
        // Not subscribed here, so mDisposables does not track it and the caller owns the
        // subscription.
        return model.getCities(provinceId);
    }

    @Override
    public void setSelectedProvince() {
    }

    @Override
    public String getSelectedProvince() {
        return mSelectedProvince;
    }

    @Override
    public void setSelectedCity() {
    }

    @Override
    public String getSelectedCity() {
        return mSelectedCity;
    }

    @Override
    public void updateUserInfo(UserInfoModel.UserInfo userInfo) {
        model.updateUserInfo(userInfo)
                .map(new Function<UpdateInfoResponse, UpdateInfoResponse>() {
                    @Override
                    public UpdateInfoResponse apply(UpdateInfoResponse updateInfoResponse) throws Exception {
                        // The state code is compared as the string "200". Any other value, for
                        // example "500", becomes an error that reaches onModifyFailed, and nothing
                        // is saved locally.
                        if (!updateInfoResponse.getStateCode().equals("200")) {
                            throw new IllegalStateException("修改失败,请重试");
                        }
                        return updateInfoResponse;
                    }
                })
                .doOnNext(new Consumer<UpdateInfoResponse>() {
                    @Override
                    public void accept(UpdateInfoResponse updateInfoResponse) throws Exception {
                        // Runs after the check and before onNext, so the nickname and real name
                        // are stored locally before the view hears of success. Null or empty
                        // values skip the save call, and an exception thrown while saving goes to
                        // onError instead of onNext.
                        if (updateInfoResponse.getNickname() != null && !TextUtils.isEmpty(updateInfoResponse.getNickname())) {
                            model.saveNickname(updateInfoResponse.getNickname());
                        }
                        if (updateInfoResponse.getName() != null && !TextUtils.isEmpty(updateInfoResponse.getName())) {
                            model.saveRealName(updateInfoResponse.getName());
                        }
                    }
                })
                .subscribe(new Observer<UpdateInfoResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(UpdateInfoResponse updateInfoResponse) {
                        view.onModifySucceed(updateInfoResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onModifyFailed(e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void updateAvatar(final String imagePath) {
        Log.d(TAG, "updateAvatar: " + imagePath);
        model.updateAvatar(imagePath)
                .map(new Function<UpdateAvatarResponse, UpdateAvatarResponse>() {
                    @Override
                    public UpdateAvatarResponse apply(UpdateAvatarResponse updateAvatarResponse)
                            throws Exception {
                        // Any status other than 200 becomes an error carrying the server's error
                        // message, so saveAvatar is not reached.
                        if (updateAvatarResponse.getStatusCode() != 200)
                            throw new IllegalArgumentException(updateAvatarResponse.getErrorMsg());
                        return updateAvatarResponse;
                    }
                })
                .doOnNext(new Consumer<UpdateAvatarResponse>() {
                    @Override
                    public void accept(UpdateAvatarResponse updateAvatarResponse) throws Exception {
                        // Saves the local image path that was uploaded, not a value from the
                        // response, and only logs the boolean result.
                        boolean result = model.saveAvatar(imagePath);
                        Log.d(TAG, "accept: 保存头像成功: " + result);
                    }
                })
                .subscribe(new Observer<UpdateAvatarResponse>() {
                    // The Disposable is not kept, so onDestroy cannot cancel this upload. The
                    // outcome is only logged, and the view gets no avatar callback.
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(UpdateAvatarResponse updateAvatarResponse) {
                        Log.d(TAG, "onNext: 修改头像成功: " + updateAvatarResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "onError: 修改头像失败: " + e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }
}
