// Plain stand-in for Tencent iLive SDK (com.tencent.ilivesdk.data.msg): a room message of any other kind.
package com.tencent.ilivesdk.data.msg;

import com.tencent.ilivesdk.data.ILiveMessage;
import com.tencent.imsdk.TIMElem;

public class ILiveOtherMessage extends ILiveMessage {

    private final TIMElem elem;

    public ILiveOtherMessage(TIMElem elem) {
        this.elem = elem;
    }

    @Override
    public TIMElem getTIMElem() {
        return elem;
    }
}
