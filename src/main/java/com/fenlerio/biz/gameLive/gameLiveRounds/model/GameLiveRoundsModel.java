/*
 * Requests the fight list for one round id from the live service and passes it through the shared
 * unwrap transformer. It returns the whole response object rather than its inner data.
 */
package com.fenlerio.biz.gameLive.gameLiveRounds.model;

import com.jaltavel.component_base.base.BaseModel;
import com.jaltavel.component_base.http.service.ChessGameLiveService;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.orm.response.gameLive.GameLiveFightListResponse;

import io.reactivex.Observable;

public class GameLiveRoundsModel extends BaseModel {
    private static final String TAG = "GameLiveRoundsModel";
    private ChessGameLiveService service = mHttpManager.createApi(ChessGameLiveService.class);

    public Observable<GameLiveFightListResponse> getData( String roundId ){
        return service.getFightList( roundId )
                .compose( RxTransformer.unwrap() )  ;
    }
}
