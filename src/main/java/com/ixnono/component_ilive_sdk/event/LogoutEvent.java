package com.ixnono.component_ilive_sdk.event;

/**
 * The outcome of logout, handed to the IAVService listener; T is the payload type.
 */
public class LogoutEvent<T> {

    private T data;

    public LogoutEvent(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
