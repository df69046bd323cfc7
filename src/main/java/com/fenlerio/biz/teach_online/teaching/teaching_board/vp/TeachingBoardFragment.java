/*
 * Shows one chess board on an online-teaching screen and keeps it in step with events posted on
 * the EventBus. When the view is created, the fragment registers on the bus, builds a chess
 * controller in analysis mode and reads its board index from its arguments. The controller's GUI
 * callbacks send positions back to the board view. Three subscriber methods set the board from a
 * FEN, highlight the move that led there, and redraw dot and line annotations kept in two shared
 * lists. Each event clears, extends or prunes those lists, then hands them to the board inside a
 * hint node. addGraphs parses comma-separated graph strings into those list entries, and the bus
 * registration and engine are released when the view is destroyed.
 */
package com.fenlerio.biz.teach_online.teaching.teaching_board.vp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenlerio.biz.teach_online.teaching.base.TeachingStatusManager;
import com.fenlerio.biz.teach_online.teaching.teach_main.vp.ITeachingMainContract;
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
import com.fenlerio.stockfish.Position;
import com.fenlerio.stockfish.TextIO;
import com.fenlerio.stockfish.TimeControlData;
import com.fenlerio.stockfish.Util;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.base.BaseFragment;
import com.jaltavel.component_base.event.teaching.MakeMoveEvent;
import com.jaltavel.component_base.event.teaching.SwitchManualEvent;
import com.jaltavel.component_base.event.teaching.TeacherOperateEvent;
import com.jaltavel.component_base.http.gson.GsonProvider;
import com.jaltavel.component_base.netty.message.teach_online.Message122;
import com.jaltavel.component_base.netty.message.teach_online.Message131;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TeachingBoardFragment extends BaseFragment {

    private static final String TAG = "TeachingBoardFragment";
    private static final String KEY_BOARD_INDEX = "key_board_index";

    /**
     * Stays -1 until initData reads the argument; only the board with index 0 reacts to
     * manual-switch events.
     */
    private int boardIndex = -1;
    private ChessBoardPlay mBoard;
    private CheckerBoard mCheckerBoard;
    private FrameLayout mFlBoard;
    /**
     * Arrow annotations, meaning entries whose from and to squares differ. Hint nodes get this
     * list by reference, so its contents are what the board is asked to draw.
     */
    private List<Move> lineList = new ArrayList<>(10);
    /**
     * Single-square markers, meaning entries whose from and to squares are equal.
     */
    private List<Move> dotList = new ArrayList<>(10);

    /**
     * Built in initViews and shut down in onDestroyView. Handlers push FENs into it, and it
     * reports positions back through ChessInterface.setPosition.
     */
    private DroidChessController ctrl;
    private ChessInterface chessInterface;

    /**
     * Stores the index in the fragment arguments so it survives fragment re-creation; initData
     * reads it back.
     */
    public static TeachingBoardFragment newInstance(int index) {
        TeachingBoardFragment fragment = new TeachingBoardFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_BOARD_INDEX, index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_teaching_board, container, false);
        // Pairs with the unregister in onDestroyView, so a view rebuilt from the back stack
        // registers again without registering twice.
        EventBus.getDefault().register(this);
        initViews(mRoot);
        // Runs after initViews, so boardIndex is still -1 while the controller is being set up; it
        // only matters once events arrive.
        initData();
        return mRoot;
    }

    @Override
    public void onDestroyView() {
        Log.d(TAG, "onDestroyView: exec "+boardIndex);
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (ctrl != null)
            ctrl.shutdownEngine();
    }

    @Override
    public void initViews(View rootView) {
        mBoard = rootView.findViewById(R.id.cb_ftb);
        mCheckerBoard = rootView.findViewById(R.id.checkerBoard);
        mFlBoard = rootView.findViewById(R.id.fl_ftb_board);
        // Kept invisible until its height has been corrected in the posted runnable, so it never
        // shows at the wrong size.
        mFlBoard.setVisibility(View.INVISIBLE);

        // Posting defers the work until after layout, when getWidth and getHeight return measured
        // sizes instead of 0.
        mBoard.post(new Runnable() {
            @Override
            public void run() {
                mCheckerBoard.startDraw(mBoard.getWidth(), mBoard.getHeight());
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mFlBoard.getLayoutParams();
                // Sets height equal to width to make the board area square; for example, a
                // container 1080 pixels wide becomes 1080 pixels high.
                params.height = mFlBoard.getWidth();
                mFlBoard.setLayoutParams(params);
                mFlBoard.setVisibility(View.VISIBLE);
                Log.d(TAG, "run: board height: " + mFlBoard.getHeight() + " width: " + mFlBoard.getWidth());
            }
        });
        chessInterface = new ChessInterface();
        // Gets this fragment's callbacks, null for the second argument, and the PGN options built
        // by initEngine, which also applies the color theme to mBoard.
        ctrl = new DroidChessController(chessInterface, null, initEngine());
        GameMode gameMode = new GameMode(GameMode.ANALYSIS);
        TimeControlData tc = new TimeControlData();
        tc.setTimeControl(1000 * 120, 60, 0);
        ctrl.setEngineStrength("TeachingOnline",1000);
        ctrl.newGame(gameMode, tc);
        ctrl.startGame();
    }

    /**
     * Sets the piece letters for TextIO and applies the current color theme to the board. Returns
     * PGN options with variations, comments and NAGs on for viewing, import and export, with
     * headers hidden and no player actions or clock data exported.
     */
    private PGNOptions initEngine() {
        TextIO.setPieceNames("P N B R Q K");

        // Colors must be read before mBoard.setColors so the board takes the current theme.
        ColorTheme.instance().readColors();
        mBoard.setColors();

        BookOptions bookOptions = new BookOptions();
        PGNOptions pgnOptions = new PGNOptions();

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

        return pgnOptions;

    }

    @Override
    protected void initData() {
        // Assumes arguments are present, which newInstance guarantees.
        boardIndex = getArguments().getInt(KEY_BOARD_INDEX);
    }

    @Subscribe
    public void onEventSwitchManual(SwitchManualEvent event) {
        Log.d(TAG, "teacherSwitchManual: " + event);
        // Acts only while teaching status is NORMAL and only on the first board; other boards
        // ignore manual switches.
        if (TeachingStatusManager.getInstance().getTeachingStatus() == ITeachingMainContract.TeachingStatus.NORMAL &&
                boardIndex == 0) {
            Message122 message122 = GsonProvider.get().fromJson(event.getMsg122(), Message122.class);
            // Clears the highlight, because a newly switched manual has no last move to show.
            mBoard.setSelection(null);
            lineList.clear();
            dotList.clear();
            addGraphs(message122.getGraphs());
            // A fresh node carries only the two hint lists: dots through setHeightHints, lines
            // through setLineHints.
            GameTree.Node node = new GameTree.Node();
            node.setHeightHints(dotList);
            node.setLineHints(lineList);
            mBoard.setMoveHints(node);
            try {
                // On a parse error only the stack trace is printed, so the annotations are already
                // replaced while the previous position stays on the board.
                ctrl.setFENOrPGN(message122.getFen(), "");
            } catch (ChessParseError chessParseError) {
                chessParseError.printStackTrace();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMakeMove(MakeMoveEvent event) {
        Log.d(TAG, "onEventMakeMove: " + event);
        // Unlike the manual switch, this applies to every board index, but only while status is
        // NORMAL.
        if (TeachingStatusManager.getInstance().getTeachingStatus() != ITeachingMainContract.TeachingStatus.NORMAL)
            return;
        try {
            dotList.clear();
            lineList.clear();
            addGraphs(event.getGraphs());
            GameTree.Node node = new GameTree.Node();
            node.setHeightHints(dotList);
            node.setLineHints(lineList);
            mBoard.setMoveHints(node);
            ctrl.setFENOrPGN(event.getCurrentFen(), "");

            // Highlights from and to with no promotion piece (0). Because it sits inside the try,
            // it is skipped when the FEN fails to parse.
            Move move = new Move(event.getFrom(), event.getTo(), 0);
            mBoard.setSelection(move);
        } catch (ChessParseError chessParseError) {
            chessParseError.printStackTrace();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventTeacherOperate(TeacherOperateEvent event) {
        Log.d(TAG, "onEventTeacherOperate: " + boardIndex);
        Message131 message131 = GsonProvider.get().fromJson(event.getJson(), Message131.class);
        // Dispatches on the event name; an unrecognised name falls through and changes nothing.
        switch (message131.getEvent()) {
            // All four node-adding events drop every annotation, then show the new position and
            // highlight its from-to move.
            case "ADDMANUALMAINNODE":
            case "ADDMANUALALLNODE":
            case "ADDBRANCH":
            case "ADDMANUALNODE":
                lineList.clear();
                dotList.clear();
                mBoard.setMoveHints(null);
                try {
                    ctrl.setFENOrPGN(message131.getCurFen(), "");
                    Move move = new Move(message131.getFrom(), message131.getTo(), 0);
                    mBoard.setSelection(move);
                } catch (ChessParseError chessParseError) {
                    chessParseError.printStackTrace();
                }
                break;

            case "ADDGRAPH":
                // Appends to the existing lists, so single graphs pile up until a clear. Equal
                // from and to squares make a dot; anything else makes a line.
                ChessBoard.ColoredMove coloredMoveEntity = new ChessBoard.ColoredMove(message131.getFrom(), message131.getTo(), 0);
                GameTree.Node node = new GameTree.Node();
                if (message131.getFrom() == message131.getTo()) { // 点
                    // The color is used as given only if it contains '#'. Otherwise the dot
                    // default applies, while lines get a different default below.
                    if (message131.getColor().contains("#"))
                        coloredMoveEntity.setColorStr(message131.getColor());
                    else
                        coloredMoveEntity.setColorStr("#1D1DFF");
                    dotList.add(coloredMoveEntity);
                } else { // 线
                    if (message131.getColor().contains("#"))
                        coloredMoveEntity.setColorStr(message131.getColor());
                    else
                        coloredMoveEntity.setColorStr("#05FF05");
                    lineList.add(coloredMoveEntity);
                }
                node.setHeightHints(dotList);
                node.setLineHints(lineList);
                mBoard.setMoveHints(node);
                break;

            case "DELETEGRAPH":
                // Removing through the iterator avoids ConcurrentModificationException. Every
                // entry matching both squares is removed, duplicates included, and both lists are
                // scanned because the message does not say which kind of graph it was.
                for (Iterator<Move> it = dotList.iterator(); it.hasNext(); ) {
                    Move move = it.next();
                    if (move.from == message131.getFrom() && move.to == message131.getTo()) {
                        it.remove();
                    }
                }
                for (Iterator<Move> it = lineList.iterator(); it.hasNext(); ) {
                    Move move = it.next();
                    if (move.from == message131.getFrom() && move.to == message131.getTo()) {
                        it.remove();
                    }
                }
                // A fresh node wraps the pruned lists so the board redraws without the removed
                // entries.
                GameTree.Node node1 = new GameTree.Node();
                node1.setHeightHints(dotList);
                node1.setLineHints(lineList);
                mBoard.setMoveHints(node1);
                break;
            case "DELETEMANUALNODE":
                try {
                    // Only the board's hints are cleared; dotList and lineList keep their entries,
                    // so a later ADDGRAPH draws them again together with the new graph.
                    ctrl.setFENOrPGN(message131.getCurFen(), "");
                    mBoard.setMoveHints(null);
                } catch (ChessParseError chessParseError) {
                    chessParseError.printStackTrace();
                }
                break;
            // Empties both lists and the board's hints without touching the position.
            case "DELETEGRAPHS":
                dotList.clear();
                lineList.clear();
                mBoard.setMoveHints(null);
                break;
            // Rebuilds annotations from the message's graph list, then sets the position. The
            // selection sits outside the try, so it is set even when the FEN fails to parse.
            case "AUTOMOVE":
                lineList.clear();
                dotList.clear();
                mBoard.setMoveHints(null);
                addGraphs(message131.getGraphs());
                GameTree.Node node2 = new GameTree.Node();
                node2.setHeightHints(dotList);
                node2.setLineHints(lineList);
                mBoard.setMoveHints(node2);
                try {
                    ctrl.setFENOrPGN(message131.getCurFen(), "");
                } catch (ChessParseError chessParseError) {
                    chessParseError.printStackTrace();
                }
                Move automove = new Move(message131.getFrom(), message131.getTo(), 0);
                mBoard.setSelection(automove);
                break;
        }
    }

    /**
     * Runs synchronously on the calling thread because no scheduler is given, so the lists are
     * filled before the caller builds its hint node. Entries are added to the lists the caller has
     * just cleared.
     */
    @SuppressLint ("CheckResult")
    private void addGraphs(List<String> graphs) {
        // Null or empty input leaves the lists as the caller left them.
        if (graphs == null || graphs.size() <= 0)
            return;
        Observable.fromIterable(graphs)
                .map(new Function<String, ChessBoard.ColoredMove>() {
                    @Override
                    public ChessBoard.ColoredMove apply(String s) throws Exception {
                        // Formats by part count: "e2" is one square with the dot default color;
                        // "e2,#FF0F0F" is one square with that color; "e2,g2" joins into "e2g2"
                        // with the line default; "e2,g2,#FF0F0F" is a line with that color.
                        String[] strings = s.split(",");
                        ChessBoard.ColoredMove coloredMoveEntity = null;
                        // Where an entry ends up is decided later by from == to, not by the number
                        // of parts here.
                        if (strings.length == 1) {//("e2")
                            Move move = TextIO.stringToMove(strings[0]);
                            coloredMoveEntity = new ChessBoard.ColoredMove(move.from, move.to, 0);
                            coloredMoveEntity.setColorStr("#1D1DFF");
                        } else if (s.split(",").length == 2) {
                            if (s.contains("#")) {//("e2,#FF0F0F")
                                Move move = TextIO.stringToMove(strings[0]);
                                coloredMoveEntity = new ChessBoard.ColoredMove(move.from, move.to, 0);
                                coloredMoveEntity.setColorStr(strings[1]);
                            } else {//("e2,g2")
                                Move move = TextIO.stringToMove(strings[0] + strings[1]);
                                coloredMoveEntity = new ChessBoard.ColoredMove(move.from, move.to, 0);
                                coloredMoveEntity.setColorStr("#05FF05");
                            }
                        } else if (s.split(",").length == 3) {//("e2,g2,#FF0F0F")
                            Move move = TextIO.stringToMove(strings[0] + strings[1]);
                            coloredMoveEntity = new ChessBoard.ColoredMove(move.from, move.to, 0);
                            coloredMoveEntity.setColorStr(strings[2]);
                        }
                        return coloredMoveEntity;
                    }
                })
                .collectInto(new ArrayList<Move>(), new BiConsumer<ArrayList<Move>, ChessBoard.ColoredMove>() {
                    @Override
                    public void accept(ArrayList<Move> moveArrayList, ChessBoard.ColoredMove move) throws Exception {
                        if (move.from == move.to)
                            dotList.add(move);
                        else
                            lineList.add(move);
                    }
                })
                .subscribe(new Consumer<ArrayList<Move>>() {
                    @Override
                    public void accept(ArrayList<Move> moveArrayList) throws Exception {
                        Log.d(TAG, "accept: dotList: " + TeachingBoardFragment.this.dotList
                                + " lineList: " + TeachingBoardFragment.this.lineList);
                    }
                }, new Consumer<Throwable>() {
                    // Errors are only logged. Entries collected before the failing string stay in
                    // the lists.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d(TAG, "accept: " + throwable.getLocalizedMessage());
                    }
                });

    }

    /**
     * Callbacks from the controller. Only setPosition, reportMoveHints, runOnUIThread and
     * getContext affect anything, and a few methods return fixed answers; the rest are left empty.
     */
    private class ChessInterface implements GUIInterface {

        @Override
        public void setStatus(GameStatus s) {

        }

        @Override
        public void setAnimMove(Position sourcePos, Move move, boolean forward) {
            Log.d(TAG, "setAnimMove: position: " + sourcePos + " move: " + move + " forward: " + forward);
        }

        @Override
        public void setPosition(Position pos, String variantInfo, ArrayList<Move> variantMoves) {
            // This is how a FEN passed to ctrl.setFENOrPGN reaches the screen.
            mBoard.setPosition(pos);
        }

        @Override
        public void setSelection(Move selectedMove) {

        }

        @Override
        public void setThinkingInfo(GUIInterface.ThinkingInfo info, Move move) {

        }

        @Override
        public void runOnUIThread(Runnable runnable) {
            // After the fragment detaches, getActivity is null and the runnable is dropped.
            android.app.Activity activity = getActivity();
            if (activity != null)
                activity.runOnUiThread(runnable);
        }

        @Override
        public void updateEngineTitle() {

        }

        @Override
        public void updateTimeControlTitle() {

        }

        @Override
        public void setRemainingTime(int wTime, int bTime, int nextUpdate) {

        }

        @Override
        public boolean ponderMode() {
            return false;
        }

        @Override
        public void computerMoveMade(String str) {

        }

        @Override
        public void requestPromotePiece() {

        }

        @Override
        public void reportInvalidMove(Move m) {

        }

        @Override
        public void reportEngineError(String errMsg) {

        }

        @Override
        public void reportEngineName(String engine) {

        }

        @Override
        public void moveListUpdated() {

        }

        @Override
        public void reportMoveHints(GameTree.Node node) {
            Log.d(TAG, "reportMoveHints: " + node);
            // Hints from the controller replace whatever annotation node the event handlers last
            // set.
            mBoard.setMoveHints(node);
        }

        @Override
        public void updateMaterialDifferenceTitle(Util.MaterialDiff diff) {

        }

        @Override
        public void getEvaluation(String str) {

        }

        @Override
        public boolean whiteBasedScores() {
            return false;
        }

        @Override
        public boolean discardVariations() {
            return false;
        }

        @Override
        public Context getContext() {
            // Requires the fragment to be attached; getActivity is not checked for null here.
            return getActivity().getApplicationContext();
        }

        @Override
        public String playerName() {
            // A fixed player name handed to the controller.
            return "在线教学";
        }
    }
}
