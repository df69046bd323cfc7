/*
 * Runs a chess screen where the player faces a Stockfish-backed DroidChessController and receives
 * its callbacks through GUIInterface. init wires the views, gesture handling, PGN display options
 * and the controller, then starts a game. Bottom-menu clicks choose a side, an engine strength, or
 * a two-player exercise loaded from a fixed FEN. Board taps become moves, horizontal drags step
 * through moves and vertical drags change variation. When a tap comes while
 * ctrl.getPlayColorForWhite() is false, the STEP counter advances and a delayed message checks the
 * move-list text against an expected line. Controller callbacks update the move list, board,
 * hints, sound and end-of-game dialog, guarded by the shared isOver and isFinish flags.
 */
package com.fenlerio.homework;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.fenlerio.base.BaseActivity;
import com.fenlerio.biz.main_page.vp.MainPageActivity;
import com.fenlerio.controls.ChoiceDialogControl;
import com.fenlerio.controls.GameEndDialogControl;
import com.fenlerio.controls.PopupBottomWindow;
import com.fenlerio.controls.PromotionDialog;
import com.fenlerio.stockfish.BookOptions;
import com.fenlerio.stockfish.CheckerBoard;
import com.fenlerio.stockfish.ChessBoard;
import com.fenlerio.stockfish.ChessBoardPlay;
import com.fenlerio.stockfish.ChessParseError;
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
import com.fenlerio.utils.LogUtil;
import com.fenlerio.utils.Utils;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Acts both as the screen and as the GUIInterface the controller calls back into, so every
 * callback below runs against this activity's views. Several callbacks return fixed answers or do
 * nothing.
 */
public class TaskChessActivity extends BaseActivity implements GUIInterface, ActivityCompat.OnRequestPermissionsResultCallback {

    private SharedPreferences settings;
    private PromotionDialog promotionDialog;
    private DroidChessController ctrl;
    private boolean boardFlipped;        // True if board is flipped
    private ChessBoardPlay chessBoard;

    private CheckerBoard board;

    private BookOptions bookOptions = new BookOptions();
    private PGNOptions pgnOptions = new PGNOptions();
    private EngineOptions engineOptions = new EngineOptions();
    private PgnScreenText gameTextListener = new PgnScreenText();
    private PopupBottomWindow menuWindow;
    private ChoiceDialogControl dialogControl;
    private GameEndDialogControl gameEndDialog;

    /**
     * The five level labels, listed in the order of the engine-strength ranges onMinItemClick
     * assigns to them, lowest range first.
     */
    private String levelStr1 = "初出茅庐";
    private String levelStr2 = "略有小成";
    private String levelStr3 = "融会贯通";
    private String levelStr4 = "出类拔萃";
    private String levelStr5 = "震古烁今";
    /**
     * The last level picked from the level menu; it is restored into titleContext when a side is
     * chosen again after a two-player game.
     */
    private String selectLevel = levelStr1;
    /**
     * Either a level label or the two-player label; onMinItemClick compares it with the two-player
     * label to refuse level changes in that mode.
     */
    private String titleContext = selectLevel;

    private TextView gameTitle;
    private ScrollView moveListScroll;

    private TextView moveList;   // TextView object for showing moves

    // Default monospace text view typeface, used if figurine chess symbols are not selected
    private Typeface defaultMoveListTypeFace;

    private TimeControlData tcData;
    private GameMode gameMode;

    private GestureDetector gestureDetector;

    private Utils utils;
    /**
     * Toggled by the hint button; getThinkingInfo shows engine move hints on the board only while
     * this is true.
     */
    private boolean analysisYes;

    /**
     * Set by sendGameResult and cleared when a new game starts, so setPosition raises the
     * end-of-game dialog and plays the move sound only until a result has been reported.
     */
    private boolean isOver;

    private HttpPostTask mAuthTask;
    private String postUri;
    /**
     * Latest principal variations and book moves from the controller, kept by getThinkingInfo.
     */
    private ArrayList<ArrayList<Move>> pvMovesTmp;
    private ArrayList<Move> bookMoves;
    private SharedPreferences sharedPreferences;
    /**
     * At most one player is held; moveSoundPlay releases the previous one before creating the
     * next, and exit releases it.
     */
    private MediaPlayer moveSound;
    /**
     * Exercise step counter starting at 99; each qualifying tap raises it and uses it as the
     * handler message code, so 100, 101 and 102 select the three checks. Undo and redo also shift
     * it by one.
     */
    private int STEP = 99;
    /**
     * Once true (after the third check), handleClick ignores all board taps until a new game
     * clears it.
     */
    private Boolean isFinish = false;
    /**
     * Receives the delayed step messages posted from handleClick, so the check runs about 500 ms
     * after the tap.
     */
    private Handler handler = new StepUpdateHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init looks up every view by id.
        setView(R.layout.activity_playing_chess, true);

        init();
    }

    /**
     * Order matters: dialogs and views are bound first, the PGN options are filled in before the
     * controller is built with them, and the game is started last so the controller's first
     * callbacks find every view in place.
     */
    private void init() {
        utils = Utils.getInstance();
        promotionDialog = new PromotionDialog(TaskChessActivity.this);
        promotionDialog.setOnDialogCallBackListener(new PromotionDialog.PromotionDialogCallBack() {
            @Override
            public void CallBackListener(int piece) {
                // The piece chosen in the promotion dialog goes straight back to the controller to
                // finish the pending move.
                ctrl.reportPromotePiece(piece);
            }
        });
        menuWindow = new PopupBottomWindow(this);
        dialogControl = new ChoiceDialogControl(this);
        gameEndDialog = new GameEndDialogControl(this);
        gameEndDialog.setOnDialogCallBackListener(new GameEndDialogControl.gameEndDialogCallBack() {
            @Override
            public void CallBackListener(int states) {
                // Only state 4 is acted on. It starts a fresh game with the current gameMode and a
                // new time control, and clears both end flags so taps and result detection work
                // again.
                switch (states) {
                    case 4:
                        isFinish = false;
                        tcData = new TimeControlData();
                        tcData.setTimeControl(5000, 60, 5000);
                        ctrl.newGame(gameMode, tcData);
                        ctrl.startGame();
                        isOver = false;
                        break;
                }
            }
        });
        gameTitle = (TextView) findViewById(R.id.tv_title);
        gameTitle.setText("难度等级:" + titleContext);
        ImageView promptBtn = (ImageView) findViewById(R.id.promptBtn);
        promptBtn.setOnClickListener(btnClickListener);
        ImageView moreBtn = (ImageView) findViewById(R.id.moreBtn);
        moreBtn.setOnClickListener(btnClickListener);
        ImageView backBtn = (ImageView) findViewById(R.id.undoButton);
        backBtn.setOnClickListener(btnClickListener);
        ImageView goBackBtn = (ImageView) findViewById(R.id.redoButton);
        goBackBtn.setOnClickListener(btnClickListener);
        ImageView quitBtn = (ImageView) findViewById(R.id.iv_title_back);
        quitBtn.setOnClickListener(btnClickListener);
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
        chessBoard = (ChessBoardPlay) findViewById(R.id.chessboard);

        chessBoard.setFocusable(true);
        chessBoard.requestFocus();
        chessBoard.setClickable(true);
        chessBoard.setPgnOptions(pgnOptions);
        ViewTreeObserver viewTreeObserver = chessBoard.getViewTreeObserver();
        // The listener is never removed, so each layout pass redraws the checker background at the
        // board view's current size.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                board.startDraw(chessBoard.getWidth(), chessBoard.getHeight());
            }
        });
        chessBoard.oneTouchMoves = false;
        chessBoard.toggleSelection = false;
        chessBoard.highlightLastMove = true;
        chessBoard.setBlindMode(false);
        gestureDetector = new GestureDetector(getstureListener);
        chessBoard.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch goes to the gesture detector, whose callbacks turn taps into moves
                // and drags into move or variation navigation.
                return gestureDetector.onTouchEvent(event);
            }
        });
        // No square is selected yet at this point, so this normally clears the square decorations.
        setEgtbHints(chessBoard.getSelectedTo());
        pgnOptions.view.variations = true; // Show PGN variations and comments
        pgnOptions.view.comments = true;
        pgnOptions.view.nag = true;
        pgnOptions.view.headers = false;
        pgnOptions.view.pieceType = PGNOptions.PT_LOCAL;

        pgnOptions.imp.variations = true; // Import PGN variations and comments
        pgnOptions.imp.comments = true;
        pgnOptions.imp.nag = true;
        pgnOptions.exp.variations = true; // Export PGN variations and comments
        pgnOptions.exp.comments = true;
        pgnOptions.exp.nag = true;
        pgnOptions.exp.playerAction = false;
        pgnOptions.exp.clockInfo = false;
        // PT_LOCAL is passed here; only mode 2 selects figurine symbols, so any other value gives
        // letter names.
        setPieceNames(pgnOptions.view.pieceType);
        ColorTheme.instance().readColors();
        chessBoard.setColors();
        //PGN棋步
        setFigurineNotation(pgnOptions.view.pieceType == PGNOptions.PT_FIGURINE, 12);
        // ctrl is null on the first call; the check only matters if init runs again, shutting down
        // the old engine before a new controller replaces it.
        if (ctrl != null) {
            ctrl.shutdownEngine();
        }

        ctrl = new DroidChessController(this, gameTextListener, pgnOptions);
        // Strength 0 lies inside the first level's range (0 to 199), matching the initial title.
        ctrl.setEngineStrength("stockfish", 0);
        ctrl.setMultiPVMode(1);
        gameTextListener.setPGNOptions(pgnOptions);
        gameTextListener.setControl(ctrl);
        gameMode = new GameMode(GameMode.PLAYER_WHITE);
        tcData = new TimeControlData();
        tcData.setTimeControl(5000, 60, 5000);
        ctrl.newGame(gameMode, tcData);
        // The game is started while the GUI is unpaused, and the GUI is paused again right after
        // startGame returns.
        ctrl.setGuiPaused(false);
        ctrl.startGame();
        ctrl.setGuiPaused(true);
    }

    /**
     * Whatever the argument, the board view ends up oriented according to boardFlipped; callers
     * set that field before calling.
     */
    private final void setBoardFlip(boolean tryMakeMove) {
        boolean flipped = boardFlipped;

        if (tryMakeMove && (ctrl != null)) {
            TreeMap<String, String> headers = new TreeMap<String, String>();
            ctrl.getHeaders(headers);
        }
        chessBoard.setFlipped(flipped);
    }

    /**
     * The six names are passed in pawn, knight, bishop, rook, queen, king order as one
     * space-separated string.
     */
    private final void setPieceNames(int pieceNameMode) {
        if (pieceNameMode == 2) {
            TextIO.setPieceNames("♙ ♘ ♗ ♖ ♕ ♔");
        } else {
            TextIO.setPieceNames("P N B R Q K");
        }
    }

    /**
     * A negative square clears the decorations. Otherwise the tablebase probe for the piece on
     * that square gives (square, result) pairs, each of which becomes one decoration; a null probe
     * result also clears them.
     */
    private void setEgtbHints(final int selSq) {
        if (selSq < 0) {
            chessBoard.setSquareDecorations(null);
        } else {
            ArrayList<Pair<Integer, ProbeResult>> hints = Probe.getInstance().movePieceProbe(chessBoard.pos, selSq);
            if (hints == null) {
                chessBoard.setSquareDecorations(null);
            } else {
                ArrayList<ChessBoard.SquareDecoration> ret = new ArrayList<ChessBoard.SquareDecoration>();
                for (Pair<Integer, ProbeResult> ph : hints) {
                    ret.add(new ChessBoard.SquareDecoration(ph.first, ph.second));
                }
                chessBoard.setSquareDecorations(ret);
            }
        }
    }


    /**
     * Figurine mode only enlarges the text by 10 percent (12 becomes 13.2); the other branch
     * restores the typeface saved in init.
     */
    private void setFigurineNotation(boolean enable, int fontSize) {
        if (enable) {
            moveList.setTextSize(fontSize * 1.1f);
        } else {
            moveList.setTypeface(defaultMoveListTypeFace);
        }
    }


    /**
     * Handles the title-bar and toolbar buttons; undo and redo move the exercise counter along
     * with the game so later step checks stay aligned with the number of moves.
     */
    View.OnClickListener btnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_title_back:
                    exit();
                    break;
                case R.id.promptBtn://建议
                    // Toggling here does not clear hints by itself; the next thinking-info
                    // callback either draws or clears them according to the new value.
                    analysisYes = !analysisYes;
                    ctrl.ThinkingInfo();
                    break;
                case R.id.moreBtn:
                    menuWindow.setOnButtonClick(onMainItemClick);
                    menuWindow.setButtonContext("白棋,黑棋,陪练等级,双人游戏");
                    menuWindow.show();
                    break;
                case R.id.undoButton:
                    // STEP changes even if there was nothing to undo, so repeated presses can push
                    // it below 99.
                    ctrl.undoMove();
                    STEP--;
                    break;
                case R.id.redoButton:
                    ctrl.redoMove();
                    STEP++;
                    break;
            }
        }
    };


    //主菜单：白棋、黑棋、陪练等级、双人游戏
    private View.OnClickListener onMainItemClick = new View.OnClickListener() {
        // Handles the first-level bottom menu. Every branch ends by clearing the board selection,
        // including the one that only opens the level submenu.
        public void onClick(View v) {
            switch (v.getId()) {
                // Play as White: unflipped board, background colour variant 0, a fresh time
                // control and a new game.
                case R.id.buttonPupup1:
                    titleContext = selectLevel;
                    boardFlipped = false;
                    chessBoard.setFlipped(boardFlipped);
                    gameMode = new GameMode(GameMode.PLAYER_WHITE);
                    // The last argument picks the background colour variant: 0 for playing White,
                    // 1 for Black.
                    board.toggleColor(chessBoard.getWidth(), chessBoard.getHeight(), 0);
                    isFinish = false;
                    setBoardFlip(true);
                    tcData = new TimeControlData();
                    tcData.setTimeControl(5000, 60, 5000);
                    ctrl.newGame(gameMode, tcData);
                    ctrl.startGame();
                    isOver = false;
                    menuWindow.dismiss();
                    gameTitle.setText("难度等级:" + (titleContext.equals("双人游戏") ? selectLevel : titleContext));
                    break;
                // Same as the White case, but the board is flipped, the background colour variant
                // is 1 and the human plays Black.
                case R.id.buttonPupup2:
                    titleContext = selectLevel;
                    boardFlipped = true;
                    chessBoard.setFlipped(boardFlipped);
                    gameMode = new GameMode(GameMode.PLAYER_BLACK);
                    board.toggleColor(chessBoard.getWidth(), chessBoard.getHeight(), 1);
                    isFinish = false;
                    setBoardFlip(true);
                    tcData = new TimeControlData();
                    tcData.setTimeControl(5000, 60, 5000);
                    ctrl.newGame(gameMode, tcData);
                    ctrl.startGame();
                    isOver = false;
                    menuWindow.dismiss();
                    gameTitle.setText("难度等级:" + (titleContext.equals("双人游戏") ? selectLevel : titleContext));
                    break;
                // Swaps the listener before showing the menu again with the five level labels, so
                // the next click is read by onMinItemClick.
                case R.id.buttonPupup3://陪练等级
                    menuWindow.setOnButtonClick(onMinItemClick);
                    menuWindow.setButtonContext(levelStr1 + "," + levelStr2 + "," + levelStr3 +
                            "," + levelStr4 + "," + levelStr5);
                    menuWindow.show();
                    break;
                // Two-player exercise: hints are switched off and the controller is loaded with a
                // fixed FEN and no moves. STEP is not reset here.
                case R.id.buttonPupup4:
                    titleContext = "双人游戏";
                    analysisYes = false;
                    chessBoard.setMoveHints(null);

                    gameMode = new GameMode(GameMode.TWO_PLAYERS);
                    isFinish = false;
                    // Reuses the existing tcData instead of creating a new one as the side choices
                    // do.
                    ctrl.newGame(gameMode, tcData);
                    ctrl.startGame();
                    setBoardFlip(false);
                    try {
                        // The FEN replaces the position of the game just started; a parse error is
                        // only printed, leaving that game in place.
                        ctrl.setFENOrPGN("8/8/8/8/8/8/PPPKkPPP/8 w KQ", "");
                    } catch (ChessParseError e) {
                        e.printStackTrace();
                    }
                    menuWindow.dismiss();
                    gameTitle.setText(titleContext);
                    break;
            }
            // Clears the previous selection so no earlier move marker stays on the board.
            chessBoard.setSelection(null);// 确保不显示前一个移动注释
        }

    };

    //等级
    private View.OnClickListener onMinItemClick = new View.OnClickListener() {
        // Handles the level submenu. Each level maps to a 200-wide random strength band: level n
        // gets 200*(n-1) plus a value from 0 to 199, so level 3 gets 400 to 599.
        public void onClick(View v) {
            // In two-player mode the click is ignored and the menu stays open, because this return
            // skips the dismiss call.
            if (titleContext.equals("双人游戏")) return;
            switch (v.getId()) {
                case R.id.buttonPupup1:
                    titleContext = levelStr1;
                    selectLevel = titleContext;
                    gameTitle.setText("难度等级:" + titleContext);
                    // nextInt(200) yields 0 to 199, so the first level always stays below 200.
                    ctrl.setEngineStrength("stockfish", new Random().nextInt(200));
                    break;
                case R.id.buttonPupup2:
                    titleContext = levelStr2;
                    selectLevel = titleContext;
                    gameTitle.setText("难度等级:" + titleContext);

                    ctrl.setEngineStrength("stockfish", 200 + new Random().nextInt(200));
                    break;
                case R.id.buttonPupup3:
                    titleContext = levelStr3;
                    selectLevel = titleContext;
                    gameTitle.setText("难度等级:" + titleContext);

                    ctrl.setEngineStrength("stockfish", 400 + new Random().nextInt(200));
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
            }
            // Unless the game mode's hash code equals 3, a new game starts on the side given by
            // boardFlipped so the new strength applies from move one.
            if (gameMode.hashCode() != 3) {
                gameMode = new GameMode(boardFlipped ? GameMode.PLAYER_BLACK : GameMode.PLAYER_WHITE);
                isFinish = false;
                ctrl.newGame(gameMode, tcData);
                ctrl.startGame();
                isOver = false;
            }
            menuWindow.dismiss();
        }

    };

    //滑动监听
    GestureDetector.SimpleOnGestureListener getstureListener = new GestureDetector.SimpleOnGestureListener() {
        // Accumulated drag distances since the last onDown; leftovers smaller than one step carry
        // over between scroll events.
        private float scrollX = 0;
        private float scrollY = 0;

        // Resets both accumulators so each gesture starts from zero, then passes the press on as a
        // possible move.
        @Override
        public boolean onDown(MotionEvent e) {
            scrollX = 0;
            scrollY = 0;
            handleClick(e);
            return false;
        }

        // Drags are converted into whole steps of two squares; the axis with the larger
        // accumulated distance decides between moving through the game and changing variation.
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            chessBoard.cancelLongPress();
            // Before the board has been measured, sqSize is 0 and drags are swallowed without
            // effect.
            if (chessBoard.sqSize > 0) {
                scrollX += distanceX;
                scrollY += distanceY;
                // Example: sqSize 40 gives step 80; an accumulated scrollX of 170 yields two redos
                // and leaves 10 for the next event.
                float step = chessBoard.sqSize * 2;
                // Ties go to the horizontal branch. The comparisons below are strict, so a
                // distance of exactly one step does not count yet.
                if (Math.abs(scrollX) >= Math.abs(scrollY)) {
                    int nRedo = 0;
                    while (scrollX > step) {
                        nRedo++;
                        scrollX -= step;
                    }
                    int nUndo = 0;
                    while (scrollX < -step) {
                        nUndo++;
                        scrollX += step;
                    }
                    // After a horizontal step, any vertical drift is dropped so it cannot later
                    // trigger a variation change.
                    int nTot = nRedo + nUndo;
                    if (nTot > 0)
                        scrollY = 0;
                    // For jumps of more than one move, the controller is switched to two-player
                    // mode in analysis or when neither side is human; it is restored to gameMode
                    // right after the moves.
                    if (nTot > 1) {
                        boolean allowNonMainline = gameMode.analysisMode() ||
                                (!gameMode.playerWhite() && !gameMode.playerBlack());
                        if (allowNonMainline) {
                            ctrl.setGameMode(new GameMode(GameMode.TWO_PLAYERS));
                        }
                    }
                    // Scroll distances are previous minus current position, so a positive scrollX
                    // means the finger moved left, which redoes moves.
                    for (int i = 0; i < nRedo; i++) ctrl.redoMove();
                    for (int i = 0; i < nUndo; i++) ctrl.undoMove();

                    ctrl.setGameMode(gameMode);
                    return true;
                } else {
                    // nUp counts upward steps as positive and nDown counts downward steps as
                    // negative, so their sum is the net variation shift.
                    int nUp = 0;
                    while (scrollY > step) {
                        nUp++;
                        scrollY -= step;
                    }
                    int nDown = 0;
                    while (scrollY < -step) {
                        nDown--;
                        scrollY += step;
                    }
                    int change = nUp + nDown;
                    if (change != 0)
                        scrollX = 0;
                    // Called on every vertical scroll event, with 0 when no full step was reached.
                    ctrl.changeVariation(change);
                    return true;
                }
            }
            // 即使我们没有滚动，也要告诉系统我们控制了它。
            return true;
        }

        // A completed tap is handled as a board click after cancelling any long-press on the
        // board.
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            chessBoard.cancelLongPress();
            handleClick(e);
            return true;
        }

        // During a double tap, only the release is treated as a click, so the second tap is not
        // processed on press as well.
        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            if (e.getAction() == MotionEvent.ACTION_UP)
                handleClick(e);
            return true;
        }

        // Ignores taps unless the controller reports a human turn and the exercise is not
        // finished.
        private final void handleClick(MotionEvent e) {
            // Two paths: when getPlayColorForWhite() is true the tap selects or completes a move
            // on the board; otherwise it only advances the exercise step and schedules its check.
            if (ctrl.humansTurn() && !isFinish) {
                if (ctrl.getPlayColorForWhite()) {
                    isOver = false;
                    // mousePressed returns a move only once a from-square and a different
                    // to-square have been chosen; a null move or a move from a square to itself is
                    // just a selection change.
                    int sq = chessBoard.eventToSquare(e);
                    Move m = chessBoard.mousePressed(sq);
                    if ((m != null) && (m.from != m.to)) {
                        ctrl.makeHumanMove(m, 0);
                    }
                } else {
                    // Example: from 99, the first such tap makes STEP 100, so the message code
                    // selects the first check.
                    STEP++;
                    LogUtil.e("--chess-->", "STEP1的步数   " + STEP);
                    // The message code is the step itself, so codes above 102 or below 100 fall
                    // into the handler's default case, which resets STEP to 99.
                    handler.sendEmptyMessageDelayed(STEP, 500);
                }
            }
        }
    };

    /**
     * Runs the step checks on the main thread. Each known code compares the displayed move list,
     * spaces removed, with the expected line minus its last move, and on a match reloads the full
     * line.
     */
    class StepUpdateHandler extends Handler {
        WeakReference<TaskChessActivity> mActivity;

        public StepUpdateHandler(TaskChessActivity activity) {
            mActivity = new WeakReference<TaskChessActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final TaskChessActivity theActivity = mActivity.get();
            super.handleMessage(msg);
            switch (msg.what) {
                // Example: addStrChess("1.h4 h5") gives "1.h4", so the check passes when the move
                // list shows exactly White's first move.
                case 100:
                    // Only space characters are stripped, so the comparison depends on the move
                    // list containing no other whitespace.
                    String text = removeBlankChess(moveList.getText().toString(), ' ');
                    String result = addStrChess("1.h4 h5");
                    if (text.equals(result)) {
                        // On a match, the position is reloaded with the full line, including the
                        // reply left out of the comparison.
                        analysisContinuance("8/kr2pppp/8/8/8/8/PPPPKPPP/8 w KQ", "1.h4 h5");
                    } else {
                        showToastL("第一步杀走错了！");
                    }
                    break;
                case 101:
                    String text2 = removeBlankChess(moveList.getText().toString(), ' ');
                    String result2 = addStrChess("1.h4 h5 2.g4 g5");
                    if (text2.equals(result2)) {
                        analysisContinuance("8/kr2pppp/8/8/8/8/PPPPKPPP/8 w KQ", "1.h4 h5 2.g4 g5");
                    } else {
                        showToastL("第二步杀走错了！");
                    }
                    break;
                case 102:
                    String text3 = removeBlankChess(moveList.getText().toString(), ' ');
                    String result3 = addStrChess("1.h4 h5 2.g4 g5 3.f4 f5");
                    if (text3.equals(result3)) {
                        analysisContinuance("8/kr2pppp/8/8/8/8/PPPPKPPP/8 w KQ", "1.h4 h5 2.g4 g5 3.f4 f5");
                    } else {
                        showToastL("第三步杀走错了！");
                    }
                    // Set whether or not the third check matched, so the exercise ends after three
                    // checks.
                    isFinish = true;
                    break;
                // Any other code, such as 103 after too many taps, restarts the counter at 99.
                default:
                    STEP = 99;
                    break;
            }
        }
    }

    /**
     * Loads a FEN plus move text into the controller and jumps to node index game-tree length plus
     * 2. Any exception is only logged.
     */
    private void analysisContinuance(String initPos, String moveStr) {
        try {
            ctrl.setFENOrPGN(initPos, moveStr);
            ctrl.gotoNodeByIndex(ctrl.getGameTreeLength() + 2, chessBoard);
        } catch (Exception e) {
            LogUtil.e("--netty-->", "LookOutGameActivity e" + e.getMessage());
        }
    }

    //去除多余空格
    public String removeBlankChess(String moveListText, char c) {
        // Copies every character except c; an empty input gives an empty string.
        StringBuffer sb = new StringBuffer();
        for (int z = 0; z < moveListText.length(); ) {
            char current = moveListText.charAt(z++);
            if (current != c)
                sb.append(current);
        }
        return sb.toString();
    }

    /**
     * Joins every whitespace-separated token except the last, without separators: "1.h4 h5 2.g4
     * g5" becomes "1.h4h52.g4". A single-token or empty input gives an empty string.
     */
    public String addStrChess(String moveStr) {
        StringBuffer sb = new StringBuffer();
        // Splitting on one whitespace character means a double space yields an empty token, which
        // adds nothing when appended.
        String[] split = moveStr.split("\\s");
        // The bound length - 1 drops the final token, the expected reply.
        for (int i = 0; i < split.length - 1; i++) {
            sb.append(split[i]);
        }
        return sb.toString();
    }

    /**
     * Callbacks for an HTTP post task; only a parse failure on success and cancellation have any
     * effect.
     */
    private class setManualHttpTaskHandler implements HttpPostTask.HttpTaskHandler {

        @Override
        public void taskSuccessful(String jData) {
            try {
                // Null or empty responses are skipped without parsing.
                if (!TextUtils.isEmpty(jData)) {
                    JSONObject jsonObject = new JSONObject(jData);
                    String code = jsonObject.isNull("state_code") ? "" : jsonObject.getString("state_code");
                    code.equals("200");
                }
            } catch (Exception e) {
                // A malformed response closes the choice dialog and shows the exception message.
                dialogControl.dismiss();
                Toast.makeText(TaskChessActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void taskFailed(int resultCode, String message) {

        }

        @Override
        public void taskCancel() {
            // Clears the task reference so a later request can create a new one.
            mAuthTask = null;
        }

        @Override
        public void progressUpdate(long num, long max) {

        }

    }

    /**
     * Codes 0, 1 and 2 select the dialog texts and background; sendManual receives a remapped code
     * (0 to 1, 1 to 2, 2 to 0).
     */
    private void sendGameResult(int results) {
        // Set first so later setPosition callbacks for the same finished game do not show the
        // dialog again.
        isOver = true;
        switch (results) {
            case 0:
                gameEndDialog.setContext("胜而不娇", "学无止境");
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
        }
        gameEndDialog.setBackgroundByState(results);
        gameEndDialog.show();
    }

    private void sendManual(int results) {
        String titleContext = this.titleContext;
    }

    /**
     * True when the board is unflipped and getPlayColorForWhite() is true, or flipped and it is
     * false.
     */
    private boolean isMyTurn() {
        return !boardFlipped == ctrl.getPlayColorForWhite();
    }


    /**
     * Plays only while the inherited soundOff flag is 0; exit sets it to 1. Any playback exception
     * is swallowed.
     */
    @Override
    public void moveSoundPlay() {
        //棋步声音
        try {
            if (soundOff == 0) {
                // Releasing the old player first keeps only one MediaPlayer alive per move.
                if (moveSound != null)
                    moveSound.release();

                moveSound = MediaPlayer.create(TaskChessActivity.this, R.raw.movesound);
                if (moveSound != null)
                    moveSound.start();
            }
        } catch (Exception e) {

        }
    }


    @Override
    public void updateTimeControlTitle() {

    }

    @Override
    public void updateEngineTitle() {

    }

    @Override
    public void updateMaterialDifferenceTitle(Util.MaterialDiff newMaterialDifference) {

    }

    /**
     * Refreshes the move list text, then scrolls so the current move sits about one and a half
     * lines below the top.
     */
    @Override
    public void moveListUpdated() {
        moveList.setText(gameTextListener.getSpannableData());
        LogUtil.e("--chess-->", "png1:     " + gameTextListener.getSpannableData());
        LogUtil.e("--chess-->", "png2:     " + ctrl.getPGN(false));
        Layout layout = moveList.getLayout();
        if (layout != null) {
            // Before the first layout pass, getLayout() is null and the scroll is skipped.
            int line = layout.getLineForOffset(gameTextListener.getCurrPos());
            moveListScroll.scrollTo(0, (int) ((line - 1.5) * moveList.getLineHeight()));
        }

    }

    /**
     * Checks the variant text for a game end before updating the board; the board position is
     * always updated, even when the text is empty.
     */
    @Override
    public void setPosition(Position pos, String variantInfo, ArrayList<Move> variantMoves) {
        if (!TextUtils.isEmpty(variantInfo)) {
            // Only the first space-separated token is examined for the mate and draw markers.
            if (variantInfo.indexOf(" ") != -1)
                variantInfo = variantInfo.split(" ")[0];

            // Both the result check and the move sound are skipped once a result has been reported
            // for this game.
            if (!isOver) {
                // On mate, isMyTurn() picks the outcome: when it is true the loss code 2 is sent,
                // otherwise the win code 0.
                if (variantInfo.indexOf("#") != -1) {
                    if (isMyTurn())
                        sendGameResult(2);
                    else
                        sendGameResult(0);

                } else if (variantInfo.indexOf("--") != -1) {
                    // A "--" marker is reported with the draw code 1.
                    sendGameResult(1);
                }

                // Runs after sendGameResult in the same call, so the final move still plays its
                // sound.
                moveSoundPlay();
            }

        }

        // The board view always receives the new position.
        chessBoard.setPosition(pos);

    }

    /**
     * The dialog receives 1 when getPlayColorForWhite() is false and 0 when it is true.
     */
    @Override
    public void requestPromotePiece() {
        promotionDialog.show(!ctrl.getPlayColorForWhite() ? 1 : 0);
    }

    @Override
    public String playerName() {
        return "玩家";
    }

    /**
     * The controller may call back from other threads; this forwards to Activity.runOnUiThread.
     */
    @Override
    public void runOnUIThread(Runnable runnable) {
        runOnUiThread(runnable);
    }

    @Override
    public void setSelection(Move sel) {
        LogUtil.e("--chess-->", "setSelection(Move m):  " + sel);

    }

    @Override
    public void setStatus(GameStatus status) {

    }

    /**
     * Every thinking update is passed on, so hints are refreshed or cleared each time the
     * controller reports.
     */
    @Override
    public void setThinkingInfo(ThinkingInfo thinkingInfo, Move currentMove) {
        getThinkingInfo(thinkingInfo.pvMoves, thinkingInfo.bookMoves, currentMove);

    }

    /**
     * Chooses up to two hint moves: the whole line for a single PV, the first move of each
     * non-empty PV for several, else book moves, else the current move.
     */
    private void getThinkingInfo(ArrayList<ArrayList<Move>> pvMoves, ArrayList<Move> bookMoves, Move currentMove) {
        pvMovesTmp = pvMoves;
        this.bookMoves = bookMoves;
        try {
            if (analysisYes) {
                List<Move> moves = null;
                // With one PV the whole line is used, then cut to its first two moves below.
                if (pvMovesTmp.size() == 1)
                    moves = pvMovesTmp.get(0);
                else if (pvMovesTmp.size() > 1) {
                    moves = new ArrayList<Move>();
                    for (ArrayList<Move> pv : pvMovesTmp)
                        if (!pv.isEmpty())
                            moves.add(pv.get(0));
                }

                // Book moves are used only when there is no PV at all.
                if (moves == null)
                    moves = bookMoves;
                // subList keeps a view of the first two moves; for example, three PVs give three
                // first moves, trimmed to two.
                if (moves != null && moves.size() > 2)
                    moves = moves.subList(0, 2);
                // Falls back to the current move so at least one hint is set.
                if (moves == null || moves.size() == 0) {
                    moves = new ArrayList<Move>();
                    moves.add(currentMove);
                }

                if (moves == null || moves.size() == 0) {
                    return;
                }
                // A detached node carries the hint moves to the board view.
                GameTree.Node hintNode = new GameTree.Node();
                hintNode.setLineHints(moves);
                chessBoard.setMoveHints(hintNode);
            } else {
                // With hints off, any hints already on the board are cleared on every update.
                chessBoard.setMoveHints(null);
            }

        } catch (Exception e) {
        }
    }


    @Override
    public void reportEngineError(String err) {

    }

    @Override
    public void reportEngineName(String engine) {

    }

    @Override
    public void reportInvalidMove(Move m) {
        LogUtil.e("--chess-->", "reportInvalidMove(Move m):  " + m);
    }

    @Override
    public void computerMoveMade(String move) {
        LogUtil.e("--chess-->", "computerMoveMade(String moveStr):  " + move);

    }

    @Override
    public void getEvaluation(String score) {

    }

    @Override
    public void setRemainingTime(int wTime, int bTime, int nextUpdate) {

    }

    /**
     * Fixed answers to the controller: scores are not White-based, variations are kept and
     * pondering is off.
     */
    @Override
    public boolean whiteBasedScores() {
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
    public Context getContext() {
        return this;
    }

    /**
     * A null move produces no animation and leaves the current selection unchanged.
     */
    @Override
    public void setAnimMove(Position sourcePos, Move move, boolean forward) {
        if (move != null) {
            chessBoard.setAnimMove(sourcePos, move, forward);
            chessBoard.setSelection(move);
        }

    }

    /**
     * Passes the controller's hint node to the board and logs its move string.
     */
    @Override
    public void reportMoveHints(GameTree.Node moveHints) {
        chessBoard.setMoveHints(moveHints);
        LogUtil.e("--chess-->", " reportMoveHints(Node moveHints):      " + moveHints.moveStr);
    }

    /**
     * Routes the back key through the exit confirmation instead of closing at once, and consumes
     * the event.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back = exit application
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Asks for confirmation; only a "Yes" answer leaves. Any other answer just closes the dialog
     * and the game continues.
     */
    @Override
    public void exit() {
        dialogControl.setContext("提示", "要离开对弈吗?");
        dialogControl.setOnDialogCallBackListener(new ChoiceDialogControl.ChoiceDialogCallBack() {
            @Override
            public void CallBackListener(String flg) {
                if (flg.equals("Yes")) {
                    // 清除Activity
                    BaseApplication.getInstance().removeActivity(TaskChessActivity.this);
                    // Opens the main page before this screen finishes, after removing this
                    // activity from the application's list.
                    Intent intent = new Intent();
                    intent.setClass(TaskChessActivity.this, MainPageActivity.class);
                    startActivity(intent);
                    // Turning sound off first stops any later callback from creating a new player
                    // after it is released below.
                    soundOff = 1;
                    // The engine is shut down before finish so it does not outlive the screen.
                    if (ctrl != null)
                        ctrl.shutdownEngine();
                    if (moveSound != null) {
                        moveSound.release();
                        moveSound = null;
                    }
                    // Finishes with a fade transition instead of the default animation.
                    finish();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            }
        });
        dialogControl.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }
}
