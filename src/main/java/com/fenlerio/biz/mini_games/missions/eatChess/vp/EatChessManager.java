/*
 * Builds random capture puzzles for six white pieces and judges the player's taps on them, as one
 * shared singleton. generateSituation resets the tap counters, records the current mission and
 * calls a builder for that mission. The builder picks an attacker square, asks generateTarget for
 * black target squares the attacker can reach, places obstacles, and stores attacker, targets and
 * obstacles in mSituationEntity. Later calls read this shared state: getAttackerSquare needs
 * currMission and getNoticeSquare needs mSituationEntity, so both need an earlier
 * generateSituation. MoveGen legal-move lists drive where targets and obstacles go, while tap
 * checks use ChessBoardUtil.getValidMoves on the caller's Position.
 */
package com.fenlerio.biz.mini_games.missions.eatChess.vp;

import android.util.Log;

import com.fenlerio.biz.miniGames.missions.eatChess.model.SituationEntity;
import com.fenlerio.biz.mini_games.minigamesStockfish.Move;
import com.fenlerio.biz.mini_games.minigamesStockfish.MoveGen;
import com.fenlerio.biz.mini_games.minigamesStockfish.Position;
import com.fenlerio.stockfish.Piece;
import com.fenlerio.utils.ChessBoardUtil;
import com.jaltavel.component_base.exception.MiniGameGenerateException;
import com.jaltavel.component_base.http.util.RxTransformer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class EatChessManager {

    private static final String TAG = "EatChessManager";
    /**
     * Kept volatile so that the double-checked locking in getInstance hands other threads a fully
     * built manager.
     */
    private static volatile EatChessManager INSTANCE;
    /**
     * Attacker, targets and obstacles of the last puzzle built. Every mission builder replaces it,
     * and it stays null until the first generateSituation, so getNoticeSquare fails before then.
     */
    private SituationEntity mSituationEntity;
    /**
     * Set only by generateSituation and read by getAttackerSquare to choose which piece type to
     * look for.
     */
    private MissionEnum currMission;


    /**
     * Tap tallies for the current puzzle. resetUserTouch zeroes them at the start of each
     * generateSituation, and callers raise them through the setters.
     */
    private int touchCorrectCount = 0;
    private int touchWrongCount = 0;

    private EatChessManager() {
    }

    /**
     * Once the instance exists, the first check skips the lock. The second check, inside the lock,
     * stops two threads that both saw null from each creating a manager.
     */
    public static EatChessManager getInstance() {
        if (INSTANCE == null) {
            synchronized (EatChessManager.class){
                if (INSTANCE == null) {
                    INSTANCE = new EatChessManager();
                }
            }
        }

        return INSTANCE;
    }

    /**
     * Missions of the eat-chess game.
     */
    public enum MissionEnum {

        /**
         * Each constant holds a name string and a title string, read through the getters. The
         * constant names themselves serve as record keys for mission stars.
         */
        MISSION1_R("\u5403\u5b50:\u8f66", "\u70b9\u51fb\u627e\u51fa\u767d\u8f66\u53ef\u4ee5\u5403\u7684\u68cb\u5b50"),
        MISSION2_B("\u5403\u5b50:\u8c61", "\u70b9\u51fb\u627e\u51fa\u767d\u8c61\u53ef\u4ee5\u5403\u7684\u68cb\u5b50"),
        MISSION3_Q("\u5403\u5b50:\u540e", "\u70b9\u51fb\u627e\u51fa\u767d\u540e\u53ef\u4ee5\u5403\u7684\u68cb\u5b50"),
        MISSION4_K("\u5403\u5b50:\u738b", "\u70b9\u51fb\u627e\u51fa\u767d\u738b\u53ef\u4ee5\u5403\u7684\u68cb\u5b50"),
        MISSION5_N("\u5403\u5b50:\u9a6c", "\u70b9\u51fb\u627e\u51fa\u767d\u9a6c\u53ef\u4ee5\u5403\u7684\u68cb\u5b50"),
        MISSION6_P("\u5403\u5b50:\u5175", "\u70b9\u51fb\u627e\u51fa\u767d\u5175\u53ef\u4ee5\u5403\u7684\u68cb\u5b50");

        private String missionName;
        private String missionTitle;

        MissionEnum(String missionName, String missionTitle) {
            this.missionName = missionName;
            this.missionTitle = missionTitle;
        }

        public String getMissionName() {
            return missionName;
        }

        public String getMissionTitle() {
            return missionTitle;
        }

        @Override
        public String toString() {
            return "MissionEnum{" +
                    "missionName='" + missionName + '\'' +
                    ", missionTitle='" + missionTitle + '\'' +
                    '}';
        }
    }


    /**
     * A null missionEnum makes the switch throw NullPointerException, and no constant reaches the
     * default branch. The counters and currMission change before the builder runs, so they are
     * already updated if the builder throws.
     */
    public Position generateSituation(MissionEnum missionEnum) {
        resetUserTouch(); // every new situation resets the touch counters
        Position position = null;
        this.currMission = missionEnum;
        switch (missionEnum) {
            case MISSION1_R:
                position = generateMission1(missionEnum);
                break;
            case MISSION2_B:
                position = generateMission2(missionEnum);
                break;
            case MISSION3_Q:
                position = generateMission3(missionEnum);
                break;
            case MISSION4_K:
                position = generateMission4(missionEnum);
                break;
            case MISSION5_N:
                position = generateMission5(missionEnum);
                break;
            case MISSION6_P:
                position = generateMission6(missionEnum);
                break;
            default:
                throw new IllegalArgumentException("\u5173\u5361\u9519\u8bef");
        }

        return position;
    }

    /**
     * Generates the pawn situation.
     * @param missionEnum
     * @return
     */
    private Position generateMission6(MissionEnum missionEnum) {
        // Pawn builder. generateTarget adds no picked targets for this mission, so targetList
        // holds only attacker + 9 and attacker + 7, in that order, and the two get calls below
        // read those two squares.
        int attacker = 0;
        try {
            attacker = generateAttacker(missionEnum);
        } catch (MiniGameGenerateException e) {
            e.printStackTrace();
        }
        List<Integer> targetList = generateTarget(missionEnum, attacker);
        Position position = new Position();
        position.setPiece(attacker, Piece.WPAWN); // place the attacker piece

        for (Integer target : targetList) {
            position.setPiece(target, Piece.BPAWN); // targets are black pawns
        }

        /**
         * One obstacle next to each of the first two targets.
         */
        int obstacle1 = generateObstacleForMission6(missionEnum, targetList.get(0), position);
        // obstacle1 is not yet on the board at this point, so this choice only excludes squares
        // taken by the attacker and the targets. Both obstacles are placed afterwards.
        int obstacle2 = generateObstacleForMission6(missionEnum, targetList.get(1), position);
        position.setPiece(obstacle1, Piece.BPAWN);
        position.setPiece(obstacle2, Piece.BPAWN);
        // The stored target list is what getNoticeSquare later reads for hints. The obstacles are
        // stored with it but not read anywhere in this class.
        mSituationEntity = new SituationEntity(attacker, targetList,
                Arrays.asList(obstacle1, obstacle2));

        return position;
    }

    /**
     * Generates the knight situation.
     * @param missionEnum
     * @return
     */
    private Position generateMission5(MissionEnum missionEnum) {
        // Knight builder, following the same steps as the rook builder. The attacker is retried
        // until it has more than three moves, targets are derived from it, then two obstacles go
        // where the knight cannot move.
        int attacker = generateAttackerRetrying(missionEnum);
        List<Integer> targetList = generateTarget(missionEnum, attacker);
        Position position = new Position();
        position.setPiece(attacker, Piece.WKNIGHT); // place the attacker piece

        for (Integer target : targetList) {
            position.setPiece(target, Piece.BPAWN); // targets are black pawns
        }

        /**
         * Two obstacles outside the attacker's reach.
         */
        int obstacle1 = generateObstacle(missionEnum, attacker, position);
        Log.d(TAG, "generateMission1: obstacle1: " + obstacle1);
        position.setPiece(obstacle1, Piece.BPAWN);

        try {
            Thread.sleep(7); // short pause before picking the second obstacle
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        int obstacle2 = generateObstacle(missionEnum, attacker, position);
        Log.d(TAG, "generateMission1: mobstcle2: " + obstacle2);
        position.setPiece(obstacle2, Piece.BPAWN);

        mSituationEntity = new SituationEntity(attacker, targetList,
                Arrays.asList(obstacle1, obstacle2));

        return position;
    }

    /**
     * Generates the king situation.
     * @param missionEnum
     * @return
     */
    private Position generateMission4(MissionEnum missionEnum) {
        // King builder. generateAttacker rejects a cornered king (three moves), so the king starts
        // on an edge square (five moves) or an inner square (eight).
        int attacker = generateAttackerRetrying(missionEnum);
        List<Integer> targetList = generateTarget(missionEnum, attacker);
        Position position = new Position();
        position.setPiece(attacker, Piece.WKING); // place the attacker piece

        for (Integer target : targetList) {
            position.setPiece(target, Piece.BPAWN); // targets are black pawns
        }

        /**
         * Two obstacles outside the attacker's reach.
         */
        int obstacle1 = generateObstacle(missionEnum, attacker, position);
        Log.d(TAG, "generateMission1: obstacle1: " + obstacle1);
        position.setPiece(obstacle1, Piece.BPAWN);

        try {
            Thread.sleep(7); // short pause before picking the second obstacle
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        int obstacle2 = generateObstacle(missionEnum, attacker, position);
        Log.d(TAG, "generateMission1: mobstcle2: " + obstacle2);
        position.setPiece(obstacle2, Piece.BPAWN);

        mSituationEntity = new SituationEntity(attacker, targetList,
                Arrays.asList(obstacle1, obstacle2));

        return position;
    }

    /**
     * Generates the queen situation.
     *
     * @param missionEnum
     * @return
     */
    private Position generateMission3(MissionEnum missionEnum) {
        // Queen builder. generateAttacker only rejects squares with three or fewer moves, and a
        // lone queen has 21 or more under chess rules, so the first drawn square passes.
        int attacker = generateAttackerRetrying(missionEnum);

        List<Integer> targetList = generateTarget(missionEnum, attacker);
        Position position = new Position();
        position.setPiece(attacker, Piece.WQUEEN); // place the attacker piece

        for (Integer target : targetList) {
            position.setPiece(target, Piece.BPAWN); // targets are black pawns
        }

        /**
         * Two obstacles outside the attacker's reach.
         */
        int obstacle1 = generateObstacle(missionEnum, attacker, position);
        Log.d(TAG, "generateMission1: obstacle1: " + obstacle1);
        position.setPiece(obstacle1, Piece.BPAWN);

        try {
            Thread.sleep(7); // short pause before picking the second obstacle
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        int obstacle2 = generateObstacle(missionEnum, attacker, position);
        Log.d(TAG, "generateMission1: mobstcle2: " + obstacle2);
        position.setPiece(obstacle2, Piece.BPAWN);

        mSituationEntity = new SituationEntity(attacker, targetList,
                Arrays.asList(obstacle1, obstacle2));

        return position;
    }

    /**
     * Generates the bishop situation.
     * @param missionEnum
     * @return
     */
    private Position generateMission2(MissionEnum missionEnum) {
        // Bishop builder. A lone bishop has 7 to 13 moves, so it passes the move-count check. Each
        // target placed on a diagonal then blocks the squares behind it for later picks.
        int attacker = generateAttackerRetrying(missionEnum);
        List<Integer> targetList = generateTarget(missionEnum, attacker);
        Position position = new Position();
        position.setPiece(attacker, Piece.WBISHOP); // place the attacker piece

        for (Integer target : targetList) {
            position.setPiece(target, Piece.BPAWN); // targets are black pawns
        }

        /**
         * Two obstacles outside the attacker's reach.
         */
        int obstacle1 = generateObstacle(missionEnum, attacker, position);
        Log.d(TAG, "generateMission1: obstacle1: " + obstacle1);
        position.setPiece(obstacle1, Piece.BPAWN); // obstacles are black pawns

        try {
            Thread.sleep(7); // short pause before picking the second obstacle
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        int obstacle2 = generateObstacle(missionEnum, attacker, position);
        Log.d(TAG, "generateMission1: mobstcle2: " + obstacle2);
        position.setPiece(obstacle2, Piece.BPAWN); // obstacles are black pawns

        mSituationEntity = new SituationEntity(attacker, targetList,
                Arrays.asList(obstacle1, obstacle2));

        return position;
    }

    /**
     * Generates the rook situation.
     *
     * @param missionEnum
     * @return
     */
    private Position generateMission1(MissionEnum missionEnum) {
        // generate the attacker
        int attacker = generateAttackerRetrying(missionEnum);
        // generate the black targets on squares the attacker can reach
        List<Integer> targetList = generateTarget(missionEnum, attacker);

        // The board given to the caller is rebuilt here from the chosen squares; the scratch
        // Position used inside generateTarget is thrown away.
        Position position = new Position();
        position.setPiece(attacker, Piece.WROOK); // place the attacker piece

        for (Integer target : targetList) {
            position.setPiece(target, Piece.BPAWN); // targets are black pawns
        }

        /**
         * Two obstacles outside the attacker's reach.
         */
        int obstacle1 = generateObstacle(missionEnum, attacker, position);
        Log.d(TAG, "generateMission1: obstacle1: " + obstacle1);
        position.setPiece(obstacle1, Piece.BPAWN); // obstacles are black pawns

        try {
            Thread.sleep(7); // short pause before picking the second obstacle
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        int obstacle2 = generateObstacle(missionEnum, attacker, position);
        Log.d(TAG, "generateMission1: mobstcle2: " + obstacle2);
        position.setPiece(obstacle2, Piece.BPAWN); // obstacles are black pawns

        mSituationEntity = new SituationEntity(attacker, targetList,
                Arrays.asList(obstacle1, obstacle2));

        return position;
    }

    /**
     * Generates the black target squares for the attacker.
     *
     * @param missionEnum
     * @return
     */
    private List<Integer> generateTarget(MissionEnum missionEnum, int attacker) {
        // Targets are chosen on a scratch board. Each pick is placed as a black pawn before the
        // next one, so the empty-square filter in generateTargetPiece keeps the three picks
        // distinct. For sliding pieces, a placed pawn also cuts off the squares behind it.
        List<Integer> targetList = new ArrayList<>();
        Position position = new Position();
        // Makes white, the attacker's colour, the side to move on the scratch board before any
        // moves are generated on it.
        position.setWhiteMove(true);
        position.setPiece(attacker, getAttackerPieceByMission(missionEnum)); // transfer missionEnum to pieceType

        switch (missionEnum) {
            case MISSION1_R:
            case MISSION2_B:
            case MISSION3_Q:
            case MISSION4_K:
            case MISSION5_N:
                try {
                    // The three squares are added to the list only after all three picks return. A
                    // MiniGameGenerateException would skip the addAll and leave none of them in
                    // the list.
                    int targetSquare1 = generateTargetPiece(position, attacker); // the first 3 targets
                    position.setPiece(targetSquare1, Piece.BPAWN);
                    int targetSquare2 = generateTargetPiece(position, attacker);
                    position.setPiece(targetSquare2, Piece.BPAWN);
                    int targetSquare3 = generateTargetPiece(position, attacker);
                    position.setPiece(targetSquare3, Piece.BPAWN);
                    targetList.addAll(Arrays.asList(targetSquare1, targetSquare2, targetSquare3));
                } catch (MiniGameGenerateException e) {
                    e.printStackTrace();
                }
                break;
            // The pawn mission picks nothing here; its targets are just the two squares added
            // after the switch.
            case MISSION6_P:
                break;
            default:
                throw new IllegalArgumentException("\u751f\u6210target\u65f6\u53d1\u751f\u9519\u8bef");
        }

        // the two squares diagonally in front of the attacker are targets as well
        int diagonalTarget1 = attacker + 8 + 1;
        // These two squares are appended after the switch for every mission, after any picked
        // targets. Example: attacker 20 gives 29 and 27.
        int diagonalTarget2 = attacker + 8 - 1;
        targetList.add(diagonalTarget1);
        targetList.add(diagonalTarget2);
        position.setPiece(diagonalTarget1, Piece.BPAWN);
        position.setPiece(diagonalTarget2, Piece.BPAWN);
        Log.d(TAG, "generateTarget: \u751f\u6210\u767d\u5175\u7684target " + diagonalTarget1 + " " + diagonalTarget2);
        Log.d(TAG, "generateTarget: " + targetList.toString());

        return targetList;
    }

    /**
     * Returns a random destination among the attacker's legal moves that is still empty. When such
     * squares exist the pick is uniform among them; for example, four empty destinations give an
     * index from 0 to 3.
     */
    private int generateTargetPiece(Position position, int attacker) throws MiniGameGenerateException {
        // moves of the attacker
        List<Move> moveList = MoveGen.instance.legalMoves(position, attacker);
        // keep only the empty destination squares
        List<Integer> intMoveList = new ArrayList<>();
        for (Move move : moveList) {
            int to = move.to;
            if (ChessBoardUtil.getPiece(position, to) == Piece.EMPTY) { // empty square
                intMoveList.add(move.to);
            }
        }
        Log.d(TAG, "generateTargetPiece: intMoveList: " + intMoveList);
        // A new Random seeded with the current millisecond is made on every call, so calls in the
        // same millisecond start from the same seed. Here the candidate lists still differ between
        // calls, because each earlier pick is now occupied.
        Random random = new Random(System.currentTimeMillis());
        // prefer an empty square so an existing target is not picked again
        if (!intMoveList.isEmpty()) {
            return intMoveList.get(random.nextInt(intMoveList.size()));
        }
        // Fallback when every destination holds a piece: any legal destination is chosen, possibly
        // one already used. If the attacker has no legal moves at all, nextInt(0) throws
        // IllegalArgumentException.
        int randomIndex = random.nextInt(moveList.size());
        return ChessBoardUtil.move2DesSquare(moveList.get(randomIndex));
    }

    /**
     * Picks a square the attacker can reach that leaves it at least moveCount moves
     * and is not already in targetList.
     *
     * @return the chosen square.
     */
    @Deprecated
    private Integer generateTargetPiece(Position position, int attacker, int moveCount, List<Integer> targetList) {

        List<Move> moveList = MoveGen.instance.legalMoves(position, attacker);
        List<Integer> intMoveList = new ArrayList<>();
        for (Move move : moveList) {
            intMoveList.add(move.to);
        }
        Log.d(TAG, "generateTargetPiece: intMoveList: " + intMoveList);
        Random random = new Random(System.currentTimeMillis());
        while (true) {
            // pick a random reachable square and occupy it
            int randomeMove = random.nextInt(moveList.size());
            int infiltrateSquare = ChessBoardUtil.move2DesSquare(moveList.get(randomeMove));
            position.setPiece(infiltrateSquare, Piece.BPAWN);
            // the attacker must still have at least moveCount moves
            int validMoveCount = MoveGen.instance.legalMoves(position, attacker).size();
            if (validMoveCount < moveCount) {
                position.setPiece(infiltrateSquare, Piece.EMPTY); // clear the square
                generateTargetPiece(position, attacker, moveCount, targetList);
            } else {
                if (!targetList.contains(infiltrateSquare)) {  // must not be a target square
                    Log.d(TAG, "generateTargetPiece: " + infiltrateSquare);
                    return infiltrateSquare;
                } else {
                    position.setPiece(infiltrateSquare, Piece.EMPTY); // clear the square
                    generateTargetPiece(position, attacker, moveCount, targetList);
                }
            }
        }

    }

    /**
     * generateAttacker again until it finds a square whose piece has enough moves
     */
    private int generateAttackerRetrying(MissionEnum missionEnum) {
        // Loops with no retry limit until generateAttacker returns. Each failed attempt prints a
        // stack trace and draws a new square.
        while (true) {
            try {
                return generateAttacker(missionEnum);
            } catch (MiniGameGenerateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Places the attacker on a random square.
     *
     * @param missionEnum
     * @return
     */
    private int generateAttacker(MissionEnum missionEnum) throws MiniGameGenerateException {
        // The check runs on a board holding only the attacker, so the move count measures how free
        // the piece is on an open board from that square.
        Position position = new Position();
        int randomSquareAvoid = ChessBoardUtil.randomSquareAvoid(true);
        position.setPiece(randomSquareAvoid, getAttackerPieceByMission(missionEnum));
        // For the pawn mission the square is returned without the move-count check.
        if (missionEnum == MissionEnum.MISSION6_P) {
            return randomSquareAvoid;
        } else {
            List<Move> moveList = MoveGen.instance.legalMoves(position, randomSquareAvoid);
            int size = moveList.size();
            // Three or fewer moves means a retry. For example, a knight in a corner (two moves) or
            // a king in a corner (three) is rejected, while a knight one square diagonally in from
            // a corner (four) is kept.
            if (size <= 3) {
                throw new MiniGameGenerateException("\u751f\u6210\u7684moveList <= 3 \u9700\u8981\u91cd\u65b0\u751f\u6210");
            }
            return randomSquareAvoid;
        }
    }


    /**
     * Converts missionEnum to the attacker's pieceType.
     *
     * @param missionEnum
     * @return the white piece type of the mission's attacker
     */
    private int getAttackerPieceByMission(MissionEnum missionEnum) {
        // getAttackerSquare has its own copy of this mapping, so a new mission constant must be
        // added to both switches.
        switch (missionEnum) {
            case MISSION1_R:
                return Piece.WROOK;
            case MISSION2_B:
                return Piece.WBISHOP;
            case MISSION3_Q:
                return Piece.WQUEEN;
            case MISSION4_K:
                return Piece.WKING;
            case MISSION5_N:
                return Piece.WKNIGHT;
            case MISSION6_P:
                return Piece.WPAWN;
            default:
                throw new IllegalStateException("should be unreachable");
        }
    }

    /**
     * Generates an obstacle.
     *
     * @param missionEnum
     * @param attacker
     * @param position
     * @return
     */
    private int generateObstacle(MissionEnum missionEnum, int attacker, Position position) {
        // Gathers the destinations of the attacker's legal moves on the live puzzle board,
        // including the squares of black pawns it can capture. It adds the attacker's own square,
        // which is never a destination, and passes the list to randomSquareAvoid as squares to
        // avoid.
        List<Move> moveList = MoveGen.instance.legalMoves(position, attacker);

        List<Integer> intSquareList = new ArrayList<>();
        for (Move move : moveList) {
            intSquareList.add(ChessBoardUtil.move2DesSquare(move));
        }
        // avoid the reachable squares and the attacker's own square
        intSquareList.add(attacker);
        Log.d(TAG, "generateObstacle: moveList: " + intSquareList);
        // Every square between a sliding attacker and a target it can capture is itself a
        // destination, so an obstacle chosen away from this list cannot block any target.
        return ChessBoardUtil.randomSquareAvoid(intSquareList);
    }

    /**
     * Pawn-mission obstacle. It takes the squares generateSudoku returns around the target,
     * removes those already occupied on the given board, and picks one at random. If all of them
     * are occupied the list is empty and nextInt(0) throws IllegalArgumentException.
     */
    private int generateObstacleForMission6(MissionEnum missionEnum, int target, Position position) {
        List<Integer> sudokuList = ChessBoardUtil.generateSudoku(target); // squares around the target
        Log.d(TAG, "generateObstacleForMission6: sudokuList: " + sudokuList);
        Iterator<Integer> sudokuIterator = sudokuList.iterator();
        while (sudokuIterator.hasNext()) {
            int sudokuSquare = sudokuIterator.next();
            int pieceType = ChessBoardUtil.getPiece(position, sudokuSquare);
            if (pieceType != Piece.EMPTY) {  // not empty
                sudokuIterator.remove();
            }
        }

        return sudokuList.get(new Random(System.currentTimeMillis()).nextInt(sudokuList.size()));
    }


    /**
     * Called by generateSituation, so tap counts never carry over from an earlier puzzle.
     */
    public void resetUserTouch() {
        touchCorrectCount = 0;
        touchWrongCount = 0;
    }

    /**
     * Returns true only when the tapped square is in getValidMoves for the given board and holds a
     * piece. A listed but empty square gives false, and so does an occupied square outside the
     * list. The board is not changed.
     */
    public boolean analyzeTouchResult(int touchSquare, Position position) {
        List<Integer> moveList = ChessBoardUtil.getValidMoves(position);
        if (moveList.contains(touchSquare)) { // within the valid moves

            int pieceType = ChessBoardUtil.getPiece(position, touchSquare);
            if (pieceType == Piece.EMPTY) {  // an empty square is not a capture
                return false;
            } else {
                return true;
            }
        } else { // outside the valid moves
            return false;
        }
    }

    /**
     * Returns true when every square in getValidMoves is empty, including when the list itself is
     * empty; the first occupied square returns false at once.
     */
    public boolean isMissionClear(Position position) {
        // cleared once no square the attacker can move to holds a piece
        List<Integer> moveList = ChessBoardUtil.getValidMoves(position);
        Log.d(TAG, "isMissionClear: moveList: " + moveList);
        for (Integer square : moveList) {
            int pieceType = ChessBoardUtil.getPiece(position, square);
            if (pieceType != Piece.EMPTY) { // not empty
                return false;
            }
        }
        return true;
    }

    /**
     * currMission is set only by generateSituation. Before that it is null, and switching on it
     * throws NullPointerException.
     */
    public int getAttackerSquare(Position position) {
        int attackerPiece;
        switch (currMission) {
            case MISSION1_R:
                attackerPiece = Piece.WROOK;
                break;
            case MISSION2_B:
                attackerPiece = Piece.WBISHOP;
                break;
            case MISSION3_Q:
                attackerPiece = Piece.WQUEEN;
                break;
            case MISSION4_K:
                attackerPiece = Piece.WKING;
                break;
            case MISSION5_N:
                attackerPiece = Piece.WKNIGHT;
                break;
            case MISSION6_P:
                attackerPiece = Piece.WPAWN;
                break;
            default:
                throw new IllegalArgumentException("error occured");
        }
        // Scans squares 0 to 63 in order and returns the first one holding the mission's white
        // piece. If no square holds it, the IllegalArgumentException below is thrown.
        for (int square = 0; square < 64; square++) {
            int pieceType = ChessBoardUtil.getPiece(position, square);
            if (attackerPiece == pieceType) {
                return square;
            }
        }
        throw new IllegalArgumentException("\u83b7\u53d6attacker square \u53d1\u751f\u9519\u8bef!");
    }

    /**
     * The target list is read on an io thread at subscription time, not when this method is
     * called, so a later generateSituation changes what is read. An exception thrown in subscribe
     * reaches the subscriber as onError. Examples are the empty-list IllegalStateException or a
     * NullPointerException from a null mSituationEntity.
     */
    public Observable<Integer> getNoticeSquare(Position position) {
        return Observable.create(new ObservableOnSubscribe<List<Integer>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<Integer>> e) throws Exception {
                if (mSituationEntity.getTargetSquareList().isEmpty()) {
                    throw new IllegalStateException("targetList\u4e3a\u7a7a, \u4e5f\u8bb8\u5173\u5361\u5df2\u7ecf\u7ed3\u675f");
                }
                e.onNext(mSituationEntity.getTargetSquareList());
            }
        }).subscribeOn(Schedulers.io())
                .map(new Function<List<Integer>, Integer>() {
                    @Override
                    public Integer apply(@NonNull List<Integer> targets) throws Exception {
                        // Targets are tried in stored order, picked targets before the two
                        // diagonal squares. The first one still in getValidMoves and still
                        // occupied becomes the hint. If none qualifies, the
                        // IllegalArgumentException below reaches the subscriber as an error.
                        for (Integer target : targets) {
                            List<Integer> movesList = ChessBoardUtil.getValidMoves(position);
                            if (movesList.contains(target) && ChessBoardUtil.getPiece(position, target) != Piece.EMPTY) {
                                return target;
                            }
                        }
                        throw new IllegalArgumentException("\u5f53\u524dposition\u7684validMoves\u5e76\u4e0d\u5305\u542b targetList\u4e2d\u7684\u5143\u7d20");
                    }
                }).compose(RxTransformer.<Integer>switchSchedulers());
    }

    public MissionEnum getCurrMission() {
        return currMission;
    }


    public int getTouchCorrectCount() {
        return touchCorrectCount;
    }

    public void setTouchCorrectCount(int touchCorrectCount) {
        this.touchCorrectCount = touchCorrectCount;
    }

    public int getTouchWrongCount() {
        return touchWrongCount;
    }

    public void setTouchWrongCount(int touchWrongCount) {
        this.touchWrongCount = touchWrongCount;
    }
}
