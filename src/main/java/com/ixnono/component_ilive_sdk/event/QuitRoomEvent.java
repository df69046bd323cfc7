package com.ixnono.component_ilive_sdk.event;

/**
 * The outcome of quitting a room, handed to the IAVService listener; T is the payload type.
 */
public class QuitRoomEvent<T> {

    private T data;

    public QuitRoomEvent(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
