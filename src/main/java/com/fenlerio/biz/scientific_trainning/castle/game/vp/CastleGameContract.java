/*
 * Pairs a castle-game view with its presenter. The presenter takes player actions such as
 * fetching, skipping, reviving, resetting time or giving up a mission, and reports outcomes back
 * through the view's success and failure callbacks.
 */
package com.fenlerio.biz.scientific_trainning.castle.game.vp;

import com.fenlerio.biz.scientific_trainning.castle.game.model.MissionInfo;
import com.jaltavel.component_base.base.BasePresenter;
import com.jaltavel.component_base.base.BaseView;
import com.jaltavel.component_base.orm.response.scientificTraining.CastleGiveupResponse;

public interface CastleGameContract {


    interface ICastleGameView extends BaseView<ICastleGamePresenter> {

        void missionEnd(CastleGiveupResponse response);

        void giveupSucceed();

        void resetTimeSucceed(int time);

        void skipSucceed(int skip);

        void reviveSucceed(int heart, MissionInfo info);

        void getMissionSucceed(MissionInfo missionInfo);

        void getMissionFailed(String error);

        void specialEventNotice(String eventId, String eventDes);
    }


    interface ICastleGamePresenter extends BasePresenter {

        /**
         * Mission and prop state are exposed through CastleGameManager's nested struct types
         * rather than through separate view objects.
         */
        CastleGameManager.CurrentMissionStruct  getCurrMission();

        CastleGameManager.PropsStruct getProps();

        void missionEnd();

        void getMission(int number);

        void skipMission();

        void revive();

        void missionGiveup();

        boolean propsDeplete();

        void missionCorrect();

        void resetTime();

    }

}
