/*
 * Runs one networked chess game screen in which the user plays against a remote opponent, whose
 * side arrives as local broadcasts. The user's board touches become moves in a
 * DroidChessController, and each move is sent through the presenter. Incoming messages of types
 * 204, 205, 206, 207 and 215 are parsed and dispatched to handlers that replay the opponent's
 * moves or apply the answers to undo, draw and side-switch requests. The GameManager singleton is
 * shared by every handler and holds the user's colour, the game state and the retract state, which
 * gate which actions are allowed. End of game is detected in GUIInterface.setStatus, which stops
 * the engine, saves the PGN and shows the end dialog.
 */
package com.fenlerio.biz.game.wheel.game.vp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding3.view.RxView;
import com.fenlerio.abs_chess.GameManager;
import com.fenlerio.abs_chess.game_state.EndState;
import com.fenlerio.abs_chess.game_state.GamingState;
import com.fenlerio.abs_chess.game_state.IGameState;
import com.fenlerio.abs_chess.game_state.IGameState.GameState;
import com.fenlerio.abs_chess.game_state.IGameState.Info;
import com.fenlerio.abs_chess.game_state.IGameState.UserChessColor;
import com.fenlerio.abs_chess.retract_state.IRetractState.RetractState;
import com.fenlerio.controls.ChoiceDialogControl;
import com.fenlerio.controls.GameDoubleEndDiaControl;
import com.fenlerio.controls.GameEndDialogControl;
import com.fenlerio.controls.LoadingDialogControl;
import com.fenlerio.controls.PromotionDialog;
import com.fenlerio.stockfish.BookOptions;
import com.fenlerio.stockfish.CheckerBoard;
import com.fenlerio.stockfish.ChessBoard;
import com.fenlerio.stockfish.ChessBoardPlay;
import com.fenlerio.stockfish.ColorTheme;
import com.fenlerio.stockfish.DroidChessController;
import com.fenlerio.stockfish.GameMode;
import com.fenlerio.stockfish.GameTree;
import com.fenlerio.stockfish.Move;
import com.fenlerio.stockfish.PGNOptions;
import com.fenlerio.stockfish.Pair;
import com.fenlerio.stockfish.Position;
import com.fenlerio.stockfish.Probe;
import com.fenlerio.stockfish.ProbeResult;
import com.fenlerio.stockfish.TextIO;
import com.fenlerio.stockfish.TimeControlData;
import com.fenlerio.stockfish.Util;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.base.BaseActivity;
import com.jaltavel.component_base.netty.message.base.NettyMessage;
import com.jaltavel.component_base.netty.message.wheel_game.Message204;
import com.jaltavel.component_base.netty.message.wheel_game.Message205;
import com.jaltavel.component_base.netty.message.wheel_game.Message206;
import com.jaltavel.component_base.netty.message.wheel_game.Message207;
import com.jaltavel.component_base.netty.message.wheel_game.Message215;
import com.jaltavel.component_base.netty.parser.NettyMsgParser;
import com.jaltavel.component_base.orm.response.gameWheel.UserAllInfoResponse;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import kotlin.Unit;

/**
 * Screen for a networked game: view, controller callbacks and message handling all share the
 * fields below and the GameManager singleton.
 */
public class WheelGameActivity extends BaseActivity implements WheelGameContract.IWheelGameView {

    private static final String TAG = "WheelGameActivity";

    /**
     * Intent extra key under which actionStart stores the JSON text that initData later hands to
     * the presenter.
     */
    private static final String KEY_MSG_221 = "key_msg_221";

    private ImageView          mIvBack;
    private TextView           mTvHeaderTitle;
    //下层棋盘
    private CheckerBoard       checkerBoard;
    /**
     * The interactive board on top of checkerBoard; it also turns touch coordinates into squares
     * and holds the position shown.
     */
    private ChessBoardPlay     board;
    //上部选手面板
    private RelativeLayout     mRlPlayerTop;
    private CircleImageView    mCivPlayerTop;
    private TextView           mTvTextPlayerTop;
    private TextView           mTvScorePlayerTop;
    private TextView           mTvNamePlayerTop;

    //下部选手面板
    private RelativeLayout     mRlPlayerBottom;
    private CircleImageView    mCivPlayerBottom;
    private TextView           mTvTextPlayerBottom;
    private TextView           mTvScorePlayerBottom;
    private TextView           mTvNamePlayerBottom;

    private FrameLayout        mFlAdapt;
    //底部对局控制器
    private ImageView          mIvSwitch;
    private ImageView          mIvGiveup;
    private ImageView          mIvDraw;
    private ImageView          mIvRetract;

    //Loading对话框
    private LoadingDialogControl loadingDialogControl;

    private GameEndDialogControl gameEndDiaControl;

    private GameDoubleEndDiaControl doubledialogControl;

    private ChoiceDialogControl         dialogChoice;
    private PromotionDialog             promotionDialog;


    private LocalBroadcastManager       localBroadcastManager;
    private WheelGameContract.IWheelGamePresenter presenter;
    private IntentFilter                intentFilter;
    private NettyMsgReceiver            receiver;

    /**
     * Process-wide singleton, so its state outlives this screen unless onDestroy resets it.
     */
    private GameManager      mGameManager;

    private GUIInterface guiInterface;
    private DroidChessController ctrl;
    private BookOptions bookOptions;
    private GameMode gameMode;
    private PGNOptions pgnOptions;


    private Move promotionMove; //兵过底线成王时需要暂时保存move信息
    //界面跳转
    public static void actionStart(@Nonnull Context context, @Nonnull String message221Json) {
        // Passes the JSON string through unchanged; it is parsed only when initData gives it to
        // the presenter.
        Intent intent = new Intent(context, WheelGameActivity.class);
        intent.putExtra(KEY_MSG_221, message221Json);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gamewheel;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //创建Presenter
        new WheelGamePresenter(this);
        // Views must exist before initData, because the presenter may call back into
        // getUserAllInfoSucceed, which writes to the player panels; the presenter field is set
        // only through setPresenter.
        initViews();
        initData();
        registerNettyReceiver();
    }

    @Override
    protected void onDestroy() {
        // The order is presenter teardown, then broadcast unregistering, then a singleton reset,
        // so no message can arrive and touch a GameManager that has already been reset.
        super.onDestroy();
        presenter.onDestroy();
        unregisterNettyReceiver();
        mGameManager.reset();
    }

    @Override
    protected void initViews() {
        //Header初始化
        mIvBack = findViewById(R.id.iv_agw_back);
        mTvHeaderTitle = findViewById(R.id.tv_agw_header);
        //Game初始化
        checkerBoard = findViewById(R.id.checkerBoard);
        board = findViewById(R.id.cb_agw);

        mRlPlayerTop = findViewById(R.id.rl_agw_player_top);
        mCivPlayerTop = findViewById(R.id.civ_agw_pt);
        mTvTextPlayerTop = findViewById(R.id.tv_agw_pt_text);
        mTvScorePlayerTop = findViewById(R.id.tv_agw_pt_score);
        mTvNamePlayerTop = findViewById(R.id.tv_agw_pt_name);

        mRlPlayerBottom = findViewById(R.id.rl_agw_player_bottom);
        mCivPlayerBottom = findViewById(R.id.civ_agw_pb);
        mTvTextPlayerBottom = findViewById(R.id.tv_agw_pb_text);
        mTvScorePlayerBottom = findViewById(R.id.tv_agw_pb_score);
        mTvNamePlayerBottom = findViewById(R.id.tv_agw_pb_name);

        mFlAdapt = findViewById(R.id.fl_agw_adapt);
        mIvSwitch = findViewById(R.id.iv_agw_bottom_switch);
        mIvGiveup = findViewById(R.id.iv_agw_bottom_giveup);
        mIvDraw = findViewById(R.id.iv_agw_draw);
        mIvRetract = findViewById(R.id.iv_agw_retract);

        // Dialog helpers are created once here and reused; their callback listeners are replaced
        // each time a dialog is shown.
        loadingDialogControl = new LoadingDialogControl(this);
        gameEndDiaControl = new GameEndDialogControl(this);
        dialogChoice = new ChoiceDialogControl(this);
        promotionDialog = new PromotionDialog(this);
        promotionDialog.setOnDialogCallBackListener(new PromotionListener());
        mTvHeaderTitle.setText("车轮战");

        // The first game always starts with the user playing white; only an accepted side switch
        // calls initEngine with black.
        initEngine(UserChessColor.WHITE);

        initClicks();

    }
    /**
     * Starts or restarts a game for the given user colour. It resets the GameManager state to
     * GAMING with retract enabled, configures book and PGN options, builds a fresh controller in
     * two-player mode, orients the board for the colour and starts the game. It is also called
     * again from teacherSwitchResponse, so every step here must tolerate running on an existing
     * board.
     */
    private void initEngine(UserChessColor color){
        mGameManager = GameManager.getInstance();
        mGameManager.setUserChessColor(color);
        mGameManager.setState(GameState.GAMING);
        mGameManager.setRetractState(RetractState.ENABLE);

        TextIO.setPieceNames("P N B R Q K");
        board.setClickable(true);
        // Drawing the checkerboard is posted so that it runs after layout, when the board's width
        // and height are known.
        board.post(new Runnable() {
            @Override
            public void run() {
                checkerBoard.startDraw(board.getWidth(), board.getHeight());
            }
        });

        bookOptions = new BookOptions();
        pgnOptions = new PGNOptions();

        // An empty file name, a random value of 0.0 and tournament mode off form the opening-book
        // settings handed into the option objects.
        bookOptions.filename = "";
        bookOptions.maxLength = 1000000;
        bookOptions.preferMainLines = false;
        bookOptions.tournamentMode = false;
        bookOptions.random = 0.0;

        pgnOptions.view.variations = true;
        pgnOptions.view.comments = true;
        pgnOptions.view.nag = true;
        pgnOptions.view.headers = false;
        pgnOptions.view.pieceType = PGNOptions.PT_LOCAL;
        pgnOptions.imp.variations = true;
        pgnOptions.imp.comments = true;
        pgnOptions.imp.nag = true;
        pgnOptions.exp.variations = true;
        pgnOptions.exp.comments = true;
        pgnOptions.exp.nag = true;
        pgnOptions.exp.playerAction = false;
        pgnOptions.exp.clockInfo = false;
        board.setPgnOptions(pgnOptions);

        ColorTheme.instance().readColors();
        board.setColors();
        board.setOnTouchListener(new BoardTouchListener());
        guiInterface = new GUIInterface();
        // The second argument is null here, and every engine-facing callback in GUIInterface is
        // left empty.
        ctrl = new DroidChessController(guiInterface, null, pgnOptions);

        // Two-player mode, so both sides' moves are entered through makeHumanMove: local touches
        // and the moves replayed from messages.
        gameMode = new GameMode(GameMode.TWO_PLAYERS);
        // White sees the board unflipped with colour index 0, and black sees it flipped with
        // colour index 1.
        if (mGameManager.getUserChessColor() == UserChessColor.WHITE){
            board.setFlipped(false);
            checkerBoard.toggleColor(board.getWidth(), board.getHeight(), 0);
        }else {
            board.setFlipped(true);
            checkerBoard.toggleColor(board.getWidth(), board.getHeight(), 1);
        }
        // Strength 1000 is passed to the controller under the name "GamePlay"; newGame must come
        // before startGame.
        ctrl.setEngineStrength("GamePlay", 1000);
        ctrl.newGame(gameMode, new TimeControlData());
        ctrl.startGame();
    }

    /**
     * Wires the four control buttons as Rx click streams. Each stream asks GameManager whether the
     * action is allowed and throws the refusal reason as an exception. That exception ends the
     * stream, so every onError calls initClicks again to resubscribe, and the buttons keep working
     * after a refused click.
     */
    private void initClicks() {
        //后退
        RxView.clicks(mIvBack)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        onBackPressed();
                    }
                });
        //换先
        RxView.clicks(mIvSwitch)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .map(new Function<Unit, Boolean>() {
                    @Override
                    public Boolean apply(Unit unit) throws Exception {
                        // switchHand gives enable plus reason; a refusal becomes an error carrying
                        // the reason, which onError shows as a toast.
                        Info info = mGameManager.switchHand();
                        if (info.enable) return true;
                        else throw new IllegalStateException(info.reason);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        Log.d(TAG, "onNext: 点击了换先");
                        presenter.sendSwitchChessColorMsg(mGameManager.getUserChessColor());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After a refusal this stream has terminated; the toast shows the reason
                        // and initClicks resubscribes the click streams.
                        Toast.makeText(WheelGameActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                        initClicks();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        //提和
        RxView.clicks(mIvDraw)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .flatMap(new Function<Unit, ObservableSource<Info>>() {
                    @Override
                    public ObservableSource<Info> apply(Unit unit) throws Exception {
                        // drawEnable looks at the controller's game, so the current ctrl instance
                        // is passed, including one rebuilt by initEngine.
                        return Observable.just(mGameManager.drawEnable(ctrl));
                    }
                })
                .map(new Function<Info, String>() {
                    @Override
                    public String apply(Info info) throws Exception {
                        // On success the reason string flows on to onNext but is not used there;
                        // only sendDrawMsg is called.
                        if (info.enable) return info.reason;
                        else throw new IllegalStateException(info.reason);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String s) {
                        Log.d(TAG, "onNext: 提和: 发送提和消息");
                        presenter.sendDrawMsg();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike the other buttons, an empty or null reason shows no toast here.
                        initClicks();
                        String errorMsg = e.getLocalizedMessage();
                        if (!TextUtils.isEmpty(errorMsg))
                            Toast.makeText(WheelGameActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        //认输
        RxView.clicks(mIvGiveup)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .flatMap(new Function<Unit, ObservableSource<Info>>() {
                    @Override
                    public ObservableSource<Info> apply(Unit unit) throws Exception {
                        return Observable.just(mGameManager.giveupEnable());
                    }
                })
                .map(new Function<Info, Info>() {
                    @Override
                    public Info apply(Info info) throws Exception {
                        if (info.enable) return info;
                        else throw new IllegalStateException(info.reason);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Info>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Info info) {
                        Log.d(TAG, "onNext: 认输");
                        dialogChoice.setContext("提示","您是否要认输?");
                        dialogChoice.setOnDialogCallBackListener(new ChoiceDialogControl.ChoiceDialogCallBack() {
                            @Override
                            public void CallBackListener(String dialogType) {
                                // Confirming ends the game locally before the message goes out:
                                // the engine stops, the state becomes GAME_END and the end dialog
                                // opens with background 2.
                                if (dialogType.equals("Yes")){
                                    ctrl.shutdownEngine();
                                    mGameManager.setState(GameState.GAME_END);
                                    presenter.sendGiveupMsg();
                                    // State 2 is the same background that setStatus uses when a
                                    // mate goes against the user's colour.
                                    gameEndDiaControl.setBackgroundByState(2);
                                    gameEndDiaControl.show();
                                    gameEndDiaControl.setOnDialogCallBackListener(new GameEndDialogControl.gameEndDialogCallBack() {
                                        @Override
                                        public void CallBackListener(int dialogType) {
                                            gameEndDiaControl.dismiss();
                                        }
                                    });
                                }else {
                                    dialogChoice.dismiss();
                                }
                            }
                        });
                        dialogChoice.show();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(WheelGameActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                        initClicks();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        //悔棋
        RxView.clicks(mIvRetract)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .map(new Function<Unit, Info>() {
                    @Override
                    public Info apply(Unit unit) throws Exception {
                        Info info = mGameManager.retractEnable();
                        if (info.enable) return info;
                        else throw new IllegalStateException(info.reason);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Info>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Info info) {
                        Toast.makeText(WheelGameActivity.this,
                                "您发送了悔棋请求， 等待对方回应", Toast.LENGTH_SHORT).show();
                        // Chooses the two counts sent with the undo request from whose turn it is
                        // and the user's colour: white on turn gives 0/0, black on turn 1/1, white
                        // waiting 0/1 and black waiting 1/0.
                        int userMoveCount = 0;
                        int teacherMoveCount = 0;

                        // isUserTurn is checked once, so all four branches use the same snapshot;
                        // the final else is reached only if the colour is neither WHITE nor BLACK.
                        boolean isUserTurn = GameManager.isUserTurn(ctrl);
                        if (isUserTurn && mGameManager.getUserChessColor() == UserChessColor.WHITE){
                            //为白方走子， 且轮到用户走子
                            userMoveCount = 0;
                            teacherMoveCount = 0;
                        }else if (isUserTurn && mGameManager.getUserChessColor() == UserChessColor.BLACK){
                            //为黑方走子， 且轮到用户走子
                            userMoveCount = 1;
                            teacherMoveCount = 1;
                        }else if (!isUserTurn && mGameManager.getUserChessColor() == UserChessColor.WHITE){
                            //为白方走子， 且轮到对方走子
                            userMoveCount = 0;
                            teacherMoveCount = 1;
                        }else if (!isUserTurn && mGameManager.getUserChessColor() == UserChessColor.BLACK){
                            //为黑方走子， 且轮到对方走子
                            userMoveCount = 1;
                            teacherMoveCount = 0;
                        }else {
                            throw new IllegalStateException("错误：无法判断用户棋色");
                        }

                        // Only a request is sent here; the board changes when a type 207 answer
                        // reaches teacherUndoResponse.
                        presenter.sendUndoMsg(userMoveCount ,teacherMoveCount);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(WheelGameActivity.this, e.getLocalizedMessage(),
                                Toast.LENGTH_SHORT).show();
                        initClicks();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void initData() {
        //解析Intent中的数据
        Intent intent = getIntent();
        // A missing extra gives null, which is passed to the presenter as is.
        String msg221 = intent.getStringExtra(KEY_MSG_221);
        presenter.handleIntentExtras(msg221);
    }

    @Override
    public void setPresenter(WheelGameContract.IWheelGamePresenter presenter) {
        // The only place the presenter field is set; everything in onCreate after creating the
        // presenter depends on it being set.
        this.presenter = presenter;
    }

    @Override
    public void onBackPressed() {
        // GameManager picks the action from its current state object; each branch here handles one
        // state class.
        mGameManager.onBackPressed(new Consumer<IGameState>() {
            @Override
            public void accept(IGameState state) throws Exception {
                // During play, leaving needs confirmation; on Yes the current PGN is saved and an
                // escape message is sent before the screen finishes.
                if (state instanceof GamingState){
                    dialogChoice.setContext("提示","确定逃跑吗?");
                    dialogChoice.setOnDialogCallBackListener(new ChoiceDialogControl.ChoiceDialogCallBack() {
                        @Override
                        public void CallBackListener(String dialogType) {
                            if (dialogType.equals("Yes")){
                                // The PGN is taken with getPGN(false) here, while the end-of-game
                                // paths pass true.
                                presenter.sendSavePgnMsg(mGameManager.getUserChessColor(),
                                        ctrl.getPGN(false),
                                        0,
                                        15,
                                        2,
                                        mTvNamePlayerTop.getText().toString());
                                presenter.sendEscapeMsg(ctrl.getPGN(false));
                                finish();
                            }else {
                                dialogChoice.dismiss();
                            }
                        }
                    });
                    dialogChoice.show();
                }else if (state instanceof EndState){
                    presenter.sendQuitMsg(mGameManager.getUserChessColor(),
                            ctrl.getPGN(true));
                    presenter.sendClearCacheMsg(mGameManager.getUserChessColor(),
                            ctrl.getPGN(true));
                    // Calls the superclass directly, because calling onBackPressed here would
                    // re-enter this override.
                    WheelGameActivity.super.onBackPressed();
                }else{
                    finish();
                }
            }
        });
    }

    @Override
    public void getUserAllInfoSucceed(List<UserAllInfoResponse.DataBean> beans) {
        // Index 1 fills the top (opponent) panel and index 0 the bottom (user) panel, so the list
        // must hold at least two entries.
        mTvNamePlayerTop.setText(beans.get(1).getRealName());
        mTvScorePlayerTop.setText(String.valueOf(beans.get(1).getUserScore()));
        mTvTextPlayerTop.setText("");
        // The avatar address is resource_url joined with getFaceImg(). If loading
        // fails, the default avatar is shown.
        Glide.with(this)
                .load(getString(R.string.resource_url) + beans.get(1).getFaceImg())
                .error(R.mipmap.ic_default_avatar)
                .into(mCivPlayerTop);

        mTvNamePlayerBottom.setText(beans.get(0).getRealName());
        mTvScorePlayerBottom.setText(String.valueOf(beans.get(0).getUserScore()));
        mTvTextPlayerBottom.setText("");
        Glide.with(this)
                .load(getString(R.string.resource_url) + beans.get(0).getFaceImg())
                .error(R.mipmap.ic_default_avatar)
                .into(mCivPlayerBottom);

    }

    @Override
    public void getUserAllInfoFailed(String msg) {
        Log.d(TAG, "getUserAllInfoFailed: 获取双方用户信息失败");
    }

    private void registerNettyReceiver() {
        // The receiver holds the activity weakly; it is registered on the local broadcast manager,
        // so only broadcasts sent inside this app with this action reach it.
        receiver = new NettyMsgReceiver();
        receiver.setReference(this);
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        intentFilter = new IntentFilter();
        intentFilter.addAction("com.fenlerio.service.INTENT_NETTY_ACTION");
        localBroadcastManager.registerReceiver(receiver, intentFilter);
    }

    private void unregisterNettyReceiver() {
        localBroadcastManager.unregisterReceiver(receiver);
    }

    /**
     * Tells whether a reported move is a pawn reaching the last row: uppercase "P" to indices
     * 56–63 or lowercase "p" to indices 0–7. For example, "P" to 60 gives true, and "p" to 60
     * gives false.
     */
    private boolean isPromotion(String piece, int moveTo){
        if (piece.equals("P") && moveTo > 55){
            return true;
        }
        if (piece.equals("p") && moveTo < 8){
            return true;
        }
        return false;
    }

    /**
     * 按升变对话框中的次序（Q R B N）换算出升变棋子的代码
     */
    private int getPromotion(int promotionChoice){
        // Maps the dialog index (0=Q, 1=R, 2=B, 3=N) to the codes teacherPromotion decodes: white
        // gives 5,4,3,2 and black gives 11,10,9,8. Black with choice 0 gives 11; any index outside
        // 0–3 gives 0.
        int promotion = 0;
        if (mGameManager.getUserChessColor() == UserChessColor.BLACK){
            //用户为黑方
            switch (promotionChoice){
                case 0 : promotion = 11; break;
                case 1 : promotion = 10; break;
                case 2 : promotion = 9; break;
                case 3 : promotion = 8; break;
            }
        }else {
            //用户为白方
            switch (promotionChoice){
                case 0 : promotion = 5; break;
                case 1 : promotion = 4; break;
                case 2 : promotion = 3; break;
                case 3 : promotion = 2; break;
            }
        }
        return promotion;
    }

    private void setEgtbHints(int sq) {
        // A negative square clears all decorations; so does a probe that returns null.
        if (sq < 0) {
            board.setSquareDecorations(null);
        } else {
            // Each probe match becomes one decoration, pairing the target square with its probe
            // result.
            ArrayList<Pair<Integer, ProbeResult>> matches = Probe.getInstance().movePieceProbe(board.pos, sq);
            if (matches == null) {
                board.setSquareDecorations(null);
            } else {
                ArrayList<ChessBoard.SquareDecoration> sqDecs = new ArrayList<>();
                for (Pair<Integer, ProbeResult> m : matches) {
                    sqDecs.add(new ChessBoard.SquareDecoration(m.first, m.second));
                }
                board.setSquareDecorations(sqDecs);
            }
        }
    }

    /**
     * Applies the opponent's answer to an undo request. On AGREE, retract is disabled, then one or
     * two plies are taken back from both the controller and GameManager so their move records stay
     * in step. Any result other than "AGREE" counts as a refusal.
     */
    private void teacherUndoResponse(NettyMessage message){
        Message207 msg = (Message207) message.getMsg();
        if (msg.getResult().equals("AGREE")){
            Toast.makeText(this, "对方同意了您的悔棋！", Toast.LENGTH_SHORT).show();
            mGameManager.setRetractState(RetractState.DISABLE);
            //获取当前走子方, 如果用户走子，就撤回两个，因为对方已经是走了
            if (GameManager.isUserTurn(ctrl)){
                // If it is the user's turn again, the opponent has already replied, so the reply
                // and the user's move are both undone; otherwise only the user's last move is.
                ctrl.undoMove();
                ctrl.undoMove();
                mGameManager.undoMove();
                mGameManager.undoMove();
            }else{
                ctrl.undoMove();
                mGameManager.undoMove();
            }
        }else {
            Toast.makeText(this, "对方拒绝了您的悔棋！", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * On AGREE the game ends as a draw: the state is set before the engine stops, the PGN is saved
     * and the end dialog shows background 1, the one used for every draw.
     */
    private void teacherDrawResponse(NettyMessage message){
        Message206 msg = (Message206) message.getMsg();
        if (msg.getResult().equals("AGREE")){
            mGameManager.setState(GameState.GAME_END);
            ctrl.shutdownEngine();
            // Codes 2, 1, 1 are what this path passes; the draws from setStatus pass 2 with a
            // different second value.
            presenter.sendSavePgnMsg(mGameManager.getUserChessColor(),
                    ctrl.getPGN(true),
                    2, //和棋
                    1,
                    1,
                    mTvNamePlayerTop.getText().toString());

            gameEndDiaControl.setBackgroundByState(1);
            gameEndDiaControl.show();
        }else {
            Toast.makeText(this, "老师不同意和棋", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * On AGREE the whole game is rebuilt by initEngine with the opposite colour, which also resets
     * the game state and retract state.
     */
    private void teacherSwitchResponse(NettyMessage message){
        Message215 msg = (Message215) message.getMsg();
        if (msg.getResult().equals("AGREE")){
            Toast.makeText(this, "老师同意换先!", Toast.LENGTH_LONG).show();

            // Reads the colour before initEngine overwrites it: WHITE becomes BLACK, anything else
            // becomes WHITE.
            initEngine(mGameManager.getUserChessColor() == UserChessColor.WHITE ?
                    UserChessColor.BLACK :
                    UserChessColor.WHITE);
        }else {
            Toast.makeText(this, "老师不同意换先!", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Completes an opponent's promotion in two steps. A type 204 message first stores the pawn
     * move in promotionMove, then this type 205 message supplies the piece. The move's text plus a
     * lowercase piece letter, such as "h4h3" + "q", is looked up in the controller and played, so
     * a 205 must follow its 204.
     */
    private void teacherPromotion(NettyMessage message){
        //收到老师升变的推送
        Message205 msg = (Message205) message.getMsg();
        String promoteStr = "";
        // White codes 5–2 and black codes 11–8 give the same letters q, r, b, n; unknown codes
        // leave the suffix empty.
        switch (msg.getPromotion()){
            case 5:
                promoteStr = "q";
                break;
            case 4:
                promoteStr = "r";
                break;
            case 3:
                promoteStr = "b";
                break;
            case 2:
                promoteStr = "n";
                break;
            case 11:
                promoteStr = "q";
                break;
            case 10:
                promoteStr = "r";
                break;
            case 9:
                promoteStr = "b";
                break;
            case 8:
                promoteStr = "n";
                break;
        }
        //h4h3q
        Move move = ctrl.getMoveByString(promotionMove.toString() + promoteStr);
        // The string form of a promotion is the from/to text followed by the piece letter,
        // matching the example above.
        ctrl.makeHumanMove(move, 0);
    }
    //回调，收到老师走子的推送
    private void teacherMoveChess(NettyMessage message){
        // Builds the move from raw from/to indices with no promotion piece; a promotion piece
        // comes later, with a type 205 message.
        Message204 msg = (Message204) message.getMsg();
        Move move = new Move(msg.getFrom(), msg.getTo(), 0);
        /**
         * 检查对方推送的走子是否为兵的升变
         */
        boolean isPromotion = isPromotion(msg.getPiece(), msg.getTo());
        if (isPromotion)
            promotionMove = move; //保存，待收到升变推送时与升变棋子组合成完整走法
        // The move is played as a "human" move because the game runs in two-player mode;
        // setSelection then highlights it on the board.
        ctrl.makeHumanMove(move, 0);
        board.setSelection(move);
    }
    /**
     * Parses each broadcast's "nettyData" text into a NettyMessage and sends it to the handler for
     * its operation type; any other types are ignored.
     */
    private class NettyMsgReceiver extends BroadcastReceiver {
        private static final String TAG = "NettyMsgReceiver";

        //弱应用防止内存泄露
        private WeakReference<WheelGameActivity> reference;

        /**
         * Must be called before registering, or onReceive would dereference a null reference.
         */
        public void setReference(WheelGameActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The raw payload is logged before parsing; parse errors are only logged in onError.
            String msg = intent.getStringExtra("nettyData");
            Log.d(TAG, "onReceive: " + msg);
            NettyMsgParser.getInstance()
                    .parse(msg)
                    .subscribe(new Observer<NettyMessage>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(NettyMessage message) {
                            Log.d(TAG, "onNext: " + message);
                            // 204 move, 205 promotion piece, 206 draw answer, 207 undo answer, 215
                            // side-switch answer.
                            int opType = message.getOpType();
                            switch (opType){
                                case 204:
                                    reference.get().teacherMoveChess(message);
                                    break;
                                case 205:
                                    reference.get().teacherPromotion(message);
                                    break;
                                case 206:
                                    reference.get().teacherDrawResponse(message);
                                    break;
                                case 207:
                                    reference.get().teacherUndoResponse(message);
                                    break;
                                case 215:
                                    reference.get().teacherSwitchResponse(message);
                                    break;
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d(TAG, "onError: " + e.getLocalizedMessage());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

    }

    //简单函数式编程
    private class BoardTouchListener implements View.OnTouchListener{
        //处理走子拖拽等工作流
        //三个func任意不成功的，将不会触发observer;
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Runs synchronously on the touch thread, since no scheduler is given. A touch goes
            // through only if it is a press, the board is touchable in the current state and it is
            // the user's turn; it is then resolved into a move.
            Observable.just(event)
                    .filter(new Predicate<MotionEvent>() {
                        @Override
                        public boolean test(MotionEvent event) throws Exception {
                            if (event.getAction() == MotionEvent.ACTION_DOWN)
                                return true;
                            else
                                return false;
                        }
                    })
                    .filter(new Predicate<MotionEvent>() {
                        @Override
                        public boolean test(MotionEvent event) throws Exception {
                            if (mGameManager.boardTouchable())
                                return true;
                            else
                                return false;
                        }
                    })
                    .filter(new Predicate<MotionEvent>() {
                        @Override
                        public boolean test(MotionEvent event) throws Exception {
                            if (GameManager.isUserTurn(ctrl))
                                return true;
                            else
                                return false;
                        }
                    })
                    .subscribe(new Observer<MotionEvent>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(MotionEvent event) {
                            // mousePressed returns a move only when this press completes a from/to
                            // selection; otherwise it returns null.
                            int sq = board.eventToSquare(event);
                            Move m = board.mousePressed(sq);
                            // A null move, or one with the same start and end square, is ignored
                            // and nothing is sent.
                            if (m == null || m.from == m.to) {
                                return;
                            } else {
                                //完成1.找到Move， 并开始走子
                                ctrl.makeHumanMove(m, 0);
                                // The square decorations are refreshed for the square now selected
                                // as the move's target.
                                setEgtbHints(board.getSelectedTo());

                                // The piece is read from the target square after the move was
                                // made, so it is the piece that just landed there.
                                presenter.sendMoveChessMsg(mGameManager.getUserChessColor(),
                                        m, board.getPiece(m.to));


                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d(TAG, "onTouch onError: " + e.getLocalizedMessage());
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
            // Returning false leaves the event unconsumed, so the board's own touch handling still
            // runs.
            return false;
        }
    }

    /**
     * Runs when the user picks a piece in the promotion dialog. The choice goes to the controller
     * first, so the move is completed on the local board; then the code from getPromotion is sent.
     * From and to go out as null.
     */
    private class PromotionListener implements PromotionDialog.PromotionDialogCallBack{
        @Override
        public void CallBackListener(int callBackData) {
            String name;
            // name is derived from the last move's text by dropping "+" and "#" and taking what
            // follows "=": "e8=Q+" gives "Q". It is not passed on to the message.
            ctrl.reportPromotePiece(callBackData);
            GameTree.Node node = ctrl.getCurrentNode();
            name = node.moveStr;

            name = name.replace("+", "");
            name = name.replace("#", "");
            int eq = name.indexOf("=");
            name = name.substring(eq + 1);

            // The code sent here is the same one teacherPromotion decodes on the receiving side.
            presenter.sendPromotionMsg(mGameManager.getUserChessColor(),
                    null,
                    null,
                    getPromotion(callBackData));
        }
    }

    /**
     * Controller callbacks: status changes, position updates and promotion requests are handled;
     * the engine, clock and hint callbacks do nothing.
     */
    private class GUIInterface implements com.fenlerio.stockfish.GUIInterface{

        @Override
        public void setSelection(Move m) {
        }

        /**
         * Each mate and each handled draw does the same things: stop the engine, set GAME_END,
         * save the PGN with its result code, then show the end dialog. Stalemates and resignations
         * are only logged.
         */
        @Override
        public void setStatus(GameStatus status) {
            Log.d(TAG, "setStatus: " + status);
            switch (status.state) {
                // When the user is white, this passes result 1 and dialog background 0; otherwise
                // it passes 0 and 2. BLACK_MATE mirrors this for black.
                case WHITE_MATE:
                    Log.d(TAG, "setStatus: WHITE_MATE");
                    ctrl.shutdownEngine();
                    mGameManager.setState(GameState.GAME_END);
                    presenter.sendSavePgnMsg(mGameManager.getUserChessColor(),
                            ctrl.getPGN(true),
                            mGameManager.getUserChessColor() == UserChessColor.WHITE ? 1 : 0,
                            13,
                            1,
                            mTvNamePlayerTop.getText().toString());

                    // Background 0 is chosen for one colour outcome and 2 for the other, so it
                    // depends on both the mate side and the user's colour.
                    gameEndDiaControl.setBackgroundByState(mGameManager.getUserChessColor() == UserChessColor.WHITE ? 0 : 2);
                    gameEndDiaControl.show();

                    break;
                case BLACK_MATE:
                    Log.d(TAG, "setStatus: BLACK_MATE");
                    ctrl.shutdownEngine();
                    mGameManager.setState(GameState.GAME_END);
                    presenter.sendSavePgnMsg(mGameManager.getUserChessColor(),
                            ctrl.getPGN(true),
                            mGameManager.getUserChessColor() == UserChessColor.BLACK ? 1:0,
                            13,
                            1,
                            mTvNamePlayerTop.getText().toString());

                    gameEndDiaControl.setBackgroundByState(mGameManager.getUserChessColor() == UserChessColor.BLACK ? 0 : 2);
                    gameEndDiaControl.show();
                    break;
                // Stalemates only log: the state stays GAMING and no PGN is saved.
                case WHITE_STALEMATE:
                    Log.d(TAG, "setStatus: WHITE_STALEMATE");
                    break;
                case BLACK_STALEMATE:
                    Log.d(TAG, "setStatus: BLACK_STALEMATE");

                    break;
                // The 50-move, no-mate and repetition draws differ only in the second code passed:
                // 2, 3 and 5.
                case DRAW_50:
                    Log.d(TAG, "setStatus: DRAW_50");
                    ctrl.shutdownEngine();
                    mGameManager.setState(GameState.GAME_END);
                    presenter.sendSavePgnMsg(mGameManager.getUserChessColor(),
                            ctrl.getPGN(true),
                            2, //和棋
                            2,
                            1,
                            mTvNamePlayerTop.getText().toString());

                    gameEndDiaControl.setBackgroundByState(1);
                    gameEndDiaControl.show();

                    break;
                case DRAW_NO_MATE:
                    ctrl.shutdownEngine();
                    mGameManager.setState(GameState.GAME_END);
                    presenter.sendSavePgnMsg(mGameManager.getUserChessColor(),
                            ctrl.getPGN(true),
                            2, //和棋
                            3,
                            1,
                            mTvNamePlayerTop.getText().toString());
                    gameEndDiaControl.setBackgroundByState(1);
                    gameEndDiaControl.show();
                    Log.d(TAG, "setStatus: DRAW_NO_MATE");
                    break;
                case DRAW_REP:
                    Log.d(TAG, "setStatus: DRAW_REP");
                    ctrl.shutdownEngine();
                    mGameManager.setState(GameState.GAME_END);
                    presenter.sendSavePgnMsg(mGameManager.getUserChessColor(),
                            ctrl.getPGN(true),
                            2, //和棋
                            5,
                            1,
                            mTvNamePlayerTop.getText().toString());
                    gameEndDiaControl.setBackgroundByState(1);
                    gameEndDiaControl.show();

                    break;
                // Resignation statuses only log; local resignation is handled by the give-up
                // button path.
                case RESIGN_WHITE:
                    Log.d(TAG, "setStatus: RESIGN_WHITE");

                    break;
                case RESIGN_BLACK:
                    Log.d(TAG, "setStatus: RESIGN_BLACK");

                    break;
                default:
                    break;
            }
        }

        @Override
        public void setPosition(Position pos, String variantInfo, ArrayList<Move> variantMoves) {
            // Every position update, whether from a move or an undo, records a move in GameManager
            // and re-enables retract.
            board.setPosition(pos);
            mGameManager.recordMove();
            mGameManager.setRetractState(RetractState.ENABLE);
        }

        @Override
        public boolean whiteBasedScores() {
            return false;
        }

        @Override
        public void setRemainingTime(int wTime, int bTime, int nextUpdate) {

        }

        @Override
        public boolean ponderMode() {
            return false;
        }

        @Override
        public void moveListUpdated() {

        }

        @Override
        public void updateEngineTitle() {

        }

        @Override
        public void updateMaterialDifferenceTitle(Util.MaterialDiff diff) {

        }

        @Override
        public void updateTimeControlTitle() {

        }

        @Override
        public void computerMoveMade(String moveStr) {

        }

        @Override
        public void setAnimMove(Position sourcePos, Move move, boolean forward) {

        }

        @Override
        public void reportInvalidMove(Move m) {

        }

        @Override
        public String playerName() {
            // The bottom panel's name is given as this side's player name, so it reflects whatever
            // getUserAllInfoSucceed last set.
            return mTvNamePlayerBottom.getText().toString();
        }

        @Override
        public void reportEngineName(String engineName) {

        }

        @Override
        public void reportEngineError(String errMsg) {

        }

        @Override
        public boolean discardVariations() {
            return false;
        }

        @Override
        public void getEvaluation(String positionEvaluation) {

        }

        @Override
        public void setThinkingInfo(ThinkingInfo thinkingInfo, Move bookHints) {

        }

        @Override
        public void reportMoveHints(GameTree.Node node) {

        }

        @Override
        public void requestPromotePiece() {
            //只在用户自己的兵升变时弹出升变对话框
            if (GameManager.isUserTurn(ctrl)){
                // The dialog opens only on the user's turn, so an opponent promotion, which
                // arrives with type 205, shows no dialog; orientation 0 is white and 1 is black.
                int orient = mGameManager.getUserChessColor() == UserChessColor.WHITE ? 0 : 1;
                promotionDialog.show(orient);
            }
        }

        @Override
        public void runOnUIThread(Runnable runnable) {
            // Lets the controller post work from other threads onto the activity's main thread.
            runOnUiThread(runnable);
        }

        @Override
        public Context getContext() {
            return WheelGameActivity.this;
        }
    }
}
