/*
 * Pairs a live-detail presenter that sends room enter and quit events and reads and stores a room
 * id with a view adding nothing to the base view.
 */
package com.fenlerio.biz.gameLive.gameLiveDetail.live.vp;

import com.jaltavel.component_base.base.BasePresenter;
import com.jaltavel.component_base.base.BaseView;

public interface IGameLiveDetailContract {
    interface IGameLiveDetailPresenter extends BasePresenter{
        void sendEnterRoomEvent();

        void sendQuitRoomEvent();

        String getRoomId();

        void persistRoomId(String roomId);
    }

    interface IGameLiveDetailView extends BaseView<IGameLiveDetailPresenter>{

    }
}
