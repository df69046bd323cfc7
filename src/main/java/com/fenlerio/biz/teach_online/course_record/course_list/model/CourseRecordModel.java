/*
 * Wraps the course-record network service and the locally stored user for the presenter. The two
 * request methods hand back observables built from service calls with the shared switchSchedulers
 * transformer applied, and readUser reads straight from the LitePal database.
 */
package com.fenlerio.biz.teach_online.course_record.course_list.model;

import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.jaltavel.component_base.base.BaseModel;
import com.jaltavel.component_base.http.service.CourseRecordService;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.orm.response.course_record.RecordListResponse;
import com.jaltavel.component_base.orm.response.course_record.SelectListResponse;

import io.reactivex.Observable;

import java.util.Map;

import org.litepal.LitePal;

public class CourseRecordModel extends BaseModel {
    private CourseRecordService service;

    /**
     * mHttpManager comes from BaseModel; the service is built once here and reused by both request
     * methods.
     */
    public CourseRecordModel() {
        service = mHttpManager.createApi(CourseRecordService.class);
    }

    /**
     * The map is passed through unchanged; the presenter fills userId, classId, month, start and
     * limit.
     */
    public Observable<RecordListResponse> getRecordList(Map<String, String> map) {
        return service.getRecordList(map).compose(RxTransformer.switchSchedulers());
    }

    public Observable<SelectListResponse> getSelectList(String userId) {
        return service.getSelectList(userId).compose(RxTransformer.switchSchedulers());
    }

    /**
     * Returns the last stored UserEntity record; the presenter calls this for every user id it
     * needs.
     */
    public UserEntity readUser() {
        return LitePal.findLast(UserEntity.class);
    }
}
