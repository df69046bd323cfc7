/*
 * Mutable chess position: 64 square codes from Piece, the side to move, four castling values, the
 * en-passant square and two move counters. drawRuleEquals compares the board, the side to move,
 * whether each castling value is non-negative, and the en-passant square, but not the counters;
 * equals adds both counters. toString gives FEN through PositionBuilder.
 */
package com.synodor.chess.logic;

import java.util.Arrays;

/**
 * 这个类管理国际象棋中的局面.
 */
public class Position {
    /**
     * Indices 0 to 63 hold Piece codes; getSquares returns this same array, so writes through it
     * change the position.
     */
    public int[]    squares;
    public boolean  whiteMove;
    /**
     * The castling values start at -1; drawRuleEquals looks only at their sign, so two different
     * non-negative values compare equal.
     */
    public int      a1Castle;
    public int      h1Castle;
    public int      a8Castle;
    public int      h8Castle;
    // en passant square
    public int      epSquare;
    public int      halfMoveClock;
    public int      fullMoveCounter;

    /**
     * 创建一个空的P局面
     */
    public Position() {
        squares = new int[64];
        Arrays.fill(squares, Piece.EMPTY);
        whiteMove = true;
        a1Castle = -1;
        h1Castle = -1;
        a8Castle = -1;
        h8Castle = -1;
        epSquare = -1;
        halfMoveClock = 0;
        // The counter starts at 1 with White to move, which getIndex maps to ply 0.
        fullMoveCounter = 1;
    }

    /**
     * 复制P局面P到当前局面
     * 
     * @param position 源局面P
     */
    public Position(Position position) {
        squares = new int[64];
        // The board array is copied, so the new position shares no board storage with the source.
        System.arraycopy(position.squares, 0, squares, 0, 64);
        whiteMove = position.whiteMove;
        a1Castle = position.a1Castle;
        h1Castle = position.h1Castle;
        a8Castle = position.a8Castle;
        h8Castle = position.h8Castle;
        epSquare = position.epSquare;
        halfMoveClock = position.halfMoveClock;
        fullMoveCounter = position.fullMoveCounter;
    }

    public int getIndex() {
        // Ply index from the game start: counter 1 with White to move gives 0, counter 1 with
        // Black gives 1, and counter 2 with White gives 2.
        return fullMoveCounter * 2 - (whiteMove ? 2 : 1);
    }

    public int getPiece(int isq) {
        int piece = Piece.EMPTY;
        // An out-of-range index returns EMPTY instead of throwing; setPiece likewise ignores such
        // indices.
        if (isq >= 0 && isq < 64)
            piece = squares[isq];
        return piece;
    }

    public int getPiece(int file, int rank) {
        int isq = ChessUtil.getSquare(file, rank);
        return getPiece(isq);
    }

    public void setPiece(int isq, int p) {
        if (isq >= 0 && isq < 64)
            squares[isq] = p;
    }

    public void setPiece(int file, int rank, int piece) {
        int isq = ChessUtil.getSquare(file, rank);
        setPiece(isq, piece);
    }

    public boolean whiteMove() {
        return whiteMove;
    }

    public final void setWhiteMove(boolean whiteMove) {
        this.whiteMove = whiteMove;
    }

    public int[] getSquares() {
        return squares;
    }

    public int getA1Castle() {
        return a1Castle;
    }

    public void setA1Castle(int a1Castle) {
        this.a1Castle = a1Castle;
    }

    public int getH1Castle() {
        return h1Castle;
    }

    public void setH1Castle(int h1Castle) {
        this.h1Castle = h1Castle;
    }

    public int getA8Castle() {
        return a8Castle;
    }

    public void setA8Castle(int a8Castle) {
        this.a8Castle = a8Castle;
    }

    public int getH8Castle() {
        return h8Castle;
    }

    public void setH8Castle(int h8Castle) {
        this.h8Castle = h8Castle;
    }

    public int getHalfMoveClock() {
        return halfMoveClock;
    }

    public void setHalfMoveClock(int halfMoveClock) {
        this.halfMoveClock = halfMoveClock;
    }

    public int getFullMoveCounter() {
        return fullMoveCounter;
    }

    public void setFullMoveCounter(int fullMoveCounter) {
        this.fullMoveCounter = fullMoveCounter;
    }

    public final int getEpSquare() {
        return epSquare;
    }

    public final void setEpSquare(int ep) {
        this.epSquare = ep;
    }

    public boolean drawRuleEquals(Position position) {
        for (int i = 0; i < 64; i++) {
            if (squares[i] != position.squares[i]) {
                return false;
            }
        }
        if (whiteMove != position.whiteMove) {
            return false;
        }
        // Only the sign matters here: -1 against any non-negative value differs, but 0 and 7
        // match.
        if ((a1Castle >= 0) != (position.a1Castle >= 0)) {
            return false;
        }
        if ((h1Castle >= 0) != (position.h1Castle >= 0)) {
            return false;
        }
        if ((a8Castle >= 0) != (position.a8Castle >= 0)) {
            return false;
        }
        if ((h8Castle >= 0) != (position.h8Castle >= 0)) {
            return false;
        }
        return epSquare == position.epSquare;
    }

    /**
     * 判断两个局面是否相等
     * 
     * @param obj 比较的局面
     * @return boolean true表示局面相等
     */
    @Override
    public boolean equals(Object obj) {
        // The exact classes must match, so an instance of a subclass never equals a plain
        // Position.
        if (obj == null || obj.getClass() != this.getClass())
            return false;
        Position position = (Position) obj;
        if (!drawRuleEquals(position)) {
            return false;
        }
        // Both counters must also match; pgnTreeWalker relies on this when it compares against the
        // standard start position.
        if (halfMoveClock != position.halfMoveClock) {
            return false;
        }
        if (fullMoveCounter != position.fullMoveCounter) {
            return false;
        }

        return true;
    }

    /**
     * 返回局面的FEN表示形式
     * 
     * @return String P的FEN字符串
     */
    @Override
    public String toString() {
        // pgnTreeWalker writes this string as the FEN tag, and readPGN passes such a tag to
        // PositionBuilder.create.
        return PositionBuilder.toFEN(this);
    }

}
