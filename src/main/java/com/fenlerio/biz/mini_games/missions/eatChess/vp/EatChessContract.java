/*
 * Declares the contract between the eat-chess view and its presenter. The view marks board
 * squares, which are passed as ints, in notice, correct or wrong colours, shows and hides
 * progress, and is told when the mission is cleared and when its star record is ready. The
 * presenter builds a Position for a MissionEnum, judges a touched square against that Position,
 * gives hint and attacker squares, counts wrong touches and stores star counts.
 */
package com.fenlerio.biz.mini_games.missions.eatChess.vp;

import android.content.Context;

import com.fenlerio.biz.mini_games.missions.eatChess.vp.EatChessManager.MissionEnum;
import com.fenlerio.biz.mini_games.main.model.MissionStarEntity;
import com.fenlerio.biz.mini_games.minigamesStockfish.Position;
import com.jaltavel.component_base.base.BasePresenter;
import com.jaltavel.component_base.base.BaseView;

import io.reactivex.Observable;

public interface EatChessContract {

    /**
     * The generic argument ties this view to IEatChessPresenter through BaseView.
     */
    public interface IEatChessView extends BaseView<IEatChessPresenter> {

        public void onTouchWrong(int square);

        public void onTouchCorrect(int square);

        /**
         * @Note:方块颜色默认皆为透明，分别时:提示，正确，错误
         * */
        public void paintSquareNoticeColor(int square);

        public void paintSquareCorrectColor(int square);

        public void paintSquareWrongColor(int square);

        public Context getActivityContext();

        public void onMissionCleared();

        /**
         * Receives the MissionStarEntity for a mission, which can be a default entity with only a
         * name when nothing has been saved yet.
         */
        public void onMissionStarComplete(MissionStarEntity missionStarEntity);

        public void showProgress();

        public void dismissProgress();

    }

    public interface IEatChessPresenter extends BasePresenter {

        /**
         * Unlike getNoticeSquare, this returns nothing, so any result must come back through view
         * callbacks.
         */
        public void queryMissionRecord(MissionEnum missionEnum);

        public Position generateSituation(MissionEnum currMission);

        /**
         * @Description:解析游戏结果
         * @Params:[touchSquare, currSitu]
         * @Return:void
         */
        public void analyzeTouchResult(int touchSquare, final Position currSitu);

        /**
         * @Description:提示所走棋子的正确移动方位
         * @Params:[currSitu]
         * @Return:io.reactivex.Observable<java.lang.Integer>
         */
        public Observable<Integer> getNoticeSquare(final Position currSitu);

        public int getAttackerSquare(Position currSitu);

        /**
         * @Description:持久化星级分数
         * @Params:[missionEnum, starCount]
         * @Return:void
         */
        public void persistMissionStar(MissionEnum missionEnum, int starCount);

        public MissionEnum getCurrMission();

        public void onMissionCleared();

        public int getWrongCount();
    }
}
