/*
 * Integer codes for chess pieces: 0 is an empty square, 1 to 6 are the white king, queen, rook,
 * bishop, knight and pawn, and 7 to 12 are the black pieces in the same order, so the colour tests
 * are range checks. SIZE counts all 13 codes.
 */
package com.synodor.chess.logic;

/**
 * 这个类定义了国际象棋中的棋子.
 */
public class Piece {
    public static final int EMPTY = 0;
    public static final int WKING = 1;
    public static final int WQUEEN = 2;
    public static final int WROOK = 3;
    public static final int WBISHOP = 4;
    public static final int WKNIGHT = 5;
    public static final int WPAWN = 6;
    public static final int BKING = 7;
    public static final int BQUEEN = 8;
    public static final int BROOK = 9;
    public static final int BBISHOP = 10;
    public static final int BKNIGHT = 11;
    public static final int BPAWN = 12;
    public static final int SIZE = 13;

    public static boolean isEmpty(int p) { return p == EMPTY; }
    public static boolean isWhite(int p) { return (p >= WKING) && (p <= WPAWN); }
    public static boolean isBlack(int p) { return (p >= BKING) && (p <= BPAWN); }
}
