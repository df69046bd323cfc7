/*
 * Pairs a view that receives purchase and delete outcomes with a presenter that owns the question
 * list, its current index and the network actions.
 */
package com.fenlerio.biz.homework.star.question.detail.activity.vp;

import com.fenlerio.biz.homework.star.question.detail.fragment.model.struct.HWQuestionStruct;
import com.jaltavel.component_base.base.BasePresenter;
import com.jaltavel.component_base.base.BaseView;

import java.util.ArrayList;
import java.util.List;

public interface IHWStarQuestionDetailContract {

    interface IHWStarQuestionView extends BaseView<IHWStarQuestionPresenter> {

        /**
         * The string is the last line of the current item's pgn text, as the presenter passes it.
         */
        void purchaseSucceed(String s);

        void purchaseFailed(String msg);

        void deleteSucceed();

        void deleteFailed(String msg);
    }

    interface IHWStarQuestionPresenter extends BasePresenter {

        void deleteQuestion(int relId);

        void readIntentExtras(ArrayList<HWQuestionStruct> items, int index);

        void setCurrentIndex(int index);

        int getCurrentIndex();

        HWQuestionStruct getCurrentItem();

        List<HWQuestionStruct> getAllItems();

        void purchaseAnswer();

        boolean currMissionPurchased();
    }
}
