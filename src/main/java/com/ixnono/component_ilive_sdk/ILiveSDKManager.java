/*
 * Wraps the Tencent iLive SDK in a lazily created singleton whose Context and SDK handle are
 * static and shared by every caller. init selects the IMSDK channel, initializes the SDK and
 * registers a room message listener. login and logout go through ILiveLoginManager. joinRoom and
 * exitRoom drive ILiveRoomManager, joining as Guest with camera and mic off and chaining a join
 * onto a successful exit when a room is already entered.
 */
package com.ixnono.component_ilive_sdk;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.adapter.CommonConstants;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.tencent.ilivesdk.core.ILiveRoomConfig;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.core.ILiveRoomOption;
import com.tencent.ilivesdk.data.ILiveMessage;
import com.tencent.ilivesdk.listener.ILiveMessageListener;
import com.tencent.imsdk.TIMElem;

@Deprecated
public class ILiveSDKManager {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile ILiveSDKManager INSTANCE;
    private static final String TAG = "ILiveSDKManager";
    private static final String ROLE_GUEST = "Guest";
    /**
     * Static and assigned only in the constructor, so it holds the Context from the first
     * getInstance call; init and the error toast in joinRoom use it.
     */
    private static Context mContext;
    private static ILiveSDK iLiveSDK;

    /**
     * Creates the instance once; later calls return it and ignore their context argument, so the
     * first caller's Context is the one kept.
     */
    public static ILiveSDKManager getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (ILiveSDKManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ILiveSDKManager(context);
                }
            }
        }
        return INSTANCE;
    }

    /** ------------------------------------------------------------------- init ------------------------------------------------------------------------------- */
    private ILiveSDKManager(Context context) {
        mContext = context;
        iLiveSDK = ILiveSDK.getInstance();
        Log.d(TAG, "ILiveSDKManager: " + iLiveSDK.getVersion());
    }

    /**
     * Sets the channel mode, then calls initSdk with the account type and app id, then initializes
     * the room manager with a config carrying listener; listener must be non-null since it is also
     * called directly below.
     */
    public void init(int accountType, int sdkAppId, ILiveMessageListener listener) {

        iLiveSDK.setChannelMode(CommonConstants.E_ChannelMode.E_ChannelIMSDK);

        iLiveSDK.initSdk(mContext, accountType, sdkAppId);

        ILiveRoomConfig config = new ILiveRoomConfig<>();
        ILiveRoomManager.getInstance().init(config.setRoomMsgListener(listener));
        //立即向监听器发送一条空消息
        listener.onNewMessage(new ILiveMessage() {
            @Override
            public TIMElem getTIMElem() {
                return null;
            }
        });
    }

    /** ------------------------------------------------------------------- login ------------------------------------------------------------------------------- */
    public void login(String userName, String appIdAt3rd, ILiveCallBack callBack) {
        ILiveLoginManager.getInstance().iLiveLogin(userName, appIdAt3rd, callBack);
    }

    public void logout(ILiveCallBack callBack) {
        ILiveLoginManager.getInstance().iLiveLogout(callBack);
    }

    /** ------------------------------------------------------------------ room ------------------------------------------------------------------- */
    public void createRoom() {

    }


    /**
     * If already in a room, this quits first and joins only after the quit succeeds. If the quit
     * fails, a toast is shown and the error is passed to iLiveCallBack.
     */
    public void joinRoom(final int roomId, final ILiveCallBack iLiveCallBack) {
        Log.d(TAG, "joinRoom: roomId: " + roomId);
        //加入音视频房间
        final ILiveRoomOption memberOption = new ILiveRoomOption<>().
                imsupport(false).
                        autoCamera(false).   //不打开摄像头
                        controlRole(ROLE_GUEST).//角色名为 Guest
                        authBits(170L)
                        .videoRecvMode(1)
                        .autoMic(false);//不打开mic
        Log.d(TAG, "joinRoom: role: " + memberOption.getAvControlRole());
        // When already in a room, the join runs inside the exit callback, so iLiveCallBack is
        // called only after the quit finishes, successfully or not.
        if (ILiveRoomManager.getInstance().isEnterRoom()) {
            //当前在房间中，先退出房间，再次加入房间
            exitRoom(new ILiveCallBack() {
                @Override
                public void onSuccess(Object data) {
                    //成功后加入新房间
                    Log.d(TAG, "onSuccess: 退出成功");
                    ILiveRoomManager.getInstance().joinRoom(roomId, memberOption, iLiveCallBack);
                }

                @Override
                public void onError(String module, final int errCode, final String errMsg) {
                    //失败
                    Log.d(TAG, "onError: " + module + " errCode: " + errCode + " errMsg: " + errMsg);
                    Toast.makeText(mContext, "发生错误请重新登录", Toast.LENGTH_SHORT).show();
                    // Forwards the quit error unchanged, so the caller sees the exit failure's
                    // module and code rather than a join error.
                    iLiveCallBack.onError(module, errCode, errMsg);
                }
            });
        } else {
            ILiveRoomManager.getInstance().joinRoom(roomId, memberOption, iLiveCallBack);
        }
    }
    /** ------------------------------------------------------------------ exit room ------------------------------------------------------------------- */
    public void exitRoom(ILiveCallBack callBack) {
        //退出房间之前，将音量设为 0
        iLiveSDK.getAudioEngine().setVolume(0, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                // Both setVolume outcomes are only logged; neither affects whether the room quit
                // below runs or what callBack receives.
                Log.d(TAG, "exitRoom setVolume success: " + data);
            }

            @Override
            public void onError(String module, final int errCode, final String errMsg) {
                Log.d(TAG, "exit Room setVolume onError: " + errCode + " msg: " + errMsg);
            }
        });
        //退出房间
        if (ILiveRoomManager.getInstance().getIMGroupId() != null || ILiveRoomManager.getInstance().isEnterRoom()) {
            // Runs only when an IM group id exists or a room is entered; otherwise callBack is never called. The
            // setVolume(0) request above is not awaited before quitting.
            ILiveRoomManager.getInstance().quitRoom(callBack);
        }
    }

    /**
     * Reads the state straight from ILiveLoginManager, so it reflects logins made by any code
     * using that manager, not just this class.
     */
    public boolean isLogin() {
        return ILiveLoginManager.getInstance().isLogin();
    }

}
