/*
 * Pairs the question-detail presenter with its view: the presenter takes the question, builds the
 * mission and exposes it, and the view hears only whether building it succeeded.
 */
package com.fenlerio.biz.homework.star.question.detail.fragment.vp;

import com.fenlerio.biz.homework.questionDetail.vp.HWQuestionDetailManager;
import com.fenlerio.biz.homework.star.question.detail.fragment.model.struct.HWQuestionStruct;
import com.jaltavel.component_base.base.BasePresenter;
import com.jaltavel.component_base.base.BaseView;

public interface IHWStarQDFragmentContract {

    interface IHWStarQDFragmentPresenter extends BasePresenter {

        HWQuestionDetailManager.CurrentMissionStruct getCurrMission();

        int getCurrentIndex();

        //  传数据
        void readIntentExtras(HWQuestionStruct struct);

        /**
         * The presenter loads the question passed to readIntentExtras.
         */
        void initMission(int index);

    }

    interface IHWStarQDFragmentView extends BaseView<IHWStarQDFragmentPresenter> {

        void getMissionSucceed();

        /**
         * msg is the exception's localized message.
         */
        void getMissionFailed(String msg);

    }


}
