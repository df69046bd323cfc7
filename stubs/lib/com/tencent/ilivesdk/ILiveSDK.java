// Plain stand-in for Tencent iLive SDK (com.tencent.ilivesdk): the voice service can't run here; init keeps the settings and the audio engine answers at once.
package com.tencent.ilivesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.ilivesdk.adapter.CommonConstants;

public class ILiveSDK {

    private static final ILiveSDK INSTANCE = new ILiveSDK();
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final AudioEngine audioEngine = new AudioEngine();
    private CommonConstants.E_ChannelMode channelMode;
    private Context context;
    private int accountType, appId;

    public static ILiveSDK getInstance() {
        return INSTANCE;
    }

    public String getVersion() {
        return "stand-in";
    }

    public void setChannelMode(CommonConstants.E_ChannelMode mode) {
        channelMode = mode;
    }

    public void initSdk(Context context, int accountType, int appId) {
        this.context = context.getApplicationContext();
        this.accountType = accountType;
        this.appId = appId;
    }

    public AudioEngine getAudioEngine() {
        return audioEngine;
    }

    /** Answers the callback on the main thread, as the SDK does. */
    public static <T> void answer(final ILiveCallBack<T> callBack, final T data) {
        if (callBack != null) MAIN.post(() -> callBack.onSuccess(data));
    }

    public static class AudioEngine {
        private int volume = 100;

        public void setVolume(int volume, ILiveCallBack<Integer> callBack) {
            this.volume = volume;
            answer(callBack, volume);
        }
    }
}
