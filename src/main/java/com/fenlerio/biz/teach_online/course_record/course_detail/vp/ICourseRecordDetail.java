/*
 * Pairs the view and presenter contracts for the record detail screen. The presenter is asked for
 * a record by user id and record id, and the view receives the loaded response through
 * getRecordDetailSuccess.
 */
package com.fenlerio.biz.teach_online.course_record.course_detail.vp;

import com.jaltavel.component_base.base.BasePresenter;
import com.jaltavel.component_base.base.BaseView;
import com.jaltavel.component_base.orm.response.course_record.RecordDetailResponse;

public interface ICourseRecordDetail {

    interface ICourseRecordDetailView extends BaseView<ICourseRecordDetailPresenter> {

        void getRecordDetailSuccess(RecordDetailResponse response);
    }

    interface ICourseRecordDetailPresenter extends BasePresenter {

        void getRecordDetail(String userId, String recordId);
    }
}
