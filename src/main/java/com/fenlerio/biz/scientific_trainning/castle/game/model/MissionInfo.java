package com.fenlerio.biz.scientific_trainning.castle.game.model;

/**
 * @ClassName MissionInfo
 * @description 一道关卡交给棋盘的信息 : 标题, 局面, 棋谱, 步数, 限时 (秒) 和玩家所执的一方
 */

public class MissionInfo {

    private String title;
    private String fen;
    private String pgn;
    private int steps;
    private int time;
    private CastlePlayer player;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFen() {
        return fen;
    }

    public void setFen(String fen) {
        this.fen = fen;
    }

    public String getPgn() {
        return pgn;
    }

    public void setPgn(String pgn) {
        this.pgn = pgn;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public CastlePlayer getPlayer() {
        return player;
    }

    public void setPlayer(CastlePlayer player) {
        this.player = player;
    }

    @Override
    public String toString() {
        return "MissionInfo{" + "title='" + title + '\'' + ", fen='" + fen + '\'' + ", steps=" + steps
                + ", time=" + time + ", player=" + player + '}';
    }
}
