package com.fenlerio.biz.mini_games.minigamesStockfish;

import android.content.Context;
import android.util.AttributeSet;

/** The mini-games' board: the one of com.fenlerio.stockfish, with numbered squares. */
public class ChessBoard extends com.fenlerio.stockfish.ChessBoard {

    /** A label (the step number of a move mission) drawn on a square. */
    public static class MoveSquareInfo {
        public final String label;
        public final int square;

        public MoveSquareInfo(String label, int square) {
            this.label = label;
            this.square = square;
        }
    }

    public ChessBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
