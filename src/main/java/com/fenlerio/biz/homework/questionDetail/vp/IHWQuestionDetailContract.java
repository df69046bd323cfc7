/*
 * Defines the view and presenter pair for the question detail screen. The view receives the
 * outcomes of purchasing an answer and starring a question. The presenter exposes navigation over
 * the question list, answer purchase, result uploads, starring and open-status reads.
 * HWQuestionDetailPresenter implements the presenter side and calls back into the view.
 */
package com.fenlerio.biz.homework.questionDetail.vp;

import com.fenlerio.biz.homework.star.question.detail.fragment.model.struct.HWQuestionStruct;
import com.jaltavel.component_base.base.BasePresenter;
import com.jaltavel.component_base.base.BaseView;
import com.jaltavel.component_base.orm.response.qingdao.OpenstatusEntity;

import java.util.List;

import javax.annotation.Nonnull;

public interface IHWQuestionDetailContract {
    interface IHWQuestionDetailView extends BaseView<IHWQuestionDetailPresenter> {
        /**
         * solution is the last line of the current question's pgn, as the presenter passes it.
         */
        void purchaseSucceed(String solution);
        void purchaseFailed(String msg);

        void starSucceed();
        void starFailed(String msg);

    }


    interface IHWQuestionDetailPresenter extends BasePresenter{
        void readIntentExtras(List<HWQuestionStruct> data, int currIndex);
        HWQuestionDetailManager.CurrentMissionStruct getCurrMission();


        int getCurrIndex();


        void nextIndex();

        void previousIndex();

        void updateResult(boolean result);

        void purchaseAnswer();

        /**
         *
         * @param pgn 用户交互结束后的pgn
         * @param correct  用户是否走对了
         */
        void updateInterface(@Nonnull String pgn, boolean correct);

        void updateQingdao(@Nonnull String pgn, boolean correct);

        /**
         * When it returns true, it has also already called purchaseSucceed on the view.
         */
        boolean currMissionPurchased();

        List<HWQuestionStruct> getData();

        /**
         * 收藏练习题
         */
        void starQuestion();

        OpenstatusEntity readOpenstatus();


        /**
         * Besides moving the index, this restarts the open-time clock that the uploads use for
         * elapsed time.
         */
        void setCurrentIndex(int index);
    }
}
