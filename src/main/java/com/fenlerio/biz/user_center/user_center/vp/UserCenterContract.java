/*
 * Declares the user-center view and presenter pair. The presenter takes requests for user info,
 * third-party info, logout, bind status and avatar upload, and answers them through the view's
 * success and failure callbacks. It also offers two direct reads: the stored user and the cached
 * bind status.
 */
package com.fenlerio.biz.user_center.user_center.vp;

import android.net.Uri;

import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.jaltavel.component_base.base.BasePresenter;
import com.jaltavel.component_base.base.BaseView;
import com.jaltavel.component_base.orm.response.user_info.FindUserResponse;
import com.jaltavel.component_base.orm.response.user_info.QueryBindStatusResponse;

/**
 * 用户中心界面协议类
 *
 * 主要方法有 : 1. 获取用户信息 2. 获取战绩/积分信息*/
public interface UserCenterContract {

    interface IUserCenterView extends BaseView<UserCenterContract.IUserCenterPresenter> {

        void getUserInfoSucceed(UserEntity userEntity);

        void getUserInfoFailed(String message);

        void getThirdInfoSucceed(FindUserResponse response);

        void getThirdInfoFailed(String message);

        // 上传头像
        void onUploadAvatarSucceed(String icon);
        void onUploadAvatarFailed(String message);

        // 退出登陆
        void onLogoutSucceed();
        void onLogoutFailed(String message);

        // 查询绑定状态
        void onQueryStatusSucceed(QueryBindStatusResponse response);
    }
    interface IUserCenterPresenter extends BasePresenter {

        // 读取用户信息
        UserEntity readUser();

        // 获取用户信息
        void getUserInfo();

        // 获取第三方积分
        void getThirdInfo();

        // 退出登陆
        void logout();

        /**
         * The answer arrives through onQueryStatusSucceed. No failure callback is declared.
         */
        void queryBindStatus();

        /**
         * Takes a file address as a string, while uploadPic below takes the content URI that the
         * image picker returns.
         */
        void updateAvatar(String fileAddress);
        void uploadPic(Uri picUri);

        /**
         * Read directly by the view's bind click handler. The view treats null as failure and
         * calls queryBindStatus again.
         */
        QueryBindStatusResponse getmBindStatus();
    }
}
