/*
 * Runs a chess exercise screen: it fetches one exercise at a time from the server, sets the board
 * to its FEN and judges the player's first move against the expected answer. A human move made
 * through the gesture listener posts a delayed STEP message. StepUpdateHandler then compares the
 * move-list text, with its spaces removed, against daan, the last PGN line, and locks the board
 * through isFinish. The previous and next buttons move the zero-based index start and send the
 * request again, and the restart button reloads Strfen. onCreate sends the first request in
 * initData before init builds ctrl, which the response handler then uses to set the position.
 * DroidChessController calls back into the GUIInterface methods to update the board, the move list
 * and the hints.
 */
package com.fenlerio.homework;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.ArrayMap;

import com.fenlerio.base.BaseActivity;
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.fenlerio.controls.ChoiceDialogControl;
import com.fenlerio.controls.LoadingDialogControl;
import com.fenlerio.entity.PersonInfo;
import com.fenlerio.stockfish.BookOptions;
import com.fenlerio.stockfish.CheckerBoard;
import com.fenlerio.stockfish.ChessBoard;
import com.fenlerio.stockfish.ChessBoardPlay;
import com.fenlerio.stockfish.ChessParseError;
import com.fenlerio.stockfish.ColorTheme;
import com.fenlerio.stockfish.DroidChessController;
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
import com.fenlerio.utils.ShareUtils;
import com.fenlerio.utils.Utils;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;
import org.litepal.LitePal;

public class ScientificTrainActivity extends BaseActivity implements GUIInterface, View.OnClickListener {
    /**
     * Copied from serverUrl in onCreate; only getUserInfo builds its URL from it, adding a leading
     * slash, while the other requests append to serverUrl directly.
     */
    private String postUri;
    /**
     * Created and shown once in onCreate; the exercise handler dismisses it on success or failure,
     * so later initData calls run without a loading dialog.
     */
    private LoadingDialogControl loadingDialog;
    private Utils utils;
    private ImageView ivBtn1, ivBtn2, ivBtn3, ivBtn4, ivBtn5;
    /**
     * tv_lan shows the chapter and exercise number; tv_correct and tv_jiangjie are hidden whenever
     * the previous or next button loads another exercise.
     */
    private TextView tv_correct, tv_jiangjie, tv_lan;
    private Button tv_up, tv_down;
    /**
     * Expected answer: the last line of the exercise PGN, compared as-is with the move-list text
     * stripped of spaces.
     */
    private String daan;
    /**
     * Both ids are set to the same exercise id by the exercise handler and sent by updateLike.
     */
    private String rel_id;
    private String gex_id;
    /**
     * Chapter label from the intent; the exercise handler appends the 1-based exercise number in
     * parentheses.
     */
    String chapter;
    String depict;

    // ImageView
    private ImageView iv_img;

    /**
     * chessboard view
     */
    private ChessBoardPlay cb;

    /**
     * book options
     */
    private BookOptions bookOptions = new BookOptions();
    /**
     * One PGNOptions object shared by cb, ctrl and gameTextListener, so the field changes made in
     * init reach all three through the same reference.
     */
    private PGNOptions pgnOptions = new PGNOptions();

    private TextView gameTitle;
    /**
     * Default title, replaced by the intent's "name" extra in init and then by each loaded
     * exercise's name.
     */
    private String titleContext = "勇闯古堡";

    // Chess engine.
    private DroidChessController ctrl;
    /**
     * The human plays White; onScroll restores ctrl to this mode after a multi-step jump.
     */
    private GameMode gameMode;
    private TimeControlData tcData;

    /**
     * getThinkingInfo shows engine or book hints on the board only while this is true; otherwise
     * it clears them.
     */
    private boolean analysisYes;
    /**
     * Latest engine lines and book moves, stored by getThinkingInfo on every thinking update.
     */
    private ArrayList<ArrayList<Move>> pvMovesTmp;
    private ArrayList<Move> bookMoves;
    // views
    private ImageView ImageView_playing_back;
    /**
     * Drawn to the chessboard view's current width and height on every global layout pass.
     */
    private CheckerBoard board;
    private ScrollView moveListScroll;
    private TextView moveList;
    private Typeface defaultMoveListTypeFace;
    // bind gui and chess engine
    private PgnScreenText gameTextListener = new PgnScreenText();
    /**
     * Cleared when a setManualHttpTaskHandler request is cancelled.
     */
    private HttpPostTask mAuthTask;

    // variables
    private MediaPlayer moveSound;
    /**
     * Created during field initialisation, so it is bound to the looper of the thread that builds
     * the activity; it runs the answer check 500 ms after each human move.
     */
    Handler handler = new StepUpdateHandler(this);
    /**
     * Message code for the answer check; StepUpdateHandler tests for the literal value 1, so the
     * restart button resets STEP to 1.
     */
    private int STEP = 1;
    /**
     * FEN of the current exercise: taken first from the intent and replaced each time an exercise
     * loads; the restart button sets the board back to it.
     */
    private String Strfen;
    /**
     * Set false by each board click and true by sendGameResult; while false, setPosition inspects
     * the move text and plays the move sound.
     */
    private boolean isOver;
    /**
     * Read by setBoardFlip and isMyTurn.
     */
    private boolean boardFlipped;
    private int limit = 1;
    /**
     * Zero-based index of the current exercise; initData sends start + 1 as exercises_num.
     */
    private int start = 0;
    /**
     * Upper bound for start when positive; while it is 0, the next button has no upper limit.
     */
    private int sum = 0;
    /**
     * Set true once an answer is judged, which makes handleClick ignore the board; the previous,
     * next and restart buttons clear it.
     */
    private Boolean isFinish = false;
    private int exercises_num = 1;


    private GestureDetector gestureDetector;
    /**
     * Turns raw touches on the board into moves, move stepping and variation changes; installed on
     * cb in init through gestureDetector.
     */
    GestureDetector.SimpleOnGestureListener getstureListener = new GestureDetector.SimpleOnGestureListener() {
        private float scrollX = 0;
        private float scrollY = 0;

        @Override
        public boolean onDown(MotionEvent event) {
            // A new gesture starts its scroll totals from zero.
            scrollX = 0;
            scrollY = 0;
            handleClick(event);
            return false;
        }

        // Scroll distances accumulate within a gesture. Mostly horizontal drags step through moves;
        // mostly vertical drags switch variations.
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            cb.cancelLongPress();
            // Before the board has a square size, drags are consumed without stepping.
            if (cb.sqSize > 0) {
                scrollX += distanceX;
                scrollY += distanceY;
                // A step needs a drag of two squares. Example: with sqSize 40 the threshold is 80;
                // an accumulated scrollX of 170 gives forward = 2 and leaves 10 for the next call.
                float threshold = cb.sqSize * 2;
                if (Math.abs(scrollX) >= Math.abs(scrollY)) {
                    int forward = 0;
                    int backward = 0;
                    // Android reports distanceX as the previous position minus the current one, so
                    // a leftward drag makes scrollX positive and redoes moves, and a rightward
                    // drag undoes them.
                    while (scrollX > threshold) {
                        forward++;
                        scrollX -= threshold;
                    }
                    while (scrollX < -threshold) {
                        backward++;
                        scrollX += threshold;
                    }
                    // Only one of the two loops can run in a call, because after the forward loop
                    // scrollX is at most the threshold.
                    int moves = forward + backward;
                    // Discarding vertical travel once a step is taken keeps a diagonal drag from
                    // also switching variations.
                    if (moves > 0)
                        scrollY = 0;
                    // A jump of two or more steps runs under GameMode(3) when analysing or when no
                    // side is played by a human; the setGameMode call after the loops restores
                    // gameMode whether or not it was swapped.
                    if (moves > 1) {
                        boolean analysis = gameMode.analysisMode();
                        boolean playerMode = gameMode.playerWhite() || gameMode.playerBlack();
                        if (analysis || !playerMode)
                            ctrl.setGameMode(new GameMode(GameMode.TWO_PLAYERS));
                    }
                    for (int i = 0; i < forward; i++)
                        ctrl.redoMove();
                    for (int i = 0; i < backward; i++)
                        ctrl.undoMove();
                    ctrl.setGameMode(gameMode);
                    return true;
                } else {
                    // Same two-square threshold vertically. Example: with threshold 80, a scrollY
                    // of -170 gives dv = -2 and leaves -10.
                    int dv = 0;
                    while (scrollY > threshold) {
                        dv++;
                        scrollY -= threshold;
                    }
                    while (scrollY < -threshold) {
                        dv--;
                        scrollY += threshold;
                    }
                    if (dv != 0)
                        scrollX = 0;
                    // Called even when dv is 0, that is, on every mostly vertical scroll event.
                    ctrl.changeVariation(dv);
                    return true;
                }
            } else {
                return true;
            }
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            cb.cancelLongPress();
            handleClick(event);
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent event) {
            // A double tap is handled once, on its release, in addition to the down and tap events
            // that onDown and onSingleTapUp already handle.
            if (event.getAction() == MotionEvent.ACTION_UP)
                handleClick(event);
            return true;
        }

        // Acts only on the human's turn and while the current exercise is not yet judged; each
        // click resets isOver so that setPosition judges the resulting position.
        private final void handleClick(MotionEvent event) {
            if (ctrl.humansTurn() && !isFinish) {
                isOver = false;
                int sq = cb.eventToSquare(event);
                Move m = cb.mousePressed(sq);
                // Only a non-null move whose from and to squares differ is played; other clicks
                // only update the selection inside cb.
                if (m != null && m.from != m.to) {
                    ctrl.makeHumanMove(m, 0);
                    // Every played move schedules one check. Because the check always sets
                    // isFinish, the exercise is judged on the move-list text present half a second
                    // after the first human move.
                    handler.sendEmptyMessageDelayed(STEP, 500);
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept separately because getUserInfo posts to this copy instead of serverUrl.
        postUri = serverUrl;
        setView(R.layout.activity_scientific_train_chess, true);
        // The dialog is shown before the request so the exercise handler has something to dismiss
        // when the response arrives.
        showDialog();
        // The request goes out before init creates ctrl; the response handler depends on ctrl for
        // setFENOrPGN.
        initData();
        init();
    }

    private void showDialog() {
        loadingDialog = new LoadingDialogControl(this);
        loadingDialog.setContext("加载数据中...");
        loadingDialog.show();
    }

    private void init() {
        utils = Utils.getInstance();
        ivBtn1 = (ImageView) findViewById(R.id.ivBtn1);
        ivBtn1.setOnClickListener(this);
        ivBtn2 = (ImageView) findViewById(R.id.ivBtn2);
        ivBtn2.setOnClickListener(this);
        ivBtn3 = (ImageView) findViewById(R.id.ivBtn3);
        ivBtn3.setOnClickListener(this);
        ivBtn4 = (ImageView) findViewById(R.id.ivBtn4);
        ivBtn4.setOnClickListener(this);
        ivBtn5 = (ImageView) findViewById(R.id.ivBtn5);
        ivBtn5.setOnClickListener(this);
        // the layout's counters are the old training's; here the buttons step through the exercises
        ((TextView) findViewById(R.id.tv_btn1)).setText("上一题");
        ((TextView) findViewById(R.id.tv_btn2)).setText("下一题");
        ((View) ivBtn3.getParent()).setVisibility(View.GONE);
        tv_lan = (TextView) findViewById(R.id.tv_lan);
        tv_correct = (TextView) findViewById(R.id.tv_correct);
        tv_jiangjie = (TextView) findViewById(R.id.tv_jiangjie);
        iv_img = (ImageView) findViewById(R.id.iv_img);
        tv_up = (Button) findViewById(R.id.tv_up);
        tv_up.setOnClickListener(this);
        tv_down = (Button) findViewById(R.id.tv_down);
        tv_down.setOnClickListener(this);
        // Intent extras override the defaults: the name becomes the title, the FEN the starting
        // position, and the chapter the label.
        if (getIntent().hasExtra("name"))
            titleContext = getIntent().getStringExtra("name");
        if (getIntent().hasExtra("fen"))
            Strfen = getIntent().getStringExtra("fen");
        if (getIntent().hasExtra("chapter"))
            chapter = getIntent().getStringExtra("chapter");
        gameTitle = (TextView) findViewById(R.id.tv_title);
        gameTitle.setText(titleContext);
        // back button
        ImageView_playing_back = (ImageView) findViewById(R.id.iv_title_back);
        ImageView_playing_back.setOnClickListener(this);
        tv_lan.setText(chapter);
        bookOptions.maxLength = 1000000;
        bookOptions.preferMainLines = false;
        bookOptions.tournamentMode = false;
        bookOptions.random = 0.006;
        // init views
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
        // The listener is never removed, so the checker board is redrawn at the chessboard's size
        // after every layout pass, including resizes.
        cb.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = cb.getWidth();
                int height = cb.getHeight();
                board.startDraw(width, height);
            }
        });
        // Moves need both a from and a to square, a second tap does not clear a selection, and the
        // last move stays highlighted.
        cb.oneTouchMoves = false;
        cb.toggleSelection = false;
        cb.highlightLastMove = true;
        cb.setBlindMode(false);
        gestureDetector = new GestureDetector(getstureListener);
        // For a plain down, onDown returns false, so the event falls through to the view's own
        // onTouchEvent. Because cb is clickable, it consumes the down and keeps receiving the rest
        // of the gesture.
        cb.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        // Sets end-game table hints for the square cb reports as selected, or clears them when
        // that square is negative.
        setEgtbHints(cb.getSelectedTo());
        /* chess gui settings */
        PGNOptions options = pgnOptions;
        options.view.variations = true;
        options.view.comments = true;
        options.view.nag = true;
        options.view.headers = false;
        options.view.pieceType = PGNOptions.PT_LOCAL;
        options.imp.variations = true;
        options.imp.comments = true;
        options.imp.nag = true;
        options.exp.variations = true;
        options.exp.comments = true;
        options.exp.nag = true;
        options.exp.playerAction = false;
        options.exp.clockInfo = false;
        /* set move list options */
        setPieceNames(options.view.pieceType);

        ColorTheme.instance().readColors();
        cb.setColors();
        setFigurineNotation(options.view.pieceType == PGNOptions.PT_FIGURINE, 12);
        // On the single call from onCreate ctrl is still null; the check shuts down an earlier
        // engine if init is ever run again.
        if (ctrl != null) {
            ctrl.shutdownEngine();
        }
        // Engine setup order: create the controller, start a new game as White with the time
        // control, unpause the GUI long enough for startGame, then pause it again before loading
        // the exercise position.
        ctrl = new DroidChessController(this, gameTextListener, pgnOptions);
        ctrl.setEngineStrength("stockfish", 0);
        ctrl.setMultiPVMode(1);
        gameTextListener.setPGNOptions(pgnOptions);
        gameTextListener.setControl(ctrl);
        gameMode = new GameMode(GameMode.PLAYER_WHITE);
        tcData = new TimeControlData();
        tcData.setTimeControl(5 * 1000, 60, 5 * 1000);
        ctrl.newGame(gameMode, tcData);
        ctrl.setGuiPaused(false);

        ctrl.startGame();
        ctrl.setGuiPaused(true);

        // A bad FEN is only logged; the board then keeps the position set up by startGame.
        try {
            ctrl.setFENOrPGN(Strfen, "");
        } catch (ChessParseError e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        ArrayMap<String, String> listParams = new ArrayMap<>();
        // The server numbers exercises from 1. Example: start 0 requests exercise 1, and start 4
        // requests exercise 5.
        exercises_num = start + 1;
        listParams.put("exercises_num", exercises_num + "");
        // The user id comes from the most recently stored UserEntity row in the LitePal database.
        listParams.put("user_id", LitePal.findLast(UserEntity.class).getUserId());
        HttpPostTask task = new HttpPostTask();
        task.setTaskHandler(new getExercisesDetailsByExIdHttpTaskHandler());
        task.post(serverUrl + "train/getExercise.do", listParams, null);
    }

    private final void setBoardFlip(boolean autoFlip) {
        boolean nowFlip = boardFlipped;
        if (autoFlip && ctrl != null) {
            TreeMap<String, String> headers = new TreeMap<String, String>();
            ctrl.getHeaders(headers);
        }
        cb.setFlipped(nowFlip);
    }

    /**
     * Style 2 uses the chess figurine characters, in the same pawn-to-king order as the letters P
     * N B R Q K used for every other style.
     */
    private final void setPieceNames(int pieceStyle) {
        if (pieceStyle == 2)
            TextIO.setPieceNames("\u2659 \u2658 \u2657 \u2656 \u2655 \u2654");
        else
            TextIO.setPieceNames("P N B R Q K");
    }

    /**
     * A negative square clears the decorations. Otherwise each (square, result) pair from the
     * table probe for the piece on that square becomes one decoration, and a null probe result
     * also clears them.
     */
    private void setEgtbHints(int square) {
        if (square < 0) {
            cb.setSquareDecorations(null);
            return;
        }

        Probe tb = Probe.getInstance();
        ArrayList<Pair<Integer, ProbeResult>> hints = tb.movePieceProbe(cb.pos, square);
        if (hints == null) {
            cb.setSquareDecorations(null);
            return;
        }
        ArrayList<ChessBoard.SquareDecoration> deco = new ArrayList<ChessBoard.SquareDecoration>();
        for (Pair<Integer, ProbeResult> h : hints) {
            deco.add(new ChessBoard.SquareDecoration(h.first, h.second));
        }
        cb.setSquareDecorations(deco);
    }

    /**
     * Figurine notation enlarges the move list text by 10 percent, e.g. 12 becomes 13.2; otherwise
     * the typeface captured in init is restored.
     */
    private void setFigurineNotation(boolean figNot, int editFontSize) {
        if (figNot) {
            moveList.setTextSize(editFontSize * 1.1f);
        } else {
            moveList.setTypeface(defaultMoveListTypeFace);
        }
    }

    /**
     * 获取思考信息
     */
    private void getThinkingInfo(ArrayList<ArrayList<Move>> pvMoves, ArrayList<Move> bookMoves, Move nextGuess) {
        // Stored on every update whether or not hints are shown.
        this.pvMovesTmp = pvMoves;
        this.bookMoves = bookMoves;
        try {
            if (analysisYes) {
                List<Move> showBookAsHints;
                List<Move> showPV;
                // One engine line is shown as a whole line; several lines contribute the first
                // move of each non-empty line; with no lines, book moves are used instead.
                if (pvMoves.size() == 1)
                    showPV = pvMoves.get(0);
                else if (pvMoves.size() > 1) {
                    showPV = new ArrayList<Move>();
                    for (ArrayList<Move> pv : pvMoves) {
                        if (!pv.isEmpty())
                            showPV.add(pv.get(0));
                    }
                } else {
                    showPV = null;
                }

                if (showPV != null) {
                    showBookAsHints = showPV;
                } else {
                    showBookAsHints = bookMoves;
                }

                // Hints are capped at two moves. Example: three engine lines give their three
                // first moves, trimmed to the first two. subList returns a view of the original
                // list, not a copy.
                if (showBookAsHints != null && showBookAsHints.size() > 2) {
                    showBookAsHints = showBookAsHints.subList(0, 2);
                }
                // With neither engine nor book moves, the engine's expected next move is shown
                // alone.
                if (showBookAsHints == null || showBookAsHints.size() == 0) {
                    showBookAsHints = new ArrayList<Move>();
                    showBookAsHints.add(nextGuess);
                }

                if (showBookAsHints != null && showBookAsHints.size() != 0) {
                    GameTree.Node root = new GameTree.Node();
                    root.setLineHints(showBookAsHints);
                    cb.setMoveHints(root);
                }
            } else {
                cb.setMoveHints(null);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Marks the game over so setPosition stops judging positions and playing the move sound; the
     * switch has only a default case, so every result value returns there.
     */
    private void sendGameResult(int result) {
        isOver = true;
        switch (result) {
            default:
                return;
        }
    }

    private void updateLike(String like) {
        // exId and relId both carry the current exercise id; status is "1" from the up button and
        // "2" from the down button.
        ArrayMap<String, String> listParams = new ArrayMap<>();
        listParams.put("exId", gex_id);
        listParams.put("type", "1");
        listParams.put("relId", rel_id);
        listParams.put("status", like);
        HttpPostTask task = new HttpPostTask();
        task.setTaskHandler(new updateLikeHttpTaskHandler());
        task.post(serverUrl + "homework/addLike.do", listParams, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_up:
                updateLike("1");
                break;
            case R.id.tv_down:
                updateLike("2");
                break;
            case R.id.iv_title_back:
                quit();
                break;
            case R.id.ivBtn1:
                // Stepping back below the first exercise shows a toast and clamps start at 0; the
                // request is still sent and reloads the first exercise.
                start--;
                isFinish = false;
                if (start < 0) {
                    showToastS("已经是第一题了");
                    start = 0;
                }
                initData();
                tv_correct.setVisibility(View.GONE);
                tv_jiangjie.setVisibility(View.GONE);
                break;
            case R.id.ivBtn2:
                // Steps forward one exercise. Once sum is known, start is held at sum - 1 when it
                // reaches sum.
                start++;
                isFinish = false;
                if (sum > 0 && start >= sum) {
                    showToastS("已经是最后一题了");
                    start = sum - 1;
                }
                initData();
                tv_correct.setVisibility(View.GONE);
                tv_jiangjie.setVisibility(View.GONE);
                break;
            case R.id.ivBtn4:
                STEP = 1;
                isFinish = false;
                try {
                    // Restarts from the position of the current exercise, or from the FEN passed
                    // in the intent before any exercise has loaded. A parse error is only logged.
                    ctrl.setFENOrPGN(Strfen, "");
                } catch (ChessParseError e) {
                    e.printStackTrace();
                }
                // The restart button shows light3, while a judged answer shows light2 for right
                // and light1 for wrong.
                iv_img.setBackgroundResource(R.drawable.light3);
                break;
        }
    }

    private void getUserInfo() {
        // Posts with an empty parameter map; getUserInfoHttpTaskHandler stores the reply in
        // ShareUtils.
        HttpPostTask task = new HttpPostTask();
        ArrayMap<String, String> listParams = new ArrayMap<>();
        task.setTaskHandler(new getUserInfoHttpTaskHandler());
        task.post(postUri + "/weekly/getUserGameInfo.do", listParams, null);
    }

    /**
     * Handles the reply to initData: dismisses the loading dialog, and on status "200" loads the
     * exercise's FEN, ids, answer and name into the screen.
     */
    class getExercisesDetailsByExIdHttpTaskHandler implements HttpPostTask.HttpTaskHandler {

        @Override
        public void taskSuccessful(String jsonString) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            // A parse error or a failure in setFENOrPGN is swallowed. Strfen, the ids, daan and
            // the labels then keep the previous exercise's values.
            try {
                if (!TextUtils.isEmpty(jsonString)) {
                    JSONObject jObj = new JSONObject(jsonString);
                    String status_code = jObj.isNull("status_code") ? "" : jObj.getString("status_code");
                    String data = "";
                    if (!jObj.isNull("data")) {
                        data = jObj.getString("data");
                    }
                    if (status_code.equals("200")) {
                        String des = "";
                        if (!jObj.isNull("des"))
                            des = jObj.getString("des");
                        String end_index = "";
                        if (!jObj.isNull("end_index"))
                            end_index = jObj.getString("end_index");
                        String depict = "";
                        if (!jObj.isNull("depict"))
                            depict = jObj.getString("depict");
                        String checkpoint_type = "";
                        if (!jObj.isNull("checkpoint_type"))
                            checkpoint_type = jObj.getString("checkpoint_type");
                        String steps = "";
                        if (!jObj.isNull("steps"))
                            steps = jObj.getString("steps");
                        String type = "";
                        if (!jObj.isNull("type"))
                            type = jObj.getString("type");
                        String error_msg = "";
                        if (!jObj.isNull("error_msg"))
                            error_msg = jObj.getString("error_msg");
                        String id = "";
                        if (!jObj.isNull("id"))
                            id = jObj.getString("id");
                        String hand = "";
                        if (!jObj.isNull("hand"))
                            hand = jObj.getString("hand");
                        String time = "";
                        if (!jObj.isNull("time"))
                            time = jObj.getString("time");
                        String ai = "";
                        if (!jObj.isNull("ai"))
                            ai = jObj.getString("ai");
                        String start_index = "";
                        if (!jObj.isNull("start_index"))
                            start_index = jObj.getString("start_index");
                        String judge = "";
                        if (!jObj.isNull("judge"))
                            judge = jObj.getString("judge");
                        String name = "";
                        if (!jObj.isNull("name"))
                            name = jObj.getString("name");
                        String fen = "";
                        if (!jObj.isNull("fen"))
                            fen = jObj.getString("fen");
                        String viewpoint = "";
                        if (!jObj.isNull("viewpoint"))
                            viewpoint = jObj.getString("viewpoint");
                        String pgn = "";
                        if (!jObj.isNull("pgn"))
                            pgn = jObj.getString("pgn");
                        String uuid = "";
                        if (!jObj.isNull("uuid"))
                            uuid = jObj.getString("uuid");
                        // The board is set before Strfen is updated, so a FEN that fails to parse
                        // leaves Strfen unchanged.
                        ctrl.setFENOrPGN(fen, "");
                        Strfen = fen;
                        // the exercise's id names it in a like or dislike
                        gex_id = id;
                        rel_id = id;
                        // the expected answer is the last line of the PGN
                        daan = pgn.split("\n")[pgn.split("\n").length - 1].toString();
                        // Example: with start 2 the label reads the chapter followed by "(3)".
                        tv_lan.setText(chapter + "(" + (start + 1) + ")");
                        gameTitle.setText(name);
                    } else {
                        String error_msg = "";
                        if (!jObj.isNull("error_msg"))
                            error_msg = jObj.getString("error_msg");
                    }
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void taskFailed(int error, String errorMessage) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }

        @Override
        public void progressUpdate(long rate, long total) {
        }

        @Override
        public void taskCancel() {
        }
    }

    private class setManualHttpTaskHandler implements HttpPostTask.HttpTaskHandler {

        @Override
        public void taskSuccessful(String jsonString) {
            try {
                if (!TextUtils.isEmpty(jsonString)) {
                    JSONObject jObj = new JSONObject(jsonString);
                    String status_code = jObj.isNull("state_code") ? "" : jObj.getString("state_code");
                }
            } catch (Exception e) {
                dialogControl.dismiss();
                Toast.makeText(ScientificTrainActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void progressUpdate(long rate, long total) {
        }

        @Override
        public void taskFailed(int error, String errorMessage) {
        }

        @Override
        public void taskCancel() {
            mAuthTask = null;
        }
    }

    private boolean isMyTurn() {
        // With boardFlipped false, this is exactly the value of getPlayColorForWhite; with it
        // true, the opposite value.
        return boardFlipped != ctrl.getPlayColorForWhite();
    }

    /**
     * Plays only while soundOff is 0. The previous player is released before a new one is created,
     * so at most one MediaPlayer is held. create can return null, and any exception is swallowed.
     */
    public void moveSoundPlay() {
        try {
            if (soundOff == 0) {
                if (moveSound != null) {
                    moveSound.release();
                }
                moveSound = MediaPlayer.create(this, R.raw.movesound);
                if (moveSound != null)
                    moveSound.start();
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed: quit runs, then sound is switched off for this activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            quit();
            soundOff = 1;
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Shuts down the engine and frees the media player before the base class tears down.
        if (ctrl != null)
            ctrl.shutdownEngine();
        if (moveSound != null) {
            moveSound.release();
            moveSound = null;
        }
        super.onDestroy();
    }

    @Override
    public void runOnUIThread(Runnable runnable) {
        // Bridges the engine's GUIInterface callback to Activity.runOnUiThread.
        runOnUiThread(runnable);
    }

    @Override
    public void reportInvalidMove(Move m) {
    }

    @Override
    public void computerMoveMade(String move) {
    }

    @Override
    public void reportEngineName(String engine) {
    }

    @Override
    public void reportEngineError(String errMsg) {
    }

    @Override
    public void setSelection(Move m) {
    }

    @Override
    public void setStatus(GUIInterface.GameStatus s) {
    }

    @Override
    public void requestPromotePiece() {
    }

    @Override
    public void setPosition(Position pos, String variantInfo, ArrayList<Move> variantMoves) {
        // Only the first space-separated token of variantInfo is inspected. Example: "Qh5# 1-0"
        // becomes "Qh5#". A "#" reports result 2 on the player's turn and 0 otherwise; "--"
        // reports result 1.
        if (!TextUtils.isEmpty(variantInfo)) {
            if (variantInfo.indexOf(" ") != -1)
                variantInfo = variantInfo.split(" ")[0];
            if (!isOver) {
                if (variantInfo.indexOf("#") != -1) {
                    if (isMyTurn())
                        sendGameResult(2);
                    else
                        sendGameResult(0);
                } else if (variantInfo.indexOf("--") != -1) {
                    sendGameResult(1);
                }
                // The sound plays for every non-empty variantInfo while the game is not over,
                // including the move that ends it.
                moveSoundPlay();
            }
        }
        // The board is updated on every call, even when variantInfo is empty.
        cb.setPosition(pos);
    }

    @Override
    public void moveListUpdated() {
        // The spannable text comes from gameTextListener, which also supplies the offset of the
        // current move.
        moveList.setText(gameTextListener.getSpannableData());
        Layout lo = moveList.getLayout();
        // The layout is null before the text view's first layout, and then no scroll is done.
        if (lo != null) {
            int line = lo.getLineForOffset(gameTextListener.getCurrPos());
            int lineHeight = moveList.getLineHeight();
            moveListScroll.scrollTo(0, (int) ((line - 1.5) * lineHeight));
        }
    }

    @Override
    public void setAnimMove(Position sourcePos, Move move, boolean forward) {
        // A null move is ignored, so the board keeps its previous animation and selection.
        if (move != null) {
            cb.setAnimMove(sourcePos, move, forward);
            cb.setSelection(move);
        }
    }

    @Override
    public void updateEngineTitle() {
    }

    @Override
    public void setRemainingTime(int wTime, int bTime, int nextUpdate) {
    }

    @Override
    public void updateTimeControlTitle() {
    }

    @Override
    public void updateMaterialDifferenceTitle(Util.MaterialDiff diff) {
    }

    @Override
    public void reportMoveHints(GameTree.Node root) {
        // Hints reported directly by the controller replace those set by getThinkingInfo.
        cb.setMoveHints(root);
    }

    @Override
    public boolean discardVariations() {
        // Variations are kept, which onScroll's changeVariation relies on.
        return false;
    }

    @Override
    public String playerName() {
        return "玩家";
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public boolean ponderMode() {
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void setThinkingInfo(GUIInterface.ThinkingInfo ti, Move nextGuess) {
        // Only the principal lines, book moves and expected next move are used from the thinking
        // info.
        getThinkingInfo(ti.pvMoves, ti.bookMoves, nextGuess);
    }

    @Override
    public void getEvaluation(String score) {

    }

    @Override
    public boolean whiteBasedScores() {
        return false;
    }

    /**
     * An inner class, so it also refers to the activity's fields directly; the weak reference it
     * keeps is fetched but not needed for the check.
     */
    class StepUpdateHandler extends Handler {
        WeakReference<ScientificTrainActivity> mActivity;

        public StepUpdateHandler(ScientificTrainActivity activity) {
            mActivity = new WeakReference<ScientificTrainActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ScientificTrainActivity activity = mActivity.get();
            super.handleMessage(msg);
            // Both branches set isFinish, so the board stays locked after any judgement until the
            // previous, next or restart button clears it. Example: move-list text "1. e4" becomes
            // "1.e4" and must equal daan exactly.
            if (msg.what == 1) {
                if(removeBlankChess(moveList.getText().toString(), ' ').equals(daan)){
                    iv_img.setBackgroundResource(R.drawable.light2);
                    showToastL("恭喜你答对了！");
                    isFinish = true;
                }else{
                    iv_img.setBackgroundResource(R.drawable.light1);
                    showToastL("走错了，请重新开始！");
                    isFinish = true;
                }
            }
        }
    }

    /**
     * On status "200" it copies every listed user field, using "" when a field is missing or null,
     * into a PersonInfo saved under the key "PersonInfo" through ShareUtils.
     */
    class getUserInfoHttpTaskHandler implements HttpPostTask.HttpTaskHandler {

        @Override
        public void taskSuccessful(String jsonString) {
            try {
                if (!TextUtils.isEmpty(jsonString)) {
                    JSONObject jObj = new JSONObject(jsonString);
                    String status_code = jObj.isNull("status_code") ? "" : jObj.getString("status_code");
                    PersonInfo p = new PersonInfo();
                    if (status_code.equals("200")) {
                        String color = "";
                        if (!jObj.isNull("color"))
                            color = jObj.getString("color");
                        p.setColor(color);

                        String user_name = "";
                        if (!jObj.isNull("user_name"))
                            user_name = jObj.getString("user_name");
                        p.setUser_name(user_name);

                        String real_name = "";
                        if (!jObj.isNull("real_name"))
                            real_name = jObj.getString("real_name");
                        p.setReal_name(real_name);

                        String user_grade = "";
                        if (!jObj.isNull("user_grade"))
                            user_grade = jObj.getString("user_grade");
                        p.setUser_grade(user_grade);

                        String golds = "";
                        if (!jObj.isNull("golds"))
                            golds = jObj.getString("golds");
                        p.setGolds(golds);

                        String table_id = "";
                        if (!jObj.isNull("table_id"))
                            table_id = jObj.getString("table_id");
                        p.setTable_id(table_id);

                        String lose_count = "";
                        if (!jObj.isNull("lose_count"))
                            lose_count = jObj.getString("lose_count");
                        p.setLose_count(lose_count);

                        String draw_count = "";
                        if (!jObj.isNull("draw_count"))
                            draw_count = jObj.getString("draw_count");
                        p.setDraw_count(draw_count);
                        String game_status = "";
                        if (!jObj.isNull("game_status"))
                            game_status = jObj.getString("game_status");
                        p.setGame_status(game_status);

                        String school_id = "";
                        if (!jObj.isNull("school_id"))
                            school_id = jObj.getString("school_id");
                        p.setSchool_id(school_id);
                        String resourceUrl = "";
                        if (!jObj.isNull("resourceUrl"))
                            resourceUrl = jObj.getString("resourceUrl");
                        p.setResourceUrl(resourceUrl);

                        String escape_count = "";
                        if (!jObj.isNull("escape_count"))
                            escape_count = jObj.getString("escape_count");
                        p.setEscape_count(escape_count);
                        String user_score = "";
                        if (!jObj.isNull("user_score"))
                            user_score = jObj.getString("user_score");
                        p.setUser_score(user_score);
                        String win_rate = "";
                        if (!jObj.isNull("win_rate"))
                            win_rate = jObj.getString("win_rate");
                        p.setWin_count(win_rate);
                        String schoolRanking = "";
                        if (!jObj.isNull("schoolRanking"))
                            schoolRanking = jObj.getString("schoolRanking");
                        p.setSchoolRanking(schoolRanking);
                        String user_gold = "";
                        if (!jObj.isNull("user_gold"))
                            user_gold = jObj.getString("user_gold");
                        p.setUser_gold(user_gold);
                        String error_msg = "";
                        if (!jObj.isNull("error_msg"))
                            error_msg = jObj.getString("error_msg");
                        p.setError_msg(error_msg);
                        String victory = "";
                        if (!jObj.isNull("victory"))
                            victory = jObj.getString("victory");
                        p.setVictory(victory);
                        String school_name = "";
                        if (!jObj.isNull("school_name"))
                            school_name = jObj.getString("school_name");
                        p.setSchool_name(school_name);
                        String user_level2 = "";
                        if (!jObj.isNull("user_level2"))
                            user_level2 = jObj.getString("user_level2");
                        p.setUser_level2(user_level2);
                        String user_img = "";
                        if (!jObj.isNull("user_img"))
                            user_img = jObj.getString("user_img");
                        p.setUser_img(user_img);
                        String win_count = "";
                        if (!jObj.isNull("win_count"))
                            win_count = jObj.getString("win_count");
                        p.setWin_count(win_count);
                        String game_count = "";
                        if (!jObj.isNull("game_count"))
                            game_count = jObj.getString("game_count");
                        p.setGame_count(game_count);
                        String user_id = "";
                        if (!jObj.isNull("user_id"))
                            user_id = jObj.getString("user_id");
                        p.setUser_id(user_id);
                        String user_title = "";
                        if (!jObj.isNull("user_title"))
                            user_title = jObj.getString("user_title");
                        p.setUser_title(user_title);
                        String user_level = "";
                        if (!jObj.isNull("user_level"))
                            user_level = jObj.getString("user_level");
                        p.setUser_level(user_level);
                        String max_victory = "";
                        if (!jObj.isNull("max_victory"))
                            max_victory = jObj.getString("max_victory");
                        p.setMax_victory(max_victory);
                        String ranking = "";
                        if (!jObj.isNull("ranking"))
                            ranking = jObj.getString("ranking");
                        p.setRanking(ranking);
                        String user_star = "";
                        if (!jObj.isNull("user_star"))
                            user_star = jObj.getString("user_star");
                        p.setUser_star(user_star);
                        String nice_name = "";
                        if (!jObj.isNull("nice_name"))
                            nice_name = jObj.getString("nice_name");
                        p.setNice_name(nice_name);
                        ShareUtils shareUtils = new ShareUtils(ScientificTrainActivity.this);
                        shareUtils.setShareForEntry("PersonInfo", p);
                    }
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void taskFailed(int error, String errorMessage) {
        }

        @Override
        public void progressUpdate(long rate, long total) {
        }

        @Override
        public void taskCancel() {
        }
    }

    class updateLikeHttpTaskHandler implements HttpPostTask.HttpTaskHandler {

        @Override
        public void taskSuccessful(String jsonString) {
            try {
                if (!TextUtils.isEmpty(jsonString)) {
                    JSONObject jObj = new JSONObject(jsonString);
                    String status_code = jObj.isNull("status_code") ? "" : jObj.getString("status_code");
                    String data = "";
                    if (!jObj.isNull("data")) {
                        data = jObj.getString("data");
                    }
                    String error_msg = "";
                    if (!jObj.isNull("error_msg")) {
                        error_msg = jObj.getString("error_msg");
                    }
                    if (status_code.equals("200")) {
                        showToastS(error_msg);
                    } else {
                        showToastS(error_msg);
                    }
                }
            } catch (Exception e) {
                Toast.makeText(ScientificTrainActivity.this, "", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void taskFailed(int error, String errorMessage) {
            showToastS("点评失败");
        }

        @Override
        public void progressUpdate(long rate, long total) {
        }

        @Override
        public void taskCancel() {
        }
    }

    /**
     * Copies every character except ch. Example: ("1. e4 e5", ' ') returns "1.e4e5"; an empty
     * source returns an empty string.
     */
    public String removeBlankChess(String sourcecStr, char ch) {
        StringBuffer newstr = new StringBuffer(); int i = 0;
        while (i < sourcecStr.length()) {
            char current = sourcecStr.charAt(i); i++;
            if (current != ch)
                newstr.append(current);
        }
        return newstr.toString();
    }

    @Override
    public void exit() {
        dialogControl.setContext("提示", "要离开对弈吗?");
        dialogControl.setOnDialogCallBackListener(new ChoiceDialogControl.ChoiceDialogCallBack() {
            @Override
            public void CallBackListener(String str) {
                if (str.equals("Yes")) {
                    BaseApplication.getInstance().removeActivity(ScientificTrainActivity.this);
                    Intent intent = new Intent();
                    intent.setClass(ScientificTrainActivity.this, ChessManualActivity.class);
                    ScientificTrainActivity.this.startActivity(intent);
                    soundOff = 1;
                    finish();
                    ScientificTrainActivity.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            }
        });
        dialogControl.show();
    }
}
