package com.fenlerio.stockfish;

/** FEN, PGN or move text that can't be read. */
public class ChessParseError extends Exception {
    private static final long serialVersionUID = 1L;

    public ChessParseError(String msg) {
        super(msg);
    }
}
