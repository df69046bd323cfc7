/*
 * Model for the school-class game screen. It fetches a player's info through a ChessGameService
 * created from the inherited mHttpManager, and it reads or clears the locally stored login.
 * offline() copies the stored account and password into a LoginInfoTuple and then wipes the local
 * LitePal tables, so the caller still has the credentials after the rows are gone.
 */
package com.fenlerio.biz.game.school_class_game.model;

import com.fenlerio.biz.account_related.login.model.LoginModel;
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.fenlerio.biz.scientific_trainning.home.model.entity.ScientificRoleEntity;
import com.jaltavel.component_base.base.BaseModel;
import com.jaltavel.component_base.http.service.ChessGameService;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.orm.response.game.SchoolClassGamePlayerInfoResponse;

import io.reactivex.Observable;

import javax.annotation.Nonnull;

import org.litepal.LitePal;

public class SchoolClassGameModel extends BaseModel {
    private static final String TAG = "SchoolClassGameModel";

    private ChessGameService mGameService;
    private LoginModel mLoginModel;

    public SchoolClassGameModel() {
        mGameService = mHttpManager.createApi(ChessGameService.class);
        mLoginModel = new LoginModel();
    }

    /**
     * Passes userId straight to the service call and applies RxTransformer.switchSchedulers(), so
     * the caller gets back a stream it only needs to subscribe to.
     */
    public Observable<SchoolClassGamePlayerInfoResponse> getPlayerInfo(@Nonnull String userId) {
        return mGameService.getSchoolClassGamePlayerInfo(userId)
                .compose(RxTransformer.switchSchedulers());
    }

    public UserEntity readUser() {
        return mLoginModel.readUser();
    }

    public Observable<LoginInfoTuple> offline() {
        UserEntity user = readUser();
        // The credentials must be read before the deletes below, because the UserEntity rows are
        // removed next. readUser must return a user here, since a null throws at getUserName
        // before anything is deleted.
        LoginInfoTuple tuple = new LoginInfoTuple(user.getUserName(), user.getPassword());

        // Both deletes run as soon as offline() is called, not when the returned Observable is
        // subscribed. Observable.just only wraps the tuple that was already built.
        LitePal.deleteAll(ScientificRoleEntity.class);
        LitePal.deleteAll(UserEntity.class);
        return Observable.just(tuple);
    }

    /**
     * Plain carrier for the account name and the password string as held by UserEntity. Its fields
     * are public and can be changed after construction.
     */
    public static class LoginInfoTuple {
        public String userAccount, userPwdEncrypted;

        public LoginInfoTuple(String userAccount, String userPwdEncrypted) {
            this.userAccount = userAccount;
            this.userPwdEncrypted = userPwdEncrypted;
        }

        public String getUserAccount() {
            return userAccount;
        }

        public String getUserPwdEncrypted() {
            return userPwdEncrypted;
        }

        @Override
        public String toString() {
            return "LoginInfoTuple{" +
                    "userAccount='" + userAccount + '\'' +
                    ", userPwdEncrypted='" + userPwdEncrypted + '\'' +
                    '}';
        }
    }
}
