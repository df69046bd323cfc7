/*
 * Declares the callbacks between the invite screen and its presenter. The view receives invite
 * info, QR images or failure messages, and the presenter serves the stored user and fetches a QR
 * for a chosen class.
 */
package com.fenlerio.biz.user_center.invite.vp;

import android.graphics.Bitmap;

import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.jaltavel.component_base.base.BasePresenter;
import com.jaltavel.component_base.base.BaseView;
import com.jaltavel.component_base.orm.response.user_info.InviteCodeResponse;

public interface InviteContract {
    interface IInviteView extends BaseView<IInvitePresenter> {

        void onInfoSucceed(InviteCodeResponse response);

        void onInfoFailed(String message);

        void onQRCodeSucceed(Bitmap bitmap);

        void onQRCodeFailed(String message);
    }

    interface IInvitePresenter extends BasePresenter {

        UserEntity readUser();

        /**
         * Parameter order is invite code, class name, class id, which differs from the order
         * InviteModel.getQRCode takes its arguments in.
         */
        void getQRCode(String schoolInviteCode, String className, String classId);
    }
}
