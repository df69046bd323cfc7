// Plain stand-in for Tencent iLive SDK (com.tencent.ilivesdk.core): entering and quitting a voice room, kept in memory and answered through the callbacks.
package com.tencent.ilivesdk.core;

import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveSDK;

public class ILiveRoomManager {

    private static final ILiveRoomManager INSTANCE = new ILiveRoomManager();

    private ILiveRoomConfig config;
    private int roomId;
    private String imGroupId;

    public static ILiveRoomManager getInstance() {
        return INSTANCE;
    }

    public int init(ILiveRoomConfig config) {
        this.config = config;
        return 0;
    }

    public boolean isEnterRoom() {
        return imGroupId != null;
    }

    public String getIMGroupId() {
        return imGroupId;
    }

    public int getRoomId() {
        return roomId;
    }

    /** Entering needs a login, as the SDK's does; the answer comes on the main thread. */
    public int joinRoom(int roomId, ILiveRoomOption option, final ILiveCallBack callBack) {
        if (!ILiveLoginManager.getInstance().isLogin()) {
            if (callBack != null) callBack.onError("ILiveRoomManager", 8006, "not logged in");
            return 8006;
        }
        this.roomId = roomId;
        this.imGroupId = String.valueOf(roomId);
        ILiveSDK.answer(callBack, null);
        return 0;
    }

    public int quitRoom(ILiveCallBack callBack) {
        roomId = 0;
        imGroupId = null;
        ILiveSDK.answer(callBack, null);
        return 0;
    }
}
