// Plain stand-in for Tencent iLive SDK (com.tencent.ilivesdk.core): the options of entering a room.
package com.tencent.ilivesdk.core;

public class ILiveRoomOption<T extends ILiveRoomOption> {

    private boolean imSupport = true, autoCamera, autoMic;
    private String avControlRole;
    private long authBits;
    private int videoRecvMode;

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T imsupport(boolean support) {
        imSupport = support;
        return self();
    }

    public T autoCamera(boolean auto) {
        autoCamera = auto;
        return self();
    }

    public T controlRole(String role) {
        avControlRole = role;
        return self();
    }

    public T authBits(long bits) {
        authBits = bits;
        return self();
    }

    public T videoRecvMode(int mode) {
        videoRecvMode = mode;
        return self();
    }

    public T autoMic(boolean auto) {
        autoMic = auto;
        return self();
    }

    public String getAvControlRole() {
        return avControlRole;
    }
}
