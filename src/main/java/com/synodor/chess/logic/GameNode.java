package com.synodor.chess.logic;

import java.util.ArrayList;
import java.util.List;

/**
 * One move of a game tree with its notation, NAG and comments. The root node holds no move; the
 * first child is the main line.
 */
public class GameNode {
    public Move move;
    public String moveStr = "";
    public int nag;
    public String preComment = "";
    public String postComment = "";
    public GameNode parent;
    public List<GameNode> children = new ArrayList<>();
    int defaultChild;
    UndoInfo ui;

    public GameNode addChild(GameNode child) {
        child.parent = this;
        children.add(child);
        return child;
    }

    public GameNode getDefaultChild() {
        return defaultChild < children.size() ? children.get(defaultChild) : null;
    }

    public GameNode getParent() {
        return parent;
    }
}
