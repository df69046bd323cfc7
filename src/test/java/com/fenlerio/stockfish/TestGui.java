package com.fenlerio.stockfish;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** A GUIInterface for tests: UI work goes to the main looper, everything else is ignored. */
class TestGui implements GUIInterface {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override public void setPosition(Position pos, String variantInfo, ArrayList<Move> variantMoves) { }
    @Override public void setSelection(Move m) { }
    @Override public void setStatus(GameStatus status) { }
    @Override public void moveListUpdated() { }
    @Override public void requestPromotePiece() { }
    @Override public void reportInvalidMove(Move m) { }
    @Override public void setRemainingTime(int wTime, int bTime, int nextUpdate) { }
    @Override public void computerMoveMade(String move) { }
    @Override public void getEvaluation(String evaluation) { }
    @Override public void reportEngineName(String engine) { }
    @Override public void reportEngineError(String errMsg) { }
    @Override public void reportMoveHints(GameTree.Node hints) { }
    @Override public void setAnimMove(Position sourcePos, Move move, boolean forward) { }
    @Override public void setThinkingInfo(ThinkingInfo ti, Move bestMove) { }
    @Override public void updateTimeControlTitle() { }
    @Override public void updateEngineTitle() { }
    @Override public void updateMaterialDifferenceTitle(Util.MaterialDiff diff) { }
    @Override public void runOnUIThread(Runnable runnable) { handler.post(runnable); }
    @Override public Context getContext() { return RuntimeEnvironment.getApplication(); }
    @Override public String playerName() { return "player"; }
    @Override public boolean discardVariations() { return false; }
    @Override public boolean ponderMode() { return false; }
    @Override public boolean whiteBasedScores() { return true; }
}
