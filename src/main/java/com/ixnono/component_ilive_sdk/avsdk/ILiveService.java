/*
 * Contract for a live-room service built on the TRTC SDK. It covers initialising the service,
 * entering and leaving a room, and registering observers for entry, exit and member events. It
 * also drives local and remote video views, microphone role changes and custom messages.
 */
package com.ixnono.component_ilive_sdk.avsdk;

import android.content.Context;

import com.ixnono.component_ilive_sdk.avsdk.bo.EnterRoomBO;
import com.tencent.rtmp.ui.TXCloudVideoView;

public interface ILiveService {

    /**
     * Returns a service, so a call such as enterRoom can be chained directly after init.
     */
    ILiveService init(Context context);

    void enterRoom(EnterRoomBO enterRoomBO);

    void exitRoom();

    void regEnterRoomObserver(EnterRoomObserver observer);

    void regExitRoomObserver(ExitRoomObserver observer);

    void unRegEnterRoomObserver(EnterRoomObserver observer);

    void unRegExitRoomObserver(ExitRoomObserver observer);

    void regMemberEventObserver(IMemberEventObserver observer);

    void unRegMemberEventObserver(IMemberEventObserver observer);

    void startLocalPreview(TXCloudVideoView view);

    void stopLocalPreview();

    void startRemoteView(String userId, TXCloudVideoView view);

    void stopRemoteView(String userId);

    void switchToAnchorAndOpenMic(TXCloudVideoView view);

    void switchToAudienceAndCloseMic();

    /**
     * Returns a TRTCCloudDef role constant for the audience or anchor role.
     */
    int getCurrentRole();

    void audienceConnMic(boolean isLocalView, TXCloudVideoView view);

    void audienceDisconnMic();

    void setRemoteViewFillMode(int mode, String userId);

    void sendCustomMsg();

    void enableAudioVolumeEvaluation(int interval);
}
