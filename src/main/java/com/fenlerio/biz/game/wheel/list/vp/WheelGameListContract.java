/*
 * Pairs the wheel list screen with its presenter. The view asks the presenter for the list, to
 * enter a wheel or for the stored user. The presenter answers each request through one succeed
 * callback and one failed callback.
 */
package com.fenlerio.biz.game.wheel.list.vp;

import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.jaltavel.component_base.base.BasePresenter;
import com.jaltavel.component_base.base.BaseView;
import com.jaltavel.component_base.orm.response.gameWheel.StudentWheelListResponse;

import java.util.List;

public interface WheelGameListContract {

    interface IWheelGameListPresenter extends BasePresenter{
        void getList();

        void studentEnter(String id);

        UserEntity readUser();
    }

    interface IWheelGameListView extends BaseView<IWheelGameListPresenter>{
        void getListSucceed(List<StudentWheelListResponse.DataBean> list);

        void getListFailed(String msg);

        void studentEnterSucceed();

        void studentEnterFailed(String msg);
    }
}
