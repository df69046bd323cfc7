/*
 * Fetches the live game round list from the live service and unwraps each response to its data
 * list, turning any non-200 status into a stream error. Results are delivered on the schedulers
 * set by the shared switch transformer.
 */
package com.fenlerio.biz.gameLive.gameLiveMain.model;

import com.jaltavel.component_base.base.BaseModel;
import com.jaltavel.component_base.http.service.ChessGameLiveService;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.orm.response.gameLive.GameLiveRoundResponse;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

public class GameLiveMainModel extends BaseModel {
    private static final String TAG = "GameLiveMainModel";

    /**
     * Created once per model instance from the inherited HTTP manager when the instance is built.
     */
    private ChessGameLiveService service = mHttpManager.createApi(ChessGameLiveService.class);

    public Observable<List<GameLiveRoundResponse.DataBean>> getRoundInfo(){
        return service.getRoundInfo()
                .map(new Function<GameLiveRoundResponse, List<GameLiveRoundResponse.DataBean>>() {
                    @Override
                    public List<GameLiveRoundResponse.DataBean> apply(GameLiveRoundResponse gameLiveRoundResponse) throws Exception {
                        // A status other than 200 throws inside map, so the subscriber's onError
                        // receives the server's error message instead of a list.
                        if ( gameLiveRoundResponse.getStatusCode() != 200 ){
                            throw new IllegalStateException( gameLiveRoundResponse.getErrorMsg() );
                        }
                        return gameLiveRoundResponse.getData() ;
                    }
                })
                .compose( RxTransformer.switchSchedulers() );
    }

}
