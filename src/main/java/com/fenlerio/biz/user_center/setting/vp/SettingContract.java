/*
 * Pairs the settings view with its presenter: the presenter changes, saves and reads login data,
 * and the view receives either the new name or a failure message.
 */
package com.fenlerio.biz.user_center.setting.vp;

import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.jaltavel.component_base.base.BasePresenter;
import com.jaltavel.component_base.base.BaseView;

public interface SettingContract {

    interface ISettingPresenter extends BasePresenter {
        void updateLoginName(String loginName);

        void saveLoginName(String loginName);

        UserEntity readUser();
    }

    interface ISettingView extends BaseView<ISettingPresenter> {
        void onLoginNameSucceed(String loginName);

        void onLoginNameFailed(String errorMsg);
    }
}
