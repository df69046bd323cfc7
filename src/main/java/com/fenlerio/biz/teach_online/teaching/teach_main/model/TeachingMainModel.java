/*
 * Wraps the remote calls that the online teaching main screen needs. QQ voice info and the
 * teach-window launch go through a SchoolModel, and live info goes through a ChessLiveService
 * built from the inherited mHttpManager. Each method returns an Observable already composed with
 * RxTransformer.switchSchedulers(). The calls that need a user read it through the inherited
 * readUser().
 */
package com.fenlerio.biz.teach_online.teaching.teach_main.model;

import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.fenlerio.biz.teach_online.choose_classroom.model.SchoolModel;
import com.fenlerio.biz.teach_online.teaching.base.TeachingBaseModel;
import com.jaltavel.component_base.http.service.ChessLiveService;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.orm.response.live.LiveInfoResponse;
import com.jaltavel.component_base.orm.response.school.LaunchTeachResponse;
import com.jaltavel.component_base.orm.response.school.QQVoiceInfoResponse;

import io.reactivex.Observable;

public class TeachingMainModel extends TeachingBaseModel {
    private static final String TAG = "TeachingMainModel";

    /**
     * Delegate for the school endpoints, created in the constructor, so each TeachingMainModel has
     * its own SchoolModel.
     */
    private SchoolModel schoolModel;
    private ChessLiveService liveService;

    public TeachingMainModel() {
        this.schoolModel = new SchoolModel();
        // mHttpManager is inherited from TeachingBaseModel; the service interface is created once
        // here and reused by getLiveInfo.
        this.liveService = mHttpManager.createApi(ChessLiveService.class);
    }

    /**
     * 在线教学 - 获取QQ语音信息
     *
     * @return QQ语音信息
     */
    public Observable<QQVoiceInfoResponse> getQQVoiceInfo() {
        // The stored user's uuid and userId are sent together; if readUser() returned null, the
        // getUuid call would throw before any request is made.
        UserEntity user = readUser();
        return schoolModel.getQQVoiceInfo(user.getUuid(), user.getUserId())
                .compose(RxTransformer.switchSchedulers());
    }

    /**
     * 开启教学窗口
     *
     * @param teachingId 教学id
     * @param userId     用户id
     * @return 开启教学的结果
     */
    public Observable<LaunchTeachResponse> lauchTeachWindow(String teachingId, String userId) {
        // Unlike the other two methods, this one does not read the stored user, so the caller
        // decides which teaching id and user id are launched.
        return schoolModel.launchTeachStudent(teachingId, userId).compose(RxTransformer.switchSchedulers());
    }

    /**
     * 在线教学 - 获取直播信息
     *
     * @return 当前页面需要的直播信息
     */
    public Observable<LiveInfoResponse> getLiveInfo() {
        UserEntity user = readUser();
        return liveService.getLiveInfo(user.getUserId()).compose(RxTransformer.switchSchedulers());
    }
}
