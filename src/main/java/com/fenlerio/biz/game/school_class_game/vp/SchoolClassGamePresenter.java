/*
 * Presenter for a school-class chess game screen. It sits between the view and
 * SchoolClassGameModel, holds the game setup, rules, player info and status, and sends game
 * messages as JSON over the NettyService connection. The expected order is persistIntentData to
 * parse the launch Intent, then getPlayerInfo for both players, then startGame to build the
 * GameRuleBO; the getters and every send method read that stored state and throw while it is still
 * null. Move, escape, give-up, timeout, checkmate and draw messages are built inside Observables,
 * written to the socket at subscribe time and emitted to the caller. A 10-second heartbeat keeps a
 * list of Msg18 messages that have no receipt yet; three of them end the game and log the user
 * out.
 */
package com.fenlerio.biz.game.school_class_game.vp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.blankj.utilcode.util.SPUtils;
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.fenlerio.biz.game.school_class_game.model.SchoolClassGameModel;
import com.fenlerio.biz.game.school_class_game.model.bo.GameInitBO;
import com.fenlerio.biz.game.school_class_game.model.bo.GameResultBO;
import com.fenlerio.biz.game.school_class_game.model.bo.GameRuleBO;
import com.fenlerio.biz.game.school_class_game.model.bo.PlayerInfoBO;
import com.fenlerio.biz.game.school_class_game.model.exception.GameEndException;
import com.fenlerio.biz.game.school_class_game.vp.config.GameBoardConfig;
import com.fenlerio.biz.game.school_class_game.vp.enums.GameResult;
import com.fenlerio.biz.game.school_class_game.vp.enums.GameStatus;
import com.fenlerio.biz.game.school_class_game.vp.enums.PseudoGameResult;
import com.fenlerio.biz.game.school_class_game.vp.enums.UserIdentity;
import com.fenlerio.biz.game.school_class_game.vp.enums.WinType;
import com.fenlerio.biz.game.school_class_game.vp.manager.GameResultManager;
import com.fenlerio.biz.game.school_class_game.vp.widgets.GameResultDialog;
import com.fenlerio.service.NettyService;
import com.fenlerio.stockfish.Move;
import com.fenlerio.stockfish.extend_func.PgnUtil;
import com.fenlerio.zyjy.BaseApplication;
import com.jaltavel.component_base.enums.module_game.GameChessColor;
import com.jaltavel.component_base.http.gson.GsonProvider;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.netty.message.school_class_game.Msg13;
import com.jaltavel.component_base.netty.message.school_class_game.Msg15;
import com.jaltavel.component_base.netty.message.school_class_game.Msg16;
import com.jaltavel.component_base.netty.message.school_class_game.Msg18;
import com.jaltavel.component_base.netty.message.school_class_game.Msg2;
import com.jaltavel.component_base.netty.message.school_class_game.Msg20;
import com.jaltavel.component_base.netty.message.school_class_game.Msg22;
import com.jaltavel.component_base.netty.message.school_class_game.Msg24;
import com.jaltavel.component_base.netty.message.school_class_game.Msg25;
import com.jaltavel.component_base.netty.message.school_game.Message18;
import com.jaltavel.component_base.netty.message.school_game.Message22Receive;
import com.jaltavel.component_base.netty.message.school_game.Message99;
import com.jaltavel.component_base.orm.response.game.SchoolClassGamePlayerInfoResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * One instance is bound to its view in the constructor and keeps all per-game state in the fields
 * below, so it serves a single game screen.
 */
public class SchoolClassGamePresenter implements SchoolClassGameContract.ISchoolClassGamePresenter {

    private static final String TAG = "SchoolClassGamePresente";

    /**
     * Heartbeats sent but not yet matched by a receipt. recordMsg18Count adds one per tick, and
     * composeHeartBeatReceipt or clearHeartBeatQueue empty the list. The initial capacity of 10 is
     * only a sizing hint, not a limit.
     */
    private List<Message18> cachedMsg18List = new ArrayList<>(10);
    /**
     * Suffixes added after the spectator's user name in the toasts shown by onSpectatorJoin and
     * onSpectatorQuit.
     */
    private static final String SPECTATOR_JOIN = "加入旁观";
    private static final String SPECTATOR_QUIT = "离开旁观";

    /**
     * Holds the heartbeat interval and the player-info request. onDestroy only clears it, so it
     * can still take new subscriptions. stopHeartBeat disposes it, and after that RxJava disposes
     * any subscription added to it at once.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    private SchoolClassGameContract.ISchoolClassGameView view;
    private SchoolClassGameModel model;
    private UserIdentity mType;
    private GameInitBO mGameInitBo;
    private PlayerInfoBO mPlayerInfo;
    private GameRuleBO mGameRule;
    /**
     * Null until startGame sets PLAYING. recvGameResult, playerQuit, spectatorQuit and gameEnd
     * each set END.
     */
    private GameStatus mGameStatus;
    /**
     * Result message stored by recvGameResult; getGameResult hands it out only once the status is
     * END.
     */
    private Msg22 mMsg22;
    private GameResultManager mGameResultManager;

    /**
     * Registers itself with the view through setPresenter, so the view has its presenter as soon
     * as this object is built. The result manager is a shared singleton, not a per-screen object.
     */
    public SchoolClassGamePresenter(SchoolClassGameContract.ISchoolClassGameView view) {
        this.model = new SchoolClassGameModel();
        this.mGameResultManager = GameResultManager.getInstance();
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void onDestroy() {
        // clear disposes the current subscriptions but leaves the container usable, unlike the
        // dispose in stopHeartBeat.
        compositeDisposable.clear();
    }

    @Override
    public void start() {

    }

    /**
     * Each call asks the model again. The send methods call this several times per message,
     * reading id, name and uuid separately.
     */
    @Override
    public UserEntity readUser() {

        return model.readUser();
    }

    @Override
    public void getPlayerInfo(String whiteId, String blackId) {
        // The zip emits once, after both requests succeed; if either fails, the whole result goes
        // to onError.
        Observable.zip(
                model.getPlayerInfo(whiteId),
                model.getPlayerInfo(blackId),
                new BiFunction<SchoolClassGamePlayerInfoResponse, SchoolClassGamePlayerInfoResponse, PlayerInfoBO>() {

                    @Override
                    public PlayerInfoBO apply(SchoolClassGamePlayerInfoResponse whiteResponse,
                                              SchoolClassGamePlayerInfoResponse blackResponse) throws Exception {
                        // The combined PlayerInfoBO is cached in mPlayerInfo as a side effect of
                        // the zip. getPlayerInfoBO therefore works only after both requests have
                        // succeeded.
                        mPlayerInfo = new PlayerInfoBO(
                                new PlayerInfoBO.WhitePlayer(whiteResponse),
                                new PlayerInfoBO.BlackPlayer(blackResponse)
                        );
                        return mPlayerInfo;
                    }
                })
                .compose(RxTransformer.switchSchedulers())
                .subscribe(new Observer<PlayerInfoBO>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Adding the subscription lets onDestroy cancel a request that is still
                        // running.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(PlayerInfoBO p) {
                        Log.d(TAG, "onNext: " + p);
                        view.onPlayerInfoSucceed(p);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the localized message text reaches the view, and for an exception
                        // created without a message this is null.
                        view.onPlayerInfoFailed(e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public Observable<IdTuple> persistIntentData(Intent intent) {
        // Expects the extras to hold a serializable "game_type" UserIdentity and a JSON
        // "init_info" string. mType is stored before the JSON check. An empty JSON therefore still
        // leaves the identity set, and the IllegalStateException is thrown directly to the caller
        // rather than through the returned Observable.
        Bundle bundle = intent.getExtras();
        mType = (UserIdentity) bundle.getSerializable("game_type");
        String gameInitJson = bundle.getString("init_info");
        IdTuple ids = new IdTuple();
        if (TextUtils.isEmpty(gameInitJson)) {
            throw new IllegalStateException("either msg3 and msg95 are null!");
        }

        // Parsed once and kept. startGame, every send method and the spectator table filters read
        // the table id, player ids and start FEN from this object.
        mGameInitBo = GsonProvider.get().fromJson(gameInitJson, GameInitBO.class);
        Log.d(TAG, "persistIntentData: " + mGameInitBo);
        // The ids are numbers in GameInitBO and are turned into strings for the model's
        // player-info lookups.
        ids.wId = String.valueOf(mGameInitBo.getWhiteId());
        ids.bId = String.valueOf(mGameInitBo.getBlackId());
        Log.d(TAG, "persistIntentData: type: " + mType + " GameInitBO: " + mGameInitBo);
        return Observable.just(ids);
    }

    @Override
    public GameInitBO getGameInitInfo() {
        // These getters throw instead of returning null. Calling one before its setup step
        // (persistIntentData, a successful getPlayerInfo, or startGame) fails at once rather than
        // later with a null.
        if (mGameInitBo == null) {
            throw new NullPointerException("GameInitBO is null!");
        }
        return mGameInitBo;
    }

    @Override
    public UserIdentity getUserIdentity() {
        Log.d(TAG, "getGameType: " + mType);
        if (mType == null) {
            throw new NullPointerException("UserIdentity is null!");
        }
        return mType;
    }

    @Override
    public PlayerInfoBO getPlayerInfoBO() {
        if (mPlayerInfo == null) {
            throw new NullPointerException("PlayerInfoBO is null!");
        }
        return mPlayerInfo;
    }

    @Override
    public GameRuleBO getGameRule() {
        if (mGameRule == null) {
            throw new NullPointerException("GameRuleBO is null!");
        }
        return mGameRule;
    }

    @Override
    public Observable<GameRuleBO> startGame() {
        // The status becomes PLAYING before the null check, so it stays PLAYING even when the
        // check below throws.
        mGameStatus = GameStatus.PLAYING;
        if (mGameInitBo == null) {
            throw new IllegalStateException("start game failed: GameInitBO is null!");
        }
        IdTuple tuple = new IdTuple();
        tuple.wId = String.valueOf(mGameInitBo.getWhiteId());
        tuple.bId = String.valueOf(mGameInitBo.getBlackId());
        // The minutes become milliseconds: 10 minutes gives 10 * 60 * 1000 = 600000. The second
        // value is passed through unchanged. The player ids make a round trip through IdTuple
        // strings and back to ints with Integer.parseInt.
        mGameRule = new GameRuleBO(
                mGameInitBo.getMinute() * 60 * 1000,
                mGameInitBo.getSecond(),
                mGameInitBo.getFen(),
                Integer.parseInt(tuple.wId),
                Integer.parseInt(tuple.bId)
        );
        return Observable.just(mGameRule);
    }

    @Override
    public GameStatus getGameStatus() {
        // Returns null if neither startGame nor any END-setting method has run yet.
        return mGameStatus;
    }

    @Override
    public void offline() {
        // This logout request is not added to compositeDisposable, so onDestroy does not cancel
        // it. No scheduler switch is applied here, so threading is whatever model.offline returns.
        model.offline()
                .subscribe(new Observer<SchoolClassGameModel.LoginInfoTuple>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(SchoolClassGameModel.LoginInfoTuple tuple) {
                        // The login info tuple from the model goes to the view unchanged.
                        view.onOfflineSucceed(tuple);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onOfflineFailed();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void recvGameResult(Msg22 msg22) {
        // Marks the game as ended and keeps the message for getGameResult. A later call replaces
        // the earlier message.
        mGameStatus = GameStatus.END;
        this.mMsg22 = msg22;
    }

    @Override
    public Observable<Msg22> getGameResult() {
        // Observable.create defers the check until subscription. A subscription made after
        // recvGameResult emits the stored message and completes. An earlier one fails with
        // GameEndException.
        return Observable.create(new ObservableOnSubscribe<Msg22>() {
            @Override
            public void subscribe(ObservableEmitter<Msg22> emitter) throws Exception {
                if (mMsg22 == null || mGameStatus != GameStatus.END) {
                    emitter.onError(new GameEndException("游戏还未结束"));
                } else {
                    emitter.onNext(mMsg22);
                    emitter.onComplete();
                }
            }
        }).compose(RxTransformer.switchSchedulers());
    }

    @Override
    public Observable<GameResultManager.GameResultBO> getGameResultText(Message22Receive message22) {
        // Delegates entirely to the GameResultManager singleton; this presenter keeps no state
        // from the conversion.
        return mGameResultManager.convertResultText(message22);
    }

    @Override
    public boolean isUserPlayer() {
        // Needs startGame to have run, because getGameRule throws when no rule exists.
        // Integer.parseInt throws if the stored user id is not numeric. A spectator gets false
        // because their id matches neither player id.
        int myId = Integer.parseInt(readUser().getUserId());
        int wId = getGameRule().getwPlayerId();
        int bId = getGameRule().getbPlayerId();
        if (myId == wId || myId == bId) {
            return true;
        }
        return false;
    }

    @Override
    public Observable<Boolean> enableSoundPlay() {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // Reads the int "soundOff" from the "userInfo" preferences. The default is 0, so
                // sound is on when the value was never set, and any nonzero value turns it off.
                int isSoundOff = SPUtils.getInstance("userInfo").getInt("soundOff", 0);
                Log.d(TAG, "subscribe: soundoff: " + isSoundOff);
                if ((isSoundOff == 0)) {
                    // 声音开着
                    emitter.onNext(true);
                } else {
                    // 声音关闭
                    emitter.onNext(false);
                }
            }
        });
    }

    @SuppressLint("CheckResult")
    @Override
    public void onSpectatorJoin(Msg15 msg15) {
        // Messages for other tables are dropped by the filter. If getGameInitInfo throws inside
        // the filter because the init data is missing, the exception goes to the error consumer
        // and is only logged. observeOn puts the toast on the main thread.
        Observable.just(msg15)
                .filter(new Predicate<Msg15>() {
                    @Override
                    public boolean test(Msg15 msg15) throws Exception {
                        return msg15.getTableId().equals(getGameInitInfo().getTableId());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Msg15>() {
                    @Override
                    public void accept(Msg15 msg15) throws Exception {
                        // A join shows a long toast; a quit below shows a short one.
                        Toast.makeText(BaseApplication.getContext(),
                                msg15.getUserName() + SPECTATOR_JOIN,
                                Toast.LENGTH_LONG)
                                .show();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d(TAG, "accept: 旁观加入 发生异常: " + throwable.getLocalizedMessage());
                    }
                });
    }


    @SuppressLint("CheckResult")
    @Override
    public void onSpectatorQuit(Msg16 msg16) {
        // Uses the same table filter, main-thread delivery and logged error handling as
        // onSpectatorJoin.
        Observable.just(msg16)
                .filter(new Predicate<Msg16>() {
                    @Override
                    public boolean test(Msg16 msg16) throws Exception {
                        return msg16.getTableId().equals(getGameInitInfo().getTableId());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Msg16>() {
                    @Override
                    public void accept(Msg16 msg16) throws Exception {
                        Toast.makeText(BaseApplication.getContext(),
                                msg16.getUserName() + SPECTATOR_QUIT,
                                Toast.LENGTH_SHORT)
                                .show();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d(TAG, "accept: 旁观加入 发生异常: " + throwable.getLocalizedMessage());
                    }
                });
    }

    @Override
    public void playerQuit() {
        // playerQuit and spectatorQuit only change the status. Unlike gameEnd, they neither stop
        // the heartbeat nor notify the view.
        mGameStatus = GameStatus.END;
    }

    @Override
    public void spectatorQuit() {
        mGameStatus = GameStatus.END;
    }

    @Override
    public Observable<GameResultDialog.GameResultVO> createResultVO(GameResultBO bo) {
        return Observable.create(new ObservableOnSubscribe<GameResultDialog.GameResultVO>() {
            @Override
            public void subscribe(ObservableEmitter<GameResultDialog.GameResultVO> emitter) throws Exception {
                // createInternal throws for an unknown identity or result. Observable.create turns
                // that exception into onError for the subscriber.
                GameResultDialog.GameResultVO vo = createInternal(bo);
                emitter.onNext(vo);
            }
        }).compose(RxTransformer.switchSchedulers());
    }

    @SuppressLint("CheckResult")
    @Override
    public Observable<Msg2> sendMakeMove(Move m, int promotionCode, GameBoardConfig config) {

        // The send is a side effect inside map: one Msg2 is built and written for each emission of
        // config.whiteTurn. The boolean value itself is not read.
        return config.whiteTurn()
                .map(new Function<Boolean, Msg2>() {
                    @Override
                    public Msg2 apply(Boolean bool) throws Exception {
                        // 获取 pgn
                        String pgn = PgnUtil.getLastPgn(config.getCtrl().getPGN(false));
                        // The move text is the last PGN token. When the starting FEN has black to
                        // move and this is the first half-move, "1..." is put in front, so "e5"
                        // becomes "1...e5".
                        if (GameBoardConfig.blackMoveFirst(getGameInitInfo().getFen())
                                && config.getHalfMoveCounter() == 1) {
                            // 黑方先行的第一步加上 "1..." 前缀
                            pgn = "1..." + pgn;
                        }
                        // A doubled promotion sign is collapsed to one, so "e8==Q" is sent as
                        // "e8=Q".
                        if (pgn.contains("==")) {
                            pgn = pgn.replace("==", "=");
                        }
                        Msg2 msg2 = new Msg2();
                        // The opType is the message number as a string ("2" here). The other
                        // senders set 13, 18, 20, 24 or 25 the same way.
                        msg2.setOpType(String.valueOf(2));
                        // Each message gets a fresh random UUID signal key. Heartbeats depend on
                        // this key, because receipts are matched to the cached Msg18 by it.
                        msg2.setSignalKey(UUID.randomUUID().toString());
                        msg2.setInterfaceX(String.valueOf(1));
                        msg2.setUserId(Integer.parseInt(readUser().getUserId()));
                        msg2.setUuid(readUser().getUuid());
                        msg2.setTableId(getGameInitInfo().getTableId());
                        msg2.setFrom(m.from);
                        msg2.setTo(m.to);
                        msg2.setPromotion(promotionCode);
                        msg2.setText(pgn);
                        // The same index, computed against the starting FEN, is used both as the
                        // message index and to rewrite the move numbers in the current position's
                        // FEN.
                        msg2.setIndex(config.getIndexForMsg2(getGameInitInfo().getFen()));
                        msg2.setFen(config.modifyFenMoveNums(config.getCtrl().getPosition(),
                                config.getIndexForMsg2(getGameInitInfo().getFen())));
                        // This second setInterfaceX replaces the "1" set above, so the message is
                        // sent with "game".
                        msg2.setInterfaceX("game");
                        Log.d(TAG, "sendMsg2: 走子: " + msg2);
                        sendNettyMsg(Msg2.class, GsonProvider.get().toJson(msg2));
                        return msg2;
                    }
                })
                .compose(RxTransformer.switchSchedulers());
    }

    @Override
    public Observable<Msg13> sendPlayerEsc() {
        // On subscription it sends the escape message, emits it, and then marks the game END
        // through playerQuit.
        return Observable.create(new ObservableOnSubscribe<Msg13>() {

            @Override
            public void subscribe(ObservableEmitter<Msg13> emitter) throws Exception {
                Msg13 msg13 = new Msg13();
                msg13.setOpType(String.valueOf(13));
                msg13.setInterfaceX("game");
                msg13.setSignalKey(UUID.randomUUID().toString());
                msg13.setTableId(getGameInitInfo().getTableId());
                msg13.setUserId(readUser().getUserId());
                msg13.setUserName(readUser().getUserName());
                msg13.setUuid(readUser().getUuid());
                sendNettyMsg(Msg13.class, GsonProvider.get().toJson(msg13));
                emitter.onNext(msg13);
                // The status changes only after the message has been written and emitted.
                playerQuit();
            }
        }).compose(RxTransformer.<Msg13>switchSchedulers());
    }

    @Override
    public Observable<Msg25> sendPlayerGiveup() {
        return Observable.create(new ObservableOnSubscribe<Msg25>() {
            @Override
            public void subscribe(ObservableEmitter<Msg25> emitter) throws Exception {
                // The give-up result is from white's side: white resigning gives W_LOSE and black
                // resigning gives W_WIN. A user who is neither player reaches the
                // IllegalStateException, which Observable.create sends to onError, so nothing is
                // sent.
                int myId = Integer.parseInt(readUser().getUserId());
                PseudoGameResult result;
                if (myId == getGameInitInfo().getWhiteId()) {
                    result = PseudoGameResult.W_LOSE;
                } else if (myId == getGameInitInfo().getBlackId()) {
                    result = PseudoGameResult.W_WIN;
                } else {
                    throw new IllegalStateException("发送认输消息: 我既不是白方也不是黑方!");
                }
                Msg25 msg = new Msg25();
                msg.setInterfaceX("game");
                msg.setOpType(String.valueOf(25));
                msg.setSignalKey(UUID.randomUUID().toString());
                msg.setTableId(getGameInitInfo().getTableId());
                msg.setUserId(Integer.parseInt(readUser().getUserId()));
                msg.setUserName(readUser().getUserName());
                msg.setResult(result.getCode());
                msg.setWinType(WinType.GIVEUP.getCode());
                Log.d(TAG, "subscribe: " + msg);
                sendNettyMsg(Msg25.class, GsonProvider.get().toJson(msg));
                emitter.onNext(msg);
            }
        }).compose(RxTransformer.<Msg25>switchSchedulers());
    }

    @Override
    public Observable<Msg25> sendPlayerTimeout(GameChessColor color) {
        return Observable.create(new ObservableOnSubscribe<Msg25>() {
            @Override
            public void subscribe(ObservableEmitter<Msg25> emitter) throws Exception {
                // RANDOM is rejected before anything is sent. Otherwise color is treated as the
                // losing side: WIHTE maps to W_LOSE and any other color to W_WIN.
                if (color == GameChessColor.RANDOM) {
                    emitter.onError(new IllegalStateException("sendPlayerTimeout: color error!"));
                    return;
                }

                int myId = Integer.parseInt(readUser().getUserId());
                PseudoGameResult result;
                if (color == GameChessColor.WIHTE) {
                    result = PseudoGameResult.W_LOSE;
                } else {
                    result = PseudoGameResult.W_WIN;
                }
                Msg25 msg = new Msg25();
                msg.setInterfaceX("game");
                msg.setOpType(String.valueOf(25));
                msg.setSignalKey(UUID.randomUUID().toString());
                msg.setTableId(getGameInitInfo().getTableId());
                msg.setUserId(Integer.parseInt(readUser().getUserId()));
                msg.setUserName(readUser().getUserName());
                msg.setResult(result.getCode());
                msg.setWinType(WinType.TIMEOUT.getCode());
                sendNettyMsg(Msg25.class, GsonProvider.get().toJson(msg));
                emitter.onNext(msg);
            }
        }).compose(RxTransformer.<Msg25>switchSchedulers());
    }

    @Override
    public Observable<Msg25> sendPlayerCheckMate(GameChessColor color) {
        return Observable.create(new ObservableOnSubscribe<Msg25>() {
            @Override
            public void subscribe(ObservableEmitter<Msg25> emitter) throws Exception {
                PseudoGameResult result;
                // Here color is treated as the winning side, the opposite of sendPlayerTimeout:
                // WIHTE gives W_WIN and BLACK gives W_LOSE. Any other value throws, and
                // subscribers receive that as onError before anything is sent.
                switch (color) {
                    case WIHTE:
                        result = PseudoGameResult.W_WIN;
                        break;
                    case BLACK:
                        result = PseudoGameResult.W_LOSE;
                        break;
                    default:
                        throw new IllegalArgumentException("sendPlayerCheckMate: color error!");
                }

                Msg25 msg = new Msg25();
                msg.setInterfaceX("game");
                msg.setOpType(String.valueOf(25));
                msg.setSignalKey(UUID.randomUUID().toString());
                msg.setTableId(getGameInitInfo().getTableId());
                msg.setUserId(Integer.parseInt(readUser().getUserId()));
                msg.setUserName(readUser().getUserName());
                msg.setResult(result.getCode());
                msg.setWinType(WinType.CHECKMATE.getCode());
                sendNettyMsg(Msg25.class, GsonProvider.get().toJson(msg));
                emitter.onNext(msg);
            }
        }).compose(RxTransformer.<Msg25>switchSchedulers());
    }

    @Override
    public Observable<Msg25> sendPlayerAgreeDraw(WinType winType) {
        return Observable.create(new ObservableOnSubscribe<Msg25>() {
            @Override
            public void subscribe(ObservableEmitter<Msg25> emitter) throws Exception {
                // The result is always DRAW, and the draw reason is the caller's winType. The
                // no-argument overload below instead sends a Msg24 fixed to DRAW_AGREEMENT.
                PseudoGameResult result = PseudoGameResult.DRAW;
                Msg25 msg = new Msg25();
                msg.setInterfaceX("game");
                msg.setOpType(String.valueOf(25));
                msg.setSignalKey(UUID.randomUUID().toString());
                msg.setTableId(getGameInitInfo().getTableId());
                msg.setUserId(Integer.parseInt(readUser().getUserId()));
                msg.setUserName(readUser().getUserName());
                msg.setResult(result.getCode());
                msg.setWinType(winType.getCode());
                sendNettyMsg(Msg25.class, GsonProvider.get().toJson(msg));
                emitter.onNext(msg);
            }
        }).compose(RxTransformer.<Msg25>switchSchedulers());
    }

    @Override
    public Observable<Msg20> sendPlayerRequestDraw() {
        return Observable.create(new ObservableOnSubscribe<Msg20>() {
            @Override
            public void subscribe(ObservableEmitter<Msg20> emitter) throws Exception {
                // Draw offer: event DRAW, type REQUEST and an empty result. sendPlayerDisagreeDraw
                // sends the same Msg20 shape with type RESPONSE and result REFUSE, while
                // acceptance goes out as a Msg24.
                Msg20 msg = new Msg20();
                msg.setInterfaceX("game");
                msg.setOpType(String.valueOf(20));
                msg.setSignalKey(UUID.randomUUID().toString());
                msg.setTableId(getGameInitInfo().getTableId());
                msg.setUuid(readUser().getUuid());
                msg.setUserId(Integer.parseInt(readUser().getUserId()));
                msg.setUserName(readUser().getUserName());
                msg.setEvent("DRAW");
                msg.setType("REQUEST");
                msg.setResult("");
                msg.setWinType(WinType.DRAW_AGREEMENT.getCode());
                sendNettyMsg(Msg20.class, GsonProvider.get().toJson(msg));
                emitter.onNext(msg);
            }
        }).compose(RxTransformer.<Msg20>switchSchedulers());
    }

    @Override
    public Observable<Msg24> sendPlayerAgreeDraw() {

        return Observable.create(new ObservableOnSubscribe<Msg24>() {
            @Override
            public void subscribe(ObservableEmitter<Msg24> emitter) throws Exception {
                // Accepting a draw offer uses opType 24, the DRAW result code and DRAW_AGREEMENT
                // as the win type.
                Msg24 msg = new Msg24();
                msg.setInterfaceX("game");
                msg.setOpType(String.valueOf(24));
                msg.setSignalKey(UUID.randomUUID().toString());
                msg.setTableId(getGameInitInfo().getTableId());
                msg.setUserId(Integer.parseInt(readUser().getUserId()));
                msg.setUserName(readUser().getUserName());
                msg.setResult(PseudoGameResult.DRAW.getCode());
                msg.setWinType(WinType.DRAW_AGREEMENT.getCode());
                sendNettyMsg(Msg24.class, GsonProvider.get().toJson(msg));
                emitter.onNext(msg);
            }
        }).compose(RxTransformer.<Msg24>switchSchedulers());
    }

    @Override
    public Observable<Msg20> sendPlayerDisagreeDraw() {

        return Observable.create(new ObservableOnSubscribe<Msg20>() {
            @Override
            public void subscribe(ObservableEmitter<Msg20> emitter) throws Exception {
                // A refusal reuses opType 20 so it pairs with the request above; only the type and
                // result fields differ.
                Msg20 msg = new Msg20();
                msg.setInterfaceX("game");
                msg.setOpType(String.valueOf(20));
                msg.setSignalKey(UUID.randomUUID().toString());
                msg.setTableId(getGameInitInfo().getTableId());
                msg.setUserId(Integer.parseInt(readUser().getUserId()));
                msg.setUserName(readUser().getUserName());
                msg.setUuid(readUser().getUuid());
                msg.setEvent("DRAW");
                msg.setType("RESPONSE");
                msg.setResult("REFUSE");
                msg.setWinType(WinType.DRAW_AGREEMENT.getCode());
                sendNettyMsg(Msg20.class, GsonProvider.get().toJson(msg));
                emitter.onNext(msg);
            }
        }).compose(RxTransformer.<Msg20>switchSchedulers());
    }

    @Override
    public void gameEnd() {
        // The order matters. The status is set to END first, then the heartbeat subscriptions are
        // disposed so no further Msg18 is sent, and only then is the view told.
        mGameStatus = GameStatus.END;
        stopHeartBeat();
        view.onGameEnd();
    }

    @Override
    public void startHeartBeat() {
        // The first tick comes after 10 seconds, then one every 10 seconds. Each call starts its
        // own interval and adds it to compositeDisposable, so stopHeartBeat or onDestroy can stop
        // it.
        Observable.interval(10, 10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // The Msg18 carries the current move index from the GameBoardConfig
                        // singleton, computed against the start FEN, along with the table and user
                        // identity.
                        Msg18 msg18 = new Msg18();
                        msg18.setOpType(String.valueOf(18));
                        msg18.setInterfaceX("game");
                        msg18.setSignalKey(UUID.randomUUID().toString());
                        msg18.setTableId(getGameInitInfo().getTableId());
                        msg18.setUuid(readUser().getUuid());
                        msg18.setUserId(Integer.parseInt(readUser().getUserId()));
                        msg18.setUserName(readUser().getUserName());
                        msg18.setIndex(GameBoardConfig.getInstance().getIndexForMsg2(getGameInitInfo().getFen()));
                        String json = GsonProvider.get().toJson(msg18);

                        Log.d(TAG, "onNext: 每隔10s 发送msg18: " + json);

                        // 发送msg18
                        sendNettyMsg(Msg18.class, json);
                        // The JSON is parsed back into a Message18, so the cached entry carries
                        // the same signal key that composeHeartBeatReceipt compares with each
                        // Message99.
                        recordMsg18Count(GsonProvider.get().fromJson(json, Message18.class));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error ends the interval, so heartbeats stop and only this log line
                        // remains.
                        Log.d(TAG, "onError: " + e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Three heartbeats without a matching receipt end the game. With no receipts at all, the ticks
     * at 10 s, 20 s and 30 s fill the list and the third one triggers it. clear stops the interval
     * first, gameEnd then disposes the container and notifies the view, and offline logs the user
     * out; the list itself is not emptied here.
     */
    private void recordMsg18Count(Message18 message) {
        cachedMsg18List.add(message);
        if (cachedMsg18List.size() >= 3) {
            Log.d(TAG, "recordMsg18Count: 3次msg18: " + cachedMsg18List);
            compositeDisposable.clear();
            gameEnd();
            offline();
            Toast.makeText(BaseApplication.getContext(), "您已断开连接", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void stopHeartBeat() {
        // dispose, unlike clear, is permanent. After this, any subscription later added to
        // compositeDisposable, including one from a new startHeartBeat or getPlayerInfo, is
        // disposed immediately.
        if (compositeDisposable != null) {
            if (!compositeDisposable.isDisposed()) {
                compositeDisposable.dispose();
            }
        }
    }

    @Override
    public void composeHeartBeatReceipt(Message99 message99) {
        // A receipt whose signal key matches any cached heartbeat clears the whole list, so older
        // heartbeats without a receipt are dropped too. A receipt that matches none leaves the
        // count unchanged.
        if (!cachedMsg18List.isEmpty()) {
            for (Message18 msg : cachedMsg18List) {
                if (msg.getSignalKey().equals(message99.getSignalKey())) {
                    cachedMsg18List.clear();
                    return;
                }
            }
        }
    }

    @Override
    public void clearHeartBeatQueue() {
        // Resets the count toward the three-heartbeat limit without checking any receipt.
        cachedMsg18List.clear();
    }

    /**
     * Chooses the dialog content by the identity read from the launch Intent. A null or other
     * identity throws, and createResultVO delivers that as onError.
     */
    private GameResultDialog.GameResultVO createInternal(GameResultBO bo) {
        if (mType == UserIdentity.PLAYER) {
            return createPlayerResult(bo);
        }
        if (mType == UserIdentity.SPECTATOR) {
            return createSpectatorResult(bo);
        }
        throw new IllegalArgumentException("createInternal: mType error");
    }

    private GameResultDialog.GameResultVO createPlayerResult(GameResultBO bo) {
        GameResult gameResult;
        String scoreText;
        String resultText;

        // Only a user who is one of the two players can get a player result. Anyone else hits the
        // exception, which reaches subscribers as onError.
        int myId = Integer.parseInt(readUser().getUserId());
        if (myId != bo.getwId() && myId != bo.getbId()) {
            throw new IllegalStateException(" 我的id既不是白方也不是黑方!");
        }
        String wScoreAddText;
        // A negative change keeps its own minus sign and zero or positive gets a plus: -8 gives
        // "-8", 0 gives "+0", 12 gives "+12".
        if (bo.getwAdd() < 0) {
            // 负数就保留负号
            wScoreAddText = String.valueOf(bo.getwAdd());
        } else {
            wScoreAddText = "+" + bo.getwAdd();
        }
        String bScoreAddText;
        if (bo.getbAdd() < 0) {
            bScoreAddText = String.valueOf(bo.getbAdd());
        } else {
            bScoreAddText = "+" + bo.getbAdd();
        }

        // bo's result is from white's side, and WIN or LOSE is flipped for a black player. The
        // score text always shows the viewer's own colour as "score(change)": a score of 1500 with
        // "+12" gives "1500(+12)".
        if (bo.getResult() == PseudoGameResult.DRAW) {
            // 和棋
            gameResult = GameResult.DRAW;
            if (myId == bo.getwId()) {
                // 白方
                scoreText = bo.getwScore() + "(" + wScoreAddText + ")";
            } else {
                // 黑方
                scoreText = bo.getbScore() + "(" + bScoreAddText + ")";
            }
            resultText = createResultText(bo.getWinType(), PseudoGameResult.DRAW);
        } else if (bo.getResult() == PseudoGameResult.W_WIN) {
            // 白方获胜
            if (myId == bo.getwId()) {
                // 我是白方
                gameResult = GameResult.WIN;
                scoreText = bo.getwScore() + "(" + wScoreAddText + ")";
            } else {
                // 我是黑方
                gameResult = GameResult.LOSE;
                scoreText = bo.getbScore() + "(" + bScoreAddText + ")";
            }
            resultText = createResultText(bo.getWinType(), PseudoGameResult.W_WIN);
        } else if (bo.getResult() == PseudoGameResult.W_LOSE) {
            // 白方输
            if (myId == bo.getwId()) {
                // 我是白方
                gameResult = GameResult.LOSE;
                scoreText = bo.getwScore() + "(" + wScoreAddText + ")";
            } else {
                // 我是黑方
                gameResult = GameResult.WIN;
                scoreText = bo.getbScore() + "(" + bScoreAddText + ")";
            }
            resultText = createResultText(bo.getWinType(), PseudoGameResult.W_LOSE);
        } else {
            throw new IllegalStateException(" PseudoGameResult error!");
        }

        return new GameResultDialog.GameResultVO(gameResult, resultText, scoreText);
    }

    private GameResultDialog.GameResultVO createSpectatorResult(GameResultBO bo) {
        GameResult gameResult;
        String desc;
        // For spectators, WIN and LOSE describe white's outcome. The text is the bare win-type
        // description with no side prefix, and the score text is empty.
        if (bo.getResult() == PseudoGameResult.DRAW) {
            // 和棋
            gameResult = GameResult.DRAW;
            desc = bo.getWinType().getDesc();

        } else if (bo.getResult() == PseudoGameResult.W_WIN) {
            // 白方获胜
            gameResult = GameResult.WIN;
            desc = bo.getWinType().getDesc();
        } else if (bo.getResult() == PseudoGameResult.W_LOSE) {
            // 白方输
            gameResult = GameResult.LOSE;
            desc = bo.getWinType().getDesc();
        } else {
            throw new IllegalStateException(" PseudoGameResult error!");
        }
        return new GameResultDialog.GameResultVO(gameResult, desc, "");
    }

    /**
     * Draw reasons and UNKNOWN use the bare description. For GIVEUP, TIMEOUT, ESCAPE and OFFLINE,
     * the side prefix is white when the result is W_LOSE and black otherwise. For CHECKMATE it is
     * reversed: black on W_LOSE and white otherwise. Any other type is logged and returns an empty
     * string.
     */
    private String createResultText(WinType type, PseudoGameResult result) {
        String text = "";
        switch (type) {
            case UNKNOWN:
                text = WinType.UNKNOWN.getDesc();
                break;

            case DRAW_AGREEMENT:
                text = WinType.DRAW_AGREEMENT.getDesc();
                break;

            case DRAW_50:
                text = WinType.DRAW_50.getDesc();
                break;

            case DRAW_STALEMATE:
                text = WinType.DRAW_STALEMATE.getDesc();
                break;

            case DRAW_NO_MATE:
                text = WinType.DRAW_NO_MATE.getDesc();
                break;

            case DRAW_3:
                text = WinType.DRAW_3.getDesc();
                break;

            case GIVEUP:
                text = result == PseudoGameResult.W_LOSE ?
                        "白方" + WinType.GIVEUP.getDesc() : "黑方" + WinType.GIVEUP.getDesc();
                break;

            case TIMEOUT:
                text = result == PseudoGameResult.W_LOSE ?
                        "白方" + WinType.TIMEOUT.getDesc() : "黑方" + WinType.TIMEOUT.getDesc();
                break;

            case CHECKMATE:
                text = result == PseudoGameResult.W_LOSE ?
                        "黑方" + WinType.CHECKMATE.getDesc() : "白方" + WinType.CHECKMATE.getDesc();
                break;

            case ESCAPE:
                text = result == PseudoGameResult.W_LOSE ?
                        "白方" + WinType.ESCAPE.getDesc() : "黑方" + WinType.ESCAPE.getDesc();
                break;

            case OFFLINE:
                text = result == PseudoGameResult.W_LOSE ?
                        "白方" + WinType.OFFLINE.getDesc() : "黑方" + WinType.OFFLINE.getDesc();
                break;

            default:
                Log.d(TAG, "createResultText: 无法判定结果类型");
                break;
        }
        return text;
    }

    /**
     * Every outgoing message in this presenter goes through here and is written as JSON text with
     * the NettyService singleton's writeAndFlush.
     */
    private void sendNettyMsg(Class<?> cls, String msgBody) {
        NettyService.getInstance().writeAndFlush(msgBody);
    }

    /**
     * White and black player ids as strings, returned by persistIntentData so the caller can pass
     * them to getPlayerInfo. The fields are package-private.
     */
    public static class IdTuple {
        String wId;
        String bId;
    }

}
