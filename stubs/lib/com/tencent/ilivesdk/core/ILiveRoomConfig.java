// Plain stand-in for Tencent iLive SDK (com.tencent.ilivesdk.core): the room settings, here the message listener.
package com.tencent.ilivesdk.core;

import com.tencent.ilivesdk.listener.ILiveMessageListener;

public class ILiveRoomConfig<T extends ILiveRoomConfig> {

    private ILiveMessageListener roomMsgListener;

    @SuppressWarnings("unchecked")
    public T setRoomMsgListener(ILiveMessageListener listener) {
        roomMsgListener = listener;
        return (T) this;
    }

    public ILiveMessageListener getRoomMsgListener() {
        return roomMsgListener;
    }
}
