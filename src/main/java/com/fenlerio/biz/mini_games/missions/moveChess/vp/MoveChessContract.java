package com.fenlerio.biz.mini_games.missions.moveChess.vp;

import com.fenlerio.biz.mini_games.main.model.MissionStarEntity;
import com.fenlerio.biz.mini_games.minigamesStockfish.Position;
import com.jaltavel.component_base.base.BasePresenter;
import com.jaltavel.component_base.base.BaseView;

import io.reactivex.Observable;

/**
 * Screen contract. Squares are indexes 0..63 with eight per rank, so pos + 8 is the square one
 * rank ahead.
 */
public interface MoveChessContract {
    /**
     * Piece codes follow generateSituation: 1 king, 2 queen, 3 rook, 4 bishop, 5 knight, 6 pawn.
     */
    interface IMoveChessPresenter extends BasePresenter {
        /**
         * 根据关卡生成对应的战局
         * @param mme
         * @return
         */
        Position generateSituation(MoveChessManager.MoveChessEnum mme);

        /**
         * 触屏的结果分析: 正确/错误
         * @param pos: 被触屏的坐标
         * @param position: 承载触屏格子的棋局
         */
        void anylazeTouchResult(int pos, Position position);

        /**
         * 获取attacker的坐标
         * @param position
         * @return
         */
        int getAttackerSquare(Position position);

        /**
         *
         * @param correctCount: 正确走子的数目
         * @param position: 当前的局势, 定位当前的tipMovePiece是谁
         */
        void checkMissionClear(int correctCount, Position position);

        /**
         * 当前关卡号, 根据{@link MoveChessManager.MoveChessEnum}
         * @return
         */
        MoveChessManager.MoveChessEnum getCurrMission();

        /**
         * 获取答错次数
         * @return
         */
        int getWrongCount();

        /**
         * 查询是否有该关卡的过关记录
         */
        void queryMissionRecord(MoveChessManager.MoveChessEnum mme);

        /**
         * 持久化该关卡的过关记录
         * @param mme
         * @param starCount
         */
        void persistMissionStar(MoveChessManager.MoveChessEnum mme, int starCount);

        /**
         * 根据当前关卡进入提示的ObNoticeProcess, 返回结果是第一个提示棋子的落点
         * @return
         */
        Observable<Integer> getNoticeSquare(Position position);
    }

    /**
     * onMissionStarComplete fires only for missions that have a stored record. Missing records end
     * as a logged error in the presenter. Unlike onTouchCorrect, onTouchCorrectPromote is sent
     * without recording the square as found.
     */
    interface IMoveChessView extends BaseView<IMoveChessPresenter>{
        /**
         * 正确走子的格子上色
         * @param pos: 正确的对象: 被attacker攻击的格子
         */
        void paintCorrectSquareColor(int pos);

        /**
         * 答错的格子上色
         * @param pos: 答错触点的坐标
         */
        void paintWrongSquareColor(int pos);

        /**
         * 提示的格子上色
         * @param pos: 提示的对象的坐标
         */
        void paintNoticeSquareColor(int pos);

        /**
         * 答对了
         * @param pos: 答对的格子
         */
        void onTouchCorrect(int pos);

        /**
         * 升变的情况下
         * @param pos
         */
        void onTouchCorrectPromote(int pos);

        /**
         * 答错了
         * @param pos: 被触屏的坐标
         */
        void onTouchWrong(int pos);

        /**
         * 过关了
         * @param wrongCount: 答错的次数
         */
        void onMissionClear(int wrongCount);

        /**
         * 当前过关单元的过关记录获取完毕
         */
        void onMissionStarComplete(MissionStarEntity missionStarEntity);
    }
}
