package com.fenlerio.stockfish;

import com.fenlerio.synodor.manager.Convert;
import com.synodor.chess.logic.RuleBuilder;

import java.util.Arrays;

/**
 * A chess position for the boards and the engine. Squares 0..63 (a1 = 0, h8 = 63) hold the piece
 * codes of Piece. castleMask bits: a1 = 1, h1 = 2, a8 = 4, h8 = 8. Moves are made by the board
 * logic's rules (com.synodor.chess.logic), through Convert.
 */
public class Position {
    public static final int A1_CASTLE = 0;
    public static final int H1_CASTLE = 1;
    public static final int A8_CASTLE = 2;
    public static final int H8_CASTLE = 3;

    public int[] squares;
    public boolean whiteMove;
    public int castleMask;
    /** The square a pawn may capture en passant, -1 for none. */
    public int epSquare;
    public int halfMoveClock;
    public int fullMoveCounter;

    /** An empty board, white to move. */
    public Position() {
        squares = new int[64];
        whiteMove = true;
        epSquare = -1;
        fullMoveCounter = 1;
    }

    public Position(Position other) {
        squares = other.squares.clone();
        whiteMove = other.whiteMove;
        castleMask = other.castleMask;
        epSquare = other.epSquare;
        halfMoveClock = other.halfMoveClock;
        fullMoveCounter = other.fullMoveCounter;
    }

    public static int getSquare(int x, int y) {
        return y * 8 + x;
    }

    /** The file, 0..7. */
    public static int getX(int square) {
        return square & 7;
    }

    /** The rank, 0..7. */
    public static int getY(int square) {
        return square >> 3;
    }

    /** a1 is dark. */
    public static boolean darkSquare(int x, int y) {
        return ((x + y) & 1) == 0;
    }

    public int getPiece(int square) {
        return squares[square];
    }

    public void setPiece(int square, int piece) {
        squares[square] = piece;
    }

    public void setWhiteMove(boolean whiteMove) {
        this.whiteMove = whiteMove;
    }

    public int getKingSq(boolean white) {
        int king = white ? Piece.WKING : Piece.BKING;
        for (int sq = 0; sq < 64; sq++)
            if (squares[sq] == king)
                return sq;
        return -1;
    }

    /** Plays a legal move; ui receives what unMakeMove needs. */
    public void makeMove(Move move, com.synodor.chess.logic.UndoInfo ui) {
        com.synodor.chess.logic.Position pos = Convert.pos2(this);
        RuleBuilder.standard.makeMove(pos, Convert.move2(move), ui);
        copyFrom(Convert.pos(pos));
    }

    public void unMakeMove(Move move, com.synodor.chess.logic.UndoInfo ui) {
        com.synodor.chess.logic.Position pos = Convert.pos2(this);
        RuleBuilder.standard.undoMove(pos, Convert.move2(move), ui);
        copyFrom(Convert.pos(pos));
    }

    private void copyFrom(Position p) {
        squares = p.squares;
        whiteMove = p.whiteMove;
        castleMask = p.castleMask;
        epSquare = p.epSquare;
        halfMoveClock = p.halfMoveClock;
        fullMoveCounter = p.fullMoveCounter;
    }

    /** Same pieces, side to move, castling rights and en passant square; the clocks may differ. */
    public boolean drawRuleEquals(Position other) {
        return Arrays.equals(squares, other.squares) && whiteMove == other.whiteMove
                && castleMask == other.castleMask && epSquare == other.epSquare;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Position))
            return false;
        Position other = (Position) o;
        return drawRuleEquals(other) && halfMoveClock == other.halfMoveClock
                && fullMoveCounter == other.fullMoveCounter;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(squares) * 31 + (whiteMove ? 1 : 0);
    }

    @Override
    public String toString() {
        return TextIO.toFEN(this);
    }
}
