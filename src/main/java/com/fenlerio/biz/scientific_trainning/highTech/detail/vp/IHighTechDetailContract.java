/*
 * Contract between the mission detail screen and its presenter. The presenter loads missions, runs
 * the session and per-mission timers, moves between missions and saves state, and the view gets
 * the outcome of each request through its callback methods.
 */
package com.fenlerio.biz.scientific_trainning.highTech.detail.vp;

import android.os.Bundle;

import com.fenlerio.biz.scientific_trainning.castle.game.model.MissionInfo;
import com.fenlerio.biz.scientific_trainning.castle.game.vp.CastleGameManager;
import com.fenlerio.biz.scientific_trainning.highTech.detail.model.HighTechDetailModel;
import com.jaltavel.component_base.base.BasePresenter;
import com.jaltavel.component_base.base.BaseView;

import javax.annotation.Nonnull;

public interface IHighTechDetailContract {

    interface IHighTechDetailPresenter extends BasePresenter {

        void readIntentExtras(@Nonnull int serialNumber, @Nonnull int tableCode, @Nonnull int topicCode, @Nonnull int chapter);

        void startTimer();

        CastleGameManager.CurrentMissionStruct getCurrMission();

        void getGame();

        void quitGame();

        void sendMissionResult(HighTechDetailModel.HighTechMissionResult result);

        void starMission(int mark);

        void restart();

        void nextMission();

        void previousMission();

        void missionCorrect();

        void missionWrong();

        /**
         * Starts the per-mission elapsed-time display; stopCountDown ends it.
         */
        void initCountDown();

        void stopCountDown();

        void onSaveInstanceState(Bundle outState);

        void onRestoreInstanceState(Bundle savedInstanceState);

    }

    interface IHighTechDetailView extends BaseView<IHighTechDetailPresenter> {

        void updateTimerText(String timeToString);

        void quitGameSucceed();

        void quitGameFailed();

        void starSucceed();

        void starFailed();

        /**
         * Called with a newly loaded mission, while restartSucceed delivers the same kind of
         * MissionInfo after a replay of the current one.
         */
        void getMissionSucceed(MissionInfo info);

        void getMissionFailed(String errorMsg);

        void restartSucceed(MissionInfo info);

    }

}
