package com.synodor.chess.logic;

import java.util.List;
import java.util.Map;

/**
 * A game in play: the move tree with its rules, and both clocks (milliseconds, an increment
 * added after each move).
 */
public class Game {
    private final GameTree tree;
    private final TimeControl timeControl;

    public Game(Rule rule, Position startPos, PgnToken.PgnTokenReceiver listener, int time, int add) {
        tree = new GameTree(rule, listener);
        tree.setStartPos(startPos);
        timeControl = new TimeControl(startPos.whiteMove, time, add);
    }

    public Rule getRule() {
        return tree.rule;
    }

    public void addMoveToGameTree(Move move) {
        tree.addMove(move);
        timeControl.makeMove();
    }

    public boolean canUndoMove() {
        return tree.currentNode.parent != null;
    }

    /** Steps back one move; both clocks keep their time and the clock stops. */
    public void undoMove() {
        int wTime = getRemainingTime(true);
        int bTime = getRemainingTime(false);
        if (tree.goBack())
            timeControl.setBaseTime(whiteMove(), timeControl.getCounter(), wTime, bTime);
    }

    /** Drops the moves after the current node. */
    public void removeSupTree() {
        tree.currentNode.children.clear();
        tree.currentNode.defaultChild = 0;
        tree.updateListener();
    }

    public GameState getCurrentGameState() {
        return tree.rule.getGameState(tree);
    }

    public Move getCurrentMove() {
        return tree.currentNode.move;
    }

    public GameNode getCurrentNode() {
        return tree.currentNode;
    }

    public GameNode getRootNode() {
        return tree.rootNode;
    }

    /** A copy of the current position. */
    public Position getCurrentPos() {
        return new Position(tree.currentPos);
    }

    /** A copy of the start position. */
    public Position getStartPos() {
        return new Position(tree.startPos);
    }

    /** Half-moves played, counted as the position's move number counts them. */
    public int getIndex() {
        return tree.currentPos.getIndex();
    }

    /** The moves from the start to the current node. */
    public List<Move> getMainMoveList() {
        return tree.getMoveList();
    }

    public boolean whiteMove() {
        return tree.currentPos.whiteMove;
    }

    public int getRemainingTime(boolean white) {
        return timeControl.getRemainingTime(white);
    }

    public void setBaseTime(boolean whiteMove, int wTime, int bTime) {
        timeControl.setBaseTime(whiteMove, timeControl.getCounter(), wTime, bTime);
    }

    public void startTime() {
        timeControl.startTimer();
    }

    public void stopTime() {
        timeControl.stopTimer();
    }

    /** The seven standard tags go to their fields, the others are kept in order. */
    public void setHeaders(Map<String, String> headers) {
        for (Map.Entry<String, String> e : headers.entrySet()) {
            String key = e.getKey(), value = e.getValue();
            if (key.equals("Event")) tree.event = value;
            else if (key.equals("Site")) tree.site = value;
            else if (key.equals("Date")) tree.date = value;
            else if (key.equals("Round")) tree.round = value;
            else if (key.equals("White")) tree.white = value;
            else if (key.equals("Black")) tree.black = value;
            else if (key.equals("Result")) tree.result = GameResult.nameOf(value);
            else {
                GameTree.TagPair tp = new GameTree.TagPair();
                tp.tagName = key;
                tp.tagValue = value;
                tree.tagPairs.add(tp);
            }
        }
        tree.updateListener();
    }

    public void setResult(GameResult result) {
        tree.result = result;
        tree.updateListener();
    }

    public String toPgn() {
        return PgnFormat.gameTree2Pgn(tree);
    }
}
