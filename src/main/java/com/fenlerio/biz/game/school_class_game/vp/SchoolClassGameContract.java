/*
 * Declares the presenter and view interfaces for a two-player chess game screen that also has
 * spectators. The presenter covers starting and ending the game, player and spectator events,
 * reads of stored game data, outgoing move, draw and result messages, and a heartbeat. Most of
 * these return RxJava Observables that emit the typed game message or value object. The view only
 * receives callbacks: game end, and a success or failure callback each for going offline and for
 * loading player info.
 */
package com.fenlerio.biz.game.school_class_game.vp;

import android.content.Intent;

import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.fenlerio.biz.game.school_class_game.model.SchoolClassGameModel;
import com.fenlerio.biz.game.school_class_game.model.bo.GameInitBO;
import com.fenlerio.biz.game.school_class_game.model.bo.GameResultBO;
import com.fenlerio.biz.game.school_class_game.model.bo.GameRuleBO;
import com.fenlerio.biz.game.school_class_game.model.bo.PlayerInfoBO;
import com.fenlerio.biz.game.school_class_game.vp.config.GameBoardConfig;
import com.fenlerio.biz.game.school_class_game.vp.enums.GameStatus;
import com.fenlerio.biz.game.school_class_game.vp.enums.UserIdentity;
import com.fenlerio.biz.game.school_class_game.vp.enums.WinType;
import com.fenlerio.biz.game.school_class_game.vp.manager.GameResultManager;
import com.fenlerio.biz.game.school_class_game.vp.widgets.GameResultDialog;
import com.fenlerio.stockfish.Move;
import com.jaltavel.component_base.base.BasePresenter;
import com.jaltavel.component_base.base.BaseView;
import com.jaltavel.component_base.enums.module_game.GameChessColor;
import com.jaltavel.component_base.netty.message.school_class_game.Msg13;
import com.jaltavel.component_base.netty.message.school_class_game.Msg15;
import com.jaltavel.component_base.netty.message.school_class_game.Msg16;
import com.jaltavel.component_base.netty.message.school_class_game.Msg2;
import com.jaltavel.component_base.netty.message.school_class_game.Msg20;
import com.jaltavel.component_base.netty.message.school_class_game.Msg22;
import com.jaltavel.component_base.netty.message.school_class_game.Msg24;
import com.jaltavel.component_base.netty.message.school_class_game.Msg25;
import com.jaltavel.component_base.netty.message.school_game.Message22Receive;
import com.jaltavel.component_base.netty.message.school_game.Message99;

import io.reactivex.Observable;

/**
 * The outer type only groups the two nested interfaces and declares no members of its own.
 */
public interface SchoolClassGameContract {
    /**
     * Presenter side; it extends BasePresenter and is the type that the view interface below is
     * parameterised with.
     */
    interface ISchoolClassGamePresenter extends BasePresenter {
        ///////////////////////////////////
        //region - i/o

        /**
         * 开始游戏
         */
        Observable<GameRuleBO> startGame();

        /**
         * 游戏结束
         */
        void gameEnd();

        /**
         * Spectator join and quit events take the incoming Msg15 and Msg16 objects as their only
         * argument.
         */
        void onSpectatorJoin(Msg15 msg15);

        void onSpectatorQuit(Msg16 msg16);

        void offline();

        void playerQuit();

        void spectatorQuit();

        /**
         * 根据 白方 id 黑方 id 获取 对局 玩家 信息
         */
        void getPlayerInfo(String whiteId, String blackId);

        /**
         * 保存 intent 传入的数据
         *
         * @param from 来源 intent
         */
        Observable<SchoolClassGamePresenter.IdTuple> persistIntentData(Intent from);

        //endregion

        ///////////////////
        // region - module 仓库操作
        /**
         * 用户 角色判定
         *
         * @return {@link UserIdentity}
         */
        UserIdentity getUserIdentity();

        boolean isUserPlayer();

        /**
         * 获取 module 中的 gameInitBO 对象
         *
         * @return {@link GameInitBO}
         */
        GameInitBO getGameInitInfo();

        GameRuleBO getGameRule();

        UserEntity readUser();

        /**
         * 获取 游戏状态
         */
        GameStatus getGameStatus();

        PlayerInfoBO getPlayerInfoBO();
        //endregion


        /////////////////////
        // region - 发送 消息

        /**
         * 发送 着法
         *
         * @param promotionCode 升变棋子代码, 不升变时为 0
         */
        Observable<Msg2> sendMakeMove(Move move, int promotionCode, GameBoardConfig boardConfig);

        Observable<Msg13> sendPlayerEsc();

        Observable<Msg25> sendPlayerGiveup();

        Observable<Msg24> sendPlayerAgreeDraw();

        /**
         * Requesting a draw and declining one both produce a Msg20.
         */
        Observable<Msg20> sendPlayerRequestDraw();

        Observable<Msg20> sendPlayerDisagreeDraw();

        /**
         * 将杀
         *
         * @param color 将杀 棋手 颜色
         */
        Observable<Msg25> sendPlayerCheckMate(GameChessColor color);

        /**
         * Like sendPlayerCheckMate, this takes a GameChessColor and emits a Msg25.
         */
        Observable<Msg25> sendPlayerTimeout(GameChessColor color);

        /**
         * sendPlayerAgreeDraw is overloaded: the no-argument form emits a Msg24, while this
         * WinType form emits a Msg25, as the give-up, checkmate and timeout senders do.
         */
        Observable<Msg25> sendPlayerAgreeDraw(WinType winType);

        /**
         * Produces a GameResultManager.GameResultBO, which is a different type from the model.bo
         * GameResultBO that createResultVO accepts.
         */
        Observable<GameResultManager.GameResultBO> getGameResultText(Message22Receive message22Receive);

        /**
         * getGameResult emits a Msg22, while recvGameResult takes one in and returns nothing.
         */
        Observable<Msg22> getGameResult();

        /**
         * 接收 对局 结果
         *
         * @param msg22 收到的 Msg22
         */
        void recvGameResult(Msg22 msg22);

        //endregion

        void startHeartBeat();

        void stopHeartBeat();

        void clearHeartBeatQueue();

        void composeHeartBeatReceipt(Message99 receipt);

        Observable<Boolean> enableSoundPlay();

        Observable<GameResultDialog.GameResultVO> createResultVO(GameResultBO gameResultBO);

    }

    /**
     * View side, parameterised with the presenter interface above, so each view is bound to an
     * ISchoolClassGamePresenter.
     */
    interface ISchoolClassGameView extends BaseView<ISchoolClassGamePresenter> {
        void onGameEnd();

        /**
         * A successful offline call delivers the model's LoginInfoTuple; the failure callback
         * carries no data.
         */
        void onOfflineSucceed(SchoolClassGameModel.LoginInfoTuple infoTuple);

        void onOfflineFailed();

        /**
         * On success the loaded PlayerInfoBO is passed in; on failure only a message string is
         * passed.
         */
        void onPlayerInfoSucceed(PlayerInfoBO infoBO);

        void onPlayerInfoFailed(String msg);

    }
}
