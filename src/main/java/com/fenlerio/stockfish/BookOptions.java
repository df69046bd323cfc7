package com.fenlerio.stockfish;

/** Opening book settings that the game screens fill in. */
public final class BookOptions {
    public String filename = "";
    public int maxLength = 1000000;
    public boolean preferMainLines = false;
    public boolean tournamentMode = false;
    public double random = 0.0;
}
