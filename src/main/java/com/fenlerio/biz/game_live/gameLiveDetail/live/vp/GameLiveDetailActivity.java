/*
 * Shows a live chess game for one room. The room id from the start intent goes to the presenter,
 * and initData sends the enter-room request once the board and controller are ready. Server
 * messages arrive as local broadcasts, which NettyMsgReceiver parses and routes by op type: 302
 * and 303 go to handleEnterRoom and 306 goes to handleMoveChess. Both load the received PGN
 * through setCurrFENOrPGN into a DroidChessController, which hands positions back through
 * ChessInterface to be drawn on the board. The flip, previous and next buttons turn the board and
 * step through the moves, keeping currentIndex within 0 to sumIndex.
 */
package com.fenlerio.biz.game_live.gameLiveDetail.live.vp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding3.view.RxView;
import com.fenlerio.biz.gameLive.gameLiveDetail.live.vp.IGameLiveDetailContract;
import com.fenlerio.stockfish.BookOptions;
import com.fenlerio.stockfish.CheckerBoard;
import com.fenlerio.stockfish.ChessBoardPlay;
import com.fenlerio.stockfish.ChessParseError;
import com.fenlerio.stockfish.ColorTheme;
import com.fenlerio.stockfish.DroidChessController;
import com.fenlerio.stockfish.GUIInterface;
import com.fenlerio.stockfish.GameMode;
import com.fenlerio.stockfish.GameTree;
import com.fenlerio.stockfish.Move;
import com.fenlerio.stockfish.PGNOptions;
import com.fenlerio.stockfish.PgnScreenText;
import com.fenlerio.stockfish.Position;
import com.fenlerio.stockfish.TextIO;
import com.fenlerio.stockfish.TimeControlData;
import com.fenlerio.stockfish.Util;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.base.BaseActivity;
import com.jaltavel.component_base.netty.message.base.NettyMessage;
import com.jaltavel.component_base.netty.message.game_live.Message302;
import com.jaltavel.component_base.netty.message.game_live.Message306;
import com.jaltavel.component_base.netty.parser.NettyMsgParser;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import kotlin.Unit;

/**
 * <p>
 *  游戏详情界面
 * </p>
 */
public class GameLiveDetailActivity extends BaseActivity implements IGameLiveDetailContract.IGameLiveDetailView {
    // log tag
    private static final String TAG = "GameLiveDetailActivity";

    // 传递房间id的 intent extra key
    private static final String KEY_ROOM_ID = "key_room_id";

    // binding control
    @Bind(R.id.iv_agld_back)
    ImageView mIvBack;
    @Bind(R.id.tv_agld_header)
    TextView mTvHeader;
    @Bind(R.id.fl_agld_adapt)
    FrameLayout mFlAdapt;
    @Bind(R.id.cb_agld)
    ChessBoardPlay board;
    @Bind(R.id.checkerBoard)
    CheckerBoard checkerBoard;
    @Bind(R.id.civ_agld_pt)
    CircleImageView mCivTop;
    @Bind(R.id.tv_agld_pt_score)
    TextView mTvTopScore;
    @Bind(R.id.tv_agld_pt_name)
    TextView mTvTopName;
    @Bind(R.id.civ_agld_pb)
    CircleImageView mCivBottom;
    @Bind(R.id.tv_agld_pb_score)
    TextView mTvBottomScore;
    @Bind(R.id.tv_agld_pb_name)
    TextView mTvBottomName;
    @Bind(R.id.iv_ahwsqd_bottom_mid)
    ImageView mIvFlip;
    @Bind(R.id.iv_ahwsqd_left)
    ImageView mIvPrevious;
    @Bind(R.id.iv_ahwsqd_right)
    ImageView mIvNext;

    /*************** fields for event collect ***************/
    // presenter src
    private IGameLiveDetailContract.IGameLiveDetailPresenter presenter;

    // netty msg receive
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Created anew in every onStart and unregistered in onStop, so each visible period has its own
     * receiver instance.
     */
    private NettyMsgReceiver receiver;
    private IntentFilter intentFilter;

    /*************** fields for chess board logic ***************/
    private GUIInterface chessInterface;
    private BookOptions bookOptions = new BookOptions();
    private PGNOptions pgnOptions = new PGNOptions();
    private PgnScreenText gameTextListener = new PgnScreenText();
    private DroidChessController ctrl;
    private GameMode gameMode;
    private TimeControlData timeControlData;
    // 镜像展示标识
    private boolean whiteView = true;
    // 记录当前的游戏移动链条列表长度
    private int sumIndex = 0;
    /**
     * Step the viewer is on. The previous and next handlers keep it within 0 to sumIndex, and each
     * newly loaded PGN resets it to sumIndex.
     */
    private int currentIndex = 0;

    // 收集点击事件的订阅
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gamelive_detail;
    }

    /**
     * 启动当前界面的入口方法
     * @param context 启动方作用域
     * @param roomId 房间id
     */
    public static void actionStart(@Nonnull Context context, @Nonnull String roomId) {
        // The room id travels as a string extra under KEY_ROOM_ID and is read back in
        // handleIntentExtras.
        Intent intent = new Intent(context, GameLiveDetailActivity.class);
        intent.putExtra(KEY_ROOM_ID, roomId);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before anything else touches the view fields, because initViews posts to board
        // and initClicks subscribes to the image views.
        ButterKnife.bind(this);
        // (初始化前准备)设置presenter
        new GameLiveDetailPresenter(this);

        // handleIntentExtras dereferences presenter, which this class assigns only in
        // setPresenter, so the presenter constructor on the line above is what has to supply it.
        handleIntentExtras();
        initViews();
        // Runs last because it builds ctrl, which the click handlers and setCurrFENOrPGN call, and
        // it sends the enter-room request only after the board is configured.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // netty 消息接收
        receiver = new NettyMsgReceiver();
        // The receiver reaches the activity only through a weak reference.
        receiver.setWeakReference(this);
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        intentFilter = new IntentFilter();
        intentFilter.addAction("com.fenlerio.service.INTENT_NETTY_ACTION");
        // Because registration happens here and unregistration in onStop, broadcasts are handled
        // only while the activity is started. Messages sent while it is stopped never reach this
        // receiver.
        localBroadcastManager.registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();

        localBroadcastManager.unregisterReceiver(receiver);
    }

    @Override
    protected void initViews() {
        initScreenAdapt();
        initClicks();

        // post defers the drawing until board has been laid out, so getWidth and getHeight return
        // its real size instead of 0 during onCreate.
        board.post(new Runnable() {
            @Override
            public void run() {
                checkerBoard.startDraw(board.getWidth(), board.getHeight());
            }
        });
    }

    /**
     * 点击事件绑定
     */
    private void initClicks() {
        // 返回事件
        RxView.clicks(mIvBack)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    // Tells the server the viewer is leaving, then closes the screen.
                    // throttleFirst drops further taps within 500 ms, so a quick double tap sends
                    // a single quit event.
                    @Override
                    public void accept(Unit unit) throws Exception {
                        //发送退出房间的事件
                        presenter.sendQuitRoomEvent();
                        finish();
                    }
                });
        // 切换棋盘角度
        RxView.clicks(mIvFlip)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Observer<Unit>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(Unit unit) {
                        // When whiteView is true the board is unflipped, so a tap flips it and
                        // redraws the checker colours with mode 1; the next tap unflips it with
                        // mode 0.
                        if (whiteView) {
                            board.setFlipped(true);
                            checkerBoard.toggleColor(board.getWidth(), board.getHeight(), 1);
                        } else {
                            board.setFlipped(false);
                            checkerBoard.toggleColor(board.getWidth(), board.getHeight(), 0);
                        }

                        whiteView = !whiteView;

                        // 交换上下两方的用户名
                        String bottomName = mTvBottomName.getText().toString();
                        mTvBottomName.setText(mTvTopName.getText());
                        mTvTopName.setText(bottomName);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // previous step
        RxView.clicks(mIvPrevious)
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .subscribe(new Observer<Unit>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(Unit unit) {
                        // Clears any selected square before the shown position changes.
                        board.setSelection(null);
                        // The index stops at 0: at 0 a further tap leaves it at 0, but undoMove is
                        // still called and the controller handles being at the start.
                        --currentIndex;
                        if (currentIndex < 0) {
                            currentIndex = 0;
                        }
                        ctrl.undoMove();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // next step
        RxView.clicks(mIvNext)
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .subscribe(new Observer<Unit>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(Unit unit) {
                        board.setSelection(null);
                        // The index stops at sumIndex: with a 10-token PGN at index 10, another
                        // tap keeps it at 10, while redoMove is still called.
                        ++currentIndex;
                        if (currentIndex > sumIndex) {
                            currentIndex = sumIndex;
                        }
                        ctrl.redoMove();
                        Log.d(TAG, "onNext: " + currentIndex);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void initData() {
        chessInterface = new ChessInterface();

        bookOptions.maxLength = 1000000;
        bookOptions.preferMainLines = false;
        bookOptions.tournamentMode = false;
        bookOptions.random = 0.006;

        // View options
        pgnOptions.view.variations = true;
        pgnOptions.view.comments = true;
        pgnOptions.view.nag = true;
        pgnOptions.view.headers = false;
        // setPieceNames below uses figurine symbols only when this type equals 2, and letters for
        // any other value.
        pgnOptions.view.pieceType = PGNOptions.PT_LOCAL;

        // Imp options
        pgnOptions.imp.variations = true;
        pgnOptions.imp.comments = true;
        pgnOptions.imp.nag = true;

        // Exp options
        pgnOptions.exp.variations = true;
        pgnOptions.exp.comments = true;
        pgnOptions.exp.nag = true;
        pgnOptions.exp.playerAction = false;
        pgnOptions.exp.clockInfo = false;

        // Loads the colours into the shared theme first, because board.setColors reads them from
        // there.
        ColorTheme.instance().readColors();
        board.setColors();
        setPieceNames(pgnOptions.view.pieceType);
        // Keeps the board from taking key focus.
        board.setFocusable(false);

        board.setPgnOptions(pgnOptions);
        // ctrl receives the GUI callbacks and the text listener, and the listener then gets the
        // same options and a reference back to ctrl. Both objects must exist before initEngine
        // calls ctrl.
        ctrl = new DroidChessController(chessInterface, gameTextListener, pgnOptions);
        gameTextListener.setPGNOptions(pgnOptions);
        gameTextListener.setControl(ctrl);

        // The engine and an empty game are set up before the enter-room request goes out, so a 302
        // reply finds ctrl ready to load its PGN.
        initEngine();

        // 尝试进入房间
        presenter.sendEnterRoomEvent();
    }

    /**
     * 引擎部分初始化
     */
    private void initEngine() {
        gameMode = new GameMode(GameMode.ANALYSIS);

        timeControlData = new TimeControlData();
        timeControlData.setTimeControl(500, 60, 500);

        ctrl.setEngineStrength("stockfish", 0);
        ctrl.setMultiPVMode(1);
        // Starts an empty game in the mode and time control set above. The board shows this until
        // a PGN arrives.
        ctrl.newGame(gameMode, timeControlData);

        board.setSelection(null);
    }

    private final void setPieceNames(int pieceNameType) {
        // Type 2 gives the figurine set; any other value gives letters. Both lists are
        // space-separated in the order pawn, knight, bishop, rook, queen, king.
        if (pieceNameType == 2)
            TextIO.setPieceNames("♙ ♘ ♗ ♖ ♕ ♔");
        else
            TextIO.setPieceNames("P N B R Q K");
    }

    /**
     * 针对不同类型的手机适配屏幕
     * <p>
     *     1. 华为手机上将适配栏的高度设为 0
     * </p>
     */
    private void initScreenAdapt() {
        // Emits the manufacturer once, and the filter passes it only if its upper-case form equals
        // HUAWEI. On any other device the subscriber never runs and mFlAdapt keeps the height from
        // the layout.
        Observable.just(Build.MANUFACTURER)
                .filter(new Predicate<String>() {
                    @Override
                    public boolean test(@NonNull String s) throws Exception {
                        if (s.toUpperCase().equals("HUAWEI")) {
                            return true;
                        } else return false;
                    }
                }).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                // The cast requires mFlAdapt's parent to be a RelativeLayout. Calling
                // setLayoutParams again makes the zero height take effect in the next layout pass.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mFlAdapt.getLayoutParams();
                layoutParams.height = 0;
                mFlAdapt.setLayoutParams(layoutParams);
            }
        });
    }

    private void handleIntentExtras() {
        Log.d(TAG, "handleIntentExtras: " + "roomId: " + getIntent().getStringExtra(KEY_ROOM_ID));

        // A missing extra yields null, which is passed to the presenter unchanged.
        presenter.persistRoomId(getIntent().getStringExtra(KEY_ROOM_ID));
    }

    @Override
    public void setPresenter(IGameLiveDetailContract.IGameLiveDetailPresenter presenter) {
        // The only place in this class where presenter is assigned.
        this.presenter = presenter;
    }

    /**
     * 初始化游戏状态
     * @param fen
     * @param pgn
     */
    private void setCurrFENOrPGN(String fen, String pgn) {
        // Both callers pass an empty FEN, so the game is built from the PGN alone.
        board.setSelection(null);
        try {
            ctrl.setFENOrPGN(fen, pgn);
            // Moves to node index getGameTreeLength() + 1 and passes board along, leaving the view
            // at the end of the loaded game; currentIndex is set to match just below.
            ctrl.gotoNodeByIndex(ctrl.getGameTreeLength() + 1, board);
            // Counts whitespace-separated tokens including move numbers; for example, "1. e4 e5 2.
            // Nf3" gives 5. If setFENOrPGN throws, execution skips to the catch and both indexes
            // keep their old values.
            sumIndex = pgn.split("\\s+").length;
            currentIndex = sumIndex;
        } catch (ChessParseError e) {
            // Only ChessParseError is caught here; the board keeps whatever ctrl last reported.
            e.printStackTrace();
        }
    }

    /**************************** 棋盘移动动作 start *****************************/
    /**
     * 处理走棋
     * @param nettyMessage
     */
    private void handleMoveChess(NettyMessage nettyMessage) {
        Log.d(TAG, "handleMoveChess: " + nettyMessage);

        // The PGN in the 306 message replaces the loaded game, and navigation returns to its last
        // step.
        setCurrFENOrPGN("", ((Message306) nettyMessage.getMsg()).getPgn());
    }

    /**
     * 处理进入房间
     * @param message
     */
    private void handleEnterRoom(NettyMessage message) {
        // Only 302 and 303 are handled here, which are the two op types the receiver routes to
        // this method.
        switch (message.getOpType()) {
            case 302:
                Message302 msg302 = (Message302) message.getMsg();
                // Black goes on top and white at the bottom, matching the unflipped board that
                // whiteView starts with.
                mTvTopName.setText(msg302.getBlackName());
                mTvBottomName.setText(msg302.getWhiteName());
                mTvHeader.setText(msg302.getRoomName());

                setCurrFENOrPGN("", msg302.getPgn());
                break;
            // The dialog's single button both dismisses the dialog and finishes the activity, so
            // the screen stays open until the button is pressed.
            case 303:
                // 弹框提示，退出当前界面
                new AlertDialog.Builder(this)
                        .setTitle("进入房间失败")
                        .setMessage("进入房间发生错误")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                finish();
                            }
                        }).show();
                break;
        }
    }
    /**************************** 棋盘移动动作 end *****************************/


    /**
     * 接收 netty 发来的消息
     */
    private class NettyMsgReceiver extends BroadcastReceiver {
        /**
         * Held weakly, so the registered receiver does not by itself keep the activity reachable.
         */
        private WeakReference<GameLiveDetailActivity> weakReference;

        public void setWeakReference(GameLiveDetailActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Matches the action this receiver is registered for; the raw message text is read
            // from the nettyData extra.
            if ("com.fenlerio.service.INTENT_NETTY_ACTION".equals(intent.getAction())) {
                String data = intent.getStringExtra("nettyData");

                Log.d(TAG, "onReceive: " + data);

                NettyMsgParser.getInstance()
                        .parse(data)
                        .subscribe(new Observer<NettyMessage>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(NettyMessage message) {
                                Log.d(TAG, "onNext: " + message);

                                // Dispatches on op type: 306 is a move and 302 or 303 is the
                                // enter-room reply. Any other type is parsed and logged, then
                                // ignored.
                                switch (message.getOpType()) {
                                    case 306:
                                        // 走棋
                                        weakReference.get().handleMoveChess(message);
                                        break;
                                    case 303:
                                    case 302:
                                        // 进入房间
                                        weakReference.get().handleEnterRoom(message);
                                        break;
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A parse failure is only logged, so that broadcast has no effect
                                // on the screen.
                                Log.d(TAG, "onError: " + e.getLocalizedMessage());
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        }
    }


    // 棋盘 ui 层监控接口
    private class ChessInterface implements GUIInterface {

        @Override
        public void setPosition(Position pos, String variantInfo, ArrayList<Move> variantMoves) {
            // Draws each position that ctrl reports on board; most of the other callbacks are
            // empty or return fixed values.
            board.setPosition(pos);
        }

        @Override
        public void setSelection(Move m) {

        }

        @Override
        public void setStatus(GameStatus s) {

        }

        @Override
        public String playerName() {
            return "";
        }

        @Override
        public void setRemainingTime(int wTime, int bTime, int nextUpdate) {

        }

        @Override
        public void setThinkingInfo(ThinkingInfo ti, Move bestMove) {

        }

        @Override
        public void setAnimMove(Position sourcePos, Move move, boolean forward) {

        }

        @Override
        public void runOnUIThread(Runnable runnable) {
            // Lets ctrl hand work to the main thread through the activity.
            runOnUiThread(runnable);
        }

        @Override
        public void moveListUpdated() {

        }

        @Override
        public void updateMaterialDifferenceTitle(Util.MaterialDiff md) {

        }

        @Override
        public void updateEngineTitle() {

        }

        @Override
        public boolean whiteBasedScores() {
            // whiteBasedScores, ponderMode and discardVariations each answer false on every call.
            return false;
        }

        @Override
        public boolean ponderMode() {
            return false;
        }

        @Override
        public boolean discardVariations() {
            return false;
        }

        @Override
        public void reportMoveHints(GameTree.Node node) {

        }

        @Override
        public void requestPromotePiece() {

        }

        @Override
        public void reportInvalidMove(Move m) {

        }

        @Override
        public void computerMoveMade(String cmd) {

        }

        @Override
        public void getEvaluation(String positionString) {

        }

        @Override
        public void reportEngineError(String errMsg) {

        }

        @Override
        public void reportEngineName(String engineName) {

        }

        @Override
        public void updateTimeControlTitle() {

        }

        @Override
        public Context getContext() {
            // Gives ctrl the enclosing activity as its Context.
            return GameLiveDetailActivity.this;
        }
    }
}
