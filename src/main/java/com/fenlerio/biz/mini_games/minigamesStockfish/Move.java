package com.fenlerio.biz.mini_games.minigamesStockfish;

/** The mini-games' move: the one of com.fenlerio.stockfish. */
public class Move extends com.fenlerio.stockfish.Move {

    public Move(int from, int to, int promoteTo) {
        super(from, to, promoteTo);
    }
}
