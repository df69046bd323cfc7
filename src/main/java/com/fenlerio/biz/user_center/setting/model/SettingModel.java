/*
 * Delegates the settings screen's data work to two models. Reading the stored user and saving the
 * login name go through LoginModel. The login-name change goes through
 * UserInfoModel.updatePassword, and its Observable is returned with RxTransformer.switchSchedulers
 * applied for the presenter to subscribe to.
 */
package com.fenlerio.biz.user_center.setting.model;

import com.fenlerio.biz.account_related.login.model.LoginModel;
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.fenlerio.biz.user_center.user_info.model.UserInfoModel;
import com.jaltavel.component_base.base.BaseModel;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.orm.response.user_info.UpdatePwdResponse;

import io.reactivex.Observable;

public class SettingModel extends BaseModel {
    private static final String TAG = "SettingModel";
    private LoginModel mLoginModel = new LoginModel();
    private UserInfoModel mUserInfoModel = new UserInfoModel();

    public UserEntity readUser() {
        return mLoginModel.readUser();
    }

    public Observable<UpdatePwdResponse> updateLoginName(String loginName) {
        // The new name is passed as the first argument with two nulls, and the response's status
        // is checked by the presenter.
        return mUserInfoModel.updatePassword(loginName, null, null)
                .compose(RxTransformer.switchSchedulers());
    }

    public boolean saveLoginName(String loginName) {
        return mLoginModel.saveLoginName(loginName);
    }
}
