/*
 * Callback for the outcome of entering a live room, success or failure.
 */
package com.ixnono.component_ilive_sdk.avsdk;

public interface EnterRoomObserver {
    void onEnterRoomSucceed();
    void onEnterRoomFailed(String msg, int errorCode);
}
