/*
 * Receives remote-member events relayed from the TRTC listener: users joining or leaving, video
 * availability, role-switch results, voice volumes and custom command messages.
 */
package com.ixnono.component_ilive_sdk.avsdk;

import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;

public interface IMemberEventObserver {

    void onRemoteUserEnterRoom(String userId);

    void onRemoteUserLeaveRoom(String userId, int reason);

    void onUserVideoAvailable(String userId, boolean available);

    void onSwitchRole(int errCode, String errMsg);

    void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes);

    void onRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message);
}
