/*
 * Pairs a presenter that loads the live round list with a view that receives either the round data
 * list or an error message.
 */
package com.fenlerio.biz.gameLive.gameLiveMain.vp.activity;

import com.jaltavel.component_base.base.BasePresenter;
import com.jaltavel.component_base.base.BaseView;
import com.jaltavel.component_base.orm.response.gameLive.GameLiveRoundResponse;

import java.util.List;

public interface IGameLiveMainContract {
    interface IGameLiveMainPresenter extends BasePresenter{
        void getRoundInfo();
    }

    interface IGameLiveMainView extends BaseView<IGameLiveMainPresenter>{
        void getRoundInfoSucceed(List<GameLiveRoundResponse.DataBean> data);

        /**
         * The presenter passes the throwable's localized message here.
         */
        void getRoundINfoFailed( String msg );
    }

}
