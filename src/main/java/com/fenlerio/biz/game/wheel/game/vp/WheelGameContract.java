/*
 * Pairs a wheel-game presenter with its view. The presenter takes the screen's launch extra, loads
 * profile info, and sends move, promotion, colour-swap, save, escape, quit, draw, give-up and undo
 * requests. The view gets back either the loaded profile list or a failure message.
 */
package com.fenlerio.biz.game.wheel.game.vp;

import com.fenlerio.abs_chess.game_state.IGameState;
import com.fenlerio.stockfish.Move;
import com.jaltavel.component_base.base.BasePresenter;
import com.jaltavel.component_base.base.BaseView;
import com.jaltavel.component_base.netty.message.wheel_game.Message221;
import com.jaltavel.component_base.orm.response.gameWheel.UserAllInfoResponse;

import java.util.List;

public interface WheelGameContract {
    interface IWheelGamePresenter extends BasePresenter{
        /**
         * In the implementation the extra is the JSON form of a Message221, and every send method
         * reads the state this call stores, so it must run first.
         */
        void handleIntentExtras(String extra);

        void getUserAllInfo(Message221 message221);

        void sendMoveChessMsg(IGameState.UserChessColor color, Move move, String piece);
        void sendPromotionMsg(IGameState.UserChessColor color, Move move, String piece, int promotion);
        void sendSwitchChessColorMsg(IGameState.UserChessColor colorBeforeSwitch);
        void sendSavePgnMsg(IGameState.UserChessColor color, String pgn, int originResult, int winResult, int resultType, String rivalName);

        void sendEscapeMsg(String pgn);
        void sendQuitMsg(IGameState.UserChessColor color, String pgn);
        void sendClearCacheMsg(IGameState.UserChessColor color, String pgn);
        void sendDrawMsg();
        void sendGiveupMsg();
        void sendUndoMsg(int curConsumeSeconds, int curGoneForwardSteps);

    }

    interface IWheelGameView extends BaseView<IWheelGamePresenter>{
        /**
         * The presenter fills this list with two entries: the logged-in user first, then the
         * teacher from the launch message.
         */
        void getUserAllInfoSucceed(List<UserAllInfoResponse.DataBean> dataBeans);

        void getUserAllInfoFailed(String localizedMessage);
    }
}
