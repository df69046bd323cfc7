/*
 * Builds BoardStyle objects from a piece-set index and a board index, taking four board values
 * from a static table and piece styles from static caches. create passes the same cached
 * ChessStyle to both the white and the black piece setter. getChessStyle builds one
 * ChessStyleVector per piece-set index on first request and returns that object on every later
 * call. getBlindChessStyle does the same for one shared set. Because the caches are static, the
 * Context given on the first request for an index stays inside that style for all later callers.
 */
package com.synodor.chess.board;

import android.content.Context;

import com.synodor.chess.R;

public class BoardStyleBuilder {
    /**
     * Null until the first getBlindChessStyle call, which fills it.
     */
    private static ChessStyle blindChessStyles;
    /**
     * One cache slot per piece-set index, matching the 16 rows of chessResIds; an index outside
     * 0..15 throws ArrayIndexOutOfBoundsException.
     */
    private static ChessStyle[] chessStyles = new ChessStyle[16];
    /**
     * Each row holds four ints that create copies in column order into setwColor, setbColor,
     * setwSelColor and setbSelColor. There are nine rows, so valid board indices are 0..8; for
     * example, board 3 gives a wColor of -1118482.
     */
    private static int[][] boardResIds = new int[][]{
            {-1, -9337160, -14504904, -16737980},
            {-35, -7952794, -2692990, -4140939},
            {-399377, -425819, -600139, -1323604},
            {-1118482, -16744320, -8074039, -9589848},
            {-269136, -3110122, -200335, -1121438},
            {-992843, -4880285, -477871, -1333181},
            {-4084010, -7383902, -2151, -199804},
            {-2169882, -7560531, -8466699, -9123084},
            {-1118482, -8947849, -6250336, -7303024},
    };
    /**
     * One row per piece set with 12 drawable ids, matching ChessStyle.SIZE. Entry k serves piece
     * code k+1 because the styles subtract one from the code.
     */
    private static int[][] chessResIds = new int[][]{
            {R.drawable.p0_1, R.drawable.p0_2, R.drawable.p0_3, R.drawable.p0_4, R.drawable.p0_5, R.drawable.p0_6, R.drawable.p0_7, R.drawable.p0_8, R.drawable.p0_9, R.drawable.p0_10, R.drawable.p0_11, R.drawable.p0_12},
            {R.drawable.p1_1, R.drawable.p1_2, R.drawable.p1_3, R.drawable.p1_4, R.drawable.p1_5, R.drawable.p1_6, R.drawable.p1_7, R.drawable.p1_8, R.drawable.p1_9, R.drawable.p1_10, R.drawable.p1_11, R.drawable.p1_12},
            {R.drawable.p2_1, R.drawable.p2_2, R.drawable.p2_3, R.drawable.p2_4, R.drawable.p2_5, R.drawable.p2_6, R.drawable.p2_7, R.drawable.p2_8, R.drawable.p2_9, R.drawable.p2_10, R.drawable.p2_11, R.drawable.p2_12},
            {R.drawable.p3_1, R.drawable.p3_2, R.drawable.p3_3, R.drawable.p3_4, R.drawable.p3_5, R.drawable.p3_6, R.drawable.p3_7, R.drawable.p3_8, R.drawable.p3_9, R.drawable.p3_10, R.drawable.p3_11, R.drawable.p3_12},
            {R.drawable.p4_1, R.drawable.p4_2, R.drawable.p4_3, R.drawable.p4_4, R.drawable.p4_5, R.drawable.p4_6, R.drawable.p4_7, R.drawable.p4_8, R.drawable.p4_9, R.drawable.p4_10, R.drawable.p4_11, R.drawable.p4_12},
            {R.drawable.p5_1, R.drawable.p5_2, R.drawable.p5_3, R.drawable.p5_4, R.drawable.p5_5, R.drawable.p5_6, R.drawable.p5_7, R.drawable.p5_8, R.drawable.p5_9, R.drawable.p5_10, R.drawable.p5_11, R.drawable.p5_12},
            {R.drawable.p6_1, R.drawable.p6_2, R.drawable.p6_3, R.drawable.p6_4, R.drawable.p6_5, R.drawable.p6_6, R.drawable.p6_7, R.drawable.p6_8, R.drawable.p6_9, R.drawable.p6_10, R.drawable.p6_11, R.drawable.p6_12},
            {R.drawable.p7_1, R.drawable.p7_2, R.drawable.p7_3, R.drawable.p7_4, R.drawable.p7_5, R.drawable.p7_6, R.drawable.p7_7, R.drawable.p7_8, R.drawable.p7_9, R.drawable.p7_10, R.drawable.p7_11, R.drawable.p7_12},
            {R.drawable.p8_1, R.drawable.p8_2, R.drawable.p8_3, R.drawable.p8_4, R.drawable.p8_5, R.drawable.p8_6, R.drawable.p8_7, R.drawable.p8_8, R.drawable.p8_9, R.drawable.p8_10, R.drawable.p8_11, R.drawable.p8_12},
            {R.drawable.p9_1, R.drawable.p9_2, R.drawable.p9_3, R.drawable.p9_4, R.drawable.p9_5, R.drawable.p9_6, R.drawable.p9_7, R.drawable.p9_8, R.drawable.p9_9, R.drawable.p9_10, R.drawable.p9_11, R.drawable.p9_12},
            {R.drawable.p10_1, R.drawable.p10_2, R.drawable.p10_3, R.drawable.p10_4, R.drawable.p10_5, R.drawable.p10_6, R.drawable.p10_7, R.drawable.p10_8, R.drawable.p10_9, R.drawable.p10_10, R.drawable.p10_11, R.drawable.p10_12},
            {R.drawable.p11_1, R.drawable.p11_2, R.drawable.p11_3, R.drawable.p11_4, R.drawable.p11_5, R.drawable.p11_6, R.drawable.p11_7, R.drawable.p11_8, R.drawable.p11_9, R.drawable.p11_10, R.drawable.p11_11, R.drawable.p11_12},
            {R.drawable.p12_1, R.drawable.p12_2, R.drawable.p12_3, R.drawable.p12_4, R.drawable.p12_5, R.drawable.p12_6, R.drawable.p12_7, R.drawable.p12_8, R.drawable.p12_9, R.drawable.p12_10, R.drawable.p12_11, R.drawable.p12_12},
            {R.drawable.p13_1, R.drawable.p13_2, R.drawable.p13_3, R.drawable.p13_4, R.drawable.p13_5, R.drawable.p13_6, R.drawable.p13_7, R.drawable.p13_8, R.drawable.p13_9, R.drawable.p13_10, R.drawable.p13_11, R.drawable.p13_12},
            {R.drawable.p14_1, R.drawable.p14_2, R.drawable.p14_3, R.drawable.p14_4, R.drawable.p14_5, R.drawable.p14_6, R.drawable.p14_7, R.drawable.p14_8, R.drawable.p14_9, R.drawable.p14_10, R.drawable.p14_11, R.drawable.p14_12},
            {R.drawable.p15_1, R.drawable.p15_2, R.drawable.p15_3, R.drawable.p15_4, R.drawable.p15_5, R.drawable.p15_6, R.drawable.p15_7, R.drawable.p15_8, R.drawable.p15_9, R.drawable.p15_10, R.drawable.p15_11, R.drawable.p15_12},
    };
    /**
     * Only two drawables are used: codes 1 to 6 share pd_1 and codes 7 to 12 share pd_7, so all
     * pieces within each half look alike.
     */
    private static int[] chessBlindResIds = new int[]{
            R.drawable.pd_1, R.drawable.pd_1, R.drawable.pd_1, R.drawable.pd_1, R.drawable.pd_1, R.drawable.pd_1, R.drawable.pd_7, R.drawable.pd_7, R.drawable.pd_7, R.drawable.pd_7, R.drawable.pd_7, R.drawable.pd_7
    };

    /**
     * Uses piece set 0 on board row 0.
     */
    public static BoardStyle createDefault(Context context) {
        return create(context, 0, 0);
    }

    /**
     * Throws ArrayIndexOutOfBoundsException if board is outside 0..8 or chess is outside 0..15.
     */
    public static BoardStyle create(Context context, int chess, int board) {
        final BoardStyle boardStyle = new BoardStyle();
        boardStyle.setwChessStyle(getChessStyle(context, chess));
        boardStyle.setbChessStyle(getChessStyle(context, chess));
        boardStyle.setwColor(boardResIds[board][0]);
        boardStyle.setbColor(boardResIds[board][1]);
        boardStyle.setwSelColor(boardResIds[board][2]);
        boardStyle.setbSelColor(boardResIds[board][3]);
        return boardStyle;
    }

    /**
     * The first call for an index creates the style and keeps the given context. Drawables are
     * inflated later, when drawPiece first needs them.
     */
    public static ChessStyle getChessStyle(Context context, int chess) {
        if (chessStyles[chess] == null) {
            chessStyles[chess] = new ChessStyleVector(context, chessResIds[chess]);
        }
        return chessStyles[chess];
    }

    /**
     * Works like getChessStyle but with a single slot, so every caller gets the same instance.
     */
    public static ChessStyle getBlindChessStyle(Context context) {
        if (blindChessStyles == null) {
            blindChessStyles = new ChessStyleVector(context, chessBlindResIds);
        }
        return blindChessStyles;
    }
}
