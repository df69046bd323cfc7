/*
 * Defines the two sides of the homework details screen: the view calls the presenter to pass ids,
 * pick a tab and request data, and the presenter answers through the view's success and failure
 * callbacks.
 */
package com.fenlerio.biz.homework.details.vp;

import com.fenlerio.biz.homework.details.model.HomeworkDetailStruct;
import com.jaltavel.component_base.base.BasePresenter;
import com.jaltavel.component_base.base.BaseView;
import com.jaltavel.component_base.orm.response.homework.HomeworkDetailResponse;
import com.jaltavel.component_base.orm.response.homework.HomeworkRankingResponse;

import java.util.List;

public interface HomeworkDetailsContract {
    interface IHomeworkDetailsPresenter extends BasePresenter {
        void getDetails();
        void getRanking();
        void readParams(int hwId, int stuId);
        void setSelectedTab(HomeworkDetailsPresenter.SelectedTab tab);
        int getHwId();
        int getStuId();
        /**
         * Used by the view to choose the empty ranking text.
         */
        boolean questionExists();
    }

    interface IHomeworkDetailsView extends BaseView<IHomeworkDetailsPresenter> {
        void onDetailsSucceed(HomeworkDetailResponse response, List<HomeworkDetailStruct> detailList);
        void onRankingSucceed(List<HomeworkRankingResponse.DataBean> rankingList);
        /**
         * Takes a further page of ranking plus the total count, separate from the first page in
         * onRankingSucceed.
         */
        void onRankingSucceedMore(List<HomeworkRankingResponse.DataBean> rankingList, int total);
        void onDetailsFailed(String error);
        void onRankingFailed(String error);
    }
}
