/*
 * Pairs the view and presenter interfaces for phone binding. Each presenter method starts a
 * request, and the view has a matching succeeded/failed callback pair, where failures carry a
 * message.
 */
package com.fenlerio.biz.user_center.account_binding.vp;

import android.graphics.Bitmap;

import com.jaltavel.component_base.base.BasePresenter;
import com.jaltavel.component_base.base.BaseView;

public interface AccountBindingContract {

  interface IAccountBindingView
    extends BaseView<IAccountBindingPresenter> {

    void onPicValidCodeSucceed(Bitmap bitmap);

    void onPicValidCodeFailed(String message);

    void onSMSCodeSucceed();

    void onSMSCodeFailed(String message);

    void onBindOrUpdatePhoneSucceed();

    void onBindOrUpdatePhoneFailed(String message);

    void onReleaseSucceed();

    void onReleaseFailed(String message);

  }

  interface IAccountBindingPresenter
    extends BasePresenter {

    void getPicValidCode();

    /**
     * The activity passes type "1" for binding a new phone and "2" for the other modes.
     */
    void getSMSCode(String phone, String picValidCode, String type);

    void bindOrUpdatePhone(String phone, String smsCode);

    /**
     * The activity passes type "1" for update and "2" for unbinding.
     */
    void releasePhone(String phone, String smsCode, String type);

  }

}
