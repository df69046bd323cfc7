/*
 * Turns castle-game mission requests into string parameter maps and hands them to a
 * ChessScientificService created from the base model's HTTP manager. Each call comes back as an
 * Observable composed with RxTransformer.switchSchedulers. The user and role are read once in the
 * constructor and cached. getMission and missionCleared take the user id from that cached user,
 * and readUser and readRole return the same cached objects. missionGiveup uses only the values its
 * caller passes in.
 */
package com.fenlerio.biz.scientific_trainning.castle.game.model;

import androidx.collection.ArrayMap;

import com.fenlerio.biz.account_related.login.model.LoginModel;
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.fenlerio.biz.scientific_trainning.home.model.ScientficHomeModel;
import com.fenlerio.biz.scientific_trainning.home.model.entity.ScientificRoleEntity;
import com.jaltavel.component_base.base.BaseModel;
import com.jaltavel.component_base.http.service.ChessScientificService;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.orm.response.scientificTraining.CastleGiveupResponse;
import com.jaltavel.component_base.orm.response.scientificTraining.CastleMissionClearedResponse;
import com.jaltavel.component_base.orm.response.scientificTraining.CastleMissionResponse;

import io.reactivex.Observable;

import java.util.Map;

import javax.annotation.Nonnull;

public class CastleGameModel extends BaseModel {

    private static final String TAG = "CastleGameModel";

    private ChessScientificService scientificService;

    /**
     * Assigned only in the constructor, so every request from this instance that reads it sends
     * the same user id.
     */
    private UserEntity userEntity;

    private ScientificRoleEntity roleEntity;

    private ScientficHomeModel scientficHomeModel;

    private LoginModel loginModel;


    /**
     * Each helper model is created before it is read from. If readUser gives back null, nothing
     * fails here; the NullPointerException comes later, when a request calls getUserId.
     */
    public CastleGameModel() {
        scientificService = mHttpManager.createApi(ChessScientificService.class);
        scientficHomeModel = new ScientficHomeModel();
        loginModel = new LoginModel();
        userEntity = loginModel.readUser();
        roleEntity = scientficHomeModel.readRole();
    }


    public Observable<CastleMissionResponse> getMission(int exercisesNum) {
        Map<String, String> map = new ArrayMap<>();
        map.put("user_id", userEntity.getUserId());
        // Ints are sent as decimal strings, for example exercisesNum 12 becomes "12".
        map.put("exercises_num", String.valueOf(exercisesNum));
        return scientificService.getMission(map).compose(RxTransformer.<CastleMissionResponse>switchSchedulers());

    }

    public Observable<CastleMissionClearedResponse> missionCleared(@Nonnull int exercisesId,
                                                                   @Nonnull String roleId,
                                                                   @Nonnull int exercisesNum) {

        Map<String, String> map = new ArrayMap<>();
        map.put("exercises_id", String.valueOf(exercisesId));
        map.put("exercises_num", String.valueOf(exercisesNum));
        // The role id comes from the caller, not from the cached roleEntity.
        map.put("role_id", roleId);
        map.put("user_id", userEntity.getUserId());
        return scientificService.missionCleared(map).compose(RxTransformer.<CastleMissionClearedResponse>switchSchedulers());
    }


    /**
     * Unlike the other two requests, this one does not read the cached user; all three values come
     * from the caller.
     */
    public Observable<CastleGiveupResponse> missionGiveup(@Nonnull String user_id,
                                                          @Nonnull String school_id,
                                                          @Nonnull String checkpoint) {
        Map<String, String> map = new ArrayMap<>();
        map.put("user_id", user_id);
        map.put("school_id", school_id);
        map.put("checkpoint", checkpoint);
        return scientificService.missionGiveup(map).compose(RxTransformer.<CastleGiveupResponse>switchSchedulers());
    }


    public UserEntity readUser() {
        return userEntity;
    }

    /**
     * Returns the role read at construction, not a fresh read.
     */
    public ScientificRoleEntity readRole() {
        return roleEntity;
    }

}
