package com.synodor.chess.logic;

import java.util.ArrayList;
import java.util.List;

/**
 * A game: its tags, start position and the tree of moves with the node and position being
 * looked at. PgnFormat reads and writes it; the listener is told of every change.
 */
public class GameTree {

    public static class TagPair {
        public String tagName;
        public String tagValue;
    }

    public Rule rule;
    public String event = "?";
    public String site = "?";
    public String date = "?";
    public String round = "?";
    public String white = "?";
    public String black = "?";
    public GameResult result = GameResult.UNKNOWN;
    /** Tags other than the seven standard ones, FEN, Setup and Variant, in their order. */
    public List<TagPair> tagPairs = new ArrayList<>();
    public Position startPos;
    public Position currentPos;
    public GameNode rootNode;
    public GameNode currentNode;
    private final PgnToken.PgnTokenReceiver listener;

    public GameTree(Rule rule, PgnToken.PgnTokenReceiver listener) {
        this.rule = rule;
        this.listener = listener;
        setStartPos(PositionBuilder.createStart());
    }

    /** Starts an empty tree from the position. */
    public void setStartPos(Position pos) {
        startPos = new Position(pos);
        rule.fixup(startPos);
        currentPos = new Position(startPos);
        rootNode = new GameNode();
        currentNode = rootNode;
        updateListener();
    }

    /** Sends the whole tree to the listener again, then its current node. */
    public void updateListener() {
        if (listener != null) {
            listener.clear();
            PgnFormat.pgnTreeWalker(this, listener);
            listener.setCurrent(currentNode);
        }
    }

    /**
     * Plays the move from the current node: an existing child with that move is followed, else
     * a new child is added; either way it becomes the default line.
     */
    public void addMove(Move move) {
        GameNode node = null;
        for (GameNode child : currentNode.children)
            if (move.equals(child.move))
                node = child;
        if (node == null) {
            node = currentNode.addChild(new GameNode());
            node.move = move;
            node.moveStr = rule.moveToString(new Position(currentPos), move);
        }
        currentNode.defaultChild = currentNode.children.indexOf(node);
        node.ui = new UndoInfo();
        rule.makeMove(currentPos, move, node.ui);
        currentNode = node;
        updateListener();
    }

    /** Steps back to the parent node; false at the root. */
    public boolean goBack() {
        if (currentNode.parent == null)
            return false;
        rule.undoMove(currentPos, currentNode.move, currentNode.ui);
        currentNode = currentNode.parent;
        updateListener();
        return true;
    }

    /** The moves from the start to the current node. */
    public List<Move> getMoveList() {
        List<Move> moves = new ArrayList<>();
        for (GameNode n = currentNode; n.parent != null; n = n.parent)
            moves.add(0, n.move);
        return moves;
    }

    /** The positions from the start to the current one, both included. */
    public List<Position> getPositions() {
        List<Position> positions = new ArrayList<>();
        Position pos = new Position(startPos);
        positions.add(new Position(pos));
        for (Move move : getMoveList()) {
            rule.makeMove(pos, move, new UndoInfo());
            positions.add(new Position(pos));
        }
        return positions;
    }
}
