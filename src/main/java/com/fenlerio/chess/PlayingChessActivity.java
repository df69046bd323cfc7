/*
 * Runs one chess game screen where a touch player faces the engine through a controller object, or
 * two people share the board. Touches go through a gesture detector to the board view and then to
 * the controller. The controller calls back through the GUIInterface methods here to redraw the
 * position, the move list, the move hints and the promotion picker. Each position passed to
 * setPosition is checked for a mate mark, a "--" mark or too little material, and the first ending
 * found opens the result dialog and posts the game record to the server. Menu choices for side,
 * strength and two-player mode rebuild the game mode and restart the game, and boardFlipped,
 * titleContext and isOver must stay in step across all of these paths.
 */
package com.fenlerio.chess;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.ArrayMap;
import androidx.core.app.ActivityCompat;

import com.synodor.chess.logic.ChessUtil;
import com.fenlerio.base.BaseActivity;
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.fenlerio.controls.ChoiceDialogControl;
import com.fenlerio.controls.GameEndDialogControl;
import com.fenlerio.controls.PopupBottomWindow;
import com.fenlerio.controls.PromotionDialog;
import com.fenlerio.homework.StudentDuiyiActivity;
import com.fenlerio.stockfish.BookOptions;
import com.fenlerio.stockfish.CheckerBoard;
import com.fenlerio.stockfish.ChessBoard;
import com.fenlerio.stockfish.ChessBoardPlay;
import com.fenlerio.stockfish.ColorTheme;
import com.fenlerio.stockfish.DroidChessController;
import com.fenlerio.stockfish.EngineOptions;
import com.fenlerio.stockfish.GUIInterface;
import com.fenlerio.stockfish.GameMode;
import com.fenlerio.stockfish.GameTree;
import com.fenlerio.stockfish.Move;
import com.fenlerio.stockfish.PGNOptions;
import com.fenlerio.stockfish.Pair;
import com.fenlerio.stockfish.PgnScreenText;
import com.fenlerio.stockfish.Position;
import com.fenlerio.stockfish.Probe;
import com.fenlerio.stockfish.ProbeResult;
import com.fenlerio.stockfish.TextIO;
import com.fenlerio.stockfish.TimeControlData;
import com.fenlerio.stockfish.Util;
import com.fenlerio.utils.HttpPostTask;
import com.fenlerio.utils.Utils;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.TreeMap;

import javax.annotation.Nonnull;

import org.json.JSONObject;
import org.litepal.LitePal;

public class PlayingChessActivity extends BaseActivity implements GUIInterface, ActivityCompat.OnRequestPermissionsResultCallback {
    private static final String TAG = "PlayingChessActivity";
    private ScrollView moveListScroll;

    /**
     * Owns the game and the engine: created once in init, shut down in onDestroy, and called by
     * every button, menu and touch handler in this class.
     */
    private DroidChessController ctrl;
    private GestureDetector gestureDetector;
    /**
     * Drawing layer sized from cb's measured width and height in the layout listener, and
     * recoloured through toggleColor when the player picks a side.
     */
    private CheckerBoard board;
    /**
     * The interactive board view: it turns touches into squares and moves, and shows positions,
     * the selection and move hints.
     */
    private ChessBoardPlay cb;
    private TextView moveList;

    private Typeface defaultMoveListTypeFace;

    private BookOptions bookOptions = new BookOptions();
    private PGNOptions pgnOptions = new PGNOptions();
    private EngineOptions engineOptions = new EngineOptions();

    /**
     * True when the human plays black. It sets the view's orientation, the "color" field sent to
     * the server, and the result of isMyTurn.
     */
    private boolean boardFlipped;
    /**
     * Turned on and off by the hint button. getThinkingInfo only draws hints while it is true, and
     * choosing two-player mode turns it off.
     */
    private boolean analysisYes;   //分析
    /**
     * Set once a result has been handled, so later setPosition calls for the same finished game
     * neither report it again nor play the move sound. Each restart clears it.
     */
    private boolean isOver;
    private PgnScreenText gameTextListener = new PgnScreenText();
    private SharedPreferences settings;
    private PromotionDialog promotionDialog;
    private PopupBottomWindow menuWindow;
    private ChoiceDialogControl dialogControl;
    private GameEndDialogControl gameEndDialog;
    private GameMode gameMode;
    private TimeControlData tcData;
    private TextView gameTitle;

    private Utils utils = Utils.getInstance();
    private ArrayList<Move> bookMoves;
    private ArrayList<ArrayList<Move>> pvMovesTmp;

    private BaseApplication baseApp;
    private String postUri;
    private UserEntity mUserEntity;
    private HttpPostTask mAuthTask;

    /**
     * The five strength labels, in order from weakest to strongest. They are shown in the level
     * menu, and the index of the one chosen sets the engine strength band.
     */
    private String levelStr1 = "初出茅庐", levelStr2 = "略有小成", levelStr3 = "融会贯通", levelStr4 = "出类拔萃", levelStr5 = "震古烁今";
    /**
     * The last strength label chosen. The side-picking menu items copy it back into titleContext
     * after a two-player game.
     */
    private String selectLevel = levelStr1;
    /**
     * Either a strength label or the literal "双人游戏". Comparing against that literal is how this
     * class detects two-player mode for titles, level changes and the posted game name.
     */
    private String titleContext = selectLevel;

    private SharedPreferences sharedPreferences;
    /**
     * 0 means sound is on. It is read from the "userInfo" preferences in init, and exit sets it to
     * 1 on this instance only, without writing it back.
     */
    private int soundOff;
    private MediaPlayer moveSound;
    /**
     * Set only from intent extras. When backs equals "back", exit opens the homework screen and
     * passes hwId and stuId along.
     */
    private String backs="", hwId="", stuId="";

    /**
     * Starts this screen with no extras, so backs stays empty and exit simply finishes it.
     */
    public static void actionStart(@Nonnull Context context) {
        Intent intent = new Intent(context, PlayingChessActivity.class);
        context.startActivity(intent);
    }

    /**
     * Uses the most recently stored user row, or null when none is stored. sendManual then posts
     * nothing.
     */
    public void readUser() {
        mUserEntity = LitePal.findLast(UserEntity.class);
    }


    /**
     * The controller and views are built in init before the intent extras are read, so those
     * extras only matter later, when exit runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseApp = BaseApplication.getInstance();
        baseApp.addActivity(this);
        postUri = getResources().getString(R.string.server_url);
        setView(R.layout.activity_playing_chess, true);
        readUser();
        init();
        if(getIntent().hasExtra("Back")){
            backs = getIntent().getStringExtra("Back");
        }
        if(getIntent().hasExtra("HW_ID")){
            hwId = getIntent().getStringExtra("HW_ID");
        }
        if(getIntent().hasExtra("STU_ID")){
            stuId = getIntent().getStringExtra("STU_ID");
        }
    }

    @Override
    protected void onDestroy() {
        // Shuts the engine down before the activity goes away, then frees the last sound player so
        // it does not outlive the screen.
        if (ctrl != null) ctrl.shutdownEngine();
        if (moveSound != null) {
            moveSound.release();
            moveSound = null;
        }
        super.onDestroy();
    }

    /**
     * Builds the dialogs, views and options in a fixed order. pgnOptions must be filled in before
     * the controller and gameTextListener receive it, and ctrl must exist before any button or
     * touch can reach it.
     */
    private void init() {
        sharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        soundOff = sharedPreferences.getInt("soundOff", 0);
        promotionDialog = new PromotionDialog(this);
        promotionDialog.setOnDialogCallBackListener(new PromotionDialog.PromotionDialogCallBack()
        {
            @Override
            public void CallBackListener(int result)
            {
                // The picked piece goes straight back to the controller, which is waiting after
                // its requestPromotePiece call.
                ctrl.reportPromotePiece(result);
            }
        });
        menuWindow = new PopupBottomWindow(this);
        dialogControl = new ChoiceDialogControl(this);
        gameEndDialog = new GameEndDialogControl(this);
        gameEndDialog.setButton4("关闭");
        gameEndDialog.setOnDialogCallBackListener(new GameEndDialogControl.gameEndDialogCallBack() {
            @Override
            public void CallBackListener(int result) {
                switch (result) {
                    case 4:
                        // Result 4 starts a new game with the current gameMode and a fresh time
                        // control, then clears isOver so the next ending is reported. It then runs
                        // the back-key handling.
                        tcData = new TimeControlData();
                        tcData.setTimeControl(5 * 1000, 60, 5 * 1000);
                        ctrl.newGame(gameMode, tcData);
                        ctrl.startGame();
                        isOver = false;
                        onBackPressed();
                        break;
                    default:
                        break;
                }

            }
        });
        gameTitle = (TextView) findViewById(R.id.tv_title);
        gameTitle.setText("难度等级:" + titleContext);
        ((ImageView) findViewById(R.id.promptBtn)).setOnClickListener(btnClickListener);
        ((ImageView) findViewById(R.id.moreBtn)).setOnClickListener(btnClickListener);
        ((ImageView) findViewById(R.id.undoButton)).setOnClickListener(btnClickListener);
        ((ImageView) findViewById(R.id.redoButton)).setOnClickListener(btnClickListener);
        ((ImageView) findViewById(R.id.iv_title_back)).setOnClickListener(btnClickListener);

        bookOptions.maxLength = 1000000;
        bookOptions.preferMainLines = false;
        bookOptions.tournamentMode = false;
        bookOptions.random = 0.006;

        moveListScroll = (ScrollView) findViewById(R.id.scrollView);
        board = (CheckerBoard) findViewById(R.id.checkerBoard);
        moveList = (TextView) findViewById(R.id.moveList);
        moveList.setFocusable(false);
        moveList.setMovementMethod(LinkMovementMethod.getInstance());
        defaultMoveListTypeFace = moveList.getTypeface();
        cb = (ChessBoardPlay) findViewById(R.id.chessboard);
        cb.setFocusable(true);
        cb.requestFocus();

        cb.setClickable(true);
        cb.setPgnOptions(pgnOptions);
        ViewTreeObserver vto = cb.getViewTreeObserver();
        // Sizes only exist after layout. The listener is never removed, so startDraw runs again
        // after every later layout pass with cb's current size.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //当你需要获取到board的坐标来动态修改view的样式的时候，就需要注意在onCreate()里是获取不到的。
                board.startDraw(cb.getWidth(), cb.getHeight());
            }
        });

        cb.oneTouchMoves = false;
        cb.toggleSelection = false;
        cb.highlightLastMove = true;
        cb.setBlindMode(false);

        gestureDetector = new GestureDetector(getstureListener);
        // Every touch on the board goes to the gesture detector. Because cb is clickable, the view
        // still takes the down event when onDown returns false, so the rest of the gesture keeps
        // reaching the detector.
        cb.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }

        });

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

        setPieceNames(pgnOptions.view.pieceType);
        ColorTheme.instance().readColors();
        cb.setColors();
        setFigurineNotation(pgnOptions.view.pieceType == PGNOptions.PT_FIGURINE, 12);
        // 关闭引擎
        if (ctrl != null) ctrl.shutdownEngine();
        // Any earlier controller is shut down first. The new one starts at strength 0, which
        // matches the weakest label held in selectLevel.
        ctrl = new DroidChessController(this, gameTextListener, pgnOptions);
        ctrl.setEngineStrength("stockfish", 0);
        ctrl.setMultiPVMode(1);
        gameTextListener.setPGNOptions(pgnOptions);
        gameTextListener.setControl(ctrl);
        gameMode = new GameMode(GameMode.PLAYER_WHITE);
        tcData = new TimeControlData();
        tcData.setTimeControl(500, 60, 500);
        // startGame runs while the GUI is unpaused, and the GUI is paused again afterwards. None
        // of the later newGame/startGame calls in the menus change this flag.
        ctrl.newGame(gameMode, tcData);
        ctrl.setGuiPaused(false);
        ctrl.startGame();
        ctrl.setGuiPaused(true);
    }


    /**
     * Set the board flip state
     */
    private final void setBoardFlip(boolean autoFlip) {
        // The view always ends up flipped to match boardFlipped. autoFlip only decides whether the
        // controller's headers are fetched first.
        boolean oldFlip = boardFlipped;
        if (autoFlip && (ctrl != null)) {
            TreeMap<String, String> headers = new TreeMap<>();
            ctrl.getHeaders(headers);
        }
        cb.setFlipped(oldFlip);
    }

    /**
     * Set piece names: figurine symbols for type 2, letters otherwise
     */
    private final void setPieceNames(int type) {
        // Only type 2 switches the move text to figurine glyphs. Every other type uses the letters
        // P N B R Q K.
        if (type == 2) {
            TextIO.setPieceNames("\u2659 \u2658 \u2657 \u2656 \u2655 \u2654");
        } else {
            TextIO.setPieceNames("P N B R Q K");
        }
    }


    private void setEgtbHints(int square) {
        // A negative square or a missing probe result clears all square decorations.
        if (square < 0) {
            cb.setSquareDecorations(null);
            return;
        }
        // Each pair returned by the probe becomes one decoration, with the first value as the
        // square and the second as its probe result.
        ArrayList<Pair<Integer, ProbeResult>> probeResult = Probe.getInstance().movePieceProbe(cb.pos, square);
        if (probeResult == null) {
            cb.setSquareDecorations(null);
            return;
        }
        ArrayList<ChessBoard.SquareDecoration> ret = new ArrayList<>();
        Iterator<Pair<Integer, ProbeResult>> it = probeResult.iterator();
        while (it.hasNext()) {
            Pair<Integer, ProbeResult> p = it.next();
            ret.add(new ChessBoard.SquareDecoration(p.first, p.second));
        }
        cb.setSquareDecorations(ret);
    }

    /**
     * Figurine mode makes the text 1.1 times fontSz, so 12 gives 13.2. Otherwise it restores the
     * typeface saved in init.
     */
    private void setFigurineNotation(boolean fig, int fontSz) {
        if (fig) {
            moveList.setTextSize(fontSz * 1.1f);
        } else {
            moveList.setTypeface(defaultMoveListTypeFace);
        }
    }

    /**
     * Picks which moves to show as hints. With one PV it uses that whole line. With several it
     * takes the first move of each non-empty line. With no PV it uses the book moves. It keeps at
     * most two moves and falls back to the single move m. Example: PVs [e4 e5 Nf3] and [d4] give
     * [e4, d4].
     */
    private void getThinkingInfo(ArrayList<ArrayList<Move>> pvms, ArrayList<Move> bmoves, Move m) {
        pvMovesTmp = pvms;
        bookMoves = bmoves;
        try {
            if (analysisYes) {
                List<Move> pvMoves = null;
                // A null pvms throws here, and the empty catch leaves the current hints as they
                // were.
                if (pvMovesTmp.size() == 1) {
                    // Single PV mode
                    pvMoves = pvMovesTmp.get(0);
                } else if (pvMovesTmp.size() > 1) {
                    // MultiPV mode
                    pvMoves = new ArrayList<>();
                    for (ArrayList<Move> pv : pvMovesTmp) {
                        if (!pv.isEmpty())
                            pvMoves.add(pv.get(0));
                    }
                }
                // An empty PV list leaves pvMoves null, so the book moves are used instead.
                if (pvMoves == null) pvMoves = bookMoves;
                if (pvMoves != null && pvMoves.size() > 2)
                    pvMoves = pvMoves.subList(0, 2);
                if (pvMoves == null || pvMoves.size() == 0) {
                    pvMoves = new ArrayList<>();
                    pvMoves.add(m);
                }
                // At this point the list always has at least one element, though that element is m
                // itself and may be null.
                if (pvMoves != null && pvMoves.size() != 0) {
                    GameTree.Node gn = new GameTree.Node();
                    gn.setLineHints(pvMoves);
                    cb.setMoveHints(gn);
                }
            } else {
                cb.setMoveHints(null);
            }
        } catch (Exception ignored) {
        }
    }


    /**
     * 是否是兵升變
     */
    private boolean isMovePromotion(String pieceType, final Move move) {
        // The first filter lets through only the pawn letters. The second checks the destination
        // index: 56..63 for "P", 0..7 for anything else. map turns a survivor into true, and
        // blockingFirst(false) returns false when both filters drop the value. handleClick only
        // logs the result.
        return Observable.just(pieceType).filter(new Predicate<String>() {
            @Override
            public boolean test(String s) throws Exception {
                return pieceType == "P" || pieceType == "p";
            }
        }).filter(new Predicate<String>() {
            @Override
            public boolean test(String s) throws Exception {
                if (s == "P") { // 白兵
                    if(move.to >=56 && move.to <= 63) {
                        return true;
                    }
                } else { // 黑兵
                    if(move.to >=0 && move.to <= 7) {
                        return true;
                    }
                }
                return false;
            }
        }).map(new Function<String, Boolean>() {
            @Override
            public Boolean apply(String s) throws Exception {
                return true;
            }
        }).blockingFirst(false);
    }

    /**
    * 获取半步走子的数量
    */
    private int getHalfMoveCount(DroidChessController ctrl) {
        // Returns the number of space-separated tokens in the PGN text, so move numbers and any
        // other tokens are counted as well.
        String pgn = ctrl.getPGN(false);
        Log.d(TAG, "getHalfMoveCount: " + pgn);
        String[] moveArr = pgn.split(" ");
        return moveArr.length;
    }

    // 棋局结束发送给后台
    private void sendGameResult(int state) {
        // Sets isOver first, so setPosition will not report the same ending again. The state
        // numbers map to the server's isWin values: 0 sends 1, 1 sends 2, and 2 sends 0. Any other
        // state posts nothing but still shows the dialog.
        isOver = true;
        switch (state)
        {
        case 0:
            gameEndDialog.setContext("胜而不骄", "学无止境");
            sendManual(1);
            break;
        case 1:
            gameEndDialog.setContext("棋逢对手", "难得知己");
            sendManual(2);
            break;
        case 2:
            gameEndDialog.setContext("不要泄气", "再接再厉");
            sendManual(0);
            break;
        default:
            break;
        }
        gameEndDialog.setBackgroundByState(state);
        gameEndDialog.show();
    }

    private void sendManual(int state)
    {
        // Posts only when a user row exists and its real name is non-empty. Otherwise the result
        // is shown on screen but not saved.
        UserEntity userEntity = mUserEntity;
        if (userEntity == null) {
            return;
        }
        String rivalName = titleContext;
        String userName = userEntity.getRealName();
        if(!TextUtils.isEmpty(userName)) {
            // One task object is reused across games. taskCancel clears it, so a new one is made
            // for the next post.
            if(mAuthTask == null)
                mAuthTask = new HttpPostTask();
            // In two-player mode both names are the user's, each with a colour suffix. When
            // boardFlipped is false, the user name gets the (白) suffix and the rival gets (黑).
            if(titleContext.equals("双人游戏")){
                if (boardFlipped) {
                    rivalName = userName + "(白)";
                    userName = userName + "(黑)";
                } else {
                    rivalName = userName + "(黑)";
                    userName = userName + "(白)";
                }
            }
            ArrayMap<String, String> params = new ArrayMap<>();
            params.put("userId", mUserEntity.getUserId());
            params.put("userName", userName);
            // "2" when the human played black and "1" for white. For two-player games it follows
            // the last flip state.
            params.put("color", boardFlipped ? "2" : "1");
            params.put("minite", "0");
            params.put("second", "0");
            params.put("isWin", ""+state);
            params.put("resultType", "1");
            // The game record is taken from the controller at the moment of the post, so it holds
            // every move up to the ending.
            params.put("chip", ctrl.getPGN(false));
            params.put("rivalName", rivalName);
            params.put("chipType", "12");
            params.put("gameName", titleContext.equals("双人游戏") ? "双人游戏" : "人机对弈");
            params.put("winType", "0");
            params.put("rivalEquipment", "2");
            utils.SupplementParams(this, params, baseApp);
            // The handler is set again before each post. Its callbacks show a toast only when a
            // reply is non-empty but its state_code is not "200".
            mAuthTask.setTaskHandler(new setManualHttpTaskHandler());
            mAuthTask.post(postUri +"manual/insertChip.do", params, null);
        }
    }

    /**
     * True when boardFlipped differs from the controller's getPlayColorForWhite value. setPosition
     * uses it to decide which side a mate counts for.
     */
    private boolean isMyTurn() {
        return (boardFlipped != ctrl.getPlayColorForWhite());
    }

    /**
     * Frees the previous player before making a new one, so at most one MediaPlayer is held. If
     * create returns null, nothing plays, and any exception is swallowed.
     */
    @Override
    public void moveSoundPlay() {
        try {
            if (soundOff == 0) {
                if(moveSound != null) {
                    moveSound.release();
                }
                moveSound = MediaPlayer.create(PlayingChessActivity.this, R.raw.movesound);
                if(moveSound!=null)
                {
                    moveSound.start();
                }

            }

        } catch (Exception e) {
        }
    }


    View.OnClickListener btnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.redoButton:
                    ctrl.redoMove();
                    break;
                case R.id.undoButton:
                    ctrl.undoMove();
                    break;
                case R.id.promptBtn: // 提示
                    // Flipping the flag only changes what getThinkingInfo draws. The controller
                    // call then passes the flag on to the engine side.
                    analysisYes = !analysisYes;
                    ctrl.ThinkingInfo();
                    break;
                case R.id.moreBtn:
                    menuWindow.setOnButtonClick(onMainItemClick);
                    // The four labels line up with buttonPupup1..4, which onMainItemClick handles
                    // as white, black, the level submenu and two-player.
                    menuWindow.setButtonContext("白棋,黑棋,陪练等级,双人游戏");
                    menuWindow.show();
                    break;

                case R.id.iv_title_back:
                    exit();
                    break;

                default:
                    break;
            }
        }

    };

    private View.OnClickListener onMainItemClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.buttonPupup1://白方

                    // Picking a side always leaves two-player mode by restoring the saved level
                    // label. The game restarts with a fresh time control and isOver cleared.
                    titleContext = selectLevel;
                    boardFlipped = false;
                    cb.setFlipped(boardFlipped);
                    gameMode = new GameMode(GameMode.PLAYER_WHITE);
                    // The last argument tells the drawing layer which side is at the bottom: 0 for
                    // white and 1 for black, matching boardFlipped.
                    board.toggleColor(cb.getWidth(), cb.getHeight(), 0);
                    setBoardFlip(true);
                    tcData = new TimeControlData();
                    tcData.setTimeControl(5 * 1000, 60, 5 * 1000);
                    ctrl.newGame(gameMode, tcData);
                    ctrl.startGame();
                    isOver = false;
                    menuWindow.dismiss();
                    gameTitle.setText("难度等级:" + (titleContext.equals("双人游戏") ? selectLevel : titleContext));
                    break;
                case R.id.buttonPupup2://黑方
                    titleContext = selectLevel;
                    boardFlipped = true;
                    cb.setFlipped(boardFlipped);
                    gameMode = new GameMode(GameMode.PLAYER_BLACK);
                    board.toggleColor(cb.getWidth(), cb.getHeight(), 1);
                    setBoardFlip(true);
                    tcData = new TimeControlData();
                    tcData.setTimeControl(5 * 1000, 60, 5 * 1000);
                    ctrl.newGame(gameMode, tcData);
                    ctrl.startGame();
                    isOver = false;
                    menuWindow.dismiss();
                    gameTitle.setText("难度等级:" + (titleContext.equals("双人游戏") ? selectLevel : titleContext));
                    break;
                case R.id.buttonPupup3://陪练等级
                    // Reuses the same popup window with a new listener and five labels, so the
                    // next button press goes to onMinItemClick.
                    menuWindow.setOnButtonClick(onMinItemClick);
                    menuWindow.setButtonContext(levelStr1 + "," + levelStr2 + "," + levelStr3 + "," + levelStr4 + "," + levelStr5);
                    menuWindow.show();
                    break;
                case R.id.buttonPupup4://双人
                    // Two-player mode also turns hints off and clears any that are shown. It keeps
                    // the current tcData and the current flip, but it does not reset isOver.
                    titleContext = "双人游戏";
                    analysisYes = false;
                    cb.setMoveHints(null);
                    gameMode = new GameMode(GameMode.TWO_PLAYERS);
                    ctrl.newGame(gameMode, tcData);
                    ctrl.startGame();
                    setBoardFlip(false);
                    menuWindow.dismiss();
                    gameTitle.setText(titleContext);
                    break;
                default:
                    break;
            }
            // Runs after every menu choice, including the level submenu opening, to clear any
            // square left selected on the board.
            cb.setSelection(null);
        }
    };

    private View.OnClickListener onMinItemClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Level choices are ignored during a two-player game, so the engine strength stays
            // unchanged until a side is picked.
            if (titleContext.equals("双人游戏")) return;
            switch (view.getId()) {
                case R.id.buttonPupup1:

                    titleContext = levelStr1;
                    selectLevel = titleContext;
                    gameTitle.setText("难度等级:" + titleContext);
                    // Each level adds a random offset of 0..199 to its base of 0, 200, 400, 600 or
                    // 800. For example, level 3 gives a strength between 400 and 599.
                    ctrl.setEngineStrength("stockfish", new Random().nextInt(200));
                    break;
                case R.id.buttonPupup2:

                    titleContext = levelStr2;
                    selectLevel = titleContext;
                    gameTitle.setText("难度等级:" + titleContext);
                    ctrl.setEngineStrength("stockfish", 200  + new Random().nextInt(200));
                    break;
                case R.id.buttonPupup3:

                    titleContext = levelStr3;
                    selectLevel = titleContext;
                    gameTitle.setText("难度等级:" + titleContext);
                    ctrl.setEngineStrength("stockfish", 400  + new Random().nextInt(200));
                    break;
                case R.id.buttonPupup4:

                    titleContext = levelStr4;
                    selectLevel = titleContext;
                    gameTitle.setText("难度等级:" + titleContext);
                    ctrl.setEngineStrength("stockfish", 600 + new Random().nextInt(200));
                    break;
                case R.id.buttonPupup5:

                    titleContext = levelStr5;
                    selectLevel = titleContext;
                    gameTitle.setText("难度等级:" + titleContext);
                    ctrl.setEngineStrength("stockfish", 800 + new Random().nextInt(200));
                    break;
                default:
                    break;
            }
            // Unless this hash code is 3, the game restarts at the new strength with the side
            // taken from boardFlipped, and isOver is cleared.
            if(gameMode.hashCode() != 3) {
                gameMode = new GameMode(boardFlipped ? GameMode.PLAYER_BLACK : GameMode.PLAYER_WHITE);
                ctrl.newGame(gameMode, tcData);
                ctrl.startGame();
                isOver = false;
            }
            menuWindow.dismiss();
        }
    };



    /**
     * Handles the reply to the game-record post.
     */
    private class setManualHttpTaskHandler implements HttpPostTask.HttpTaskHandler {

        @Override
        public void progressUpdate(long byteWrite, long contentLength) {

        }

        @Override
        public void taskSuccessful(String result) {
            Log.d(TAG, "taskSuccessful: " + result);
            try {
                if (!TextUtils.isEmpty(result)) {
                    String state_code = "";
                    JSONObject jsonObject = new JSONObject(result);
                    if (!jsonObject.isNull("state_code")) {
                        state_code = jsonObject.getString("state_code");
                    }
                    // A missing state_code leaves the empty string, which also shows the "save
                    // failed" toast.
                    if (state_code.equals("200") || state_code.equals("200")) {
                    } else {
                        Toast.makeText(PlayingChessActivity.this, "保存失败!", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                // A reply that cannot be parsed as JSON closes the choice dialog and shows the
                // exception text.
                dialogControl.dismiss();
                Toast.makeText(PlayingChessActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void taskFailed(int reason, String errMsg) {
            Log.d(TAG, "taskFailed: error: " + reason + " result: " + errMsg);
        }

        @Override
        public void taskCancel() {
            // Dropping the task here makes sendManual create a new one next time.
            mAuthTask = null;
        }
    }

    //translate a click to a square

    GestureDetector.SimpleOnGestureListener getstureListener = new GestureDetector.SimpleOnGestureListener() {
        // Unconsumed drag distance, kept across onScroll calls and reset on each new down event.
        private float scrollX = 0, scrollY = 0;

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            cb.cancelLongPress();
            handleClick(e);
            return true;
        }

        @Override // Called to notify you that, within the event stream of the tap, the second down
        // event has occurred.
        public boolean onDoubleTapEvent(MotionEvent e) {
            if (e.getAction() == MotionEvent.ACTION_UP)
                handleClick(e);
            return true;
        }

        // Handles the press at once, so a tap reaches handleClick twice: once here and again from
        // onSingleTapUp.
        @Override
        public boolean onDown(MotionEvent e) {
            scrollX = 0;
            scrollY = 0;
            handleClick(e);
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            cb.cancelLongPress();
            if (cb.sqSize > 0) {
                scrollX += distanceX;
                scrollY += distanceY;
                final float threshold = cb.sqSize * 2;
                float absX = Math.abs(scrollX);
                float absY = Math.abs(scrollY);
                if (absX >= absY) {
                    int numForward = 0;
                    while (scrollX > threshold) {
                        numForward++;
                        scrollX -= threshold;
                    }
                    int numBack = 0;
                    while (scrollX < -threshold) {
                        numBack++;
                        scrollX += threshold;
                    }
                    int nMoves = numForward + numBack;
                    if (nMoves > 0) scrollY = 0;
                    // When stepping more than one move in analysis or non-player modes, the
                    // controller is switched to two-player mode for the steps, then gameMode is
                    // restored.
                    if (nMoves > 1) {
                        boolean analysisMode = gameMode.analysisMode();
                        boolean play = gameMode.playerWhite() || gameMode.playerBlack();
                        if (analysisMode || !play)
                            ctrl.setGameMode(new GameMode(GameMode.TWO_PLAYERS));
                    }
                    for (int i = 0; i < numForward; i++) ctrl.redoMove();
                    for (int i = 0; i < numBack; i++) ctrl.undoMove();
                    ctrl.setGameMode(gameMode);
                } else {
                    int nVar = 0;
                    while (scrollY > threshold) {
                        nVar++;
                        scrollY -= threshold;
                    }
                    while (scrollY < -threshold) {
                        nVar--;
                        scrollY += threshold;
                    }
                    if (nVar != 0) scrollX = 0;
                    // A positive nVar comes from an upward drag. The controller gets the signed
                    // count, which may be 0.
                    ctrl.changeVariation(nVar);
                }
                return true;
            }

            return true;
        }

        private final void handleClick(MotionEvent e) {
            // Touches are ignored unless it is a human's turn. A move is made only when the board
            // view returns one whose from and to squares differ.
            if (ctrl.humansTurn()) {
                isOver = false;
                int sq = cb.eventToSquare(e);
                Move m = cb.mousePressed(sq);
                if ((m != null) && (m.from != m.to)) {
                    ctrl.makeHumanMove(m, 0);

                    String pieceType = cb.getPiece(m.from);
                    Log.d(TAG, "handleClick: isMoveProm" + isMovePromotion(pieceType, m));
                    Log.d(TAG, "handleClick halfMoveCount: " + ctrl.getPosition().fullMoveCounter);
                }
            }
        }

    };


    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions,
                                           int[] grantResults) {
    }

    @Override
    public String playerName() {
        return "玩家";
    }

    /**
     * Engine option answers given to the controller. They are fixed here and do not follow any
     * user setting.
     */
    @Override
    public boolean ponderMode() {
        return true;
    }

    @Override
    public boolean discardVariations() {
        return false;
    }

    @Override
    public boolean whiteBasedScores() {
        return true;
    }

    @Override
    public void reportEngineName(String engine) {
    }

    @Override
    public void reportEngineError(String errMsg) {
    }

    @Override
    public void setStatus(GUIInterface.GameStatus status) {
    }

    @Override
    public void getEvaluation(String eval) {

        Log.d(TAG, "getEvaluation: " + eval);
    }

    @Override
    public void computerMoveMade(String move) {
    }

    @Override
    public void reportInvalidMove(Move m) {
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void setRemainingTime(int wTime, int bTime, int nextUpdate) {

    }

    @Override
    public void setPosition(Position pos, String variantInfo, ArrayList<Move> variantMoves) {
        // Only positions with variant text are checked for an ending. Only its first
        // space-separated token is examined, so "Qh5# x" becomes "Qh5#".
        if(!TextUtils.isEmpty(variantInfo)) {
            if(variantInfo.indexOf(" ") != -1) {
                variantInfo = variantInfo.split(" ")[0];
            }
            if(!isOver) {
                // A "#" mark is a mate. If isMyTurn is true it is reported as state 2, otherwise
                // as state 0.
                if(variantInfo.indexOf("#") != -1) {
                    if(isMyTurn()) {
                        sendGameResult(2);
                    } else {
                        sendGameResult(0);
                    }

                } else if(variantInfo.indexOf("--") != -1) {
                    sendGameResult(1);

                } else {
                    // Bare material ends the game like a draw: it posts isWin 2 and uses
                    // background 1, the same values sendGameResult uses for state 1.
                    if(isDrawNoMate(pos)) {
                        isOver = true;
                        gameEndDialog.setContext("和棋", "无力可胜");
                        sendManual(2);
                        gameEndDialog.setBackgroundByState(1);
                        gameEndDialog.show();
                    }
                }
                // The sound plays for every checked position while the game is still running,
                // including the one that has just ended it.
                moveSoundPlay();
            }
        }
        // The board is redrawn even after the game ends or when no variant text is given.
        cb.setPosition(pos);
    }

    // Insufficient material: no queens, rooks or pawns, and at most one minor piece
    // or only bishops all on squares of one color
    boolean isDrawNoMate(Position pos) {
        // Counts each piece code over the 64 squares, so every square value must lie in 0..12. Any
        // of the six codes checked next rules out the draw. Then a total of at most one among wB,
        // wN, bB and bN is a draw.
        int[] p = new int[13];
        for (int i = 0; i < 64; i++)
            p[pos.squares[i]]++;
        if (p[2] > 0) return false;
        if (p[3] > 0) return false;
        if (p[6] > 0) return false;
        if (p[8] > 0) return false;
        if (p[9] > 0) return false;
        if (p[12] > 0) return false;
        int wB = p[4];
        int wN = p[5];
        int bB = p[10];
        int bN = p[11];
        if ((wN + wB + bN + bB) <= 1) return true;
        // With no knights, every bishop of either code is checked against the square colour. If
        // all sit on one shade, one of the two flags stays false and the game is a draw. Example:
        // two bishops both on dark squares give a draw.
        if ((wN + bN) == 0) {
            boolean bS = false;
            boolean wS = false;
            for (int x = 0; x < 8; x++) {
                for (int y = 0; y < 8; y++) {
                    int p2 = pos.getPiece(ChessUtil.getSquare(x, y));
                    if ((p2 == 10) || (p2 == 4)) {
                        if (ChessUtil.darkSquare(x, y))
                            wS = true;
                        else
                            bS = true;
                    }
                }
            }
            if (!wS || !bS) return true;
        }
        return false;
    }
    @Override
    public void moveListUpdated() {
        moveList.setText(gameTextListener.getSpannableData());
        Layout layout = moveList.getLayout();
        if (layout != null) {
            int lineNum = layout.getLineForOffset(gameTextListener.getCurrPos());
            double sy = (lineNum - 1.5) * moveList.getLineHeight();
            moveListScroll.scrollTo(0, (int) sy);
        }
    }

    @Override
    public void setSelection(Move m) {

    }

    @Override
    public void setThinkingInfo(ThinkingInfo ti, Move m) {
        // Engine info goes straight into getThinkingInfo, which stores the lists and redraws the
        // hints.
        getThinkingInfo(ti.pvMoves, ti.bookMoves, m);
    }

    @Override
    public void setAnimMove(Position sourcePos, Move move, boolean forward) {

        if (move != null) {
            // Only the move is used: the board highlights it, with no animation from sourcePos.
            cb.setSelection(move);
        }
    }

    @Override
    public void runOnUIThread(Runnable runnable) {
        // Lets the controller post work from its own threads onto the main thread.
        runOnUiThread(runnable);
    }

    @Override
    public void requestPromotePiece() {

        // 0 is passed when getPlayColorForWhite is true, otherwise 1. The choice comes back
        // through the promotion dialog's callback.
        promotionDialog.show(ctrl.getPlayColorForWhite() ? 0 : 1);
    }


    @Override
    public void reportMoveHints(GameTree.Node node) {
        cb.setMoveHints(node);
    }

    @Override
    public void updateEngineTitle() {

    }

    @Override
    public void updateMaterialDifferenceTitle(Util.MaterialDiff md) {

    }

    @Override
    public void updateTimeControlTitle() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key never closes the screen directly. It opens the same confirmation dialog
        // used by the title back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void exit() {
        // Nothing happens unless the dialog answers "Yes". Then the activity leaves the app's
        // activity list, may open the homework screen, mutes sound on this instance and finishes
        // with a fade.
        dialogControl.setContext("提示", "要离开对弈吗?");
        dialogControl.setOnDialogCallBackListener(new ChoiceDialogControl.ChoiceDialogCallBack()
        {
            @Override
            public void CallBackListener(String result)
            {
                if (result.equals("Yes")) {
                    BaseApplication.getInstance().removeActivity(PlayingChessActivity.this);
                    if("back".equals(backs)){
                        Intent intent = new Intent();
                        intent.setClass(PlayingChessActivity.this, StudentDuiyiActivity.class);
                        intent.putExtra("HW_ID", hwId);
                        intent.putExtra("STU_ID", stuId);
                        startActivity(intent);
                    }
                    soundOff = 1;
                    finish();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            }
        });
        dialogControl.show();
    }
}
