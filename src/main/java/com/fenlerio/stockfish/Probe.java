package com.fenlerio.stockfish;

import java.util.ArrayList;

/**
 * Endgame tablebase hints for the moves of one piece. No tablebase files ship with the app, so
 * every probe finds nothing and returns null.
 */
public class Probe {
    private static Probe instance;

    public static Probe getInstance() {
        if (instance == null)
            instance = new Probe();
        return instance;
    }

    /**
     * For each legal destination of the piece on fromSq, the tablebase verdict after that move;
     * null when no tablebase covers the position.
     */
    public ArrayList<Pair<Integer, ProbeResult>> movePieceProbe(Position pos, int fromSq) {
        return null;
    }
}
