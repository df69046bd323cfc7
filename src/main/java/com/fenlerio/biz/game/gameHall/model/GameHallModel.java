/*
 * Wraps the locally stored user and the student-info request for the game hall. Login state is
 * simply whether LoginModel returns a stored user. readUser turns that lookup into an Observable
 * that fails with IllegalStateException when no user exists. getStudentInfo and modifyFirstLogin
 * dereference the stored user without a null check, so callers check isUserLogin or go through
 * readUser first.
 */
package com.fenlerio.biz.game.gameHall.model;

import android.util.Log;

import com.fenlerio.biz.account_related.login.model.LoginModel;
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.jaltavel.component_base.base.BaseModel;
import com.jaltavel.component_base.http.service.ChessMainPageService;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.orm.response.mainPage.StudentInfoResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.HashMap;
import java.util.Map;

public class GameHallModel extends BaseModel {


    private static final String TAG = "GameHallModel";

    /**
     * API service created once per model instance from the inherited mHttpManager; getStudentInfo
     * is its only caller here.
     */
    ChessMainPageService mainPageService = mHttpManager.createApi(ChessMainPageService.class);

    LoginModel loginModel;

    public GameHallModel() {
        loginModel = new LoginModel();
    }

    public boolean isUserLogin() {
        return (loginModel.readUser() != null);
    }

    public Observable<UserEntity> readUser() {
        return Observable.create(new ObservableOnSubscribe<UserEntity>() {
            @Override
            public void subscribe(ObservableEmitter<UserEntity> e) throws Exception {
                // Emits one user and never calls onComplete. An absent user becomes an
                // IllegalStateException, which the activity's error handlers treat as not logged
                // in.
                if(loginModel.readUser() != null)
                    e.onNext(loginModel.readUser());
                else e.onError(new IllegalStateException("coundn't read userEntity from db."));
            }
        }).compose(RxTransformer.<UserEntity>switchSchedulers());

    }

    public UserEntity readUserEntity() {
        return loginModel.readUser();
    }

    public Observable<StudentInfoResponse> getStudentInfo() {
        Map<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("userId", readUserEntity().getUserId());
        hashMap.put("type", readUserEntity().getIsFirstLogin() == 0 ? "2" : "1"); // 1首次 2非首次
        // clientType is always sent as 2. An isFirstLogin of 0 sends type 2, and any other value
        // sends type 1.
        hashMap.put("clientType", String.valueOf(2));
        return mainPageService.getStudentInfo(hashMap).compose(RxTransformer.<StudentInfoResponse>switchSchedulers());
    }

    public void modifyFirstLogin() {
        UserEntity user = readUserEntity();
        // Only a user still flagged 1 is cleared to 0 and saved; the save result is only logged.
        if(user.getIsFirstLogin() == 1) {
            user.setIsFirstLogin(0);
            boolean isSaved = readUserEntity().save();
            Log.d(TAG, "CallBackListener: " + isSaved);
        }
    }
}
