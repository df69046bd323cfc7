/*
 * Translates positions and moves field by field between the board-logic types and the engine
 * types, in both directions. It also maps result-reason codes from one numbering to another.
 */
package com.fenlerio.synodor.manager;

import com.synodor.chess.logic.Move;
import com.synodor.chess.logic.Position;

public class Convert
{
    /** 把棋盘逻辑的局面转换为引擎的局面。 */
    public static com.fenlerio.stockfish.Position pos(Position pos)
    {
        com.fenlerio.stockfish.Position in = new com.fenlerio.stockfish.Position();
        for (int i=0; i<64; i++)
        {
            in.setPiece(i, pos.getPiece(i));
        }

        in.whiteMove = pos.whiteMove;
        in.epSquare = pos.epSquare;
        in.halfMoveClock = pos.halfMoveClock;
        in.fullMoveCounter = pos.fullMoveCounter;

        // Packs the four castling rights into bits: a1 is bit 0, h1 bit 1, a8 bit 2 and h8 bit 3.
        // A right counts as present when its field is zero or more, so with only a1 and h1 present
        // the mask is 1|2 = 3.
        in.castleMask = (pos.a1Castle>=0 ? 1:0) << 0 |(pos.a8Castle>=0 ? 1:0) << 2 |
                (pos.h1Castle>=0 ? 1:0) << 1 |(pos.h8Castle>=0 ? 1:0 )<< 3;

        return in;
    }

    /** 把引擎的局面转换为棋盘逻辑的局面（pos 的逆转换）。 */
    public static Position pos2(com.fenlerio.stockfish.Position pos)
    {
        Position out = new Position();
        for (int i=0; i<64; i++)
        {
            out.setPiece(i, pos.getPiece(i));
        }
        out.whiteMove = pos.whiteMove;
        out.epSquare = pos.epSquare;
        out.halfMoveClock = pos.halfMoveClock;
        out.fullMoveCounter = pos.fullMoveCounter;
        // A present right is 0 here, as PositionBuilder reads it from FEN; the rules' fixup puts
        // the rook's square in.
        out.a1Castle = (pos.castleMask & 1) != 0 ? 0 : -1;
        // Together with the a1 line above, this reads the bit layout that pos writes, so a mask of
        // 3 gives a1 and h1 as 0 and both eighth-rank rights as -1.
        out.h1Castle = (pos.castleMask & 2) != 0 ? 0 : -1;
        out.a8Castle = (pos.castleMask & 4) != 0 ? 0 : -1;
        out.h8Castle = (pos.castleMask & 8) != 0 ? 0 : -1;
        return out;
    }

    public static com.fenlerio.stockfish.Move move(Move move)
    {
        return new com.fenlerio.stockfish.Move(move.getFrom(), move.getTo(), move.getUp());
    }

    public static Move move2(com.fenlerio.stockfish.Move move)
    {
        return Move.create(move.from, move.to, move.promoteTo);
    }

    /**
     * Fixed lookup from codes 1 to 12 onto other codes, for example 1 gives 13 and 9 gives 1; any
     * other input, including 0 or a negative value, gives 0.
     */
    public static int getReason(int reason){
        switch(reason){
            case 1:  return 13;
            case 2:  return 11;
            case 3:  return 12;
            case 4:  return 15;
            case 5:  return 16;
            case 6:  return 17;
            case 7:  return 6;
            case 8:  return 3;
            case 9:  return 1;
            case 10: return 4;
            case 11: return 5;
            case 12: return 2;
            default: return 0;
        }
    }
}
