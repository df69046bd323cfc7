/*
 * Builds a random puzzle where one white piece (rook, bishop, queen, king or knight, by mission)
 * must take three black pawns one after another, and then tracks the player's progress through it.
 * generateSituation works in three stages. It walks the piece from a random start square through
 * three random reachable squares on an otherwise empty scratch board to choose the targets. It
 * then drops two extra pawns on squares the piece can reach at no step, and replays the chain to
 * check that it can be played. Only after that does it store the squares and counters in the
 * shared Info. analyzeTouchResult, updatePosition, isMissionClear, getAttackerSquare and
 * getNoticeSqaure all read that Info, so a successful generateSituation must come first.
 */
package com.fenlerio.biz.mini_games.missions.successiveEat.vp;

import android.util.Log;

import com.fenlerio.biz.mini_games.minigamesStockfish.Position;
import com.fenlerio.stockfish.Piece;
import com.fenlerio.utils.ChessBoardUtil;
import com.jaltavel.component_base.exception.MiniGameGenerateException;
import com.jaltavel.component_base.utils.CollectionUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

public class SuccessiveEatManager {


    private static final String TAG = "SuccessiveEatManager";
    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a reference to a half-built instance.
     */
    private static volatile SuccessiveEatManager INSTANCE;
    /**
     * Each constant selects which white piece the puzzle uses, through the switch in
     * generateSituation; title holds the instruction text for that mission.
     */
    public enum MissionEnum {
        MISSION1_R("点击找出车可以吃的棋子, 连吃三个子过关"),
        MISSION2_B("点击找出象可以吃的棋子, 连吃三个子过关"),
        MISSION3_Q("点击找出后可以吃的棋子, 连吃三个子过关"),
        MISSION4_K("点击找出王可以吃的棋子, 连吃三个子过关"),
        MISSION5_N("点击找出马可以吃的棋子, 连吃三个子过关");
        private String title;
        MissionEnum(String title) {
            this.title = title;
        }
        public String getTitle() {
            return title;
        }
    }
    /**
     * State of the current puzzle: null until the first successful generateSituation, and replaced
     * whole by each later successful one.
     */
    private SuccessiveEatManager.Info info = null;

    private SuccessiveEatManager() {

    }

    public static SuccessiveEatManager getInstance() {
        if (INSTANCE == null) {
            synchronized (SuccessiveEatManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SuccessiveEatManager();
                }
            }
        }
        return INSTANCE;
    }


    /**
     * 生成局面
     */
    public Position generateSituation(MissionEnum missionEnum) throws Exception {

        // Squares reachable from the start square and after each of the three captures; the fourth
        // list is never sampled and only feeds the obstacle exclusion.
        List<Integer> step1ValidMoveList = new ArrayList<>();
        List<Integer> step2ValidMoveList = new ArrayList<>();
        List<Integer> step3ValidMoveList = new ArrayList<>();
        List<Integer> step4ValidMoveList = new ArrayList<>();

        // Scratch board used only to compute reachable squares while the piece is walked along the
        // chain; the board that is returned is built separately below.
        Position initPosition = new Position();

        int attacker = generateAttacher(missionEnum);
        int attackerValue = 0;
        // piece codes of the attacking piece for each mission
        switch (missionEnum) {
            case MISSION1_R:
                attackerValue = Piece.WROOK;
                break;
            case MISSION2_B:
                attackerValue = Piece.WBISHOP;
                break;
            case MISSION3_Q:
                attackerValue = Piece.WQUEEN;
                break;
            case MISSION4_K:
                attackerValue = Piece.WKING;
                break;
            case MISSION5_N:
                attackerValue = Piece.WKNIGHT;
                break;
            default:
                throw new IllegalArgumentException("生成attacker发生错误");
        }
        initPosition.setPiece(attacker, attackerValue);
        // With only the one piece on the board, this move list is the set of squares it can reach
        // with nothing in the way.
        step1ValidMoveList.addAll(ChessBoardUtil.getValidMoves(initPosition));
        int target1 = ChessBoardUtil.randomSquare(step1ValidMoveList);

        // The piece is moved onto target1 and its old square is cleared, so the next move list is
        // computed from target1 alone.
        initPosition.setPiece(target1, attackerValue);
        initPosition.setPiece(attacker, Piece.EMPTY);
        step2ValidMoveList.addAll(ChessBoardUtil.getValidMoves(initPosition));
        // A rook on target1 can always move straight back to its start square, so without this
        // removal target2 could repeat an earlier square; excluding used squares keeps all targets
        // distinct from each other and from the start.
        step2ValidMoveList.removeAll(Arrays.asList(attacker, target1));
        int target2 = ChessBoardUtil.randomSquare(step2ValidMoveList);

        initPosition.setPiece(target2, attackerValue);
        initPosition.setPiece(target1, Piece.EMPTY);
        step3ValidMoveList.addAll(ChessBoardUtil.getValidMoves(initPosition));
        step3ValidMoveList.removeAll(Arrays.asList(attacker, target1, target2));
        int target3 = ChessBoardUtil.randomSquare(step3ValidMoveList);

        initPosition.setPiece(target3, attackerValue);
        initPosition.setPiece(target2, Piece.EMPTY);
        // Squares reachable from target3 are also gathered, so that no obstacle ends up where the
        // piece could move after the last capture.
        step4ValidMoveList.addAll(ChessBoardUtil.getValidMoves(initPosition));
        step4ValidMoveList.removeAll(Arrays.asList(attacker, target1, target2, target3));

        List<Integer> totalValidMoveList = new ArrayList<>();
        totalValidMoveList.addAll(step1ValidMoveList);
        totalValidMoveList.addAll(step2ValidMoveList);
        totalValidMoveList.addAll(step3ValidMoveList);
        totalValidMoveList.addAll(step4ValidMoveList);
        totalValidMoveList = CollectionUtil.getInstance().removeDuplicate(totalValidMoveList);
        // Obstacle candidates are all 64 squares minus everything reachable at any step. For a
        // rook each step reaches 14 squares, so at most 56 are excluded and at least 8 candidates
        // remain. A queen reaches up to 27 per step, so the union can cover most of the board.
        List<Integer> obstacleList = generateObstacleList(totalValidMoveList);

        // targets and obstacles use piece code 12
        Position resultPosition = new Position();
        resultPosition.setPiece(attacker, attackerValue);
        resultPosition.setPiece(target1, Piece.BPAWN);
        resultPosition.setPiece(target2, Piece.BPAWN);
        resultPosition.setPiece(target3, Piece.BPAWN);
        // The start square is never in the merged list, because it is removed from every later
        // step's list, so it has to be taken out here along with the targets.
        obstacleList.removeAll(Arrays.asList(target1, target2, target3, attacker));

        Log.d(TAG, "generateSituation: obList after removeall: " + obstacleList);
        // Two obstacles are drawn, and generation also gives up when exactly two candidates
        // remain; more than two are required.
        if (obstacleList.size() <= 2) {
            throw new MiniGameGenerateException("连吃生成局面错误, 需要重新生成");
        } else {
            int obstacle1 = ChessBoardUtil.randomSquare(obstacleList);
            resultPosition.setPiece(obstacle1, Piece.BPAWN);
            // The first obstacle is removed from the candidates, so the second always lands on a
            // different square.
            obstacleList.removeAll(Arrays.asList(obstacle1));
            int obstacle2 = ChessBoardUtil.randomSquare(obstacleList);
            resultPosition.setPiece(obstacle2, Piece.BPAWN);
            // The targets are drawn on an empty board, so a later one can stand on an earlier
            // step's line and block it: such a situation can't be cleared and is generated again.
            int from = attacker;
            // Replays the chain on the full board: each target must be in the move list of the
            // current position, and the piece is then moved onto it, so each check sees the board
            // as it would be after the earlier captures.
            for (int target : new int[]{target1, target2, target3}) {
                if (!ChessBoardUtil.getValidMoves(resultPosition).contains(target)) {
                    throw new MiniGameGenerateException("连吃生成局面错误, 需要重新生成");
                }
                resultPosition.setPiece(from, Piece.EMPTY);
                resultPosition.setPiece(target, attackerValue);
                from = target;
            }
            // The replay left the piece on target3 and emptied the start square, target1 and
            // target2; these four calls restore the puzzle's starting layout.
            resultPosition.setPiece(target3, Piece.BPAWN);
            resultPosition.setPiece(target2, Piece.BPAWN);
            resultPosition.setPiece(target1, Piece.BPAWN);
            resultPosition.setPiece(attacker, attackerValue);
            Log.d(TAG, "generateSituation: 局面生成: " +
                    "\nattacker: " + attacker +
                    "\ntarget1: " + target1 +
                    "\ntarger2: " + target2 +
                    "\ntarget3: " + target3 +
                    "\nob1: " + obstacle1 +
                    "\nob2: " + obstacle2 + "\n");

            // Info is written only once the chain has passed the replay check, with both counters
            // at zero and a new empty list of touched squares.
            info = new Info();
            info.setAttacker(attacker);
            info.setTarget1(target1);
            info.setTarget2(target2);
            info.setTarget3(target3);
            info.setObstacle1(obstacle1);
            info.setObstacle2(obstacle2);
            info.setCorrectCount(0);
            info.setWrongCount(0);
            info.setAttackerPiece(attackerValue);
            info.setTouchedCorrectSquares(new ArrayList<>());
            info.setMissionEnum(missionEnum);
            return resultPosition;
        }
    }

    /**
     * 随机生成攻击方
     */
    private int generateAttacher(MissionEnum missionEnum) {
        // The start square comes from ChessBoardUtil.randomSquare with no argument, so the mission
        // has no effect on it.
        return ChessBoardUtil.randomSquare();
    }

    /**
     * @param validMoveList 合法落子点
     * @return 用于放置障碍物的list
     */
    private List<Integer> generateObstacleList(List<Integer> validMoveList) {
        // blockingSingle makes this run synchronously on the calling thread and return the one
        // list that is emitted.
        return Observable.create(new ObservableOnSubscribe<List<Integer>>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<List<Integer>> emitter) throws Exception {
                // Board squares are indexed 0 to 63; a new list is built on each subscription, so
                // the caller's validMoveList is only read.
                List<Integer> squares = new ArrayList<Integer>();
                for (int i = 0; i < 64; i++) {
                    squares.add(i);
                }
                emitter.onNext(squares);
                emitter.onComplete();
            }
        }).map(new Function<List<Integer>, List<Integer>>() {
            @Override
            public List<Integer> apply(@io.reactivex.annotations.NonNull List<Integer> squares) throws Exception {
                squares.removeAll(validMoveList);
                Log.d(TAG, "apply: obstacleList: " + squares);
                return squares;
            }
        }).blockingSingle();
    }

    /**
     * 分析点击结果
     */
    public boolean analyzeTouchResult(int squareIndex, Position position) {
        // A tap counts as correct only if the square is in the move list of the given position and
        // holds a piece, so tapping an empty reachable square counts as wrong.
        return ChessBoardUtil.getValidMoves(position).contains(squareIndex) && ChessBoardUtil.getPiece(position, squareIndex) != Piece.EMPTY;
    }

    /**
     * @return 任务是否完成
     */
    public boolean isMissionClear(Position position) {
        // Completion is judged only by the correct-tap counter in Info, which the presenter
        // increments; three correct taps finish the mission.
        return info.getCorrectCount() == 3;
    }

    /**
     * @return 获取任务数据
     */
    public Info getInfo() {
        return this.info;
    }


    /**
     * Mutates the given position and returns it. It empties the start square, the tapped square
     * and every square in the touched list, then places the piece on the tapped square. For
     * example, after the second correct tap, with touched = [t1, t2], the start square, t1 and t2
     * are emptied and the piece ends on t2.
     */
    public Position updatePosition(int squareIndex, Position position) {

        position.setPiece(info.getAttacker(), Piece.EMPTY);
        position.setPiece(squareIndex, Piece.EMPTY);
        if (info.getTouchedCorrectSquares() != null) {
            for (Integer square : info.getTouchedCorrectSquares()) {
                position.setPiece(square, Piece.EMPTY);
            }
        }
        position.setPiece(squareIndex, info.getAttackerPiece());

        return position;
    }
    /**
     * @return 攻击方位置
     */
    public int getAttackerSquare(Position position) {
        // Returns the start square stored in Info, not the square the piece stands on after
        // captures.
        return getInfo().getAttacker();
    }

    /**
     * @return 提示格子
     */
    public Single<Integer> getNoticeSqaure(Position position) {
        // The three targets are collected in chain order. The map returns the first one that is
        // reachable and still occupied in the given position, which is the next pawn to take,
        // because updatePosition has emptied the earlier ones. The result is computed on the io
        // scheduler and delivered on the Android main thread.
        return Observable.just(info.getTarget1(), info.getTarget2(), info.getTarget3()).collect(new Callable<List<Integer>>() {
            @Override
            public List<Integer> call() throws Exception {
                return new ArrayList<>();
            }
        }, new BiConsumer<List<Integer>, Integer>() {
            @Override
            public void accept(List<Integer> list, Integer target) throws Exception {
                list.add(target);
            }
        }).map(new Function<List<Integer>, Integer>() {
            @Override
            public Integer apply(@io.reactivex.annotations.NonNull List<Integer> list) throws Exception {
                for (Integer target : list) {
                    if (ChessBoardUtil.getValidMoves(position).contains(target) && ChessBoardUtil.getPiece(position, target) != Piece.EMPTY) {
                        return target;
                    }
                }
                // Reached when no target qualifies, for example after all three captures, when
                // every target square has been emptied; the Single then signals this error.
                throw new IllegalStateException("validMoveList并不包含targetList中的元素 也许关卡已经结束");
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Squares of the current puzzle plus the tap counters; touchedCorrectSquares is a mutable list
     * that the presenter appends to on each correct tap.
     */
    public static class Info {
        private int attackerPiece;
        private int attacker;
        private int target1;
        private int target2;
        private int target3;
        private int obstacle1;
        private int obstacle2;
        private int correctCount;
        private int wrongCount;
        private List<Integer> touchedCorrectSquares;
        private MissionEnum missionEnum;

        public int getAttacker() {
            return attacker;
        }

        public void setAttacker(int attacker) {
            this.attacker = attacker;
        }

        public int getTarget1() {
            return target1;
        }

        public void setTarget1(int target1) {
            this.target1 = target1;
        }

        public int getTarget2() {
            return target2;
        }

        public void setTarget2(int target2) {
            this.target2 = target2;
        }

        public int getTarget3() {
            return target3;
        }

        public void setTarget3(int target3) {
            this.target3 = target3;
        }

        public int getObstacle1() {
            return obstacle1;
        }

        public void setObstacle1(int obstacle1) {
            this.obstacle1 = obstacle1;
        }

        public int getObstacle2() {
            return obstacle2;
        }

        public void setObstacle2(int obstacle2) {
            this.obstacle2 = obstacle2;
        }

        public int getCorrectCount() {
            return correctCount;
        }

        public void setCorrectCount(int correctCount) {
            this.correctCount = correctCount;
        }

        public int getWrongCount() {
            return wrongCount;
        }

        public void setWrongCount(int wrongCount) {
            this.wrongCount = wrongCount;
        }

        public int getAttackerPiece() {
            return attackerPiece;
        }

        public void setAttackerPiece(int attackerPiece) {
            this.attackerPiece = attackerPiece;
        }

        public List<Integer> getTouchedCorrectSquares() {
            return touchedCorrectSquares;
        }

        public void setTouchedCorrectSquares(List<Integer> touchedCorrectSquares) {
            this.touchedCorrectSquares = touchedCorrectSquares;
        }

        public MissionEnum getMissionEnum() {
            return missionEnum;
        }

        public void setMissionEnum(MissionEnum missionEnum) {
            this.missionEnum = missionEnum;
        }

        @Override
        public String toString() {
            return "Info{" +
                    "attackerPiece=" + attackerPiece +
                    ", attacker=" + attacker +
                    ", target1=" + target1 +
                    ", target2=" + target2 +
                    ", target3=" + target3 +
                    ", obstacle1=" + obstacle1 +
                    ", obstacle2=" + obstacle2 +
                    ", correctCount=" + correctCount +
                    ", wrongCount=" + wrongCount +
                    ", touchedCorrectSquares=" + touchedCorrectSquares +
                    ", missionEnum=" + missionEnum +
                    '}';
        }
    }
}
