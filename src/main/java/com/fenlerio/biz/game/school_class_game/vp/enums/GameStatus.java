package com.fenlerio.biz.game.school_class_game.vp.enums;

/**
 * 对局状态
 */
public enum GameStatus {
    /**
     * 正在进行中
     */
    PLAYING,
    /**
     * 对局已结束
     */
    END,
    /**
     * 对局发生错误
     */
    ERROR

}
