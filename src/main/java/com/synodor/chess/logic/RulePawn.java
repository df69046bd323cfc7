/*
 * Pawn-variant rules on top of the standard ones: castling rights are always cleared, no position
 * counts as check, and every generated move is kept without legality filtering. getGameState puts
 * two extra outcomes ahead of the standard draws.
 */
package com.synodor.chess.logic;

import java.util.List;

public class RulePawn extends RuleStandard {
    private String[] TAGS = new String[] { "Pawn" };

    @Override
    void fixupCastle(Position pos) {
        pos.a1Castle = -1;
        pos.h1Castle = -1;
        pos.a8Castle = -1;
        pos.h8Castle = -1;
    }

    @Override
    public GameState getGameState(GameTree tree) {
        Move move = tree.currentNode.move;
        // A last move with hasUp set ends the game as PAWN_UP before the board is examined.
        if (move != null && move.hasUp())
            return GameState.PAWN_UP;

        Position pos = new Position(tree.currentPos);
        // Checked before the move list, since a side with no pieces would otherwise show up as
        // stalemate.
        if (isEmpty(pos, pos.whiteMove()))
            return GameState.KILL_ALL;
        if (getLegalMoves(pos).isEmpty())
            return GameState.STALEMATE;
        if (isDrawRep(tree))
            return GameState.DRAW_REP;
        if (isDraw50(tree))
            return GameState.DRAW_50;
        return GameState.ALIVE;
    }

    /**
     * True when the given colour owns no piece on any of the 64 squares.
     */
    private boolean isEmpty(Position pos, boolean ourColor) {
        for (int i = 0; i < 64; i++) {
            if (ourColor) {
                if (Piece.isWhite(pos.getPiece(i)))
                    return false;
            } else {
                if (Piece.isBlack(pos.getPiece(i)))
                    return false;
            }
        }
        return true;
    }

    @Override
    public String getVariantTag() {
        return TAGS[0];
    }

    @Override
    public boolean isVariantTag(String tag) {
        for (String s : TAGS)
            if (s.equalsIgnoreCase(tag))
                return true;
        return false;
    }

    @Override
    public boolean inCheck(Position pos) {
        return false;
    }

    @Override
    List<Move> removeIllegalMoves(Position pos, List<Move> moves) {
        return moves;
    }
}
