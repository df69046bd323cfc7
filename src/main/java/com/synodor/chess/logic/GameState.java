package com.synodor.chess.logic;

/**
 * What Rule.getGameState finds in the current position. MATE and STALEMATE concern the side to
 * move; KILL_ALL and PAWN_UP end a pawn game.
 */
public enum GameState {
    ALIVE, MATE, STALEMATE, DRAW_REP, DRAW_50, DRAW_NO_MATE, KILL_ALL, PAWN_UP
}
