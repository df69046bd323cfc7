/*
 * Defines the view–presenter pair for the course homework list. The view asks the presenter to
 * load by course id and type, and the presenter answers with either the item list or an error
 * message.
 */
package com.fenlerio.biz.qingdao.course_hw_list.vp;

import com.jaltavel.component_base.base.BasePresenter;
import com.jaltavel.component_base.base.BaseView;
import com.jaltavel.component_base.orm.response.qingdao.HWListResponse;

import java.util.List;

public interface CourseHWListContract
{
    interface ICourseHWListPresenter extends BasePresenter
    {
        void getHomeworkList(int courseId, int type);
    }

    interface ICourseHWListView extends BaseView<ICourseHWListPresenter>
    {
        void onHomeworkListSucceed(List<HWListResponse.DataBean> list);

        void onHomeworkListFailed(String msg);
    }
}
