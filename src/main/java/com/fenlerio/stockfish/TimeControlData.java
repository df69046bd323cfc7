package com.fenlerio.stockfish;

/** A time control: base time and increment in milliseconds, moves per session (0: whole game). */
public class TimeControlData {
    public int timeControl = 5 * 60 * 1000;
    public int movesPerSession = 60;
    public int increment = 0;

    public void setTimeControl(int time, int moves, int inc) {
        timeControl = time;
        movesPerSession = moves;
        increment = inc;
    }
}
