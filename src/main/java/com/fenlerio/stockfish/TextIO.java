package com.fenlerio.stockfish;

import com.fenlerio.synodor.manager.Convert;
import com.synodor.chess.logic.ChessUtil;
import com.synodor.chess.logic.PositionBuilder;
import com.synodor.chess.logic.RuleBuilder;

/**
 * FEN, SAN and coordinate text. FEN goes through PositionBuilder and SAN through the board
 * logic's rules; setPieceNames sets the letters that the move list shows.
 */
public class TextIO {
    public static final String startPosFEN = "rnbqkbnr/pppppppp/8/8/8/8/PPPPPPPP/RNBQKBNR w KQkq - 0 1";

    /** Shown names of pawn, knight, bishop, rook, queen and king (English letters in SAN order). */
    private static String[] pieceNames = "P N B R Q K".split(" ");
    private static final String SAN_LETTERS = "PNBRQK";

    public static Position readFEN(String fen) throws ChessParseError {
        return readFEN(fen, 0);
    }

    /** The int is not used (callers pass -1 or 1). */
    public static Position readFEN(String fen, int unused) throws ChessParseError {
        if (fen == null || fen.trim().split(" +").length < 2)
            throw new ChessParseError("Invalid FEN: " + fen);
        String[] fields = fen.trim().split(" +");
        if (fields[0].split("/").length != 8 || !fields[1].matches("[wb]"))
            throw new ChessParseError("Invalid FEN: " + fen);
        try {
            return Convert.pos(PositionBuilder.create(fen.trim().replaceAll(" +", " ")));
        } catch (RuntimeException e) {
            throw new ChessParseError("Invalid FEN: " + fen);
        }
    }

    public static String toFEN(Position pos) {
        return PositionBuilder.toFEN(Convert.pos2(pos));
    }

    /** "P N B R Q K" in the reader's letters or figurines. */
    public static void setPieceNames(String names) {
        String[] n = names.split(" ");
        if (n.length == 6)
            pieceNames = n;
    }

    /** SAN of a legal move ("Nf3", "exd8=Q+", "O-O"); localized uses the names set by setPieceNames. */
    public static String moveToString(Position pos, Move move, boolean localized) {
        String san = RuleBuilder.standard.moveToString(Convert.pos2(pos), Convert.move2(move));
        return localized ? toLocal(san) : san;
    }

    /** Replaces the SAN piece letters of a move text by the names set with setPieceNames. */
    public static String toLocal(String san) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < san.length(); i++) {
            int p = SAN_LETTERS.indexOf(san.charAt(i));
            if (p >= 0)
                sb.append(pieceNames[p]);
            else
                sb.append(san.charAt(i));
        }
        return sb.toString();
    }

    /** SAN or coordinate text of a legal move in pos; null when none fits. */
    public static Move stringToMove(Position pos, String strMove) {
        com.synodor.chess.logic.Move m = RuleBuilder.standard.stringToMove(Convert.pos2(pos), strMove);
        return m == null ? null : Convert.move(m);
    }

    /** The int is not used (callers pass 0). */
    public static Move stringToMove(Position pos, String strMove, int unused) {
        return stringToMove(pos, strMove);
    }

    /**
     * Coordinate text without a position: "e2e4", "e7e8q" (the promoted piece takes the colour
     * of the rank it reaches) or a single square "e2" (from == to); null for other text.
     */
    public static Move stringToMove(String strMove) {
        if (strMove == null)
            return null;
        String s = strMove.trim();
        int from = s.length() < 2 ? -1 : ChessUtil.getSquare(s.substring(0, 2));
        if (from < 0)
            return null;
        if (s.length() == 2)
            return new Move(from, from, 0);
        int to = ChessUtil.getSquare(s.substring(2, Math.min(s.length(), 4)));
        if (to < 0 || s.length() > 5)
            return null;
        int prom = 0;
        if (s.length() == 5) {
            int i = "qrbn".indexOf(Character.toLowerCase(s.charAt(4)));
            if (i < 0)
                return null;
            prom = Piece.WQUEEN + i + (Position.getY(to) == 0 ? 6 : 0);
        }
        return new Move(from, to, prom);
    }

    public static String moveToUCIString(Move m) {
        String s = squareToString(m.from) + squareToString(m.to);
        if (m.promoteTo != Piece.EMPTY)
            s += "qrbn".charAt((m.promoteTo > 6 ? m.promoteTo - 6 : m.promoteTo) - Piece.WQUEEN);
        return s;
    }

    public static String squareToString(int square) {
        return ChessUtil.squareToString(square);
    }

    /** "e4" gives 28, other text -1. */
    public static int getSquare(String s) {
        return ChessUtil.getSquare(s);
    }
}
