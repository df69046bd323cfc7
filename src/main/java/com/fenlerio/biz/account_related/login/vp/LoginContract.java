/*
 * Defines the login MVP pairing. The view passes credentials to the presenter through
 * requestLogin, and the presenter drives the view's loading dialog and reports success or an error
 * message.
 */
package com.fenlerio.biz.account_related.login.vp;

import android.content.Context;

import com.jaltavel.component_base.base.BasePresenter;
import com.jaltavel.component_base.base.BaseView;

/**
 * describe：登录MVP分包
 */
public interface LoginContract {

    interface ILoginPresenter extends BasePresenter {
        void requestLogin(String userName, String password);
    }

    interface ILoginView extends BaseView<ILoginPresenter> {
        /*显示loading*/
        void showLoading();

        /*关闭loading*/
        void dismissLoading();

        Context getContext();

        void onLoginSucceed();

        void onLoginFailed(String error);
    }
}
