/*
 * Contract between the course outline screen and its presenter. The presenter loads by package id
 * and reports back to the view with either the list or an error message.
 */
package com.fenlerio.biz.qingdao.course_outline.vp;

import com.jaltavel.component_base.base.BasePresenter;
import com.jaltavel.component_base.base.BaseView;
import com.jaltavel.component_base.orm.response.qingdao.CourseOutlineListResponse;

import java.util.List;

/**
 * 课程列表 契约类
 */
public interface CourseOutlineContract {

    interface IView extends BaseView<IPresenter> {
        /**
         * Receives the list from the reply's data field unchanged.
         */
        void onCourseOutlineSucceed(List<CourseOutlineListResponse.DataBean> dataBeanList);

        void onCourseOutlineFailed(String errMsg);
    }

    interface IPresenter extends BasePresenter {
        void getCourseOutline(int packageId);
    }

}
