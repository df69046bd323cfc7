/*
 * Builds request objects for the match service and returns them as RxJava Observables for a caller
 * to subscribe to. Both requests take the user ID from the stored login user, read through
 * readUser. Both pass the service call through RxTransformer.switchSchedulers() before returning
 * it. The service proxy is created once in the constructor from the inherited HTTP manager and is
 * reused for every call.
 */
package com.fenlerio.biz.match.wheel_war.list.model;

import com.fenlerio.biz.account_related.login.model.LoginModel;
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.jaltavel.component_base.base.BaseModel;
import com.jaltavel.component_base.http.service.ChessMatchService;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.orm.request.match.EnterMatchReq;
import com.jaltavel.component_base.orm.request.match.RoundRobinMatchReq;
import com.jaltavel.component_base.orm.response.match.EnterMatchResp;
import com.jaltavel.component_base.orm.response.match.RoundRobinMatchResp;

import io.reactivex.Observable;

public class WheelWarListModel extends BaseModel {
    private static final String TAG = "WheelWarListModel";

    private LoginModel loginModel;
    private ChessMatchService mMatchService;

    public WheelWarListModel() {
        this.loginModel = new LoginModel();
        this.mMatchService = mHttpManager.createApi(ChessMatchService.class);
    }

    public Observable<RoundRobinMatchResp> getWheelWarList() {
        UserEntity user = readUser();
        RoundRobinMatchReq request = new RoundRobinMatchReq();
        request.setUserId(user.getUserId());
        // The list request always asks for the first page of up to 100 entries with match type
        // "4". Anything past the hundredth entry is never fetched.
        request.setMatchType("4");
        request.setStart(0);
        request.setLimit(100);
        return mMatchService.getMatchList(request)
                .compose(RxTransformer.switchSchedulers());
    }

    public Observable<EnterMatchResp> enterMatch(String matchId, String password) {
        UserEntity user = readUser();

        EnterMatchReq request = new EnterMatchReq();
        request.setMatchId(matchId);
        request.setUserId(user.getUserId());
        request.setPassword(password);
        return mMatchService.enterMatch(request)
                .compose(RxTransformer.switchSchedulers());
    }

    public UserEntity readUser(){
        return loginModel.readUser();
    }
}
