// Plain stand-in for Tencent iLive SDK (com.tencent.ilivesdk): the answer of a login, room or audio call.
package com.tencent.ilivesdk;

public interface ILiveCallBack<T> {
    void onSuccess(T data);

    void onError(String module, int errCode, String errMsg);
}
