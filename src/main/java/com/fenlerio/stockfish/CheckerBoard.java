package com.fenlerio.stockfish;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The rank digits and file letters around a board; the mini-games' CheckerBoard draws them,
 * this one only gives startDraw its lower-case name.
 */
public class CheckerBoard extends com.fenlerio.biz.mini_games.minigamesStockfish.CheckerBoard {

    public CheckerBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startDraw(int width, int height) {
        StartDraw(width, height);
    }
}
