/*
 * Lets the live detail screen read the stored current user by delegating to a LoginModel that it
 * creates for itself.
 */
package com.fenlerio.biz.game_live.gameLiveDetail.live.model;

import com.fenlerio.biz.account_related.login.model.LoginModel;
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.jaltavel.component_base.base.BaseModel;

public class GameLiveDetailModel extends BaseModel {

    private LoginModel loginModel;

    public GameLiveDetailModel() {
        this.loginModel = new LoginModel();
    }

    /**
     * 获取当前用户
     * @return 当前用户
     */
    public UserEntity readUser() {
        // Nothing is cached here, so each call goes straight to LoginModel.readUser.
        return loginModel.readUser();
    }

}
