/*
 * Converts between Position objects and two outside forms, FEN text and a 36-byte packed array. It
 * also builds the standard start and numbered Chess960 starts by generating a FEN and parsing it
 * with create(String). The byte form and toByteArray mirror each other for board, side to move,
 * castle presence and en passant. Packed castling rights keep only a flag, so they come back as 0,
 * just as the FEN parser sets them. Both external board layouts list rank 8 first, while Position
 * squares count up from a1 = 0, hence the XOR with 0x38 that flips the rank.
 */
package com.synodor.chess.logic;

import java.util.Locale;

public class PositionBuilder {

    /**
     * Standard initial setup; createStart parses it, so the start position goes through the same
     * FEN path as any other position.
     */
    private static final String FEN_START = "rnbqkbnr/"
                                          + "pppppppp/"
                                          + "8/8/8/8/"
                                          + "PPPPPPPP/"
                                          + "RNBQKBNR w KQkq - 0 1";

    /**
     * Each entry orders the two knights, two rooks and king for the five squares left after
     * bishops and queen, always with the king between the rooks.
     */
    private static final String[] TABLE_KNIGHT = new String[]
        { "nnrkr", "nrnkr", "nrknr", "nrkrn", "rnnkr",
          "rnknr", "rnkrn", "rknnr", "rknrn", "rkrnn" };

    /**
     * Sixteen bishop placements, each pairing one even and one odd index so the bishops stand on
     * opposite colours; the six '-' slots are filled later from the knight row plus queen.
     */
    private static final String[] TABLE_BISHOP = new String[]
        { "bb------", "b--b----", "b----b--", "b------b",
          "-bb-----", "--bb----", "--b--b--", "--b----b",
          "-b--b---", "---bb---", "----bb--", "----b--b",
          "-b----b-", "---b--b-", "-----bb-", "------bb" };


    public static Position createStart() {
        return create(FEN_START);
    }

    public static Position createChess960(long id) {
        // Math.abs folds negative ids onto the same range: -1 % 960 is -1, giving i = 1, so every
        // long maps to 0..959.
        int i = (int) Math.abs(id % 960);
        // i/96 (0..9) picks the knight row, i/16 % 6 (0..5) the queen's slot in it and i%16 the
        // bishops; e.g. i = 518 gives row 'rnknr', queen at 2 'rnqknr', bishops '--b--b--', filled
        // to 'rnbqkbnr', the standard setup.
        StringBuffer sb = new StringBuffer(TABLE_KNIGHT[i/96]);
        sb.insert(i/16 % 6, 'q');
        String blank  = sb.toString();
        sb = new StringBuffer(TABLE_BISHOP[i%16]);
        int j = 0;
        // Fills the '-' slots left to right with the six pieces from blank in order, so the bishop
        // pattern decides where the others land.
        for (int n = 0; n < 8; n++)
            if (sb.charAt(n) == '-')
                sb.setCharAt(n, blank.charAt(j++));
        // blank now holds the uppercase copy for White's first rank, while sb keeps the lowercase
        // black rank, which FEN lists first.
        blank = sb.toString().toUpperCase(Locale.getDefault());
        sb.append("/pppppppp/8/8/8/8/PPPPPPPP/");
        sb.append(blank);
        // KQkq only marks all four rights as present (value 0 after parsing);
        // RuleChess960.fixupCastle is what turns such values into the rooks' squares.
        sb.append(" w KQkq - 0 1");
        return create(sb.toString());
    }

    /**
     * Expects the layout toByteArray writes: bytes 0..31 pack two squares each, low nibble for the
     * even index, rank 8 first; byte 32 holds side to move in bit 0 and the half-move clock above
     * it; 33 the full-move number; 34 castle flags (1 a1, 2 h1, 4 a8, 8 h8); 35 the en passant
     * square or a negative value for none.
     */
    public static Position create(byte[] data) {
        Position pos = new Position();
        pos.squares = new int[64];
        for (int sq = 0; sq < 64; sq++)
            pos.squares[sq^0x38] = data[sq/2] >>> (sq&1)*4 & 0xf;
        pos.whiteMove       = (data[32]&1) != 0;
        // & 0xff removes sign extension before the shift, so the clock reads back as 0..127.
        pos.halfMoveClock   = (data[32] & 0xff) >>> 1;
        pos.fullMoveCounter = data[33] & 0xff;
        // Only presence is stored, so a right comes back as 0 rather than a rook square, matching
        // what the FEN parser sets.
        pos.a1Castle = (data[34]&1) != 0 ? 0 : -1;
        pos.h1Castle = (data[34]&2) != 0 ? 0 : -1;
        pos.a8Castle = (data[34]&4) != 0 ? 0 : -1;
        pos.h8Castle = (data[34]&8) != 0 ? 0 : -1;
        // Values 0..127 are squares and are rank-flipped like the board; the -1 written for no
        // square fails the test.
        pos.epSquare = data[35] >= 0 ? data[35]^0x38 : -1;
        return pos;
    }

    public static Position create(String fen) {
        Position pos = new Position();
        // args[1] is read with no length check, so the text must hold at least one space-separated
        // field after the board.
        String[] args = fen.split(" ");

        for (int i = 0; i < args.length; i++)
            args[i] = args[i].trim();

        /* Field #1 - Board */
        /*============================*/
        int x = 0;
        // FEN lists rank 8 first, so y starts at 7 and each '/' moves down a rank; digits skip
        // that many files, and any unlisted character is ignored without advancing x.
        int y = 7;
        for (int i = 0; i < args[0].length(); i++) {
            char c = args[0].charAt(i);
            switch (c) {
            case '/':
                --y;
                x = 0;
                break;
            case '1':
                ++x;
                break;
            case '2':
                x += 2;
                break;
            case '3':
                x += 3;
                break;
            case '4':
                x += 4;
                break;
            case '5':
                x += 5;
                break;
            case '6':
                x += 6;
                break;
            case '7':
                x += 7;
                break;
            case '8':
                x += 8;
                break;
            case 'K':
                pos.setPiece(x, y, Piece.WKING);
                ++x;
                break;
            case 'Q':
                pos.setPiece(x, y, Piece.WQUEEN);
                ++x;
                break;
            case 'R':
                pos.setPiece(x, y, Piece.WROOK);
                ++x;
                break;
            case 'B':
                pos.setPiece(x, y, Piece.WBISHOP);
                ++x;
                break;
            case 'N':
                pos.setPiece(x, y, Piece.WKNIGHT);
                ++x;
                break;
            case 'P':
                pos.setPiece(x, y, Piece.WPAWN);
                ++x;
                break;
            case 'k':
                pos.setPiece(x, y, Piece.BKING);
                ++x;
                break;
            case 'q':
                pos.setPiece(x, y, Piece.BQUEEN);
                ++x;
                break;
            case 'r':
                pos.setPiece(x, y, Piece.BROOK);
                ++x;
                break;
            case 'b':
                pos.setPiece(x, y, Piece.BBISHOP);
                ++x;
                break;
            case 'n':
                pos.setPiece(x, y, Piece.BKNIGHT);
                ++x;
                break;
            case 'p':
                pos.setPiece(x, y, Piece.BPAWN);
                ++x;
                break;
            }
        }

        /* Field #2 - Active Color */
        /*============================*/
        if (args[1].length() > 0) {
            // Only the first character counts; anything but 'b' or 'w' leaves the side to move as
            // the new Position had it.
            switch (args[1].charAt(0)) {
            case 'b':
                pos.setWhiteMove(false);
                break;
            case 'w':
                pos.setWhiteMove(true);
                break;
            }
        }

        /* Field #3 - Castling Ability */
        /*============================*/
        if (args.length > 2) {
            for (int i = 0; i < args[2].length(); i++) {
                char c = args[2].charAt(i);
                switch (c) {
                case 'K':
                    // 0 marks a right as present without a rook square; characters other than
                    // KQkq, such as '-', are ignored.
                    pos.h1Castle = 0;
                    break;
                case 'Q':
                    pos.a1Castle = 0;
                    break;
                case 'k':
                    pos.h8Castle = 0;
                    break;
                case 'q':
                    pos.a8Castle = 0;
                    break;
                }
            }
        }

        /* Field #4 - En Passant Target Square */
        /*============================*/
        if (args.length > 3) {
            String s = args[3];
            if (!s.equals("-"))
                pos.setEpSquare(ChessUtil.getSquare(s));
        }

        // Integer.valueOf is unboxed into the int fields; a bad number is printed and parsing
        // stops there, so a bad field 5 also leaves field 6 unread while earlier fields stay set.
        try {
            /* Field #5 - Halfmove Clock */
            /*============================*/
            if (args.length > 4)
                pos.halfMoveClock = Integer.valueOf(args[4]);

            /* Field #6 - Fullmove Number */
            /*============================*/
            if (args.length > 5)
                pos.fullMoveCounter = Integer.valueOf(args[5]);
        }
        catch(NumberFormatException e) {
            e.printStackTrace();
        }
        return pos;
    }

    /**
     * The new array starts zeroed, so each field can be ORed into its bits.
     */
    public static byte[] toByteArray(Position pos) {
        byte[] data = new byte[36];
        for (int sq = 0; sq < 64; sq++)
            data[sq/2] |= pos.squares[sq^0x38] << (sq&1)*4;
        data[32] |= pos.whiteMove     ? 1 : 0;
        // The compound assignment keeps only the low 8 bits, so clock values up to 127 survive the
        // round trip and higher bits are cut off.
        data[32] |= pos.halfMoveClock << 1;
        // The cast keeps the low 8 bits, so move numbers above 255 wrap, e.g. 300 reads back as
        // 44.
        data[33]  = (byte) pos.fullMoveCounter;
        data[34] |= pos.a1Castle < 0 ? 0 : 1;
        data[34] |= pos.h1Castle < 0 ? 0 : 2;
        data[34] |= pos.a8Castle < 0 ? 0 : 4;
        data[34] |= pos.h8Castle < 0 ? 0 : 8;
        // No square is written as -1, which create(byte[]) recognises by its sign.
        data[35]  = (byte) (pos.epSquare < 0 ? -1 : pos.epSquare^0x38);
        return data;
    }

    /**
     * Writes the six fields the parser reads, rank 8 first; castling rights come out as KQkq
     * letters only, so Chess960 rook squares are not carried.
     */
    public static String toFEN(Position pos) {
        /* Field #1 - Board */
        /*============================*/
        StringBuilder sb = new StringBuilder();
        for (int y = 7; y >= 0; y--) {
            // n counts consecutive empty squares and is flushed before each piece and at rank end,
            // e.g. empty, empty, white pawn, five empties gives "2P5".
            int n = 0;
            for (int x = 0; x < 8; x++) {
                switch (pos.getPiece(ChessUtil.getSquare(x, y))) {
                case Piece.EMPTY:
                    ++n;
                    break;
                case Piece.WKING:
                    if (n > 0) {
                        sb.append(n);
                        n = 0;
                    }
                    sb.append('K');
                    break;
                case Piece.WQUEEN:
                    if (n > 0) {
                        sb.append(n);
                        n = 0;
                    }
                    sb.append('Q');
                    break;
                case Piece.WROOK:
                    if (n > 0) {
                        sb.append(n);
                        n = 0;
                    }
                    sb.append('R');
                    break;
                case Piece.WBISHOP:
                    if (n > 0) {
                        sb.append(n);
                        n = 0;
                    }
                    sb.append('B');
                    break;
                case Piece.WKNIGHT:
                    if (n > 0) {
                        sb.append(n);
                        n = 0;
                    }
                    sb.append('N');
                    break;
                case Piece.WPAWN:
                    if (n > 0) {
                        sb.append(n);
                        n = 0;
                    }
                    sb.append('P');
                    break;
                case Piece.BKING:
                    if (n > 0) {
                        sb.append(n);
                        n = 0;
                    }
                    sb.append('k');
                    break;
                case Piece.BQUEEN:
                    if (n > 0) {
                        sb.append(n);
                        n = 0;
                    }
                    sb.append('q');
                    break;
                case Piece.BROOK:
                    if (n > 0) {
                        sb.append(n);
                        n = 0;
                    }
                    sb.append('r');
                    break;
                case Piece.BBISHOP:
                    if (n > 0) {
                        sb.append(n);
                        n = 0;
                    }
                    sb.append('b');
                    break;
                case Piece.BKNIGHT:
                    if (n > 0) {
                        sb.append(n);
                        n = 0;
                    }
                    sb.append('n');
                    break;
                case Piece.BPAWN:
                    if (n > 0) {
                        sb.append(n);
                        n = 0;
                    }
                    sb.append('p');
                    break;
                default:
                    // Any square code outside the table aborts the conversion.
                    throw new RuntimeException();
                }
            }
            if (n > 0)
                sb.append(n);
            // No separator after rank 1, the last one written.
            if (y > 0)
                sb.append('/');
        }

        /* Field #2 - Active Color */
        /*============================*/
        sb.append(pos.whiteMove ? " w " : " b ");

        /* Field #3 - Castling Ability */
        /*============================*/
        boolean castle = false;
        // Any right at 0 or above counts, whether a rook square or the parser's bare 0; letters
        // follow KQkq order and '-' stands for none.
        if (pos.h1Castle >= 0) {
            sb.append('K');
            castle = true;
        }
        if (pos.a1Castle >= 0) {
            sb.append('Q');
            castle = true;
        }
        if (pos.h8Castle >= 0) {
            sb.append('k');
            castle = true;
        }
        if (pos.a8Castle >= 0) {
            sb.append('q');
            castle = true;
        }
        if (!castle)
            sb.append('-');

        /* Field #4 - En Passant Target Square */
        /*============================*/
        sb.append(' ');
        if (pos.getEpSquare() >= 0) {
            int x = ChessUtil.getSquareX(pos.getEpSquare());
            int y = ChessUtil.getSquareY(pos.getEpSquare());
            // File 0..7 becomes 'a'..'h' and rank 0..7 becomes '1'..'8', e.g. x = 4, y = 2 gives
            // e3.
            sb.append((char) (x + 'a'));
            sb.append((char) (y + '1'));
        } else {
            sb.append('-');
        }

        /* Field #5 - Halfmove Clock */
        /*============================*/
        sb.append(' ');
        sb.append(pos.halfMoveClock);

        /* Field #6 - Fullmove Number */
        /*============================*/
        sb.append(' ');
        sb.append(pos.fullMoveCounter);

        return sb.toString();
    }
}
