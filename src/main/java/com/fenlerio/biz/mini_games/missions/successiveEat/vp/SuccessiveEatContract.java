/*
 * Defines the view–presenter pair for the successive-eat mission. The presenter builds a Position
 * for a chosen MissionEnum and judges each touch against it. It then tells the view whether the
 * touch was correct or wrong, and when the mission is cleared. The view paints squares as wrong,
 * correct or notice by square index. It also receives the stored star record and its colour
 * feedback.
 */
package com.fenlerio.biz.mini_games.missions.successiveEat.vp;

import com.fenlerio.biz.mini_games.main.model.MissionStarEntity;
import com.fenlerio.biz.mini_games.minigamesStockfish.Position;
import com.jaltavel.component_base.base.BasePresenter;
import com.jaltavel.component_base.base.BaseView;

import io.reactivex.Single;

public interface SuccessiveEatContract {

    interface ISuccessiveEatView extends BaseView<ISuccessiveEatPresenter> {

        void onMissionCleared();

        void paintSquareWrongColor(int squareIndex);

        void paintSquareCorrectColor(int squareIndex);

        void paintSquareNotice(int squareIndex);

        void onTouchCorrect(int predictCapturedPieceIndex, Position originPosition);

        void onTouchWrong(int wrongPieceIndex);

        void onMissionStarComplete(MissionStarEntity entity);
    }

    interface ISuccessiveEatPresenter extends BasePresenter {

        SuccessiveEatManager.MissionEnum getCurrMission();

        Position generateMission(SuccessiveEatManager.MissionEnum missionEnum);

        int getWrongCount();

        boolean isMissionClear(Position originPosition);

        /**
         * The touch is given as a square index, matching the int index the view's paint methods
         * take.
         */
        boolean analyzeTouchResult(int touchPosition, Position currentPosition);

        void onTouchCorrect(int predictCapturedPieceIndex);

        void onTouchWrong();

        void onMissionCleared();

        /**
         * The hint square comes back asynchronously as a Single, not as a plain int like
         * getAttacker.
         */
        Single<Integer> getNoticeSquare(Position originPosition);

        void queryMissionRecord(SuccessiveEatManager.MissionEnum currMission);

        void persistMissionStar(SuccessiveEatManager.MissionEnum currMission, int starCount);

        int getAttacker(Position originPosition);
    }
}
