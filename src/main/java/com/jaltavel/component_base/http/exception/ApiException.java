package com.jaltavel.component_base.http.exception;

/**
 * A response whose status code is not OK. The message is the server's error text, so callers can
 * show getLocalizedMessage() as it is.
 */
public class ApiException extends RuntimeException {
    private final String code;

    public ApiException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
