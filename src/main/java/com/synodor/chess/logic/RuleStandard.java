package com.synodor.chess.logic;

import java.util.ArrayList;
import java.util.List;

/**
 * The rules of standard chess: move generation, making and taking back moves, SAN text and the
 * end of the game. Castling is coded as the king moving two files; each castle field holds the
 * square of its rook once fixupCastle has run. Subclasses change castling (RuleChess960) or the
 * end of the game (RulePawn) through the package methods below.
 */
public class RuleStandard implements Rule {

    /** A move read from text, before it is matched against the legal moves; -1 means unknown. */
    static class MoveInfo {
        int piece;
        int fromX, fromY, toX, toY;
        int promPiece;
    }

    private static final int[][] KING_DIRS = { {1, 0}, {-1, 0}, {0, 1}, {0, -1}, {1, 1}, {1, -1}, {-1, 1}, {-1, -1} };
    private static final int[][] ROOK_DIRS = { {1, 0}, {-1, 0}, {0, 1}, {0, -1} };
    private static final int[][] BISHOP_DIRS = { {1, 1}, {1, -1}, {-1, 1}, {-1, -1} };
    private static final int[][] KNIGHT_DIRS = { {1, 2}, {2, 1}, {2, -1}, {1, -2}, {-1, -2}, {-2, -1}, {-2, 1}, {-1, 2} };
    private static final String PIECE_LETTERS = " KQRBNP";

    @Override
    public boolean isVariantTag(String tag) {
        return false;
    }

    /** Standard games carry no Variant tag. */
    @Override
    public String getVariantTag() {
        return null;
    }

    @Override
    public void fixup(Position pos) {
        fixupCastle(pos);
    }

    /** Keeps a castling right only while its king and rook stand on their first squares. */
    void fixupCastle(Position pos) {
        pos.a1Castle = pos.a1Castle >= 0 && pos.getPiece(4) == Piece.WKING && pos.getPiece(0) == Piece.WROOK ? 0 : -1;
        pos.h1Castle = pos.h1Castle >= 0 && pos.getPiece(4) == Piece.WKING && pos.getPiece(7) == Piece.WROOK ? 7 : -1;
        pos.a8Castle = pos.a8Castle >= 0 && pos.getPiece(60) == Piece.BKING && pos.getPiece(56) == Piece.BROOK ? 56 : -1;
        pos.h8Castle = pos.h8Castle >= 0 && pos.getPiece(60) == Piece.BKING && pos.getPiece(63) == Piece.BROOK ? 63 : -1;
    }

    @Override
    public boolean inCheck(Position pos) {
        int k = getKingSq(pos, pos.whiteMove);
        return k >= 0 && sqAttacked(pos, k);
    }

    /** The square of the king of that colour, -1 when there is none. */
    public int getKingSq(Position pos, boolean white) {
        int king = white ? Piece.WKING : Piece.BKING;
        for (int sq = 0; sq < 64; sq++)
            if (pos.squares[sq] == king)
                return sq;
        return -1;
    }

    /** True when the side not to move attacks the square. */
    public boolean sqAttacked(Position pos, int sq) {
        return attackedBy(pos, sq, !pos.whiteMove);
    }

    private static boolean attackedBy(Position pos, int sq, boolean white) {
        int off = white ? 0 : 6;
        int x = sq & 7, y = sq >> 3;
        for (int[] d : KNIGHT_DIRS)
            if (pieceAt(pos, x + d[0], y + d[1]) == Piece.WKNIGHT + off)
                return true;
        for (int[] d : KING_DIRS)
            if (pieceAt(pos, x + d[0], y + d[1]) == Piece.WKING + off)
                return true;
        int py = white ? y - 1 : y + 1;
        if (pieceAt(pos, x - 1, py) == Piece.WPAWN + off || pieceAt(pos, x + 1, py) == Piece.WPAWN + off)
            return true;
        for (int[] d : KING_DIRS) {
            boolean straight = d[0] == 0 || d[1] == 0;
            int p = Piece.EMPTY;
            for (int i = 1; p == Piece.EMPTY; i++)
                p = pieceAt(pos, x + d[0] * i, y + d[1] * i);
            if (p == Piece.WQUEEN + off || p == (straight ? Piece.WROOK : Piece.WBISHOP) + off)
                return true;
        }
        return false;
    }

    /** The piece on (x, y), or -1 off the board. */
    private static int pieceAt(Position pos, int x, int y) {
        return (x < 0 || x > 7 || y < 0 || y > 7) ? -1 : pos.squares[y * 8 + x];
    }

    @Override
    public List<Move> getLegalMoves(Position pos) {
        fixup(pos);
        List<Move> moves = new ArrayList<>();
        boolean white = pos.whiteMove;
        for (int sq = 0; sq < 64; sq++) {
            int p = pos.squares[sq];
            if (p == Piece.EMPTY || Piece.isWhite(p) != white)
                continue;
            int x = sq & 7, y = sq >> 3;
            switch (white ? p : p - 6) {
            case Piece.WKING:
                addSteps(pos, sq, KING_DIRS, false, moves);
                addCastleMoves(pos, x, y, moves);
                break;
            case Piece.WQUEEN:
                addSteps(pos, sq, KING_DIRS, true, moves);
                break;
            case Piece.WROOK:
                addSteps(pos, sq, ROOK_DIRS, true, moves);
                break;
            case Piece.WBISHOP:
                addSteps(pos, sq, BISHOP_DIRS, true, moves);
                break;
            case Piece.WKNIGHT:
                addSteps(pos, sq, KNIGHT_DIRS, false, moves);
                break;
            case Piece.WPAWN:
                addPawnMoves(pos, x, y, moves);
                break;
            }
        }
        return removeIllegalMoves(pos, moves);
    }

    private static void addSteps(Position pos, int from, int[][] dirs, boolean slide, List<Move> moves) {
        boolean white = pos.whiteMove;
        int x = from & 7, y = from >> 3;
        for (int[] d : dirs) {
            for (int i = 1; ; i++) {
                int p = pieceAt(pos, x + d[0] * i, y + d[1] * i);
                if (p < 0 || (p != Piece.EMPTY && Piece.isWhite(p) == white))
                    break;
                moves.add(Move.create(from, (y + d[1] * i) * 8 + x + d[0] * i, 0));
                if (p != Piece.EMPTY || !slide)
                    break;
            }
        }
    }

    private static void addPawnMoves(Position pos, int x, int y, List<Move> moves) {
        boolean white = pos.whiteMove;
        int dy = white ? 1 : -1;
        int from = y * 8 + x;
        if (pieceAt(pos, x, y + dy) == Piece.EMPTY) {
            addPawnMove(pos, from, from + dy * 8, moves);
            if (y == (white ? 1 : 6) && pieceAt(pos, x, y + 2 * dy) == Piece.EMPTY)
                moves.add(Move.create(from, from + dy * 16, 0));
        }
        for (int dx = -1; dx <= 1; dx += 2) {
            int p = pieceAt(pos, x + dx, y + dy);
            if (p < 0)
                continue;
            int to = (y + dy) * 8 + x + dx;
            if ((p != Piece.EMPTY && Piece.isWhite(p) != white) || (p == Piece.EMPTY && to == pos.epSquare))
                addPawnMove(pos, from, to, moves);
        }
    }

    private static void addPawnMove(Position pos, int from, int to, List<Move> moves) {
        int y = to >> 3;
        if (y == 0 || y == 7) {
            int off = pos.whiteMove ? 0 : 6;
            for (int up = Piece.WQUEEN; up <= Piece.WKNIGHT; up++)
                moves.add(Move.create(from, to, up + off));
        } else {
            moves.add(Move.create(from, to, 0));
        }
    }

    /** Adds the castle moves of the king on (x, y). */
    void addCastleMoves(Position pos, int x, int y, List<Move> moves) {
        boolean white = pos.whiteMove;
        int from = y * 8 + x;
        if (x != 4 || y != (white ? 0 : 7) || inCheck(pos))
            return;
        int h1 = white ? pos.h1Castle : pos.h8Castle;
        int a1 = white ? pos.a1Castle : pos.a8Castle;
        if (h1 >= 0 && pos.getPiece(from + 1) == Piece.EMPTY && pos.getPiece(from + 2) == Piece.EMPTY
                && !sqAttacked(pos, from + 1) && !sqAttacked(pos, from + 2))
            moves.add(Move.create(from, from + 2, 0));
        if (a1 >= 0 && pos.getPiece(from - 1) == Piece.EMPTY && pos.getPiece(from - 2) == Piece.EMPTY
                && pos.getPiece(from - 3) == Piece.EMPTY
                && !sqAttacked(pos, from - 1) && !sqAttacked(pos, from - 2))
            moves.add(Move.create(from, from - 2, 0));
    }

    /** Drops the moves that leave the mover's king attacked. */
    List<Move> removeIllegalMoves(Position pos, List<Move> moves) {
        List<Move> legal = new ArrayList<>(moves.size());
        boolean white = pos.whiteMove;
        for (Move m : moves) {
            Position after = makeMove(new Position(pos), m, new UndoInfo());
            int k = getKingSq(after, white);
            if (k < 0 || !attackedBy(after, k, !white))
                legal.add(m);
        }
        return legal;
    }

    @Override
    public boolean isValid(Position pos, Move move) {
        return getLegalMoves(pos).contains(move);
    }

    @Override
    public Position makeMove(Position pos, Move move, UndoInfo uInfo) {
        fixup(pos);
        int from = move.getFrom(), to = move.getTo();
        int p = pos.getPiece(from);
        boolean white = pos.whiteMove;
        uInfo.capturedPiece = pos.getPiece(to);
        uInfo.a1Castle = pos.a1Castle;
        uInfo.h1Castle = pos.h1Castle;
        uInfo.a8Castle = pos.a8Castle;
        uInfo.h8Castle = pos.h8Castle;
        uInfo.epSquare = pos.epSquare;
        uInfo.halfMoveClock = pos.halfMoveClock;

        boolean pawn = p == Piece.WPAWN || p == Piece.BPAWN;
        // A Chess960 castle takes the king onto its own rook: no capture.
        boolean capture = uInfo.capturedPiece != Piece.EMPTY && Piece.isWhite(uInfo.capturedPiece) != white;
        pos.halfMoveClock = (pawn || capture) ? 0 : pos.halfMoveClock + 1;
        if (p == Piece.WKING)
            pos.a1Castle = pos.h1Castle = -1;
        if (p == Piece.BKING)
            pos.a8Castle = pos.h8Castle = -1;
        if (from == pos.a1Castle || to == pos.a1Castle) pos.a1Castle = -1;
        if (from == pos.h1Castle || to == pos.h1Castle) pos.h1Castle = -1;
        if (from == pos.a8Castle || to == pos.a8Castle) pos.a8Castle = -1;
        if (from == pos.h8Castle || to == pos.h8Castle) pos.h8Castle = -1;
        pos.epSquare = -1;

        if (!makeCastleMove(pos, move, uInfo)) {
            if (pawn && to == uInfo.epSquare && uInfo.capturedPiece == Piece.EMPTY && (from & 7) != (to & 7))
                pos.setPiece(white ? to - 8 : to + 8, Piece.EMPTY);
            if (pawn && Math.abs(to - from) == 16) {
                int enemy = white ? Piece.BPAWN : Piece.WPAWN;
                int x = to & 7;
                if ((x > 0 && pos.getPiece(to - 1) == enemy) || (x < 7 && pos.getPiece(to + 1) == enemy))
                    pos.epSquare = (from + to) / 2;
            }
            int up = move.getUp();
            if (up != 0)
                p = (up > 6 ? up - 6 : up) + (white ? 0 : 6);
            pos.setPiece(from, Piece.EMPTY);
            pos.setPiece(to, p);
        }
        if (!white)
            pos.fullMoveCounter++;
        pos.whiteMove = !white;
        return pos;
    }

    @Override
    public Position undoMove(Position pos, Move move, UndoInfo uInfo) {
        pos.whiteMove = !pos.whiteMove;
        boolean white = pos.whiteMove;
        if (!white)
            pos.fullMoveCounter--;
        if (!undoCastleMove(pos, move, uInfo)) {
            int from = move.getFrom(), to = move.getTo();
            int p = move.hasUp() ? (white ? Piece.WPAWN : Piece.BPAWN) : pos.getPiece(to);
            pos.setPiece(from, p);
            pos.setPiece(to, uInfo.capturedPiece);
            if ((p == Piece.WPAWN || p == Piece.BPAWN) && to == uInfo.epSquare
                    && uInfo.capturedPiece == Piece.EMPTY && (from & 7) != (to & 7))
                pos.setPiece(white ? to - 8 : to + 8, white ? Piece.BPAWN : Piece.WPAWN);
        }
        pos.a1Castle = uInfo.a1Castle;
        pos.h1Castle = uInfo.h1Castle;
        pos.a8Castle = uInfo.a8Castle;
        pos.h8Castle = uInfo.h8Castle;
        pos.epSquare = uInfo.epSquare;
        pos.halfMoveClock = uInfo.halfMoveClock;
        return pos;
    }

    /** Plays a castle move (king two files along its rank) with its rook; false for other moves. */
    boolean makeCastleMove(Position pos, Move move, UndoInfo uInfo) {
        int from = move.getFrom(), to = move.getTo();
        int king = pos.getPiece(from);
        if ((king != Piece.WKING && king != Piece.BKING) || Math.abs(to - from) != 2)
            return false;
        int rookFrom = to > from ? from + 3 : from - 4;
        int rookTo = to > from ? from + 1 : from - 1;
        pos.setPiece(rookTo, pos.getPiece(rookFrom));
        pos.setPiece(rookFrom, Piece.EMPTY);
        pos.setPiece(to, king);
        pos.setPiece(from, Piece.EMPTY);
        return true;
    }

    /** Takes back a castle move; the side to move is already the castling side. */
    boolean undoCastleMove(Position pos, Move move, UndoInfo uInfo) {
        int from = move.getFrom(), to = move.getTo();
        int king = pos.getPiece(to);
        if ((king != Piece.WKING && king != Piece.BKING) || Math.abs(to - from) != 2)
            return false;
        int rookFrom = to > from ? from + 3 : from - 4;
        int rookTo = to > from ? from + 1 : from - 1;
        pos.setPiece(rookFrom, pos.getPiece(rookTo));
        pos.setPiece(rookTo, Piece.EMPTY);
        pos.setPiece(from, king);
        pos.setPiece(to, Piece.EMPTY);
        return true;
    }

    /** Appends "O-O" or "O-O-O" when the move is a castle. */
    void castleMoveToString(StringBuilder sb, Position pos, Move move) {
        int p = pos.getPiece(move.getFrom());
        if ((p == Piece.WKING || p == Piece.BKING) && Math.abs(move.getTo() - move.getFrom()) == 2)
            sb.append(move.getTo() > move.getFrom() ? "O-O" : "O-O-O");
    }

    /** SAN text of a legal move, with "+" or "#" after a check. */
    @Override
    public String moveToString(Position pos, Move move) {
        StringBuilder sb = new StringBuilder();
        int from = move.getFrom(), to = move.getTo();
        int p = pos.getPiece(from);
        castleMoveToString(sb, pos, move);
        if (sb.length() == 0) {
            int type = p > 6 ? p - 6 : p;
            boolean capture = pos.getPiece(to) != Piece.EMPTY;
            if (type == Piece.WPAWN) {
                if ((from & 7) != (to & 7)) {
                    sb.append((char) ('a' + (from & 7)));
                    capture = true;
                }
            } else {
                sb.append(PIECE_LETTERS.charAt(type));
                boolean other = false, sameFile = false, sameRank = false;
                for (Move m : getLegalMoves(new Position(pos))) {
                    if (m.getTo() == to && m.getFrom() != from && pos.getPiece(m.getFrom()) == p) {
                        other = true;
                        sameFile |= (m.getFrom() & 7) == (from & 7);
                        sameRank |= (m.getFrom() >> 3) == (from >> 3);
                    }
                }
                if (other && (!sameFile || sameRank))
                    sb.append((char) ('a' + (from & 7)));
                if (other && sameFile)
                    sb.append((char) ('1' + (from >> 3)));
            }
            if (capture)
                sb.append('x');
            sb.append(ChessUtil.squareToString(to));
            if (move.hasUp())
                sb.append('=').append(PIECE_LETTERS.charAt(move.getUp() > 6 ? move.getUp() - 6 : move.getUp()));
        }
        Position after = makeMove(new Position(pos), move, new UndoInfo());
        if (inCheck(after))
            sb.append(getLegalMoves(after).isEmpty() ? '#' : '+');
        return sb.toString();
    }

    void stringToShortCastleMove(Position pos, MoveInfo mi) {
        boolean white = pos.whiteMove;
        mi.piece = white ? Piece.WKING : Piece.BKING;
        mi.promPiece = 0;
        mi.fromX = 4;
        mi.toX = 6;
        mi.fromY = mi.toY = white ? 0 : 7;
    }

    void stringToLongCastleMove(Position pos, MoveInfo mi) {
        stringToShortCastleMove(pos, mi);
        mi.toX = 2;
    }

    /**
     * Reads SAN ("Nbd7", "exd8=Q+", "O-O") or coordinates ("e2e4", "e7e8q"); null when no legal
     * move fits. A promotion without a piece gives the queen.
     */
    @Override
    public Move stringToMove(Position pos, String s) {
        if (s == null)
            return null;
        s = s.trim().replaceAll("[+#!?]+$", "").replace("e.p.", "");
        if (s.isEmpty())
            return null;
        MoveInfo mi = new MoveInfo();
        mi.piece = mi.fromX = mi.fromY = -1;
        boolean white = pos.whiteMove;
        String castle = s.replace('0', 'O');
        if (castle.equals("O-O") || castle.equals("OO")) {
            stringToShortCastleMove(pos, mi);
        } else if (castle.equals("O-O-O") || castle.equals("OOO")) {
            stringToLongCastleMove(pos, mi);
        } else {
            s = s.replace("x", "").replace("-", "").replace("=", "");
            char last = s.charAt(s.length() - 1);
            int prom = "QRBNqrbn".indexOf(last);
            if (prom >= 0 && s.length() > 2 && Character.isDigit(s.charAt(s.length() - 2))) {
                mi.promPiece = Piece.WQUEEN + prom % 4 + (white ? 0 : 6);
                s = s.substring(0, s.length() - 1);
            }
            int type = PIECE_LETTERS.indexOf(s.charAt(0));
            if (type > 0 && Character.isUpperCase(s.charAt(0))) {
                mi.piece = type + (white ? 0 : 6);
                s = s.substring(1);
            } else if (s.length() < 4) {
                mi.piece = white ? Piece.WPAWN : Piece.BPAWN;
            }
            if (s.length() < 2)
                return null;
            int to = ChessUtil.getSquare(s.substring(s.length() - 2));
            if (to < 0)
                return null;
            mi.toX = to & 7;
            mi.toY = to >> 3;
            for (int i = 0; i < s.length() - 2; i++) {
                char c = s.charAt(i);
                if (c >= 'a' && c <= 'h')
                    mi.fromX = c - 'a';
                else if (c >= '1' && c <= '8')
                    mi.fromY = c - '1';
                else
                    return null;
            }
        }
        Move found = null;
        for (Move m : getLegalMoves(pos)) {
            int from = m.getFrom(), to = m.getTo();
            if ((mi.piece >= 0 && pos.getPiece(from) != mi.piece)
                    || (mi.fromX >= 0 && (from & 7) != mi.fromX) || (mi.fromY >= 0 && (from >> 3) != mi.fromY)
                    || (to & 7) != mi.toX || (to >> 3) != mi.toY)
                continue;
            int up = m.getUp();
            if (mi.promPiece == 0 ? up == 0 || up == Piece.WQUEEN || up == Piece.BQUEEN
                    : up == mi.promPiece || up == mi.promPiece + (white ? 6 : -6))
                if (found == null || up == 0)
                    found = m;
        }
        return found;
    }

    @Override
    public GameState getGameState(GameTree tree) {
        Position pos = new Position(tree.currentPos);
        if (getLegalMoves(pos).isEmpty())
            return inCheck(pos) ? GameState.MATE : GameState.STALEMATE;
        if (isDrawRep(tree))
            return GameState.DRAW_REP;
        if (isDraw50(tree))
            return GameState.DRAW_50;
        if (isDrawNoMate(pos))
            return GameState.DRAW_NO_MATE;
        return GameState.ALIVE;
    }

    /** The current position stands for the third time on the line from the start. */
    public boolean isDrawRep(GameTree tree) {
        int count = 0;
        for (Position p : tree.getPositions())
            if (p.drawRuleEquals(tree.currentPos))
                count++;
        return count >= 3;
    }

    public boolean isDraw50(GameTree tree) {
        return tree.currentPos.halfMoveClock >= 100;
    }

    /**
     * Neither side can mate: kings with at most one knight or bishop, or with bishops that all
     * stand on squares of one colour.
     */
    public boolean isDrawNoMate(Position pos) {
        int minors = 0, knights = 0;
        boolean dark = false, light = false;
        for (int sq = 0; sq < 64; sq++) {
            int p = pos.squares[sq];
            int type = p > 6 ? p - 6 : p;
            if (type == Piece.WQUEEN || type == Piece.WROOK || type == Piece.WPAWN)
                return false;
            if (type == Piece.WKNIGHT) {
                minors++;
                knights++;
            } else if (type == Piece.WBISHOP) {
                minors++;
                if (ChessUtil.darkSquare(sq & 7, sq >> 3))
                    dark = true;
                else
                    light = true;
            }
        }
        return minors <= 1 || (knights == 0 && !(dark && light));
    }
}
