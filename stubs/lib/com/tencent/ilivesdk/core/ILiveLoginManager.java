// Plain stand-in for Tencent iLive SDK (com.tencent.ilivesdk.core): login and logout kept in memory, answered through the callbacks.
package com.tencent.ilivesdk.core;

import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveSDK;

public class ILiveLoginManager {

    private static final ILiveLoginManager INSTANCE = new ILiveLoginManager();

    private String myUserId;

    public static ILiveLoginManager getInstance() {
        return INSTANCE;
    }

    public void iLiveLogin(String userId, String userSig, ILiveCallBack callBack) {
        myUserId = userId;
        ILiveSDK.answer(callBack, null);
    }

    public void iLiveLogout(ILiveCallBack callBack) {
        myUserId = null;
        ILiveSDK.answer(callBack, null);
    }

    public boolean isLogin() {
        return myUserId != null;
    }

    public String getMyUserId() {
        return myUserId;
    }
}
