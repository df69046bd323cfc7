package com.synodor.chess.logic;

import java.util.List;

/**
 * Rules of one chess variant; RuleBuilder chooses the implementation from the game's variant tag.
 */
public interface Rule {

    public boolean isVariantTag(String tag);

    public String getVariantTag();

    /* Perform any necessary fixups to a position.
     */
    public void fixup(Position pos);

    /* Determine if the king is in check.
     */
    public boolean inCheck(Position pos);

    public List<Move> getLegalMoves(Position pos);

    public boolean isValid(Position pos, Move move);

    public String moveToString(Position pos, Move move);

    public Move stringToMove(Position pos, String s);

    /**
     * The UndoInfo filled here is what undoMove needs to restore the position.
     */
    public Position makeMove(Position pos, Move move, UndoInfo uInfo);

    public Position undoMove(Position pos, Move move, UndoInfo uInfo);

    public GameState getGameState(GameTree tree);

}
