/*
 * A two-sided game clock with a starting time and a per-move increment, in milliseconds as
 * measured by System.currentTimeMillis. Each side has a base time, and only the side to move has
 * elapsed time taken off it, accumulated while the timer runs; timerT0 = 0 marks it stopped.
 * makeMove banks the mover's remaining time plus increment, switches sides and stops the clock, so
 * startTimer must be called again for the next move.
 */
package com.synodor.chess.logic;

public class TimeControl {
    private long add;
    private long time;
    private int  counter;
    private boolean whiteMove;
    private boolean startColor;
    private long whiteBaseTime;
    private long blackBaseTime;
    private long timerT0;
    private long elapsed;

    public TimeControl(boolean startColor, long time, long add) {
        this.startColor = startColor;
        this.time = time;
        this.add  = add;
        reset();
    }

    public void makeMove() {
        long baseTime = getRemainingTime(whiteMove);
        // No increment once a side's time has run out (0 or less); e.g. base 60000, 5000 spent,
        // add 2000 leaves 57000.
        if (baseTime > 0)
            baseTime += add;
        if (whiteMove) {
            whiteBaseTime = baseTime;
        } else {
            blackBaseTime = baseTime;
            // The move counter advances after Black's move, whichever colour started.
            ++counter;
        }
        whiteMove = !whiteMove;
        elapsed   = 0;
        timerT0   = 0;
    }

    private void calTime() {
        if (clockRunning()) {
            long now = System.currentTimeMillis();
            long diff = now - timerT0;
            // A clock that steps backwards adds nothing.
            if (diff > 0)
                elapsed += diff;
            timerT0  = now;
        }
    }

    public int getRemainingTime(boolean whiteTimer) {
        calTime();
        long baseTime = whiteTimer ? whiteBaseTime : blackBaseTime;
        return (int) (whiteTimer == whiteMove ? baseTime-elapsed: baseTime);
    }

    public void setBaseTime(boolean whiteMove, int counter, long whiteTime, long blackTime) {
        this.whiteMove     = whiteMove;
        this.counter       = counter;
        this.whiteBaseTime = whiteTime;
        this.blackBaseTime = blackTime;
        this.timerT0       = 0;
        this.elapsed       = 0;
    }

    public void startTimer() {
        if (!clockRunning())
            timerT0 = System.currentTimeMillis();
    }

    public void stopTimer() {
        calTime();
        timerT0 = 0;
    }

    public boolean clockRunning() {
        return timerT0 != 0;
    }

    public void reset() {
        whiteMove      = startColor;
        counter        = 1;
        blackBaseTime = whiteBaseTime = time;
        timerT0        = 0;
        elapsed        = 0;
    }

    public boolean isWhiteMove() {
        return whiteMove;
    }

    public int getCounter() {
        return counter;
    }

    public int getTime() {
        return (int) time;
    }

    public int getAdd() {
        return (int) add;
    }
}
