/*
 * Groups the settings and controller that a chess engine session would need: engine, book and PGN
 * options, game mode, time control, a GUIInterface and a DroidChessController. The constructor is
 * private and the class has no factory, so no instance can be made from outside it. No field is
 * assigned anywhere in this class. The nested UIInterface answers the engine's GUI callbacks with
 * fixed replies.
 */
package com.fenlerio.biz.practise;

import android.content.Context;

import com.fenlerio.stockfish.BookOptions;
import com.fenlerio.stockfish.DroidChessController;
import com.fenlerio.stockfish.EngineOptions;
import com.fenlerio.stockfish.GUIInterface;
import com.fenlerio.stockfish.GameMode;
import com.fenlerio.stockfish.GameTree;
import com.fenlerio.stockfish.Move;
import com.fenlerio.stockfish.PGNOptions;
import com.fenlerio.stockfish.Position;
import com.fenlerio.stockfish.TimeControlData;
import com.fenlerio.stockfish.Util;

import java.util.ArrayList;

/**
 * <p>
 * 象棋逻辑部分的代码
 */

@Deprecated
public class ChessManager {

    private static final String TAG = "ChessManager";

    private EngineOptions engineOptions;
    private BookOptions bookOptions;
    private PGNOptions pgnOptions;
    private GameMode gameMode;
    private TimeControlData timeControlData;
    private UIInterface uiInterface;
    private DroidChessController droidChessController;

    /**
     * Because the constructor is private, only code inside ChessManager can create an instance.
     */
    private ChessManager() {
    }


    /**
     * Each void callback shown here does nothing. The queries below return false or null, so a
     * controller using this object sees pondering off and gets no player name or context.
     */
    private static class UIInterface implements GUIInterface {
        @Override
        public void updateEngineTitle() {

        }

        @Override
        public void updateMaterialDifferenceTitle(Util.MaterialDiff diff) {

        }

        @Override
        public void updateTimeControlTitle() {

        }

        @Override
        public void setStatus(GameStatus s) {

        }

        @Override
        public void setThinkingInfo(ThinkingInfo info, Move m) {

        }

        @Override
        public void getEvaluation(String moves) {

        }

        @Override
        public boolean ponderMode() {
            // Returning false tells the caller that pondering is off.
            return false;
        }

        @Override
        public boolean discardVariations() {
            return false;
        }

        @Override
        public boolean whiteBasedScores() {
            // With false, scores are not reported from White's side.
            return false;
        }

        @Override
        public String playerName() {
            return null;
        }

        @Override
        public void computerMoveMade(String engineMove) {

        }

        @Override
        public void setPosition(Position pos, String moveList, ArrayList<Move> variations) {

        }

        @Override
        public void setRemainingTime(int wTime, int bTime, int nextUpdate) {

        }

        @Override
        public void setSelection(Move m) {

        }

        @Override
        public void reportInvalidMove(Move m) {

        }

        @Override
        public void reportEngineError(String errMsg) {

        }

        @Override
        public void reportEngineName(String engineName) {

        }

        @Override
        public void reportMoveHints(GameTree.Node node) {

        }

        @Override
        public void moveListUpdated() {

        }

        /**
         * The runnable is dropped without being run, so any work a caller posts through here never
         * executes.
         */
        @Override
        public void runOnUIThread(Runnable r) {

        }

        @Override
        public Context getContext() {
            // Any caller that needs a Context from this interface receives null.
            return null;
        }

        @Override
        public void setAnimMove(Position sourcePos, Move move,
                                boolean forward) {

        }

        @Override
        public void requestPromotePiece() {

        }
    }

}
