// Plain stand-in for Tencent iLive SDK (com.tencent.ilivesdk.data): a room message carrying an IM element.
package com.tencent.ilivesdk.data;

import com.tencent.imsdk.TIMElem;

public abstract class ILiveMessage {

    public abstract TIMElem getTIMElem();
}
