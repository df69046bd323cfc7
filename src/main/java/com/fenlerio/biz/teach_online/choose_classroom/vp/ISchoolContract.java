/*
 * MVP contract for the classroom chooser. The view gets teacher lists, notices, classroom-entry
 * outcomes, voice info and relogin results, and toggles loading. The presenter loads teachers and
 * the notice, enters a classroom by id and exposes the stored user.
 */
package com.fenlerio.biz.teach_online.choose_classroom.vp;

import android.content.Context;

import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.jaltavel.component_base.base.BasePresenter;
import com.jaltavel.component_base.base.BaseView;
import com.jaltavel.component_base.orm.response.school.NoticeResponse;
import com.jaltavel.component_base.orm.response.school.QQVoiceInfoResponse;
import com.jaltavel.component_base.orm.response.school.TeachersResponseWrapper;

import java.util.List;

/**
 * @desciption 选择教室界面mvp接口
 */

public interface ISchoolContract {


    interface ISchoolView extends BaseView<ISchoolPresenter> {

        void onTeachersReceived(List<TeachersResponseWrapper> data);


        void showLoading();

        void dismissLoading();

        void onClassroomInfoFailed(String message);

        void onClassroomInfoSucceed();

        void onNoticeReceived(NoticeResponse.NoticeBean entity);

        /**
         * Carries the user, the voice info, and the uuid and user id the request was made with.
         */
        void onQQVoiceInfoSuccess(UserEntity user,QQVoiceInfoResponse voiceInfo,String uuid,String userId);

        Context getContext();

        void reloginFailed();

        void reloginSucceed();
    }


    interface ISchoolPresenter extends BasePresenter {

        void enterClassroomNew(String classroomId);

        /**
         * Returns a boolean, so the check runs synchronously rather than through a view callback.
         */
        boolean checkUserIden();

        void getTeacherList();

        UserEntity readUser();
        void getNotice();

    }

}
