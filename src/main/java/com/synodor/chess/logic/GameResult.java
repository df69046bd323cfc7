package com.synodor.chess.logic;

/**
 * A game's result. The int codes are the server's: 1 white won, 2 black won, 3 draw, anything
 * else no result yet.
 */
public enum GameResult {
    UNKNOWN("*"), WHITE_WIN("1-0"), BLACK_WIN("0-1"), DRAW("1/2-1/2");

    /** The PGN text of the result. */
    public final String name;

    GameResult(String name) {
        this.name = name;
    }

    public static GameResult nameOf(String name) {
        for (GameResult r : values())
            if (r.name.equals(name))
                return r;
        return UNKNOWN;
    }

    public static GameResult valueOf(int value) {
        switch (value) {
        case 1:
            return WHITE_WIN;
        case 2:
            return BLACK_WIN;
        case 3:
            return DRAW;
        default:
            return UNKNOWN;
        }
    }
}
