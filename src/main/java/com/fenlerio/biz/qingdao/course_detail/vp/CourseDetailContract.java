/*
 * Pairs a course detail view, which receives either the loaded response or a failure message, with
 * a presenter that loads a package by id.
 */
package com.fenlerio.biz.qingdao.course_detail.vp;

import com.jaltavel.component_base.base.BasePresenter;
import com.jaltavel.component_base.base.BaseView;
import com.jaltavel.component_base.orm.response.qingdao.CourseDetailResp;

public interface CourseDetailContract {
    interface ICourseDetailView extends BaseView<ICourseDetailPresenter> {
        void onCourseDetailSucceed(CourseDetailResp resp);
        void onCourseDetailFailed(String message);

    }

    interface ICourseDetailPresenter extends BasePresenter {
        void getCourseDetail(String packageId);
    }


}
