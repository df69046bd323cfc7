// Plain stand-in for Tencent iLive SDK (com.tencent.ilivesdk.listener): told each new room message.
package com.tencent.ilivesdk.listener;

import com.tencent.ilivesdk.data.ILiveMessage;

public interface ILiveMessageListener {
    void onNewMessage(ILiveMessage message);
}
