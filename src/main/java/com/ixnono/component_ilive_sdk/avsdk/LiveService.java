/*
 * Singleton implementation of ILiveService over the TRTC SDK. init creates the observer lists,
 * takes the shared TRTCCloud object and installs one listener that logs SDK callbacks and fans
 * them out to the registered enter, exit and member-event observers. enterRoom always joins as
 * audience in the live scene. The role and microphone methods then switch to anchor and back, and
 * currentRole tracks what switchToAnchorAndOpenMic and switchToAudienceAndCloseMic last requested.
 * The SDK handle and listener are static, while the observer lists and the role belong to the
 * instance.
 */
package com.ixnono.component_ilive_sdk.avsdk;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.ixnono.component_ilive_sdk.avsdk.bo.EnterRoomBO;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import java.util.ArrayList;
import java.util.List;

public class LiveService implements ILiveService {

    private static final String TAG = "LiveService";
    /**
     * Observer lists stay null until init runs, and each init call replaces them, so calling it
     * again drops every existing registration.
     */
    private List<EnterRoomObserver> mEnterRoomObservers;
    private List<ExitRoomObserver> mExitRoomObservers;
    private List<IMemberEventObserver> memberEventObservers;

    /**
     * volatile, so the double-checked locking in getInstance publishes a fully constructed object.
     */
    private static volatile ILiveService INSTANCE;

    /**
     * Both are set only by init, and checkInit treats either one being null as not initialised.
     */
    private static TRTCCloud mTRTCCloud;
    private static TRTCCloudListener mTRTCCloudListener;
    /**
     * Holds a TRTCCloudDef role constant. It starts as audience and changes only in the two switch
     * methods.
     */
    private int currentRole;



    /**
     * Guard used by enterRoom and exitRoom; it throws instead of letting the null SDK handle be
     * dereferenced.
     */
    private static void checkInit() {
        if (mTRTCCloud == null || mTRTCCloudListener == null) {
            throw new IllegalStateException("must call init() before use it!");
        }
    }

    /**
     * The outer null check skips locking once the instance exists. The inner one stops two threads
     * that both saw null from each creating an instance.
     */
    public static ILiveService getInstance() {

        if (INSTANCE == null) {
            synchronized (LiveService.class) {
                if (INSTANCE == null) {
                    INSTANCE = new LiveService();
                }
            }
        }

        return INSTANCE;
    }


    // Must be called before any other method of this service.
    @Override
    public ILiveService init(Context context) {
        mEnterRoomObservers = new ArrayList<EnterRoomObserver>();
        mExitRoomObservers = new ArrayList<ExitRoomObserver>();
        memberEventObservers = new ArrayList<IMemberEventObserver>();
        this.currentRole = TRTCCloudDef.TRTCRoleAudience;
        mTRTCCloud = TRTCCloud.sharedInstance(context);
        mTRTCCloudListener = new TRTCCloudListener() {

            @Override
            public void onError(int errCode, String errMsg, Bundle extraInfo) {
                Log.d(TAG, "onError: " + "errCode: " + errCode + " errMsg: " + errMsg);
            }

            @Override
            public void onEnterRoom(long result) {
                // A positive result counts as success; zero or less is passed on as the error
                // code. For example, -100 reaches each observer as onEnterRoomFailed("", -100)
                // after the cast to int.
                if (result > 0) {
                    Log.d(TAG, "onEnterRoom: succeed" + " result: " + result);
                    for (EnterRoomObserver observer : mEnterRoomObservers) {
                        observer.onEnterRoomSucceed();
                    }
                } else {
                    Log.d(TAG, "onEnterRoom: failed: errCode: " + result);
                    for (EnterRoomObserver observer : mEnterRoomObservers) {
                        observer.onEnterRoomFailed("", (int) result);
                    }

                }

            }

            @Override
            public void onExitRoom(int reason) {
                super.onExitRoom(reason);
                Log.d(TAG, "onExitRoom: " + reason);
                // Every exit observer gets a success with a fixed message, whatever the reason
                // code is.
                for (ExitRoomObserver observer : mExitRoomObservers) {
                    observer.onExitRoomSucceed("退出房间成功!");
                }
            }

            @Override
            public void onRemoteUserLeaveRoom(String userId, int reason) {
                super.onRemoteUserLeaveRoom(userId, reason);
                // A remote user leaving is also reported to exit observers as a success with a
                // fixed message. This happens before member observers receive the user id and
                // reason.
                for (ExitRoomObserver exitRoomObserver : mExitRoomObservers) {
                    exitRoomObserver.onExitRoomSucceed("教练退出房间!");
                }
                for (IMemberEventObserver observer : memberEventObservers) {
                    observer.onRemoteUserLeaveRoom(userId, reason);
                }

            }

            @Override
            public void onRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message) {
                // The payload is decoded with the default charset only for the log; observers
                // receive the raw bytes.
                Log.d(TAG, "onRecvCustomCmdMsg: " + "userId: " + userId + " cmdId: " + cmdID + " seq: " + seq + " msg: " + new String(message));
                for (IMemberEventObserver observer : memberEventObservers) {
                    observer.onRecvCustomCmdMsg(userId, cmdID, seq, message);
                }
            }



            @Override
            public void onUserVideoAvailable(String userId, boolean available) {
                super.onUserVideoAvailable(userId, available);
                Log.d(TAG, "onUserVideoAvailable: "+ "userId: " + userId + " available: "+ available);
                for (IMemberEventObserver observer : memberEventObservers) {
                    observer.onUserVideoAvailable(userId, available);
                }
            }

            @Override
            public void onSwitchRole(int errCode, String errMsg) {
                super.onSwitchRole(errCode, errMsg);
                Log.d(TAG, "onSwitchRole: " + "errCode: " + errCode + " errMsg: " + errMsg);
                for (IMemberEventObserver observer : memberEventObservers) {
                    observer.onSwitchRole(errCode, errMsg);
                }
            }


            @Override
            public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
                super.onUserVoiceVolume(userVolumes, totalVolume);
                // Only the per-user list is forwarded; totalVolume is not passed on.
                for (IMemberEventObserver observer : memberEventObservers) {
                    observer.onUserVoiceVolume(userVolumes);
                }

            }
        };
        // The listener is attached only after the lists and role exist, so callbacks always find
        // them set.
        mTRTCCloud.setListener(mTRTCCloudListener);
        return getInstance();
    }

    @Override
    public void enterRoom(EnterRoomBO enterRoomBO) {
        checkInit();
        TRTCCloudDef.TRTCParams trtcParams = new TRTCCloudDef.TRTCParams();
        // Entry is always as audience, and fit mode is applied to the local view first.
        // currentRole is not reset here, so it keeps whatever value the switch methods last set.
        trtcParams.role = TRTCCloudDef.TRTCRoleAudience;
        trtcParams.sdkAppId = enterRoomBO.getSdkAppId();  // 应用 id
        trtcParams.userId = enterRoomBO.getUserId();  // 用户 id
        trtcParams.roomId = enterRoomBO.getRoomId(); // 房间 id
        trtcParams.userSig = enterRoomBO.getUserSig(); // userId 对应的签名
        mTRTCCloud.setLocalViewFillMode(TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FIT);
        mTRTCCloud.enterRoom(trtcParams, TRTCCloudDef.TRTC_APP_SCENE_LIVE);

    }

    @Override
    public void exitRoom() {
        checkInit();
        mTRTCCloud.exitRoom();
    }

    @Override
    public void regEnterRoomObserver(EnterRoomObserver listener) {
        // An equals-based contains check ignores duplicates, so an observer is notified once per
        // event however many times it registers.
        if (!mEnterRoomObservers.contains(listener)) {
            mEnterRoomObservers.add(listener);
        }
    }

    @Override
    public void regExitRoomObserver(ExitRoomObserver listener) {
        if (!mExitRoomObservers.contains(listener)) {
            mExitRoomObservers.add(listener);
        }
    }

    @Override
    public void unRegEnterRoomObserver(EnterRoomObserver listener) {
        // Removal mirrors registration and drops the single stored entry.
        if (mEnterRoomObservers.contains(listener)) {
            mEnterRoomObservers.remove(listener);
        }
    }

    @Override
    public void unRegExitRoomObserver(ExitRoomObserver listener) {
        if (mExitRoomObservers.contains(listener)){
            mExitRoomObservers.remove(listener);
        }
    }

    @Override
    public void regMemberEventObserver(IMemberEventObserver observer) {
        if (!memberEventObservers.contains(observer)) {
            memberEventObservers.add(observer);
        }
    }

    @Override
    public void unRegMemberEventObserver(IMemberEventObserver observer) {
        if (memberEventObservers.contains(observer)) {
            memberEventObservers.remove(observer);
        }
    }


    @Override
    public void startLocalPreview(TXCloudVideoView videoView) {
        // true selects the front camera. Local audio capture starts together with the preview, and
        // stopLocalPreview stops both.
        mTRTCCloud.startLocalPreview(true, videoView);
        mTRTCCloud.startLocalAudio();
    }

    @Override
    public void stopLocalPreview() {
        mTRTCCloud.stopLocalPreview();
        mTRTCCloud.stopLocalAudio();
    }

    @Override
    public void startRemoteView(String userId, TXCloudVideoView videoView) {
        mTRTCCloud.startRemoteView(userId, videoView);
    }

    @Override
    public void stopRemoteView(String userId) {
        mTRTCCloud.stopRemoteView(userId);
    }

    @Override
    public void switchToAnchorAndOpenMic(TXCloudVideoView videoView) {
        // currentRole is set right after the request, without waiting for onSwitchRole, which
        // later gives member observers the SDK's result.
        mTRTCCloud.switchRole(TRTCCloudDef.TRTCRoleAnchor);
        mTRTCCloud.startLocalAudio();
        currentRole = TRTCCloudDef.TRTCRoleAnchor;
    }

    @Override
    public void switchToAudienceAndCloseMic() {
        mTRTCCloud.switchRole(TRTCCloudDef.TRTCRoleAudience);
        mTRTCCloud.stopLocalAudio();
        currentRole = TRTCCloudDef.TRTCRoleAudience;
    }

    @Override
    public int getCurrentRole() {
        return currentRole;
    }

    @Override
    public void audienceConnMic(boolean isLocalView, TXCloudVideoView videoView) {
        // Same SDK calls as switchToAnchorAndOpenMic, but currentRole is left unchanged, so
        // getCurrentRole keeps reporting the previous role.
        mTRTCCloud.switchRole(TRTCCloudDef.TRTCRoleAnchor);
        mTRTCCloud.startLocalAudio();
    }

    @Override
    public void audienceDisconnMic() {
        // Mirror of audienceConnMic; currentRole is likewise left untouched.
        mTRTCCloud.switchRole(TRTCCloudDef.TRTCRoleAudience);
        mTRTCCloud.stopLocalAudio();
    }

    @Override
    public void setRemoteViewFillMode(int mode, String userId) {
        // Arguments go to the SDK in userId-then-mode order, the reverse of this method's
        // parameter order.
        mTRTCCloud.setRemoteViewFillMode(userId, mode);
    }

    @Override
    public void sendCustomMsg() {
        String msg = "自定义消息";
        // Sends the fixed text as bytes under command id 3. The two true flags request reliable
        // and ordered delivery, and receivers get it through onRecvCustomCmdMsg.
        mTRTCCloud.sendCustomCmdMsg(3, msg.getBytes(), true, true);
        Log.d(TAG, "sendCustomMsg: " + msg);
    }

    @Override
    public void enableAudioVolumeEvaluation(int interval) {
        // interval is in milliseconds; the resulting volume callbacks reach member observers
        // through onUserVoiceVolume.
        mTRTCCloud.enableAudioVolumeEvaluation(interval);
    }

}
