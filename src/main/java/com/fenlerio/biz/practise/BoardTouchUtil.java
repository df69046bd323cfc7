package com.fenlerio.biz.practise;

import com.fenlerio.utils.ChessBoardUtil;

/**
 * Names the square that a touch on the board hit.
 */
public class BoardTouchUtil {

    /**
     * @param square the board's square index (a1 = 0 .. h8 = 63), as ChessBoardPlay.eventToSquare gives it
     * @return the square's name such as "e4", or "" for a touch outside the board (-1)
     */
    public static String pos2Str(int square) {
        if (square < 0 || square > 63) {
            return "";
        }
        return ChessBoardUtil.square2Str(square);
    }
}
