package com.ixnono.component_ilive_sdk.bo;

/**
 * What IAVService.enterRoom needs: the room number.
 */
public class EnterRoomBO {

    private int roomId;

    public EnterRoomBO(int roomId) {
        this.roomId = roomId;
    }

    public int getRoomId() {
        return roomId;
    }
}
