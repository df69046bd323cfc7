package com.fenlerio.stockfish;

/**
 * What Position.unMakeMove needs to take a move back; the rules keep it in the form of
 * com.synodor.chess.logic.UndoInfo.
 */
public class UndoInfo extends com.synodor.chess.logic.UndoInfo {
}
