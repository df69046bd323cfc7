/*
 * Pairs the course list screen with its presenter: the presenter takes up to three optional
 * filters and answers through the view with either the course package entries or a failure
 * message.
 */
package com.fenlerio.biz.qingdao.my_course.vp;

import com.jaltavel.component_base.base.BasePresenter;
import com.jaltavel.component_base.base.BaseView;
import com.jaltavel.component_base.orm.response.qingdao.CoursePackageListResponse;

import java.util.List;

public interface QingdaoMyCourseContract {
    interface IView extends BaseView<IPresenter> {
        void onCourseListSucceed(List<CoursePackageListResponse.DataBean> data);
        void onCourseListFailed(String msg);
    }
    interface IPresenter extends BasePresenter {
        void getCourseList(Integer level, String packageName, String teacherName);
    }
}
