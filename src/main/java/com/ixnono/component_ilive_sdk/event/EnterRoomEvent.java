package com.ixnono.component_ilive_sdk.event;

/**
 * The outcome of entering a room, handed to the IAVService listener; T is the payload type.
 */
public class EnterRoomEvent<T> {

    private T data;

    public EnterRoomEvent(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
