/*
 * Runs a chess puzzle screen that fetches one exercise at a time from the server, plays it on a
 * ChessBoardPlay driven by a DroidChessController, and grades the user's moves against a stored
 * answer line. onCreate shows a loading dialog, wires the views and posts train/getGameChapter.do;
 * the success handler fills the shared exercise fields (fen, steps, daan, ids, serial_number) and
 * rebuilds the controller through initWhitePlayer. Board touches go through the gesture listener
 * to handleClick, which makes the move and posts a delayed message that StepUpdateHandler uses to
 * compare the move list with the answer. A verdict is logged to train/insExercisesLog.do, and
 * leaving the screen posts the accumulated time to train/uptTechChapterTotalTime.do.
 */
package com.fenlerio.scientific;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Layout;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.fenlerio.base.BaseActivity;
import com.fenlerio.controls.ChoiceDialogControl;
import com.fenlerio.controls.LoadingDialogControl;
import com.fenlerio.homework.ChessManualActivity;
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
import com.fenlerio.utils.StringUtils;
import com.fenlerio.utils.ToastUtils;
import com.fenlerio.utils.Utils;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.TreeMap;

import org.json.JSONObject;

public class GaoKeJiXunLianShiActivity extends BaseActivity implements GUIInterface, View.OnClickListener {

    private ImageView ivBtn1;
    private ImageView ivBtn2;
    private ImageView ivBtn3;
    private ImageView ivBtn4;
    private TextView tv_btn1;
    private TextView tv_btn2;
    private TextView tv_btn3;
    private Chronometer  tv_count_time;
    private TextView tv_lan;
    private TextView tv_correct;
    private TextView tv_progress;

    private ImageView iv_img;
    private Button tv_up;
    private Button tv_down;
    private ScrollView moveListScroll;
    private TextView moveList;
    private Typeface defaultMoveListTypeFace;
    /**
     * 游戏的标题
     */
    private String titleContext = "高科技训练室";
    private TextView gameTitle;
    private ImageView ImageView_playing_back;
    private Utils utils;

    private ChessBoardPlay cb;
    private CheckerBoard board;
    private GestureDetector gestureDetector;
    private DroidChessController ctrl;
    private BookOptions bookOptions = new BookOptions();
    private PGNOptions pgnOptions = new PGNOptions();
    private PgnScreenText gameTextListener = new PgnScreenText();
    private TimeControlData tcData;
    private GameMode gameMode;
    private boolean analysisYes;

    /**
     * Last principal variations and book moves reported by the engine, kept by getThinkingInfo
     * each time thinking info arrives.
     */
    private ArrayList<ArrayList<Move>> pvMovesTmp;
    private ArrayList<Move> bookMoves;
    /**
     * Expected move text: the last line of the exercise's pgn. StepUpdateHandler compares it, with
     * spaces stripped, against the rendered move list.
     */
    private String daan;
    /**
     * Set by sendGameResult once setPosition sees a result marker; while true, setPosition skips
     * result detection and the move sound. handleClick clears it before each human move.
     */
    private boolean isOver;
    /**
     * Message code sent by handleClick after a move; it must equal the case value 1 that
     * StepUpdateHandler.handleMessage handles.
     */
    private int STEP = 1;
    /**
     * Created as a field so it is bound to this activity's main-thread looper; it receives the
     * delayed answer-check message.
     */
    Handler handler = new StepUpdateHandler(this);
    private MediaPlayer moveSound;
    private LoadingDialogControl loadingDialog;

    /**
     * Becomes true once a verdict (right or wrong) is shown, which makes handleClick ignore
     * further board input until previous, next or reset clears it.
     */
    private Boolean isFinish = false;
    private int exercises_num = 1;
    /**
     * One-based exercise number shown in the title and progress text; onClick keeps it within
     * 1..100 before requesting that exercise.
     */
    int serial_number = 1;
    String table_code = "";
    String topic_code = "";
    String chapter_code = "";
    String depict;
    String chapter;
    String exercises_rel_id = "";
    String exercises_id = "";
    String id = "";
    /**
     * Number of user moves the exercise expects, as text: "1", "2" or "3" select the grading
     * branch in StepUpdateHandler; any other value produces no verdict.
     */
    private String steps = "";
    /**
     * Starting position of the current exercise; the reset button reloads it into the controller.
     */
    private String fen;
    /**
     * Read by isMyTurn and setBoardFlip; only its default false is set in this class.
     */
    private boolean boardFlipped;
    /**
     * 总用时計算
     */
    private String beginTime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loading dialog is shown before the request is sent so it is already up when either
        // the success or failure handler dismisses it.
        setView(R.layout.activity_gao_ke_ji_xun_lian_shi, true);
        showDialog();

        init();
        // Extras are copied before initData because initData puts these three codes into the
        // request body; a missing extra leaves the field as an empty string.
        if (getIntent().hasExtra("table_code")) {
            table_code = getIntent().getStringExtra("table_code");
        }
        if (getIntent().hasExtra("topic_code")) {
            topic_code = getIntent().getStringExtra("topic_code");
        }
        if (getIntent().hasExtra("chapter_code")) {
            chapter_code = getIntent().getStringExtra("chapter_code");
        }
        initData();
        // Start time for the whole session; insExercisesLog measures elapsed time from this value.
        beginTime = StringUtils.getStringDate();
    }

    @Override
    protected void onDestroy() {
        // The controller is created only after the first exercise loads, so it can still be null
        // here if the activity closes early.
        if (ctrl != null) {
            ctrl.shutdownEngine();
        }
        if (moveSound != null) {
            moveSound.release();
            moveSound = null;
        }
        super.onDestroy();
    }

    private void showDialog() {
        loadingDialog = new LoadingDialogControl(this);
        loadingDialog.setContext("加载数据中...");
        loadingDialog.show();
    }

    /**
     * Handles the getGameChapter.do reply used both for the first load and for previous/next
     * navigation. Any parse or runtime error inside taskSuccessful is swallowed, leaving the board
     * and labels as they were.
     */
    class getGameChapterHttpTaskHandler implements HttpPostTask.HttpTaskHandler {

        /**
         * 请求失败
         */
        @Override
        public void taskFailed(int totalLength, String result) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }

        }

        /**
         * 执行中
         */
        @Override
        public void progressUpdate(long uploaded, long length) {
        }

        /**
         * 调用取消时执行
         */
        @Override
        public void taskCancel() {

        }

        /**
         * 请求成功
         */
        @Override
        public void taskSuccessful(String result) {
            // The dialog is dismissed before parsing, so it closes even when the reply is empty or
            // malformed.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            // Resets the indicator image to its neutral state for the new exercise;
            // StepUpdateHandler later switches it to the right or wrong image.
            iv_img.setBackgroundResource(R.drawable.light1);
            try {
                // 得到服务返回的用户数据
                if (!TextUtils.isEmpty(result)) {
                    JSONObject resultJson = new JSONObject(result);
                    // Every field is read with an isNull guard so a null or absent key becomes an
                    // empty string instead of throwing.
                    String status = resultJson.isNull("status") ? "" : resultJson
                            .getString("status");
                    String data = resultJson.isNull("data") ? "" : resultJson
                            .getString("data");
                    // The success check here uses the "status" key, and only a value of exactly
                    // "200" applies the exercise.
                    if (status.equals("200")) {
                        String viewpoint = resultJson.isNull("viewpoint") ? "" : resultJson
                                .getString("viewpoint");
                        String topic_code = resultJson.isNull("topic_code") ? "" : resultJson
                                .getString("topic_code");
                        String depict = resultJson.isNull("depict") ? "" : resultJson
                                .getString("depict");
                        String ai = resultJson.isNull("ai") ? "" : resultJson
                                .getString("ai");
                        String serialNumber = resultJson.isNull("serial_number") ? "" : resultJson
                                .getString("serial_number");
                        String control = resultJson.isNull("control") ? "" : resultJson
                                .getString("control");
                        String type = resultJson.isNull("type") ? "" : resultJson
                                .getString("type");
                        steps = resultJson.isNull("steps") ? "" : resultJson
                                .getString("steps");
                        String uuid = resultJson.isNull("uuid") ? "" : resultJson
                                .getString("uuid");
                        fen = resultJson.isNull("fen") ? "" : resultJson
                                .getString("fen");
                        String chapter_code = resultJson.isNull("chapter_code") ? "" : resultJson
                                .getString("chapter_code");
                        String table_code = resultJson.isNull("table_code") ? "" : resultJson
                                .getString("table_code");
                        String pgn = resultJson.isNull("pgn") ? "" : resultJson
                                .getString("pgn");
                        String name = resultJson.isNull("name") ? "" : resultJson
                                .getString("name");
                        exercises_rel_id = resultJson.isNull("exercises_rel_id") ? "" : resultJson
                                .getString("exercises_rel_id");
                        id = resultJson.isNull("id") ? "" : resultJson
                                .getString("id");
                        String judge = resultJson.isNull("judge") ? "" : resultJson
                                .getString("judge");
                        exercises_id = resultJson.isNull("exercises_id") ? "" : resultJson
                                .getString("exercises_id");
                        String hand = resultJson.isNull("hand") ? "" : resultJson
                                .getString("hand");

                        // An empty or non-numeric serial_number throws NumberFormatException here,
                        // which the outer catch swallows, so the board is not set up for that
                        // reply.
                        serial_number = Integer.parseInt(serialNumber);
                        //白先
                        if (hand.equals("0")) {
                            tv_lan.setText("第" + NumberChangeToChinese.numberToChinese(serial_number) + "关 白先 " + name);
                            // hand "0" passes whiteFirst=false, which initWhitePlayer turns into a
                            // white human player; any other hand passes true.
                            initWhitePlayer(false, fen);
                        } else {
                            //黑先
                            tv_lan.setText("第" + NumberChangeToChinese.numberToChinese(serial_number) + "关 黑先 " + name);
                            initWhitePlayer(true, fen);
                        }
                        // String.split drops trailing empty strings, so a pgn ending in a newline
                        // still yields its last non-empty line; an empty pgn gives an empty
                        // answer.
                        daan = pgn.split("\n")[pgn.split("\n").length - 1].toString();
                        tv_correct.setText("习题标题：" + name);

                        // The denominator 100 matches the upper bound onClick enforces on
                        // serial_number.
                        tv_progress.setText("当前进度：" + serial_number + "/"+"100");

                    } else {
                        String error_msg = resultJson.isNull("error_msg") ? ""
                                : resultJson.getString("error_msg");
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Requests the exercise without a serial_number, so the server chooses which one to return;
     * the reply goes to getGameChapterHttpTaskHandler.
     */
    private void initData() {
        ShareUtils shareUtils = new ShareUtils(this);
        // The role id comes from the shared-preferences store via ShareUtils; every request in
        // this class sends it under the same key.
        String role_id = shareUtils.getStringForShare("Role_id", "role_id");

        ArrayMap<String, String> arrayMap = new ArrayMap<String, String>();
        arrayMap.put("role_id", role_id);
        arrayMap.put("table_code", table_code);
        arrayMap.put("topic_code", topic_code);
        arrayMap.put("chapter_code", chapter_code);

        HttpPostTask httpPostTask = new HttpPostTask();
        httpPostTask.setTaskHandler(new GaoKeJiXunLianShiActivity.getGameChapterHttpTaskHandler());
        httpPostTask.post(serverUrl + "train/getGameChapter.do", arrayMap, null);
    }

    /**
     * Same request as initData() plus an explicit serial_number, used by the previous and next
     * buttons.
     */
    private void initData(int serial) {
        ShareUtils shareUtils = new ShareUtils(this);
        String role_id = shareUtils.getStringForShare("Role_id", "role_id");

        ArrayMap<String, String> arrayMap = new ArrayMap<String, String>();
        arrayMap.put("role_id", role_id);
        arrayMap.put("table_code", table_code);
        arrayMap.put("topic_code", topic_code);
        arrayMap.put("chapter_code", chapter_code);
        arrayMap.put("serial_number",  ""+serial);

        HttpPostTask httpPostTask = new HttpPostTask();
        httpPostTask.setTaskHandler(new GaoKeJiXunLianShiActivity.getGameChapterHttpTaskHandler());
        httpPostTask.post(serverUrl + "train/getGameChapter.do", arrayMap, null);
    }

    /**
     * Splits a second count into zero-padded hours, minutes and seconds and omits leading zero
     * units. For example, 3725 gives 5 seconds, 125 % 60... more exactly 3725 % 3600 / 60 = 2
     * minutes and 1 hour, so "01时02分05秒"; 125 gives "02分05秒"; 5 gives "05秒".
     */
    private String second2TimeSecond(long time) {

        long hourTmp = 0;
        long minuteTmp = 0;
        long secondTmp = 0;
        String hour = "00";
        String minute = "00";
        String second = "00";

        //得到 秒
        secondTmp = time % 60;
        if (secondTmp < 10) {
            if (secondTmp == 0) {
                second = "0" + "0";
            } else {
                second = "0" + String.valueOf(secondTmp);
            }
        } else {
            second = String.valueOf(secondTmp);
        }

        //得到 分  秒
        minuteTmp = time % 3600 / 60;
        if (minuteTmp < 10) {
            if (minuteTmp == 0) {
                minute = "0" + "0";
            } else {
                minute = "0" + String.valueOf(minuteTmp);
            }
        } else {
            minute = String.valueOf(minuteTmp);
        }

        // 得到 时 分  秒
        hourTmp = time / 3600;
        if (hourTmp < 10) {
            if (hourTmp == 0) {
                hour = "0" + "0";
            } else {
                hour = "0" + String.valueOf(hourTmp);
            }
        } else {
            hour = String.valueOf(hourTmp);
        }

        // A unit is dropped only when it is "00" and every larger unit is also "00", so 3605 still
        // prints the zero minutes as "01时00分05秒".
        if (!("00".equals(hour))) {
            return hour + "时" + minute + "分" + second + "秒";
        } else {
            if (!("00".equals(minute))) {
                return minute + "分" + second + "秒";
            } else {
                return second + "秒";
            }
        }
    }

    private void init() {
        utils = Utils.getInstance();

        ivBtn1 = findViewById(R.id.ivBtn1);
        ivBtn1.setOnClickListener(this);//上一关
        ivBtn2 = findViewById(R.id.ivBtn2);
        ivBtn2.setOnClickListener(this);//下一关
        ivBtn3 = findViewById(R.id.ivBtn3);
        ivBtn3.setOnClickListener(this);//添加到收藏
        ivBtn4 = findViewById(R.id.ivBtn4);
        ivBtn4.setOnClickListener(this);//重置盘面

        tv_btn1=findViewById(R.id.tv_btn1);
        tv_btn2=findViewById(R.id.tv_btn2);
        tv_btn3=findViewById(R.id.tv_btn3);
        tv_count_time=findViewById(R.id.tv_count_time);
        //开始计时
        int hour = (int)((SystemClock.elapsedRealtime() - tv_count_time.getBase()) / 1000 / 60);
        // The base is reset to now so the count starts at zero, and the format prefixes "0" plus
        // the computed hour and a colon to the chronometer's own elapsed text; totalTime later
        // parses this text by splitting on colons.
        tv_count_time.setBase(SystemClock.elapsedRealtime());
        tv_count_time.setFormat("0"+String.valueOf(hour)+":%s");
        tv_count_time.start();

        tv_lan=findViewById(R.id.tv_lan);
        tv_correct=findViewById(R.id.tv_correct);
        tv_progress=findViewById(R.id.tv_progress);

        iv_img=findViewById(R.id.iv_img);
        tv_up=findViewById(R.id.tv_up);
        tv_up.setOnClickListener(this);
        tv_down=findViewById(R.id.tv_down);
        tv_down.setOnClickListener(this);
        moveListScroll = findViewById(R.id.scrollView);
        moveList = findViewById(R.id.moveList);
        moveList.setFocusable(false);
        moveList.setMovementMethod(LinkMovementMethod.getInstance());
        defaultMoveListTypeFace = moveList.getTypeface();
        gameTitle = findViewById(R.id.tv_title);
        gameTitle.setText(titleContext);
        ImageView_playing_back = findViewById(R.id.iv_title_back);
        ImageView_playing_back.setOnClickListener(this);
        tv_lan.setText(chapter);
        // Book settings are fixed here: a very large maximum length, no main-line preference, no
        // tournament mode and a small random factor.
        bookOptions.maxLength = 1000000;
        bookOptions.preferMainLines = false;
        bookOptions.tournamentMode = false;
        bookOptions.random = 0.006;
        board = findViewById(R.id.checkerBoard);
        cb = findViewById(R.id.chessboard);
        cb.setFocusable(true);
        cb.requestFocus();
        cb.setClickable(true);
        cb.setPgnOptions(pgnOptions);
        // On every layout pass the CheckerBoard is redrawn with the chessboard's current width and
        // height, so the two views keep matching sizes.
        cb.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                board.startDraw(cb.getWidth(), cb.getHeight());
            }
        });
        cb.oneTouchMoves = false;
        cb.toggleSelection = false;
        cb.highlightLastMove = true;
        cb.setBlindMode(false);

        // Board touches go only to the gesture detector; its listener decides between move input,
        // undo/redo and variation changes.
        gestureDetector = new GestureDetector(getstureListener);
        cb.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event)
            {
                return gestureDetector.onTouchEvent(event);
            }
        });
        setEgtbHints(cb.getSelectedTo());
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

        // PT_LOCAL is chosen above, so setPieceNames uses letter names and setFigurineNotation
        // takes its non-figurine branch, restoring the default move-list typeface.
        int type = pgnOptions.view.pieceType;
        setPieceNames(type);

        setEgtbHints(cb.getSelectedTo());
        // Colors are read into the theme before the board applies them.
        ColorTheme.instance().readColors();
        cb.setColors();
        setFigurineNotation(type == PGNOptions.PT_FIGURINE, 12);
    }

    /**
     * Builds a fresh controller for one exercise: whiteFirst=false makes the human play white and
     * true makes the human play black, and the playerAction export flag follows the same value.
     * The exercise position is loaded last with setFENOrPGN; a parse error is only printed,
     * leaving the game as startGame set it.
     */
    public void initWhitePlayer(Boolean whiteFirst,String fen) {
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
        pgnOptions.exp.playerAction = whiteFirst;
        pgnOptions.exp.clockInfo = false;

        int type = pgnOptions.view.pieceType;
        setPieceNames(type);
        setFigurineNotation(type == PGNOptions.PT_FIGURINE, 12);

        // The previous exercise's engine is shut down before the controller is replaced, so
        // navigating between exercises leaves only one engine running.
        if (ctrl != null) {
            ctrl.shutdownEngine();
        }
        ctrl = new DroidChessController(this, gameTextListener,
                pgnOptions);
        // The engine is set up with strength 0 and a single principal variation, which is the one
        // line getThinkingInfo takes when pvMoves has one entry.
        ctrl.setEngineStrength("stockfish", 0);
        ctrl.setMultiPVMode(1);
        gameTextListener.setPGNOptions(pgnOptions);
        gameTextListener.setControl(ctrl);
        // hand "0" maps to PLAYER_WHITE, and any other hand value maps to PLAYER_BLACK.
        if (!whiteFirst) {
            gameMode = new GameMode(GameMode.PLAYER_WHITE);
        } else {
            gameMode = new GameMode(GameMode.PLAYER_BLACK);
        }

        tcData = new TimeControlData();
        tcData.setTimeControl(5000, 60, 5000);
        ctrl.newGame(gameMode, tcData);
        // The GUI is unpaused only around startGame and paused again before the position is
        // loaded.
        ctrl.setGuiPaused(false);
        ctrl.startGame();
        ctrl.setGuiPaused(true);
        try {
            ctrl.setFENOrPGN(fen,"");
        } catch (ChessParseError chessParseError) {
            chessParseError.printStackTrace();
        }
    }

    /**
     * 按当前的翻转状态设置棋盘
     *
     * @param discardMoves 为true时读取棋局头信息
     */
    private final void setBoardFlip(boolean discardMoves) {
        {
            if (discardMoves && ctrl != null) {
                TreeMap<String, String> headers = new TreeMap<String, String>();
                ctrl.getHeaders(headers);
            }
            // Applies the current boardFlipped value to the board view.
            cb.setFlipped(boardFlipped);
        }
    }

    /**
     * Sets the global piece letters used by TextIO: figurine symbols for PT_FIGURINE, otherwise "P
     * N B R Q K".
     */
    private final void setPieceNames(int pieceType) {
        if (pieceType == PGNOptions.PT_FIGURINE)
            TextIO.setPieceNames("♙ ♘ ♗ ♖ ♕ ♔");
        else
            TextIO.setPieceNames("P N B R Q K");
    }

    /**
     * Draws endgame-table hints for the piece on square sq. A negative square (nothing selected)
     * or a null probe result clears the decorations; otherwise each probed pair becomes one
     * SquareDecoration of target square and result.
     */
    private void setEgtbHints(int sq) {
        if (sq < 0) {
            cb.setSquareDecorations(null);
            return;
        }
        ArrayList<Pair<Integer, ProbeResult>> h = Probe.getInstance()
                .movePieceProbe(cb.pos, sq);
        if (h == null) {
            cb.setSquareDecorations(null);
            return;
        }
        ArrayList<ChessBoard.SquareDecoration> decorations = new ArrayList<ChessBoard.SquareDecoration>();
        for (Pair<Integer, ProbeResult> pair : h) {
            decorations.add(new ChessBoard.SquareDecoration(pair.first,
                    pair.second));
        }
        cb.setSquareDecorations(decorations);
    }

    /**
     * Figurine mode only enlarges the move-list text by 10% (12 becomes 13.2); the other mode
     * restores the typeface saved in init.
     */
    private void setFigurineNotation(boolean figurineNotation, int fontSize) {
        if (figurineNotation) {
            moveList.setTextSize(fontSize * 1.1f);
        } else {
            moveList.setTypeface(defaultMoveListTypeFace);
        }
    }

    /**
     * Chooses at most two moves to show as board hints while analysisYes is true, otherwise clears
     * the hints. Order of preference: the single PV line, else the first move of each non-empty PV
     * line, else the book moves, else the move passed in. Example: PV lines [e2e4, e7e5], [d2d4]
     * and [] give [e2e4, d2d4]. Any exception is swallowed and the hints stay as they were.
     */
    private void getThinkingInfo(
            ArrayList<ArrayList<Move>> pvMoves,
            ArrayList<Move> bookMoves,
            Move playerMove) {
        pvMovesTmp = pvMoves;
        this.bookMoves = bookMoves;
        try {
            if (analysisYes) {
                ArrayList<Move> moves = null;
                // 主要分支情况
                if (pvMoves.size() == 1) {
                    moves = pvMoves.get(0);
                }
                // 其他分支情况
                else if (pvMoves.size() > 1) {
                    moves = new ArrayList<Move>();
                    for (ArrayList<Move> m : pvMoves) {
                        if (!m.isEmpty()) {
                            moves.add(m.get(0));
                        }
                    }
                }
                // 开局库着法
                if (moves == null) {
                    moves = bookMoves;
                }
                // 提取着法
                if (moves != null && (moves.size() > 2)) {
                    // The trimmed list is a new ArrayList, so later changes do not write through
                    // to the engine's lists.
                    moves = new ArrayList<Move>(moves.subList(0, 2));
                }
                // Reached when no PV and no book moves exist, or the chosen list was empty; the
                // player's move becomes the only hint.
                if (moves == null || moves.size() == 0) {
                    // 没有库时，走子提示
                    moves = new ArrayList<Move>();
                    moves.add(playerMove);
                }

                if (moves != null && moves.size() != 0) {
                    // 游戏树节点
                    GameTree.Node n = new GameTree.Node();
                    n.setLineHints(moves);
                    cb.setMoveHints(n);
                }
            } else {
                cb.setMoveHints(null);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Marks the game over so setPosition stops reacting to result markers; all three flag values
     * lead to the same effect.
     */
    private void sendGameResult(int flag) {
        isOver = true;
        switch (flag) {
            case 0:
            case 1:
            case 2:
        }
    }

    /**
     * Previous and next change serial_number and re-request the exercise; reset reloads the stored
     * fen; back reports the total time and leaves. Each board-changing action clears isFinish and
     * the board selection first so the new position accepts input.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBtn1://上一關
                isFinish = false;
                cb.setSelection(null);
                serial_number--;
                // At the first exercise the number is clamped back to 1 after a toast and that
                // exercise is requested again.
                if (serial_number <= 0) {
                    showToastS("已经是第一题了");
                    serial_number = 1;
                }
                initData(serial_number);
                break;
            case R.id.ivBtn2://下一关
                isFinish = false;
                cb.setSelection(null);
                serial_number++;
                // Past the last exercise the number is clamped to 100 after a toast and exercise
                // 100 is requested again.
                if (serial_number > 100) {
                    showToastS("已经是最后一题了");
                    serial_number=100;
                }initData(serial_number);
                break;
            case R.id.ivBtn3://添加到收藏
                insExercisesColl();
                break;
            case R.id.ivBtn4://重置盘面
                isFinish = false;
                cb.setSelection(null);
                // Uses the controller made by initWhitePlayer, so reset needs the first exercise
                // to have loaded.
                try {
                    ctrl.setFENOrPGN(fen,"");
                } catch (ChessParseError chessParseError) {
                    chessParseError.printStackTrace();
                }
                break;
            case R.id.iv_title_back:
                // The time report is posted before quit so it uses the chronometer text of the
                // screen being closed.
                uptTechChapter();
                this.quit();
                break;
        }
    }

    /**
     * 判断当前是否轮到用户一方走子。
     */
    private boolean isMyTurn() {
        // With the board unflipped this is true when the controller's getPlayColorForWhite returns
        // true, and flipping the board inverts the answer.
        return !boardFlipped == ctrl.getPlayColorForWhite();
    }

    /**
     * Grades the moves made so far when handleClick's delayed message arrives. The rendered move
     * list and the answer are compared with all spaces removed. For two- or three-move exercises,
     * a list that matches the answer up to "2." or "3." means the user is mid-sequence and can
     * keep moving; a full match is right; anything else is wrong. Each verdict sets the indicator
     * image, shows a toast, sets isFinish and logs "1" or "0".
     */
    class StepUpdateHandler extends Handler {
        WeakReference<GaoKeJiXunLianShiActivity> mActivity;

        public StepUpdateHandler(GaoKeJiXunLianShiActivity activity) {
            mActivity = new WeakReference<GaoKeJiXunLianShiActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            GaoKeJiXunLianShiActivity activity = mActivity.get();
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://走子后核对答案
                    // Only one user move is expected, so the list must match the whole answer at
                    // once.
                    if("1".equals(steps)){
                        if(removeBlankChess(moveList.getText().toString(),' ').equals(removeBlankChess(daan,' '))){
                            iv_img.setBackgroundResource(R.drawable.light2);

                            new ToastUtils(GaoKeJiXunLianShiActivity.this, "正确").show(1000);
                            isFinish = true;
                            try {
                                //1为正确，0为错误
                                insExercisesLog("1");
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }else {
                            iv_img.setBackgroundResource(R.drawable.light3);
                            isFinish = true;
                            new ToastUtils(GaoKeJiXunLianShiActivity.this, "错误").show(1000);
                            try {
                                //1为正确，0为错误
                                insExercisesLog("0");
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }else if("2".equals(steps)){
                        // Everything before the first "2." in the space-stripped answer. For
                        // example, an answer "1.e4 e5 2.Nf3" becomes "1.e4e52.Nf3", so the prefix
                        // is "1.e4e5".
                        String daan_firstsub = removeBlankChess(daan, ' ').split("2\\.")[0];
                        // This prefix test runs before the full-answer test, so a list that stops
                        // after the first move pair gets no verdict yet.
                        if(removeBlankChess(moveList.getText().toString(),' ').equals(daan_firstsub.toString())){
                            //还有一步
                            isFinish = false;
                        }else if(removeBlankChess(moveList.getText().toString(),' ').equals(removeBlankChess(daan,' '))){
                            iv_img.setBackgroundResource(R.drawable.light2);
                            new ToastUtils(GaoKeJiXunLianShiActivity.this, "正确").show(1000);
                            isFinish = true;
                            try {
                                //1为正确，0为错误
                                insExercisesLog("1");
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }else {
                            iv_img.setBackgroundResource(R.drawable.light3);
                            isFinish = true;
                            new ToastUtils(GaoKeJiXunLianShiActivity.this, "错误").show(1000);
                            try {
                                //1为正确，0为错误
                                insExercisesLog("0");
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }else if("3".equals(steps)){
                        // Two prefixes are cut: before "2." and before "3.". For "1.e4 e5 2.Nf3
                        // Nc6 3.Bb5" they are "1.e4e5" and "1.e4e52.Nf3Nc6".
                        String daan_firstsub = removeBlankChess(daan, ' ').split("2\\.")[0];
                        String daan_secondsub = removeBlankChess(daan, ' ').split("3\\.")[0];
                        // The two prefix tests come before the full-answer test, so a list ending
                        // at either prefix waits for more moves.
                        if(removeBlankChess(moveList.getText().toString(),' ').equals(daan_firstsub.toString())){
                            //还有一步(第一步)
                            isFinish = false;
                        }else if(removeBlankChess(moveList.getText().toString(),' ').equals(daan_secondsub.toString())){
                            //还有一步(第二步)
                            isFinish = false;
                        }
                        else if(removeBlankChess(moveList.getText().toString(),' ').equals(removeBlankChess(daan,' '))){
                            iv_img.setBackgroundResource(R.drawable.light2);
                            new ToastUtils(GaoKeJiXunLianShiActivity.this, "正确").show(1000);
                            isFinish = true;
                            try {
                                //1为正确，0为错误
                                insExercisesLog("1");
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }else {
                            iv_img.setBackgroundResource(R.drawable.light3);
                            isFinish = true;
                            new ToastUtils(GaoKeJiXunLianShiActivity.this, "错误").show(1000);
                            try {
                                //1为正确，0为错误
                                insExercisesLog("0");
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    break;

            }
        }
    }

    /**
     * 播放音效
     */
    @Override
    public void moveSoundPlay() {
        // soundOff comes from the base activity, and only 0 allows sound. The previous player is
        // released before a new one is created, so repeated moves do not pile up MediaPlayer
        // instances; create may return null, which is checked.
        try {
            if (soundOff == 0) {
                if (moveSound != null) {
                    moveSound.release();
                }
                moveSound = MediaPlayer.create(this, R.raw.movesound);
                if (moveSound != null) {
                    moveSound.start();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Only the first space-separated token of variantInfo is inspected. A "#" reports result 2
     * when it is this side's turn and 0 otherwise, and "--" reports result 1. The move sound plays
     * only while isOver is false, so it still plays on the call that sets isOver and then stops
     * until the next human move.
     */
    @Override
    public void setPosition(Position pos, String variantInfo, ArrayList<Move> variations) {
        if (!TextUtils.isEmpty(variantInfo)) {
            if (variantInfo.indexOf(" ") != -1) {
                variantInfo = variantInfo.split(" ")[0];
            }
            if (!isOver) {
                if (variantInfo.indexOf("#") != -1) {
                    if (isMyTurn())
                        sendGameResult(2);
                    else
                        sendGameResult(0);
                } else if (variantInfo.indexOf("--") != -1) {
                    sendGameResult(1);
                }
                moveSoundPlay();
            }

        }
        cb.setPosition(pos);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void moveListUpdated() {
        moveList.setText(gameTextListener.getSpannableData());
        Layout layout = moveList.getLayout();
        if (layout != null) {
            int line = layout.getLineForOffset(gameTextListener.getCurrPos());
            int y = (int) ((line - 1.5) * moveList.getLineHeight());
            moveListScroll.scrollTo(0, y);
        }
    }

    /**
     * Forwards the engine's PV lines, book moves and best move to getThinkingInfo, which uses the
     * best move as its last-resort hint.
     */
    @Override
    public void setThinkingInfo(ThinkingInfo thinkingInfo, Move bestMove) {
        getThinkingInfo(thinkingInfo.pvMoves, thinkingInfo.bookMoves, bestMove);
    }

    @Override
    public String playerName() {
        return "玩家";
    }

    /**
     * Adapts the interface's method to Activity.runOnUiThread.
     */
    @Override
    public void runOnUIThread(Runnable runnable) {
        runOnUiThread(runnable);

    }

    @Override
    public void updateMaterialDifferenceTitle(Util.MaterialDiff materialDiff) {

    }

    @Override
    public void updateEngineTitle() {

    }

    @Override
    public void requestPromotePiece() {

    }

    @Override
    public void reportInvalidMove(Move m) {

    }

    @Override
    public void reportEngineName(String engine) {

    }

    @Override
    public void computerMoveMade(String moveStr) {

    }

    @Override
    public void reportEngineError(String errMsg) {

    }

    @Override
    public void updateTimeControlTitle() {

    }

    @Override
    public void setStatus(GameStatus status) {

    }

    @Override
    public boolean discardVariations() {
        return false;
    }

    @Override
    public boolean whiteBasedScores() {
        return false;
    }

    /**
     * A null move is ignored; otherwise the board animates the move and also selects it.
     */
    @Override
    public void setAnimMove(
            Position sourcePos,
            Move move,
            boolean forward) {
        if (move != null) {
            cb.setAnimMove(sourcePos, move, forward);
            cb.setSelection(move);
        }
    }

    @Override
    public void setSelection(Move move) {

    }

    /**
     * Hints from the controller are passed straight to the board, and null clears them.
     */
    @Override
    public void reportMoveHints(GameTree.Node n) {
        cb.setMoveHints(n);

    }

    @Override
    public void setRemainingTime(int wTime, int bTime, int nextUpdate) {

    }

    @Override
    public boolean ponderMode() {
        return false;
    }

    @Override
    public void getEvaluation(String evaluation) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * Back is consumed here: it reports the time, quits and sets soundOff to 1 so no further move
     * sounds play. Every other key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            uptTechChapter();
            this.quit();
            soundOff = 1;
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Asks for confirmation. Only a "Yes" reply removes this activity from the application's list,
     * opens ChessManualActivity, silences sound and finishes with a fade transition.
     */
    @Override
    public void exit() {
        dialogControl.setContext("提示", "要离开对弈吗?");
        dialogControl
                .setOnDialogCallBackListener(new ChoiceDialogControl.ChoiceDialogCallBack() {

                    @Override
                    public void CallBackListener(String call) {
                        if (call.equals("Yes")) {
                            BaseApplication.getInstance().removeActivity(
                                    GaoKeJiXunLianShiActivity.this);
                            Intent intent = new Intent();
                            intent.setClass(GaoKeJiXunLianShiActivity.this,
                                    ChessManualActivity.class);
                            startActivity(intent);
                            soundOff = 1;
                            finish();
                            overridePendingTransition(R.anim.fade_in,
                                    R.anim.fade_out);
                        }
                    }
                });
        dialogControl.show();
    }

    //清除字符串里的空格
    public String removeBlankChess(String source, char c) {
        // Copies every character except c. For example, "1. e4 e5" with ' ' gives "1.e4e5". A null
        // source throws.
        StringBuffer sb = new StringBuffer();
        int i = 0;
        while (i < source.length()) {
            char cur = source.charAt(i);
            if (cur != c)
                sb.append(cur);
            i++;
        }
        return sb.toString();
    }

    /**
     * Reply handler for the verdict log; it reads status_code but changes nothing in the UI, and
     * parse errors are swallowed.
     */
    class insExercisesLogHttpTaskHandler implements HttpPostTask.HttpTaskHandler{
        @Override
        public void progressUpdate(long uploaded, long length) {
        }

        @Override
        public void taskCancel() {

        }

        @Override
        public void taskSuccessful(String result) {
            try {
                // 得到服务返回的用户数据
                if (!TextUtils.isEmpty(result)) {
                    JSONObject resultJson = new JSONObject(result);
                    String status_code = resultJson.isNull("status_code") ? "" : resultJson
                            .getString("status_code");
                    if (!status_code.equals("200")) {
                        String error_msg = resultJson.isNull("error_msg") ? ""
                                : resultJson.getString("error_msg");
                    }
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void taskFailed(int totalLength, String result) {

        }
    }

    /**
     * 总听课时间计算
     */
    public int totalTime(){
        // The text is the chronometer output in the format set in init, so it has at least two
        // colon-separated fields.
        String chess_time=tv_count_time.getText().toString();
        String[] split = chess_time.split(":");
        ShareUtils shareUtils = new ShareUtils(this);
        String total_time = shareUtils.getStringForShare("total_time", "total_time");
        int stda_time = Integer.parseInt(total_time);//总时间
        // Reads the last two colon-separated fields as minutes and seconds and every earlier field
        // as hours, adds them as seconds, and adds the stored total. For example, "00:02:30" with a stored
        // 100 gives 250. A missing or non-numeric stored total makes parseInt throw.
        int n = split.length;
        int i = Integer.valueOf(split[n - 2]).intValue() * 60 + Integer.valueOf(split[n - 1]).intValue() + stda_time;
        for (int k = 0; k < n - 2; k++) {
            i += Integer.valueOf(split[k]).intValue() * 60 * 60;
        }
        return i;
    }

    /**
     * Reply handler for the time report; the reply is parsed but changes nothing on screen, and
     * errors are swallowed.
     */
    class uptTechChapterHttpTaskHandler implements HttpPostTask.HttpTaskHandler {

        /**
         * 请求失败
         */
        @Override
        public void taskFailed(int totalLength, String result) {
        }

        /**
         * 执行中
         */
        @Override
        public void progressUpdate(long uploaded, long length) {
        }

        /**
         * 调用取消时执行
         */
        @Override
        public void taskCancel() {

        }

        /**
         * 请求成功
         */
        @Override
        public void taskSuccessful(String result) {
            try {
                // 得到服务返回的用户数据
                if (!TextUtils.isEmpty(result)) {
                    JSONObject resultJson = new JSONObject(result);
                    String status_code = resultJson.isNull("status_code") ? "" : resultJson
                            .getString("status_code");
                    if (status_code.equals("200")) {
                        String row = resultJson.isNull("row") ? "" : resultJson
                                .getString("row");
                    } else {
                        String error_msg = resultJson.isNull("error_msg") ? ""
                                : resultJson.getString("error_msg");
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Sends the three codes and totalTime() in seconds. totalTime runs synchronously here, before
     * the request is posted.
     */
    private void uptTechChapter() {
        ArrayMap<String, String> arrayMap = new ArrayMap<String, String>();
        String role_id = new ShareUtils(this).getStringForShare("Role_id", "role_id");
        arrayMap.put("role_id", role_id);
        arrayMap.put("table_code", table_code);
        arrayMap.put("topic_code", topic_code);
        arrayMap.put("chapter_code", chapter_code);
        arrayMap.put("total_time", ""+totalTime());

        HttpPostTask httpPostTask = new HttpPostTask();
        httpPostTask.setTaskHandler(new GaoKeJiXunLianShiActivity.uptTechChapterHttpTaskHandler());
        httpPostTask.post(serverUrl + "train/uptTechChapterTotalTime.do", arrayMap, null);
    }

    /**
     * Reply handler for adding the exercise to the collection; the reply's row value chooses the
     * toast.
     */
    class insExercisesCollHttpTaskHandler implements HttpPostTask.HttpTaskHandler{

        @Override
        public void taskSuccessful(String result) {
            try {
                // 得到服务返回的用户数据
                if (!TextUtils.isEmpty(result)) {
                    JSONObject resultJson = new JSONObject(result);
                    String status_code = resultJson.isNull("status_code") ? "" : resultJson
                            .getString("status_code");
                    String row = resultJson.isNull("row") ? "" : resultJson
                            .getString("row");
                    // Only a row of exactly "1" counts as added; any other value, including a
                    // missing row, shows the already-added toast.
                    if (row.equals("1")) {
                       showToastS("添加成功了！");
                    } else {
                       showToastS("请勿重复添加！");
                    }
                }
            } catch (Exception e) {
            }

        }

        @Override
        public void progressUpdate(long uploaded, long length) {

        }

        @Override
        public void taskCancel() {

        }

        @Override
        public void taskFailed(int totalLength, String result) {

        }
    }
    /**
     * Adds the current exercise to the collection using the id and exercises_id from the last
     * loaded reply, with type "2" and the current date string.
     */
    private void insExercisesColl() {
        String date = StringUtils.getStringDate();
        ArrayMap<String, String> arrayMap = new ArrayMap<String, String>();
        arrayMap.put("id", id+"");
        arrayMap.put("exercises_id", exercises_id+"");
        arrayMap.put("topic_code", topic_code);
        ShareUtils shareUtils = new ShareUtils(this);
        String role_id = shareUtils.getStringForShare("Role_id", "role_id");

        arrayMap.put("role_id", role_id);
        arrayMap.put("type", "2");
        arrayMap.put("date", date);
        HttpPostTask httpPostTask = new HttpPostTask();
        httpPostTask.setTaskHandler(new GaoKeJiXunLianShiActivity.insExercisesCollHttpTaskHandler());
        httpPostTask.post(serverUrl + "train/insExercisesColl.do", arrayMap, null);
    }
    /**
     * Posts a verdict: result is "1" for right or "0" for wrong. beginTime is assigned only in
     * onCreate, so start_time and time cover the whole session rather than the current exercise.
     * ParseException comes from StringUtils.seconds and is passed to the caller.
     */
    private void insExercisesLog(String result) throws ParseException {
        String stringDate = StringUtils.getStringDate();
        int userTime = StringUtils.seconds(stringDate, beginTime);

        ArrayMap<String, String> arrayMap = new ArrayMap<String, String>();
        String role_id = new ShareUtils(this).getStringForShare("Role_id", "role_id");
        arrayMap.put("result", result);
        arrayMap.put("time", userTime+ "");
        arrayMap.put("id", id + "");
        arrayMap.put("table_code", table_code + "");
        arrayMap.put("chapter_code", chapter_code);
        arrayMap.put("exercises_id", exercises_id);
        arrayMap.put("exercises_rel_id", exercises_rel_id);
        arrayMap.put("topic_code", topic_code + "");
        arrayMap.put("role_id", role_id + "");
        arrayMap.put("start_time", beginTime);
        arrayMap.put("end_time", stringDate);
        HttpPostTask httpPostTask = new HttpPostTask();
        httpPostTask.setTaskHandler(new GaoKeJiXunLianShiActivity.insExercisesLogHttpTaskHandler());
        httpPostTask.post(serverUrl + "train/insExercisesLog.do", arrayMap, null);
    }

    /**
     * Turns board gestures into actions: taps and double-tap releases become move input through
     * handleClick, and drags become undo/redo or variation changes. scrollX and scrollY accumulate
     * drag distance between steps.
     */
    GestureDetector.SimpleOnGestureListener getstureListener = new GestureDetector.SimpleOnGestureListener() {
        private float scrollX = 0;//用来保存ACTION_MOVE过程中X的坐标的偏移量（其实是每次事件触发时候的X坐标与历史X坐标的偏移量）
        private float scrollY = 0;
        /**** 与 onScroll 不同，onDown 表示用户刚开始接触屏幕并且尚未松开或拖动 **/
        @Override
        public boolean onDown(MotionEvent e) {
            // Each new touch resets the accumulated drag so a drag starts counting from zero.
            scrollX = 0;
            scrollY = 0;
            handleClick(e);
            return false;
        }

        /**
         * 与 onSingleTapConfirmed 不同，onSingleTapUp 的按下确认很快，一般不会执行 onLongPress 我们点击离开屏幕，而且 没有 onMove 事件发生（onMove
         * 也能触发单击事件）才能被触发
         **/
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // The long press is cancelled so a tap is not also treated as a long press.
            cb.cancelLongPress();
            handleClick(e);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            int numSteps;//用于存在屏幕滑动操作过程中，变化棋盘可前进后退几步的标识
            cb.cancelLongPress();
            // A zero square size means the board is not laid out yet, so drag steps cannot be
            // measured.
            if (cb.sqSize <= 0)
                return true;
            /**
             * 记录滚动事件历史总偏移量
             */
            scrollX += distanceX;
            scrollY += distanceY;
            /** 由于cb.sqSize在移动过程中发生变化，必须实时获取 curDx*/
            float curDx = cb.sqSize * 2;
            // The larger accumulated axis decides the direction. One step is two square widths;
            // for example, a 40 px square gives steps of 80 px.
            float absX = Math.abs(scrollX);
            float absY = Math.abs(scrollY);
            if (absX >= absY) {
                // horizontal scroll
                int numUndos = 0;
                int numRedos = 0;
                // Positive scrollX (finger moving left) counts redos and negative counts undos.
                // After the first loop scrollX is at most curDx, so only one of the two counts can
                // be non-zero. For example, 170 with a step of 80 gives two redos and leaves 10.
                while (scrollX > curDx) {
                    numRedos++;
                    scrollX -= curDx;
                }
                while (scrollX < -curDx) {
                    numUndos++;
                    scrollX += curDx;
                }
                // Once a horizontal step is taken the vertical total is reset, so a diagonal drag
                // does not also change variations.
                numSteps = numUndos + numRedos;
                if (numSteps > 0) {
                    scrollY = 0;
                }
                // For multi-step moves in analysis mode, or when no human side is set, the game
                // switches to two-player mode during the undo/redo; the stored gameMode is
                // restored afterwards in every case.
                if (numSteps > 1) {
                    boolean analysis = gameMode.analysisMode();
                    boolean humanTurn = gameMode.playerWhite()
                            || gameMode.playerBlack();
                    if (analysis || !humanTurn) {
                        ctrl.setGameMode(new GameMode(GameMode.TWO_PLAYERS));
                    }
                }
                for (int i = 0; i < numRedos; i++) {
                    ctrl.redoMove();
                }
                for (int i = 0; i < numUndos; i++) {
                    ctrl.undoMove();
                }
                ctrl.setGameMode(gameMode);
            } else {
                // vertical scroll
                int plyDelta = 0;
                // Vertical drag is counted the same way: each full step down adds one and each
                // step up subtracts one, and the net value goes to changeVariation.
                while (scrollY > curDx) {
                    plyDelta++;
                    scrollY -= curDx;
                }
                while (scrollY < -curDx) {
                    plyDelta--;
                    scrollY += curDx;
                }
                if (plyDelta != 0) {
                    scrollX = 0;
                }
                ctrl.changeVariation(plyDelta);
            }
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {

            // Only the release of the second tap is treated as a click.
            if (e.getAction() == MotionEvent.ACTION_UP) {
                handleClick(e);
            }
            return true;
        }

        // Ignores input unless the controller reports a human turn and the exercise is not yet
        // graded. The board turns the touched square into a move once a selection completes; a
        // move whose from and to squares are equal is dropped. A real move is played and the
        // answer check is scheduled.
        private final void handleClick(MotionEvent e) {
            if (!ctrl.humansTurn())
                return;
            if (isFinish){
                return;
            }
            // Cleared before the move so setPosition again detects a result and plays the sound
            // for this move.
            isOver = false;
            int sq = cb.eventToSquare(e);
            Move m = cb.mousePressed(sq);
            if ((m != null) && (m.from != m.to)) {
                ctrl.makeHumanMove(m, 0);
                // The 500 ms delay gives the controller time to refresh the move list text before
                // StepUpdateHandler reads it.
                handler.sendEmptyMessageDelayed(STEP, 500);
            }
        }
    };
}
