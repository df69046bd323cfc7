/*
 * Declares the two sides of the course-market screen: the presenter accepts a list query with
 * optional level, package-name and teacher filters, and the view receives either the response or
 * an error message.
 */
package com.fenlerio.biz.qingdao.course_market.vp;

import com.jaltavel.component_base.base.BasePresenter;
import com.jaltavel.component_base.base.BaseView;
import com.jaltavel.component_base.orm.response.qingdao.CourseMarketResp;

/**
 * 课程市场 contract
 */
public interface CourseMarketContract {

    interface ICourseMarketPresenter extends BasePresenter {
        /**
         * 获取课程包列表
         */
        void getCoursePkgList(Integer lvl, String packageName, String teacherName);

    }

    interface ICourseMarketView extends BaseView<ICourseMarketPresenter> {
        /**
         * 课程包列表 请求 成功
         */
        void onCoursePkgListSucceed(CourseMarketResp coursePkgListResp);

        /**
         * 课程包列表 请求 失败
         */
        void onCoursePkgListFailed(String errMsg);

    }
}
