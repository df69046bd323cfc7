/*
 * Unchecked exception for a refused draw action; its message is kept only in its own field, read
 * through getErrMsg.
 */
package com.fenlerio.biz.game.school_class_game.model.exception;

public class DrawDisableException extends RuntimeException {
    private String errMsg;

    public DrawDisableException(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
