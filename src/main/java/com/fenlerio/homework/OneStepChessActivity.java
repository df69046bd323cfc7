/*
 * Runs a chess training screen where the player moves on a ChessBoardPlay view and a
 * DroidChessController plays the other side and reports back through the GUIInterface callbacks.
 * Taps and swipes on the board go through a GestureDetector: swipes step moves or change
 * variations, and taps either make a human move or feed a step counter. That counter posts delayed
 * messages to StepUpdateHandler, which checks the move list against fixed lines and reloads a
 * fixed position for the next step. setPosition watches the move text for end markers and shows
 * the result dialog. The fields isOver, isFinish, STEP and analysisYes are shared between these
 * paths and decide which of them acts.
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
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.ArrayMap;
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
import java.util.TreeMap;

import org.json.JSONObject;

public class OneStepChessActivity extends BaseActivity implements GUIInterface,
        ActivityCompat.OnRequestPermissionsResultCallback {
    private BookOptions bookOptions = new BookOptions();
    private PGNOptions pgnOptions = new PGNOptions();
    private EngineOptions engineOptions = new EngineOptions();
    private DroidChessController ctrl;
    private ChessBoardPlay cb;
    private CheckerBoard board;
    private PopupBottomWindow menuWindow;
    private GameMode gameMode;
    private TimeControlData tcData;
    private Typeface defaultMoveListTypeFace;
    /**
     * Also decides which side isMyTurn treats as the player's, and which colour code sendManual
     * sends.
     */
    private boolean boardFlipped;    // Rotate board 180 degrees
    private ScrollView moveListScroll;
    private ChoiceDialogControl dialogControl;
    private GameEndDialogControl gameEndDialog;
    private GestureDetector gestureDetector;
    private TextView gameTitle;
    private PgnScreenText gameTextListener = new PgnScreenText();
    private TextView moveList;
    private Utils utils;
    /**
     * Set once a result has been reported so setPosition shows the end dialog only once. It is
     * cleared by a restart from the end dialog and by each tap while the player's colour is white.
     */
    private boolean isOver;
    /**
     * Last engine lines and book moves from setThinkingInfo, kept whether or not hints are shown.
     */
    private ArrayList<ArrayList<Move>> pvMovesTmp;
    private ArrayList<Move> bookMoves;
    private Handler handler = new StepUpdateHandler(this);
    private MediaPlayer moveSound;
    private String selectLevel = "";
    private PromotionDialog promotionDialog;
    private String titleContext = "";
    /**
     * Step counter for the drill. It starts one below the first handled message code, so the first
     * counted tap posts 100.
     */
    private int STEP = 99;
    /**
     * Becomes true through StepUpdateHandler's default case. After that, handleClick ignores every
     * tap.
     */
    private Boolean isFinish = false;
    private HttpPostTask mAuthTask;
    /**
     * Read by getThinkingInfo the next time thinking info arrives. It chooses between drawing hint
     * arrows and clearing them.
     */
    private boolean analysisYes;//是否开启分析。

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_onestep_chess, true);
        init();
    }


    /*界面及参数初始化*/
    private void init() {
        utils = Utils.getInstance();
        promotionDialog = new PromotionDialog(this);
        promotionDialog.setOnDialogCallBackListener(new PromotionDialog.PromotionDialogCallBack() {
            @Override
            public void CallBackListener(int callBackContext) {
                ctrl.reportPromotePiece(callBackContext);
            }
        });
        menuWindow = new PopupBottomWindow(this);
        dialogControl = new ChoiceDialogControl(this);
        gameEndDialog = new GameEndDialogControl(this);
        // Button code 4 starts a fresh game with the current gameMode and the same time-control
        // values init uses, and clears isOver so a new result can be reported.
        gameEndDialog.setOnDialogCallBackListener(new GameEndDialogControl.gameEndDialogCallBack() {
            @Override
            public void CallBackListener(int callBackButton) {
                switch (callBackButton) {
                    case 4:
                        tcData = new TimeControlData();
                        tcData.setTimeControl(5 * 1000, 60, 5 * 1000);
                        ctrl.newGame(gameMode, tcData);
                        ctrl.startGame();
                        isOver = false;
                        break;
                }
            }
        });

        gameTitle = findViewById(R.id.tv_title);
        gameTitle.setText("一步杀训练" + titleContext);

        ImageView menuBtn = (ImageView) findViewById(R.id.promptBtn);
        menuBtn.setOnClickListener(btnClickListener);
        menuBtn = (ImageView) findViewById(R.id.moreBtn);
        menuBtn.setOnClickListener(btnClickListener);

        menuBtn = (ImageView) findViewById(R.id.undoButton);
        menuBtn.setOnClickListener(btnClickListener);

        menuBtn = (ImageView) findViewById(R.id.redoButton);
        menuBtn.setOnClickListener(btnClickListener);

        menuBtn = (ImageView) findViewById(R.id.iv_title_back);
        menuBtn.setOnClickListener(btnClickListener);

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
        // The listener is never removed, so on every layout pass the checker board is redrawn at
        // the chess board's current size.
        cb.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                board.startDraw(cb.getWidth(), cb.getHeight());
            }
        });

        cb.oneTouchMoves = false;
        cb.toggleSelection = false;
        cb.highlightLastMove = true;
        cb.setBlindMode(false);
        // Taps and drags on the board go only through this detector, so getstureListener decides
        // what every touch does.
        gestureDetector = new GestureDetector(getstureListener);
        cb.setOnTouchListener(new View.OnTouchListener() { // 触屏事件监听
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        // No square is selected yet at this point, so this will normally just clear the
        // decorations.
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
        // The piece letters must be set in TextIO before the controller is created below, because
        // the move text it produces uses them.
        setPieceNames(pgnOptions.view.pieceType);
        ColorTheme.instance().readColors();
        cb.setColors();
        setFigurineNotation(pgnOptions.view.pieceType == PGNOptions.PT_FIGURINE, 12);
        // Shuts down any earlier engine before a new controller replaces it, so two engines never
        // run at once.
        if (ctrl != null) {
            ctrl.shutdownEngine();
        }
        // The controller writes move text into gameTextListener, and the listener is given the
        // controller back just after, so each can reach the other.
        ctrl = new DroidChessController(this, gameTextListener, pgnOptions);
        ctrl.setEngineStrength("stockfish", 0);
        ctrl.setMultiPVMode(1);
        gameTextListener.setPGNOptions(pgnOptions);
        gameTextListener.setControl(ctrl);
        gameMode = new GameMode(GameMode.PLAYER_WHITE);
        tcData = new TimeControlData();
        tcData.setTimeControl(5 * 1000, 60, 5 * 1000);
        // Starts the game with the GUI unpaused and then pauses it again once startGame has run.
        ctrl.newGame(gameMode, tcData);
        ctrl.setGuiPaused(false);
        ctrl.startGame();
        ctrl.setGuiPaused(true);
    }


    View.OnClickListener btnClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.promptBtn:    // 分析开启
                    // Only flips the flag and asks the controller for thinking info;
                    // getThinkingInfo applies the flag when that info arrives.
                    analysisYes = !analysisYes;
                    ctrl.ThinkingInfo();
                    break;
                case R.id.undoButton:    // Undo button
                    ctrl.undoMove();
                    break;
                case R.id.redoButton:    // Redo button
                    ctrl.redoMove();
                    break;
                case R.id.iv_title_back:                //返回上一页
                    exit();
                    break;
                default:
                    break;
            }
        }
    };

    /*
    棋盘触摸处理：点击选子走子，横向滑动悔棋/还原，纵向滑动切换变着
    */
    GestureDetector.SimpleOnGestureListener getstureListener = new GestureDetector.SimpleOnGestureListener() {
        // Drag distance built up since the last onDown, reduced by one threshold for each move or
        // variation step taken.
        private float scrollX = 0;
        private float scrollY = 0;

        @Override
        public boolean onDown(MotionEvent e) {
            // Resets the totals at the start of each gesture so leftover distance from the last
            // drag does not trigger a step.
            scrollX = 0;
            scrollY = 0;
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            cb.cancelLongPress();
            if (cb.sqSize > 0) {
                scrollX += distanceX;
                scrollY += distanceY;
                // One step for every two squares of drag. For example, with sqSize 60 the
                // threshold is 120, so a total scrollX of 250 gives two redos and leaves 10.
                float threshold = cb.sqSize * 2;
                // The axis with the larger total wins. Android reports distanceX as the previous x
                // minus the current x, so dragging left adds to scrollX and redoes, and dragging
                // right undoes.
                if (Math.abs(scrollX) >= Math.abs(scrollY)) {    // Scroll undo/redo
                    int redoMoves = 0;
                    while (scrollX > threshold) {
                        redoMoves++;
                        scrollX -= threshold;
                    }
                    int undoMoves = 0;
                    while (scrollX < -threshold) {
                        undoMoves++;
                        scrollX += threshold;
                    }
                    int totalMoves = undoMoves + redoMoves;
                    if (totalMoves > 0) {
                        // Once a move has been stepped, vertical drift is dropped so a slightly
                        // diagonal swipe does not also change the variation.
                        scrollY = 0;
                    }
                    if (totalMoves > 1) {
                        boolean analysisMode = gameMode.analysisMode();
                        boolean playerMode = gameMode.playerWhite() || gameMode.playerBlack();
                        // When more than one move is stepped in analysis mode or with no human
                        // side, the controller is put in mode 3 for the batch. The setGameMode
                        // call after the loops always puts gameMode back, including when nothing
                        // was stepped.
                        if (analysisMode || !playerMode) {
                            ctrl.setGameMode(new GameMode(GameMode.TWO_PLAYERS));
                        }
                    }
                    for (int i = 0; i < redoMoves; i++) {
                        ctrl.redoMove();
                    }
                    for (int i = 0; i < undoMoves; i++) {
                        ctrl.undoMove();
                    }
                    ctrl.setGameMode(gameMode);
                } else {                                // Scroll variation
                    int varDelta = 0;
                    // Each full threshold of vertical drag moves the variation index by one,
                    // upward as positive and downward as negative. changeVariation is called even
                    // when the delta is zero.
                    while (scrollY > threshold) {
                        varDelta++;
                        scrollY -= threshold;
                    }
                    while (scrollY < -threshold) {
                        varDelta--;
                        scrollY += threshold;
                    }
                    if (varDelta != 0) {
                        scrollX = 0;
                    }
                    ctrl.changeVariation(varDelta);
                }
            }
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            cb.cancelLongPress();
            // A first tap is handled here; the second tap of a quick double tap arrives through
            // onDoubleTapEvent instead.
            handleClick(e);
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            // Reacts only on the second tap's release, so a double tap counts as one more click
            // and is not handled twice.
            if (e.getAction() == MotionEvent.ACTION_UP) {
                handleClick(e);
            }
            return true;
        }

        private final void handleClick(MotionEvent e) {
            // Taps are ignored while the engine is to move and after the drill has finished.
            if (!ctrl.humansTurn()) return;
            if (isFinish) return;
            if (ctrl.getPlayColorForWhite()) {
                isOver = false;
                // When the player's colour is white, the tap selects a square. A move is sent only
                // when mousePressed returns one with distinct start and end squares.
                int sq = cb.eventToSquare(e);
                Move m = cb.mousePressed(sq);
                if (m == null) return;
                if (m.from == m.to) return;
                ctrl.makeHumanMove(m,0);
            } else {
                // Otherwise each tap counts as a drill step: the first tap makes 100 and the
                // message is handled 500 ms later. Taps before the handler runs each post their
                // own code.
                STEP++;
                LogUtil.e("--chess-->", "STEP1的步数   "+ STEP);
                handler.sendEmptyMessageDelayed(STEP, 500);
            }
        }
    };

    private final void setBoardFlip(boolean autoFlip) {
        if ((autoFlip) && (ctrl != null)) {
            TreeMap<String, String> headers = new TreeMap<>();
            ctrl.getHeaders(headers);
        }
        // The orientation always comes from boardFlipped; the header lookup above does not change
        // it.
        cb.setFlipped(boardFlipped);
    }

    private final void setPieceNames(int pieceNameMode) {
        // Mode 2 uses the Unicode chess-figure symbols; any other mode uses plain letters. The six
        // names are given in pawn, knight, bishop, rook, queen, king order.
        if (pieceNameMode == 2) {
            TextIO.setPieceNames("\u2659 \u2658 \u2657 \u2656 \u2655 \u2654");
        } else {
            TextIO.setPieceNames("P N B R Q K");
        }
    }


    private void setEgtbHints(int sq) {
        // A negative square, or a probe that returns null, clears every decoration. Otherwise each
        // square and result pair from the probe becomes one decoration.
        if (sq < 0) {
            cb.setSquareDecorations(null);
            return;
        }
        ArrayList<Pair<Integer, ProbeResult>> hints;
        hints = Probe.getInstance().movePieceProbe(cb.pos, sq);
        if (hints == null) {
            cb.setSquareDecorations(null);
            return;
        }
        ArrayList<ChessBoard.SquareDecoration> decorations = new ArrayList<>();
        for (Pair<Integer, ProbeResult> hint : hints) {
            decorations.add(new ChessBoard.SquareDecoration(hint.first, hint.second));
        }
        cb.setSquareDecorations(decorations);
    }

    private void setFigurineNotation(boolean enable, int textSize) {
        if (enable) {
            // With figurine notation the move list grows by a tenth, so 12 becomes 13.2. Otherwise
            // it goes back to the typeface saved in init.
            moveList.setTextSize(textSize * 1.1f);
        } else {
            moveList.setTypeface(defaultMoveListTypeFace);
        }
    }

    @Override
    public void setStatus(GameStatus s) {
    }

    private void getThinkingInfo(ArrayList<ArrayList<Move>> pvMoves, ArrayList<Move> bookMoves, Move bestMove) {
        pvMovesTmp = pvMoves;
        this.bookMoves = bookMoves;
        try {
            if (analysisYes) {
                List<Move> moveHints = null;
                // Picks hints in this order: a single engine line is used whole, several lines
                // give the first move of each non-empty one, book moves are used when there are no
                // lines, and bestMove is used when all are empty. For example, three lines give
                // three first moves, which are cut to two below.
                if (pvMoves.size() == 1) {
                    moveHints = pvMoves.get(0);
                } else if (pvMoves.size() > 1) {
                    moveHints = new ArrayList<>();
                    for (ArrayList<Move> pv : pvMoves) {
                        if (!pv.isEmpty()) {
                            moveHints.add(pv.get(0));
                        }
                    }
                }
                if (moveHints == null) {
                    moveHints = bookMoves;
                }
                // At most two hints are drawn.
                if (moveHints != null && moveHints.size() > 2) {
                    moveHints = moveHints.subList(0, 2);
                }
                if (moveHints == null || moveHints.size() == 0) {
                    moveHints = new ArrayList<>();
                    moveHints.add(bestMove);
                }
                if (moveHints != null && moveHints.size() != 0) {
                    GameTree.Node moveNode = new GameTree.Node();
                    moveNode.setLineHints(moveHints);
                    cb.setMoveHints(moveNode);
                }
            } else {
                cb.setMoveHints(null);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Result codes: 0 picks the win wording and uploads 1, 1 picks the draw wording and uploads 2,
     * and 2 picks the loss wording and uploads 0. isOver is set first so later position updates do
     * not report again.
     */
    private void sendGameResult(int resultCode) {
        isOver = true;
        switch (resultCode) {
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
            default:
                break;
        }
        // Any other code skips both the wording and the upload but still shows the dialog.
        gameEndDialog.setBackgroundByState(resultCode);
        gameEndDialog.show();
    }

    //***************每局游戏结束******************//
    private void sendManual(int chessResult) {   //上传棋谱
        // Builds and posts the game record only when chessPlays is non-empty. With the title
        // "双人游戏", the player and rival names are swapped according to boardFlipped.
        String titleText = titleContext;
        String userName = "";//棋手名字
        String chessPlays = "";
        if (!TextUtils.isEmpty(chessPlays)) {
            if (mAuthTask == null)
                mAuthTask = new HttpPostTask();
            if (titleContext.equals("双人游戏")) {
                titleText = userName + (boardFlipped ? "(白)" : "(黑)");
                userName = chessPlays + (boardFlipped ? "(黑)" : "(白)");
            }
            ArrayMap<String, String> params = new ArrayMap<>();
            params.put("userName", userName);
            params.put("color", boardFlipped ? "1" : "0");
            params.put("minite", "0");//棋钟剩余时间的分钟
            params.put("second", "0");//棋钟剩余时间的秒钟
            params.put("isWin", chessResult + "");
            params.put("resultType", "1");
            // The game record is sent as PGN text from the controller, without extra information.
            params.put("chip", ctrl.getPGN(false));//文字版棋谱
            params.put("rivalName", titleText);
            params.put("chipType", "12");
            params.put("gameName", titleContext.equals("双人游戏") ? "双人游戏" : "人机对弈");//对局的名字
            params.put("winType", "0");
            params.put("rivalEquipment", "2");
            utils.SupplementParams(this, params, baseApp);
            mAuthTask.setTaskHandler(new setManualHttpTaskHandler());
            mAuthTask.post(postUri + "manual/insertChip.do", params, null);
        }
    }

    /*棋盘翻转判断*/
    private boolean isMyTurn() {
        // Compares the side to move as seen from the board orientation with the player's colour;
        // setPosition uses the answer to tell a mate given from a mate received.
        return !boardFlipped == ctrl.getPlayColorForWhite();
    }


    @Override
    public void moveSoundPlay() {
        try {
            // soundOff comes from the base class; it is set to 1 in exit so no sound plays while
            // leaving.
            if (soundOff == 0) {
                if (moveSound != null) {
                    // The previous player is released before a new one is made, so at most one
                    // MediaPlayer is held at a time.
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

    @Override
    public void setPosition(Position pos, String variantInfo, ArrayList<Move> variantMoves) {
        if (!TextUtils.isEmpty(variantInfo)) {
            // Only the first space-separated part of the move text is checked. A '#' there ends
            // the game as a loss or a win depending on isMyTurn, and '--' ends it with result 1.
            if (variantInfo.indexOf(" ") != -1) {
                variantInfo = variantInfo.split(" ")[0];
            }
            if (!isOver) {
                if (variantInfo.indexOf("#") != -1) {
                    if (isMyTurn())//落子是自己，表明自己被将了！
                        sendGameResult(2);//落子  你输
                    else
                        sendGameResult(0);
                } else if (variantInfo.indexOf("--") != -1)
                    sendGameResult(1);//对手和棋认输
                // The move sound plays for each update until a result is recorded, including the
                // update that ends the game.
                moveSoundPlay();
            }
        }
        // The board always takes the new position, even after the game is over.
        cb.setPosition(pos);
    }

    @Override
    public void setSelection(Move m) {
        LogUtil.e("--chess-->", "setSelection(Move m):  " + m);
    }

    @Override
    public void moveListUpdated() {
        moveList.setText(gameTextListener.getSpannableData());
        LogUtil.e("--chess-->", "png1:     " + gameTextListener.getSpannableData());
        LogUtil.e("--chess-->", "png2:     " + ctrl.getPGN(false));
        Layout layout = moveList.getLayout();
        // The layout is null before the text view has been laid out, and the scroll is skipped
        // then.
        if (layout != null) {
            int pos = gameTextListener.getCurrPos();
            int line = layout.getLineForOffset(pos);
            int y = (int) ((line - 1.5) * moveList.getLineHeight());
            moveListScroll.scrollTo(0, y);
        }
    }

    @Override
    public void setThinkingInfo(ThinkingInfo info, Move bestMove) {
        getThinkingInfo(info.pvMoves, info.bookMoves, bestMove);
    }

    public void requestPromotePiece() {
        // The promotion dialog gets 0 when the player's colour is white and 1 otherwise. The
        // chosen piece goes back through the dialog callback set in init.
        promotionDialog.show(ctrl.getPlayColorForWhite() ? 0 : 1);
    }

    @Override
    public void runOnUIThread(Runnable runnable) {
        // Lets the controller's engine thread hand work to the main thread.
        runOnUiThread(runnable);
    }

    @Override
    public void setRemainingTime(int wTime, int bTime, int nextUpdate) {
    }

    @Override
    public void reportInvalidMove(Move m) {
        LogUtil.e("--chess-->", "reportInvalidMove(Move m):  " + m);
    }

    @Override
    public void computerMoveMade(String cmove) {
        LogUtil.e("--chess-->", "computerMoveMade(String moveStr):  " + cmove);
    }


    @Override
    public void setAnimMove(Position sourcePos, Move move, boolean forward) {
        // A null move causes no animation and no selection change.
        if (move != null) {
            cb.setAnimMove(sourcePos, move, forward);
            cb.setSelection(move);
        }
    }

    @Override
    public void reportEngineName(String engine) {
    }

    @Override
    public void reportMoveHints(GameTree.Node outMoveHints) {
        cb.setMoveHints(outMoveHints);
        LogUtil.e("--chess-->", " reportMoveHints(Node moveHints):      " + outMoveHints.moveStr);
    }

    @Override
    public void reportEngineError(String msg) {
    }

    @Override
    public Context getContext() {
        return this;
    }

    public String playerName() {
        return "玩家";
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
    public void updateMaterialDifferenceTitle(Util.MaterialDiff md) {
    }

    @Override
    public boolean ponderMode() {
        return false;
    }

    @Override
    public void getEvaluation(String eval) {
    }

    @Override
    public void updateEngineTitle() {
    }

    @Override
    public void updateTimeControlTitle() {
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens the same confirmation as the title back button. Returning true stops
        // the default back handling from closing the screen at once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    protected void onDestroy() {
        // The sound player and the engine are released before the base class tears the activity
        // down.
        if (moveSound != null) {
            moveSound.release();
            moveSound = null;
        }
        if (ctrl != null) {
            ctrl.shutdownEngine();
        }
        super.onDestroy();
    }

    @Override
    public void exit() {
        dialogControl.setContext("提示", "要离开对弈吗?");
        dialogControl.setOnDialogCallBackListener(new ChoiceDialogControl.ChoiceDialogCallBack() {
            @Override
            public void CallBackListener(String callBackContext) {
                // Only the "Yes" answer leaves. It unregisters this activity from the application
                // list, opens the main page, mutes sound and finishes with a fade.
                if (callBackContext.equals("Yes")) {
                    BaseApplication.getInstance().removeActivity(OneStepChessActivity.this);
                    Intent intentNext = new Intent();
                    intentNext.setClass(OneStepChessActivity.this, MainPageActivity.class);
                    OneStepChessActivity.this.startActivity(intentNext);
                    soundOff = 1;
                    OneStepChessActivity.this.finish();
                    OneStepChessActivity.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            }
        });
        dialogControl.show();

    }

    /**
     * Checks one drill step per message. Codes 100 to 102 compare the move list with a fixed line,
     * and any other code ends the drill.
     */
    class StepUpdateHandler extends Handler {
        WeakReference<OneStepChessActivity> mActivity;

        public StepUpdateHandler(OneStepChessActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final OneStepChessActivity activity = this.mActivity.get();
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:  //第一步
                    // The move list without spaces must match the expected line minus its last
                    // token. For example, "1.h4 h5" expects "1.h4", so the check passes right
                    // after the player's own move and before the reply.
                    String firstStepMoves = removeBlankChess(moveList.getText().toString(), ' ');
                    if (firstStepMoves.equals(addStrChess("1.h4 h5"))) {
                        // Each step reloads the same FEN with a longer PGN, so the board shows the
                        // full expected line before the next step.
                        String fen = "8/kr2pppp/8/8/8/8/PPPPKPPP/8 w KQ";
                        String pgn = "1.h4 h5";
                        analysisContinuance(fen, pgn);
                    } else {
                        // A wrong line only shows a toast. STEP still advanced, so the next tap
                        // checks the next step.
                        showToastL("第一步杀走错了！");
                    }
                    break;
                case 101:  //第二步
                    String secondStepMoves = removeBlankChess(moveList.getText().toString(), ' ');
                    if (secondStepMoves.equals(addStrChess("1.h4 h5 2.g4 g5"))) {

                        String fen = "8/kr2pppp/8/8/8/8/PPPPKPPP/8 w KQ";
                        String pgn = "1.h4 h5 2.g4 g5";

                        analysisContinuance(fen, pgn);
                    } else {
                        showToastL("第二步杀走错了！");
                    }
                    break;
                case 102:  //第三步
                    String thirdStepMoves = removeBlankChess(moveList.getText().toString(), ' ');
                    if (thirdStepMoves.equals(addStrChess("1.h4 h5 2.g4 g5 3.f4 f5"))) {

                        String fen = "8/kr2pppp/8/8/8/8/PPPPKPPP/8 w KQ";
                        String pgn = "1.h4 h5 2.g4 g5 3.f4 f5";

                        analysisContinuance(fen, pgn);
                    } else {
                        showToastL("第三步杀走错了！");
                    }
                    break;
                default:
                    // Reached from code 103 onward, that is the fourth counted tap. It stops
                    // further taps through isFinish and puts STEP back to its starting value.
                    isFinish = true;
                    STEP = 99;
                    break;
            }
        }
    }

    private void analysisContinuance(String fen, String pgn) {
        try {
            // 位置初始化
            ctrl.setFENOrPGN(fen,pgn);
            // Loads the position and moves and then jumps to a node index two past the tree
            // length. Any exception is only logged.
            ctrl.gotoNodeByIndex(ctrl.getGameTreeLength()+2, cb);//最后一步
        } catch (Exception e) {
            LogUtil.e("--netty-->", "LookOutGameActivity e" + e.getMessage());
        }
    }

    /*去除字符串中所有指定的字符*/
    public String removeBlankChess(String target, char c) {
        // Example: removing ' ' from "1.h4 h5" gives "1.h4h5". An empty target gives an empty
        // string.
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < target.length(); ) {
            char current = target.charAt(i++);
            if (current != c) {
                buffer.append(current);
            }
        }
        return buffer.toString();
    }

    /*按空白拆分后拼接除最后一段外的所有片段*/
    public String addStrChess(String target) {
        StringBuffer buffer = new StringBuffer();
        // Example: "1.h4 h5 2.g4 g5" splits into four tokens and the first three are joined as
        // "1.h4h52.g4". A single token gives an empty string.
        String[] tokens = target.split("\\s");
        for (int i = 0; i < tokens.length - 1; i++) {
            buffer.append(tokens[i]);
        }
        return buffer.toString();

    }

    /*发送比赛结果*/
    private class setManualHttpTaskHandler implements HttpPostTask.HttpTaskHandler {

        @Override
        public void taskSuccessful(String result) {
            try {
                if (!TextUtils.isEmpty(result)) {
                    // A JSON parse error or other exception closes the choice dialog and shows the
                    // error message in a long toast.
                    JSONObject answer_object = new JSONObject(result);
                    String state_code = answer_object.isNull("state_code") ? "" : answer_object
                            .getString("state_code");
                    state_code.equals("200");
                }
            } catch (Exception e) {
                dialogControl.dismiss();// 关闭dialog
                Toast.makeText(OneStepChessActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void taskFailed(int type, String destribe) {
        }

        @Override
        public void taskCancel() {
            // Clearing the task lets sendManual create a new one on the next upload.
            mAuthTask = null;
        }

        @Override
        public void progressUpdate(long loaded, long total) {

        }

    }


}
