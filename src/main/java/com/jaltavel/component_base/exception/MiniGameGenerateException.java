package com.jaltavel.component_base.exception;

/**
 * Thrown when a mini-game position could not be generated and has to be generated again.
 */
public class MiniGameGenerateException extends Exception {

    public MiniGameGenerateException(String message) {
        super(message);
    }
}
