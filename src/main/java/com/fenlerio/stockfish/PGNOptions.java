package com.fenlerio.stockfish;

/** What the move list shows (view), what PGN reading keeps (imp) and what PGN writing puts out (exp). */
public class PGNOptions {
    public static final int PT_LOCAL = 1;
    public static final int PT_FIGURINE = 2;

    public static class Viewer {
        public boolean variations = true;
        public boolean comments = true;
        public boolean nag = true;
        public boolean headers;
        /** 1 letters, 2 figurines. */
        public int pieceType = PT_LOCAL;
    }

    public static class Import {
        public boolean variations = true;
        public boolean comments = true;
        public boolean nag = true;
    }

    public static class Export {
        public boolean variations = true;
        public boolean comments = true;
        public boolean nag = true;
        public boolean playerAction;
        public boolean clockInfo;
    }

    public Viewer view = new Viewer();
    public Import imp = new Import();
    public Export exp = new Export();
}
