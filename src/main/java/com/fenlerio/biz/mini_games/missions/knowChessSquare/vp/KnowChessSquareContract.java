/*
 * Declares the view/presenter pair for a mission where the player taps the board square whose name
 * is shown as the question text. The view displays text, reacts to correct and wrong taps and
 * colours squares. The presenter owns the question queue and the correct and wrong counters.
 */
package com.fenlerio.biz.mini_games.missions.knowChessSquare.vp;

import com.jaltavel.component_base.base.BasePresenter;
import com.jaltavel.component_base.base.BaseView;
import com.jaltavel.component_base.orm.response.qingdao.OpenstatusEntity;

public interface KnowChessSquareContract {

    interface KnowChessSquareView extends BaseView<KnowChessSquarePresenter> {

        void setQuestionText(String s);

        void onTouchCorrect(int square);

        void onTouchWrong(int square);

        /**
         * Receives the presenter's wrong-answer count once the question queue has run out.
         */
        void onMissionPassed(int wrongNums);

        void reStartMission();

        void paintSquareCorrectColor(int square);

        void paintSquareWrongColor(int square);

        void paintSquareNotice(int square);

    }

    interface KnowChessSquarePresenter extends BasePresenter {

        void nextQuestion();

        void firstQuestion();

        void setQuestionText();

        void addCorrectAnswerNum();

        void addWrongAnswerNum();

        int getCurrCorrectNums();

        int getCurrWrongNums();

        /**
         * Returns the board square index for the given question text, so the view can highlight
         * it.
         */
        int notice(String questionText);

        boolean isMissionClear();

        OpenstatusEntity readOpenstatus();

    }
    
}
