/*
 * Builds the two network requests this screen needs: a round-robin detail list for a match, and a
 * watch request for one table. Each request carries the id of the user read from the login store.
 * Both return Observables with schedulers switched by the shared RxTransformer, and they leave
 * checking the response status to the caller.
 */
package com.fenlerio.biz.match.wheel_war.look_list.model;

import com.fenlerio.biz.account_related.login.model.LoginModel;
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.jaltavel.component_base.base.BaseModel;
import com.jaltavel.component_base.http.service.ChessMatchService;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.orm.request.match.GameLookReq;
import com.jaltavel.component_base.orm.request.match.RoundRobinDetailListReq;
import com.jaltavel.component_base.orm.response.match.GameLookResp;
import com.jaltavel.component_base.orm.response.match.RoundRobinDetailListResp;

import io.reactivex.Observable;

public class WheelWarLookListModel extends BaseModel {

    private static final String TAG = "WheelWarLookListModel";
    private LoginModel loginModel = new LoginModel();

    /**
     * mHttpManager comes from BaseModel, and the service proxy is created once per model instance.
     */
    private ChessMatchService mMatchService = mHttpManager.createApi(ChessMatchService.class);

    public Observable<RoundRobinDetailListResp> getDetailList(String matchId) {

        UserEntity userEntity = loginModel.readUser();
        RoundRobinDetailListReq req = new RoundRobinDetailListReq();
        req.setMatchId(matchId);
        req.setUserId(userEntity.getUserId());
        // Fetches one page starting at offset 0 with at most 100 rows; nothing pages further, so
        // rows past the first 100 are never requested.
        req.setStart(0);
        req.setLimit(100);
        return mMatchService.getRoundRobinDetailList(req)
                .compose(RxTransformer.switchSchedulers());
    }

    public Observable<GameLookResp> lookGame(String tableId) {
        UserEntity userEntity = loginModel.readUser();
        GameLookReq req = new GameLookReq();
        req.setTableId(tableId);
        req.setUserId(userEntity.getUserId());
        req.setColor("0");
        return mMatchService.lookGame(req).compose(RxTransformer.switchSchedulers());
    }
}
