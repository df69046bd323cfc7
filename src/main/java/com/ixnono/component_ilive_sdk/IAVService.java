/*
 * Declares a live audio/video service contract: a caller gets an instance from a Context, then
 * calls init, login, enterRoom, quitRoom and logout, each reporting its outcome through a listener
 * type declared inside, while isLogin answers synchronously. Each listener is generic in T, the
 * payload type carried by its matching event class.
 */
package com.ixnono.component_ilive_sdk;

import android.content.Context;

import com.ixnono.component_ilive_sdk.bo.EnterRoomBO;
import com.ixnono.component_ilive_sdk.bo.InitBO;
import com.ixnono.component_ilive_sdk.bo.LoginBO;
import com.ixnono.component_ilive_sdk.event.EnterRoomEvent;
import com.ixnono.component_ilive_sdk.event.InitEvent;
import com.ixnono.component_ilive_sdk.event.LoginEvent;
import com.ixnono.component_ilive_sdk.event.LogoutEvent;
import com.ixnono.component_ilive_sdk.event.QuitRoomEvent;

public interface IAVService {
    IAVService getInstance(Context mContext);

    void init(InitBO initBO, InitListener listener);

    void login(LoginBO loginBO, LoginListener listener);

    void logout(LogoutListener listener);

    boolean isLogin();

    void enterRoom(EnterRoomBO enterRoomBO, EnterRoomListener listener);

    void quitRoom(QuitRoomListener listener);

    /**
     * Unlike the other listeners, init has one callback only, so success and failure both arrive
     * through onInit and the event must tell them apart.
     */
    interface InitListener<T> {
        void onInit(InitEvent<T> event);
    }

    interface LoginListener<T> {
        void onSucceed(LoginEvent<T> event);

        void onFailed(LoginEvent<T> event);
    }

    interface LogoutListener<T> {
        void onSucceed(LogoutEvent<T> event);

        void onFailed(LogoutEvent<T> event);
    }

    interface EnterRoomListener<T> {
        void onSucceed(EnterRoomEvent<T> event);

        void onFailed(EnterRoomEvent<T> event);
    }

    interface QuitRoomListener<T> {
        void onSucceed(QuitRoomEvent<T> event);

        void onFailed(QuitRoomEvent<T> event);
    }
}
