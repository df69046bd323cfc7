/*
 * Runs one chess homework exercise: it asks the server for the exercise at position index of a
 * homework for a student, loads its FEN into a DroidChessController, and lets the student move
 * pieces on ChessBoardPlay by touch. Each completed move posts a delayed message to
 * StepUpdateHandler, which compares the space-stripped move list against daan, the last line of
 * the exercise PGN, and reports "1" or "2" through updateDetails. The details response also fills
 * gex_id, rel_id, total, chapter and depict. Later like, key-problem and purchase requests send
 * those values, and the previous and next buttons change index and fetch again. isFinish is shared
 * between the answer check and the touch handling: once set, moves are ignored until navigation or
 * the reset button clears it.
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
import com.fenlerio.biz.main_page.vp.MainPageActivity;
import com.fenlerio.controls.ChoiceDialogControl;
import com.fenlerio.controls.WorkDaAnDialog;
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
import com.fenlerio.utils.StringUtils;
import com.fenlerio.utils.Utils;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Implementing GUIInterface lets the controller push positions, move lists, animations and hints
 * back into this screen; many of those callbacks have empty bodies, so that information is not
 * shown.
 */
public class WorkXitiChessActivity1 extends BaseActivity implements GUIInterface,View.OnClickListener {
    /**
     * Drawn to the size of cb whenever cb's layout changes, through the global layout listener
     * registered in init.
     */
    private CheckerBoard board;

    private ImageView ivBtn1,ivBtn2,ivBtn3,ivBtn4,ivBtn5;
    private TextView tv_lan,tv_correct,tv_jiangjie;
    private Button tv_up,tv_down;
    private ImageView iv_img;
    /**
     * Server relation id from the last details response; updateLike, addTiku and addPurch send it,
     * and ivBtn5 refuses to act while it is null or empty.
     */
    private String rel_id;
    private Utils utils;


    /** Checks the answer after a move has been made. */
    Handler handler = new StepUpdateHandler(this);
    /**
     * Its displayed text is what the answer check reads, so anything the PGN listener writes here
     * becomes part of the compared move string.
     */
    private TextView moveList;
    private ScrollView moveListScroll;
    private PGNOptions pgnOptions = new PGNOptions();
    private DroidChessController ctrl;
    private GameMode gameMode;
    private TimeControlData tcData;
    private ChessBoardPlay cb;
    private BookOptions bookOptions = new BookOptions();
    private TextView gameTitle;
    private ImageView ImageView_playing_back;
    /**
     * A new player is created for each move sound and the previous one is released first;
     * onDestroy releases the last one.
     */
    private MediaPlayer moveSound;// 走目标音效
    private PgnScreenText gameTextListener = new PgnScreenText();
    private boolean boardFlipped;
    /**
     * Not set anywhere here, so it stays false and getThinkingInfo clears the move hints instead
     * of showing engine suggestions.
     */
    private boolean analysisYes;
    private ArrayList<ArrayList<Move>> pvMovesTmp;
    private ArrayList<Move> bookMoves;
    private Typeface defaultMoveListTypeFace;
    private String titleContext = "";
    private String hwid,stuid;
    /**
     * Expected answer, taken from the last line of the exercise PGN; it stays null until a details
     * response arrives, and the purchase handler shows it as text.
     */
    private String daan;
    String gex_id;
    /**
     * Exercise position sent to the server; it is parsed from a string extra and kept at 1 or
     * above when stepping back.
     */
    private int index;
    /**
     * Exercise count as a string from the details response; while it is null or empty, ivBtn2 has
     * no upper limit.
     */
    String total;
    String chapter;
    String depict;
    private String Strfen;
    /**
     * Used as the what code of the delayed check message; StepUpdateHandler acts only on 1, and
     * only ivBtn4 assigns it, resetting it to 1.
     */
    private int STEP = 1;
    /**
     * Boxed Boolean; when true, handleClick ignores touches, so the board is frozen after a right
     * or wrong answer.
     */
    private Boolean isFinish = false;
    private String postUri;
    private HttpPostTask mAuthTask;
    /**
     * Set once at the end of onCreate, so the usedTime each updateDetails call sends counts from
     * when the activity opened, not from when the current exercise loaded.
     */
    private String beginTime;
    /**
     * handleClick clears it before each move; setPosition plays the move sound only while it is
     * false.
     */
    private boolean isOver;

    /**
     * Extras are read before setView, initData posts the first details request, and init then
     * builds the views and the controller that the response handler uses.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getUserInfo builds its URL from postUri; the other requests use serverUrl directly.
        postUri = serverUrl;
        if (getIntent().hasExtra("hw_id")) hwid = getIntent().getStringExtra("hw_id");
        if (getIntent().hasExtra("stu_id")) stuid = getIntent().getStringExtra("stu_id");
        // Integer.parseInt throws NumberFormatException when the extra is not a decimal number,
        // and also when it is null; without the extra, index stays 0.
        if (getIntent().hasExtra("index")) index = Integer.parseInt(getIntent().getStringExtra("index"));
        setView(R.layout.activity_workxiti_chess,true);
        initData();
        init();

        // Recorded after the board is set up; updateDetails measures usedTime from this string.
        beginTime = StringUtils.getStringDate();
    }

    /**
     * The engine is shut down and the sound player released before super.onDestroy, so neither
     * outlives the activity.
     */
    @Override
    protected void onDestroy() {
        if (ctrl != null)
            ctrl.shutdownEngine();
        if (moveSound != null) {
            moveSound.release();
            moveSound = null;
        }
        super.onDestroy();
    }

    /**
     * Posts hwId, stuId and index; getExercisesDetailsByExIdHttpTaskHandler then loads the
     * exercise onto the board. onCreate and the previous and next buttons call it after index is
     * set.
     */
    private void initData() {

        ArrayMap map = new ArrayMap();
        map.put("hwId", hwid);
        map.put("stuId", stuid);
        map.put("index",index+"");

        HttpPostTask hps = new HttpPostTask();
        hps.setTaskHandler(new getExercisesDetailsByExIdHttpTaskHandler());
        hps.post(serverUrl + "homework/getExercisesDetailsByExId.do", map, null);

    }

    /**
     * Sends the current exercise's gex_id and rel_id with type "1"; tv_up passes status "1" and
     * tv_down passes "2". The server's error_msg is shown as a toast whatever the status.
     */
    private void updateLike(String status) {

        ArrayMap map = new ArrayMap();
        map.put("exId", gex_id);
        map.put("type", "1");
        map.put("relId", rel_id);
        map.put("status", status);

        HttpPostTask hps = new HttpPostTask();
        hps.setTaskHandler(new updateLikeHttpTaskHandler());
        hps.post(serverUrl + "homework/addLike.do", map, null);
    }
    /**
     * Only rel_id is sent; the handler reports a non-200 status as a duplicate add.
     */
    private void addTiku() {

        ArrayMap map = new ArrayMap();
        map.put("relId", rel_id);

        HttpPostTask hps = new HttpPostTask();
        hps.setTaskHandler(new getAddTikuHttpTaskHandler());
        hps.post(serverUrl + "homework/addKeyProblem.do", map, null);
    }
    /**
     * Binds the buttons and text views, sets up the board, book and PGN options, then builds the
     * controller and starts a game with a human as white. The last step loads Strfen from the
     * intent, which a later details response replaces.
     */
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

        tv_lan = (TextView) findViewById(R.id.tv_lan);
        tv_correct = (TextView) findViewById(R.id.tv_correct);
        tv_jiangjie = (TextView) findViewById(R.id.tv_jiangjie);

        iv_img = (ImageView) findViewById(R.id.iv_img);

        tv_up = (Button) findViewById(R.id.tv_up);
        tv_up.setOnClickListener(this);
        tv_down = (Button) findViewById(R.id.tv_down);
        tv_down.setOnClickListener(this);


        // Title text comes only from the intent; a details response does not change it.
        if (getIntent().hasExtra("directory")) titleContext=getIntent().getStringExtra("directory");

        // If the extra is absent, Strfen stays null until a details response sets it, and that
        // null is what setFENOrPGN receives at the end of init.
        if (getIntent().hasExtra("fen")) Strfen = getIntent().getStringExtra("fen");

        gameTitle = (TextView) findViewById(R.id.tv_title);
        gameTitle.setText(titleContext);
        ImageView_playing_back = (ImageView) findViewById(R.id.iv_title_back);
        ImageView_playing_back.setOnClickListener(this);

        // Book settings are assigned here, but bookOptions is not passed to the controller
        // anywhere in this class.
        bookOptions.maxLength = 1000000;
        bookOptions.preferMainLines = false;
        bookOptions.tournamentMode = false;
        bookOptions.random = 0.006;
        moveListScroll = (ScrollView)findViewById(R.id.scrollView);
        board = (CheckerBoard)findViewById(R.id.checkerBoard);
        moveList = (TextView)findViewById(R.id.moveList);
        moveList.setFocusable(false);
        moveList.setMovementMethod(LinkMovementMethod.getInstance());
        defaultMoveListTypeFace = moveList.getTypeface();
        cb = (ChessBoardPlay) findViewById(R.id.cb);
        cb.setFocusable(true);
        cb.requestFocus();
        cb.setClickable(true);
        cb.setPgnOptions(pgnOptions);

        // The listener is never removed, so every layout pass redraws the background board at cb's
        // current width and height.
        cb.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        board.startDraw(cb.getWidth(),
                                cb.getHeight());
                    }
                });

        cb.oneTouchMoves = false;
        cb.toggleSelection = false;
        cb.highlightLastMove = true;

        cb.setBlindMode(false);
        gestureDetector = new GestureDetector(getstureListener);
        // Every touch on cb goes to gestureDetector, and its return value decides whether the
        // event is consumed; moves are made only through the listener's handleClick.
        cb.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        // Decorates squares with tablebase results for whatever square cb reports as selected; a
        // negative square clears them.
        setEgtbHints(cb.getSelectedTo());
        // view controls what the move list shows, imp what is read when a game is loaded, and exp
        // what is written out; headers are hidden from the view.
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
        // PT_LOCAL is not PT_FIGURINE, so letter piece names are used.
        setPieceNames(pgnOptions.view.pieceType);
        ColorTheme.instance().readColors();
        cb.setColors();

        // With PT_LOCAL the figurine branch is not taken, so the move list gets its default
        // typeface back and the size argument 12 goes unused.
        setFigurineNotation(pgnOptions.view.pieceType == PGNOptions.PT_FIGURINE, 12);
        // If init runs with a controller already built, its engine is shut down before a new
        // controller replaces it.
        if (ctrl != null)
            ctrl.shutdownEngine();
        ctrl = new DroidChessController(this, gameTextListener, pgnOptions);
        // The engine is chosen by name with strength 0, and a single principal variation is
        // requested.
        ctrl.setEngineStrength("stockfish", 0);

        ctrl.setMultiPVMode(1);

        gameTextListener.setPGNOptions(pgnOptions);
        gameTextListener.setControl(ctrl);
        // The human plays white; the time control values are passed to the controller as given.
        gameMode = new GameMode(GameMode.PLAYER_WHITE);
        tcData = new TimeControlData();
        tcData.setTimeControl(5000, 60, 5000);

        // The GUI is unpaused for startGame and paused again before the exercise position is
        // loaded; a ChessParseError from that load is only printed.
        ctrl.newGame(gameMode, tcData);
        ctrl.setGuiPaused(false);
        ctrl.startGame();

        ctrl.setGuiPaused(true);
        try {
            ctrl.setFENOrPGN(Strfen, "");
        } catch (ChessParseError e) {
            e.printStackTrace();
        }
    }

    /**
     * The flip state always comes from boardFlipped; the headers read when autoUpdate is set do
     * not change it.
     */
    private final void setBoardFlip(boolean autoUpdate) {
        boolean newFlipped = boardFlipped;
        if (autoUpdate && (ctrl != null)) {
            TreeMap<String, String> headers = new TreeMap<String, String>();
            ctrl.getHeaders(headers);
        }
        cb.setFlipped(newFlipped);
    }

    /**
     * Sets the piece letters TextIO uses for moves: figurine glyphs for PT_FIGURINE, otherwise the
     * space-separated letters P N B R Q K.
     */
    private final void setPieceNames(int pieceType) {
        if (pieceType == PGNOptions.PT_FIGURINE) { // Figurine notation
            TextIO.setPieceNames("\u2659 \u2658 \u2657 \u2656 \u2655 \u2654");
        } else {
            TextIO.setPieceNames("P N B R Q K");
        }
    }

    /**
     * Turns a tablebase probe of the piece on square into square decorations; a negative square or
     * a null probe result clears the decorations, otherwise each (square, result) pair becomes one
     * decoration.
     */
    private void setEgtbHints(final int square) {
        if (square < 0) {
            cb.setSquareDecorations(null);
        } else {
            ArrayList<Pair<Integer, ProbeResult>> hints = Probe.getInstance().movePieceProbe(cb.pos, square);
            if (hints == null) {
                cb.setSquareDecorations(null);
            } else {
                ArrayList<ChessBoard.SquareDecoration> decorations = new ArrayList<ChessBoard.SquareDecoration>();
                for (Pair<Integer, ProbeResult> p : hints) {
                    decorations.add(new ChessBoard.SquareDecoration(p.first, p.second));
                }
                cb.setSquareDecorations(decorations);
            }
        }
    }

    /**
     * Figurine mode scales the move list text by 1.1, so 12 becomes 13.2; otherwise only the saved
     * default typeface is restored and the size is untouched.
     */
    private void setFigurineNotation(boolean useFigurineNotation, int figNotationFontSize) {
        if (useFigurineNotation) {
            moveList.setTextSize(figNotationFontSize * 1.1f);
        } else {
            moveList.setTypeface(defaultMoveListTypeFace);
        }
    }

    /**
     * Realtime interface.
     */
    @Override
    public void setThinkingInfo(final ThinkingInfo info, Move bestM) {
        getThinkingInfo(info.pvMoves, info.bookMoves, bestM);
    }

    /**
     * Saves the latest lines and, when analysisYes is set, chooses at most two hint moves. One PV
     * gives that whole line, several PVs give the first move of each non-empty line, no PV falls
     * back to book moves, and an empty result falls back to bestM. For example, three PVs give
     * three first moves, which are cut to two. Any exception is swallowed, so hints stay as they
     * were.
     */
    private void getThinkingInfo(ArrayList<ArrayList<Move>> pvMovesTmp,
                                 ArrayList<Move> bookMoves, Move bestM) {
        this.pvMovesTmp = pvMovesTmp;
        this.bookMoves = bookMoves;
        final ArrayList<ArrayList<Move>> pvMoves = pvMovesTmp;
        try {
            if (analysisYes) {
                List<Move> moves = null;
                if (pvMoves.size() == 1) {
                    moves = pvMoves.get(0);
                } else if (pvMoves.size() > 1) {
                    moves = new ArrayList<Move>();
                    for (ArrayList<Move> pv : pvMoves) {
                        if (!pv.isEmpty())
                            moves.add(pv.get(0));
                    }
                }
                if (moves == null)
                    moves = bookMoves;
                if (moves != null) {
                    // subList is a view of the PV or book list, so the hint node sees only its
                    // first two entries.
                    if (moves.size() > 2)
                        moves = moves.subList(0, 2);
                }
                if ((moves == null) || (moves.size() == 0)) {
                    moves = new ArrayList<Move>();
                    moves.add(bestM);
                }
                if ((moves != null) && (moves.size() != 0)) {
                    final GameTree.Node n = new GameTree.Node();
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
     * Reports an attempt: usedTime is the seconds from beginTime to now, exerResult is "1" or "2"
     * from the answer check, and text is the controller's current FEN. A ParseException from the
     * date strings reaches the caller, which prints it.
     */
    private void updateDetails(final String result) throws ParseException {
        String endTime = StringUtils.getStringDate();
        long seconds = StringUtils.seconds(endTime, beginTime);

        ArrayMap map = new ArrayMap();
        map.put("hwId",hwid);
        map.put("exId",gex_id);
        map.put("stuId",stuid);
        map.put("type","0");
        map.put("beginTime",beginTime);
        map.put("endTime",endTime);
        map.put("exerResult",result);
        map.put("usedTime",seconds+"");
        map.put("text",ctrl.getFEN());

        HttpPostTask hps = new HttpPostTask();
        hps.setTaskHandler(new updateDetailsHttpTaskHandler());
        hps.post(serverUrl + "homework/updateDetails.do", map, null);

    }
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Stepping back from exercise 1 gives 0, which shows the first-exercise toast and sets
            // index back to 1, so exercise 1 is fetched again.
            case R.id.ivBtn1:
                index--;
                isFinish = false;
                if (index <= 0) {
                    showToastS("已经是第一题了");
                    index = 1;
                }
                // Hides the answer and explanation that a purchase may have revealed for the
                // previous exercise.
                tv_correct.setVisibility(View.GONE);
                tv_jiangjie.setVisibility(View.GONE);
                initData();
                break;
            case R.id.ivBtn2:
                isFinish = false;
                index++;
                // The limit applies once total holds the exercise count from a details response. When stepping
                // past it, the toast is shown and index is put back, but the exercise still
                // reloads.
                if (!StringUtils.isNullOrEmpty(total) && index > Integer.parseInt(total)) {
                    showToastS("已经是最后一题了");
                    index = index-1;
                }
                tv_correct.setVisibility(View.GONE);
                tv_jiangjie.setVisibility(View.GONE);
                initData();
                break;
            // Buying the answer: the gold balance comes from the PersonInfo stored in ShareUtils.
            // When that is missing or has no golds, getUserInfo starts a fetch that saves it for a
            // later click, while this click treats the balance as 0.
            case R.id.ivBtn3:


                PersonInfo info = new ShareUtils(this).getEntryForShare("PersonInfo", PersonInfo.class);
                String strgold = "";
                if (info != null && !StringUtils.isNullOrEmpty(info.getGolds())) {

                    strgold = info.getGolds();
                } else {

                    getUserInfo();
                }


                // Integer.parseInt throws if the stored golds value is not a plain integer.
                final int gold = StringUtils.isNullOrEmpty(strgold) ? 0 : Integer.parseInt(strgold);
                final WorkDaAnDialog dialog = new WorkDaAnDialog(this, R.style.dialog);
                dialog.setCallBackListener(new WorkDaAnDialog.DialogCallBack() {
                    @Override
                    public void CallBackListener(String bln) {
                        if ("Yes".equals(bln)) {
                            // Buying costs 50 gold. The balance is checked again on confirm, using
                            // the value read when the dialog opened. An empty strgold counts as
                            // 0.
                            if (gold >= 50) {
                                addPurch();
                            } else {
                                showToastL("对不起，您的金币不足,请赚取金币再来购买吧");
                            }
                        }
                    }
                });
                dialog.show();
                // Only an affordable balance gets the state-1 background and a dialog filled with
                // the chapter, the price "50" and the current balance.
                if (gold >= 50) {
                    dialog.setBackgroundByState(1);
                    dialog.setContext(chapter, "50", strgold);
                } else {
                    dialog.setBackgroundByState(0);
                }

                break;
            case R.id.ivBtn4:
                // The reset reloads Strfen, the fen last loaded from a details response (or the
                // launching intent before that). STEP returns to 1 so the next move is
                // checked again.
                STEP = 1;
                isFinish = false;
                try {
                    ctrl.setFENOrPGN(Strfen, "");
                } catch (ChessParseError e) {
                    e.printStackTrace();
                }
                iv_img.setBackgroundResource(R.drawable.light3);
                break;
            // rel_id is empty until a details response supplies one, so the key-problem request is
            // not sent before then.
            case R.id.ivBtn5:
                if (StringUtils.isNullOrEmpty(rel_id)) {
                    showToastS("您操作过于频繁，请重试~");
                    return;
                }
                addTiku();
                break;
            case R.id.tv_up:
                updateLike("1");
                break;
            case R.id.tv_down:
                updateLike("2");
                break;
            // The title back arrow and the hardware back key both go through quit.
            case R.id.iv_title_back:
                quit();
                break;
            default:
                break;
        }

    }

    /**
     * Copies every character of s except chs, so removeBlankChess("1. e4 e5", ' ') returns
     * "1.e4e5"; a null s throws NullPointerException.
     */
    public String removeBlankChess(String s, char chs) {

        StringBuffer obuf = new StringBuffer();
        for (int i = 0; i < s.length(); ) {
            char ch = s.charAt(i++);
            if (ch != chs)
                obuf.append(ch);
        }
        return obuf.toString();

    }

    /**
     * Handles the delayed answer check. A match lights the correct indicator and reports result
     * "1". Anything but the start of the answer lights the wrong indicator and reports "2". Both
     * paths set isFinish, so the board takes no further moves until navigation or a reset clears
     * it.
     */
    class StepUpdateHandler extends Handler {
        WeakReference<WorkXitiChessActivity1> mActivity;

        public StepUpdateHandler(WorkXitiChessActivity1 activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WorkXitiChessActivity1 ins = mActivity.get();
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The move list and daan are compared with every space removed. For
                    // example, "1. e4 e5" becomes "1.e4e5". A move list that is still the start
                    // of the answer keeps the exercise open.
                    String played = removeBlankChess(moveList.getText().toString(), ' ');
                    String answer = daan == null ? null : removeBlankChess(daan, ' ');
                    if (played.equals(answer)) {
                        iv_img.setBackgroundResource(R.drawable.light2);
                        showToastL("恭喜你答对了！");
                        isFinish = true;
                        try {
                            updateDetails("1");
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else if (answer == null || !answer.startsWith(played)) {
                        iv_img.setBackgroundResource(R.drawable.light1);
                        isFinish = true;
                        showToastL("走错了，请重新开始！");
                        try {
                            updateDetails("2");
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * Posts an empty form; on status 200 the handler stores a PersonInfo, which is where ivBtn3
     * reads the gold balance.
     */
    private void getUserInfo() {
        HttpPostTask hps = new HttpPostTask();
        ArrayMap map = new ArrayMap();

        hps.setTaskHandler(new getUserInfoHttpTaskHandler());
        hps.post(postUri + "weekly/getUserGameInfo.do", map, null);
    }
    /**
     * True when the board's flip state and the controller's play color agree: unflipped with white
     * at the bottom, or flipped otherwise.
     */
    private boolean isMyTurn() {
        return (!boardFlipped == ctrl.getPlayColorForWhite());
    }

    /**
     * Plays only while soundOff is 0; exit sets it to 1. The previous player is released before a
     * new one is created, MediaPlayer.create may return null, and any exception is swallowed so a
     * sound failure never blocks a move.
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
        } catch (Exception exception) {

        }
    }

    /**
     * Takes the first space-separated token of variantInfo; when isOver is false the move sound
     * plays whatever the token holds. An empty variantInfo plays nothing, and cb always receives
     * the new position.
     */
    public void setPosition(Position pos, String variantInfo, ArrayList<Move> variantMoves) {

        if (!TextUtils.isEmpty(variantInfo)) {
            String firstToken = variantInfo;
            if (variantInfo.indexOf(" ") != -1)
                firstToken = firstToken.split(" ")[0];
            // 判断是否结束
            if (!isOver) {
                if (firstToken.indexOf("#") != -1) {
                } else if (firstToken.indexOf("--") != -1) {

                } else {
                }
                moveSoundPlay();
            }
        }
        cb.setPosition(pos);
    }

    public void moveListUpdated() {
        moveList.setText(gameTextListener.getSpannableData());
        Layout layout = moveList.getLayout();
        if (layout != null) {
            int pos = gameTextListener.getCurrPos();
            int line = layout.getLineForOffset(pos);
            moveListScroll.scrollTo(0, (int)((line - 1.5) * moveList.getLineHeight()));
        }
    }

    /**
     * A null move is ignored; otherwise cb animates the move and selects it.
     */
    @Override
    public void setAnimMove(Position sourcePos, Move move, boolean forward) {
        if (move != null) {
            cb.setAnimMove(sourcePos, move, forward);
            cb.setSelection(move);
        }
    }

    /**
     * Status, clock, selection, invalid-move and engine reports from the controller are ignored
     * here, so none of them reach the screen.
     */
    @Override
    public void setStatus(GameStatus s) {

    }

    @Override
    public void setRemainingTime(int wTime, int bTime, int nextUpdate) {

    }

    @Override
    public void setSelection(Move m) {

    }

    @Override
    public void reportInvalidMove(Move m) {

    }

    @Override
    public void reportEngineError(String errMsg) {

    }

    @Override
    public void computerMoveMade(String variantInfo) {

    }

    @Override
    public void reportEngineName(String engine) {

    }

    /**
     * Hints pushed by the controller go straight to the board, alongside those set by
     * getThinkingInfo.
     */
    @Override
    public void reportMoveHints(GameTree.Node n) {
        cb.setMoveHints(n);
    }

    @Override
    public void updateEngineTitle() {

    }

    @Override
    public void updateTimeControlTitle() {

    }

    @Override
    public void updateMaterialDifferenceTitle(Util.MaterialDiff md) {

    }

    /**
     * Delegates to Activity.runOnUiThread so controller updates made from other threads touch the
     * views on the main thread.
     */
    @Override
    public void runOnUIThread(Runnable runnable) {
        runOnUiThread(runnable);
    }

    @Override
    public void requestPromotePiece() {

    }

    @Override
    public void getEvaluation(String s) {

    }

    /**
     * These fixed answers set the controller's behaviour: no pondering, variations kept, and
     * scores not given from white's side.
     */
    @Override
    public boolean ponderMode() {
        return false;
    }

    @Override
    public boolean discardVariations() {
        return false;
    }

    @Override
    public boolean whiteBasedScores() {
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * scrollX and scrollY collect drag distance between onDown resets, so a slow drag still adds
     * up to whole steps.
     */
    GestureDetector.SimpleOnGestureListener getstureListener = new GestureDetector.SimpleOnGestureListener() {
        float scrollX = 0, scrollY = 0;

        @Override
        public boolean onDown(MotionEvent e) {
            scrollX = 0;
            scrollY = 0;
            handleClick(e);
            return false;
        }

        // A mostly horizontal drag moves through the game, and a mostly vertical one changes
        // variation. Each step needs two squares of drag: with sqSize 60, dx is 120, and scrollX
        // of 250 gives two redo steps with 10 left over. GestureDetector reports distance as
        // previous minus current position, so dragging left gives positive values and redoes
        // moves.
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            cb.cancelLongPress();
            // Before the board has been measured, sqSize is 0 or less; the event is consumed and
            // nothing moves.
            if (cb.sqSize <= 0) return true;
            scrollX += distanceX;
            scrollY += distanceY;

            float dx = cb.sqSize * 2;
            float x = Math.abs(scrollX);
            float y = Math.abs(scrollY);
            if (x >= y) {
                int nForward = 0;
                while (scrollX > dx) {
                    nForward++;
                    scrollX -= dx;
                }
                int nBack = 0;
                while (scrollX < -dx) {
                    nBack++;
                    scrollX += dx;
                }
                int n = nForward + nBack;
                if (n > 0)
                    scrollY = 0;
                if (n > 1) {
                    boolean oldAnalysisMode = gameMode.analysisMode();
                    boolean humanPlaying = gameMode.playerWhite() || gameMode.playerBlack();
                    if (oldAnalysisMode || !humanPlaying)
                        ctrl.setGameMode(new GameMode(GameMode.TWO_PLAYERS));
                }
                for (int i = 0; i < nForward; i++) ctrl.redoMove();
                for (int i = 0; i < nBack; i++) ctrl.undoMove();
                ctrl.setGameMode(gameMode);
            } else {
                // changeVariation is called even when varDelta is 0; a nonzero delta clears
                // scrollX so the drag does not also count as a horizontal step.
                int varDelta = 0;
                while (scrollY > dx) {
                    varDelta++;
                    scrollY -= dx;
                }
                while (scrollY < -dx) {
                    varDelta--;
                    scrollY += dx;
                }
                if (varDelta != 0)
                    scrollX = 0;
                ctrl.changeVariation(varDelta);
            }
            return true;
        }

        // A tap reaches handleClick here and also earlier through onDown.
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            cb.cancelLongPress();
            handleClick(e);
            return true;
        }

        // Only the ACTION_UP of a double tap's second touch is handled, so that touch acts once
        // rather than on each of its events.
        public boolean onDoubleTapEvent(MotionEvent e) {
            if (e.getAction() == MotionEvent.ACTION_UP) {
                handleClick(e);
            }
            return true;
        }

        // Acts only on the human's turn and while isFinish is false. cb.mousePressed turns the
        // tapped square into a move once a from square and a to square are chosen; a move whose
        // from equals its to is not played. After makeHumanMove, the message with what STEP is
        // queued 500 ms ahead so the answer check reads the updated move list.
        private final void handleClick(MotionEvent e) {
            if (ctrl.humansTurn() && !isFinish) {
                isOver = false;
                int sq = cb.eventToSquare(e);
                Move m = cb.mousePressed(sq);
                if (m != null) {
                    if (m.from != m.to) {
                        ctrl.makeHumanMove(m,0);
                        // check the answer shortly after the move
                        handler.sendEmptyMessageDelayed(STEP,500);
                    }
                }
            }
        }
    };

    /**
     * Created in init with getstureListener; cb's touch listener feeds it every event.
     */
    GestureDetector gestureDetector;

    /**
     * The back key is consumed and goes to quit instead of the default finish.
     */
    public boolean onKeyDown(int keyCode, KeyEvent e) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            quit();
            return true;
        }
        return super.onKeyDown(keyCode, e);
    }

    /**
     * Asks for confirmation. On "Yes" it removes this activity from the application's list, opens
     * MainPageActivity, sets soundOff to 1, and finishes with a fade.
     */
    public void exit() {
        dialogControl.setContext("提示", "要离开对弈吗?");
        dialogControl.setOnDialogCallBackListener(new ChoiceDialogControl.ChoiceDialogCallBack() {
            @Override
            public void CallBackListener(String bln) {
                if (bln.equals("Yes")) {
                    BaseApplication.getInstance().removeActivity(WorkXitiChessActivity1.this);
                    Intent intent = new Intent();
                    intent.setClass(WorkXitiChessActivity1.this, MainPageActivity.class);
                    startActivity(intent);
                    soundOff = 1;
                    finish();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            }
        });
        dialogControl.show();
    }

    /**
     * Sends rel_id; on status 200 the handler reveals daan and depict in tv_correct and
     * tv_jiangjie.
     */
    private void addPurch() {

        ArrayMap map = new ArrayMap();
        map.put("relId", rel_id);

        HttpPostTask hps = new HttpPostTask();
        hps.setTaskHandler(new addPurchHttpTaskHandler());
        hps.post(serverUrl + "homework/addPurchased.do", map, null);
    }

    /**
     * Absent or JSON-null fields become "". Only gex_id, chapter, depict, rel_id, total, daan and
     * Strfen are kept in fields. A non-200 status leaves the board and earlier values untouched.
     */
    class getExercisesDetailsByExIdHttpTaskHandler implements HttpPostTask.HttpTaskHandler {
        @Override
        public void taskSuccessful(String result) {
            try {
                if (!TextUtils.isEmpty(result)) {
                    JSONObject obj = new JSONObject(result);
                    // Both fields are read as strings, and data is then parsed again as its own
                    // JSON object.
                    String status_code = obj.isNull("status_code") ? "" : obj.getString("status_code");
                    String data = obj.isNull("data") ? "" : obj.getString("data");
                    if (status_code.equals("200")) {
                        JSONObject detail = new JSONObject(data);
                        gex_id = detail.isNull("ex_id") ? "" : detail.getString("ex_id");
                        chapter = detail.isNull("chapter") ? "" : detail.getString("chapter");
                        String viewpoint = detail.isNull("viewpoint") ? "" : detail.getString("viewpoint");
                        depict = detail.isNull("depict") ? "" : detail.getString("depict");
                        String exer_id = detail.isNull("exer_id") ? "" : detail.getString("exer_id");
                        String like = detail.isNull("like") ? "" : detail.getString("like");
                        String ai = detail.isNull("ai") ? "" : detail.getString("ai");
                        // This local index, which shadows the field, is the number that tv_lan
                        // shows; the field keeps the requested position.
                        String index = detail.isNull("index") ? "" : detail.getString("index");
                        String emp = detail.isNull("emp") ? "" : detail.getString("emp");
                        String control = detail.isNull("control") ? "" : detail.getString("control");
                        rel_id = detail.isNull("rel_id") ? "" : detail.getString("rel_id");
                        String pur = detail.isNull("pur") ? "" : detail.getString("pur");
                        String directory = detail.isNull("directory") ? "" : detail.getString("directory");
                        String steps = detail.isNull("steps") ? "" : detail.getString("steps");
                        String fen = detail.isNull("fen") ? "" : detail.getString("fen");
                        String result1 = detail.isNull("result") ? "" : detail.getString("result");
                        total = detail.isNull("total") ? "" : detail.getString("total");
                        String pgn = detail.isNull("pgn") ? "" : detail.getString("pgn");
                        String name = detail.isNull("name") ? "" : detail.getString("name");
                        String judge = detail.isNull("judge") ? "" : detail.getString("judge");
                        String hand = detail.isNull("hand") ? "" : detail.getString("hand");

                        // daan is the last line of the PGN: "[Event x]\n1.e4 e5" gives "1.e4 e5",
                        // and a trailing newline is dropped by split, so "a\nb\n" gives "b". An
                        // empty pgn splits to a single empty string, so daan becomes "".
                        daan = pgn.split("\n")[pgn.split("\n").length - 1].toString();

                        tv_lan.setText(chapter + "(" + index + ")");
                        // The board is loaded with the exercise fen from the response, and Strfen
                        // keeps it for the reset button.
                        ctrl.setFENOrPGN(fen, "");
                        Strfen = fen;
                    } else {
                        String error_msg = obj.isNull("error_msg") ? "" : obj.getString("error_msg");
                    }
                }
            } catch (Exception e) {
                // Any failure, including a ChessParseError from setFENOrPGN, ends here with a
                // toast of empty text. Fields assigned before the failure keep their new values,
                // but Strfen is assigned only after the fen loads, so it keeps the last fen that
                // loaded.
                Toast.makeText(WorkXitiChessActivity1.this, "", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void taskFailed(int failedType, String msg) {

        }

        @Override
        public void progressUpdate(long percent, long downKb) {

        }

        @Override
        public void taskCancel() {

        }
    }
    /**
     * Whatever the status, the server's error_msg is shown; a failed request shows a fixed toast
     * instead.
     */
    class updateLikeHttpTaskHandler implements HttpPostTask.HttpTaskHandler {
        @Override
        public void taskSuccessful(String result) {
            try {
                if (!TextUtils.isEmpty(result)) {
                    JSONObject obj = new JSONObject(result);
                    String status_code = obj.isNull("status_code") ? "" : obj.getString("status_code");
                    String data = obj.isNull("data") ? "" : obj.getString("data");
                    String error_msg = obj.isNull("error_msg") ? "" : obj.getString("error_msg");

                    if (status_code.equals("200")) {
                        showToastS(error_msg);
                    } else {
                        showToastS(error_msg);
                    }
                }
            } catch (Exception e) {
                Toast.makeText(WorkXitiChessActivity1.this, "", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void taskFailed(int failedType, String msg) {
            showToastS("点评失败");
        }

        @Override
        public void progressUpdate(long percent, long downKb) {

        }

        @Override
        public void taskCancel() {

        }
    }

    /**
     * Status 200 shows a success toast; any other status is reported as the exercise already
     * having been added, and a failed request shows a general failure toast.
     */
    class getAddTikuHttpTaskHandler implements HttpPostTask.HttpTaskHandler {
        @Override
        public void taskSuccessful(String result) {
            try {
                if (!TextUtils.isEmpty(result)) {
                    JSONObject obj = new JSONObject(result);
                    String status_code = obj.isNull("status_code") ? "" : obj.getString("status_code");
                    String data = obj.isNull("data") ? "" : obj.getString("data");

                    if (status_code.equals("200")) {
                        showToastL("添加成功了！");
                    } else {
                        showToastL("以重复添加习题，添加失败了！");
                    }
                }
            } catch (Exception e) {
                Toast.makeText(WorkXitiChessActivity1.this, "", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void taskFailed(int failedType, String msg) {
            showToastL("添加失败了！");
        }

        @Override
        public void progressUpdate(long percent, long downKb) {

        }

        @Override
        public void taskCancel() {

        }
    }

    /**
     * The response to updateDetails is parsed but no branch acts on it, and failures are silent,
     * so an attempt the server does not record goes unreported.
     */
    class updateDetailsHttpTaskHandler implements HttpPostTask.HttpTaskHandler {
        @Override
        public void taskSuccessful(String result) {
            try {
                if (!TextUtils.isEmpty(result)) {
                    JSONObject obj = new JSONObject(result);
                    String status_code = obj.isNull("status_code") ? "" : obj.getString("status_code");
                    String data = obj.isNull("data") ? "" : obj.getString("data");

                    if (status_code.equals("200")) {
                    } else {
                    }
                }
            } catch (Exception e) {
                Toast.makeText(WorkXitiChessActivity1.this, "", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void taskFailed(int failedType, String msg) {
        }

        @Override
        public void progressUpdate(long percent, long downKb) {

        }

        @Override
        public void taskCancel() {

        }
    }

    /**
     * Copies the top-level response fields into a new PersonInfo, each null or missing field
     * becoming an empty string, and saves it under "PersonInfo" for ivBtn3 to read.
     */
    class getUserInfoHttpTaskHandler implements HttpPostTask.HttpTaskHandler  {
        @Override
        public void taskSuccessful(String result) {
            try {
                if (!TextUtils.isEmpty(result)) {
                    JSONObject obj = new JSONObject(result);
                    String status_code = obj.isNull("status_code") ? "" : obj.getString("status_code");
                    PersonInfo info = new PersonInfo();
                    // The entry is saved only on status 200; any other status, or an exception,
                    // leaves the stored PersonInfo as it was.
                    if (status_code.equals("200")) {//请求成功执行

                        String color = obj.isNull("color") ? "" : obj.getString("color");
                        info.setColor(color);
                        String user_name = obj.isNull("user_name") ? "" : obj.getString("user_name");
                        info.setUser_name(user_name);
                        String real_name = obj.isNull("real_name") ? "" : obj.getString("real_name");
                        info.setReal_name(real_name);
                        String user_grade = obj.isNull("user_grade") ? "" : obj.getString("user_grade");
                        info.setUser_grade(user_grade);
                        String golds = obj.isNull("golds") ? "" : obj.getString("golds");
                        info.setGolds(golds);
                        String table_id = obj.isNull("table_id") ? "" : obj.getString("table_id");
                        info.setTable_id(table_id);
                        String lose_count = obj.isNull("lose_count") ? "" : obj.getString("lose_count");
                        info.setLose_count(lose_count);
                        String draw_count = obj.isNull("draw_count") ? "" : obj.getString("draw_count");
                        info.setDraw_count(draw_count);
                        String game_status = obj.isNull("game_status") ? "" : obj.getString("game_status");
                        info.setGame_status(game_status);
                        String school_id = obj.isNull("school_id") ? "" : obj.getString("school_id");
                        info.setSchool_id(school_id);
                        String resourceUrl = obj.isNull("resourceUrl") ? "" : obj.getString("resourceUrl");
                        info.setResourceUrl(resourceUrl);
                        String escape_count = obj.isNull("escape_count") ? "" : obj.getString("escape_count");
                        info.setEscape_count(escape_count);
                        String user_score = obj.isNull("user_score") ? "" : obj.getString("user_score");
                        info.setUser_score(user_score);
                        String win_rate = obj.isNull("win_rate") ? "" : obj.getString("win_rate");
                        info.setWin_count(win_rate);
                        String schoolRanking = obj.isNull("schoolRanking") ? "" : obj.getString("schoolRanking");
                        info.setSchoolRanking(schoolRanking);
                        String user_gold = obj.isNull("user_gold") ? "" : obj.getString("user_gold");
                        info.setUser_gold(user_gold);
                        String error_msg = obj.isNull("error_msg") ? "" : obj.getString("error_msg");
                        info.setError_msg(error_msg);
                        String victory = obj.isNull("victory") ? "" : obj.getString("victory");
                        info.setVictory(victory);
                        String school_name = obj.isNull("school_name") ? "" : obj.getString("school_name");
                        info.setSchool_name(school_name);
                        String user_level2 = obj.isNull("user_level2") ? "" : obj.getString("user_level2");
                        info.setUser_level2(user_level2);
                        String user_img = obj.isNull("user_img") ? "" : obj.getString("user_img");
                        info.setUser_img(user_img);
                        String win_count = obj.isNull("win_count") ? "" : obj.getString("win_count");
                        info.setWin_count(win_count);
                        String game_count = obj.isNull("game_count") ? "" : obj.getString("game_count");
                        info.setGame_count(game_count);
                        String user_id = obj.isNull("user_id") ? "" : obj.getString("user_id");
                        info.setUser_id(user_id);
                        String user_title = obj.isNull("user_title") ? "" : obj.getString("user_title");
                        info.setUser_title(user_title);
                        String user_level = obj.isNull("user_level") ? "" : obj.getString("user_level");
                        info.setUser_level(user_level);
                        String max_victory = obj.isNull("max_victory") ? "" : obj.getString("max_victory");
                        info.setMax_victory(max_victory);
                        String ranking = obj.isNull("ranking") ? "" : obj.getString("ranking");
                        info.setRanking(ranking);
                        String user_star = obj.isNull("user_star") ? "" : obj.getString("user_star");
                        info.setUser_star(user_star);
                        String nice_name = obj.isNull("nice_name") ? "" : obj.getString("nice_name");
                        info.setNice_name(nice_name);
                        new ShareUtils(WorkXitiChessActivity1.this).setShareForEntry("PersonInfo", info);
                    }
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void taskFailed(int failedType, String msg) {

        }

        @Override
        public void progressUpdate(long percent, long downKb) {

        }

        @Override
        public void taskCancel() {

        }
    }

    /**
     * Status 200 reveals the stored answer and explanation of the current exercise; other statuses
     * show a failure toast, and a failed request shows nothing.
     */
    class addPurchHttpTaskHandler implements HttpPostTask.HttpTaskHandler {
        @Override
        public void taskSuccessful(String result) {
            try {
                if (!TextUtils.isEmpty(result)) {
                    JSONObject obj = new JSONObject(result);
                    String status_code = obj.isNull("status_code") ? "" : obj.getString("status_code");
                    String data = obj.isNull("data") ? "" : obj.getString("data");

                    if (status_code.equals("200")) {
                        showToastS("购买成功了！");
                        tv_correct.setVisibility(View.VISIBLE);
                        tv_jiangjie.setVisibility(View.VISIBLE);
                        tv_correct.setText(daan);
                        tv_jiangjie.setText(depict);
                    } else {
                        showToastL("购买失败了！");
                    }
                }
            } catch (Exception e) {
                Toast.makeText(WorkXitiChessActivity1.this, "", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void taskFailed(int failedType, String msg) {

        }

        @Override
        public void progressUpdate(long percent, long downKb) {

        }

        @Override
        public void taskCancel() {

        }
    }

    /**
     * Reads "state_code" rather than "status_code". An exception dismisses dialogControl and shows
     * its message, and cancelling clears mAuthTask.
     */
    private class setManualHttpTaskHandler implements HttpPostTask.HttpTaskHandler {
        @Override
        public void taskSuccessful(String result) {
            try {
                if (!TextUtils.isEmpty(result)) {
                    JSONObject obj = new JSONObject(result);
                    String state_code = obj.isNull("state_code") ? "" : obj.getString("state_code");
                    if (state_code.equals("200")) {

                    }
                }
            } catch (Exception e) {
                dialogControl.dismiss();
                Toast.makeText(WorkXitiChessActivity1.this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void taskFailed(int failedType, String msg) {

        }

        @Override
        public void progressUpdate(long percent, long downKb) {
        }

        @Override
        public void taskCancel() {
            mAuthTask = null;
        }
    }
}
