package com.fenlerio.stockfish;

import android.content.Context;

import java.util.ArrayList;

/** What DroidChessController calls back on the screen that shows its game. */
public interface GUIInterface {

    /** The game's state after the current move. */
    final class GameStatus {
        public Game.GameState state = Game.GameState.ALIVE;
    }

    /** The engine's principal variations and the opening book's moves for the current position. */
    final class ThinkingInfo {
        public ArrayList<ArrayList<Move>> pvMoves = new ArrayList<>();
        public ArrayList<Move> bookMoves;
    }

    /**
     * The current position; variantInfo is the current move's SAN in &lt;b&gt;..&lt;/b&gt;, followed
     * by its sibling variations, variantMoves those siblings' moves.
     */
    void setPosition(Position pos, String variantInfo, ArrayList<Move> variantMoves);

    void setSelection(Move m);

    void setStatus(GameStatus status);

    void moveListUpdated();

    void requestPromotePiece();

    void reportInvalidMove(Move m);

    void setRemainingTime(int wTime, int bTime, int nextUpdate);

    void computerMoveMade(String move);

    void getEvaluation(String evaluation);

    void reportEngineName(String engine);

    void reportEngineError(String errMsg);

    void reportMoveHints(GameTree.Node hints);

    void setAnimMove(Position sourcePos, Move move, boolean forward);

    void setThinkingInfo(ThinkingInfo ti, Move bestMove);

    void updateTimeControlTitle();

    void updateEngineTitle();

    void updateMaterialDifferenceTitle(Util.MaterialDiff diff);

    void runOnUIThread(Runnable runnable);

    Context getContext();

    String playerName();

    boolean discardVariations();

    boolean ponderMode();

    boolean whiteBasedScores();
}
