/*
 * Pairs the question list view with its presenter. The presenter takes the ids and fetches pages,
 * and the view receives either the first page, the pages after it, or an error message.
 */
package com.fenlerio.biz.homework.questionList.vp;

import com.jaltavel.component_base.base.BasePresenter;
import com.jaltavel.component_base.base.BaseView;
import com.jaltavel.component_base.orm.response.homework.HomeworkQuestionResponse;

import java.util.List;

public interface HomeworkQuestionListContract {
  interface IHomeworkQuestionListPresenter extends BasePresenter{

    void getData();
    void readIntentExtras(int hwId, int stuId);
  }

  interface IHomeworkQuestionListView extends BaseView<IHomeworkQuestionListPresenter>{
    void onSucceed(List<HomeworkQuestionResponse.DataBean> data);
    void onSucceedMore(List<HomeworkQuestionResponse.DataBean> data);
    void onFailed(String error);
  }
}
