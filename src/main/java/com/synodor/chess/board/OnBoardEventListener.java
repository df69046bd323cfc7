/*
 * Callbacks a board reports: a move being made, an undo or redo finishing with the positions
 * before and after, a turn change, and onScale with a source index.
 */
package com.synodor.chess.board;

import com.synodor.chess.logic.Move;
import com.synodor.chess.logic.Position;

public interface OnBoardEventListener {

    void onRedoMoveEnd(Position pos, Move move, Position newPos);

    void onUndoMoveEnd(Position pos, Move move, Position newPos);

    void onTurn(boolean color);

    void onScale(int srcIdx);

    void onMakeMove(Move move);
}
