/*
 * Holds the state of the mission being played, in one shared instance: the current mission, the
 * wrong-touch count, and the squares already answered correctly. It also holds the square lists
 * that decide where the pawn missions may place their pawn. A presenter calls init when it builds
 * a board and then updates this state as touches come in. getAttackerSquare finds the piece being
 * practised, and getNoticeSquare works out a hint square by taking the answered squares away from
 * the piece's legal targets.
 */
package com.fenlerio.biz.mini_games.missions.moveChess.vp;

import com.fenlerio.biz.mini_games.minigamesStockfish.Position;
import com.fenlerio.stockfish.Piece;
import com.fenlerio.utils.ChessBoardUtil;
import com.jaltavel.component_base.http.util.RxTransformer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class MoveChessManager {
    private static final String TAG = "MoveChessManager";
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a half-built
     * instance to another thread.
     */
    private static volatile MoveChessManager INSTANCE;
    private MoveChessEnum currMission;
    private int wrongCount; //答错的次数
    /**
     * Squares already accepted as correct in the current mission. The presenter uses it to ignore
     * repeat touches, and getNoticeSquare uses it to skip squares already found.
     */
    private List<Integer> correctList = new ArrayList<>();   //答对的走法

    //开局兵所在的格子: 第二线
    public static final List<Integer> MISSION6_OPENNING = Arrays.asList(
            8, 9, 10, 11, 12, 13, 14, 15);

    //兵可以出现的格子: 第三线至第六线
    public static final List<Integer> MISSION7= Arrays.asList(
            16, 17, 18, 19, 20, 21, 22, 23,         //第三线
            24, 25, 26, 27, 28, 29, 30, 31,         //第四线
            32, 33, 34, 35, 36, 37, 38, 39,         //第五线
            40, 41, 42, 43, 44, 45, 46, 47          //第六线
    );

    //升变关卡中兵可以出现的格子
    public static final List<Integer> MISSION8_PROMOTE = Arrays.asList(
           48, 49, 50, 51, 52, 53, 54, 55
    );

    /**
     * The null check runs a second time inside the lock, so two threads that both saw null still
     * create only one instance.
     */
    public static MoveChessManager getInstance() {
        if (INSTANCE == null) {
            synchronized (MoveChessManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MoveChessManager();
                }
            }
        }
        return INSTANCE;
    }

    private MoveChessManager() {
    }

    /**
     * Must run before each new board. Because the instance is shared, the wrong count and correct
     * squares from the last mission would otherwise carry over.
     */
    public void init(MoveChessEnum mme) {
        setWrongCount(0);
        correctList.clear();
        setCurrMission(mme);
    }

    /**
     * 关卡及其提示标题
     */
    public enum MoveChessEnum {
        MISSION1_R("点击找出车可以走的格子"),
        MISSION2_B("点击找出象可以走的格子"),
        MISSION3_Q("点击找出后可以走的格子"),
        MISSION4_K("点击找出王可以走的格子"),
        MISSION5_N("点击找出马可以走的格子"),
        MISSION6_P_OPENNING("点击找出兵可以走的格子"),
        MISSION7_P("点击找出兵可以走的格子"),
        MISSION8_P_PROMOTE("点击找出兵可以走的格子");

        private String title;

        MoveChessEnum(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public String toString() {
            return "MoveChessEnum{" +
                    "title='" + title + '\'' +
                    '}';
        }
    }

    public void setCurrMission(MoveChessEnum currMission) {
        this.currMission = currMission;
    }

    public MoveChessEnum getCurrMission() {
        return currMission;
    }

    /**
     * 子力在局面上的attacker与其他棋子的区分
     * @return
     */
    public int getAttackerSquare(Position position) {
        MoveChessEnum mme = getCurrMission();
        switch (mme) {
            // In the promotion mission the pawn is only looked for on squares 48–55, the ones it
            // can be placed on, and the first white pawn found there is returned.
            case MISSION8_P_PROMOTE:
                for ( int next : MISSION8_PROMOTE) {
                    if (ChessBoardUtil.getPiece(position, next) == Piece.WPAWN)
                        return next;
                }
                throw new IllegalArgumentException("找不到白兵");
            default:
                // Every other mission puts exactly one piece on the board, so the first non-empty
                // square scanning 0 to 63 is that piece. An empty board throws instead.
                for (int i = 0; i < 64; i++) {
                    if (ChessBoardUtil.getPiece(position, i) != Piece.EMPTY)
                        return i;
                }
                throw new IllegalArgumentException("找不到attacker!");
        }
    }

    public int getWrongCount() {
        return wrongCount;
    }

    public void setWrongCount(int wrongCount) {
        this.wrongCount = wrongCount;
    }

    public void addCorrectMove(int pos) {
        correctList.add(pos);
    }

    public List<Integer> getCorrectList() {
        return correctList;
    }

    /**
     * 根据当前关卡获取第应该找到的答案
     * @return
     */
    public Observable<Integer> getNoticeSquare(final Position position) {
        return Observable.create(new ObservableOnSubscribe<List<Integer>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<Integer>> e) throws Exception {
                e.onNext(ChessBoardUtil.getValidMoves(position));
            }
        }).subscribeOn(Schedulers.io())
                .map(new Function<List<Integer>, Integer>() {

                    @Override
                    public Integer apply(@NonNull List<Integer> allPathList) throws Exception {
                        // The loop variable is an Integer, so remove(Object) runs and deletes the
                        // square by value, not by index. For example, removing 20 takes out the
                        // square 20 and not the element at position 20.
                        for (Integer correctSquraen : correctList) {
                            allPathList.remove(correctSquraen);
                        }

                        // When every legal target has already been found, no hint is left, and the
                        // error is sent to the subscriber.
                        if (allPathList.isEmpty())
                            throw new IllegalStateException("走子validMoveList为空, 也许关卡已经结束");

                        // The hint is the first legal target not yet found, in the order
                        // getValidMoves returned them.
                        return allPathList.get(0);
                    }
                })
                .compose(RxTransformer.<Integer>switchSchedulers());
    }
}
