/*
 * Fetches the total live game list from the live service and returns only its data list when the
 * status code is 200. Otherwise it fails the stream with the server's error message. Results
 * arrive on the schedulers set by the shared switch transformer.
 */
package com.fenlerio.biz.gameLive.gameLiveTotalList.model;

import com.jaltavel.component_base.base.BaseModel;
import com.jaltavel.component_base.http.service.ChessGameLiveService;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.orm.response.gameLive.GameLiveTotalListResponse;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

public class GameLiveTotalListModel extends BaseModel {
    private static final String TAG = "GameLiveTotalListModel";
    private ChessGameLiveService service = mHttpManager.createApi(ChessGameLiveService.class);

    public Observable<List<GameLiveTotalListResponse.DataBean>> getList(   ){
        return  service.getTotalList()
                .map(new Function<GameLiveTotalListResponse, List<GameLiveTotalListResponse.DataBean>>() {
                    @Override
                    public List<GameLiveTotalListResponse.DataBean> apply(GameLiveTotalListResponse gameLiveTotalListResponse) throws Exception {
                        // Any non-200 status throws inside map, so subscribers get onError
                        // carrying the error message rather than a list; for example, a response
                        // with status 500 never emits data.
                        if ( gameLiveTotalListResponse.getStatusCode() != 200 ){
                            throw new IllegalStateException( gameLiveTotalListResponse.getErrorMsg() );
                        }
                        return gameLiveTotalListResponse.getData() ;
                    }
                })
                .compose( RxTransformer.switchSchedulers() ) ;
    }
}
