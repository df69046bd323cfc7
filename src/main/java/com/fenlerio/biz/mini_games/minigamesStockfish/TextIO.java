package com.fenlerio.biz.mini_games.minigamesStockfish;

/** Square names for the mini-games, from com.fenlerio.stockfish.TextIO. */
public class TextIO {

    public static String squareToString(int square) {
        return com.fenlerio.stockfish.TextIO.squareToString(square);
    }
}
