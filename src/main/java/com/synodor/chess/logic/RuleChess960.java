/*
 * Chess960 rules on top of the standard ones, changing only castling: a right holds the square of
 * the rook it uses or -1, and a castle is encoded as the king moving onto its own rook.
 * fixupCastle turns bare rights into rook squares, addCastleMoves generates castles,
 * castleMoveToString and the two parsers translate them to and from O-O and O-O-O. makeCastleMove
 * and undoCastleMove place or restore king and rook on the fixed c/d or f/g files. The class
 * answers to the tags Chess960 and Fischerandom.
 */
package com.synodor.chess.logic;

import java.util.List;

class RuleChess960 extends RuleStandard {
    private String[] TAGS = new String[] { "Chess960", "Fischerandom" };

    @Override
    public void fixupCastle(Position pos) {
        // Locate the castling rook on each side of the king;
        // the castling right is dropped when none is found.
        int wk = getKingSq(pos, true);
        int bk = getKingSq(pos, false);
        if (pos.a1Castle >= 0) {
            pos.a1Castle = -1;
            // A right survives only if the king stands on its back rank off the corner files
            // (squares 1..6); scanning from the edge finds the outermost rook, e.g. the standard
            // setup gives a1Castle = 0 and h1Castle = 7.
            if (0 < wk && wk < 7)
                for (int x = 0; x < wk; x++) {
                    if (pos.getPiece(x) == Piece.WROOK)  {
                        pos.a1Castle = x;
                        break;
                    }
                }
        }
        if (pos.h1Castle >= 0) {
            pos.h1Castle = -1;
            if (0 < wk && wk < 7)
                for (int x = 7; x > wk; x--) {
                    if (pos.getPiece(x) == Piece.WROOK)  {
                        pos.h1Castle = x;
                        break;
                    }
                }
        }
        if (pos.a8Castle >= 0) {
            pos.a8Castle = -1;
            if (56 < bk && bk < 63)
                for (int x = 56; x < bk; x++) {
                    if (pos.getPiece(x) == Piece.BROOK)  {
                        pos.a8Castle = x;
                        break;
                    }
                }
        }
        if (pos.h8Castle >= 0) {
            pos.h8Castle = -1;
            if (56 < bk && bk < 63)
                for (int x = 63; x > bk; x--) {
                    if (pos.getPiece(x) == Piece.BROOK)  {
                        pos.h8Castle = x;
                        break;
                    }
                }
        }
    }

    @Override
    public void castleMoveToString(StringBuilder sb, Position pos, Move move) {
        // Must run before the move is made, since it reads king and rook on their starting
        // squares; a king-onto-rook move matching neither right appends nothing.
        if (pos.getPiece(move.getFrom()) == Piece.WKING
                && pos.getPiece(move.getTo()) == Piece.WROOK) {
            if (move.getTo() == pos.a1Castle) {
                sb.append("O-O-O");
            } else if (move.getTo() == pos.h1Castle) {
                sb.append("O-O");
            }
        } else if (pos.getPiece(move.getFrom()) == Piece.BKING
                && pos.getPiece(move.getTo()) == Piece.BROOK) {
            if (move.getTo() == pos.a8Castle) {
                sb.append("O-O-O");
            } else if (move.getTo() == pos.h8Castle) {
                sb.append("O-O");
            }
        }
    }

    @Override
    void stringToShortCastleMove(Position pos, MoveInfo mi) {
        boolean white = pos.whiteMove();
        mi.piece = white ? Piece.WKING : Piece.BKING;
        mi.promPiece = 0;
        mi.fromX = getKingSq(pos, white) % 8;
        // The rook's file is the target because castles are encoded king onto rook; e.g. h8Castle
        // = 63 gives toX 7, while a missing right (-1) stays -1 because Java's % keeps the sign.
        mi.toX = (white ? pos.h1Castle : pos.h8Castle) % 8;
        mi.fromY = mi.toY = white ? 0 : 7;
    }

    @Override
    void stringToLongCastleMove(Position pos, MoveInfo mi) {
        boolean white = pos.whiteMove();
        mi.piece = white ? Piece.WKING : Piece.BKING;
        mi.promPiece = 0;
        mi.fromX = getKingSq(pos, white) % 8;
        mi.toX = (white ? pos.a1Castle : pos.a8Castle) % 8;
        mi.fromY = mi.toY = white ? 0 : 7;
    }

    @Override
    public void addCastleMoves(Position pos, int x, int y, List<Move> moves) {
        boolean whiteMove = pos.whiteMove();
        int from = ChessUtil.getSquare(x, y);
        int piece = pos.getPiece(from);
        if (piece != (whiteMove ? Piece.WKING : Piece.BKING)            // not our king
                || y != (whiteMove ? 0 : 7))         // not on correct rank
            return;
        // These hold the rights of the side to move, so one block serves both colours.
        int a1Castle = whiteMove ? pos.getA1Castle() : pos.getA8Castle();
        int h1Castle = whiteMove ? pos.getH1Castle() : pos.getH8Castle();
        if (a1Castle >= 0) {
            // Long castle ends with king on c (y*8+2) and rook on d; every square between the
            // outermost of king, rook and those targets must be empty apart from king and this
            // rook, e.g. king b1 (1), rook a1 (0) checks 0..3 and needs c1 and d1 empty.
            int toO = y<<3|2;                             // king's target square
            int minO = Math.min(a1Castle, toO);           // neither king nor rook may pass
            int maxO = Math.max(from, y<<3|3);            //  ...through this square
            boolean clear = true;
            for (int sq = minO; sq <= maxO; sq++)
                if (pos.getPiece(sq) != Piece.EMPTY
                        && sq != from && sq != a1Castle) {
                    clear = false;
                    break;
                }
            if (clear) {
                // The attack test covers the king's path from its square to c inclusive, so a king
                // already on c only needs its own square unattacked.
                minO = Math.min(from, toO);
                maxO = Math.max(from, toO);
                for (int sq = minO; sq <= maxO; sq++)  // king may not pass
                    if (sqAttacked(pos, sq)) {         //  ...through this square
                        clear = false;
                        break;
                    }
            }
            if (clear)
                moves.add(Move.create(from, a1Castle, 0));
        }
        if (h1Castle >= 0) {
            // Short castle mirrors this with king on g and rook on f; e.g. king g1 (6), rook h1
            // (7) needs only f1 empty and only g1 unattacked.
            int minO = Math.min(from, y<<3|5);
            int toO = y<<3|6;
            int maxO = Math.max(h1Castle, toO);
            boolean clear = true;
            for (int sq = minO; sq <= maxO; sq++)
                if (pos.getPiece(sq) != Piece.EMPTY
                        && sq != from && sq != h1Castle) {
                    clear = false;
                    break;
                }
            if (clear) {
                minO = Math.min(from, toO);
                maxO = Math.max(from, toO);
                for (int sq = minO; sq <= maxO; sq++)
                    if (sqAttacked(pos, sq)) {
                        clear = false;
                        break;
                    }
            }
            if (clear)
                moves.add(Move.create(from, h1Castle, 0));
        }
    }

    @Override
    public boolean makeCastleMove(Position pos, Move move, UndoInfo uInfo) {
        boolean whiteMove = pos.whiteMove();
        int piece        = pos.getPiece(move.getFrom());
        int capPiece     = pos.getPiece(move.getTo());
        int ourKing      = whiteMove ? Piece.WKING : Piece.BKING;
        int ourRook      = whiteMove ? Piece.WROOK : Piece.BROOK;
        // Any king move onto our own rook is a castle; otherwise it returns false and leaves pos
        // unchanged.
        if (piece == ourKing && capPiece == ourRook) {
            // Both squares are cleared before placing so that overlapping squares work, e.g. king
            // f1 (5) and rook g1 (6) castling short simply swap places.
            pos.setPiece(move.getFrom(), Piece.EMPTY);
            pos.setPiece(move.getTo(), Piece.EMPTY);
            // A rook to the king's right means short castle (king g, rook f), otherwise long (king
            // c, rook d).
            if (move.getFrom() < move.getTo()) {
                pos.setPiece(whiteMove ?  6 : 62, ourKing);
                pos.setPiece(whiteMove ?  5 : 61, ourRook);
            } else {
                pos.setPiece(whiteMove ?  2 : 58, ourKing);
                pos.setPiece(whiteMove ?  3 : 59, ourRook);
            }
            return true;
        } else return false;
    }

    @Override
    public boolean undoCastleMove(Position pos, Move move, UndoInfo uInfo) {
        // The side comes from pos, so pos must already have the mover's colour to move again when
        // this runs.
        boolean whiteMove = pos.whiteMove();
        int ourKing      = whiteMove ? Piece.WKING : Piece.BKING;
        int ourRook      = whiteMove ? Piece.WROOK : Piece.BROOK;
        // A castle is recognised by the recorded captured piece being our own rook, the piece that
        // stood on the target of a king-onto-rook move.
        if (uInfo.capturedPiece == ourRook) {
            if (ChessUtil.getSquareY(move.getFrom()) == 0) {
                if (move.getTo() < move.getFrom()) {
                    // Targets are cleared before the originals are restored since they can
                    // overlap, e.g. long castle from king c1, rook a1 clears c1 and d1, then puts
                    // the king back on c1.
                    pos.setPiece(2, Piece.EMPTY);
                    pos.setPiece(3, Piece.EMPTY);
                } else {
                    pos.setPiece(5, Piece.EMPTY);
                    pos.setPiece(6, Piece.EMPTY);
                }
            } else {
                if (move.getTo() < move.getFrom()) {
                    pos.setPiece(58, Piece.EMPTY);
                    pos.setPiece(59, Piece.EMPTY);
                } else {
                    pos.setPiece(61, Piece.EMPTY);
                    pos.setPiece(62, Piece.EMPTY);
                }
            }
            pos.setPiece(move.getFrom(), ourKing);
            pos.setPiece(move.getTo(), ourRook);
            return true;
        } else return false;
    }

    @Override
    public String getVariantTag() {
        return TAGS[0];
    }

    @Override
    public boolean isVariantTag(String tag) {
        // Case-insensitive match against both names; getVariantTag always reports the first.
        for (String s : TAGS)
            if (s.equalsIgnoreCase(tag))
                return true;
        return false;
    }
}
