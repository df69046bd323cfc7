/*
 * Supplies the course record detail screen with data. It builds a request through a
 * CourseRecordService made from the inherited HTTP manager, and reads the last stored user from
 * the LitePal database.
 */
package com.fenlerio.biz.teach_online.course_record.course_detail.model;

import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.jaltavel.component_base.base.BaseModel;
import com.jaltavel.component_base.http.service.CourseRecordService;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.orm.response.course_record.RecordDetailResponse;

import io.reactivex.Observable;

import org.litepal.LitePal;

public class CourseRecordDetailModel extends BaseModel {

    /**
     * Built from the inherited mHttpManager once, when the model is constructed.
     */
    private CourseRecordService service = mHttpManager.createApi(CourseRecordService.class);

    public Observable<RecordDetailResponse> getRecordDetail(String userId, String recordId) {
        // Callers receive the request already composed with RxTransformer.switchSchedulers(), so
        // they only subscribe.
        return service.getRecordDetail(userId, recordId).compose(RxTransformer.switchSchedulers());
    }

    public UserEntity readUser() {
        // LitePal.findLast returns the stored UserEntity with the highest id, or null when none
        // has been saved.
        return LitePal.findLast(UserEntity.class);
    }
}
