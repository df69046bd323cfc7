package com.fenlerio.stockfish;

/**
 * Who moves: 1 the human plays white against the engine, 2 the human plays black, 3 two humans,
 * 4 analysis (humans move both sides, the engine evaluates). hashCode is the mode number.
 */
public class GameMode {
    public static final int PLAYER_WHITE = 1;
    public static final int PLAYER_BLACK = 2;
    public static final int TWO_PLAYERS = 3;
    public static final int ANALYSIS = 4;

    private final int modeNr;

    public GameMode(int modeNr) {
        this.modeNr = modeNr;
    }

    public boolean playerWhite() {
        return modeNr != PLAYER_BLACK;
    }

    public boolean playerBlack() {
        return modeNr != PLAYER_WHITE;
    }

    public boolean analysisMode() {
        return modeNr == ANALYSIS;
    }

    /** True when a human moves for the side to move. */
    public boolean humansTurn(boolean whiteMove) {
        return whiteMove ? playerWhite() : playerBlack();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GameMode && ((GameMode) o).modeNr == modeNr;
    }

    @Override
    public int hashCode() {
        return modeNr;
    }
}
