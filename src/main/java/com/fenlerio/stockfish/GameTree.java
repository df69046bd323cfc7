package com.fenlerio.stockfish;

import com.fenlerio.synodor.manager.Convert;
import com.synodor.chess.logic.GameNode;
import com.synodor.chess.logic.GameResult;
import com.synodor.chess.logic.PgnFormat;
import com.synodor.chess.logic.PgnToken;
import com.synodor.chess.logic.PositionBuilder;
import com.synodor.chess.logic.RuleBuilder;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * A game as a tree of moves with variations, comments and NAGs, the tags, and the node being
 * looked at with its position (currentPos, changed in place as the tree is walked). PGN text is
 * read and written by the board logic's PgnFormat.
 */
public class GameTree {

    public static class Node {
        public Node parent;
        /** The first child is the main line. */
        public ArrayList<Node> children = new ArrayList<>();
        /** The child that goForward(-1) follows. */
        public int defaultChild;
        public Move move;
        /** The move in SAN. */
        public String moveStr = "";
        /** Filled when the move is played; Position.unMakeMove takes it back with it. */
        public UndoInfo ui = new UndoInfo();
        public int nag;
        public String preComment = "";
        public String postComment = "";
        private List<Move> lineHints;
        private List<Move> heightHints;

        public Node() {
        }

        /** Arrows to draw on the board. */
        public void setLineHints(List<Move> lineHints) {
            this.lineHints = lineHints;
        }

        public List<Move> getLineHints() {
            return lineHints;
        }

        /** Squares to mark (a move from a square to itself marks it). */
        public void setHeightHints(List<Move> heightHints) {
            this.heightHints = heightHints;
        }

        public List<Move> getHeightHints() {
            return heightHints;
        }
    }

    public String event = "?";
    public String site = "?";
    public String date = "?";
    public String round = "?";
    public String white = "?";
    public String black = "?";
    /** "1-0", "0-1", "1/2-1/2" or "*". */
    public String result = "*";
    /** Other tags, name and value, in their order. */
    public List<String[]> tagPairs = new ArrayList<>();
    public Position startPos;
    public Position currentPos;
    public Node rootNode;
    public Node currentNode;

    public GameTree() {
        setStartPos(Convert.pos(PositionBuilder.createStart()));
    }

    /** Starts an empty tree from the position. */
    public void setStartPos(Position pos) {
        startPos = new Position(pos);
        currentPos = new Position(pos);
        rootNode = new Node();
        currentNode = rootNode;
    }

    /** Adds the move below the current node unless a child has it; returns that child's index. */
    public int addMove(Move move) {
        for (int i = 0; i < currentNode.children.size(); i++)
            if (move.equals(currentNode.children.get(i).move))
                return i;
        Node node = new Node();
        node.move = move;
        node.moveStr = TextIO.moveToString(currentPos, move, false);
        node.parent = currentNode;
        currentNode.children.add(node);
        return currentNode.children.size() - 1;
    }

    /** Plays the child with that index (-1: the default child), which becomes the default. */
    public void goForward(int variation) {
        if (variation < 0)
            variation = currentNode.defaultChild;
        if (variation >= currentNode.children.size())
            return;
        currentNode.defaultChild = variation;
        Node node = currentNode.children.get(variation);
        currentPos.makeMove(node.move, node.ui);
        currentNode = node;
    }

    public void goBack() {
        if (currentNode.parent != null) {
            currentPos.unMakeMove(currentNode.move, currentNode.ui);
            currentNode = currentNode.parent;
        }
    }

    /** The moves of the current node's children. */
    public ArrayList<Move> variations() {
        ArrayList<Move> moves = new ArrayList<>();
        for (Node n : currentNode.children)
            moves.add(n.move);
        return moves;
    }

    /** Replaces the current move by the sibling delta places away (clamped to the first and last). */
    public void changeVariation(int delta) {
        if (currentNode.parent == null)
            return;
        goBack();
        int n = currentNode.children.size();
        goForward(Math.max(0, Math.min(n - 1, currentNode.defaultChild + delta)));
    }

    /** The moves from the start to the current node. */
    public ArrayList<Move> getMoveList() {
        ArrayList<Move> moves = new ArrayList<>();
        for (Node n = currentNode; n.parent != null; n = n.parent)
            moves.add(0, n.move);
        return moves;
    }

    /** The positions from the start to the current one, both included. */
    public List<Position> getPositions() {
        List<Position> positions = new ArrayList<>();
        Position pos = new Position(startPos);
        positions.add(new Position(pos));
        for (Move m : getMoveList()) {
            pos.makeMove(m, new UndoInfo());
            positions.add(new Position(pos));
        }
        return positions;
    }

    public void getHeaders(Map<String, String> headers) {
        headers.put("Event", event);
        headers.put("Site", site);
        headers.put("Date", date);
        headers.put("Round", round);
        headers.put("White", white);
        headers.put("Black", black);
        headers.put("Result", result);
        for (String[] tp : tagPairs)
            headers.put(tp[0], tp[1]);
    }

    /**
     * Replaces the tree by the first game of the PGN text (the moves from its FEN tag, if any),
     * keeping variations, comments and NAGs as options.imp says; ends on the start position.
     */
    public void readPGN(String pgn, PGNOptions options) throws ChessParseError {
        com.synodor.chess.logic.GameTree t;
        Position start;
        try {
            // PgnFormat reads from the first tag on; bare move text gets an empty one.
            t = PgnFormat.readPGN(null, pgn.indexOf('[') < 0 ? "[Event \"?\"]\n" + pgn : pgn);
            start = Convert.pos(t.startPos);
        } catch (RuntimeException e) {
            throw new ChessParseError("Invalid PGN");
        }
        setStartPos(start);
        event = t.event;
        site = t.site;
        date = t.date;
        round = t.round;
        white = t.white;
        black = t.black;
        result = t.result.name;
        tagPairs.clear();
        for (com.synodor.chess.logic.GameTree.TagPair tp : t.tagPairs)
            tagPairs.add(new String[] { tp.tagName, tp.tagValue });
        readNodes(t.rootNode, rootNode, new Position(start), options.imp);
        if (!t.rootNode.children.isEmpty() && rootNode.children.isEmpty())
            throw new ChessParseError("Invalid move: " + t.rootNode.children.get(0).moveStr);
    }

    private static void readNodes(GameNode from, Node to, Position pos, PGNOptions.Import imp) {
        for (int i = 0; i < from.children.size() && (i == 0 || imp.variations); i++) {
            GameNode g = from.children.get(i);
            Move m = TextIO.stringToMove(pos, g.moveStr);
            if (m == null)
                continue;
            Node n = new Node();
            n.move = m;
            n.moveStr = TextIO.moveToString(pos, m, false);
            n.nag = imp.nag ? g.nag : 0;
            n.preComment = imp.comments ? g.preComment : "";
            n.postComment = imp.comments ? g.postComment : "";
            n.parent = to;
            to.children.add(n);
            Position next = new Position(pos);
            next.makeMove(m, new UndoInfo());
            readNodes(g, n, next, imp);
        }
    }

    /** The PGN text of the game with what options.exp keeps. */
    public String toPGN(PGNOptions options) {
        return PgnFormat.gameTree2Pgn(toLogicTree(options.exp.variations, options.exp.comments,
                options.exp.nag, new IdentityHashMap<Node, GameNode>()));
    }

    /**
     * Sends the game as PGN tokens to out (the move list), with what options.view keeps, then
     * the current node.
     */
    public void pgnTreeWalker(PGNOptions options, PgnToken.PgnTokenReceiver out) {
        Map<Node, GameNode> map = new IdentityHashMap<>();
        com.synodor.chess.logic.GameTree t = toLogicTree(options.view.variations,
                options.view.comments, options.view.nag, map);
        out.clear();
        PgnFormat.pgnTreeWalker(t, out);
        Node n = currentNode;
        while (!map.containsKey(n))
            n = n.parent;
        out.setCurrent(map.get(n));
    }

    private com.synodor.chess.logic.GameTree toLogicTree(boolean variations, boolean comments,
                                                         boolean nag, Map<Node, GameNode> map) {
        com.synodor.chess.logic.GameTree t = new com.synodor.chess.logic.GameTree(RuleBuilder.standard, null);
        t.setStartPos(Convert.pos2(startPos));
        t.event = event;
        t.site = site;
        t.date = date;
        t.round = round;
        t.white = white;
        t.black = black;
        t.result = GameResult.nameOf(result);
        for (String[] tp : tagPairs) {
            com.synodor.chess.logic.GameTree.TagPair pair = new com.synodor.chess.logic.GameTree.TagPair();
            pair.tagName = tp[0];
            pair.tagValue = tp[1];
            t.tagPairs.add(pair);
        }
        map.put(rootNode, t.rootNode);
        writeNodes(rootNode, t.rootNode, variations, comments, nag, map);
        return t;
    }

    private static void writeNodes(Node from, GameNode to, boolean variations, boolean comments,
                                   boolean nag, Map<Node, GameNode> map) {
        for (int i = 0; i < from.children.size() && (i == 0 || variations); i++) {
            Node n = from.children.get(i);
            GameNode g = new GameNode();
            g.move = Convert.move2(n.move);
            g.moveStr = n.moveStr;
            g.nag = nag ? n.nag : 0;
            g.preComment = comments ? n.preComment : "";
            g.postComment = comments ? n.postComment : "";
            to.addChild(g);
            map.put(n, g);
            writeNodes(n, g, variations, comments, nag, map);
        }
    }
}
