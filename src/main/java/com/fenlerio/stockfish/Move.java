package com.fenlerio.stockfish;

/**
 * A move between squares 0..63 (a1 = 0, h8 = 63). promoteTo is the piece code of the new piece
 * (Piece.WQUEEN.. for white, Piece.BQUEEN.. for black), 0 for none.
 */
public class Move {
    public int from;
    public int to;
    public int promoteTo;

    public Move(int from, int to, int promoteTo) {
        this.from = from;
        this.to = to;
        this.promoteTo = promoteTo;
    }

    public Move(Move m) {
        this(m.from, m.to, m.promoteTo);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Move))
            return false;
        Move m = (Move) o;
        return m.from == from && m.to == to && m.promoteTo == promoteTo;
    }

    @Override
    public int hashCode() {
        return (from * 64 + to) * 16 + promoteTo;
    }

    /** Coordinate text as UCI writes it: "e2e4", "e7e8q". */
    @Override
    public String toString() {
        return TextIO.moveToUCIString(this);
    }
}
