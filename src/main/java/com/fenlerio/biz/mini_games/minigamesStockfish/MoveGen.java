package com.fenlerio.biz.mini_games.minigamesStockfish;

import java.util.ArrayList;
import java.util.List;

/** Legal moves for the mini-games, from com.fenlerio.stockfish.MoveGen. */
public class MoveGen {
    public static final MoveGen instance = new MoveGen();

    /** The int is not used by the rules (callers pass 1 or the attacker's square). */
    public List<Move> legalMoves(Position pos, int unused) {
        List<Move> moves = new ArrayList<>();
        for (com.fenlerio.stockfish.Move m : com.fenlerio.stockfish.MoveGen.instance.legalMoves(pos, unused))
            moves.add(new Move(m.from, m.to, m.promoteTo));
        return moves;
    }
}
