package com.fenlerio.biz.mini_games.minigamesStockfish;

/** The mini-games' position: the one of com.fenlerio.stockfish. */
public class Position extends com.fenlerio.stockfish.Position {
}
