/*
 * Three match outcomes, each with a score string: WIN gives "1", LOSE "0" and DRAW "0.5".
 */
package com.fenlerio.biz.game.school_class_game.vp.enums;

/**
 * 比赛结果
 */
public enum GameResult {
    WIN(String.valueOf(1)),
    /**
     * 输
     */
    LOSE(String.valueOf(0)),
    /**
     * 平
     */
    DRAW(String.valueOf(0.5));

    private String code;

    GameResult(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
