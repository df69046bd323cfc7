package com.ixnono.component_ilive_sdk.event;

/**
 * The outcome of init, handed to the IAVService listener; T is the payload type.
 */
public class InitEvent<T> {

    private T data;

    public InitEvent(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
