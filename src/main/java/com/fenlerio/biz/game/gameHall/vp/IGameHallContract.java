/*
 * Pairs the game hall view and presenter. The view declares nothing of its own and receives its
 * presenter through setPresenter. The presenter exposes login state, the stored user, the
 * student-info request and the first-login flag update.
 */
package com.fenlerio.biz.game.gameHall.vp;

import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.jaltavel.component_base.base.BasePresenter;
import com.jaltavel.component_base.base.BaseView;
import com.jaltavel.component_base.orm.response.mainPage.StudentInfoResponse;

import io.reactivex.Observable;

public interface IGameHallContract {

    interface IGameHallView extends BaseView<IGameHallPresenter> {

    }

    interface IGameHallPresenter extends BasePresenter {

        boolean isUserLogin();

        Observable<UserEntity> readUser();

        Observable<StudentInfoResponse> getStudentInfo();

        void modifyUserFirstLogin();

        UserEntity readUserEntity();
    }

}
