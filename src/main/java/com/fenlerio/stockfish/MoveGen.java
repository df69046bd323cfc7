package com.fenlerio.stockfish;

import com.fenlerio.synodor.manager.Convert;
import com.synodor.chess.logic.RuleBuilder;
import com.synodor.chess.logic.RuleStandard;

import java.util.ArrayList;

/** Legal moves and checks, from the board logic's rules (RuleBuilder.standard). */
public class MoveGen {
    public static final MoveGen instance = new MoveGen();

    /**
     * The legal moves of the side to move. The int is not used by the rules (callers pass 0, 1
     * or a square and pick the moves they want themselves).
     */
    public ArrayList<Move> legalMoves(Position pos, int unused) {
        ArrayList<Move> moves = new ArrayList<>();
        for (com.synodor.chess.logic.Move m : RuleBuilder.standard.getLegalMoves(Convert.pos2(pos)))
            moves.add(Convert.move(m));
        return moves;
    }

    public static boolean inCheck(Position pos) {
        return RuleBuilder.standard.inCheck(Convert.pos2(pos));
    }

    /** Neither side has the material to mate. */
    public static boolean insufficientMaterial(Position pos) {
        return ((RuleStandard) RuleBuilder.standard).isDrawNoMate(Convert.pos2(pos));
    }
}
