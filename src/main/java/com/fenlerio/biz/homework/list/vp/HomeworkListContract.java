/*
 * Defines the contract between the homework-list screen and its presenter. The view selects a tab
 * and asks for pages through the presenter, and the presenter reports a first page, a further page
 * with the server's record total, or a failure message.
 */
package com.fenlerio.biz.homework.list.vp;

import com.jaltavel.component_base.base.BasePresenter;
import com.jaltavel.component_base.base.BaseView;
import com.jaltavel.component_base.orm.response.homework.HomeworkListResponse;

import java.util.List;

public interface HomeworkListContract {
    interface IHomeworkListPresenter extends BasePresenter {
        void getHomeworkList();

        /**
         * In the shown presenter this sets the status that getHomeworkList reads, so it must be
         * called first.
         */
        void resetStart(HomeworkListPresenter.HomeworkStatus status);

        HomeworkListPresenter.HomeworkStatus getCurrStatus();
    }

    interface IHomeworkListView extends BaseView<IHomeworkListPresenter> {
        void onListSucceess(List<HomeworkListResponse.DataBean> dataList);

        void onListSuccessMore(List<HomeworkListResponse.DataBean> dataList, int totalRecord);

        void onListFail(String msg);
    }
}
