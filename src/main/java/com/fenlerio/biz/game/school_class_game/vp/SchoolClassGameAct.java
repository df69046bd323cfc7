/*
 * Runs the screen for one networked school-class chess game, for a player or a spectator. Server
 * messages arrive through EventBus as NettyReceiveEvent, are parsed, and are sent by op type to
 * handlers. These handlers apply opponent moves, sync the clocks, show draw and result dialogs, or
 * end the game. initData has the presenter load the player info, and onPlayerInfoSucceed parses
 * the starting PGN and calls startGame. startGame rebuilds the board, flips it for black, starts
 * the shared RxChessTimer and enables touch for players. Static nested helpers reach the activity
 * through WeakReference to handle touch, engine callbacks, timer ticks and button click filters.
 */
package com.fenlerio.biz.game.school_class_game.vp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding3.view.RxView;
import com.fenlerio.biz.accountRelated.login.model.LoginResponse;
import com.fenlerio.biz.account_related.login.vp.LoginActivity;
import com.fenlerio.biz.game.school_class_game.model.SchoolClassGameModel;
import com.fenlerio.biz.game.school_class_game.model.bo.GameResultBO;
import com.fenlerio.biz.game.school_class_game.model.bo.GameRuleBO;
import com.fenlerio.biz.game.school_class_game.model.bo.PlayerInfoBO;
import com.fenlerio.biz.game.school_class_game.model.exception.DrawDisableException;
import com.fenlerio.biz.game.school_class_game.model.exception.GameEndException;
import com.fenlerio.biz.game.school_class_game.model.exception.GiveupDisableException;
import com.fenlerio.biz.game.school_class_game.vp.config.GameBoardConfig;
import com.fenlerio.biz.game.school_class_game.vp.enums.GameStatus;
import com.fenlerio.biz.game.school_class_game.vp.enums.PseudoGameResult;
import com.fenlerio.biz.game.school_class_game.vp.enums.UserIdentity;
import com.fenlerio.biz.game.school_class_game.vp.enums.WinType;
import com.fenlerio.biz.game.school_class_game.vp.widgets.GameResultDialog;
import com.fenlerio.controls.LoadingDialogControl;
import com.fenlerio.controls.PromotionDialog;
import com.fenlerio.service.NettyService;
import com.fenlerio.stockfish.CheckerBoard;
import com.fenlerio.stockfish.ChessBoardPlay;
import com.fenlerio.stockfish.GUIInterface;
import com.fenlerio.stockfish.GameTree;
import com.fenlerio.stockfish.Move;
import com.fenlerio.stockfish.Position;
import com.fenlerio.stockfish.Util;
import com.fenlerio.utils.ShareUtils;
import com.fenlerio.utils.Utils;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.base.BaseActivity;
import com.jaltavel.component_base.enums.module_game.GameChessColor;
import com.jaltavel.component_base.event.game.school.RematchGameEvent;
import com.jaltavel.component_base.event.netty.NettyReceiveEvent;
import com.jaltavel.component_base.http.gson.GsonProvider;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.netty.message.base.NettyMessage;
import com.jaltavel.component_base.netty.message.school_class_game.Msg13;
import com.jaltavel.component_base.netty.message.school_class_game.Msg15;
import com.jaltavel.component_base.netty.message.school_class_game.Msg16;
import com.jaltavel.component_base.netty.message.school_class_game.Msg19;
import com.jaltavel.component_base.netty.message.school_class_game.Msg2;
import com.jaltavel.component_base.netty.message.school_class_game.Msg20;
import com.jaltavel.component_base.netty.message.school_class_game.Msg22;
import com.jaltavel.component_base.netty.message.school_class_game.Msg24;
import com.jaltavel.component_base.netty.message.school_class_game.Msg25;
import com.jaltavel.component_base.netty.message.school_class_game.Msg26;
import com.jaltavel.component_base.netty.message.school_class_game.Msg40;
import com.jaltavel.component_base.netty.message.school_class_game.Msg95;
import com.jaltavel.component_base.netty.message.school_game.Message16;
import com.jaltavel.component_base.netty.message.school_game.Message19;
import com.jaltavel.component_base.netty.message.school_game.Message25;
import com.jaltavel.component_base.netty.message.school_game.Message99;
import com.jaltavel.component_base.netty.parser.NettyMsgParser;
import com.jaltavel.component_base.orm.response.game.SchoolClassGamePlayerInfoResponse;
import com.jaltavel.component_base.utils.ChessSoundManager;
import com.jaltavel.component_base.utils.TimeUtils;
import com.jaltavel.component_base.utils.rx.RxChessTimer;
import com.jaltavel.component_base.utils.rx.RxChessTimer.Turn;
import com.jaltavel.component_base.widgets.dialog.ChoiceDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements the view side of SchoolClassGameContract; the presenter calls back into the public
 * methods below, and netty messages reach this class through the EventBus subscriber
 * onEventNettyMsg.
 */
public class SchoolClassGameAct extends BaseActivity implements SchoolClassGameContract.ISchoolClassGameView {

    private static final String TAG = "SchoolClassGameAct";
    public static final String KEY_GAME_TYPE = "game_type";
    public static final String KEY_INIT_INFO = "init_info";

    /**
     * Assigned only in setPresenter. onCreate builds a SchoolClassGamePresenter with this view and
     * then runs initData, which dereferences this field, so setPresenter must already have been
     * called by then.
     */
    private SchoolClassGameContract.ISchoolClassGamePresenter presenter;
    private ImageView mIvBack;
    private ImageView mIvRequestDraw;
    private ImageView mIvGiveup;
    private ChessBoardPlay mBoard;
    private CheckerBoard mChecker;
    private CircleImageView mCivLeft;
    private TextView mTvNameLeft;
    private TextView mTvScoreLeft;
    private TextView mTvLevelLeft;
    private TextView mTvTimeLeft;
    private CircleImageView mCivRight;
    private TextView mTvNameRight;
    private TextView mTvScoreRight;
    private TextView mTvLevelRight;
    private TextView mTvTimeRight;
    /**
     * Set to true by actionStart and onCreate and set back to false in onDestroy. While it is
     * true, actionStart returns without opening a second copy of this screen.
     */
    public static boolean IS_ACTIVITY_CREATED;//避免多次重复打开同一个act
    private PromotionDialog mPromotionDialog; //升变选择对话框
    private ChessInterface mChessInterface; //棋盘控制接口
    private BoardTouch mBoardTouch; //棋盘走棋触屏事件回调
    private GameBoardConfig mGameBoardConfig; //复盘控制器
    private ChessSoundManager mChessSoundManager; //声音播放管理
    private RxChessTimer mTimer; //计时器
    private RxChessTimer.Listener mTimerListener; //计时器通信回调
    private CompositeDisposable compositeDisposable;
    private Disposable msg22Disposable;

    /**
     * Gates draw offers. A confirmed offer sets it to false, and each received opponent move
     * (onReceiveMsg2) sets it back to true, so a player can make at most one offer between
     * opponent moves. It is static, so its value carries over to the next instance of the screen.
     */
    private static boolean firstRequestDraw = true;
    private ChoiceDialog mChoiceDialog;
    private GameResultDialog mGameResultDialog;
    private LoadingDialogControl mLoadingDialog;

    /**
     * Becomes true when startGame finishes its setup. Until then, onReceiveMsg2 only caches the
     * incoming move. No code here sets it back to false, so once it is true it stays true for the
     * life of this instance.
     */
    private boolean flagInitComplete;
    /**
     * Holds the latest opponent move that arrived before setup ended. A second early move
     * overwrites the first, so only one cached move is ever replayed.
     */
    private Msg2 cachedMsg2;

    /**
     * Sets the static flag before startActivity, so a second call made before the first onCreate
     * runs is dropped silently and opens nothing.
     */
    public static void actionStart(@Nonnull Context context, @Nonnull Bundle bundle) {
        if (IS_ACTIVITY_CREATED) {
            return;
        }
        IS_ACTIVITY_CREATED = true;
        Intent intent = new Intent(context, SchoolClassGameAct.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set again here so the guard also applies when this screen is started without going
        // through actionStart.
        IS_ACTIVITY_CREATED = true;
        new SchoolClassGamePresenter(this);
        // Registers for NettyReceiveEvent before the views and data are built; it is unregistered
        // first thing in onDestroy.
        EventBus.getDefault().register(this);
        // initViews runs before initData because the player info request in initData leads to
        // onPlayerInfoSucceed, which writes into the views found here.
        initViews();
        initData();
        Log.d(TAG, "onCreate: exec");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the flag so actionStart can open this screen again later.
        IS_ACTIVITY_CREATED = false;
        Log.d(TAG, "onDestroy: exec");
        EventBus.getDefault().unregister(this);
        presenter.onDestroy();
        // Cancels the subscriptions in compositeDisposable, which in the shown code is the
        // result-dialog pipeline of reconnectGameEnd. The timer comes from
        // RxChessTimer.getInstance(), so it is stopped here to end the countdown for this screen.
        compositeDisposable.clear();
        mTimer.stop();
        // The loading dialog may still be up from a reconnect or a pending draw offer, so it is
        // dismissed together with the screen.
        if(mLoadingDialog != null&&mLoadingDialog.isShowing()){
            mLoadingDialog.dismiss();
        }

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.d(TAG, "onRestoreInstanceState: exec");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the screen awake only while this screen is in the foreground; onPause clears the
        // flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Subscribes a new GameResultObserver on each resume. That observer only logs an error and
        // does nothing with emitted results.
        presenter.getGameResult().subscribe(new GameResultObserver(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 获取对局结果
     */
    private static class GameResultObserver implements Observer<Msg22> {

        /**
         * Held weakly so the observer does not keep a destroyed activity in memory.
         */
        private WeakReference<SchoolClassGameAct> reference;

        public GameResultObserver(SchoolClassGameAct act) {
            reference = new WeakReference<>(act);
        }

        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(Msg22 msg22) {

        }

        @Override
        public void onError(Throwable e) {
            Log.d(TAG, "onError: app回到前台: " + e.getLocalizedMessage());
        }

        @Override
        public void onComplete() {

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The move sound is loaded in onStart and released in onStop, so playMoveSound can only
        // play while the screen is visible.
        mChessSoundManager.create(R.raw.movesound);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mChessSoundManager.release();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_school_class_game;
    }

    private void killAppIfGaming() {
        // Exits the whole app with AppUtils.exitApp unless the presenter reports that the game has
        // ended.
        if(presenter.getGameStatus() != GameStatus.END){
            AppUtils.exitApp();
        }
    }

    @Subscribe
    public void onEventNettyMsg(final NettyReceiveEvent event) {
        // Each raw netty message is parsed into a NettyMessage whose op type picks the handler.
        // Parse failures go to onError and are only logged.
        NettyMsgParser.getInstance().parse(event.getMsg()).subscribe(new Observer<NettyMessage>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(NettyMessage nettyMessage) {
                Log.d(TAG, "onNext: " + nettyMessage);
                // Each case casts the payload to the message class for that op type. Op 99 uses
                // Message99 from the school_game package, unlike the other cases. Any op type not
                // listed is logged and ignored.
                switch (nettyMessage.getOpType()) {
                    case 2:
                        onReceiveMsg2((Msg2) nettyMessage.getMsg());
                        break;
                    case 15:
                        onReceiveMsg15((Msg15) nettyMessage.getMsg());
                        break;
                    case 16:
                        onReceiveMsg16((Msg16) nettyMessage.getMsg());
                        break;
                    case 19:
                        onReceiveMsg19((Msg19) nettyMessage.getMsg());
                        break;
                    case 20:
                        onReceiveMsg20((Msg20) nettyMessage.getMsg());
                        break;
                    case 22:
                        onReceiveMsg22((Msg22) nettyMessage.getMsg());
                        break;
                    case 24:
                        onReceiveMsg24((Msg24) nettyMessage.getMsg());
                        break;
                    case 25:
                        onReceiveMsg25((Msg25) nettyMessage.getMsg());
                        break;
                    case 26:
                        onReceiveMsg26((Msg26) nettyMessage.getMsg());
                        break;
                    case 40:
                        onReceiveMsg40((Msg40) nettyMessage.getMsg());
                        break;
                    case 95:
                        onReceiveMsg95((Msg95) nettyMessage.getMsg());
                        break;
                    case 99:
                        onReceiveMsg99((Message99) nettyMessage.getMsg());
                        break;
                    default:
                        Log.d(TAG, "onNext: 无关optype, 忽略 ");
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.d(TAG, "onError: netty msg parse error: " + e.getLocalizedMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void onReceiveMsg19(Msg19 msg) {
        // Marks the game as ended in the presenter before showing the toast.
        presenter.gameEnd();
        // Picks the toast text by comparing the result code with PseudoGameResult: W_WIN means
        // white won, W_LOSE means black won, DRAW means a draw, and any other code shows a generic
        // game-over text.
        Toast.makeText(this, msg.getResult().equals(PseudoGameResult.W_WIN.getCode()) ? "白方获胜!" :
                msg.getResult().equals(PseudoGameResult.W_LOSE.getCode()) ? "黑方获胜!" :
                        msg.getResult().equals(PseudoGameResult.DRAW.getCode()) ? "和棋" :
                                "对局结束", Toast.LENGTH_LONG).show();
    }

    private void onReceiveMsg20(Msg20 msg) {
        // A refused draw is checked first: event DRAW with result REFUSE shows the refusal and
        // dismisses the waiting dialog opened when the offer was sent. The result is null-checked
        // before equals because a request message may carry no result. Event DRAW with type
        // REQUEST opens the incoming-offer dialog. Every other combination is only logged.
        if (msg.getEvent().equals("DRAW") && msg.getResult() != null && msg.getResult().equals("REFUSE")) {
            Toast.makeText(this, "对手拒绝了您的提和!", Toast.LENGTH_LONG).show();
            if(mLoadingDialog != null&&mLoadingDialog.isShowing()){
                mLoadingDialog.dismiss();
            }
        } else if (msg.getEvent().equals("DRAW") && msg.getType().equals("REQUEST")) {
            showReceiveDrawDialog();
        } else {
            Log.d(TAG, "onReceiveMsg20: 接收Msg20发生异常");
        }
    }

    private void onReceiveMsg15(Msg15 msg) {
        presenter.onSpectatorJoin(msg);
    }

    private void onReceiveMsg16(Msg16 msg) {
        presenter.onSpectatorQuit(msg);
    }

    /**
     * 复盘走子消息
     *
     * @param msg msg
     */
    @SuppressLint("CheckResult")
    private void onReceiveMsg40(Msg40 msg) {
        Log.d(TAG, "onReceiveMsg40: " + msg);
        // Only spectators replay the game from Msg40. Players already have their board and keep it
        // as it is.
        if (presenter.isUserPlayer()) { //如果用户是游戏中的某一方 不能触发不必要的复盘逻辑
            return;
        }

        // An empty text completes the stream without rebuilding the board. Otherwise the PGN text
        // is split into move strings by parsePgn, and startGame rebuilds the position and sets the
        // clocks from the white and black remaining times in the message.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                if (!TextUtils.isEmpty(msg.getText())) {
                    emitter.onNext(msg.getText());
                } else {
                    emitter.onComplete();
                }
            }
        }).flatMap(new Function<String, ObservableSource<List<String>>>() {
            @Override
            public ObservableSource<List<String>> apply(String s) throws Exception {
                return mGameBoardConfig.parsePgn(msg.getText());
            }
        }).subscribe(new Consumer<List<String>>() {
            @Override
            public void accept(List<String> strings) throws Exception {
                startGame(strings, msg.getwRemainTime(), msg.getbRemainTime());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.d(TAG, "accept: " + throwable.getLocalizedMessage());
            }
        });
    }

    @SuppressLint("CheckResult")
    private synchronized void onReceiveMsg95(Msg95 msg) {
        Log.d(TAG, "onReceiveMsg95: " + msg);
        if (msg.getData().getGameStatus().equals("END")) {
            reconnectGameEnd(msg);
        } else if (msg.getData().getGameStatus().equals("ING")) {
            reconnectGame(msg);
        } else {
            throw new IllegalStateException("msg95 status既不是end 也不是ing");
        }
    }

    /**
     * 布局开始游戏
     *
     * @param strings strings
     */
    private void startGame(@Nonnull List<String> strings, @Nullable Long wRemainTime, @Nullable Long bRemainTime) {
        // Shared by first entry, spectator replay and reconnect. It resets the board to the rule's
        // FEN, replays the given move strings, sets the board orientation, syncs and starts the
        // clocks, and enables touch for players. Null remaining times mean full game time for both
        // sides.
        Log.d(TAG, "startGame: pgn: " + strings + "wtime: " + wRemainTime + " btime: " + bRemainTime);
        // Touch stays off while the position is being rebuilt, so the user cannot move on a
        // half-built board. It is turned back on near the end of onNext, for players only.
        disableBoardTouch(); //游戏初始化 禁用棋盘点击
        // The rule object is handled on the main thread because the board, the checker and the
        // dialogs below are views.
        presenter.startGame().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GameRuleBO>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @SuppressLint("CheckResult")
                    @Override
                    public void onNext(final GameRuleBO gameRuleBO) {
                        // Resets the game to the rule's FEN before the replay, so replaying the
                        // same PGN again on reconnect does not stack moves on top of an old
                        // position.
                        mGameBoardConfig.newGame(gameRuleBO.getFen());//开始新游戏
                        // The board is flipped when the signed-in user id, parsed to int, equals
                        // the black player id. For example, a user id of "57" with bPlayerId 57
                        // gives a flipped board and coordinate mode 1. Any other id keeps white at
                        // the bottom with mode 0.
                        if (Integer.parseInt(presenter.readUser().getUserId()) == gameRuleBO.getbPlayerId()) { //判断是否需要翻转棋盘
                            mBoard.setFlipped(true);
                            mChecker.toggleColor(mBoard.getWidth(), mBoard.getHeight(), 1); //翻转棋盘数字坐标
                        } else {
                            mBoard.setFlipped(false);
                            mChecker.toggleColor(mBoard.getWidth(), mBoard.getHeight(), 0);
                        }

                        Log.d(TAG, "startGame: onNext: " + String.valueOf(strings));
                        // Spaces are removed before each lookup, so "e2 e4" becomes "e2e4".
                        // Strings the controller cannot resolve give null and are skipped without
                        // error.
                        for (String pgnString : strings) {
                            // The selection is cleared before each move and set to the move just
                            // made, so after the loop only the last replayed move is highlighted.
                            mBoard.setSelection(null);
                            Move move = mGameBoardConfig.getCtrl().getMoveByString(pgnString.replace(" ", ""));
                            Log.d(TAG, "onNext: string-> move: " + move);
                            if (move != null) {
                                mGameBoardConfig.getCtrl().makeHumanMove(move, 0);
                                mBoard.setSelection(move);
                            }
                        }

                        //计时器开始走时
                        mGameBoardConfig.whiteTurn()
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean aBoolean) throws Exception {
                                        // Both clocks fall back to the rule's game minutes if
                                        // either remaining time is missing. Otherwise both take
                                        // the values passed in. For example, a 10-minute rule with
                                        // wRemainTime null gives 10 to both sides, even if
                                        // bRemainTime is set.
                                        long wMin; //gameRuleBO中存的都是分钟为单位
                                        long bMin;
                                        if (wRemainTime == null || bRemainTime == null) {
                                            wMin = gameRuleBO.getMinutes();
                                            bMin = gameRuleBO.getMinutes();
                                        } else {
                                            wMin = wRemainTime;
                                            bMin = bRemainTime;
                                        }

                                        // whiteTurn reports the side to move after the replay, so
                                        // the clock starts on the correct side for a game joined
                                        // midway.
                                        Turn turn = aBoolean ? Turn.WHITE : Turn.BLACK;
                                        // The increment is in seconds in the rule and is converted
                                        // with 1000L, so the multiplication is done in long. For
                                        // example, an addSeconds of 5 becomes 5000.
                                        mTimer.sync(turn,
                                                wMin,
                                                bMin,
                                                gameRuleBO.getAddSeconds() * 1000L); //gameRuleBO中存的都是秒为单位
                                        // start follows sync so the countdown begins from the
                                        // values that were just set.
                                        mTimer.start();
                                    }
                                });
                        //游戏初始化结束 如果用户是选手 就可以点击棋盘了
                        if (presenter.getUserIdentity() == UserIdentity.PLAYER) {
                            // Only players get the touch listener; spectators keep the board
                            // read-only.
                            enableBoardTouch();
                        }

                        // Dismisses the "reconnecting" dialog that reconnectGame shows once the
                        // board is ready.
                        if(mLoadingDialog != null&&mLoadingDialog.isShowing()){
                            mLoadingDialog.dismiss();
                        }
                        // Restarts the heartbeat that reconnectGame stopped at the start of its
                        // pipeline.
                        presenter.startHeartBeat(); //开启心跳
                        // Runs last so that a move cached during setup is applied to a fully
                        // rebuilt board with a running clock.
                        checkIfOppositeMove(); //检查是否移动
                        Log.d(TAG, "reconnectGame end exec: " + System.currentTimeMillis());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only a toast is shown. Touch stays disabled, and
                        // flagInitComplete is not set, so later opponent moves keep being cached.
                        Log.d(TAG, "onError: reconnect: " + e.getLocalizedMessage());
                        Toast.makeText(SchoolClassGameAct.this, "初始化棋盘失败!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 如果在游戏初始化期间接收到了对手走的消息,需要检查
     *
     */
    private void checkIfOppositeMove() {
        // The flag is set before the cached move is replayed, so onReceiveMsg2 applies that move
        // instead of caching it again.
        flagInitComplete = true;
        if (cachedMsg2 != null) {
            // The cached move goes through the normal move path, which plays the sound and
            // switches the clock; the cache is cleared afterwards.
            onReceiveMsg2(cachedMsg2);
            cachedMsg2 = null;
        }

    }

    /**
     * 游戏在进行中断开重连
     *
     * @param msg
     */
    @SuppressLint("CheckResult")
    private void reconnectGame(final Msg95 msg) {
        // Handles a reconnect while the game is still running. doOnSubscribe runs before the text
        // is emitted, so the loading dialog, the touch block and the heartbeat stop all happen
        // before the PGN is parsed and startGame rebuilds the board.
        Log.d(TAG, "reconnectGame: begin exec: " + System.currentTimeMillis());
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                emitter.onNext(msg.getData().getText());
            }
        }).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                // Shows the dialog only when it is not already visible, so several Msg95 messages
                // do not stack dialogs.
                if(mLoadingDialog != null&&!mLoadingDialog.isShowing()){
                    mLoadingDialog.setContext("局面重连中, 请稍候");
                    mLoadingDialog.show();
                }

                disableBoardTouch(); //开始重连 禁用棋盘点击
                presenter.stopHeartBeat(); //停止心跳
            }
        }).flatMap(new Function<String, ObservableSource<List<String>>>() {
            @Override
            public ObservableSource<List<String>> apply(String s) throws Exception {
                return mGameBoardConfig.parsePgn(msg.getData().getText());
            }
        }).subscribe(new Consumer<List<String>>() {
            @Override
            public void accept(List<String> strings) throws Exception {
                // Passes on the server's remaining times; startGame falls back to full minutes if
                // either one is null.
                startGame(strings, msg.getData().getWRemainTime(), msg.getData().getBRemainTime());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.d(TAG, "accept: " + throwable.getLocalizedMessage());
            }
        });

    }

    /**
     * 断开重连时收到status=end, 显示对局结果
     *
     * @param msg
     */
    private void reconnectGameEnd(final Msg95 msg) {
        // Handles a reconnect to a game that has already ended. A missing result becomes an error
        // that is only logged, so no dialog appears. Otherwise the message becomes a GameResultBO,
        // the presenter turns that into a dialog view object, and the result dialog is shown.
        Observable.create(new ObservableOnSubscribe<Msg95>() {
            @Override
            public void subscribe(ObservableEmitter<Msg95> emitter) throws Exception {
                if (msg.getData().getGameResult() != null) {
                    emitter.onNext(msg);
                } else {
                    emitter.onError(new IllegalStateException("msg95的status为end但result为空"));
                }
            }
        }).flatMap(new Function<Msg95, ObservableSource<GameResultDialog.GameResultVO>>() {
            @Override
            public ObservableSource<GameResultDialog.GameResultVO> apply(Msg95 msg95) throws Exception {
                return presenter.createResultVO(GameResultBO.Factory.create(msg95));
            }
        }).subscribe(new Observer<GameResultDialog.GameResultVO>() {

            @Override
            public void onSubscribe(Disposable d) {
                // Adding the subscription lets onGameEnd and onDestroy cancel a pending result
                // dialog through compositeDisposable.clear().
                compositeDisposable.add(d);

            }

            @Override
            public void onNext(GameResultDialog.GameResultVO gameResultVO) {
                showGameResultDialog(gameResultVO);
            }

            @Override
            public void onError(Throwable e) {
                Log.d(TAG, "accept: createResultVO: " + e.getLocalizedMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /*******************************************************************************************
     ******************* 接收netty消息 *********************************************************
     *******************************************************************************************/


    /**
     * 接收到对手已同意和棋消息
     *
     * @param msg msg
     */
    private void onReceiveMsg24(Msg24 msg) {
        Log.d(TAG, "onReceiveMsg24: 收到提和同意: " + msg);
        // The opponent accepted the draw, so only the presenter's game status changes here; the
        // result dialog comes with Msg22.
        presenter.gameEnd();
    }


    /**
     * 接收走棋消息
     *
     * @param msg msg
     */
    @SuppressLint("CheckResult")
    private void onReceiveMsg2(final Msg2 msg) {
        Log.d(TAG, "onReceiveMsg2: exec");
        // Clears the presenter's heartbeat queue as soon as any opponent move arrives, even if the
        // move itself is only cached.
        presenter.clearHeartBeatQueue();//清空发送走子队列
        // Each opponent move allows one new draw offer, and this also happens when the move is
        // cached during setup.
        firstRequestDraw = true;

        // Before startGame has finished, the move is only stored, and checkIfOppositeMove applies
        // it later. Without this, the move would be applied to a board that has not been rebuilt.
        if(!flagInitComplete){
            this.cachedMsg2 = msg;
            return;
        }
        int promotePiece = msg.getPromotion();
        int from = msg.getFrom();
        int to = msg.getTo();
        Move move;
        // The promotion code picks the piece. 0 is a plain move, 2 to 5 are white knight, bishop,
        // rook and queen, and 8 to 11 are black knight, bishop, rook and queen. A promotion is
        // built by adding the piece letter to the plain move's string, for example "Q" or "q", and
        // resolving it through getMoveByString. Any other code applies no move, but the sound and
        // the clock switch below still run.
        switch (promotePiece) {
            case 0: //无升变
                move = new Move(from, to, 0);
                mGameBoardConfig.getCtrl().makeHumanMove(move, 0);
                mBoard.setSelection(move);
                break;
            case 2: //白方升变为马
                move = new Move(from, to, 0);
                Move whiteKnight = mGameBoardConfig.getCtrl().getMoveByString(move.toString() + "N");
                mGameBoardConfig.getCtrl().makeHumanMove(whiteKnight, 0);
                mBoard.setSelection(whiteKnight);
                break;
            case 3: //白方升变为象
                move = new Move(from, to, 0);
                Move whiteBishop = mGameBoardConfig.getCtrl().getMoveByString(move.toString() + "B");
                mGameBoardConfig.getCtrl().makeHumanMove(whiteBishop, 0);
                mBoard.setSelection(whiteBishop);
                break;
            case 4: //白方升变为车
                move = new Move(from, to, 0);
                Move whiteRook = mGameBoardConfig.getCtrl().getMoveByString(move.toString() + "R");
                mGameBoardConfig.getCtrl().makeHumanMove(whiteRook, 0);
                mBoard.setSelection(whiteRook);
                break;
            case 5: //白方升变为后
                move = new Move(from, to, 0);
                Move whiteQueen = mGameBoardConfig.getCtrl().getMoveByString(move.toString() + "Q");
                mGameBoardConfig.getCtrl().makeHumanMove(whiteQueen, 0);
                mBoard.setSelection(whiteQueen);
                break;
            case 8: //黑方升变为马
                move = new Move(from, to, 0);
                Move blackKnight = mGameBoardConfig.getCtrl().getMoveByString(move.toString() + "n");
                mGameBoardConfig.getCtrl().makeHumanMove(blackKnight, 0);
                mBoard.setSelection(blackKnight);
                break;
            case 9: //黑方升变为象
                move = new Move(from, to, 0);
                Move blackBishop = mGameBoardConfig.getCtrl().getMoveByString(move.toString() + "b");
                mGameBoardConfig.getCtrl().makeHumanMove(blackBishop, 0);
                mBoard.setSelection(blackBishop);
                break;
            case 10: //黑方升变为车
                move = new Move(from, to, 0);
                Move blackRook = mGameBoardConfig.getCtrl().getMoveByString(move.toString() + "r");
                mGameBoardConfig.getCtrl().makeHumanMove(blackRook, 0);
                mBoard.setSelection(blackRook);
                break;
            case 11: //黑方升变为后
                move = new Move(from, to, 0);
                Move blackQueen = mGameBoardConfig.getCtrl().getMoveByString(move.toString() + "q");
                mGameBoardConfig.getCtrl().makeHumanMove(blackQueen, 0);
                mBoard.setSelection(blackQueen);
                break;
            default:
                break;
        }

        //走棋成功 播放音频 翻转计时器
        playMoveSound();

        // The clock is switched to the side that is to move after applying the move. For example,
        // after white's move whiteTurn emits false and black's clock starts.
        mGameBoardConfig.whiteTurn().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    mTimer.switchTurn(Turn.WHITE);
                } else {
                    mTimer.switchTurn(Turn.BLACK);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.d(TAG, "accept: receiveMsg2: " + throwable.getLocalizedMessage());
            }
        });
    }

    /**
     * 接收同步时间计时器的消息
     *
     * @param msg 消息体
     */
    private void onReceiveMsg26(final Msg26 msg) {
        // Waits one second and then, on the main thread, overwrites both remaining times with the
        // server values while keeping the turn the timer already has.
        Observable.timer(1000L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        mTimer.sync(
                                mTimer.getTurn(),
                                msg.getWRemainTime(),
                                msg.getBRemainTime());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d(TAG, "accept: 同步时间发生错误: " + throwable.getLocalizedMessage());
                    }
                });
    }

    /**
     * 接收对局结果
     *
     * @param msg msg
     */
    @SuppressLint("CheckResult")
    private void onReceiveMsg22(Msg22 msg) {
        // onGameEnd runs first, which stops the clock, clears subscriptions and disables touch,
        // before the result is recorded and the dialog is built.
        onGameEnd(); //通知VP层游戏结束
        presenter.recvGameResult(msg); //记下比赛结果
        // The presenter turns the server result into the dialog view object; errors are only
        // logged, so no dialog appears.
        presenter.createResultVO(GameResultBO.Factory.create(msg))
                .subscribe(new Consumer<GameResultDialog.GameResultVO>() {
                    @Override
                    public void accept(GameResultDialog.GameResultVO gameResultVO) throws Exception {
                        Log.d(TAG, "accept: " + gameResultVO);
                        showGameResultDialog(gameResultVO);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d(TAG, "accept: 收到Msg22发生异常: " + throwable.getLocalizedMessage());
                    }
                });
        // Left is white and right is black, the same as in onPlayerInfoSucceed, so the scores are
        // updated to the final values on the matching sides.
        mTvScoreLeft.setText("" + msg.getGameResult().getWhiteScore());
        mTvScoreRight.setText("" + msg.getGameResult().getBlackScore());
    }

    /**
     * 对局结束消息
     *
     * @param message msg25
     */
    private void onReceiveMsg25(Msg25 message) {
        Log.d(TAG, "onReceiveMsg25: " + message);
        // Ends the game status in the presenter; the clocks and touch are not stopped here but in
        // onGameEnd.
        presenter.gameEnd();
    }

    /**
     * Tells the presenter the spectator is leaving and then sends op 16 with event "ESCVIEWER". It
     * carries a new random uuid, the signed-in user id and name, and the table id from the init
     * info.
     */
    public void sendMsg16() {

        //发送退出旁观
        presenter.spectatorQuit();

        Message16 message16 = new Message16();
        message16.setOpType(String.valueOf(16));
        message16.setUuid(UUID.randomUUID().toString());
        message16.setUserId(presenter.readUser().getUserId());
        message16.setUserName(presenter.readUser().getUserName());
        message16.setTableId(presenter.getGameInitInfo().getTableId());
        message16.setEvent("ESCVIEWER");
        sendNettyMsg(Message16.class, GsonProvider.get().toJson(message16));
    }

    private void sendNettyMsg(Class<?> type, String json) {
        // Writes and flushes the JSON string through NettyService.
        NettyService.getInstance().writeAndFlush(json);
    }

    /*******************************************************************************************
     ****************** viewpresenter contract ***********************************************
     *******************************************************************************************/

    @Override
    public void setPresenter(SchoolClassGameContract.ISchoolClassGamePresenter presenter) {
        // The presenter passes itself in here; every other method on this screen depends on this
        // call having happened.
        this.presenter = presenter;
    }

    @Override
    public void onPlayerInfoSucceed(PlayerInfoBO playerInfoBO) {

        // White player data goes to the left views and black player data to the right views.
        SchoolClassGamePlayerInfoResponse.DataBean wp = playerInfoBO.getWhitePlayer().getResponse().getData();
        SchoolClassGamePlayerInfoResponse.DataBean bp = playerInfoBO.getBlackPlayer().getResponse().getData();
        Log.d(TAG, "onPlayerInfoSucceed: " + wp + " bp: " + bp);

        Glide.with(BaseApplication.getContext())
                .load(resourceUrl + wp.getFaceImg())
                .error(R.mipmap.ic_default_avatar)
                .centerCrop()
                .into(mCivLeft);


        ShareUtils shareUtils = new ShareUtils(BaseApplication.getContext());
        // Player levels come from a JSON list stored in shared preferences. If nothing is stored,
        // Gson returns null for the list.
        List<LoginResponse.LevelsBean> levelsBeanList = new Gson().fromJson(shareUtils.getStringForShare("levels", "levels"), new TypeToken<List<LoginResponse.LevelsBean>>() {
        }.getType());

        mTvNameLeft.setText(wp.getRealName());
        mTvScoreLeft.setText("" + wp.getCurScore());
        // The level shown is worked out from the player's current score with the stored level
        // table and is shown after the "LV" prefix.
        mTvLevelLeft.setText("LV" + Utils.updateLevel(levelsBeanList, "" + wp.getCurScore()));

        Glide.with(BaseApplication.getContext())
                .load(resourceUrl + bp.getFaceImg())
                .error(R.mipmap.ic_default_avatar)
                .centerCrop()
                .into(mCivRight);
        mTvNameRight.setText(bp.getRealName());
        mTvScoreRight.setText("" + bp.getCurScore());
        mTvLevelRight.setText("LV" + Utils.updateLevel(levelsBeanList, "" + bp.getCurScore()));

        // This is the normal first-entry path into startGame. The initial PGN is parsed on the io
        // scheduler, then the result moves to the main thread because startGame works with views.
        // The initial remaining times from the init info are used.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                emitter.onNext(presenter.getGameInitInfo().getPgn());
            }
        }).flatMap(new Function<String, ObservableSource<List<String>>>() {
            @Override
            public ObservableSource<List<String>> apply(String s) throws Exception {
                return mGameBoardConfig.parsePgn(presenter.getGameInitInfo().getPgn());
            }
        }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<List<String>>() {
            @Override
            public void accept(List<String> strings) throws Exception {
                startGame(strings,
                        presenter.getGameInitInfo().getwRemainTime(),
                        presenter.getGameInitInfo().getbRemainTime());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.d(TAG, "accept: " + throwable.getLocalizedMessage());
            }
        });
    }

    @Override
    public void onPlayerInfoFailed(String errMsg) {
        // On failure only a log line is written, so no board is built and no game is started from
        // this path.
        Log.d(TAG, "onPlayerInfoFailed: " + errMsg);
    }

    //退出成功
    @Override
    public void onOfflineSucceed(SchoolClassGameModel.LoginInfoTuple loginInfoTuple) {
        // Reopens login with the stored account and encrypted password, then finishes every other
        // activity, this one included.
        LoginActivity.actionStart(this, loginInfoTuple.getUserAccount(), loginInfoTuple.getUserPwdEncrypted());
        ActivityUtils.finishOtherActivities(LoginActivity.class);
    }

    //退出失败
    @Override
    public void onOfflineFailed() {
        Toast.makeText(this, "退出登录失败!", Toast.LENGTH_SHORT).show();
        // Reopens login with no saved credentials after telling the user that logout failed.
        LoginActivity.actionStart(this, null, null);
        ActivityUtils.finishOtherActivities(LoginActivity.class);
    }

    //游戏本局结束，停止所有计算
    @Override
    public void onGameEnd() {
        // Stops everything the live game runs: the loading dialog, the subscriptions in
        // compositeDisposable, the clock and touch input. The board position itself stays on
        // screen.
        if(mLoadingDialog != null&&mLoadingDialog.isShowing()){
            mLoadingDialog.dismiss();
        }
        compositeDisposable.clear();
        mTimer.stop();
        disableBoardTouch();
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same throttled and filtered pipeline as the back icon, so it opens
        // the escape or quit dialog, or finishes once the game is over. Back never finishes the
        // screen directly.
        mIvBack.performClick();
    }

    @Override
    protected void initViews() {
        mIvBack = findViewById(R.id.iv_ascg_back);
        mIvRequestDraw = findViewById(R.id.iv_ascg_request_draw);
        mIvGiveup = findViewById(R.id.iv_ascg_give_up);
        mBoard = findViewById(R.id.cb_ascg);
        mChecker = findViewById(R.id.checker_ascg);
        mCivLeft = findViewById(R.id.civ_ascg_left);
        mTvNameLeft = findViewById(R.id.tv_ascg_left_name);
        mTvScoreLeft = findViewById(R.id.tv_ascg_left_score);
        mTvLevelLeft = findViewById(R.id.tv_ascg_left_level);
        mTvTimeLeft = findViewById(R.id.tv_ascg_left_time);
        mCivRight = findViewById(R.id.civ_ascg_right);
        mTvNameRight = findViewById(R.id.tv_ascg_right_name);
        mTvScoreRight = findViewById(R.id.tv_ascg_right_score);
        mTvLevelRight = findViewById(R.id.tv_ascg_right_level);
        mTvTimeRight = findViewById(R.id.tv_ascg_right_time);
        // The dialogs are created up front so that ShowDialogEnalbePredicate finds non-null
        // instances. The show methods later replace mChoiceDialog and mGameResultDialog with newly
        // built ones.
        mLoadingDialog = new LoadingDialogControl(this);
        mChoiceDialog = new ChoiceDialog.Builder().build();
        mGameResultDialog = new GameResultDialog.Builder().build();
        mPromotionDialog = new PromotionDialog(this);
        // Runs after the user picks a promotion piece. It reports the piece to the controller,
        // reads back the full promotion move, and sends it with a code from
        // PromotionDialog.getPromotion. That code uses the chosen type and the user's color from
        // the init info, parsed as an int.
        mPromotionDialog.setOnDialogCallBackListener(
                new PromotionDialog.PromotionDialogCallBack() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void CallBackListener(int type) {
                        Log.d(TAG, "CallBackListener: " + type);
                        mGameBoardConfig.getCtrl().reportPromotePiece(type); //棋盘数据变更
                        Move promotionMove = mGameBoardConfig.getCtrl().getPromotePiece();
                        presenter.sendMakeMove(promotionMove,
                                PromotionDialog.getPromotion(type, Integer.parseInt(presenter.getGameInitInfo().getColor())),
                                mGameBoardConfig
                        ).subscribe(new Consumer<Msg2>() {
                            @Override
                            public void accept(Msg2 msg2) throws Exception {
                                Log.d(TAG, "accept: 发送走子: " + msg2);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Log.d(TAG, "accept: 发送走子发生异常: " + throwable.getLocalizedMessage());
                            }
                        });
                    }
                });

        initClicks();
        // The board takes focus and clicks so that the touch listener added in enableBoardTouch
        // can receive events.
        mBoard.requestFocus();
        mBoard.setFocusable(true);
        mBoard.setClickable(true);
        // Drawing the coordinates waits until the board has been laid out, because before layout
        // its width and height are still 0.
        mBoard.post(new Runnable() {
            @Override
            public void run() {
                mChecker.startDraw(mBoard.getWidth(), mBoard.getHeight());
            }
        });
    }

    /*******************************************************************************************
     ****************** 按键事件处理 *********************************************************
     *******************************************************************************************/


    private static class ShowDialogEnalbePredicate implements Predicate<Unit> {

        private WeakReference<SchoolClassGameAct> reference;

        public ShowDialogEnalbePredicate(SchoolClassGameAct act) {
            reference = new WeakReference<>(act);
        }

        @Override
        public boolean test(Unit unit) throws Exception {
            // Lets a click through only when both dialogs exist and neither is visible, so a
            // second dialog cannot open on top of one already showing.
            return reference.get().mGameResultDialog != null && !reference.get().mGameResultDialog.isVisible()
                    && reference.get().mChoiceDialog != null && !reference.get().mChoiceDialog.isVisible();
        }
    }

    @SuppressLint("CheckResult")
    @Override
    @SuppressWarnings("ResultOfMethodCallIgnored")
    protected void initData() {

        // Created here and cleared in onGameEnd and onDestroy, so both of those depend on initData
        // having run.
        compositeDisposable = new CompositeDisposable();

        mChessInterface = new ChessInterface(this);
        mBoardTouch = new BoardTouch(this);
        // GameBoardConfig comes from getInstance and gets this screen's ChessInterface. Engine
        // callbacks such as setPosition and setStatus then reach this activity through a weak
        // reference.
        mGameBoardConfig = GameBoardConfig.getInstance();
        mGameBoardConfig.init(mChessInterface);
        mChessSoundManager = ChessSoundManager.getInstance(this);
        mTimerListener = new ChessTimerListener(this);
        mTimer = RxChessTimer.getInstance();
        // Timer callbacks are routed to ChessTimerListener, which writes the clock text and
        // reports timeouts.
        mTimer.setListener(mTimerListener);

        // The presenter stores the intent data and emits the white and black player ids, and
        // getPlayerInfo then leads to onPlayerInfoSucceed or onPlayerInfoFailed.
        presenter.persistIntentData(getIntent())
                .subscribe(new Consumer<SchoolClassGamePresenter.IdTuple>() {
                    @Override
                    public void accept(SchoolClassGamePresenter.IdTuple tuple) throws Exception {
                        presenter.getPlayerInfo(tuple.wId, tuple.bId);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d(TAG, "accept: " + throwable.getLocalizedMessage());
                    }
                });

    }

    @SuppressLint("CheckResult")
    private void initClicks() {
        // throttleFirst keeps only the first click in each 100 ms window. The dialog filter comes
        // next, then the game-over check, then the user's identity decides which dialog opens.
        RxView.clicks(mIvBack)
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .filter(new ShowDialogEnalbePredicate(this))
                .map(new Function<Unit, Unit>() {
                    @Override
                    public Unit apply(Unit unit) throws Exception {
                        // Once the game has ended, the exception skips the dialog and goes to
                        // onError, which finishes the screen.
                        if (GameStatus.END == presenter.getGameStatus()) { //游戏已结束的情况下直接放行
                            throw new GameEndException("游戏已结束");
                        }
                        return unit;
                    }
                })
                .map(new Function<Unit, UserIdentity>() {
                    @Override
                    public UserIdentity apply(Unit unit) throws Exception {
                        return presenter.getUserIdentity();
                    }
                })
                .subscribe(new Observer<UserIdentity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(UserIdentity userIdentity) {
                        Log.d(TAG, "onNext: " + userIdentity);
                        // Spectators get the quit-watching dialog and players get the escape
                        // dialog; any other identity does nothing.
                        switch (userIdentity) {
                            case SPECTATOR: //用户是旁观者，直接弹确认退出旁观对话框
                                showQuitObserveDialog();
                                break;
                            case PLAYER: //如果用户是玩家显示逃跑对话框
                                showEscapeDialog();
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // In RxJava an error ends the click stream, so after finishing or logging,
                        // initClicks subscribes the buttons again to keep them working.
                        if(e instanceof GameEndException){ //如果已经游戏结束 就直接finish
                            finish();
                        }
                        Log.d(TAG, "onError: " + e.getLocalizedMessage());
                        initClicks();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // A draw offer needs a PLAYING status and a player identity, and then
        // RequestDrawEnableFunction checks the move count and whose turn it is. A failure shows
        // the error message as a toast and resubscribes the buttons.
        RxView.clicks(mIvRequestDraw)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .filter(new RequirePlayingPredicate(this))
                .filter(new RequireUserPlayerFunction(this))
                .map(new RequestDrawEnableFunction(this))
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // After a confirmed offer, more offers are refused with a toast until the
                        // opponent's next move resets the flag.
                        if (firstRequestDraw) {
                            mChoiceDialog = new ChoiceDialog.Builder()
                                    .setCancelable(false)
                                    .setTitleString("提示")
                                    .setPositiveString("确定")
                                    .setNegativeString("取消")
                                    .setContentString("确定提和吗?")
                                    .setButtonClick(new ChoiceDialog.OnButtonClickListener() {
                                        @SuppressLint("CheckResult")
                                        @Override
                                        public void onClickPositive(ChoiceDialog dialog) {
                                            // The flag is cleared only when the user confirms, so
                                            // cancelling the dialog keeps the offer available.
                                            firstRequestDraw = false;
                                            presenter.sendPlayerRequestDraw()
                                                    .subscribe();
                                            Toast.makeText(SchoolClassGameAct.this, "已发送提和,等待对手同意", Toast.LENGTH_SHORT).show();
                                            // A "please wait" dialog covers the board while the
                                            // offer is pending. A refusal in onReceiveMsg20 closes
                                            // it, and the 10000 ms timer below always closes it
                                            // too.
                                            mLoadingDialog.setContext("请稍候");
                                            mLoadingDialog.show();
                                            Observable.timer(10000, TimeUnit.MILLISECONDS)
                                                    .compose(RxTransformer.switchSchedulers())
                                                    .subscribe(new Consumer<Long>() {
                                                        @Override
                                                        public void accept(Long aLong) throws Exception {
                                                            mLoadingDialog.dismiss();
                                                        }
                                                    });
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onClickNegative(ChoiceDialog dialog) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .build();
                            mChoiceDialog.show(getSupportFragmentManager(), "");
                        } else {
                            ToastUtils.showShort("您不可以连续提和");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (throwable instanceof DrawDisableException) {
                            ToastUtils.showShort(((DrawDisableException) throwable).getErrMsg());
                        }
                        initClicks();
                    }
                });
        // Filter order for giving up: the game must be playing, no dialog may be showing, the user
        // must be a player, and at least four half-moves must have been made. Only when all of
        // these pass does the confirm dialog open.
        RxView.clicks(mIvGiveup)
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .filter(new RequirePlayingPredicate(this))
                .filter(new ShowDialogEnalbePredicate(this))
                .filter(new RequireUserPlayerFunction(this)) //必须为选手
                .map(new GiveupEnableFunction(this)) //两回合以内不能认输
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        showGiveupDialog();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d(TAG, "accept: " + throwable);
                        if (throwable instanceof GiveupDisableException) {
                            ToastUtils.showShort(((GiveupDisableException) throwable).getErrMsg());
                        }
                        initClicks();
                    }
                });
    }

    private static class GiveupEnableFunction implements Function<Unit, Unit> {

        private WeakReference<SchoolClassGameAct> reference;

        public GiveupEnableFunction(SchoolClassGameAct act) {
            reference = new WeakReference<>(act);
        }

        @Override
        public Unit apply(Unit unit) throws Exception {
            // Resigning needs at least four half-moves. For example, after white, black and white
            // have each moved once the counter is 3 and resigning is refused; at 4 it is allowed.
            if (reference.get().mGameBoardConfig.getHalfMoveCounter() < 4) {
                throw new GiveupDisableException("两回合之内不能认输!");
            }
            return unit;
        }
    }

    /**
     * 只放行身份为选手的用户
     */
    private static class RequireUserPlayerFunction implements Predicate<Unit> {

        private WeakReference<SchoolClassGameAct> reference;

        public RequireUserPlayerFunction(SchoolClassGameAct act) {
            reference = new WeakReference<>(act);
        }

        @Override
        public boolean test(Unit unit) throws Exception {
            // Reads the identity fresh on each click, so a change in the presenter takes effect on
            // the next click.
            UserIdentity userIdentity = reference.get().presenter.getUserIdentity();
            Log.d(TAG, "test: RequireUserPlayerFunction " + userIdentity);
            return userIdentity == UserIdentity.PLAYER;
        }
    }

    /**
     * 判定游戏是否在进行中 如果不是就提前拦截事件
     */
    private static class RequirePlayingPredicate implements Predicate<Unit> {

        private WeakReference<SchoolClassGameAct> reference;

        public RequirePlayingPredicate(SchoolClassGameAct act) {
            reference = new WeakReference<>(act);
        }

        @Override
        public boolean test(Unit unit) throws Exception {
            // Stops button clicks from getting through before the game starts and after it ends.
            return reference.get().presenter.getGameStatus() == GameStatus.PLAYING;
        }
    }

    private static class RequestDrawEnableFunction implements Function<Unit, Unit> {

        private WeakReference<SchoolClassGameAct> reference;

        public RequestDrawEnableFunction(SchoolClassGameAct act) {
            reference = new WeakReference<>(act);
        }

        @Override
        public Unit apply(Unit unit) throws Exception {
            // Allows an offer only when it is the user's turn. That means getPlayColorForWhite is
            // true and the user id matches the white player's id, or it is false and the user id
            // matches the black player's id.
            int wId = reference.get().presenter.getGameRule().getwPlayerId();
            int bId = reference.get().presenter.getGameRule().getbPlayerId();
            int myId = Integer.parseInt(reference.get().presenter.readUser().getUserId());
            boolean wMoveandImWhite = reference.get().mGameBoardConfig.getCtrl().getPlayColorForWhite()
                    && wId == myId;
            boolean bMoveandImBlack = !reference.get().mGameBoardConfig.getCtrl().getPlayColorForWhite()
                    && bId == myId;
            Log.d(TAG, "apply: 提和: wid: " + wId + " bid: " + bId + " myid: " + myId +
                    " wmoveandImwhite: " + wMoveandImWhite + " bmoveandImBlack: " + bMoveandImBlack);
            int halfMoves = reference.get().mGameBoardConfig.getHalfMoveCounter();
            // Needs at least six half-moves, so at 5 the offer is refused. This check comes before
            // the turn check, so early in the game the move-count message is the one shown.
            if (halfMoves < 6) {
                throw new DrawDisableException("3回合后才能提和!");
            }
            if (!wMoveandImWhite && !bMoveandImBlack) { //判定是否该用户走棋 提和
                throw new DrawDisableException("请在您下棋时提和!");
            }
            return unit;
        }
    }

    private void showGameResultDialog(GameResultDialog.GameResultVO vo) {
        //如果已经显示过对局结果 先退出先显示的对局结果对话框
        if (mGameResultDialog != null && mGameResultDialog.isVisible()) {
            mGameResultDialog.dismiss();
        }

        // The score text is blanked for GAME_ROUND_MATCH. The game type is read from Msg3 when the
        // init info has one, and otherwise from Msg95.
        String gameScore = vo.getScoreText();
        if (presenter.getGameInitInfo().getMsg3() != null) {
            if (presenter.getGameInitInfo().getMsg3().getGameType().equals("GAME_ROUND_MATCH")) {
                gameScore = "";
            }
        } else if (presenter.getGameInitInfo().getMsg95() != null) {
            if (presenter.getGameInitInfo().getMsg95().getData().getGameType().equals("GAME_ROUND_MATCH")) {
                gameScore = "";
            }
        }
        // The left button only closes the dialog and leaves the board visible. The right button
        // reads "再来一局" for players, who post a RematchGameEvent, and "关闭" for others; it then
        // finishes the screen in both cases.
        mGameResultDialog = new GameResultDialog.Builder()
                .setCancelable(false)
                .setResult(vo.getResult())
                .setDesc(vo.getResultText())
                .setScore(gameScore)
                .setLeftBtnText("我再看看")
                .setRightBtnText(presenter.getUserIdentity() == UserIdentity.PLAYER
                        ? "再来一局"
                        : "关闭")
                .setBtnClickListener(new GameResultDialog.ButtonClickListener() {
                    @Override
                    public void onClickLeft(GameResultDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onClickRight(GameResultDialog dialog) {
                        if (presenter.getUserIdentity() == UserIdentity.PLAYER) {
                            EventBus.getDefault().post(RematchGameEvent.newInstance());
                        }
                        dialog.dismiss();
                        finish();
                    }
                })
                .build();
        mGameResultDialog.show(getSupportFragmentManager(), "");
    }

    /**
     * 用户确认认输
     */
    private void showGiveupDialog() {
        // The confirm dialog closes whether sending the resignation works or fails. The screen
        // stays open, and the end of the game arrives later through server messages.
        mChoiceDialog = new ChoiceDialog.Builder()
                .setCancelable(false)
                .setPositiveString("确定")
                .setNegativeString("取消")
                .setTitleString("确定认输吗?")
                .setButtonClick(new ChoiceDialog.OnButtonClickListener() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void onClickPositive(final ChoiceDialog dialog) {
                        presenter.sendPlayerGiveup().subscribe(
                                new Consumer<Msg25>() {
                                    @Override
                                    public void accept(Msg25 msg25) throws Exception {
                                        Log.d(TAG, "accept: 认输发送成功: " + msg25);
                                        dialog.dismiss();
                                    }
                                },
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        Log.d(TAG, "accept: 认输发送失败: " + throwable.getLocalizedMessage());
                                        dialog.dismiss();
                                    }
                                });
                    }

                    @Override
                    public void onClickNegative(ChoiceDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .build();
        mChoiceDialog.show(getSupportFragmentManager(), "");
    }

    /**
     * 逃跑对话框
     */
    private void showEscapeDialog() {

        // Once the user confirms, the screen finishes whether or not sending the escape message
        // worked.
        mChoiceDialog = new ChoiceDialog.Builder()
                .setCancelable(false)
                .setPositiveString("确定")
                .setNegativeString("取消")
                .setTitleString("确定逃跑吗?")
                .setButtonClick(new ChoiceDialog.OnButtonClickListener() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void onClickPositive(final ChoiceDialog dialog) {

                        presenter.sendPlayerEsc()
                                .subscribe(
                                        new Consumer<Msg13>() {
                                            @Override
                                            public void accept(Msg13 msg13) throws Exception {
                                                Log.d(TAG, "accept: 逃跑事件发送, 正常关闭页面");
                                                dialog.dismiss();
                                                finish();
                                            }
                                        },
                                        new Consumer<Throwable>() {
                                            @Override
                                            public void accept(Throwable throwable) throws Exception {
                                                Log.d(TAG, "accept: 逃跑事件发送异常: " + throwable.getLocalizedMessage());
                                                dialog.dismiss();
                                                finish();
                                            }
                                        });
                    }

                    @Override
                    public void onClickNegative(ChoiceDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .build();
        mChoiceDialog.show(getSupportFragmentManager(), "");
    }

    /**
     * 发送超时事件
     *
     * @param isWhite 为true时发送LOSE, 否则发送WIN
     * @return msg25
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    private Observable<Message25> sendTimeout(boolean isWhite) {

        // isWhite true sends event "LOSE" and false sends "WIN", each with state 2. A Msg19 with
        // the same event goes out first, then this Message25. Both are written at call time, so
        // the returned Observable just wraps a message that has already been sent.
        Message25 msg25 = new Message25();
        msg25.setOpType(String.valueOf(25));
        msg25.setEvent(isWhite ? "LOSE" : "WIN");
        msg25.setSignalKey(UUID.randomUUID().toString());
        msg25.setState(2);
        msg25.setTableId(presenter.getGameInitInfo().getTableId());
        msg25.setUserId(presenter.readUser().getUserId());
        msg25.setUserName(presenter.readUser().getUserName());
        msg25.setUuid(presenter.readUser().getUuid());
        Log.d(TAG, "sendTimeout: 发送超时: " + msg25);

        sendMsg19(isWhite ? "LOSE" : "WIN", String.valueOf(2));
        sendNettyMsg(Message25.class, GsonProvider.get().toJson(msg25));
        return Observable.just(msg25);
    }

    /**
     * 发送Msg19事件
     */
    private void sendMsg19(@Nonnull String event, @Nonnull String gameStatus) {
        // Builds an op 19 message with a new signal key, the given event and state, and the user's
        // table, id, name and uuid, then writes it as JSON.
        Message19 msg19 = new Message19();
        msg19.setOpType(String.valueOf(19));
        msg19.setSignalKey(UUID.randomUUID().toString());
        msg19.setState(gameStatus);
        msg19.setTableId(presenter.getGameInitInfo().getTableId());
        msg19.setUserId(presenter.readUser().getUserId());
        msg19.setUserName(presenter.readUser().getUserName());
        msg19.setUuid(presenter.readUser().getUuid());
        msg19.setEvent(event);
        sendNettyMsg(Message19.class, GsonProvider.get().toJson(msg19));
    }

    /**
     * 确认是否退出旁观
     */
    private void showQuitObserveDialog() {

        // Confirming sends the spectator-quit message and finishes the screen; cancelling only
        // closes the dialog.
        mChoiceDialog = new ChoiceDialog.Builder()
                .setCancelable(false)
                .setPositiveString("确定")
                .setNegativeString("取消")
                .setTitleString("确定退出旁观吗?")
                .setButtonClick(new ChoiceDialog.OnButtonClickListener() {
                    @Override
                    public void onClickPositive(ChoiceDialog dialog) {
                        sendMsg16();
                        dialog.dismiss();
                        finish();
                    }

                    @Override
                    public void onClickNegative(ChoiceDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .build();
        mChoiceDialog.show(getSupportFragmentManager(), "");
    }

    /**
     * 用户收到了对手提和的请求
     */
    private void showReceiveDrawDialog() {
        // Only players answer draw offers, so the dialog is never shown to spectators.
        if (presenter.getUserIdentity() != UserIdentity.PLAYER) {
            return;
        }
        // With the app in the background, the offer is refused at once and no dialog is shown.
        if (!AppUtils.isAppForeground()) {
            presenter
                    .sendPlayerDisagreeDraw()
                    .subscribe();
            return;
        }
        Log.d(TAG, "showReceiveDrawDialog: exec");
        // The dialog counts down 10 seconds. If nobody answers, onEnd refuses the offer and shows
        // a toast. Accepting sends the agreement and refusing sends the refusal, and each path
        // closes the dialog whether sending works or fails.
        mChoiceDialog = new ChoiceDialog.Builder()
                .setCancelable(false)
                .setPositiveString("同意")
                .setNegativeString("拒绝")
                .setTitleString("对手请求和棋,是否同意?")
                .setCountDownSeconds(10)
                .setCountDownListener(new ChoiceDialog.CountDownListener() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void onStart(int totalSeconds, ChoiceDialog fragment) {

                    }

                    @Override
                    public void onTik(int leftCurrent, ChoiceDialog fragment) {

                    }

                    @SuppressLint("CheckResult")
                    @Override
                    public void onEnd(final ChoiceDialog fragment) {
                        Toast.makeText(SchoolClassGameAct.this, "您已拒绝对手提出的和棋.", Toast.LENGTH_SHORT).show();
                        presenter
                                .sendPlayerDisagreeDraw()
                                .subscribe(new Consumer<Msg20>() {
                                    @Override
                                    public void accept(Msg20 msg20) throws Exception {
                                        Log.d(TAG, "accept: 发送自动拒绝对手和棋: " + msg20);
                                        fragment.dismiss();
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        Log.d(TAG, "accept: 发送自动拒绝对手和棋异常: " + throwable.getLocalizedMessage());
                                        fragment.dismiss();
                                    }
                                });
                    }
                })
                .setButtonClick(new ChoiceDialog.OnButtonClickListener() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void onClickPositive(final ChoiceDialog dialog) {
                        presenter
                                .sendPlayerAgreeDraw()
                                .subscribe(new Consumer<Msg24>() {
                                    @Override
                                    public void accept(Msg24 msg24) throws Exception {
                                        Log.d(TAG, "accept: 已发送同意和棋: " + msg24);
                                        dialog.dismiss();
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        Log.d(TAG, "accept: 发送同意和棋发生异常: " + throwable.getLocalizedMessage());
                                        dialog.dismiss();
                                    }
                                });
                    }

                    @SuppressLint("CheckResult")
                    @Override
                    public void onClickNegative(final ChoiceDialog dialog) {
                        Toast.makeText(BaseApplication.getContext(), "您已拒绝和棋,游戏继续", Toast.LENGTH_SHORT).show();
                        presenter.sendPlayerDisagreeDraw()
                                .subscribe(new Consumer<Msg20>() {
                                    @Override
                                    public void accept(Msg20 msg20) throws Exception {
                                        dialog.dismiss();
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        Log.d(TAG, "accept: 发送拒绝和棋异常: " + throwable.getLocalizedMessage());
                                        dialog.dismiss();
                                    }
                                });
                    }
                })
                .build();
        mChoiceDialog.show(getSupportFragmentManager(), "");
    }

    private void enableBoardTouch() {
        // Touch is switched on and off by swapping the listener, and null removes it completely.
        mBoard.setOnTouchListener(mBoardTouch);
    }

    private void disableBoardTouch() {
        mBoard.setOnTouchListener(null);
    }


    /**
     * 接收心跳包返回
     *
     * @param message
     */
    private void onReceiveMsg99(Message99 message) {
        // Heartbeat replies go to the presenter, which pairs them with the heartbeats it has sent.
        presenter.composeHeartBeatReceipt(message);
    }

    /*******************************************************************************************
     ****************** 走棋音效播放 *********************************************************
     *******************************************************************************************/

    /**
     * 走子走成功了 播放走子音效
     */
    @SuppressLint("CheckResult")
    public void playMoveSound() {
        // The sound plays only when the presenter emits true. An emitted false is filtered out,
        // and errors are only logged.
        presenter.enableSoundPlay()
                .filter(new Predicate<Boolean>() {
                    @Override
                    public boolean test(Boolean aBoolean) throws Exception {
                        return aBoolean;
                    }
                })
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {

                        mChessSoundManager.playSound();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d(TAG, "accept: " + throwable.getLocalizedMessage());
                    }
                });
    }

    /*******************************************************************************************
     ****************** 定时器视图 *********************************************************
     *******************************************************************************************/

    private static class ChessTimerListener implements RxChessTimer.Listener {

        private WeakReference<SchoolClassGameAct> reference;

        ChessTimerListener(SchoolClassGameAct act) {
            reference = new WeakReference<>(act);
        }

        @Override
        public void onTik(RxChessTimer.TimeBO time) {
            // Left shows white's time and right shows black's time. Milliseconds are divided by
            // 1000 before formatting, so 65432 ms is shown as 65 seconds.
            reference.get().mTvTimeLeft.setText(TimeUtils.secToTime(time.getWtime() / 1000L));
            reference.get().mTvTimeRight.setText(TimeUtils.secToTime(time.getBtime() / 1000L));
        }

        @SuppressLint("CheckResult")
        @Override
        public void onTimeout(RxChessTimer.TimeBO remainTime) {

            // Spectators report nothing. A player reports WIHTE when white's remaining time is
            // exactly 0 and BLACK otherwise. For example, wtime 0 with btime 30000 reports WIHTE.
            // After a successful send the clock is paused.
            long wtime = remainTime.getWtime();
            Log.d(TAG, "onTimeout: 超时wtime: "+wtime + " btime: "+remainTime.getBtime());
            if (reference.get().presenter.getUserIdentity() == UserIdentity.SPECTATOR) {
                return;
            }

            reference.get().presenter
                    .sendPlayerTimeout(wtime == 0 ? GameChessColor.WIHTE : GameChessColor.BLACK)
                    .subscribe(new Consumer<Msg25>() {
                        @Override
                        public void accept(Msg25 msg25) throws Exception {
                            Log.d(TAG, "accept: 发送超时: " + msg25);
                            reference.get().mTimer.pause();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Log.d(TAG, "accept: 发送超时 异常: " + throwable.getLocalizedMessage());
                        }
                    });
        }

        /**
         * Writes the clock text straight away when the remaining times are set from outside,
         * rather than waiting for the next tick.
         */
        @Override
        public void onSync(Turn turn, RxChessTimer.TimeBO remainTime) {
            //如果是接收到了外部的同步要求
            reference.get().mTvTimeLeft.setText(TimeUtils.secToTime(remainTime.getWtime() / 1000L));
            reference.get().mTvTimeRight.setText(TimeUtils.secToTime(remainTime.getBtime() / 1000L));
        }
    }

    /*******************************************************************************************
     ****************** 棋盘触摸走棋事件 *********************************************************
     *******************************************************************************************/

    private static class BoardTouch implements View.OnTouchListener {

        private WeakReference<SchoolClassGameAct> reference;

        /**
         * Held weakly so the board's listener does not keep a destroyed activity in memory.
         */
        public BoardTouch(SchoolClassGameAct act) {
            reference = new WeakReference<>(act);
        }

        public WeakReference<SchoolClassGameAct> getReference() {
            return reference;
        }

        /**
         * 真人 走棋判定
         *
         * @param v     v
         * @param event event
         * @return boolean
         */
        @SuppressLint("CheckResult")
        @Override
        public boolean onTouch(View v, final MotionEvent event) {
            // Only finger-down events are handled; all others return false and are not consumed.
            if (event.getAction() != MotionEvent.ACTION_DOWN) {
                return false;
            }
            return performTouch(event);
        }

        /**
         * @param event
         * @return 是否消费
         */
        @SuppressLint("CheckResult")
        private boolean performTouch(MotionEvent event) {
            final SchoolClassGameAct act = reference.get();

            // The user id from the login record is compared with the white and black user ids from
            // the loaded player info to decide whose turn it is.
            final int myUserId = Integer.parseInt(act.presenter.readUser().getUserId());
            final int wUserId = act.presenter.getPlayerInfoBO().getWhitePlayer().getResponse().getData().getUserId();
            final int bUserId = act.presenter.getPlayerInfoBO().getBlackPlayer().getResponse().getData().getUserId();

            Observable.just(myUserId)
                    .map(new Function<Integer, Boolean>() {
                        @Override
                        public Boolean apply(Integer integer) throws Exception {
                            // blockingFirst waits for isMyTurn inside this map, so the turn check
                            // is finished before anything else on this touch is handled.
                            return reference.get().mGameBoardConfig.isMyTurn(
                                    myUserId,
                                    wUserId,
                                    bUserId)
                                    .blockingFirst();
                        }
                    })
                    .filter(new Predicate<Boolean>() {
                        @Override
                        public boolean test(Boolean bool) throws Exception {
                            return bool;
                        }
                    })
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean bool) throws Exception {
                            ChessBoardPlay mBoard = reference.get().mBoard;
                            // mousePressed turns the touched square into a move only once a move
                            // is complete. A null move, or the same square tapped twice, ends the
                            // touch without doing anything.
                            Move move = mBoard.mousePressed(mBoard.eventToSquare(event));
                            if (move == null || move.from == move.to) {
                                return;
                            }

                            //走子 播放音频 翻转计时器
                            reference.get().mGameBoardConfig
                                    .getCtrl().makeHumanMove(move, 0);

                            String piece = reference.get().mBoard.getPiece(move.from);
                            // A pawn promotion is not sent here. The controller's
                            // requestPromotePiece opens the promotion dialog, and that dialog's
                            // callback sends the move with its promotion code.
                            if (reference.get().mGameBoardConfig.isMovePromotion(piece, move)) {
                                return;
                            }

                            //发送走子
                            reference.get().presenter.sendMakeMove(move, 0, reference.get().mGameBoardConfig)
                                    .subscribe(new Consumer<Msg2>() {
                                        @Override
                                        public void accept(Msg2 msg2) throws Exception {
                                            Log.d(TAG, "accept: 发送走子: " + msg2);
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            Log.d(TAG, "accept: 发送走子发生异常: " + throwable.getLocalizedMessage());
                                        }
                                    });

                            //切换计时器
                            reference.get().mGameBoardConfig.whiteTurn()
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<Boolean>() {
                                        @Override
                                        public void accept(Boolean aBoolean) throws Exception {
                                            if (aBoolean) {
                                                reference.get().mTimer.switchTurn(Turn.WHITE);
                                            } else {
                                                reference.get().mTimer.switchTurn(Turn.BLACK);
                                            }
                                        }
                                    });
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Log.d(TAG, "onTouch: 无法判定走棋");
                        }
                    });
            // Finger-down is always consumed, even when it is not the user's turn, so the board
            // does not pass the event on.
            return true;
        }
    }

    /*******************************************************************************************
     ****************** Chess棋盘接口 *********************************************************
     *******************************************************************************************/

    private static class ChessInterface implements GUIInterface {

        /**
         * Connects the chess controller to this screen. It updates the board position, plays the
         * move sound, opens the promotion dialog, reports game-ending states to the server and
         * runs work on the UI thread. The other callbacks do nothing.
         */
        private WeakReference<SchoolClassGameAct> reference;

        public ChessInterface(SchoolClassGameAct act) {
            reference = new WeakReference<>(act);
        }

        public WeakReference<SchoolClassGameAct> getReference() {
            return reference;
        }

        @Override
        public void setRemainingTime(int wTime, int bTime, int nextUpdate) {

        }

        @Override
        public boolean ponderMode() {
            return false;
        }

        @Override
        public void setPosition(Position pos, String variantToBoard,
                                ArrayList<Move> variantToBoardMoves) {

            Log.d(TAG, "variantInfo：" + variantToBoard);

            // A non-empty variant text plays the move sound before the board position is updated.
            if (!TextUtils.isEmpty(variantToBoard)) {
                reference.get().playMoveSound();
            }
            reference.get().mBoard.setPosition(pos);
        }

        @Override
        public void setAnimMove(Position sourcePosition, Move move, boolean forward) {

        }

        @Override
        public void updateMaterialDifferenceTitle(Util.MaterialDiff materialDiff) {

        }

        @Override
        public void setSelection(Move sourceMove) {
        }

        @Override
        public void setStatus(final GUIInterface.GameStatus state) {

            Log.d(TAG, "setStatus: " + state.state);

            //延迟500ms处理游戏结束
            Observable.timer(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                    switch (state.state) {
                        case WHITE_MATE:
                            //白方赢
                            reference.get().presenter.sendPlayerCheckMate(GameChessColor.WIHTE).subscribe();
                            break;

                        case BLACK_MATE:
                            //黑方赢
                            reference.get().presenter.sendPlayerCheckMate(GameChessColor.BLACK).subscribe();
                            break;
                        case WHITE_STALEMATE:
                        case BLACK_STALEMATE:
                            //和棋
                            reference.get().presenter.sendPlayerAgreeDraw(WinType.DRAW_STALEMATE).subscribe();
                            break;
                        case DRAW_REP:
                            //和棋
                            reference.get().presenter.sendPlayerAgreeDraw(WinType.DRAW_3).subscribe();
                            break;
                        case DRAW_50:
                            //和棋
                            reference.get().presenter.sendPlayerAgreeDraw(WinType.DRAW_50).subscribe();
                            break;
                        case DRAW_NO_MATE:
                            //和棋
                            reference.get().presenter.sendPlayerAgreeDraw(WinType.DRAW_NO_MATE).subscribe();
                            break;
                        // An agreed draw has already been sent by the draw dialogs, so it is not
                        // reported again here.
                        case DRAW_AGREE: //和棋认输事件已处理 不予处理
                            break;
                        default:
                            break;
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    Log.d(TAG, "accept: " + throwable.getLocalizedMessage());
                }
            });

        }

        @Override
        public void moveListUpdated() {

        }

        @Override
        public void reportEngineError(String errMsg) {

        }

        @Override
        public void updateTimeControlTitle() {

        }

        @Override
        public void reportInvalidMove(Move m) {
        }

        @Override
        public boolean discardVariations() {
            return false;
        }

        @Override
        public void requestPromotePiece() {
            // Opens the promotion dialog only when it is the user's turn. The user's color string
            // from the init info picks the dialog mode, and the dialog is shown on the main
            // thread.
            Log.d(TAG, "requestPromotePiece: exec");
            //如果轮到用户走棋 就弹升变对话框

            final GameRuleBO gameRuleBO = reference.get().presenter.getGameRule();
            reference.get().mGameBoardConfig.isMyTurn(
                    Integer.parseInt(reference.get().presenter.readUser().getUserId()),
                    gameRuleBO.getwPlayerId(),
                    gameRuleBO.getbPlayerId())
                    .subscribeOn(Schedulers.io())
                    .filter(new Predicate<Boolean>() {
                        @Override
                        public boolean test(Boolean aBoolean) throws Exception {
                            return aBoolean;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .flatMap(new Function<Boolean, ObservableSource<Integer>>() {
                        @Override
                        public ObservableSource<Integer> apply(Boolean aBoolean) throws Exception {
                            return Observable.just(reference.get().presenter.getGameInitInfo().getColor())
                                    .map(new Function<String, Integer>() {
                                        @Override
                                        public Integer apply(String s) throws Exception {
                                            return Integer.parseInt(s);
                                        }
                                    })
                                    .map(new Function<Integer, Integer>() {
                                        @Override
                                        public Integer apply(Integer integer) throws Exception {
                                            // "0" gives mode 0 and any other number gives mode 1,
                                            // so "1" and "2" both give 1.
                                            if (integer == 0) {
                                                return 0;
                                            } else {
                                                return 1;
                                            }
                                        }
                                    });
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer integer) throws Exception {
                            Log.d(TAG, "accept: 升变: " + integer);
                            reference.get().mPromotionDialog.show(integer);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Log.d(TAG, "accept: " + throwable.getLocalizedMessage());
                        }
                    });

        }

        @Override
        public void setThinkingInfo(ThinkingInfo thinkingInfo, Move m) {

        }

        @Override
        public void reportEngineName(String engine) {

        }

        @Override
        public void reportMoveHints(GameTree.Node decl) {

        }

        @Override
        public String playerName() {
            // Always returns the fixed name "player".
            return "player";
        }

        @Override
        public void updateEngineTitle() {

        }

        @Override
        public void computerMoveMade(final String move) {

        }

        @Override
        public void runOnUIThread(Runnable runnable) {
            // Lets the controller run its updates on the UI thread of this activity.
            reference.get().runOnUiThread(runnable);

        }

        @Override
        public boolean whiteBasedScores() {
            return false;
        }

        @Override
        public void getEvaluation(final String eval) {

        }

        /**
         * Returns the activity as the controller's context; this is null once the activity has
         * been collected.
         */
        @Override
        public Context getContext() {
            //返回Context
            return reference.get();
        }
    }

}
