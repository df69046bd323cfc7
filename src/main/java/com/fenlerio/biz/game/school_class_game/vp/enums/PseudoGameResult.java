package com.fenlerio.biz.game.school_class_game.vp.enums;

/**
 * 以白方视角记的比赛结果, 与 {@link GameResult} 同码: 白胜 "1", 白负 "0", 和 "0.5"
 */
public enum PseudoGameResult {
    /**
     * 白胜
     */
    W_WIN(GameResult.WIN),
    /**
     * 白负
     */
    W_LOSE(GameResult.LOSE),
    /**
     * 平
     */
    DRAW(GameResult.DRAW);

    private GameResult result;

    PseudoGameResult(GameResult result) {
        this.result = result;
    }

    public String getCode() {
        return result.getCode();
    }
}
