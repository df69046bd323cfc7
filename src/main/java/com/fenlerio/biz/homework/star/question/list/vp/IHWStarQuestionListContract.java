/*
 * Pairs the star-question list screen with its presenter: getList requests the next page, and the
 * view receives a replacing page, an appended page, or a failure message.
 */
package com.fenlerio.biz.homework.star.question.list.vp;

import com.jaltavel.component_base.base.BasePresenter;
import com.jaltavel.component_base.base.BaseView;
import com.jaltavel.component_base.orm.response.homework.HomeworkStarQuestionListResponse.DataBean;

import java.util.List;

public interface IHWStarQuestionListContract {

    interface IHWStarQuestionListPresenter extends BasePresenter {

        void getList();

    }

    interface IHWStarQuestionListView extends BaseView<IHWStarQuestionListPresenter> {

        void getListSucceed(List<DataBean> list);
        /**
         * Called with an empty list only when the server returned no items for that page.
         */
        void getListSucceedMore(List<DataBean> list);
        void getListFailed(String msg);

    }
}
