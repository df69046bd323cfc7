/*
 * Implements IAVService with bodies that do not reach the live SDK: getInstance returns null,
 * isLogin returns false, and init, login, logout, enterRoom and quitRoom return without reading
 * their arguments or calling any listener.
 */
package com.ixnono.component_ilive_sdk;

import android.content.Context;

import com.ixnono.component_ilive_sdk.bo.EnterRoomBO;
import com.ixnono.component_ilive_sdk.bo.InitBO;
import com.ixnono.component_ilive_sdk.bo.LoginBO;

public class AVService implements IAVService {
    private static final String TAG = "AVService";
    @Override
    public IAVService getInstance(Context mContext) {
        return null;
    }

    /**
     * Private constructor, so no code outside this class can create an instance.
     */
    private AVService() {
    }

    @Override
    public void init(InitBO initBO, InitListener listener) {
        
    }

    @Override
    public void login(LoginBO loginBO, LoginListener listener) {

    }

    @Override
    public void logout(LogoutListener listener) {

    }

    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    public void enterRoom(EnterRoomBO enterRoomBO, EnterRoomListener listener) {
    }

    @Override
    public void quitRoom(QuitRoomListener listener) {

    }
}
