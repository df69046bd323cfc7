/*
 * Checked exception whose text is kept only in errMsg and read with getErrMsg; it is not passed to
 * the superclass, so getMessage returns null.
 */
package com.jaltavel.component_base.exception;

public class ParseResponseException extends Exception {
    private String errMsg;

    public ParseResponseException(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
