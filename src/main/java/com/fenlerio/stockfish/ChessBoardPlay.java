package com.fenlerio.stockfish;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * The board the user plays on: a touched square selects a piece of the side to move, the next
 * touched square completes the move that mousePressed returns.
 */
public class ChessBoardPlay extends ChessBoard {

    public ChessBoardPlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The selected square, -1 when none. */
    public int getSelectedTo() {
        return selectedSquare;
    }

    /** The FEN letter of the piece on sq ("P" white pawn, "p" black pawn), "" for an empty square. */
    public String getPiece(int sq) {
        int p = pos.getPiece(sq);
        return (p <= 0 || p > 12) ? "" : String.valueOf(" KQRBNPkqrbnp".charAt(p));
    }

    private boolean myPiece(int sq) {
        int p = pos.getPiece(sq);
        return p > 0 && (p <= 6) == pos.whiteMove;
    }

    /**
     * Handles a touch on sq. Returns the legal move that the touch completes (with promoteTo empty),
     * a move from == to when the selected square is touched again, else null.
     */
    public Move mousePressed(int sq) {
        if (sq < 0 || sq > 63)
            return null;
        if (selectedSquare >= 0 && myPiece(selectedSquare)) {
            int from = selectedSquare;
            if (sq == from) {
                if (toggleSelection)
                    setSelection(null);
                return new Move(sq, sq, 0);
            }
            if (myPiece(sq)) {
                return select(sq);
            }
            setSelection(null);
            for (Move m : new MoveGen().legalMoves(pos, 0))
                if (m.from == from && m.to == sq)
                    return new Move(from, sq, 0);
            return null;
        }
        if (myPiece(sq))
            return select(sq);
        if (oneTouchMoves) {
            Move only = null;
            for (Move m : new MoveGen().legalMoves(pos, 0)) {
                if (m.to != sq)
                    continue;
                if (only != null && only.from != m.from)
                    return null;
                only = new Move(m.from, m.to, 0);
            }
            return only;
        }
        return null;
    }

    private Move select(int sq) {
        setSelection(new Move(sq, sq, 0));
        if (oneTouchMoves) {
            List<Move> moves = new ArrayList<>();
            for (Move m : new MoveGen().legalMoves(pos, 0))
                if (m.from == sq && (moves.isEmpty() || moves.get(0).to != m.to))
                    moves.add(m);
            if (moves.size() == 1) {
                setSelection(null);
                return new Move(sq, moves.get(0).to, 0);
            }
        }
        return null;
    }
}
