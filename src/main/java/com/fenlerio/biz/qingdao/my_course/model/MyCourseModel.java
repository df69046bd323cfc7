/*
 * Builds the query for the signed-in user's course package list and fetches it from the Qingdao
 * service. getCourseList reads the stored user and puts that user's id into a string map. It adds
 * the optional filters and fixed paging, then returns the service call with its threads switched.
 */
package com.fenlerio.biz.qingdao.my_course.model;

import com.blankj.utilcode.util.ObjectUtils;
import com.fenlerio.biz.account_related.login.model.LoginModel;
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.jaltavel.component_base.base.BaseModel;
import com.jaltavel.component_base.http.service.ChessQingdaoService;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.orm.response.qingdao.CoursePackageListResponse;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class MyCourseModel extends BaseModel {
    private static final String TAG = "MyCourseModel";
    private ChessQingdaoService mQingdaoService = mHttpManager.createApi(ChessQingdaoService.class);
    private LoginModel mLoginModel = new LoginModel();

    /**
     * 筛选我的课程列表信息
     * @param level
     * @param packageName
     * @param teacherName
     * @return
     */
    public Observable<CoursePackageListResponse> getCourseList(Integer level, String packageName, String teacherName) {
        UserEntity user = mLoginModel.readUser();
        Map<String, String> queryMap = new HashMap<>();
        // “我的课程”会传递userId
        queryMap.put("userId", user.getUserId());
        // ObjectUtils.isEmpty counts null as empty, so a null level leaves its key out. For the
        // two strings an empty string also counts, so a blank search box sends no name filter.
        if (!ObjectUtils.isEmpty(level)){
            queryMap.put("level", String.valueOf(level));
        }
        if (!ObjectUtils.isEmpty(packageName)) {
            queryMap.put("package_name", packageName);
        }
        if (!ObjectUtils.isEmpty(teacherName)) {
            queryMap.put("teacher_name", teacherName);
        }
        // Paging is fixed at offset 0 and up to 1000 entries, so the whole list comes back in one
        // request and no further page is ever asked for.
        queryMap.put("start", String.valueOf(0));
        queryMap.put("limit", String.valueOf(1000));
        // The caller gets a cold Observable, so nothing is sent until the presenter subscribes.
        return mQingdaoService.getCoursePackageList(queryMap)
                // 切换线程
                .compose(RxTransformer.<CoursePackageListResponse>switchSchedulers());

    }
}
