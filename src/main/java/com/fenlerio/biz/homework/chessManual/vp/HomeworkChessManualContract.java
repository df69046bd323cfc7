/*
 * Declares the calls between the chess manual screen and its presenter. The view asks for pages,
 * and the presenter answers with a first page, further pages or an error message.
 */
package com.fenlerio.biz.homework.chessManual.vp;

import com.jaltavel.component_base.base.BasePresenter;
import com.jaltavel.component_base.base.BaseView;
import com.jaltavel.component_base.orm.response.homework.HomeworkChessManualResponse;

import java.util.List;

public interface HomeworkChessManualContract {

    interface IHomeworkChessManualPresenter extends BasePresenter{
        /**
         * Must be called before start or getList, because the ids stored here go into every
         * request.
         */
        void readIntentExtras(int hwId,int stuId);
        void getList();
    }

    interface IHomeworkChessManualView extends BaseView<IHomeworkChessManualPresenter>{
        void onSucceed(List<HomeworkChessManualResponse.DataBean> list);
        /**
         * An empty list signals the end of paging.
         */
        void onSucceedMore(List<HomeworkChessManualResponse.DataBean> list);
        void onFailed(String localizedMessage);
    }
}
