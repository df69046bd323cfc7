/*
 * Builds a match-list request for the logged-in user and returns the service call as an
 * Observable. RxTransformer.switchSchedulers is applied before the presenter subscribes.
 */
package com.fenlerio.biz.match.round_robin_match.list.model;

import com.fenlerio.biz.account_related.login.model.LoginModel;
import com.jaltavel.component_base.base.BaseModel;
import com.jaltavel.component_base.http.service.ChessMatchService;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.orm.request.match.RoundRobinMatchReq;
import com.jaltavel.component_base.orm.response.match.RoundRobinMatchResp;

import io.reactivex.Observable;

public class RoundRobinMatchModel extends BaseModel {

    private static final String TAG = "RoundRobinMatchModel";

    private LoginModel loginModel = new LoginModel();

    private ChessMatchService matchService;

    public RoundRobinMatchModel() {
        // Creates the service proxy once per model through the mHttpManager inherited from
        // BaseModel.
        matchService = mHttpManager.createApi(ChessMatchService.class);
    }

    public Observable<RoundRobinMatchResp> getMatchList() {
        RoundRobinMatchReq req = new RoundRobinMatchReq();
        // Relies on readUser() returning a stored user; a null result would throw here before any
        // request is made.
        req.setUserId(loginModel.readUser().getUserId());
        // Asks only for the first page: offset 0 and at most 100 matches, so matches past the
        // first 100 are never fetched.
        req.setStart(0);
        req.setLimit(100);
        return matchService.getMatchList(req).compose(RxTransformer.switchSchedulers());
    }
}
