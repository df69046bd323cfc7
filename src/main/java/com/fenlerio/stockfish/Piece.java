package com.fenlerio.stockfish;

/**
 * Piece codes, the same as the board logic's: 0 empty, 1..6 white K, Q, R, B, N, P, 7..12 black.
 */
public class Piece extends com.synodor.chess.logic.Piece {
}
