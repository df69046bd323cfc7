/*
 * Pairs the startup presenter with its view. The presenter decides the route: intro, main, login
 * or ad. The view performs it and supplies a Context for version lookup.
 */
package com.fenlerio.biz.entrance.vp;

import android.content.Context;

import com.jaltavel.component_base.base.BasePresenter;
import com.jaltavel.component_base.base.BaseView;

public interface EntranceContract {

    interface IEntrancePresenter extends BasePresenter {
        void entrance();

        /**
         * True when the stored version matches the installed one. It also stores the installed
         * version as a side effect.
         */
        boolean checkVersionEquals();

        /**
         * 去请求登录
         */
        void requestLogin();
    }

    interface IEntranceView extends BaseView<IEntrancePresenter> {

        void navigateToIntro();

        void navigateToMain();

        void navigateToLogin();

        void navigateToAd();

        Context getActivityContext();
    }

}
