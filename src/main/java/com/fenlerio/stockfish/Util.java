package com.fenlerio.stockfish;

public class Util {

    /** The pieces that each side has more of than the other, as piece names. */
    public static class MaterialDiff {
        public final CharSequence white;
        public final CharSequence black;

        public MaterialDiff(CharSequence white, CharSequence black) {
            this.white = white;
            this.black = black;
        }
    }

    public static MaterialDiff getMaterialDiff(Position pos) {
        int[] count = new int[13];
        for (int sq = 0; sq < 64; sq++)
            count[pos.getPiece(sq)]++;
        StringBuilder white = new StringBuilder();
        StringBuilder black = new StringBuilder();
        for (int p = Piece.WQUEEN; p <= Piece.WPAWN; p++) {
            String name = TextIO.toLocal("KQRBNP".substring(p - 1, p));
            for (int d = count[p] - count[p + 6]; d > 0; d--)
                white.append(name);
            for (int d = count[p + 6] - count[p]; d > 0; d--)
                black.append(name);
        }
        return new MaterialDiff(white, black);
    }
}
