/*
 * Pairs a presenter that loads one round's fight list by id with a view that supplies that round
 * id and receives the full response or an error message.
 */
package com.fenlerio.biz.gameLive.gameLiveRounds.vp;

import com.jaltavel.component_base.base.BasePresenter;
import com.jaltavel.component_base.base.BaseView;
import com.jaltavel.component_base.orm.response.gameLive.GameLiveFightListResponse;

public interface IGameLiveRoundContract {
    interface IGameLiveRoundsPresenter extends BasePresenter{
        void getData( String roundId );

    }
    interface IGameLiveRoundsView extends BaseView<IGameLiveRoundsPresenter>{

        void getDataSucceed(GameLiveFightListResponse gameLiveRoundsResponse);

        void getDataFailed( String msg );

        String getRoundId();

    }
}
