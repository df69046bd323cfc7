/*
 * Supplies classroom and table data for the class game screen. It builds a game service client
 * once and reads the signed-in user through a login model. It returns the service's Observables
 * without subscribing, so callers choose threads and when to subscribe.
 */
package com.fenlerio.biz.game.classGame.classroom.model;

import com.fenlerio.biz.account_related.login.model.LoginModel;
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.jaltavel.component_base.base.BaseModel;
import com.jaltavel.component_base.http.service.ChessGameService;
import com.jaltavel.component_base.orm.response.game.ClassGameRoomResponse;
import com.jaltavel.component_base.orm.response.game.ClassGameTableResponse;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

public class ClassGameRoomModel extends BaseModel {
    private static final String TAG = "ClassGameRoomModel";

    private ChessGameService gameService;

    private LoginModel loginModel;

    /**
     * Both collaborators are created per instance; mHttpManager is inherited from the base model.
     */
    public ClassGameRoomModel(){
        gameService = mHttpManager.createApi(ChessGameService.class);
        loginModel = new LoginModel();
    }

    public Observable<ClassGameRoomResponse> getClassrooms(){
        return gameService.getClassrooms(loginModel.readUser().getUserId());
    }

    /**
     * The request parameters are the current user's iden and user_id, read from the login model
     * separately for each key.
     */
    public Observable<ClassGameTableResponse> getTables(@Nonnull int page, @Nonnull int limit){
        Map<String, String> map = new HashMap<>();
        map.put("iden", loginModel.readUser().getIden());
        map.put("user_id", loginModel.readUser().getUserId());
        return gameService.getTables(map);
    }

    public UserEntity readUser(){
        return loginModel.readUser();
    }
}
