/*
 * Wraps the school and classroom endpoints used when choosing a classroom. Each request method
 * creates the ChessSchoolService API from the inherited mHttpManager, calls one endpoint and
 * composes an RxTransformer. Most use switchSchedulers, while getTeacherList uses unwrapList and
 * getClassroomInfoPrimary uses unwrap. Arguments are passed either directly or in a string map
 * built fresh for each call. Login is delegated to a private LoginModel, and the current user is
 * read from LitePal's last stored UserEntity.
 */
package com.fenlerio.biz.teach_online.choose_classroom.model;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.fenlerio.biz.account_related.login.model.LoginModel;
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.jaltavel.component_base.base.BaseModel;
import com.jaltavel.component_base.http.service.ChessSchoolService;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.orm.response.school.ClassroomInfoResponse;
import com.jaltavel.component_base.orm.response.school.ClassroomOLVisibilityResponse;
import com.jaltavel.component_base.orm.response.school.LaunchTeachResponse;
import com.jaltavel.component_base.orm.response.school.NoticeResponse;
import com.jaltavel.component_base.orm.response.school.PrimaryClassroomInfoResponse;
import com.jaltavel.component_base.orm.response.school.QQVoiceInfoResponse;
import com.jaltavel.component_base.orm.response.school.TeacherListResponse;
import com.jaltavel.component_base.orm.response.school.TeachersResponse;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

/**
 * @desciption 选择校区model
 */

public class SchoolModel extends BaseModel {
    private static final String TAG = "SchoolModel";

    private LoginModel mLoginModel = new LoginModel();

    /**
     * Declared with the same TeachersResponse type as getTeachers, but it calls the classroom-list
     * endpoint.
     */
    public Observable<TeachersResponse> getClassrooms(String schoolId){
        return mHttpManager.createApi(ChessSchoolService.class)
                .getClassroomList(schoolId).compose(RxTransformer.switchSchedulers());
    }
    public Observable<TeachersResponse> getTeachers(String schoolId){
        return mHttpManager.createApi(ChessSchoolService.class)
                .getTeacherList(schoolId).compose(RxTransformer.switchSchedulers());
    }



    /**
     * Sends the id under the key "schoolId". unwrapList yields the list itself rather than a
     * response wrapper.
     */
    public Observable<List<TeacherListResponse>> getTeacherList(String schoolId){
        Map<String,String> map = new HashMap<>();
        map.put("schoolId",schoolId);
        return mHttpManager.createApi(ChessSchoolService.class)
                .getTeacherList(map).compose(RxTransformer.unwrapList());
    }

    public Observable<NoticeResponse> getNotice(String schoolId){
        return mHttpManager.createApi(ChessSchoolService.class)
                .getNotice(schoolId).compose(RxTransformer.switchSchedulers());
    }

    /**
     *  进入教室时，返回进入教室的数据
     **/
    @Deprecated
    public Observable<ClassroomInfoResponse> getClassroomInfo(String classroomId,String userId){
        return mHttpManager.createApi(ChessSchoolService.class)
                .getClassroomInfo(classroomId,userId).compose(RxTransformer.switchSchedulers());
    }

    /**
     * Uses unwrap instead of switchSchedulers, so subscribers receive the unwrapped
     * PrimaryClassroomInfoResponse.
     */
    public Observable<PrimaryClassroomInfoResponse> getClassroomInfoPrimary(String classroomId){
        return mHttpManager.createApi(ChessSchoolService.class)
                .getClassroomInfoPrimary(classroomId).compose(RxTransformer.unwrap());
    }


    /**
     * 启动上课直播接口
     **/
    public Observable<LaunchTeachResponse> launchTeachWindow(String classroomId,String userId){
        // This endpoint expects the classroom id under "id" and the user under "user_id".
        Map<String,String> map = new HashMap<>();
        map.put("id",classroomId);
        map.put("user_id",userId);

        return mHttpManager.createApi(ChessSchoolService.class)
                .launchTeach(map).compose(RxTransformer.switchSchedulers());
    }


    /**
     * The user id is sent under both "user_id" and "userId". "equipment" is fixed to "2". App
     * version, device model and SDK version name are read anew on every call.
     */
    public Observable<LaunchTeachResponse> launchTeachStudent(String teachingId,String userId){
        Map<String,String> map = new HashMap<>();
        map.put("user_id",userId);
        map.put("userId",userId);
        map.put("teachingId",teachingId);
        map.put("equipment","2");
        map.put("clientVersion", AppUtils.getAppVersionName());
        map.put("model",DeviceUtils.getModel());
        map.put("sysVersion",DeviceUtils.getSDKVersionName());
        return mHttpManager.createApi(ChessSchoolService.class)
                .launchTeachStudent(map).compose(RxTransformer.switchSchedulers());
    }

    /**
     * The classroom id is sent under the key "uuid", and "reload" is always "0".
     */
    public Observable<QQVoiceInfoResponse> getQQVoiceInfo(@NonNull String classroomId, @NonNull String userId){
        Map<String,String> map = new HashMap<>();
        map.put("uuid",classroomId);
        map.put("userId",userId);
        map.put("reload","0");

        return mHttpManager.createApi(ChessSchoolService.class)
                .getQQVoiceInfo(map).compose(RxTransformer.switchSchedulers());
    }




    /**
     * Passes the password and uid straight to LoginModel.loginSynoDor without any handling here.
     */
    public void loginSynoDor(String psw,String uid){
        mLoginModel.loginSynoDor(psw,uid);
    }

    /**获取教室在线状态可见性*/
    public Observable<ClassroomOLVisibilityResponse> getOLVisibility(){
        // readUser() runs when the Observable is built, not on subscription. With no stored user
        // it returns null, and getSchoolId throws immediately in the caller.
        return mHttpManager.createApi(ChessSchoolService.class).
                getClassRoomOLVisibility(readUser().getSchoolId()).
                compose(RxTransformer.switchSchedulers());
    }



    /**
     * Returns the last UserEntity row, or null when none has been saved.
     */
    public UserEntity readUser(){
        return LitePal.findLast(UserEntity.class);
    }
}
