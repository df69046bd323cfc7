/*
 * Model-view-presenter contract for the practice screen: the view shows question texts in three
 * slots and reports touch results, and the presenter fills the slots and moves through the
 * questions.
 */
package com.fenlerio.biz.practise;

import com.jaltavel.component_base.base.BasePresenter;
import com.jaltavel.component_base.base.BaseView;

public interface PractiseContract {

    interface IPractiseView extends BaseView<IPractisePresenter> {

        void setIvFirst(String text);

        void setIvSecond(String text);

        void setIvThird(String text);


        void onTouchSucceed();

        void onTouchFailed();
    }

    interface IPractisePresenter extends BasePresenter {

        void setFirst();

        void setSecond();

        void setThird();

        void nextQuestion();

        void firstQuestion();

    }
}
