package com.ixnono.component_ilive_sdk.event;

/**
 * The outcome of login, handed to the IAVService listener; T is the payload type.
 */
public class LoginEvent<T> {

    private T data;

    public LoginEvent(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
