package com.fenlerio.stockfish;

import com.synodor.chess.logic.TimeControl;

import java.util.List;

/**
 * A game being played or looked at: the move tree, where it stands (GameState) and both clocks.
 * currPos() is the tree's live position; copy it before keeping it.
 */
public class Game {

    /** WHITE_MATE: white has mated; WHITE_STALEMATE: white, to move, is stalemated. */
    public enum GameState {
        ALIVE,
        WHITE_MATE,
        BLACK_MATE,
        WHITE_STALEMATE,
        BLACK_STALEMATE,
        DRAW_REP,
        DRAW_50,
        DRAW_NO_MATE,
        DRAW_AGREE,
        RESIGN_WHITE,
        RESIGN_BLACK
    }

    public GameTree tree = new GameTree();
    private final TimeControl timeControl;

    public Game(TimeControlData tcData) {
        timeControl = new TimeControl(true, tcData.timeControl, tcData.increment);
    }

    public Position currPos() {
        return tree.currentPos;
    }

    /** Starts again from the position, with full clocks. */
    public void setPos(Position pos) {
        tree.setStartPos(pos);
        timeControl.setBaseTime(pos.whiteMove, pos.fullMoveCounter, timeControl.getTime(), timeControl.getTime());
    }

    /**
     * Plays a move given in SAN or coordinates ("Nf3", "g1f3", "e7e8q"); false if it is not
     * legal here. A move already in the tree is followed, a new one starts a variation.
     */
    public boolean processString(String str) {
        Move m = TextIO.stringToMove(currPos(), str);
        if (m == null)
            return false;
        tree.goForward(tree.addMove(m));
        timeControl.makeMove();
        return true;
    }

    public boolean canUndoMove() {
        return tree.currentNode.parent != null;
    }

    public boolean canRedoMove() {
        return !tree.currentNode.children.isEmpty();
    }

    public void undoMove() {
        tree.goBack();
        syncClock();
    }

    /** Follows the default line one move. */
    public void redoMove() {
        tree.goForward(-1);
        syncClock();
    }

    public void changeVariation(int delta) {
        tree.changeVariation(delta);
        syncClock();
    }

    /** After a step through the tree the side to move's clock is next; both keep their time. */
    private void syncClock() {
        int wTime = getRemainingTime(true);
        int bTime = getRemainingTime(false);
        timeControl.setBaseTime(currPos().whiteMove, currPos().fullMoveCounter, wTime, bTime);
    }

    /** The last move played, null at the start. */
    public Move getLastMove() {
        return tree.currentNode.move;
    }

    public List<Move> getMoveList() {
        return tree.getMoveList();
    }

    public GameState getGameState() {
        Position pos = currPos();
        if (MoveGen.instance.legalMoves(pos, 0).isEmpty()) {
            if (MoveGen.inCheck(pos))
                return pos.whiteMove ? GameState.BLACK_MATE : GameState.WHITE_MATE;
            return pos.whiteMove ? GameState.WHITE_STALEMATE : GameState.BLACK_STALEMATE;
        }
        int same = 0;
        for (Position p : tree.getPositions())
            if (p.drawRuleEquals(pos))
                same++;
        if (same >= 3)
            return GameState.DRAW_REP;
        if (pos.halfMoveClock >= 100)
            return GameState.DRAW_50;
        if (MoveGen.insufficientMaterial(pos))
            return GameState.DRAW_NO_MATE;
        return GameState.ALIVE;
    }

    /** The PGN text; a finished game gets its result. */
    public String getPGN(PGNOptions options) {
        switch (getGameState()) {
        case WHITE_MATE:
            tree.result = "1-0";
            break;
        case BLACK_MATE:
            tree.result = "0-1";
            break;
        case ALIVE:
            break;
        default:
            tree.result = "1/2-1/2";
            break;
        }
        return tree.toPGN(options);
    }

    public void readPGN(String pgn, PGNOptions options) throws ChessParseError {
        tree.readPGN(pgn, options);
    }

    /** Milliseconds left on that side's clock. */
    public int getRemainingTime(boolean white) {
        return timeControl.getRemainingTime(white);
    }

    public void startClock() {
        timeControl.startTimer();
    }

    public void stopClock() {
        timeControl.stopTimer();
    }
}
