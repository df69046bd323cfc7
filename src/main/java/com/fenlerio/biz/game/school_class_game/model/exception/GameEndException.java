/*
 * Unchecked exception whose caller-supplied text is stored in its own field and returned by
 * getMsg.
 */
package com.fenlerio.biz.game.school_class_game.model.exception;

/**
 * 游戏已结束异常
 */
public class GameEndException extends RuntimeException {
    private String msg;

    public GameEndException(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
