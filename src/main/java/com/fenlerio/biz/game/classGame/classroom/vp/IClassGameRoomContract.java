package com.fenlerio.biz.game.classGame.classroom.vp;

import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.jaltavel.component_base.base.BasePresenter;
import com.jaltavel.component_base.base.BaseView;
import com.jaltavel.component_base.orm.response.game.ClassGameRoomResponse;
import com.jaltavel.component_base.orm.response.game.ClassGameTableResponse;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * Pairs the view and presenter interfaces of the class game room screen. The view receives either
 * success lists or error strings for classrooms and tables, while the presenter serves classroom
 * and table requests and the current user.
 */
public interface IClassGameRoomContract {
    interface IClassGameRoomView extends BaseView<IClassGameRoomPresenter>{
        void onClassroomsSucceed(List<ClassGameRoomResponse.DataBean> data);
        void onClassroomsFailed(String err);
        void onTableSucceed(List<ClassGameTableResponse.DataBean> data);
        void onTableFailed(String err);
    }

    /**
     * readUser lets the view get the signed-in user without holding the model itself.
     */
    interface IClassGameRoomPresenter extends BasePresenter{
        void getClassrooms(boolean refresh);
        void getTables(@Nonnull int page, @Nonnull int limit);
        UserEntity readUser();
    }
}
