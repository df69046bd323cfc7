/*
 * Declares the callbacks a game screen provides: the Activity it runs in, and board updates that
 * pass a position with a move and, for moves forward and back, the resulting position. It also
 * covers dialogs, game end, clocks, player presence and watcher counts.
 */
package com.fenlerio.synodor.manager;

import android.app.Activity;

import com.synodor.chess.logic.Move;
import com.synodor.chess.logic.Position;

public interface GameGui
{
    Activity getContext();

    void initGui(int colorView, GameEntry entry, int whiteView, int blackView);

    void setPosition(Position position, Move move);

    void makeMove(Position pos, Move move, Position posResult);

    void undoMove(Position pos, Move move, Position posResult);

    void showDialog(int dialog, String description);

    void gameEnd(int host, GameEntry gameEntry);

    void addShot(int tag, String msg);

    void updatePlayerState(boolean whiteHere, boolean blackHere);

    void updateTime(boolean whiteMove, int whiteTime, int blackTime);

    void updateWatchNumber(int number);
}
