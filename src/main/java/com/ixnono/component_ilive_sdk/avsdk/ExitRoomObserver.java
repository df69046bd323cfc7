/*
 * Callback that LiveService calls when the local user exits and when any remote user leaves.
 */
package com.ixnono.component_ilive_sdk.avsdk;

public interface ExitRoomObserver {
    void onExitRoomSucceed(String msg);
    void onExitRoomFailed(String msg, int errorCode);
}
