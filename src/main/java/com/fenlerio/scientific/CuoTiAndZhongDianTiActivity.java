/*
 * Runs a screen of chess exercises from a saved list, with one board page per exercise in a
 * ViewPager. onCreate starts the HttpCuotiZhongdianti service, reads the current exercise from the
 * Intent and builds the labels. onResume then posts for the list, and its reply handler builds one
 * ChessPage per returned entry, each fed a CuoTiInfo read from ShareUtils. Each page owns a
 * DroidChessController that takes moves from taps. After each human move StepUpdateHandler
 * compares the move-list text, with spaces removed, against daan and posts a result log. All pages
 * share the activity's move list view, its PgnScreenText and the flags isFinish and isOver.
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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.fenlerio.base.BaseActivity;
import com.fenlerio.controls.ChoiceDialogControl;
import com.fenlerio.controls.LoadingDialogControl;
import com.fenlerio.controls.NoGlideViewPager;
import com.fenlerio.entity.CuoTiInfo;
import com.fenlerio.homework.ChessManualActivity;
import com.fenlerio.service.HttpCuotiZhongdianti;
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
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 错题和重点题
 */
public class CuoTiAndZhongDianTiActivity extends BaseActivity implements View.OnClickListener {
    /**
     * One PgnScreenText serves every page: each page's controller is built with it in init and
     * bound again by setControl in initWhitePlayer, and moveListUpdated copies its text into the
     * single activity-level moveList that the answer check reads.
     */
    private PgnScreenText gameTextListener = new PgnScreenText();
    /**
     * Set by sendGameResult and cleared by handleClick before each human move; while it is true,
     * setPosition skips the move sound.
     */
    private boolean isOver;
    private Button tv_up, tv_down;
    private String name = "";
    private TextView moveList;
    private Typeface defaultMoveListTypeFace;
    private TextView tv_btn1, tv_btn2, tv_btn3, tv_lan, gameTitle, tv_correct, tv_progress;
    private String titleContext = "错题or重点题";
    private Utils utils;
    private String fen;
    private ImageView ivBtn1, ivBtn2, ivBtn3, ivBtn4, iv_img;
    /**
     * Message code posted 500 ms after a human move; StepUpdateHandler acts only on what == 1,
     * which is this value.
     */
    private int STEP = 1;
    Handler handler = new StepUpdateHandler(this);
    private ScrollView moveListScroll;
    private ImageView ImageView_playing_back;
    /**
     * Shared by all pages: once the answer check sets it, handleClick ignores taps on every page
     * until ivBtn1, ivBtn2 or ivBtn4 clears it, or a multi-step check clears it on a correct
     * partial answer.
     */
    private Boolean isFinish = false;
    int serial_number = 1;//习题等级
    String table_code = "";
    String topic_code = "";
    String chapter_code = "";
    String exercises_rel_id = "";
    String exercises_id = "";
    String id = "";
    String chapter;
    String depict;
    /**
     * Expected move text, taken as the last line of the exercise PGN; it is compared with the move
     * list after removeBlankChess strips the spaces from both.
     */
    private String daan;
    /**
     * Set once at the end of onCreate, so every log posted by insExercisesLog measures its time
     * from when the screen opened, not from when the current page was shown.
     */
    private String beginTime;
    /**
     * Number of human moves in the exercise, kept as a string. StepUpdateHandler handles "1", "2"
     * and "3"; with any other value a move triggers no check and isFinish stays as it was.
     */
    private String steps = "";
    private String error_id = "";
    private String viewpoint = "";
    private String ai = "";
    private String control = "";
    private String type = "";
    private String uuid = "";
    private String role_id = "";
    private String pgn = "";
    private String judge = "";
    private String hand = "";

    /**
     * Read by getThinkingInfo; while it is false, its default, every engine thinking update clears
     * the board's move hints.
     */
    private boolean analysisYes;

    private LoadingDialogControl loadingDialog;
    private HttpPostTask mAuthTask;

    private Chronometer tv_count_time;
    private boolean boardFlipped;//棋盘反转
    private MediaPlayer moveSound;//下棋的声音
    private String postUri;
    NoGlideViewPager recyclerView;
    /**
     * Pages for the pager, indexed from 0, so serial_number minus one selects a page. The list
     * handler appends to it and hands the same list to each new adapter.
     */
    private ArrayList<ChessFragment> fragmentList = new ArrayList<>();
    ShareUtils shareUtils = new ShareUtils(this);
    ChessFragmentPagerAdapter adapter;

    /**
     * 习题的界面
     */
    public class ChessFragment extends Fragment{
        public CheckerBoard board;
        public ChessBoardPlay cb;
        public GameMode gameMode;
        private TimeControlData tcData;
        public DroidChessController ctrl;
        public PGNOptions pgnOptions = new PGNOptions();
        private GestureDetector gestureDetector;
        /**
         * Last principal variations and book moves reported by the engine, stored by
         * getThinkingInfo before it picks hints.
         */
        private ArrayList<ArrayList<Move> > pvMovesTmp;
        private ArrayList<Move> bookMoves;


        /**
         * The flip always follows the activity's shared boardFlipped; perspectiveChanged only
         * decides whether the game headers are read from ctrl first.
         */
        private final void setBoardFlip(boolean perspectiveChanged) {
            boolean alreadyFlipped = boardFlipped;
            if (perspectiveChanged && (ctrl != null)) {
                TreeMap<String,String> headers = new TreeMap<String,String>();
                ctrl.getHeaders(headers);
            }
            cb.setFlipped(alreadyFlipped);
        }
        private final void setPieceNames(int pieceNameMode) {
            // Mode PT_FIGURINE (2) uses figurine symbols and any other mode uses letters; init
            // passes pieceType 1.
            if (pieceNameMode == PGNOptions.PT_FIGURINE) {
                TextIO.setPieceNames("♙ ♘ ♗ ♖ ♕ ♔");
            } else {
                TextIO.setPieceNames("P N B R Q K");
            }
        }

        /**
         * Marks endgame-table results for the piece on square sq. Each Pair from Probe holds a
         * target square and its ProbeResult and becomes one decoration. A negative square, as when
         * nothing is selected, or a null probe list clears all decorations.
         */
        private void setEgtbHints(int sq) {
            if (sq < 0) {
                cb.setSquareDecorations(null);
                return;
            }
            ArrayList<Pair<Integer, ProbeResult>> prList = Probe.getInstance().movePieceProbe(cb.pos, sq);
            if (prList == null) {
                cb.setSquareDecorations(null);
                return;
            }
            ArrayList<ChessBoard.SquareDecoration> sdList = new ArrayList<ChessBoard.SquareDecoration>();
            for (Pair<Integer,ProbeResult> p : prList)
                sdList.add(new ChessBoard.SquareDecoration(p.first, p.second));
            cb.setSquareDecorations(sdList);
        }

        /**
         * With figurine pieces the move list text grows by a tenth, so 12 becomes 13.2; otherwise
         * the typeface saved by the activity's init is restored. init passes PT_LOCAL, so the
         * typeface branch is the one taken there.
         */
        private void setFigurineNotation(boolean pieceFont, int textSize) {
            if (pieceFont) {
                moveList.setTextSize(1.1f * textSize);
            } else {
                moveList.setTypeface(defaultMoveListTypeFace);
            }
        }
        /**
         * Picks at most two moves to draw as hints. A single principal variation is used whole, so
         * e4 e5 Nf3 gives e4 e5. Several variations give the first move of each non-empty one, so
         * lines starting e4, d4 and c4 give e4 and d4. With neither, the book moves are used, and
         * an empty result falls back to bookInfo alone. Any exception, such as a null list, is
         * swallowed and leaves the hints unchanged.
         */
        private void getThinkingInfo(ArrayList<ArrayList<Move>> pvMovesTmp, ArrayList<Move> bookMovesTmp, Move bookInfo){
            this.pvMovesTmp = pvMovesTmp;
            this.bookMoves = bookMovesTmp;
            try {
                if(analysisYes){
                    List<Move> moves = null;
                    if (pvMovesTmp.size() == 1) {
                        moves = pvMovesTmp.get(0);
                    } else if (pvMovesTmp.size() > 1) {
                        moves = new ArrayList<Move>();
                        for (ArrayList<Move> pv : pvMovesTmp)
                            if (!pv.isEmpty())
                                moves.add(pv.get(0));
                    }
                    if (moves == null) {
                        moves = bookMovesTmp;
                    }
                    if (moves != null && moves.size() > 2) { // This also handles MultiPV
                        moves = moves.subList(0, 2);
                    }
                    if (moves == null || moves.size() == 0) {
                        moves = new ArrayList<Move>();
                        moves.add(bookInfo);
                    }
                    if (moves != null && moves.size() != 0) {
                        GameTree.Node node = new GameTree.Node();
                        node.setLineHints(moves);
                        cb.setMoveHints(node);
                    }
                }else{
                    cb.setMoveHints(null);
                }
            } catch (Exception e) { }
        }
        private CuoTiInfo tikuInfo;

        public CuoTiInfo getTikuInfo() {
            return tikuInfo;
        }

        public void setTikuInfo(CuoTiInfo tikuInfo) {
            this.tikuInfo = tikuInfo;
        }

        /**
         * Inflates with the activity's inflater; attachToRoot is false because the fragment
         * manager adds the returned view to the pager itself.
         */
        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return LayoutInflater.from(CuoTiAndZhongDianTiActivity.this).inflate(R.layout.item_work_xiti_chess_recyclerview,container,false);
        }

        /**
         * Setup runs in the order the page needs. init finds the board views and creates ctrl,
         * initEvent wires touches to ctrl, and initData loads the exercise into ctrl. getView is
         * already non-null here because onCreateView has returned.
         */
        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            init();
            initEvent();
            initData(getTikuInfo());
            super.onActivityCreated(savedInstanceState);
        }

        /**
         * Loads this page's CuoTiInfo. A hand equal to a boxed Integer 0 calls initWhitePlayer
         * with true, and anything else calls it with false. Any exception, including one from a
         * null info, is printed, and initWhitePlayer is then skipped.
         */
        public void initData(CuoTiInfo cuoTiInfo){
            cb.setSelection(null);
            try {
                if(cuoTiInfo.getHand().equals(0)){
                    initWhitePlayer(true,cuoTiInfo.getFen());
                }else{
                    initWhitePlayer(false,cuoTiInfo.getFen());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Builds the gesture listener that turns taps into moves and drags into move and variation
         * navigation. The touch listener reads gestureDetector only when a touch arrives, so
         * assigning it after setOnTouchListener works as long as no touch comes in between.
         */
        private void initEvent() {
            GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
                // Drag distance not yet turned into steps, kept across onScroll calls so that slow
                // drags add up.
                private float distanceX = 0.f;
                private float distanceY = 0.f;

                @Override
                public boolean onDown(MotionEvent e) {
                    handleClick(e);
                    return false;
                }

                public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                    cb.cancelLongPress();
                    // Before the board has a square size, sq2 would be zero and the while loops
                    // below would never end, so the drag is consumed without any action.
                    if (cb.sqSize <= 0)
                        return true;
                    distanceX += dx;
                    distanceY += dy;
                    float sq2 = cb.sqSize * 2;
                    // Horizontal drags step through moves, one step for each two squares of
                    // travel. With sqSize 50, sq2 is 100, and a distanceX of 250 gives moveDelta 2
                    // and leaves 50 for the next call.
                    if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                        int moveDelta = 0;
                        while (distanceX > sq2) { moveDelta++; distanceX -= sq2; }
                        while (distanceX < -sq2) { moveDelta--; distanceX += sq2; }
                        // A jump of two or more steps switches the controller to two-player mode
                        // when gameMode reports analysis mode or the human plays neither colour.
                        // gameMode is set back after the redo and undo calls.
                        if (moveDelta > 1 || moveDelta < -1) {
                            boolean gameEnded = gameMode.analysisMode();
                            boolean myTurn = gameMode.playerWhite() || gameMode.playerBlack();
                            if (gameEnded || !myTurn) {
                                ctrl.setGameMode(new GameMode(GameMode.TWO_PLAYERS));
                            }
                        }
                        // Once a step is taken, the vertical remainder is dropped so that the same
                        // drag does not also change variation.
                        if (moveDelta != 0) {
                            distanceY = 0.f;
                        }
                        for (int i = 0; i < moveDelta; i++) {
                            ctrl.redoMove();
                        }
                        for (int i = 0; i < -moveDelta; i++) {
                            ctrl.undoMove();
                        }
                        ctrl.setGameMode(gameMode);
                    } else {
                        // Vertical drags use the same two-square unit to move between variations
                        // and clear the horizontal remainder in turn; changeVariation gets 0 when
                        // no full unit has built up.
                        int varDelta = 0;
                        while (distanceY > sq2) { varDelta++; distanceY -= sq2; }
                        while (distanceY < -sq2) { varDelta--; distanceY += sq2; }
                        if (varDelta != 0) {
                            distanceX = 0.f;
                        }
                        ctrl.changeVariation(varDelta);
                    }
                    return true;
                }

                // handleClick runs on down, on single tap up and on the up of a double tap, so one
                // tap can reach mousePressed more than once; cancelLongPress stops the board's
                // pending long-press handling.
                public boolean onSingleTapUp(MotionEvent e) {
                    cb.cancelLongPress();
                    handleClick(e);
                    return true;
                }
                public boolean onDoubleTapEvent(MotionEvent e) {
                    if ((e.getAction() == MotionEvent.ACTION_UP)) {
                        handleClick(e);
                    }
                    return true;
                }

                private final void handleClick(MotionEvent e) {
                    // Moves are taken only on the human's turn and while the exercise on screen is
                    // not finished. mousePressed returns a Move once a start square and a target
                    // square are chosen, and a move whose from equals its to is not sent. The
                    // check is posted with a 500 ms delay instead of running here, so it reads
                    // moveList on a later main-thread pass.
                    if (ctrl.humansTurn() && isFinish==false) {
                        isOver = false;
                        int sq = cb.eventToSquare(e);
                        Move m = cb.mousePressed(sq);
                        if (m != null) {
                            if (m.from != m.to) {
                                ctrl.makeHumanMove(m, 0);
                                handler.sendEmptyMessageDelayed(STEP, 500);
                            }
                        }
                    }
                }
            };
            cb.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    return gestureDetector.onTouchEvent(arg1);
                }
            });
            gestureDetector = new GestureDetector(simpleOnGestureListener);
        }
        /**
         * Starts a new game for this page and loads the exercise position. white false gives
         * GameMode.PLAYER_WHITE and white true gives PLAYER_BLACK, and white is also written to
         * pgnOptions.exp.playerAction. The engine strength is set to 0 with one principal
         * variation. The GUI is unpaused for startGame and paused again before fen is loaded. On a
         * ChessParseError the stack trace is printed and the method returns normally.
         */
        public void initWhitePlayer(Boolean white,String fen){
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
            pgnOptions.exp.playerAction = white;
            pgnOptions.exp.clockInfo = false;
            ctrl.setEngineStrength("stockfish", 0);
            ctrl.setMultiPVMode(1);

            gameTextListener.setPGNOptions(pgnOptions);
            gameTextListener.setControl(ctrl);
            if (white == false)
                gameMode = new GameMode(GameMode.PLAYER_WHITE);
            else
                gameMode = new GameMode(GameMode.PLAYER_BLACK);
            tcData = new TimeControlData();
            tcData.setTimeControl(5000, 60, 5000);
            ctrl.newGame(gameMode, tcData);
            ctrl.setGuiPaused(false);
            ctrl.startGame();
            ctrl.setGuiPaused(true);
            try {
                ctrl.setFENOrPGN(fen,"");
            } catch (ChessParseError e) {
                e.printStackTrace();
            }
        }


        /**
         * Looks up the two board views in this page's layout, so it needs getView. pgnOptions gets
         * the same settings that initWhitePlayer writes again, except that playerAction stays
         * false here. ctrl is created last with gameTextListener and pgnOptions, which makes this
         * call a precondition for initEvent and initData.
         */
        private void init() {
            cb = (ChessBoardPlay)getView().findViewById(R.id.chessboard);
            board = (CheckerBoard)getView().findViewById(R.id.checkerBoard);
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
            setPieceNames(pgnOptions.view.pieceType);
            ColorTheme.instance().readColors();
            cb.setColors();
            setFigurineNotation(pgnOptions.view.pieceType == PGNOptions.PT_FIGURINE, 12);
            // CheckerBoard is redrawn at the chessboard's size on every layout pass, since the
            // listener stays registered.
            cb.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    board.startDraw(cb.getWidth(), cb.getHeight());
                }
            });
            // The controller reports back through this GUIInterface. The callbacks with bodies
            // update the board, the move list, the move hints and the move sound, and run work on
            // the activity's UI thread; the rest are empty.
            ctrl = new DroidChessController(new GUIInterface() {

                @Override
                public void reportEngineError(String errMsg) {

                }

                @Override
                public void reportEngineName(String engine) {

                }

                @Override
                public void setPosition(Position pos, String variantInfo, ArrayList<Move> variantMoves) {
                    // variantInfo is cut at its first space, so a value like "Nf3 x" becomes
                    // "Nf3". The sound plays for any non-empty text while isOver is false, because
                    // the "#" and "--" branches have no body. The board is updated on every call,
                    // including one with empty text.
                    String algebraic = variantInfo;
                    if (!TextUtils.isEmpty(algebraic)) {
                        if(algebraic.indexOf(" ") !=-1){
                            String[] parts = algebraic.split(" ");
                            algebraic = parts[0].toString();
                        }
                        if (!isOver) {
                            if(algebraic.indexOf("#") != -1){
                            }else{
                                if(algebraic.indexOf("--") != -1){
                                }
                            }
                            moveSoundPlay();
                        }
                    }
                    cb.setPosition(pos);
                }

                @Override
                public void setSelection(Move selectedMove) {

                }

                @Override
                public void setStatus(GameStatus status) {

                }

                @Override
                public void setRemainingTime(int wTime, int bTime, int nextUpdate) {

                }

                // Hands the engine's principal variations and book moves to getThinkingInfo, which
                // also stores them on the page.
                @Override
                public void setThinkingInfo(ThinkingInfo ti, Move bookInfo) {
                    getThinkingInfo(ti.pvMoves,ti.bookMoves,bookInfo);
                }

                @Override
                public boolean whiteBasedScores() {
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
                public void moveListUpdated() {
                    moveList.setText(gameTextListener.getSpannableData());
                    Layout layout = moveList.getLayout();
                    if (layout != null) {
                        int pos = gameTextListener.getCurrPos();
                        int line = layout.getLineForOffset(pos);
                        moveListScroll.scrollTo(0, (int)(((double)line - 1.5) * moveList.getLineHeight()));
                    }
                }

                @Override
                public void updateTimeControlTitle() {

                }

                @Override
                public void updateEngineTitle() {

                }

                @Override
                public void updateMaterialDifferenceTitle(Util.MaterialDiff md) {

                }

                // Work that the controller posts from other threads runs through the activity's
                // runOnUiThread.
                @Override
                public void runOnUIThread(Runnable runnable) {
                    runOnUiThread(runnable);
                }

                // A null move leaves the animation and the selection as they were; otherwise the
                // board animates the move and highlights it as selected.
                @Override
                public void setAnimMove(Position sourcePos, Move move, boolean forward) {
                    if (move != null) {
                        cb.setAnimMove(sourcePos, move, forward);
                        cb.setSelection(move);
                    }
                }

                @Override
                public void reportMoveHints(GameTree.Node node) {
                    cb.setMoveHints(node);
                }

                @Override
                public void reportInvalidMove(Move m) {

                }

                @Override
                public void computerMoveMade(String computerMove) {

                }

                @Override
                public void requestPromotePiece() {

                }

                @Override
                public void getEvaluation(String result) {

                }

                @Override
                public Context getContext() {
                    return null;
                }

                @Override
                public String playerName() {
                    return null;
                }
            }, gameTextListener, pgnOptions);
        }
    }

    /** The page as the pager adds it: androidx takes only a public static fragment class. */
    public static class ChessPage extends ChessFragment {
        /**
         * activity.super() is a qualified superclass constructor call. It makes activity the
         * enclosing instance of the inner ChessFragment, which the page needs for boardFlipped,
         * moveList, handler and the other shared fields. The list handler is the caller.
         */
        ChessPage(CuoTiAndZhongDianTiActivity activity) {
            activity.super();
        }
    }
    /******************************设置习题的fragment***********************************/
    class ChessFragmentPagerAdapter extends FragmentPagerAdapter{
        private ArrayList<ChessFragment> items;
        public ChessFragmentPagerAdapter(FragmentManager fm, ArrayList<ChessFragment> items) {
            super(fm);
            this.items = items;
        }
        @Override
        public Fragment getItem(int position) {

            return items.get(position);
        }
        @Override
        public int getCount() {
            return items.size();
        }
        /**
         * POSITION_NONE tells ViewPager that no page keeps its position, so after
         * notifyDataSetChanged every page is dropped and fetched again through getItem.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;

        }
    }

    /**
     * Runs the answer check on the main thread after a human move. It compares moveList with daan,
     * and when the exercise ends it sets the light image, shows a toast, sets isFinish and logs
     * result "1" or "0" through insExercisesLog.
     */
    class StepUpdateHandler extends Handler {
        WeakReference<CuoTiAndZhongDianTiActivity> mActivity;
        public StepUpdateHandler(CuoTiAndZhongDianTiActivity activity) {
            mActivity = new WeakReference<CuoTiAndZhongDianTiActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CuoTiAndZhongDianTiActivity activity = mActivity.get();
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // For a one-move exercise the first check decides: the played text must equal
                    // daan exactly once spaces are gone from both, and any longer or different
                    // text counts as wrong.
                    if("1".equals(steps)){
                        String played = removeBlankChess(moveList.getText().toString(),' ');
                        if(played.equals(removeBlankChess(daan,' '))){
                            iv_img.setBackgroundResource(R.drawable.light2);
                            new ToastUtils(CuoTiAndZhongDianTiActivity.this, "正确").show(1000);
                            isFinish = true;
                            try {
                                insExercisesLog("1");
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }else{
                            iv_img.setBackgroundResource(R.drawable.light3);
                            isFinish = true;
                            new ToastUtils(CuoTiAndZhongDianTiActivity.this, "错误").show(1000);
                            try {
                                insExercisesLog("0");
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }else if("2".equals(steps)){
                        //判断两次步骤是否回对
                        String played = removeBlankChess(moveList.getText().toString(),' ');

                        String answer = removeBlankChess(daan,' ');
                        // split takes a regular expression, so the dot is escaped and the cut falls
                        // at the first "2.". With the
                        // answer "1. e4 e5 2. Nf3 Nc6", removing spaces gives "1.e4e52.Nf3Nc6",
                        // and the prefix is "1.e4e5", the state after the first full move.
                        String firstMoveAnswer = answer.split("2\\.")[0];
                        // Matching only the first full move keeps the exercise open and taps
                        // allowed. The check then repeats after the next human move, when the full
                        // answer decides right or wrong; any other text ends the exercise as
                        // wrong.
                        if(played.equals(firstMoveAnswer)){
                            isFinish = false;
                        }else {
                            if(played.equals(answer)){//最后
                                iv_img.setBackgroundResource(R.drawable.light2);
                                new ToastUtils(CuoTiAndZhongDianTiActivity.this, "正确").show(1000);
                                isFinish = true;
                                try {
                                    insExercisesLog("1");
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }else{
                                iv_img.setBackgroundResource(R.drawable.light3);
                                isFinish = true;
                                new ToastUtils(CuoTiAndZhongDianTiActivity.this, "错误").show(1000);
                                try {
                                    insExercisesLog("0");
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }else if("3".equals(steps)){
                        // Three-move exercises accept two partial states, after one full move and
                        // after two, before the full answer. For "1.e4e52.Nf3Nc63.Bb5a6" the
                        // accepted prefixes are "1.e4e5" and "1.e4e52.Nf3Nc6", and only the whole
                        // string counts as right.
                        String played = removeBlankChess(moveList.getText().toString(),' ');

                        String answer = removeBlankChess(daan,' ');
                        String firstMoveAnswer = answer.split("2\\.")[0];
                        // This is the same regex cut at the first "3.", which gives the state
                        // after two full moves. The one-move prefix is
                        // tested first, so it never reaches this branch.
                        String twoMovesAnswer = answer.split("3\\.")[0];
                        //判断三次步骤是否回对
                        if(played.equals(firstMoveAnswer)){
                            isFinish = false;
                        }else{
                            if(played.equals(twoMovesAnswer)){//倒数第二步
                                isFinish = false;
                            }else{
                                if(played.equals(answer)){//最后
                                    iv_img.setBackgroundResource(R.drawable.light2);
                                    new ToastUtils(CuoTiAndZhongDianTiActivity.this, "正确").show(1000);
                                    isFinish = true;
                                    try {
                                        insExercisesLog("1");
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }else{
                                    iv_img.setBackgroundResource(R.drawable.light3);
                                    isFinish = true;
                                    new ToastUtils(CuoTiAndZhongDianTiActivity.this, "错误").show(1000);
                                    try {
                                        insExercisesLog("0");
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                    break;
            }
        }
    }
        /**
         * 添加重点题
         */
        class insExercisesCollHttpTaskHandler implements HttpPostTask.HttpTaskHandler {
            /**
             * Reports the result of adding the current exercise to the key list. A row of "1"
             * shows the success toast, and any other row, including a missing one read as "",
             * shows the already-listed toast. Unparsable JSON is swallowed and no toast is shown.
             */
            @Override
            public void taskSuccessful(String result) {
                try {
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject objectResult = new JSONObject(result);
                        String status_code = objectResult.isNull("status_code") ? "" : objectResult.getString("status_code");
                        String row = objectResult.isNull("row") ? "" : objectResult.getString("row");
                        if("1".equals(row)){
                            showToastS("添加重点题成功！");
                        }else{
                            showToastS("已经在重点题库中！");
                        }
                    }
                }catch (Exception e){
                }
            }
            @Override
            public void taskFailed(int resultCode, String errMsg) {
            }
            @Override
            public void progressUpdate(long bytesRead, long contentLength) {
            }
            @Override
            public void taskCancel() {
            }
        }
        /**
         * 添加重点题
         * ************************/
        private void insExercisesColl(){
            // Posts the current exercise's id, exercises_id and topic_code with the stored role id
            // and the current date string; insExercisesCollHttpTaskHandler receives the reply.
            String stringDate = StringUtils.getStringDate();
            ArrayMap<String,String> map = new ArrayMap<>();
            map.put("id",id);
            map.put("exercises_id",exercises_id);
            map.put("topic_code",topic_code);
            map.put("role_id",shareUtils.getStringForShare("Role_id", "role_id"));
            map.put("type","2");//这里的类型2是重点题
            map.put("date",stringDate);
            HttpPostTask httpPostTask = new HttpPostTask();
            httpPostTask.setTaskHandler(new insExercisesCollHttpTaskHandler());
            httpPostTask.post(serverUrl + "train/insExercisesColl.do", map, null);
        }
        /**
         * 添加习题日志
         * ************************/
        class insExercisesLogHttpTaskHandler implements HttpPostTask.HttpTaskHandler {
            /**
             * The log reply is parsed but has no visible effect on the screen, whatever its
             * status.
             */
            @Override
            public void taskSuccessful(String result) {
                try {
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject objectResult = new JSONObject(result);
                        String status_code = objectResult.isNull("status_code") ? "" : objectResult.getString("status_code");
                        if (!status_code.equals("200")) {
                            String result_error_msg = objectResult.isNull("error_msg") ? "" : objectResult.getString("error_msg");
                        }
                    }
                }catch (Exception e){
                }
            }
            @Override
            public void taskFailed(int resultCode, String errMsg) {
            }
            @Override
            public void progressUpdate(long bytesRead, long contentLength) {
            }
            @Override
            public void taskCancel() {
            }
        }
        /**
         * Posts one attempt record: result "1" or "0", the exercise ids and codes, the role id,
         * and the start and end date strings. time is StringUtils.seconds of the end and begin
         * strings. Callers catch and print the ParseException that this method declares.
         */
        private void insExercisesLog(String result) throws ParseException {
            String endTime = StringUtils.getStringDate();
            ArrayMap<String, String> map = new ArrayMap<>();
            map.put("result",result);
            map.put("time",StringUtils.seconds(endTime,beginTime) + "");
            map.put("id", id);
            map.put("table_code",table_code);
            map.put("chapter_code",chapter_code);
            map.put("exercises_id",exercises_id);
            map.put("exercises_rel_id",exercises_rel_id);
            map.put("topic_code",topic_code);
            map.put("role_id", shareUtils.getStringForShare("Role_id", "role_id"));
            map.put("start_time",beginTime);
            map.put("end_time",endTime);
            HttpPostTask httpPostTask = new HttpPostTask();
            httpPostTask.setTaskHandler(new insExercisesLogHttpTaskHandler());
            httpPostTask.post(serverUrl + "train/insExercisesLog.do", map, null);
        }
        /**
         * 修改章节时间和次数
         * ************************/
        class uptTechChapterHttpTaskHandler implements HttpPostTask.HttpTaskHandler {
            /**
             * The chapter-time reply is read into locals only; nothing on screen changes.
             */
            @Override
            public void taskSuccessful(String result) {
                try {
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject objectResult = new JSONObject(result);
                        String status_code = objectResult.isNull("status_code") ? "" : objectResult.getString("status_code");
                        if (status_code.equals("200")) {
                            String row = objectResult.isNull("row") ? "" : objectResult.getString("row");
                        } else {
                            String result_error_msg = objectResult.isNull("error_msg") ? "" : objectResult.getString("error_msg");
                        }
                    }
                }catch (Exception e){
                }
            }
            @Override
            public void taskFailed(int resultCode, String errMsg) {
            }
            @Override
            public void progressUpdate(long bytesRead, long contentLength) {
            }
            @Override
            public void taskCancel() {
            }
        }
        /**
         * 修改章节时间和次数
         * ************************/
        private void uptTechChapter(){
            // Sends the study time for the chapter. total_time is the chronometer reading in
            // seconds plus the stored total, both from totalTime, posted with role_id and the
            // table, topic and chapter codes.
            ArrayMap<String,String> map = new ArrayMap<>();
            map.put("role_id",shareUtils.getStringForShare("Role_id", "role_id"));
            map.put("table_code",table_code);
            map.put("topic_code",topic_code);
            map.put("chapter_code",chapter_code);
            map.put("total_time",totalTime() + "");
            HttpPostTask httpPostTask = new HttpPostTask();
            httpPostTask.setTaskHandler(new uptTechChapterHttpTaskHandler());
            httpPostTask.post(serverUrl + "train/uptTechChapterTotalTime.do", map, null);
        }
        /**
         * 删除重点题
         * ************************/
        class delExercisesCollHttpTaskHandler implements HttpPostTask.HttpTaskHandler {
            /**
             * This handler reads "status" rather than "status_code". On 200 it loads the next
             * exercise from the reply into the activity fields and rebuilds the labels and daan.
             */
            @Override
            public void taskSuccessful(String result) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                iv_img.setBackgroundResource(R.drawable.light1);
                try {
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject objectResult = new JSONObject(result);
                        String status_code = objectResult.isNull("status") ? "" : objectResult.getString("status");
                        String data = objectResult.isNull("data") ? "" : objectResult.getString("data");
                        if (status_code.equals("200")) {
                            String viewpoint = objectResult.isNull("viewpoint") ? "" : objectResult.getString("viewpoint");
                            String topic_code = objectResult.isNull("topic_code") ? "" : objectResult.getString("topic_code");
                            String depict = objectResult.isNull("depict") ? "" : objectResult.getString("depict");
                            String ai = objectResult.isNull("ai") ? "" : objectResult.getString("ai");
                            String serialNumber = objectResult.isNull("serial_number") ? "" : objectResult.getString("serial_number");
                            String control = objectResult.isNull("control") ? "" : objectResult.getString("control");
                            String type = objectResult.isNull("type") ? "" : objectResult.getString("type");
                            // steps, fen, exercises_rel_id, id and exercises_id go straight into
                            // fields; the other values are locals used only for the labels and
                            // daan.
                            steps = objectResult.isNull("steps") ? "" : objectResult.getString("steps");
                            String uuid = objectResult.isNull("uuid") ? "" : objectResult.getString("uuid");
                            fen = objectResult.isNull("fen") ? "" : objectResult.getString("fen");
                            String chapter_code = objectResult.isNull("chapter_code") ? "" : objectResult.getString("chapter_code");
                            String table_code = objectResult.isNull("table_code") ? "" : objectResult.getString("table_code");
                            String pgn = objectResult.isNull("pgn") ? "" : objectResult.getString("pgn");
                            String name = objectResult.isNull("name") ? "" : objectResult.getString("name");
                            exercises_rel_id = objectResult.isNull("exercises_rel_id") ? "" : objectResult.getString("exercises_rel_id");
                            id = objectResult.isNull("id") ? "" : objectResult.getString("id");
                            String judge = objectResult.isNull("judge") ? "" : objectResult.getString("judge");
                            exercises_id = objectResult.isNull("exercises_id") ? "" : objectResult.getString("exercises_id");
                            String hand = objectResult.isNull("hand") ? "" : objectResult.getString("hand");
                            // A missing serial_number is read as "", and parseInt throws on it.
                            // The catch below swallows that after the field assignments above have
                            // already run, so the labels and daan keep their old values.
                            serial_number = Integer.parseInt(serialNumber);
                            if(hand.equals("0")){
                                tv_lan.setText("第" +  NumberChangeToChinese.numberToChinese(serial_number) + "关 白先 " + name);
                            }else{
                                tv_lan.setText("第" +  NumberChangeToChinese.numberToChinese(serial_number) + "关 黑先 " + name);
                            }
                            daan = pgn.split("\n")[pgn.split("\n").length - 1].toString();
                            tv_correct.setText("习题标题：" + name);
                            tv_progress.setText("当前进度：" + serial_number + "/100");
                        }else {
                            String errorMsg = objectResult.isNull("error_msg") ? "" : objectResult.getString("error_msg");
                        }
                    }
                }catch (Exception e){
                }
            }
            @Override
            public void taskFailed(int resultCode, String errMsg) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
            @Override
            public void progressUpdate(long bytesRead, long contentLength) {
            }
            @Override
            public void taskCancel() {

            }
        }
        /**
         * 删除重点题
         * ************************/
        private void delExercisesColl(String ids){
            // ids is sent unchanged as the "ids" form value; delExercisesCollHttpTaskHandler
            // receives the reply.
            ArrayMap<String,String> map = new ArrayMap<>();
            map.put("ids",ids);
            HttpPostTask httpPostTask = new HttpPostTask();
            httpPostTask.setTaskHandler(new delExercisesCollHttpTaskHandler());
            httpPostTask.post(serverUrl + "train/delExercisesColl.do", map, null);
        }
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // setView must come before init, which looks up the views, and init before initData,
            // which writes to tv_lan, tv_correct and tv_progress. The loading dialog is dismissed
            // by the list handler on success or failure. beginTime is taken last and used by
            // insExercisesLog for the elapsed time. The pages are built again from the list, so the
            // fragment manager is not asked to restore the old ones: a page needs this screen.
            super.onCreate(null);
            setView(R.layout.activity_cuoti_zhongdianti,true);
            // The service gets the stored role id and this screen's type extra. The list handler
            // later reads CuoTiInfo entries from ShareUtils, not from the list response.
            Intent intent = new Intent(this, HttpCuotiZhongdianti.class);
            intent.putExtra("role_id", shareUtils.getStringForShare("Role_id", "role_id"));
            intent.putExtra("type", getIntent().getStringExtra("type"));
            startService(intent);
            showDialog();
            init();
            initData();
            beginTime = StringUtils.getStringDate();
        }

        /**
         * Copies each extra that is present into its field; an absent extra leaves the field at
         * its initializer. So a missing hand stays "" and the label takes the "黑先" branch, and a
         * missing serial_number stays 1. A non-numeric serial_number extra makes parseInt throw
         * out of onCreate.
         */
        private void initData(){
            if (getIntent().hasExtra("error_id")) {
                error_id = getIntent().getStringExtra("error_id");
            }
            if (getIntent().hasExtra("viewpoint")) {
                viewpoint = getIntent().getStringExtra("viewpoint");
            }
            if (getIntent().hasExtra("depict")) {
                depict = getIntent().getStringExtra("depict");
            }
            if (getIntent().hasExtra("ai")) {
                ai = getIntent().getStringExtra("ai");
            }
            if (getIntent().hasExtra("control")) {
                control = getIntent().getStringExtra("control");
            }
            if (getIntent().hasExtra("type")) {
                type = getIntent().getStringExtra("type");
            }
            if (getIntent().hasExtra("steps")) {
                steps = getIntent().getStringExtra("steps");
            }
            if (getIntent().hasExtra("uuid")) {
                uuid = getIntent().getStringExtra("uuid");
            }
            if (getIntent().hasExtra("fen")) {
                fen = getIntent().getStringExtra("fen");
            }
            if (getIntent().hasExtra("uuid")) {
                uuid = getIntent().getStringExtra("uuid");
            }
            if (getIntent().hasExtra("role_id")) {
                role_id = getIntent().getStringExtra("role_id");
            }
            if (getIntent().hasExtra("pgn")) {
                pgn = getIntent().getStringExtra("pgn");
            }
            if (getIntent().hasExtra("name")) {
                name = getIntent().getStringExtra("name");
            }
            if (getIntent().hasExtra("id")) {
                id = getIntent().getStringExtra("id");
            }
            if (getIntent().hasExtra("judge")) {
                judge = getIntent().getStringExtra("judge");
            }
            if (getIntent().hasExtra("exercises_id")) {
                exercises_id = getIntent().getStringExtra("exercises_id");
            }
            if (getIntent().hasExtra("hand")) {
                hand = getIntent().getStringExtra("hand");
            }
            if (getIntent().hasExtra("serial_number")) {
                serial_number = Integer.parseInt((getIntent().getStringExtra("serial_number")));
            }
            if(hand.equals("0")){
                tv_lan.setText("第" +  NumberChangeToChinese.numberToChinese(serial_number) + "关 白先 " + name);
            }else{
                tv_lan.setText("第" +  NumberChangeToChinese.numberToChinese(serial_number) + "关 黑先 " + name);
            }
            // daan is the last line of pgn. String.split drops trailing empty strings, so a pgn
            // ending in newlines still gives its last text line, and an empty pgn gives "". For
            // example "[Event \"x\"]\n1. e4 e5" gives "1. e4 e5".
            daan = pgn.split("\n")[pgn.split("\n").length - 1].toString();
            tv_correct.setText("习题标题：" + name);
            tv_progress.setText("当前进度：" + serial_number + "/100");
        }

        private void showDialog() {
            loadingDialog = new LoadingDialogControl(this);
            loadingDialog.setContext("加载数据中...");
            loadingDialog.show();
        }

        /**
         * 获取错题或重点题列表
         */
        private void initDatas() {
            // Posts role_id and type for the list. It is called from every onResume, and each
            // successful reply appends pages to fragmentList and sets a new adapter.
            ArrayMap<String, String> map = new ArrayMap<>();
            map.put("role_id", shareUtils.getStringForShare("Role_id", "role_id"));
            map.put("type", type);
            HttpPostTask httpPostTask = new HttpPostTask();
            httpPostTask.setTaskHandler(new getExercisesCollListHttpTaskHandler());
            httpPostTask.post(serverUrl + "train/getExercisesCollList.do", map, null);
        }

        /**
         * Binds the activity views and starts the chronometer. It must run before initData and
         * before any page is created, because pages write to moveList and read
         * defaultMoveListTypeFace.
         */
        private void init() {
            utils = Utils.getInstance();
            ivBtn1 = (ImageView)findViewById(R.id.ivBtn1);
            ivBtn1.setOnClickListener(this);
            ivBtn2 = (ImageView)findViewById(R.id.ivBtn2);
            ivBtn2.setOnClickListener(this);
            ivBtn3 = (ImageView)findViewById(R.id.ivBtn3);
            ivBtn3.setOnClickListener(this);
            ivBtn4 = (ImageView) findViewById(R.id.ivBtn4);
            ivBtn4.setOnClickListener(this);
            tv_btn1 = (TextView)findViewById(R.id.tv_btn1);
            tv_btn2 = (TextView)findViewById(R.id.tv_btn2);
            tv_btn3 = (TextView)findViewById(R.id.tv_btn3);
            tv_count_time = (Chronometer)findViewById(R.id.tv_count_time);
            // time is the minutes since the chronometer's base. A freshly inflated Chronometer's
            // base is its creation time, so min is normally 0 and the format becomes "00:%s". The
            // chronometer fills %s with its own minutes and seconds, as in "00:05:23", and
            // totalTime splits that text on ":".
            long time = (SystemClock.elapsedRealtime() - tv_count_time.getBase()) / 1000 / 60;
            int min = 0;
            min = (int)time;
            tv_count_time.setBase(SystemClock.elapsedRealtime());
            tv_count_time.setFormat("0" + String.valueOf(min) + ":%s");
            tv_count_time.start();
            recyclerView = (NoGlideViewPager) findViewById(R.id.recycler_view);
            // Keeps one page on each side of the current one alive in the pager.
            recyclerView.setOffscreenPageLimit(1);
            tv_lan = (TextView)findViewById(R.id.tv_lan);

            tv_correct = (TextView)findViewById(R.id.tv_correct);
            tv_progress = (TextView)findViewById(R.id.tv_progress);
            iv_img = (ImageView)findViewById(R.id.iv_img);
            tv_up = (Button)findViewById(R.id.tv_up);
            tv_up.setOnClickListener(this);
            tv_down  = (Button)findViewById(R.id.tv_down);
            tv_down.setOnClickListener(this);
            moveListScroll = (ScrollView)findViewById(R.id.scrollView);
            moveList = (TextView)findViewById(R.id.moveList);
            moveList.setFocusable(false);
            moveList.setMovementMethod(LinkMovementMethod.getInstance());
            defaultMoveListTypeFace = moveList.getTypeface();
            gameTitle = (TextView)findViewById(R.id.tv_title);
            if("1".equals(type)){
                gameTitle.setText("错题");
            }else if("2".equals(type)){
                gameTitle.setText("重点题");
            }
            ImageView_playing_back =  (ImageView) findViewById(R.id.iv_title_back);
            ImageView_playing_back.setOnClickListener(this);
        }

        /**
         * Its only effect is isOver = true, which keeps setPosition silent until handleClick
         * clears it; the switch on res does nothing for 0, 1 or 2.
         */
        private void sendGameResult(int res) {
            isOver = true;
            switch (res) {
                case 0:
                    break;
                case 1:
                    break;
                case 2:
                    break;
            }
        }

        @Override
        protected void onResume() {
            super.onResume();
            initDatas();
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.ivBtn1://上一题
                    isFinish =false;
                    // serial_number is 1-based and the pager is 0-based, hence
                    // changeView(serial_number - 1). Going back from 1 clamps to 1 with a toast
                    // and stays on page 0.
                    serial_number--;
                    if(serial_number <= 0){
                        showToastS("已经是第一题了");
                        serial_number = 1;
                    }
                    changeView(serial_number -1);
                    break;
                case R.id.ivBtn2://下一题
                    isFinish =false;
                    serial_number++;
                    // The cap of 100 matches the "/100" progress label. ViewPager clamps an index
                    // past its last page to the last page.
                    if(serial_number > 100){
                        showToastS("已经是最后一题了");
                        serial_number = 100;
                    }
                    changeView(serial_number -1);
                    break;
                case R.id.ivBtn3://收藏 加重点题
                    insExercisesColl();
                    break;
                // Only clears isFinish, so taps are accepted again on the current board without
                // resetting it.
                case R.id.ivBtn4:
                    isFinish =false;
                    break;
                case R.id.iv_title_back:
                    //保存习题时间
                    uptTechChapter();
                    quit();
                    break;
            }
        }

        /**
         * Releases the previous MediaPlayer before creating the next one, so at most one is held.
         * create can return null, and any exception is swallowed. Sound plays only while soundOff
         * is 0.
         */
        @Override
        public void moveSoundPlay() {
            try {
                if (soundOff == 0) {
                    if (moveSound != null)
                        moveSound.release();
                    moveSound = MediaPlayer.create(this, R.raw.movesound);
                    if (moveSound != null)
                        moveSound.start();
                }
            } catch (Exception ex) {
            }
        }

        /**
         * Back is consumed: it posts the chapter time, calls quit, then sets soundOff to 1 so that
         * later setPosition calls stay silent.
         */
        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                uptTechChapter();
                quit();
                soundOff = 1;
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        }

        /**
         * On "Yes" the activity is removed from the application's list, ChessManualActivity is
         * started, sound is muted and this screen finishes. overridePendingTransition follows
         * finish so the fade applies to this close. Any other answer leaves the screen as it is.
         */
        @Override
        public void exit() {

            dialogControl.setContext("提示", "要离开对弈吗?");
            dialogControl.setOnDialogCallBackListener(new ChoiceDialogControl.ChoiceDialogCallBack() {
                @Override
                public void CallBackListener(String data) {
                    if (data.equals("Yes")) {
                        BaseApplication.getInstance().removeActivity(CuoTiAndZhongDianTiActivity.this);
                        Intent intent = new Intent();
                        intent.setClass(CuoTiAndZhongDianTiActivity.this, ChessManualActivity.class);
                        startActivity(intent);
                        soundOff = 1;
                        finish();
                        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                    }
                }
            });
            dialogControl.show();
        }

        /**
         * 去除特定字符
         * ************************/
        public String removeBlankChess(String str,char ch){
            // Drops every occurrence of ch and keeps the rest in order: removeBlankChess("1. e4
            // e5", ' ') gives "1.e4e5". An empty string gives "", and a null str throws.
            StringBuffer buffer=new StringBuffer();
            int i = 0;
            char c;
            while(i < str.length()){
                c=str.charAt(i++);
                if (c != ch) {
                    buffer.append(c);
                }
            }
            return buffer.toString();
        }
        /**
         * 获取总时间
         * ************************/
        public int totalTime() {
            // Converts the chronometer text to seconds and adds the stored total_time. "00:05:23"
            // gives 0*3600 + 5*60 + 23 = 323, and a stored "100" makes 423. The text needs at
            // least three parts and the stored value must parse as an int; otherwise the exception
            // reaches the caller.
            int allTime = 0;
            String timeStr = tv_count_time.getText().toString();
            int hour = 0, minute = 0, second = 0,  totalSecond = 0;
            String[] times = timeStr.split(":");
            ShareUtils shareUtils = new ShareUtils(this);
            String time = shareUtils.getStringForShare("total_time", "total_time");
            int total = Integer.parseInt(time);
            hour = Integer.valueOf(times[0]);
            minute = Integer.valueOf(times[1]);
            second = Integer.valueOf(times[2]);
            totalSecond = hour * 60 * 60 + minute * 60 + second;
            allTime = totalSecond + total;
            return allTime;
        }
        /**
         * Jumps straight to the page without a smooth scroll; index is 0-based.
         */
        public void changeView(int index){
            recyclerView.setCurrentItem(index,false);
        }
        /***************************************** 判断数据 获取列表数据 ***************************************************/

        class getExercisesCollListHttpTaskHandler implements HttpPostTask.HttpTaskHandler {
            /**
             * Whatever the reply, the dialog closes and the light image goes back to light1. On
             * status_code "200" the length of the result array decides how many pages are made.
             * Page i gets the CuoTiInfo stored in ShareUtils under "CuoTiInfo" + i, not the array
             * element. The pager then shows page serial_number - 1, and the labels and daan are
             * rebuilt from the fields that initData set.
             */
            @Override
            public void taskSuccessful(String result) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                iv_img.setBackgroundResource(R.drawable.light1);
                try {
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject objectResult = new JSONObject(result);
                        String status_code = objectResult.isNull("status_code") ? "" : objectResult.getString("status_code");
                        String resultJson = objectResult.isNull("result") ? "" : objectResult.getString("result");
                        if (status_code.equals("200")) {
                            JSONArray jsonArray = new JSONArray(resultJson);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                CuoTiInfo cuoTiInfo = shareUtils.getEntryForShare("CuoTiInfo" + i, CuoTiInfo.class);
                                ChessFragment fragment = new ChessPage(CuoTiAndZhongDianTiActivity.this);
                                fragment.setTikuInfo(cuoTiInfo);
                                fragmentList.add(fragment);
                            }
                            // A new adapter is created on each successful reply, over the same
                            // growing fragmentList.
                            adapter = new ChessFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
                            recyclerView.setAdapter(adapter);
                            changeView(serial_number -1);
                            if(hand.equals("0")){
                                tv_lan.setText("第" + NumberChangeToChinese.numberToChinese(serial_number) + "关 白先 " + name);
                            }else {
                                tv_lan.setText("第" + NumberChangeToChinese.numberToChinese(serial_number) + "关 黑先 " + name);
                            }
                            daan = pgn.split("\n")[pgn.split("\n").length - 1].toString();
                            tv_correct.setText("习题标题：" + name);
                            tv_progress.setText("当前进度："+serial_number + "/100");
                        } else {
                            String errorMsg = objectResult.isNull("error_msg") ? "" : objectResult.getString("error_msg");
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void progressUpdate(long bytesRead, long contentLength) {

            }

            @Override
            public void taskCancel() {
            }

            /**
             * On failure only the dialog closes; no pages are added.
             */
            @Override
            public void taskFailed(int resultCode, String errMsg) {
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }
        }
}
