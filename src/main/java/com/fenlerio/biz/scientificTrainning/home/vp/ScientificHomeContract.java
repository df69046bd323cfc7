/*
 * Declares the contract between the scientific-training home screen and its presenter. The
 * presenter registers and fetches the role and reads the open status. The view shows and hides
 * loading and the registration dialog and receives the registration outcome.
 */
package com.fenlerio.biz.scientificTrainning.home.vp;

import com.jaltavel.component_base.base.BasePresenter;
import com.jaltavel.component_base.base.BaseView;
import com.jaltavel.component_base.orm.response.qingdao.OpenstatusEntity;

import javax.annotation.Nonnull;

/**
 * des: 科研学习主页 协议文件
 */
public interface ScientificHomeContract {

    interface IScientficHomePresenter extends BasePresenter{

        /**
         * Takes sex first and nickname second, the reverse of the order in which the dialogs pass
         * them to RegisterRoleEvent.newInstance.
         */
        void registerRole(@Nonnull String sex, @Nonnull String nickName);
        void getRole();
        OpenstatusEntity readOpenstatus();
    }

    interface IScientficHomeView extends BaseView<IScientficHomePresenter>{
        void showLoading();
        void dismissLoading();

        //注册
        void showRegisterDialog();
        void dismissRegisterDialog();
        void onRegisterSucceed();
        void onRegisterFailed(String message);
    }
}
