/*
 * Holds the rules for one game: base time in minutes, added seconds, the starting FEN, and the two
 * player ids. All fields are set once in the constructor and there are no setters.
 */
package com.fenlerio.biz.game.school_class_game.model.bo;

public class GameRuleBO {
    private long minutes;
    private long addSeconds;
    private String fen;
    // 暂存 playerID
    private int wPlayerId;
    private int bPlayerId;

    /**
     * Arguments are stored as given with no checks, so a null fen or zero minutes is accepted.
     */
    public GameRuleBO(long minutes, long addSeconds, String fen,
                      int wPlayerId, int bPlayerId) {
        this.minutes = minutes;
        this.addSeconds = addSeconds;
        this.fen = fen;
        this.wPlayerId = wPlayerId;
        this.bPlayerId = bPlayerId;
    }

    public long getMinutes() {
        return minutes;
    }

    public long getAddSeconds() {
        return addSeconds;
    }

    public String getFen() {
        return fen;
    }

    public int getwPlayerId() {
        return wPlayerId;
    }

    public int getbPlayerId() {
        return bPlayerId;
    }

    @Override
    public String toString() {
        return "GameRuleBO{" +
                "minutes=" + minutes +
                ", addSeconds=" + addSeconds +
                ", fen='" + fen + '\'' +
                ", wPlayerId='" + wPlayerId + '\'' +
                ", bPlayerId='" + bPlayerId + '\'' +
                '}';
    }
}
