/*
 * Endpoints for school classrooms: coach and student classroom lists, classroom members, opening
 * the teacher or student teaching window, notices, online visibility, primary teachers and
 * classrooms, and voice info. All except getQQVoiceInfo are GETs. That one is a POST, yet it also
 * puts its map into the query. The string constants are query key names, and USER_ID and SCHOOL_ID
 * are used in the annotations here.
 */
package com.jaltavel.component_base.http.service;

import com.jaltavel.component_base.orm.response.HttpResponse;
import com.jaltavel.component_base.orm.response.HttpResponseList;
import com.jaltavel.component_base.orm.response.school.ClassroomInfoResponse;
import com.jaltavel.component_base.orm.response.school.ClassroomOLVisibilityResponse;
import com.jaltavel.component_base.orm.response.school.LaunchTeachResponse;
import com.jaltavel.component_base.orm.response.school.NoticeResponse;
import com.jaltavel.component_base.orm.response.school.PrimaryClassroomInfoResponse;
import com.jaltavel.component_base.orm.response.school.QQVoiceInfoResponse;
import com.jaltavel.component_base.orm.response.school.TeacherListResponse;
import com.jaltavel.component_base.orm.response.school.TeachersResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ChessSchoolService {
    /**
     * The key is user_id with an underscore, while SCHOOL_ID is camel case, so each endpoint's key
     * must be copied exactly.
     */
    String USER_ID = "user_id";
    String SCHOOL_ID = "schoolId";
    String ID = "id";
    String EQUIPMENT = "equipment";
    String CLIENT_VERSION = "clientVersion";
    String SYS_VERSION = "sysVersion";
    String MODEL = "model";
    /**
     * Holds the value "2", not a parameter name like the constants around it.
     */
    String EQUIPMENT_ANDROID = "2";

    @GET("main/getCoachClassRoom.do")
    Observable<TeachersResponse> getClassroomList(@Query(USER_ID) String user_id);

    /**
     * getTeacherList is overloaded: this one takes a user_id String and the later one takes a
     * query map. Calling it with a bare null does not compile because the call is ambiguous. The
     * same path is also posted as a form by ChessGameService.getClassrooms.
     */
    @GET("main/getStudentClassRoom.do")
    Observable<TeachersResponse> getTeacherList(@Query(USER_ID) String user_id);

    @GET("teaching/getTeachingStudent.do")
    Observable<ClassroomInfoResponse> getClassroomInfo(@Query("teacher_id") String teacher_id, @Query("class_id") String class_id);

    /**
     * launchTeach and launchTeachStudent take the same kind of map and differ only in the window
     * path they call.
     */
    @GET("teaching/openTeacherWindow.do")
    Observable<LaunchTeachResponse> launchTeach(@QueryMap Map<String, String> params);

    @GET("teaching/openStudentWindow.do")
    Observable<LaunchTeachResponse> launchTeachStudent(@QueryMap Map<String, String> params);

    @GET("schoolhomepage/getSchoolHomePageInfo.do")
    Observable<NoticeResponse> getNotice(@Query("school_id") String school_id);

    /**
     * The key comes from SCHOOL_ID, so it is schoolId, while getNotice sends school_id.
     */
    @GET("school/schoolOnlineState.do")
    Observable<ClassroomOLVisibilityResponse> getClassRoomOLVisibility(@Query(ChessSchoolService.SCHOOL_ID) String school_id);

    /**
     * The reply is wrapped in HttpResponseList, while the String overload above parses into
     * TeachersResponse.
     */
    @GET("main/getPrimaryTeacherList.do")
    Observable<HttpResponseList<TeacherListResponse>> getTeacherList(@QueryMap Map<String,String> params);

    @GET("teaching/getPrimaryTeaching.do")
    Observable<HttpResponse<PrimaryClassroomInfoResponse>> getClassroomInfoPrimary(@Query(ChessSchoolService.USER_ID) String user_id);

    @POST("qqCloud/getQQIndependentInfo.do")
    Observable<QQVoiceInfoResponse> getQQVoiceInfo(@QueryMap Map<String,String> params);
}
