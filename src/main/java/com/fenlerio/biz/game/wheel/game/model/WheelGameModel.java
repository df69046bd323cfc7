/*
 * Fetches account profile data over HTTP and reads the stored login user. getUserAllInfo turns
 * each response into its data bean when the status code is 200. It turns any other status into an
 * error carrying the server's message, and switches the stream's schedulers before returning it.
 * The two service proxies come from the inherited mHttpManager when the model is built, and
 * readUser delegates to a private LoginModel instance.
 */
package com.fenlerio.biz.game.wheel.game.model;

import com.fenlerio.biz.account_related.login.model.LoginModel;
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.jaltavel.component_base.base.BaseModel;
import com.jaltavel.component_base.http.service.ChessAccountService;
import com.jaltavel.component_base.http.service.ChessGameWheelService;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.orm.response.gameWheel.UserAllInfoResponse;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class WheelGameModel extends BaseModel {

    private static final String TAG = "WheelGameModel";
    private LoginModel loginModel = new LoginModel();

    private ChessGameWheelService chessGameWheelService = mHttpManager.createApi(ChessGameWheelService.class);
    private ChessAccountService chessAccountService = mHttpManager.createApi(ChessAccountService.class);

    /**
     * Returns a stream that emits one data bean for the given user id, or signals an error. For
     * example, a response with status 404 and error text "x" reaches subscribers as
     * onError(IllegalStateException("x")), never as onNext.
     */
    public Observable<UserAllInfoResponse.DataBean> getUserAllInfo(String userId){
        return chessAccountService.getUserAllInfo(userId)
                .map(new Function<UserAllInfoResponse, UserAllInfoResponse.DataBean>() {
                    @Override
                    public UserAllInfoResponse.DataBean apply(UserAllInfoResponse userAllInfoResponse) throws Exception {
                        // Only an exact 200 counts as success; throwing inside map is how RxJava
                        // routes the server's error text to the subscriber's onError.
                        if (userAllInfoResponse.getStatusCode() == 200){
                            return userAllInfoResponse.getData();
                        }else {
                            throw new IllegalStateException(userAllInfoResponse.getErrorMsg());
                        }
                    }
                }).compose(RxTransformer.<UserAllInfoResponse.DataBean>switchSchedulers());
    }

    public UserEntity readUser(){
        return loginModel.readUser();
    }
}
