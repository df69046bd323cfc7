/*
 * Runs a timed series of chess puzzles: it fetches an exercise by number from the server, loads
 * its FEN into a DroidChessController, and lets the player move by tapping the board. Half a
 * second after each move, StepUpdateHandler strips the blanks from the game's PGN and from the
 * last line of the exercise PGN (daan) and compares them. The steps field decides how many
 * move-number prefixes count as partial progress. A full match posts a ranking and, once
 * confirmed, loads the next exercise, while a mismatch or a timeout sets isFinish, which locks the
 * board. Three use counters, kept only in the button label texts, allow retrying the position,
 * skipping exercises and reviving after a failure. Each exercise response must arrive before any
 * move, because it creates ctrl, sets Strfen, daan and steps, and starts the countdown.
 */
package com.fenlerio.scientific;

import android.content.Context;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.fenlerio.base.BaseActivity;
import com.fenlerio.controls.ChoiceDialogControl;
import com.fenlerio.controls.LoadingDialogControl;
import com.fenlerio.controls.RightWrongDialog;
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
import com.fenlerio.utils.NumberChangeToChinese;
import com.fenlerio.utils.ShareUtils;
import com.fenlerio.utils.Utils;
import com.fenlerio.zysj.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * The controller reports back through GUIInterface. Of those callbacks, only setPosition,
 * setThinkingInfo, setAnimMove, reportMoveHints and runOnUIThread change anything; the others have
 * empty bodies or return fixed values.
 */
public class DarlingtonTrainActivity extends BaseActivity implements GUIInterface, View.OnClickListener {
    private ImageView ivBtn1;
    private TextView tv_btn1;
    private ImageView ivBtn2;
    private TextView tv_btn2;
    private ImageView ivBtn3;
    private TextView tv_btn3;
    private TextView tv_count_time;
    private TextView tv_lan;
    private TextView tv_correct;
    private TextView tv_jiangjie;
    private ImageView iv_img;
    private Button tv_up;
    private Button tv_down;
    private Typeface defaultMoveListTypeFace;
    private TextView gameTitle;
    String depict;
    String chapter;
    private ImageView ImageView_playing_back;
    private BookOptions bookOptions = new BookOptions();
    private PGNOptions pgnOptions = new PGNOptions();
    private PgnScreenText gameTextListener = new PgnScreenText();
    private CheckerBoard board;
    private ChessBoardPlay cb;
    private MediaPlayer moveSound;
    /**
     * getThinkingInfo shows engine or book hints only while this is true, and nothing in this
     * class sets it.
     */
    private boolean analysisYes;
    private ArrayList<ArrayList<Move>> pvMovesTmp;
    private ArrayList<Move> bookMoves;
    private GestureDetector gestureDetector;
    private Utils utils;
    private HttpPostTask mAuthTask;
    private String titleContext = "勇闯古堡";
    private String postUri;
    private LoadingDialogControl loadingDialog;
    private ChoiceDialogControl dialogControl;
    private GameMode gameMode;
    private String rel_id;
    private TimeControlData tcData;
    private DroidChessController ctrl;
    private boolean boardFlipped;
    /**
     * Message code sent by handleClick and matched as 1 in StepUpdateHandler.handleMessage.
     */
    private int STEP = 1;
    /**
     * StepUpdateHandler is an inner class, so handleMessage reads and writes this activity's
     * fields (steps, daan, isFinish, ctrl) directly.
     */
    Handler handler = new StepUpdateHandler(this);
    /**
     * Starting position of the current exercise, from the response's "fen" field; the retry and
     * revive buttons reload it.
     */
    private String Strfen;
    /**
     * True once the current answer has been judged or the time has run out; handleClick ignores
     * every tap while it is true.
     */
    private Boolean isFinish = false;
    /**
     * Starts at 1, is sent with each exercise request, and is incremented by a skip or by
     * confirming a correct answer.
     */
    private int exercises_num = 1;
    /**
     * Expected answer, the last line of the exercise PGN; it is compared with blanks removed.
     */
    private String daan;
    /**
     * "1", "2" or "3" selects the checking branch in StepUpdateHandler; any other value leaves
     * moves unjudged.
     */
    private String steps="";
    /**
     * Null whenever no countdown is running. stopTime resets it to null, and each place that
     * starts a timer checks for null so that two timers never run at once.
     */
    private TimeCount timeCount;
    RightWrongDialog dialog;
    String exercises_id = "";
    /**
     * Set by sendGameResult and cleared by handleClick before each move; while true, setPosition
     * skips the result check and the move sound.
     */
    private boolean isOver;
    /**
     * Turns touches on the chessboard into taps, which select and make moves, and scrolls, which
     * step through moves or variations.
     */
    GestureDetector.SimpleOnGestureListener getstureListener = new GestureDetector.SimpleOnGestureListener() {
        private float scrollX = 0;
        private float scrollY = 0;

        @Override
        public boolean onDown(MotionEvent e) {
            // Scroll distances accumulate per gesture, so each new touch starts from zero.
            scrollX = 0;
            scrollY = 0;
            handleClick(e);
            return false;
        }

        /** Horizontal swipes step through the moves, vertical swipes switch variations. */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
            cb.cancelLongPress();
            // Before layout sqSize can be 0, and then limit would be 0 and the while loops below
            // would never end for any positive scroll.
            if (cb.sqSize <= 0)
                return true;
            scrollX += dx;
            scrollY += dy;
            // Each step needs a drag of two squares. With sqSize 60, limit is 120, and a scrollX
            // of 250 gives forward 2 with 10 left over for the next scroll event.
            float limit = cb.sqSize * 2;

            // The dominant axis chooses between stepping moves and switching variations.
            if ((Math.abs(scrollX) >= Math.abs(scrollY))) {
                int forward = 0;
                while (scrollX > limit) {
                    forward++;
                    scrollX -= limit;
                }
                int backward = 0;
                while (scrollX < -limit) {
                    backward++;
                    scrollX += limit;
                }
                // Once a step is taken, the vertical drift is discarded so that a slightly
                // diagonal swipe does not also switch variation.
                if (forward + backward > 0)
                    scrollY = 0;
                // For jumps of more than one move in analysis mode, or when neither side is human,
                // the controller is put into two-player mode while undoing and redoing; gameMode
                // is restored right after the loops.
                if (forward + backward > 1) {
                    boolean gameOver = gameMode.analysisMode() ||
                            !gameMode.playerWhite() && !gameMode.playerBlack();
                    if (gameOver) {
                        ctrl.setGameMode(new GameMode(GameMode.TWO_PLAYERS));
                    }

                }
                for (int i = 0; i < forward; i++)
                    ctrl.redoMove();
                for (int i = 0; i < backward; i++)
                    ctrl.undoMove();
                ctrl.setGameMode(gameMode);
            } else {
                // Same two-square threshold on the vertical axis; delta is the signed number of
                // variation steps, and stays 0 for a drag shorter than limit.
                int delta = 0;
                while (scrollY > limit) {
                    delta++;
                    scrollY -= limit;
                }
                while (scrollY < -limit) {
                    delta--;
                    scrollY += limit;
                }
                if (delta != 0)
                    scrollX = 0;

                ctrl.changeVariation(delta);

            }
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent arg0) {
            cb.cancelLongPress();
            handleClick(arg0);
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            // A double tap reports down, move and up events here, and acting only on ACTION_UP
            // handles the second tap once.
            if (e.getAction() == MotionEvent.ACTION_UP)
                handleClick(e);
            return true;
        }

        /** Handle a tap event as either a move or a selection event. */
        private final void handleClick(MotionEvent e) {
            // Taps count only while it is the human's turn and the current answer has not been
            // judged.
            if (!ctrl.humansTurn())
                return;
            if (!isFinish){
                // Clearing isOver lets setPosition check the position after this move for mate or
                // a draw.
                isOver = false;
            }else {
                return;
            }

            // mousePressed returns a move only when a tap completes a from/to selection; a first
            // tap that only selects a piece returns null.
            int sq = cb.eventToSquare(e);
            Move m = cb.mousePressed(sq);

            if (m != null) {
                // A move whose from and to squares are equal is ignored.
                if (m.from != m.to) {
                    ctrl.makeHumanMove(m, 0);
                    // The answer check does not run inside the tap; it runs 500 ms later as a STEP
                    // message, after makeHumanMove has returned.
                    handler.sendEmptyMessageDelayed(STEP,500);

                }
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_scientific_train_chess,true);
        showDialog();
        initData();
        init();
        dialogControl = new ChoiceDialogControl(this);

    }

    private void showDialog() {
        loadingDialog = new LoadingDialogControl(this);
        loadingDialog.setContext("加载数据中...");
        loadingDialog.show();
    }

    /**
     * Requests exercise number exercises_num; the response goes to
     * getExercisesDetailsByExIdHttpTaskHandler, which dismisses the loading dialog and sets up the
     * board.
     */
    private void initData() {

        ArrayMap<String, String> params = new ArrayMap<String, String>();
        params.put("exercises_num", exercises_num+"");

        getExercisesDetailsByExIdHttpTaskHandler httpTaskHandler = new getExercisesDetailsByExIdHttpTaskHandler();
        HttpPostTask httpPostTask = new HttpPostTask();
        httpPostTask.setTaskHandler(httpTaskHandler);
        httpPostTask.post(serverUrl + "train/getExercise.do", params, null);
    }
    /**
     * Formats a number of seconds with two-digit parts and drops leading units that are zero. For
     * example, 3725 gives hour 1, minute 2, second 5, so "01时02分05秒"; 65 gives "01分05秒"; and 0
     * gives "00秒". Hours of 10 or more are shown unpadded.
     */
    private String second2TimeSecond(long second) {
        String timeSecondStr = "";
        String hourStr = "00";
        String minuteStr = "00";
        String secondStr = "0";
        long hour = second / 3600;
        long minute = (second % 3600) / 60;
        long seconds = second % 60;
        if (hour < 10) {
            if (hour == 0){
                hourStr = "0"+"0";
            }else {
                hourStr = "0" +hour+"";
            }
        } else {
            hourStr = "" + hour;
        }
        if (minute < 10) {
            if (minute ==0){
                minuteStr = "0"+"0";
            }else{
                minuteStr = "0"+minute;
            }
        } else {
            minuteStr = "" + minute;
        }
        if (seconds < 10) {
            if (seconds == 0){
                secondStr = "0"+"0";
            }else {
                secondStr = "0"+seconds;
            }

        } else {
            secondStr = "" + seconds;
        }
        // The largest nonzero unit decides the format, so 3600 becomes "01时00分00秒" with the zero
        // minutes and seconds kept.
        if (!"00".equals(hourStr)) {
            timeSecondStr = hourStr+"时"+minuteStr+"分"+secondStr+"秒";
        } else if (!"00".equals(minuteStr)) {
            timeSecondStr = minuteStr+"分"+secondStr+ "秒";
        } else {
            timeSecondStr = secondStr + "秒";
        }
        return timeSecondStr;
    }
    /**
     * Binds the views and click listeners, sets the book options, and connects the chessboard to
     * the gesture listener and the colour theme.
     */
    private void init() {
        utils = Utils.getInstance();

        ivBtn1 = (ImageView)findViewById(R.id.ivBtn1);
        ivBtn1.setOnClickListener(this);
        ivBtn2 = (ImageView)findViewById(R.id.ivBtn2);
        ivBtn2.setOnClickListener(this);
        ivBtn3 = (ImageView)findViewById(R.id.ivBtn3);
        ivBtn3.setOnClickListener(this);
        tv_btn1 = (TextView)findViewById(R.id.tv_btn1);
        tv_btn2 = (TextView)findViewById(R.id.tv_btn2);
        tv_btn3 = (TextView)findViewById(R.id.tv_btn3);
        ((View) findViewById(R.id.ivBtn4).getParent()).setVisibility(View.GONE); // no restart here
        tv_count_time = (TextView)findViewById(R.id.tv_count_time);
        tv_lan = (TextView)findViewById(R.id.tv_lan);
        tv_correct = (TextView)findViewById(R.id.tv_correct);
        tv_jiangjie = (TextView)findViewById(R.id.tv_jiangjie);
        iv_img = (ImageView)findViewById(R.id.iv_img);
        tv_up = (Button)findViewById(R.id.tv_up);
        tv_up.setOnClickListener(this);
        tv_down = (Button)findViewById(R.id.tv_down);
        tv_down.setOnClickListener(this);
        gameTitle = (TextView)findViewById(R.id.tv_title);
        gameTitle.setText(titleContext);
        ImageView_playing_back = (ImageView)findViewById(R.id.iv_title_back);
        ImageView_playing_back.setOnClickListener(this);
        tv_lan.setText(chapter);
        bookOptions.maxLength = 1000000;
        bookOptions.preferMainLines = false;
        bookOptions.tournamentMode = false;
        bookOptions.random = 0.006;
        board = (CheckerBoard)findViewById(R.id.checkerBoard);
        cb = (ChessBoardPlay)findViewById(R.id.chessboard);
        cb.setFocusable(true);
        cb.requestFocus();
        cb.setClickable(true);
        cb.setPgnOptions(pgnOptions);
        // The listener is never removed, so the checker board is redrawn at the chessboard's size
        // on every global layout pass.
        cb.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                board.startDraw(cb.getWidth(), cb.getHeight());
            }
        });
        cb.oneTouchMoves = false;
        cb.toggleSelection = false;
        cb.highlightLastMove = true;
        cb.setBlindMode(false);
        gestureDetector = new GestureDetector(getstureListener);
        // Every touch on the chessboard goes through the gesture detector, and the board receives
        // only what the detector's result allows.
        cb.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        // A negative selected square clears the square decorations; a square with a piece shows
        // tablebase results for that piece's moves.
        setEgtbHints(cb.getSelectedTo());
        ColorTheme.instance().readColors();
        cb.setColors();

        // Revive is disabled at the start and is enabled by a wrong answer, a timeout or the last
        // skip.
        ivBtn3.setEnabled(false);
    }

    /**
     * Sets up PGN options and a fresh controller for one exercise. playerAction false makes the
     * human play white, true makes the human play black, and the same flag is passed to
     * pgnOptions.exp.playerAction.
     */
    public void initWhitePlayer(Boolean playerAction,String fen) {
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
        pgnOptions.exp.playerAction = playerAction;
        pgnOptions.exp.clockInfo = false;
        setPieceNames(pgnOptions.view.pieceType);
        setFigurineNotation(pgnOptions.view.pieceType == PGNOptions.PT_FIGURINE, 12);
        // Any earlier controller's engine is shut down before it is replaced, so loading exercise
        // after exercise leaves one engine in use.
        if (ctrl != null)
            ctrl.shutdownEngine();
        ctrl = new DroidChessController(this,gameTextListener, pgnOptions);
        ctrl.setEngineStrength("stockfish",0);
        ctrl.setMultiPVMode(1);
        gameTextListener.setPGNOptions(pgnOptions);
        gameTextListener.setControl(ctrl);
        // 1: player plays white, 2: player plays black
        if (!playerAction) {
            gameMode = new GameMode(GameMode.PLAYER_WHITE);
        } else {
            gameMode = new GameMode(GameMode.PLAYER_BLACK);
        }
        tcData = new TimeControlData();
        // These values go straight to setTimeControl; the exercise countdown is handled separately
        // by TimeCount.
        int minutesPerTimeControl = 5000;
        int movesPerTimeControl = 60;
        int incrementMilliSeconds = 5000;
        tcData.setTimeControl(minutesPerTimeControl, movesPerTimeControl, incrementMilliSeconds);
        // The game is started with the GUI unpaused and then paused again before the exercise
        // position is loaded.
        ctrl.newGame(gameMode, tcData);
        ctrl.setGuiPaused(false);
        ctrl.startGame();
        ctrl.setGuiPaused(true);
        // A FEN that fails to parse is only logged, and the board stays as newGame left it.
        try {
            ctrl.setFENOrPGN(fen, "");
        } catch (ChessParseError e3) {
            e3.printStackTrace();
        }

    }

    private final void setBoardFlip(boolean autoFlip) {
        boolean nowFlipped = boardFlipped;
        if (autoFlip) {
            if (ctrl != null) {
                TreeMap<String, String> headers = new TreeMap<String, String>();
                ctrl.getHeaders(headers);
            }
        }
        cb.setFlipped(nowFlipped);
    }

    private final void setPieceNames(int pieceNameFormat) {
        if (pieceNameFormat == PGNOptions.PT_FIGURINE) {
            // The names are given in the order pawn, knight, bishop, rook, queen and king.
            // PT_FIGURINE (2) uses the Unicode figurines, and any other value uses letters.
            TextIO.setPieceNames("\u2659 \u2658 \u2657 \u2656 \u2655 \u2654");
        } else {
            TextIO.setPieceNames("P N B R Q K");
        }
    }

    /**
     * Probes the endgame tablebase for the moves of the piece on square and turns each (square,
     * result) pair into a board decoration; a negative square or a null probe result clears all
     * decorations.
     */
    private void setEgtbHints(int square) {
        if (square < 0) {
            cb.setSquareDecorations(null);
            return;
        }
        ArrayList<Pair<Integer, ProbeResult>> probeRes = Probe.getInstance().movePieceProbe(cb.pos, square);
        if (probeRes == null) {
            cb.setSquareDecorations(null);
            return;
        }
        ArrayList<ChessBoard.SquareDecoration> decorations = new ArrayList<ChessBoard.SquareDecoration>();
        for (Pair<Integer, ProbeResult> p : probeRes) {
            decorations.add(new ChessBoard.SquareDecoration(p.first, p.second));
        }
        cb.setSquareDecorations(decorations);
    }

    /**
     * Keeps the latest PV and book moves, then, when analysisYes is set, picks at most two moves
     * to draw as hints. One PV gives its whole line; several PVs give the first move of each
     * nonempty one. Three PVs, for example, give three first moves, which are trimmed to two. With
     * no PVs, the book moves are used, and if those are empty too, currentMove is used. Any
     * exception during this is swallowed.
     */
    private void getThinkingInfo(ArrayList<ArrayList<Move>> pvMoves, ArrayList<Move> bookMoves, Move currentMove) {
        pvMovesTmp = pvMoves;
        this.bookMoves = bookMoves;
        try {
            if (analysisYes) {
                List<Move> hints = null;
                if (pvMoves.size() == 1) {
                    hints = pvMoves.get(0);
                } else if (pvMoves.size() > 1) {
                    hints = new ArrayList<Move>();
                    for (ArrayList<Move> pv : pvMoves) {
                        if (!pv.isEmpty())
                            hints.add(pv.get(0));
                    }
                }
                if (hints == null)
                    hints = bookMoves;
                if (hints != null && hints.size() > 2)
                    hints = hints.subList(0,2);
                if (hints == null || hints.size() == 0) {
                    hints = new ArrayList<Move>();
                    hints.add(currentMove);
                }
                if (hints != null && hints.size() != 0) {
                    GameTree.Node n = new GameTree.Node();
                    n.setLineHints(hints);
                    cb.setMoveHints(n);
                }
            } else {
                cb.setMoveHints(null);
            }
        } catch (Exception ex) {
            // Ignored
        }

    }

    /**
     * Marks the game as over so that setPosition stops checking results until the next human move
     * clears isOver.
     */
    private void sendGameResult(int result) {
        isOver = true;
        switch (result) {
            case 0:
                break;
            case 1:

                break;
            case 2:

                break;
            default:
                break;
        }
    }

    /**
     * The three bonus buttons keep their remaining uses only in their label text. Each press
     * compares the text and rewrites it one lower, so "x3" becomes "x2", then "x1", then "x0", and
     * the "x0" label shows a toast instead.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBtn1:
                cb.setSelection(null);
                // Any press with uses left first cancels the countdown; stopTime nulls timeCount,
                // so the null check below then starts a new one.
                if (!tv_btn1.getText().equals("时间x0")){
                    stopTime();
                }
                if (tv_btn1.getText().equals("时间x3")){
                    // Retry unlocks the board, reloads the exercise FEN and restarts the clock.
                    isFinish = false;
                    try {
                        ctrl.setFENOrPGN(Strfen, "");
                    } catch (ChessParseError e) {
                        e.printStackTrace();
                    }
                    if (timeCount == null) {
                        // 101000 ms: the first tick sees just under 101 seconds left, which floors
                        // to 100 and shows "01分40秒".
                        timeCount = new TimeCount(100 * 1000 + 1000, 1000);
                        timeCount.start();
                    }
                    tv_btn1.setText("时间x2");
                }else if (tv_btn1.getText().equals("时间x2")){
                    isFinish = false;
                    try {
                        ctrl.setFENOrPGN(Strfen, "");
                    } catch (ChessParseError e) {
                        e.printStackTrace();
                    }
                    if (timeCount == null) {
                        timeCount = new TimeCount(100 * 1000 + 1000, 1000);
                        timeCount.start();
                    }
                    tv_btn1.setText("时间x1");
                }else if (tv_btn1.getText().equals("时间x1")){
                    isFinish = false;
                    try {
                        ctrl.setFENOrPGN(Strfen, "");
                    } catch (ChessParseError e) {
                        e.printStackTrace();
                    }
                    if (timeCount == null) {
                        timeCount = new TimeCount(100 * 1000 + 1000, 1000);
                        timeCount.start();
                    }
                    tv_btn1.setText("时间x0");
                }else if (tv_btn1.getText().equals("时间x0")){
                    showToastS("用完了！");
                }
                break;
            case R.id.ivBtn2:
                // Skipping re-enables retry and disables revive even when no skips are left.
                ivBtn1.setEnabled(true);
                ivBtn3.setEnabled(false);
                cb.setSelection(null);
                if (!tv_btn2.getText().equals("跳关x0")){
                    stopTime();
                    isFinish =  false;
                }
                if (tv_btn2.getText().equals("跳关x3")){
                    // Skipping loads the next exercise; its response sets up a new controller and,
                    // because timeCount was nulled, a new countdown.
                    exercises_num++;
                    initData();
                    tv_btn2.setText("跳关x2");
                }else if (tv_btn2.getText().equals("跳关x2")){
                    exercises_num++;
                    initData();
                    tv_btn2.setText("跳关x1");
                }else if (tv_btn2.getText().equals("跳关x1")){
                    exercises_num++;
                    initData();
                    tv_btn2.setText("跳关x0");
                    // Using the last skip enables revive.
                    ivBtn3.setEnabled(true);
                }else if (tv_btn2.getText().equals("跳关x0")){
                    showToastS("用完了！");
                }
                break;
            case R.id.ivBtn3:
                cb.setSelection(null);
                if (!tv_btn3.getText().equals("复活x0")){
                    stopTime();
                }
                // Revive works like retry but disables its own button after each use, so it needs
                // another failure or the last skip before it can be used again.
                if (tv_btn3.getText().equals("复活x3")) {
                    isFinish = false;
                    try {
                        ctrl.setFENOrPGN(Strfen, "");
                    } catch (ChessParseError e) {
                        e.printStackTrace();
                    }
                    if (timeCount == null) {
                        timeCount = new TimeCount(100 * 1000 + 1000, 1000);
                        timeCount.start();
                    }
                    tv_btn3.setText("复活x2");
                    ivBtn3.setEnabled(false);
                }else if (tv_btn3.getText().equals("复活x2")){
                    isFinish = false;
                    try {
                        ctrl.setFENOrPGN(Strfen, "");
                    } catch (ChessParseError e) {
                        e.printStackTrace();
                    }
                    if (timeCount == null) {
                        timeCount = new TimeCount(100 * 1000 + 1000, 1000);
                        timeCount.start();
                    }
                    tv_btn3.setText("复活x1");
                    ivBtn3.setEnabled(false);
                }else if (tv_btn3.getText().equals("复活x1")){
                    isFinish = false;
                    try {
                        ctrl.setFENOrPGN(Strfen, "");
                    } catch (ChessParseError e) {
                        e.printStackTrace();
                    }
                    if (timeCount == null) {
                        timeCount = new TimeCount(100 * 1000 + 1000, 1000);
                        timeCount.start();
                    }
                    tv_btn3.setText("复活x0");
                    ivBtn3.setEnabled(false);
                }else if (tv_btn3.getText().equals("复活x0")){
                    showToastS("用完了！");
                }
                break;
            // The title back arrow asks for confirmation before leaving.
            case R.id.iv_title_back:
                exit();
                break;
            default:
                break;

        }
    }

    /**
     * Cancels the countdown and nulls the reference; the null checks elsewhere rely on this to
     * start a fresh timer.
     */
    private void stopTime() {
        if (timeCount != null){
            timeCount.cancel();
            timeCount =null;
        }
    }

    /**
     * boardFlipped is never set in this class and stays false, so this returns
     * ctrl.getPlayColorForWhite().
     */
    private boolean isMyTurn() {
        return !boardFlipped == ctrl.getPlayColorForWhite();
    }
    /**
     * Plays the move sound only while soundOff is 0. The previous MediaPlayer is released before a
     * new one is created, so one player is held at a time, and any exception is ignored.
     */
    public void moveSoundPlay() {
        try {

            if (soundOff == 0) {
                if (moveSound != null) {
                    moveSound.release();
                }
                moveSound = MediaPlayer.create(this,
                        R.raw.movesound);
                if (moveSound != null) {
                    moveSound.start();
                }

            }
        } catch (Exception ex) {
        }

    }
    /**
     * Controller callback for each new position. Only the first word of variantInfo is examined. A
     * '#' in it marks mate and calls sendGameResult with 2 on the player's turn, 0 otherwise. A
     * "--" calls it with 1. The board is updated in every case.
     */
    public void setPosition(Position pos, String variantInfo, ArrayList<Move> variantMoves) {
        if (!TextUtils.isEmpty(variantInfo)) {
            if (variantInfo.indexOf(" ") != -1){
                String[] fens = variantInfo.split(" ");
                variantInfo = fens[0];
            }
            // Result checks and the move sound happen once per human move, because sendGameResult
            // sets isOver and only handleClick clears it.
            if (!isOver) {
                if (variantInfo.indexOf("#") != -1) {
                    if (isMyTurn()) {
                        sendGameResult(2);
                    } else {
                        sendGameResult(0);
                    }

                } else if (variantInfo.indexOf("--") != -1) {
                    sendGameResult(1);
                }
                moveSoundPlay();
            }
        }
        cb.setPosition(pos);

    }
    /**
     * Forwards the engine's PV and book moves to getThinkingInfo, which decides whether to draw
     * them as hints.
     */
    public void setThinkingInfo(ThinkingInfo info, Move currentMove) {
        getThinkingInfo(info.pvMoves, info.bookMoves, currentMove);
    }

    /**
     * Lets the controller post work onto the Android main thread.
     */
    public void runOnUIThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
    /**
     * Animates the move from sourcePos and highlights it as the selection; a null move leaves the
     * board untouched.
     */
    public void setAnimMove(Position sourcePos, Move move, boolean forward) {
        if (move != null){
            cb.setAnimMove(sourcePos, move, forward);
            cb.setSelection(move);
        }
    }

    public void setSelection(Move m) {
    }

    public void setStatus(GUIInterface.GameStatus s) {
    }

    public void computerMoveMade(String variantInfo) {
    }

    public void moveListUpdated() {
    }

    public void updateMaterialDifferenceTitle(Util.MaterialDiff md) {
    }

    public void updateEngineTitle() {
    }

    public void reportInvalidMove(Move m) {
    }

    public void reportEngineError(String errMsg) {
    }

    public void requestPromotePiece() {
    }

    public void reportEngineName(String engine) {
    }

    /**
     * Passes the controller's hint node straight to the board.
     */
    public void reportMoveHints(GameTree.Node n) {
        cb.setMoveHints(n);
    }

    public void getEvaluation(String positionEvaluation) {
    }

    public void updateTimeControlTitle() {
    }

    public void setRemainingTime(int wTime, int bTime, int nextUpdate) {
    }
    /**
     * These fixed answers tell the controller that scores are not white-based, that pondering is
     * off and that variations are kept.
     */
    public boolean whiteBasedScores() {
        return false;
    }
    public boolean ponderMode() {
        return false;
    }

    public boolean discardVariations() {
        return false;
    }

    public Context getContext() {
        return this;
    }

    /**
     * The fixed name the controller uses for the human player.
     */
    public String playerName() {
        return "玩家";
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    private void setFigurineNotation(boolean displayAsFigurines, int langCode) {
    }


    /**
     * Back mutes the move sound and opens the leave confirmation; returning true stops the default
     * back handling from finishing the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            soundOff = 1;
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Asks before leaving. Only a "Yes" answer silences the sound, cancels the countdown, shuts
     * down the engine and finishes with a fade; any other answer leaves everything running.
     */
    @Override
    public void exit() {
        dialogControl.setContext("提示", "要离开吗?");
        dialogControl.setOnDialogCallBackListener(new ChoiceDialogControl.ChoiceDialogCallBack() {
            @Override
            public void CallBackListener(String conformed) {
                if (conformed.equals("Yes")) {

                    soundOff = 1;
                    stopTime();
                    if (ctrl != null)
                        ctrl.shutdownEngine();

                    finish();


                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            }
        });

        dialogControl.show();
    }
    /**
     * Returns str with every occurrence of chess removed, so "1. e4 e5" with ' ' becomes "1.e4e5";
     * str must not be null.
     */
    public String  removeBlankChess(String str ,char chess){
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c != chess){
                sb.append(c);
            }
        }
        return sb.toString();
    }
    /**
     * Runs the delayed answer check queued by handleClick, using steps to decide how many partial
     * answers are accepted before the full one.
     */
    class StepUpdateHandler extends Handler {
        WeakReference<DarlingtonTrainActivity> mActivity;

        public StepUpdateHandler(DarlingtonTrainActivity activity) {
            this.mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            DarlingtonTrainActivity theActivity = mActivity.get();
            super.handleMessage(msg);
            // 1 is the STEP code sent from handleClick.
            if (msg.what == 1) {
                // One-move exercise: only an exact match with the whole answer counts, and
                // anything else is judged wrong at once.
                if ("1".equals(steps)){
                    String played = removeBlankChess(ctrl.getPGN(false),' ');
                    // Both the game text and daan have their blanks removed before comparing.
                    if (played.equals(removeBlankChess(daan,' '))){
                        // Correct: the lamp image changes, the board locks and the ranking is
                        // posted before exercises_num moves on, so the server receives the number
                        // just solved.
                        iv_img.setBackgroundResource(R.drawable.light2);
                        isFinish = true;
                        saveRanking();
                        dialog = new RightWrongDialog(DarlingtonTrainActivity.this, R.style.dialog);
                        dialog.setCallBackListener(new RightWrongDialog.DialogCallBack() {
                            @Override
                            public void CallBackListener(String conformed) {
                                // Confirming the correct-answer dialog stops the clock, clears the
                                // selection and loads the next exercise.
                                if ("Yes".equals(conformed)) {
                                    stopTime();
                                    cb.setSelection(null);
                                    isFinish = false;
                                    exercises_num++;
                                    initData();


                                }
                            }
                        });
                        dialog.show();
                        dialog.setContext("提示", "正确", "确定");
                    }else {
                        // Wrong: the board stays locked. Confirming disables retry and enables
                        // revive, so revive or a skip is the only way on.
                        iv_img.setBackgroundResource(R.drawable.light3);
                        isFinish = true;
                        dialog = new RightWrongDialog(DarlingtonTrainActivity.this, R.style.dialog);
                        dialog.setCallBackListener(new RightWrongDialog.DialogCallBack() {
                            @Override
                            public void CallBackListener(String conformed) {
                                if ("Yes".equals(conformed)) {
                                    stopTime();
                                    cb.setSelection(null);
                                    isFinish = true;
                                    ivBtn1.setEnabled(false);
                                    ivBtn3.setEnabled(true);

                                }
                            }
                        });
                        dialog.show();
                        dialog.setContext("提示", "错误", "确定");
                    }
                }else if ("2".equals(steps)){
                    // A partial answer up to the second move lets the player continue
                    String answer = removeBlankChess(daan,' ');
                    // split takes a regular expression, so the '.' in "2." is escaped and
                    // splitAt2[0] is the text before the first "2.". With blanks removed,
                    // "1. e4 e5 2. Nf3 Nc6" becomes "1.e4e52.Nf3Nc6", and splitAt2[0] is
                    // "1.e4e5", the line after the first move pair.
                    String[] splitAt2 = answer.split("2\\.");
                    String played = removeBlankChess(ctrl.getPGN(false),' ');
                    // A match with the text before the first "2." keeps the board open for the
                    // next move without showing a dialog.
                    if (played.equals(splitAt2[0])){
                        isFinish = false;
                    }else if (played.equals(answer)){
                        // Full match in a two-step exercise: same success path as the one-step
                        // case.
                        iv_img.setBackgroundResource(R.drawable.light2);
                        isFinish = true;
                        saveRanking();
                        dialog = new RightWrongDialog(DarlingtonTrainActivity.this, R.style.dialog);
                        dialog.setCallBackListener(new RightWrongDialog.DialogCallBack() {
                            @Override
                            public void CallBackListener(String conformed) {
                                if ("Yes".equals(conformed)) {
                                    stopTime();
                                    cb.setSelection(null);
                                    isFinish = false;
                                    exercises_num++;
                                    initData();


                                }
                            }
                        });
                        dialog.show();
                        dialog.setContext("提示", "正确", "确定");

                    }else {
                        // Neither prefix nor full answer: same failure path as the one-step case.
                        iv_img.setBackgroundResource(R.drawable.light3);
                        isFinish = true;
                        dialog = new RightWrongDialog(DarlingtonTrainActivity.this, R.style.dialog);
                        dialog.setCallBackListener(new RightWrongDialog.DialogCallBack() {
                            @Override
                            public void CallBackListener(String conformed) {
                                if ("Yes".equals(conformed)) {
                                    stopTime();
                                    cb.setSelection(null);
                                    isFinish = true;
                                    ivBtn1.setEnabled(false);
                                    ivBtn3.setEnabled(true);

                                }
                            }
                        });
                        dialog.show();
                        dialog.setContext("提示", "错误", "确定");
                    }
                }else if ("3".equals(steps)){
                    String answer = removeBlankChess(daan,' ');
                    // As in the two-step case, splitAt2[0] is the answer up to the first "2."
                    // match and splitAt3[0] is the answer up to the first "3." match; both dots
                    // are escaped.
                    // Matching either prefix leaves the board open for the next move.
                    String[] splitAt2 = answer.split("2\\.");
                    String[] splitAt3 = answer.split("3\\.");
                    String played = removeBlankChess(ctrl.getPGN(false),' ');
                    // Either prefix keeps the board open; only the full answer is correct, and
                    // anything else fails.
                    if (played.equals(splitAt2[0])){
                        isFinish = false;
                    }else if (played.equals(splitAt3[0])){
                        isFinish = false;
                    }else if (played.equals(answer)){
                        // Full match in a three-step exercise: same success path as the shorter
                        // cases.
                        iv_img.setBackgroundResource(R.drawable.light2);
                        isFinish = true;
                        saveRanking();
                        dialog = new RightWrongDialog(DarlingtonTrainActivity.this, R.style.dialog);
                        dialog.setCallBackListener(new RightWrongDialog.DialogCallBack() {
                            @Override
                            public void CallBackListener(String conformed) {
                                if ("Yes".equals(conformed)) {
                                    stopTime();
                                    cb.setSelection(null);
                                    isFinish = false;
                                    exercises_num++;
                                    initData();


                                }
                            }
                        });
                        dialog.show();
                        dialog.setContext("提示", "正确", "确定");

                    }else {
                        // Mismatch in a three-step exercise: same failure path as the shorter
                        // cases.
                        iv_img.setBackgroundResource(R.drawable.light3);
                        isFinish = true;
                        dialog = new RightWrongDialog(DarlingtonTrainActivity.this, R.style.dialog);
                        dialog.setCallBackListener(new RightWrongDialog.DialogCallBack() {
                            @Override
                            public void CallBackListener(String conformed) {
                                if ("Yes".equals(conformed)) {
                                    stopTime();
                                    cb.setSelection(null);
                                    isFinish = true;
                                    ivBtn1.setEnabled(false);
                                    ivBtn3.setEnabled(true);


                                }
                            }
                        });
                        dialog.show();
                        dialog.setContext("提示", "错误", "确定");
                    }
                }

            }

        }

    }
    /**
     * Posts the solved exercise's number and id, with the role id read from shared preferences, to
     * the ranking endpoint; the reply is handled by saveRankingHttpTaskHandler.
     */
    private void saveRanking() {

        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("exericises_num", exercises_num+"");
        params.put("exercises_id", exercises_id);
        params.put("role_id", new ShareUtils(this).getStringForShare("Role_id", "role_id"));

        saveRankingHttpTaskHandler httpTaskHandler = new saveRankingHttpTaskHandler();
        HttpPostTask httpPostTask = new HttpPostTask();
        httpPostTask.setTaskHandler(httpTaskHandler);
        httpPostTask.post(serverUrl + "train/saveRanking.do", params, null);
    }
    /**
     * Countdown for the current exercise; it shows the remaining time in tv_count_time and locks
     * the board when it ends.
     */
    public class TimeCount extends CountDownTimer {
        public TimeCount( long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors the remaining time, so 60999 ms shows as 60 seconds,
            // "01分00秒".
            tv_count_time.setText(second2TimeSecond(millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            // The final text is set directly as "0秒" rather than through second2TimeSecond, which
            // would give "00秒".
            tv_count_time.setText("0秒");
            dialog = new RightWrongDialog(DarlingtonTrainActivity.this, R.style.dialog);
            dialog.setCallBackListener(new RightWrongDialog.DialogCallBack() {
                @Override
                public void CallBackListener(String conformed) {
                    // Confirming the timeout dialog locks the board and enables both retry and
                    // revive.
                    if ("Yes".equals(conformed)) {
                        stopTime();
                        cb.setSelection(null);
                        isFinish = true;
                        ivBtn1.setEnabled(true);
                        ivBtn3.setEnabled(true);

                    }
                }
            });
            dialog.show();
            dialog.setContext("提示", "超时", "确定");

        }
    }
    /**
     * Handles an exercise response by dismissing the loading dialog, reading the fields the puzzle
     * needs and starting the controller and countdown.
     */
    class getExercisesDetailsByExIdHttpTaskHandler implements HttpPostTask.HttpTaskHandler {
        @Override
        public void taskSuccessful(String result) {
            if (loadingDialog  != null){
                loadingDialog.dismiss();
            }
            try {
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing status_code becomes "", which fails the "200" check, so nothing is
                    // loaded.
                    String resultCode = jsonObject.isNull("status_code") ? "" : jsonObject.getString("status_code");
                    if (!jsonObject.isNull("data"))
                        jsonObject.getString("data");
                    if (resultCode.equals("200")) {
                        if (!jsonObject.isNull("des"))
                            jsonObject.getString("des");
                        if (!jsonObject.isNull("end_index"))
                            jsonObject.getString("end_index");
                        if (!jsonObject.isNull("depict"))
                            jsonObject.getString("depict");
                        if (!jsonObject.isNull("checkpoint_type"))
                            jsonObject.getString("checkpoint_type");
                        // steps, id, hand, time, name, fen and pgn are the fields used below; each
                        // missing one becomes "".
                        steps = jsonObject.isNull("steps") ? "" : jsonObject.getString("steps");
                        if (!jsonObject.isNull("type"))
                            jsonObject.getString("type");
                        if (!jsonObject.isNull("error_msg"))
                            jsonObject.getString("error_msg");
                        exercises_id = jsonObject.isNull("id") ? "" : jsonObject.getString("id");
                        String hand = jsonObject.isNull("hand") ? "" : jsonObject.getString("hand");
                        String time  = jsonObject.isNull("time") ? "" : jsonObject.getString("time");
                        if (!jsonObject.isNull("ai"))
                            jsonObject.getString("ai");
                        if (!jsonObject.isNull("start_index"))
                            jsonObject.getString("start_index");
                        if (!jsonObject.isNull("judge"))
                            jsonObject.getString("judge");
                        String name = jsonObject.isNull("name") ? "" : jsonObject.getString("name");
                        Strfen = jsonObject.isNull("fen") ? "" : jsonObject.getString("fen");
                        if (!jsonObject.isNull("viewpoint"))
                            jsonObject.getString("viewpoint");
                        String pgn = jsonObject.isNull("pgn") ? "" : jsonObject.getString("pgn");
                        if (!jsonObject.isNull("uuid"))
                            jsonObject.getString("uuid");
                        // Only hand "0" means white moves first and the player is white; any other
                        // value, including "", sets up the player as black.
                        if (hand.equals("0")){
                            tv_lan.setText("第"+NumberChangeToChinese.numberToChinese(exercises_num)+"关 白先 "+name);
                            initWhitePlayer(false,Strfen);
                        }else {
                            tv_lan.setText("第"+NumberChangeToChinese.numberToChinese(exercises_num)+"关 黑先 "+name);
                            initWhitePlayer(true,Strfen);
                        }



                        // The expected answer is the last line of the PGN
                        String[] split = pgn.split("\n");
                        // split drops trailing empty strings, so a PGN ending in a newline still
                        // yields its last nonempty line. For "[Event x]\n\n1. e4 e5" the answer is
                        // "1. e4 e5", and an empty pgn gives "".
                        daan = split[split.length - 1].toString();
                        // A timer is started only if none is running. time is in seconds plus one
                        // extra, so "60" gives 61000 ms; an empty or non-numeric time throws, and
                        // the catch below shows the error toast after the board has already been
                        // set up.
                        if (timeCount == null) {
                            timeCount = new TimeCount(Integer.parseInt(time)*1000+1000, 1000);
                            timeCount.start();
                        }

                    } else {
                        if (!jsonObject.isNull("error_msg")) {
                            String errorMsg = jsonObject.getString("error_msg");
                        }
                    }
                }
            } catch (Exception e) {
                // Any JSON or number error ends up here and shows a data-error toast.
                e.printStackTrace();
                showToastS("数据错误！");
            }
        }

        @Override
        public void taskFailed(int responseCode, String result) {
            if (loadingDialog  != null){
                loadingDialog.dismiss();
            }
        }

        @Override
        public void progressUpdate(long progress, long max) {

        }

        @Override
        public void taskCancel() {

        }
    }

    /**
     * Parses the ranking reply, but its result changes no activity state, and any exception is
     * swallowed.
     */
    class saveRankingHttpTaskHandler implements HttpPostTask.HttpTaskHandler {
        @Override
        public void taskSuccessful(String result) {
            try {
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = new JSONObject(result);
                    String resultCode = jsonObject.isNull("status_code") ? "" : jsonObject.getString("status_code");
                    if (resultCode.equals("200")) {
                    } else {
                        if (!jsonObject.isNull("error_msg")) {
                            String errorMsg = jsonObject.getString("error_msg");
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void taskFailed(int responseCode, String result) {

        }

        @Override
        public void progressUpdate(long progress, long max) {

        }

        @Override
        public void taskCancel() {

        }
    }
}
