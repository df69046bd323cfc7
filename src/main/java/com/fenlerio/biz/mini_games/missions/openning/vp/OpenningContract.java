/*
 * Declares the two sides of the opening-placement missions: the presenter keeps the mission state
 * and judges each drop, while the view draws the board, shows results and supplies the current
 * Position used for hints.
 */
package com.fenlerio.biz.mini_games.missions.openning.vp;

import com.fenlerio.biz.mini_games.main.model.MissionStarEntity;
import com.fenlerio.biz.mini_games.minigamesStockfish.Position;
import com.jaltavel.component_base.base.BasePresenter;
import com.jaltavel.component_base.base.BaseView;

public interface OpenningContract {
    interface IOpenningPresenter extends BasePresenter {
        void initMission(OpenningMissionManager.MissionEnum mission);
        OpenningMissionManager.MissionEnum getCurrMission();

        /**
         * Maps a starting square index to the piece code that belongs there; squares with no
         * starting piece throw.
         */
        int getTargetPiece(int square);

        int getSelectedPiece();

        void setSelectedPiece(int currSelectedPiece);

        void addWrongAnswerCount();

        void onPutCorrect();
        void onPutError();

        /**
         * Judges a drop on the given square against the selected piece, then calls back
         * onPutCorrect or onPutError and, when finished, onMissionCleared.
         */
        void caculateResult(int squareStone);

        boolean isMissionCleared();

        void queryMissionRecord(OpenningMissionManager.MissionEnum mission);


        void persistMissionStar(OpenningMissionManager.MissionEnum mission, int starCount);

        /**
         * Returns an answer square for the selected piece, read against the view's current
         * Position.
         */
        int getNoticeSquare();
    }

    interface IOpenningView extends BaseView<IOpenningPresenter> {

        /**
         * Called once for each mission queried by the presenter's start, with the newest stored
         * star record for that mission.
         */
        void onMissionStarComplete(MissionStarEntity entity);

        void initMission(OpenningMissionManager.MissionEnum mission);

        void onPutCorrect(int square);

        void onPutError(int square);

        /**
         * Receives the number of wrong drops made during the mission just cleared.
         */
        void onMissionCleared(int wrongCount);

        Position getPosition();

        void paintSquareNoticeColor(int sqAnswer);

        void paintSquareWrongColor(int sq);

        void paintSquareCorrectColor(int sq);
    }
}
