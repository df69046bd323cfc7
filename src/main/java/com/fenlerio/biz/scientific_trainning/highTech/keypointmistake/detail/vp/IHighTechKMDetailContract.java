/*
 * Defines the calls between the key-point mistake detail screen and its presenter. The view hands
 * the entry list and selected index to the presenter, then asks it to load, restart, step or
 * delete. The presenter answers each request through a matching pair of success and failure
 * callbacks, carrying a MissionInfo or an error message. onRemoveAll signals that the last entry
 * was deleted.
 */
package com.fenlerio.biz.scientific_trainning.highTech.keypointmistake.detail.vp;

import com.fenlerio.biz.scientific_trainning.castle.game.model.MissionInfo;
import com.fenlerio.biz.scientific_trainning.castle.game.vp.CastleGameManager;
import com.jaltavel.component_base.base.BasePresenter;
import com.jaltavel.component_base.base.BaseView;
import com.jaltavel.component_base.orm.response.scientificTraining.HighTechKeyPointResponse;

import java.util.List;

public interface IHighTechKMDetailContract {
    interface IHighTechKMDetailView extends BaseView<IHighTechKMDetailPresenter> {

        void getMissionSucceed(MissionInfo info);

        void getMissionFailed(String msg);

        void deleteSucceed();

        void deleteFailed(String msg);

        void restartSucceed(MissionInfo info);

        void restartFailed(String msg);

        /**
         * Called instead of a reload when the only remaining entry is deleted.
         */
        void onRemoveAll();

        void handleIntentExtras();
    }

    interface IHighTechKMDetailPresenter extends BasePresenter {

        /**
         * Must run before start or getGame, because those read the entry at the given index of
         * this list.
         */
        void persistIntentExtras(List<HighTechKeyPointResponse> data, int currentPosition);

        int getCurrentPosition();

        List<HighTechKeyPointResponse> getData();

        void deleteItem();

        void getGame();

        void restart();

        boolean isCurrentLastIndex();

        boolean isCurrentFirstIndex();

        void previousMission();

        void nextMission();

        /**
         * Returns the mission struct most recently built for the shown entry, including any move
         * lists parsed from its PGN.
         */
        CastleGameManager.CurrentMissionStruct getCurrMission();
    }
}
