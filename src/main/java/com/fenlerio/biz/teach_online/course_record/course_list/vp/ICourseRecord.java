/*
 * Contract between the course-record screen and its presenter. The presenter exposes the request
 * methods the screen calls, and the view exposes the callbacks those requests answer with. The
 * presenter hands itself to the view through the setPresenter method inherited from BaseView.
 */
package com.fenlerio.biz.teach_online.course_record.course_list.vp;

import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.jaltavel.component_base.base.BasePresenter;
import com.jaltavel.component_base.base.BaseView;
import com.jaltavel.component_base.orm.response.course_record.RecordListResponse;
import com.jaltavel.component_base.orm.response.course_record.SelectListResponse;

public interface ICourseRecord {
    /**
     * getRecordListSuccess replaces the shown list, while getRecordListSuccessMore appends to it
     * or ends paging.
     */
    interface ICourseRecordView extends BaseView<ICourseRecordPresenter> {
        //课程记录初始化请求
        void getSelectListSuccess(SelectListResponse selectListResponse);

        //获取列表数据
        void getRecordListSuccess(RecordListResponse recordListResponse);

        //获取列表更多数据
        void getRecordListSuccessMore(RecordListResponse recordListResponseMore);
    }

    interface ICourseRecordPresenter extends BasePresenter {
        /**
         * Returns the stored user; the screen uses its id when opening a record's detail page.
         */
        UserEntity readUser();

        //初始化数据数据，一次性返回所有数据
        void getCourseRecord();

        //初始化数据
        void getSelectList();

        //获取课程列表数据
        void getRecordList(String classId, String month);

        //获取课程列表数据，更多模式
        void getRecordListMore(String classId, String month);

        //设置limit的展示的数量
        void setLimit(int limit);
    }
}
