/*
 * Replays a chess game passed in through the intent: init() builds the board views and a
 * DroidChessController in analysis mode, onCreate loads the FEN/PGN text into it, and the main
 * line is then stepped through with redo/undo buttons, a seek bar, or a timed auto-replay from the
 * popup menu. The activity is the controller's GUIInterface, so positions, animated moves,
 * move-list text and evaluation strings come back through the overridden callbacks. index and sum
 * are shared by every navigation path and are kept between 0 and the main-line length. A separate
 * analysis view evaluates each main-line position and plots the results on a line chart.
 */
package com.fenlerio.chess;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.fenlerio.base.BaseActivity;
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.fenlerio.controls.ChoiceDialogControl;
import com.fenlerio.controls.PercentRelativeLayout;
import com.fenlerio.resource.FileManagerActivity;
import com.fenlerio.stockfish.BookOptions;
import com.fenlerio.stockfish.CheckerBoard;
import com.fenlerio.stockfish.ChessBoardPlay;
import com.fenlerio.stockfish.ColorTheme;
import com.fenlerio.stockfish.DroidChessController;
import com.fenlerio.stockfish.EngineOptions;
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
import com.fenlerio.utils.Utility;
import com.fenlerio.utils.Utils;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;
import com.zhouyou.view.seekbar.SignSeekBar;

import java.util.ArrayList;

import org.litepal.LitePal;

/**
 * Most GUIInterface callbacks are left empty; the ones that matter here are setPosition,
 * setAnimMove, moveListUpdated, getEvaluation and moveSoundPlay.
 */
public class AnalysisChessActivity2 extends BaseActivity implements GUIInterface, ActivityCompat.OnRequestPermissionsResultCallback {
    private static final String TAG = "AnalysisChessActivity2";
    private BaseApplication baseApp;
    private TextView moveList;
    private CheckerBoard board;
    private ScrollView moveListScroll;
    private ImageView iv_menu;
    private PopupWindow mypopView;
    private View myView;
    private TextView pop1;
    private TextView pop2;
    private TextView pop3;

    private PGNOptions pgnOptions = new PGNOptions();
    private PercentRelativeLayout contentLayout;
    private ChoiceDialogControl dialogControl;
    private RelativeLayout analysisLayout;
    private TextView analysisTitle;
    /**
     * Comes from the "userInfo" preferences; moveSoundPlay only makes a sound when it is 0.
     */
    private int soundOff;
    private MediaPlayer moveSound;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private String chipId;
    /**
     * Read only in exit(): true finishes straight away, false opens FileManagerActivity before
     * finishing.
     */
    private Boolean iSback = false;
    private boolean boardFlipped = false;
    /**
     * True while the analysis layout is shown; exit() and getEvaluation branch on it.
     */
    private boolean isAndlysis;
    private LineChart analysisChart;
    private Utils util;
    private ArrayList<String> xVals;
    /**
     * Stays null until the first analysisBegin, which uses that null check to build the chart only
     * once.
     */
    private ArrayList<String> analysisList;
    private LineData data;
    private ChessBoardPlay cb;
    private UserEntity mUserEntity;

    /**
     * Current seek-bar position in main-line moves; redo, undo and the runnable each clamp it to
     * the range 0..sum before moving the thumb.
     */
    private int index = 0;
    Handler handler = new Handler();
    /**
     * Auto-replay step: it sets the thumb, advances index, redoes one move and reposts itself
     * after 800 ms. With sum 2, runs happen with index 0, 1 and 2, then the run at 3 stops.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (index <= sum) {
                    signSeekBar.setProgress(index);
                    index++;
                    ctrl.redoMove();
                    handler.postDelayed(this, 800);
                } else {
                    handler.removeCallbacks(runnable);
                }


            } catch (Exception e) {
            }
        }
    };
    /**
     * Kept so the replay menu item can reload the same game from its start.
     */
    private String pgnContext;
    private Position pos;
    /**
     * Node that is current right after the game is loaded; the main line is followed from it
     * through children.get(0).
     */
    private GameTree.Node rootNode;
    private int sum;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_analysis_chess,false);
        BaseApplication.getInstance().addActivity(this);
        /** 保持屏幕常亮 */
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Must run before the intent is read, because it creates ctrl, which setFENOrPGN below
        // needs.
        init();
        // The newest stored user supplies the local player's name. If none is stored, getRealName
        // throws and the catch skips the rest of the setup, leaving sum at 0.
        mUserEntity = LitePal.findLast(UserEntity.class);

        try {
            Intent intent = getIntent();
            if (intent != null) {
                String user_name = mUserEntity.getRealName();
                String ravilName = intent.getStringExtra("ravilName");
                String color = intent.getStringExtra("color");
                chipId = intent.getStringExtra("chipId");
                // The user is given the opposite colour to the rival: a rival name containing
                // "(黑)" makes the user "(白)", and the reverse. With neither marker no suffix is
                // added.
                if (ravilName.indexOf("(黑)") != -1) {
                    user_name += "(白)";
                } else if (ravilName.indexOf("(白)") != -1) {
                    user_name += "(黑)";
                }

                pgnContext = intent.getStringExtra("manualContext");
                Log.d(TAG, "onCreate: " + pgnContext);
                ctrl.setFENOrPGN(intent.getStringExtra("fen"), pgnContext);
                rootNode = ctrl.getCurrentNode();
                analysisTitle.setText(user_name + " vs " + ravilName);
                // "1" keeps the board unflipped; any other non-null value flips the pieces and
                // redraws the checkerboard with toggle argument 1, the same value pop2 uses when
                // it flips.
                if (color != null && !color.equals("1")) {
                    boardFlipped = !boardFlipped;
                    cb.setFlipped(boardFlipped);
                    board.toggleColor(cb.getWidth(), cb.getHeight(), 1);
                }

            }

            // sum is the number of moves in the main line of the loaded game. It is the seek
            // bar's maximum and the upper bound for index.
            int moves = 0;
            // Counts plies along first children. Example: root → e4 → e5, and e5 has no children,
            // gives 2.
            for (GameTree.Node node = rootNode; !node.children.isEmpty(); node = node.children.get(0))
                moves++;
            sum = moves;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Has to come after sum is computed, because the seek bar takes sum as its maximum.
        initEvent();

    }

    SignSeekBar signSeekBar;

    private void initEvent() {
        signSeekBar = findViewById(R.id.seek_bar_3);
        signSeekBar.getConfigBuilder()
                .min(0)
                .max(sum)
                .build();
        signSeekBar.setOnProgressChangedListener(new SignSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {

            }

            @Override
            public void getProgressOnFinally(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {

            }

            @Override
            public void getProgressOnActionUp(SignSeekBar signSeekBar, int progress, float progressFloat) {
                // Only releasing the thumb moves the game; progress 0 asks the controller for
                // index 1. index then follows the thumb, so redo and undo continue from the chosen
                // move.
                ctrl.gotoNodeByIndex(progress + 1, cb);

                index = progress;
            }
        });
    }

    /**
     * fullMoveCounter counts full moves, not plies, so it only goes up after Black's move.
     */
    private int getMoveIndex() {
        return ctrl.getPosition().fullMoveCounter;
    }

    /**
     * Acts as a toggle: a new PopupWindow is built and shown when none is showing, and a showing
     * one is dismissed and dropped. The y offset moves it 190 dp up from the menu icon.
     */
    private void showPop() {
        if (mypopView == null) {
            mypopView = new PopupWindow(myView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // With a background drawable set, setOutsideTouchable lets a touch outside the popup
            // dismiss it.
            mypopView.setBackgroundDrawable(new BitmapDrawable());
            mypopView.setOutsideTouchable(true);
            mypopView.setClippingEnabled(false);
            mypopView.setTouchable(true);
            mypopView.showAsDropDown(iv_menu, 0, -Utility.dip2px(190));
            mypopView.update();
        } else if (mypopView.isShowing()) {
            mypopView.dismiss();
            mypopView = null;
        } else {
            mypopView = null;
            mypopView = new PopupWindow(myView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mypopView.setBackgroundDrawable(new BitmapDrawable());
            mypopView.setOutsideTouchable(true);
            mypopView.setClippingEnabled(false);
            mypopView.setTouchable(true);
            mypopView.showAsDropDown(iv_menu, 0, -Utility.dip2px(190));
            mypopView.update();
        }
    }

    private void init() {
        SharedPreferences prefs = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        soundOff = prefs.getInt("soundOff", 0);
        baseApp = BaseApplication.getInstance();
        util = Utils.getInstance();
        dialogControl = new ChoiceDialogControl(this);
        // Text resources
        TextIO.setPieceNames("P N B R Q K");


        //返回
        ImageView analysisBtnBack = (ImageView) findViewById(R.id.analysisBack);
        analysisBtnBack.setOnClickListener(btnClickListener);
        //菜单
        ImageView mentBtn = (ImageView) findViewById(R.id.analysisMenu);
        mentBtn.setOnClickListener(btnClickListener);

        ImageView startBtn = (ImageView) findViewById(R.id.analysisImageView);
        startBtn.setOnClickListener(btnClickListener);
        ImageView redoBtn = (ImageView) findViewById(R.id.redoImageView);
        redoBtn.setOnClickListener(btnClickListener);
        ImageView undoBtn = (ImageView) findViewById(R.id.undoImageView);
        undoBtn.setOnClickListener(btnClickListener);

        analysisChart = (LineChart) findViewById(R.id.analysisChart);
        contentLayout = (PercentRelativeLayout) findViewById(R.id.contentLayout);
        analysisLayout = (RelativeLayout) findViewById(R.id.analysisLayout);
        moveListScroll = (ScrollView) findViewById(R.id.scrollViewMoveList);
        analysisTitle = (TextView) findViewById(R.id.analysisTitle);
        moveList = (TextView) findViewById(R.id.moveList);

        moveList.setMovementMethod(LinkMovementMethod.getInstance());

        board = (CheckerBoard) findViewById(R.id.checkerBoard);
        cb = (ChessBoardPlay) findViewById(R.id.chessboard);
        cb.setFocusable(true);
        cb.requestFocus();
        cb.setClickable(true);

        cb.setPgnOptions(pgnOptions);
        // Deferred until after layout, because width and height are still 0 before the first
        // layout pass.
        cb.post(new Runnable() {
            public void run() {
                board.startDraw(cb.getWidth(), cb.getHeight());
            }
        });
        BookOptions bookOptions = this.bookOptions;
        bookOptions.filename = "";

        bookOptions.maxLength = 1000000;
        bookOptions.preferMainLines = false;
        bookOptions.tournamentMode = false;
        bookOptions.random = 0.0;

        // view settings control what the move list shows, imp what is kept when PGN is read, and
        // exp what is written out.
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

        ColorTheme.instance().readColors();
        cb.setColors();

        // gameTextListener is passed to the controller so it receives the game text that
        // moveListUpdated later shows.
        ctrl = new DroidChessController(this, gameTextListener, pgnOptions);
        gameTextListener.setPGNOptions(pgnOptions);
        TimeControlData timeControl = new TimeControlData();
        timeControl.setTimeControl(120 * 1000, 60, 0);

        ctrl.setEngineStrength("stockfish", 1000);
        ctrl.newGame(new GameMode(GameMode.ANALYSIS), timeControl);
        ctrl.setGuiPaused(true);
        ctrl.setGuiPaused(false);
        ctrl.setMultiPVMode(1);
        ctrl.startGame();

        // Inflated once here; every PopupWindow that showPop creates wraps this same view.
        myView = LayoutInflater.from(this).inflate(R.layout.menu_popup_share,null);
        pop1 = myView.findViewById(R.id.pop1);
        pop2 = myView.findViewById(R.id.pop2);

        pop1.setOnClickListener(btnClickListener);
        pop2.setOnClickListener(btnClickListener);

        iv_menu = (ImageView) findViewById(R.id.iv_menu);
        iv_menu.setOnClickListener(btnClickListener);
    }

    /**
     * Switches to the analysis layout. Only the first call evaluates the main line and sets up the
     * chart; later calls just show the view again.
     */
    private void analysisBegin() {
        isAndlysis = true;
        analysisLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        try {
            if (analysisList == null) {
                analysisList = new ArrayList<>();
                String startFEN = "rnbqkbnr/pppppppp/8/8/8/8/PPPPPPPP/RNBQKBNR w KQkq - 0 1";
                // Analysis always starts from the standard initial position, whatever FEN was
                // passed in the intent.
                pos = TextIO.readFEN(startFEN, 1);
                if (rootNode.children.size() != 0)
                    ecursionAnalysis(pos, rootNode.children.get(0));

                //设置网格的背景
                analysisChart.setGridBackgroundColor(Color.rgb(255, 255, 255));
                //可以拖曳移动
                analysisChart.setTouchEnabled(true);
                /* 可以拖动或者滑动 */
                analysisChart.setDragEnabled(true);
                /* 设置是否可以缩放 x和y轴 */
                analysisChart.setScaleEnabled(true);
                analysisChart.setPinchZoom(true);
                analysisChart.setDrawGridBackground(false);

                YAxis leftAxis = analysisChart.getAxisLeft();
                leftAxis.setDrawLabels(false);
                leftAxis.setDrawAxisLine(false);
                leftAxis.setDrawGridLines(false);
                // The -10..10 range matches the values getEvaluation gives to mate scores.
                leftAxis.setAxisMaxValue(10f);
                leftAxis.setAxisMinValue(-10f);
                //右侧的坐标轴
                YAxis rightAxis = analysisChart.getAxisRight();
                rightAxis.setEnabled(false);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Requests an evaluation of pos before each main-line move, then plays that move on pos in
     * place and recurses into the first child. A line of n moves gives n requests, and the
     * position after the last move is not evaluated. Recursion depth equals the line length.
     */
    private void ecursionAnalysis(Position pos, GameTree.Node node) {
        ctrl.getEval(pos);
        pos.makeMove(node.move, node.ui);
        if (node.children.size() != 0) {
            ecursionAnalysis(pos, node.children.get(0));
        }
    }

    private void analysisEnd() {
        isAndlysis = false;
        analysisLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }


    View.OnClickListener btnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.analysisBack:
                    exit();
                    break;
                case R.id.analysisImageView:
                    analysisBegin();
                    break;
                case R.id.iv_menu:
                    showPop();
                    break;
                case R.id.redoImageView:
                    // index stops at sum, but redoMove is still called when it is already there.
                    if (index < sum) {
                        index++;
                    } else {
                        index = sum;
                    }
                    signSeekBar.setProgress(index);
                    ctrl.redoMove();

                    break;
                case R.id.pop1:
                    // Reloads the stored game with an empty FEN, then restarts replay from index 0
                    // after one second. removeCallbacks first keeps a second chain from running at
                    // the same time.
                    index = 0;
                    try {
                        cb.setSelection(null);
                        ctrl.setFENOrPGN("", pgnContext);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable, 1000);
                    mypopView.dismiss();
                    break;
                case R.id.pop2:
                    // Flipping sets toggle argument 1 and unflipping sets 0, keeping boardFlipped,
                    // the pieces and the checkerboard colours in step.
                    if (boardFlipped == false) {
                        cb.setFlipped(true);
                        board.toggleColor(cb.getWidth(), cb.getHeight(), 1);
                        boardFlipped = true;
                    } else {
                        cb.setFlipped(false);
                        board.toggleColor(cb.getWidth(), cb.getHeight(), 0);
                        boardFlipped = false;
                    }
                    ctrl.startGame();
                    mypopView.dismiss();
                    break;
                case R.id.undoImageView:
                    // Decrements first and clamps at 0; undoMove is still called at 0.
                    index--;
                    if (index <= 0) {
                        index = 0;
                    }
                    signSeekBar.setProgress(index);

                    ctrl.undoMove();
                    break;
            }
        }
    };

    @Override
    public void exit() {
        // Back in analysis mode only returns to the board. Otherwise the activity leaves only when
        // the dialog reports exactly "Yes".
        if (isAndlysis) {
            analysisEnd();
        } else {
            dialogControl.setContext("提示", "要离开棋谱吗？");
            dialogControl.setOnDialogCallBackListener(new ChoiceDialogControl.ChoiceDialogCallBack() {
                @Override
                public void CallBackListener(String result) {
                    if (result.equals("Yes")) {
                        BaseApplication.getInstance().removeActivity(AnalysisChessActivity2.this);
                        if (iSback) {
                            finish();
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                        } else {
                            Intent intent = new Intent();
                            intent.setClass(AnalysisChessActivity2.this, FileManagerActivity.class);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }
                    }
                }
            });
            dialogControl.show();
        }
    }

    @Override
    public void moveSoundPlay() {
        // Releases the previous player before creating a new one, so at most one MediaPlayer is
        // held at a time.
        if (soundOff == 0) {
            if (moveSound != null)
                moveSound.release();
            try {
                moveSound = MediaPlayer.create(this, R.raw.movesound);
                if (moveSound != null)
                    moveSound.start();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void setPosition(Position pos, String variantInfo, ArrayList<Move> variantMoves) {
        // Every displayed position is also sent for evaluation, so getEvaluation receives values
        // while the user browses, too.
        cb.setPosition(pos);

        ctrl.getEval(pos);
        ctrl.ThinkingInfo();
    }

    @Override
    public void setAnimMove(Position sourcePos, Move move, boolean forward) {
        try {
            if (move != null) {
                cb.setAnimMove(sourcePos, move, forward);
                cb.setSelection(move);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void setSelection(Move m) {
    }

    @Override
    public void reportInvalidMove(Move m) {

    }

    @Override
    public void moveListUpdated() {
        moveList.setText(gameTextListener.getSpannableData());
        // Scroll to make sure current move is visible.
        Layout layout = moveList.getLayout();
        if (layout != null) {
            int currPos = gameTextListener.getCurrPos();
            int line = layout.getLineForOffset(currPos);
            moveListScroll.scrollTo(0, (int) ((line - 1.5) * moveList.getLineHeight()));
        }
    }

    @Override
    public void requestPromotePiece() {

    }

    @Override
    public void runOnUIThread(Runnable runnable) {
        runOnUiThread(runnable);
    }

    @Override
    public void reportEngineName(String engine) {

    }

    @Override
    public void setThinkingInfo(ThinkingInfo info, Move bestMove) {
        Log.d(TAG, "setThinkingInfo: " + info + " best move: " + bestMove);
    }

    @Override
    public void getEvaluation(String evaluation) {
        Log.d(TAG, "getEvaluation: " + evaluation);
        // Results that arrive outside analysis mode, or before the list exists, are only logged.
        if (!isAndlysis || analysisList == null)
            return;
        // The main line's evaluations come last, after those of the positions shown before: the
        // chart keeps one per move of the main line. Pawns ("0.35") or mate ("M3", "-M3"), a mate
        // at the edge of the -10..10 axis.
        analysisList.add(evaluation);
        int moves = 0;
        // Recounts the main line each time rather than reading sum, which is 0 if setup stopped
        // early.
        for (GameTree.Node node = rootNode; !node.children.isEmpty(); node = node.children.get(0))
            moves++;
        // Drops the oldest entries until the list fits the main line: with 3 moves and 5 stored
        // values, the first two are removed.
        while (analysisList.size() > moves)
            analysisList.remove(0);
        ArrayList<Entry> values = new ArrayList<>();
        for (String eval : analysisList)
            values.add(new Entry(values.size(), eval.contains("M") ? (eval.startsWith("-") ? -10f : 10f) : Float.parseFloat(eval)));
        data = new LineData(new LineDataSet(values, "evaluation"));
        analysisChart.setData(data);
        analysisChart.invalidate();
    }

    @Override
    public void updateTimeControlTitle() {

    }

    @Override
    public void setRemainingTime(int wTime, int bTime, int nextUpdate) {

    }

    @Override
    public void reportEngineError(String errMsg) {

    }

    @Override
    public void reportMoveHints(GameTree.Node hints) {

    }

    @Override
    public void updateEngineTitle() {

    }

    @Override
    public void updateMaterialDifferenceTitle(Util.MaterialDiff matDiff) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public boolean whiteBasedScores() {
        // Scores are reported from the side-to-move's view, not always from White's.
        return false;
    }

    @Override
    public boolean discardVariations() {
        return false;
    }

    @Override
    public boolean ponderMode() {
        return false;
    }

    @Override
    public String playerName() {
        // The player name is a single space.
        return " " + "";
    }

    @Override
    public void computerMoveMade(String move) {

    }

    public void invalidate() {

    }

    @Override
    public void setStatus(GameStatus gameStatus) {

    }

    @Override
    protected void onDestroy() {
        // Clears pending replay steps before ctrl is set to null, so none of them reaches redoMove
        // afterwards.
        handler.removeCallbacksAndMessages(null);
        if (moveSound != null) {
            moveSound.release();
            moveSound = null;
        }
        if (ctrl != null) {
            ctrl = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }



    /**
     * Assigned in init() and set to null in onDestroy.
     */
    private DroidChessController ctrl;
    /**
     * Builds the move-list text; moveListUpdated reads both its spannable text and the current
     * move's offset.
     */
    private PgnScreenText gameTextListener = new PgnScreenText();

    private BookOptions bookOptions = new BookOptions();
    private EngineOptions engineOptions = new EngineOptions();

}
