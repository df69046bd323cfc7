/*
 * Holds the state of the mission in progress (mission, selected piece slot, right and wrong
 * counts) in one process-wide instance, and through the nested Answer class decides whether a drop
 * square is right and which square to suggest. Squares are indices in the Answer tables, with
 * white answers in 0–7 and black answers in 56–63. Slots 0 and 1 count as white and slots 2 and 3
 * as black for the rook, knight and bishop missions, while the queen and king missions accept only
 * slot 1 (white) and slot 2 (black). The presenter resets the state through the setters before a
 * mission and sets the slot before each check.
 */
package com.fenlerio.biz.mini_games.missions.openning.vp;

import com.fenlerio.biz.mini_games.minigamesStockfish.Position;
import com.fenlerio.stockfish.Piece;
import com.fenlerio.utils.ChessBoardUtil;

public class OpenningMissionManager {
    /**
     * With -1 selected, every check returns false and every hint lookup throws
     * IllegalStateException, because no case matches it.
     */
    public static final int PIECE_POS_DEFAULT = -1;
    public static final int PIECE_POS1 = 0;
    public static final int PIECE_POS2 = 1;
    public static final int PIECE_POS3 = 2;
    public static final int PIECE_POS4 = 3;
    private static final String TAG = "OpenningMissionManager";
    /**
     * Volatile so the double-checked locking in getInsance publishes a fully built instance to
     * other threads.
     */
    private static volatile OpenningMissionManager INSTANCE;

    private MissionEnum currMission;
    private int currSelectedPiece = PIECE_POS_DEFAULT;

    /**
     * Neither count is reset here; since the instance is shared, they keep their values until a
     * caller sets them back to zero.
     */
    private int wrongCount;
    private int correctCount;

    /**
     * Each constant carries the prompt shown for the mission; its name() is also used as the
     * stored mission name in the database.
     */
    public enum MissionEnum {
        MISSION1_R("请把车摆到正确的位置"),
        MISSION2_N("请把马摆到正确的位置"),
        MISSION3_B("请把象摆到正确的位置"),
        MISSION4_Q("请把后摆到正确的位置"),
        MISSION5_K("请把王摆到正确的位置");
        private String missionTitle;

        MissionEnum(String missionTitle) {
            this.missionTitle = missionTitle;
        }

        public String getTitle() {
            return missionTitle;
        }
    }

    /**
     * Holds the answer squares for each piece type and colour and the logic that checks drops and
     * picks hint squares against them.
     */
    public static class Answer {
        // 车摆位置
        public final static int[] ANSWER_WHITE_ROCK = {0, 7};
        public final static int[] ANSWER_BLACK_ROCK = {56, 63};
        // 马摆位置
        public final static int[] ANSWER_WHITE_KNIGHT = {1, 6};
        public final static int[] ANSWER_BLACK_KNIGHT = {57, 62};
        // 象摆位置
        public final static int[] ANSWER_WHITE_BISHOP = {2, 5};
        public final static int[] ANSWER_BLACK_BISHOP = {58, 61};
        // 后摆位置
        public final static int ANSWER_WHITE_QUEEN = 3;
        public final static int ANSWER_BLACK_QUEEN = 59;
        // 王摆位置
        public final static int ANSWER_WHITE_KING = 4;
        public final static int ANSWER_BLACK_KING = 60;

        /**
         * currMission must be set first: switching on a null enum throws NullPointerException.
         */
        public static boolean caculate(int squareStone, int currSelectedPiece, MissionEnum currMission) {
            switch (currMission) {
                case MISSION1_R:
                    return caculateMission1(squareStone, currSelectedPiece);
                case MISSION2_N:
                    return caculateMission2(squareStone, currSelectedPiece);
                case MISSION3_B:
                    return caculateMission3(squareStone, currSelectedPiece);
                case MISSION4_Q:
                    return caculateMission4(squareStone, currSelectedPiece);
                case MISSION5_K:
                    return caculateMission5(squareStone, currSelectedPiece);
            }
            return false;
        }

        /**
         * Either bishop square of the slot's colour is accepted, and whether the square is already
         * taken is not checked. For example, slot 1 on square 5 gives true, while slot 3 on square
         * 5 gives false because slot 3 is checked against 58 and 61.
         */
        private static boolean caculateMission3(int squareStone, int currSelectedPiece) {
            switch (currSelectedPiece) {
                case PIECE_POS1:
                case PIECE_POS2:
                    if (ANSWER_WHITE_BISHOP[0] == squareStone || ANSWER_WHITE_BISHOP[1] == squareStone) {
                        return true;
                    }
                    break;
                case PIECE_POS3:
                case PIECE_POS4:
                    if (ANSWER_BLACK_BISHOP[0] == squareStone || ANSWER_BLACK_BISHOP[1] == squareStone) {
                        return true;
                    }
                    break;
            }
            return false;
        }

        /**
         * Same rule as the bishop check, using the knight squares 1 and 6 for slots 0 and 1, and
         * 57 and 62 for slots 2 and 3.
         */
        private static boolean caculateMission2(int squareStone, int currSelectedPiece) {
            switch (currSelectedPiece) {
                case PIECE_POS1:
                case PIECE_POS2:
                    if (ANSWER_WHITE_KNIGHT[0] == squareStone || ANSWER_WHITE_KNIGHT[1] == squareStone) {
                        return true;
                    }
                    break;
                case PIECE_POS3:
                case PIECE_POS4:
                    if (ANSWER_BLACK_KNIGHT[0] == squareStone || ANSWER_BLACK_KNIGHT[1] == squareStone) {
                        return true;
                    }
                    break;
            }
            return false;
        }

        /**
         * Same rule, using the rook squares 0 and 7 for slots 0 and 1, and 56 and 63 for slots 2
         * and 3.
         */
        private static boolean caculateMission1(int squareStone, int currSelectedPiece) {
            switch (currSelectedPiece) {
                case PIECE_POS1:
                case PIECE_POS2:
                    if (ANSWER_WHITE_ROCK[0] == squareStone || ANSWER_WHITE_ROCK[1] == squareStone) {
                        return true;
                    }
                    break;
                case PIECE_POS3:
                case PIECE_POS4:
                    if (ANSWER_BLACK_ROCK[0] == squareStone || ANSWER_BLACK_ROCK[1] == squareStone) {
                        return true;
                    }
                    break;
            }
            return false;
        }

        /**
         * Dispatches by mission like caculate; the rook, knight and bishop branches pick an empty
         * answer square, while the queen and king branches return the single fixed square.
         */
        public static int getNoticeSquare(int currSelectedPiece, MissionEnum currMission, Position position) {
            switch (currMission) {
                case MISSION1_R:
                    return getNoticeMission1(currSelectedPiece, position);
                case MISSION2_N:
                    return getNoticeMission2(currSelectedPiece, position);
                case MISSION3_B:
                    return getNoticeMission3(currSelectedPiece, position);
                case MISSION4_Q:
                    return getNoticeMission4(currSelectedPiece, position);
                case MISSION5_K:
                    return getNoticeMission5(currSelectedPiece, position);
            }
            throw new IllegalArgumentException("should be unreachable");
        }

        /**
         * Only slot 1 (white, square 4) and slot 2 (black, square 60) are valid; any other slot
         * throws.
         */
        private static int getNoticeMission5(int currSelectedPiece, Position position) {
            switch (currSelectedPiece) {
                case PIECE_POS2:
                    return ANSWER_WHITE_KING;
                case PIECE_POS3:
                    return ANSWER_BLACK_KING;
            }
            throw new IllegalStateException("should be unreachable");
        }

        private static int getNoticeMission4(int currSelectedPiece, Position position) {
            switch (currSelectedPiece) {
                case PIECE_POS2:
                    return ANSWER_WHITE_QUEEN;
                case PIECE_POS3:
                    return ANSWER_BLACK_QUEEN;
            }
            throw new IllegalStateException("should be unreachable");
        }

        /**
         * The loop keeps the last answer square where ChessBoardUtil.getPiece returns 0. With both
         * white squares at 0 it returns 5, with only square 2 at 0 it returns 2, and with neither
         * it returns -1.
         */
        private static int getNoticeMission3(int currSelectedPiece, Position position) {
            int noticeSquare = -1;
            switch (currSelectedPiece) {
                case PIECE_POS1:
                case PIECE_POS2:
                    for (int sq : ANSWER_WHITE_BISHOP) {
                        if (ChessBoardUtil.getPiece(position, sq) == 0) {
                            noticeSquare = sq;
                        }
                    }
                    break;
                case PIECE_POS3:
                case PIECE_POS4:
                    for (int sq : ANSWER_BLACK_BISHOP) {
                        if (ChessBoardUtil.getPiece(position, sq) == 0) {
                            noticeSquare = sq;
                        }
                    }
                    break;
                default:
                    throw new IllegalStateException("should be unreachable");
            }
            return noticeSquare;
        }

        /**
         * Same search as the bishop hint, over the knight squares of the slot's colour.
         */
        private static int getNoticeMission2(int currSelectedPiece, Position position) {
            int noticeSquare = -1;
            switch (currSelectedPiece) {
                case PIECE_POS1:
                case PIECE_POS2:
                    for (int sq : ANSWER_WHITE_KNIGHT) {
                        if (ChessBoardUtil.getPiece(position, sq) == 0) {
                            noticeSquare = sq;
                        }
                    }
                    break;
                case PIECE_POS3:
                case PIECE_POS4:
                    for (int sq : ANSWER_BLACK_KNIGHT) {
                        if (ChessBoardUtil.getPiece(position, sq) == 0) {
                            noticeSquare = sq;
                        }
                    }
                    break;
                default:
                    throw new IllegalStateException("should be unreachable");
            }
            return noticeSquare;
        }

        /**
         * Same search as the bishop hint, over the rook squares of the slot's colour.
         */
        private static int getNoticeMission1(int currSelectedPiece, Position position) {
            int noticeSquare = -1;
            switch (currSelectedPiece) {
                case PIECE_POS1:
                case PIECE_POS2:
                    for (int sq : ANSWER_WHITE_ROCK) {
                        if (ChessBoardUtil.getPiece(position, sq) == 0) {
                            noticeSquare = sq;
                        }
                    }
                    break;
                case PIECE_POS3:
                case PIECE_POS4:
                    for (int sq : ANSWER_BLACK_ROCK) {
                        if (ChessBoardUtil.getPiece(position, sq) == 0) {
                            noticeSquare = sq;
                        }
                    }
                    break;
                default:
                    throw new IllegalStateException("should be unreachable");
            }
            return noticeSquare;
        }

        /**
         * Only slot 1 on square 3 or slot 2 on square 59 is right; slots 0 and 3 are never right
         * for the queen.
         */
        private static boolean caculateMission4(int squareStone, int currSelectedPiece) {
            if (currSelectedPiece == PIECE_POS2 && ANSWER_WHITE_QUEEN == squareStone) {
                return true;
            }
            if (currSelectedPiece == PIECE_POS3 && ANSWER_BLACK_QUEEN == squareStone) {
                return true;
            }
            return false;
        }

        /**
         * Same pairing as the queen check: slot 1 needs square 4 and slot 2 needs square 60.
         */
        private static boolean caculateMission5(int squareStone, int currSelectedPiece) {
            if (currSelectedPiece == PIECE_POS2 && ANSWER_WHITE_KING == squareStone) {
                return true;
            }
            if (currSelectedPiece == PIECE_POS3 && ANSWER_BLACK_KING == squareStone) {
                return true;
            }
            return false;
        }
    }

    private OpenningMissionManager() {
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static OpenningMissionManager getInsance() {
        if (INSTANCE == null) {
            synchronized (OpenningMissionManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new OpenningMissionManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Uses the stored slot and mission, so setCurrSelectedPiece and setCurrMission must come
     * before it.
     */
    public boolean caculate(int squareStone) {
        return Answer.caculate(squareStone, currSelectedPiece, currMission);
    }

    public MissionEnum getCurrMission() {
        return currMission;
    }

    public void setCurrMission(MissionEnum currMission) {
        this.currMission = currMission;
    }

    public int getCurrSelectedPiece() {
        return currSelectedPiece;
    }

    public void setCurrSelectedPiece(int currSelectedPiece) {
        this.currSelectedPiece = currSelectedPiece;
    }

    public int getWrongCount() {
        return wrongCount;
    }

    public void setWrongCount(int wrongCount) {
        this.wrongCount = wrongCount;
    }

    public int getCorrectCount() {
        return correctCount;
    }

    public void setCorrectCount(int correctCount) {
        this.correctCount = correctCount;
    }

    // Maps a starting square to the piece code that belongs on it
    public int getTargetPiece(int square) {
        int piece = 0;
        // For example, square 62 gives Piece.BKNIGHT and square 3 gives Piece.WQUEEN; any square
        // off the two back ranks, such as 8, reaches the default and throws.
        switch (square) {
            case 0:
            case 7:
                piece = Piece.WROOK;
                break;
            case 56:
            case 63:
                piece = Piece.BROOK;
                break;
            case 1:
            case 6:
                piece = Piece.WKNIGHT;
                break;
            case 57:
            case 62:
                piece = Piece.BKNIGHT;
                break;
            case 2:
            case 5:
                piece = Piece.WBISHOP;
                break;
            case 58:
            case 61:
                piece = Piece.BBISHOP;
                break;
            case 3:
                piece = Piece.WQUEEN;
                break;
            case 59:
                piece = Piece.BQUEEN;
                break;
            case 4:
                piece = Piece.WKING;
                break;
            case 60:
                piece = Piece.BKING;
                break;
            default:
                throw new IllegalArgumentException("棋子解析错误");

        }
        return piece;
    }

    /**
     * The position is only read by the rook, knight and bishop hints to find an empty answer
     * square.
     */
    public int getNoticeSquare(Position position) {
        return Answer.getNoticeSquare(currSelectedPiece, currMission, position);
    }
}
