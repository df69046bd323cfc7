package com.fenlerio.stockfish;

/**
 * The endgame tablebase verdict for one target square: wdl is 1 win, 0 draw, -1 loss for the
 * side to move, score the distance to mate or to a zeroing move (0 when unknown).
 */
public final class ProbeResult {
    public final int wdl;
    public final int score;

    public ProbeResult(int wdl, int score) {
        this.wdl = wdl;
        this.score = score;
    }
}
