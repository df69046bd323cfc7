/*
 * Connects the move-the-piece mission view to the shared MoveChessManager and to the star-record
 * model. generateSituation resets the manager and places one white piece for the chosen mission.
 * anylazeTouchResult grades each touch against the piece's legal targets, updates the manager's
 * counts and tells the view. checkMissionClear compares the count of correct touches with the
 * number of legal moves to decide whether to report a clear. start loads the star record of every
 * mission, and each record reaches the view separately through onMissionStarComplete.
 */
package com.fenlerio.biz.mini_games.missions.moveChess.vp;

import android.util.Log;

import com.fenlerio.biz.mini_games.main.model.MissionStarEntity;
import com.fenlerio.biz.mini_games.minigamesStockfish.Position;
import com.fenlerio.biz.mini_games.missions.moveChess.model.MoveChessModel;
import com.fenlerio.stockfish.Piece;
import com.fenlerio.utils.ChessBoardUtil;
import com.jaltavel.component_base.http.util.RxTransformer;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class MoveChessPresenter implements MoveChessContract.IMoveChessPresenter {
    private static final String TAG = "MoveChessPresenter";
    private MoveChessContract.IMoveChessView view;
    private MoveChessModel model;
    private MoveChessManager manager;

    public MoveChessPresenter(MoveChessContract.IMoveChessView view) {
        model = new MoveChessModel();
        manager = MoveChessManager.getInstance();
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {
        // Runs one query per mission value. The results arrive one by one and in no fixed order.
        for (MoveChessManager.MoveChessEnum mme : MoveChessManager.MoveChessEnum.values()) {
            queryMissionRecord(mme);
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public Position generateSituation(MoveChessManager.MoveChessEnum mme) {
        // Resets the wrong count and the correct squares and stores the mission before the board
        // is built, so grading and hints for this board start from zero.
        manager.init(mme);
        Position situation = new Position();

        // Each case puts one white piece on an empty Position. Pieces go on any random square,
        // except pawns, which are limited to the manager's lists: second rank for the opening
        // mission, third to sixth rank for MISSION7_P, and seventh rank for promotion.
        switch (mme) {
            case MISSION1_R:
                situation.setPiece(ChessBoardUtil.randomSquare(), Piece.WROOK);
                break;
            case MISSION2_B:
                situation.setPiece(ChessBoardUtil.randomSquare(), Piece.WBISHOP);
                break;
            case MISSION3_Q:
                situation.setPiece(ChessBoardUtil.randomSquare(), Piece.WQUEEN);
                break;
            case MISSION4_K:
                situation.setPiece(ChessBoardUtil.randomSquare(), Piece.WKING);
                break;
            case MISSION5_N:
                situation.setPiece(ChessBoardUtil.randomSquare(), Piece.WKNIGHT);
                break;
            case MISSION6_P_OPENNING:
                situation.setPiece(ChessBoardUtil.randomSquare(MoveChessManager.MISSION6_OPENNING), Piece.WPAWN);
                break;
            case MISSION7_P:
                situation.setPiece(ChessBoardUtil.randomSquare(MoveChessManager.MISSION7), Piece.WPAWN);
                break;
            case MISSION8_P_PROMOTE:
                situation.setPiece(ChessBoardUtil.randomSquare(MoveChessManager.MISSION8_PROMOTE), Piece.WPAWN);
                break;
        }
        return situation;
    }

    @Override
    public void anylazeTouchResult(int pos, Position position) {
        //已经答对的格子不再处理
        if (manager.getCorrectList().contains(pos))
            return;

        //升变关卡只有兵前方的格子是正确的
        if (manager.getCurrMission() == MoveChessManager.MoveChessEnum.MISSION8_P_PROMOTE) {
            // In the promotion mission only the square straight ahead of the pawn counts as
            // correct. A pawn on 52 is answered by touching 60. This branch does not add the
            // square to the correct list.
            if (manager.getAttackerSquare(position) + 8 == pos)
                view.onTouchCorrectPromote(pos);
            else {
                manager.setWrongCount(manager.getWrongCount() + 1);
                view.onTouchWrong(pos);
            }
            return;
        }

        // A touch is correct exactly when the square is among the piece's legal moves. That square
        // is then recorded so that touching it again returns early and so hints skip it.
        if (ChessBoardUtil.getValidMoves(position).contains(pos)) {
            view.onTouchCorrect(pos);
            manager.addCorrectMove(pos);
        }
        else {
            manager.setWrongCount(manager.getWrongCount() + 1);
            view.onTouchWrong(pos);
        }
    }

    @Override
    public int getAttackerSquare(Position position) {
        return manager.getAttackerSquare(position);
    }

    @Override
    public void checkMissionClear(final int correctCount, final Position position) {
        // The check runs on a zero-delay timer, so the move count is computed inside the Rx chain
        // rather than directly in the caller.
        Observable.timer(0, TimeUnit.MILLISECONDS)
                .map(new Function<Long, Boolean>() {

                    @Override
                    public Boolean apply(@NonNull Long aLong) throws Exception {
                        int validMoveSize = ChessBoardUtil.getValidMoves(position).size();
                        // A clear is reported only when correctCount equals the number of legal
                        // moves plus one. For example, a rook with 14 legal moves clears when
                        // correctCount is 15.
                        return correctCount == validMoveSize + 1;
                    }
                })
                .compose(RxTransformer.<Boolean>switchSchedulers())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean)
                            view.onMissionClear(manager.getWrongCount());
                    }
                });
    }

    @Override
    public MoveChessManager.MoveChessEnum getCurrMission() {
        return manager.getCurrMission();
    }

    @Override
    public int getWrongCount() {
        return manager.getWrongCount();
    }

    @Override
    public void queryMissionRecord(MoveChessManager.MoveChessEnum mme) {
        // Loads the star record stored under the mission's enum name. A failed query is only
        // logged, and the view is not told about it.
        model.getMissionStarEntity(mme.name())
                .subscribe(new Consumer<MissionStarEntity>() {
                    @Override
                    public void accept(MissionStarEntity missionStarEntity) throws Exception {
                        view.onMissionStarComplete(missionStarEntity);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d(TAG, "accept: " + throwable.getLocalizedMessage());
                    }
                });
    }

    @Override
    public void persistMissionStar(MoveChessManager.MoveChessEnum mme, int starCount) {
        model.persistMissionStar(mme.name(), starCount);
    }

    @Override
    public Observable<Integer> getNoticeSquare(Position position) {
        return manager.getNoticeSquare(position);
    }

}
