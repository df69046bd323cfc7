/*
 * Groups the interfaces of the main page's presenter–view pairing. The presenter reads stored user
 * and open-status data and starts requests. IMainView extends BaseView and receives the results:
 * announcement text, open-status success or failure, and the first-login, membership-invalid and
 * homework dialog requests. IFragment lets child screens navigate and read the same stored user
 * and open-status data.
 */
package com.fenlerio.biz.main_page.vp;

import android.content.Context;
import android.os.Bundle;

import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.jaltavel.component_base.base.BasePresenter;
import com.jaltavel.component_base.base.BaseView;
import com.jaltavel.component_base.orm.response.mainPage.MainPageInfoResponse;
import com.jaltavel.component_base.orm.response.mainPage.StudentInfoResponse;
import com.jaltavel.component_base.orm.response.qingdao.OpenstatusEntity;
import com.jaltavel.component_base.orm.response.qingdao.OpenstatusResponse;

import io.reactivex.Observable;

public interface IMainContract {
    interface IMainPresenter extends BasePresenter {
        /**
         * True when a stored user exists.
         */
        boolean isLogin();

        UserEntity readUser();

        OpenstatusEntity readOpenstatus();

        void loginSynoDor();

        void initNettyService();

        void getUserGameInfo();

        void getAnnouncement();

        void changeFirstLogin();

        /**
         * Emits the student-info response, while checkoutStudentInfo below emits the main-page
         * response instead.
         */
        Observable<StudentInfoResponse> checkStudentInfo();

        /**
         * 是否是教练
         *
         * @return b
         */
        boolean userIdenCoach();

        /**
         * Called with the host's state bundle so the presenter can store and restore its own data
         * across recreation.
         */
        void onSaveInstanceState(Bundle outState);

        void onRestoreInstanceState(Bundle savedInstanceState);

        void startAutoUpdateService();

        /**
         * 青岛开服状态
         */
        void queryQingdaoOpen();

        /**
         * 获取主页信息
         */
        void getMainPageInfo();

        Observable<MainPageInfoResponse> checkoutStudentInfo();
    }

    /**
     * The view side, which gets its presenter through setPresenter inherited from BaseView.
     */
    interface IMainView extends BaseView<IMainPresenter> {
        Context getActivityContext();

        /**
         * Receives only the notice text, not the whole response.
         */
        void onAnnouncementSucceed(String noti);

        /**
         * 查询青岛用户开服状态成功
         *
         * @param response .
         */
        void onQingdaoOpenSucceed(OpenstatusResponse response);

        /**
         * 查询青岛用户开服状态失败
         *
         * @param message .
         */
        void onQingdaoOpenFailed(String message);

        /**
         * 使用第一次登陆教程位置显示的dialog
         *
         * @param message msg
         */
        void handleDialogFirstLogin(String message);

        /**
         * 已失效的dialog
         *
         * @param message msg
         */
        void handleDialogInvalid(String message);

        /**
         * 有作业dialog
         *
         * @param endTime end time
         */
        void handleDialogHomework(String endTime);
    }

    /**
     * Implemented by the host that child screens call to switch sections, and to read stored user
     * and open-status data without holding a presenter.
     */
    interface IFragment {
        void navigateToChessManual();

        void navigateToHomework();

        void navigateToScientific();

        void navigateToSchool();

        void navigateToChessHall();

        void navigateToSetting();

        UserEntity readUser();

        OpenstatusEntity readOpenstatus();
    }
}
