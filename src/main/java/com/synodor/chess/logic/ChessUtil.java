package com.synodor.chess.logic;

import java.util.List;

/**
 * Square numbering (a1 = 0, h1 = 7, a8 = 56) and small notation helpers.
 */
public class ChessUtil {

    public static int getSquare(int x, int y) {
        return y * 8 + x;
    }

    /** "e4" gives 28; anything that is not a square gives -1. */
    public static int getSquare(String s) {
        if (s == null || s.length() < 2)
            return -1;
        int x = s.charAt(0) - 'a';
        int y = s.charAt(1) - '1';
        return (x < 0 || x > 7 || y < 0 || y > 7) ? -1 : getSquare(x, y);
    }

    public static int getSquareX(int square) {
        return square & 7;
    }

    public static int getSquareY(int square) {
        return square >> 3;
    }

    public static String squareToString(int square) {
        return "" + (char) ('a' + getSquareX(square)) + (char) ('1' + getSquareY(square));
    }

    /** a1 is dark. */
    public static boolean darkSquare(int x, int y) {
        return ((x + y) & 1) == 0;
    }

    /** The moves as numbered text, e.g. "1.e4 e5 2.Nf3" or "5...Kd7 6.Rd1". */
    public static String movesToString(Rule rule, Position pos, List<Move> moves) {
        Position p = new Position(pos);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < moves.size(); i++) {
            if (p.whiteMove || i == 0) {
                if (sb.length() > 0)
                    sb.append(' ');
                sb.append(p.fullMoveCounter).append(p.whiteMove ? "." : "...");
            } else {
                sb.append(' ');
            }
            Move move = moves.get(i);
            sb.append(rule.moveToString(p, move));
            rule.makeMove(p, move, new UndoInfo());
        }
        return sb.toString();
    }

    /** NAGs 1 to 6 as their marks ("!", "?", "!!", "??", "!?", "?!"), others as " $n". */
    public static String nag2Str(int nag) {
        switch (nag) {
        case 1: return "!";
        case 2: return "?";
        case 3: return "!!";
        case 4: return "??";
        case 5: return "!?";
        case 6: return "?!";
        default: return " $" + nag;
        }
    }

    /** Writes a promotion as PGN does: "e8Q+" becomes "e8=Q+"; text that has "=" stays. */
    public static String pgnPromotion(String moveStr) {
        if (moveStr.indexOf('=') >= 0)
            return moveStr;
        return moveStr.replaceFirst("([a-h][18])([QRBNqrbn])", "$1=$2");
    }
}
