/*
 * Runs a chess game between the user and an engine on a ChessBoardPlay board. actionStart passes
 * the user's colour and level as intent extras. initData resolves a random colour, sets book and
 * PGN options, and builds a DroidChessController that reports back through ChessInterface and
 * PgnScreenText. It then starts a new game, flipping the board when the user plays black.
 * BoardTouch turns taps into human moves while it is the human's turn, and onDestroy shuts the
 * engine down.
 */
package com.fenlerio.biz.game.computer_game.vp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.base.BaseActivity;
import com.jaltavel.component_base.enums.module_game.GameChessColor;
import com.jaltavel.component_base.enums.module_game.GameLevel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.annotation.Nonnull;

public class ComputerGameActivity extends BaseActivity implements ComputerGameContract.IComputerGameView {

    private static final String TAG = "ComputerGameActivity";

    /**
     * Intent extra keys shared by actionStart and initData.
     */
    private static final String KEY_COLOR = "color";
    private static final String KEY_LEVEL = "level";

    private ChessBoardPlay mBoard;

    private CheckerBoard mCheckerBoard;
    /**
     * Holds the resolved side after initData, where a RANDOM extra is replaced by WIHTE or BLACK
     * before use.
     */
    private GameChessColor mColor;
    private GameLevel mLevel;

    private ComputerGameContract.IComputerGamePresenter presenter;

    /**
     * Drives the engine and the game; it is created in initData and shut down in onDestroy.
     */
    private DroidChessController ctrl;
    private BoardTouch mBoardTouch;
    private ChessInterface mChessInterface;

    private BookOptions bookOptions = new BookOptions();
    private PGNOptions pgnOptions = new PGNOptions();
    private EngineOptions engineOptions = new EngineOptions();

    private GameMode gameMode;
    private TimeControlData tcData;

    /**
     * Receives game text from ctrl, and initData gives it the same PGN options and a link back to
     * ctrl.
     */
    private PgnScreenText gameTextListener = new PgnScreenText();

    /**
     * 启动活动
     *
     * @param context
     * @param color   用户的颜色
     */
    public static void actionStart(@NonNull Context context,
                                   @Nonnull GameChessColor color,
                                   @Nonnull GameLevel level) {
        // initData reads the colour back with getSerializableExtra.
        Intent intent = new Intent(context, ComputerGameActivity.class);
        intent.putExtra(KEY_COLOR, color);
        intent.putExtra(KEY_LEVEL, level);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter's constructor calls setPresenter, so this one line links presenter and
        // view.
        new ComputerGamePresenter(this);

        // initViews has to run before initData, because initData uses mBoard for colours, flipping
        // and the touch listener.
        initViews();
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_computer_game;
    }

    @Override
    protected void initViews() {
        mBoard = (ChessBoardPlay) findViewById(R.id.cbp_agc);
    }

    @Override
    protected void initData() {
        // 处理 GameColor.RANDOM 的情况
        mColor = (GameChessColor) getIntent().getSerializableExtra(KEY_COLOR);
        // Example: nextInt(100) returns 37, which is odd, so the user plays black, while an even
        // value gives white. Seeding with the current time gives a new choice on each launch.
        if (mColor == GameChessColor.RANDOM) {
            Random mRandom = new Random(System.currentTimeMillis());
            int c = mRandom.nextInt(100);
            if ((c % 2) == 0)
                mColor = GameChessColor.WIHTE;
            else
                mColor = GameChessColor.BLACK;
        }

        // Both helpers hold the activity only through a WeakReference, so the controller and the
        // board do not keep a finished activity alive through them.
        mBoardTouch = new BoardTouch(this);
        mChessInterface = new ChessInterface(this);

        // 设置输入棋谱变化的选项
        bookOptions.maxLength = 1000000;
        bookOptions.preferMainLines = false;
        bookOptions.tournamentMode = false;
        bookOptions.random = 0.006;

        // Variations, comments and NAGs are turned on for view, imp and exp alike. Headers are
        // hidden in view, and clock info and player actions are off in exp.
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

        // Piece names follow the view piece type, and setPieceNames switches to the glyph set only
        // for type 2.
        setPieceNames(pgnOptions.view.pieceType);
        // Colours are read into the theme before the board applies them with setColors.
        ColorTheme.instance().readColors();
        mBoard.setColors();

        // On a repeat call, the old controller's engine is shut down before the controller is
        // replaced.
        if (ctrl != null) {
            // Clean up previous controller
            ctrl.shutdownEngine();
        }

        // The controller sends board updates to mChessInterface and game text to gameTextListener,
        // and both use pgnOptions.
        ctrl = new DroidChessController(mChessInterface, gameTextListener, pgnOptions);

        ctrl.setEngineStrength("stockfish", 0);
        ctrl.setMultiPVMode(1);

        // The listener is wired up after construction because it needs the controller instance.
        gameTextListener.setPGNOptions(pgnOptions);
        gameTextListener.setControl(ctrl);

        // The board is flipped only when the user plays black.
        switch (mColor) {
            case WIHTE:
                gameMode = new GameMode(GameMode.PLAYER_WHITE);
                mBoard.setFlipped(false);
                break;
            case BLACK:
                gameMode = new GameMode(GameMode.PLAYER_BLACK);
                mBoard.setFlipped(true);
                break;
            default:
                // RANDOM was already resolved, so only some other value reaches here. A missing
                // extra throws NullPointerException at the switch instead.
                throw new IllegalStateException("用户棋色有误!");
        }

        tcData = new TimeControlData();
        // The time control is set before newGame, which takes it as an argument.
        tcData.setTimeControl(500, 60, 500);

        ctrl.newGame(gameMode, tcData);
        // The GUI pause flag is cleared only around startGame and set again right after it.
        ctrl.setGuiPaused(false);
        ctrl.startGame();
        ctrl.setGuiPaused(true);

        // The touch listener is attached last, so no tap reaches BoardTouch before ctrl has a
        // started game.
        mBoard.setOnTouchListener(mBoardTouch);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // ctrl is still null here if initData did not get as far as creating it.
        if (ctrl != null) {
            ctrl.shutdownEngine();
        }
    }

    @Override
    public void setPresenter(ComputerGameContract.IComputerGamePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 设置中文显示
     *
     * @param pieceTypeNum
     */
    private final void setPieceNames(int pieceTypeNum) {
        // Type 2 picks the escaped glyph string, and every other type uses the letters P N B R Q
        // K.
        if (pieceTypeNum == 2) {
            TextIO.setPieceNames("\u2659 \u2658 \u2657 \u2656 \u2655 \u2654");
        } else {
            TextIO.setPieceNames("P N B R Q K");
        }
    }

    /**
     * 获取最佳走法并在棋盘上显示提示（最多 2 步）
     *
     * @param pvList
     * @param moveList
     * @param moveSuggest
     */
    private void getThinkingInfo(ArrayList<ArrayList<Move>> pvList, ArrayList<Move> moveList, Move moveSuggest) {
        // Chooses up to two hint moves. With one PV it takes that line, and with several it takes
        // the first move of each non-empty PV. With none it falls back to moveList, and if that
        // leaves nothing it uses moveSuggest alone.
        try {
            List<Move> hintMoves = null;
            // 确定最佳走法
            if (pvList.size() == 1) {
                hintMoves = pvList.get(0);
            } else if (pvList.size() > 1) {
                hintMoves = new ArrayList<Move>();
                for (ArrayList<Move> pv : pvList) {
                    if (!pv.isEmpty())
                        hintMoves.add(pv.get(0));
                }
            }

            // 设置推荐走法，目前提示设置为的两颗最好的棋子
            if (hintMoves == null) {
                hintMoves = moveList;
            }
            // Example: three PVs with first moves a, b and c give hintMoves [a, b]. subList is a
            // view on the list, not a copy.
            if (hintMoves != null && (hintMoves.size() > 2)) {
                hintMoves = hintMoves.subList(0, 2);
            }
            // moveSuggest is added even when it is null, so the list is never empty past this
            // point.
            if (hintMoves == null || hintMoves.size() == 0) {
                hintMoves = new ArrayList<Move>();
                hintMoves.add(moveSuggest);
            }

            // 更新 UI 的最好提示显示
            if (hintMoves != null && hintMoves.size() != 0) {
                // The moves are wrapped in a fresh GameTree.Node because setMoveHints takes a
                // node.
                GameTree.Node hint = new GameTree.Node();
                hint.setLineHints(hintMoves);
                mBoard.setMoveHints(hint);
            }
        } catch (Exception e) {
            // Any exception is only logged, so a failure here never reaches the caller.
            Log.d(TAG, "getThinkingInfo: " + e.getLocalizedMessage());
        }
    }

    /**
     * Callback object handed to the controller. The methods with bodies forward positions,
     * selected moves and hints to the activity's board and return fixed settings.
     */
    private static class ChessInterface implements GUIInterface {
        private WeakReference<ComputerGameActivity> reference;

        public ChessInterface(ComputerGameActivity activity) {
            this.reference = new WeakReference<ComputerGameActivity>(activity);
        }

        @Override
        public void requestPromotePiece() {

        }

        @Override
        public void runOnUIThread(Runnable runnable) {
            // If the activity has been collected, the runnable is dropped rather than run.
            ComputerGameActivity activity = reference.get();
            if (activity != null) {
                activity.runOnUiThread(runnable);
            }
        }

        @Override
        public void reportInvalidMove(Move m) {

        }

        @Override
        public void setRemainingTime(int wTime, int bTime, int nextUpdate) {

        }

        @Override
        public void computerMoveMade(String move) {

        }

        @Override
        public void reportEngineName(String engine) {

        }

        @Override
        public void setSelection(Move m) {

        }

        @Override
        public void moveListUpdated() {

        }

        @Override
        public void setStatus(GameStatus status) {

        }

        @Override
        public void setPosition(Position pos, String variantInfo, ArrayList<Move> variantMoves) {
            Log.d(TAG, "setPosition: variantInfo: " + variantInfo);
            // Each new position from the controller replaces what the board shows.
            reference.get().mBoard.setPosition(pos);
        }

        @Override
        public void setAnimMove(Position sourcePos, Move move, boolean forward) {
            // A null move leaves the board's selection as it is.
            if (move != null) {
                reference.get().mBoard.setSelection(move);
            }
        }

        @Override
        public void reportEngineError(String errMsg) {

        }

        @Override
        public void reportMoveHints(GameTree.Node hints) {
            reference.get().mBoard.setMoveHints(hints);            // 设置棋盘提示
        }

        @Override
        public void updateTimeControlTitle() {

        }

        @Override
        public void getEvaluation(String str) {

        }

        @Override
        public void updateEngineTitle() {

        }

        @Override
        public void updateMaterialDifferenceTitle(Util.MaterialDiff diff) {

        }

        @Override
        public void setThinkingInfo(ThinkingInfo ti, Move bestMove) {

        }

        @Override
        public Context getContext() {
            // Returns null once the activity has been collected.
            return reference.get();
        }

        /**
         * Fixed answers: the player is named player, variations are kept, ponder mode is on and
         * scores are white-based.
         */
        @Override
        public String playerName() {
            return "player";
        }

        @Override
        public boolean discardVariations() {
            return false;
        }

        @Override
        public boolean ponderMode() {
            return true;
        }

        @Override
        public boolean whiteBasedScores() {
            return true;
        }
    }

    private static class BoardTouch implements View.OnTouchListener {
        private WeakReference<ComputerGameActivity> reference;

        public BoardTouch(ComputerGameActivity activity) {
            this.reference = new WeakReference<ComputerGameActivity>(activity);
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Only ACTION_DOWN is handled, and other actions return false so they are not
            // consumed.
            if (motionEvent.getAction() != MotionEvent.ACTION_DOWN)
                return false;
            DroidChessController ctrl = reference.get().ctrl;
            ChessBoardPlay board = reference.get().mBoard;
            Log.d(TAG, "onTouch: humanturn: " + ctrl.humansTurn() + "busy: " + ctrl.computerBusy());
            // Taps while the engine is to move are consumed and ignored.
            if (ctrl.humansTurn()) {
                int sq = board.eventToSquare(motionEvent);
                // mousePressed maps the square to a move, and a null result, or one whose from and
                // to squares match, is not sent to the controller.
                Move m = board.mousePressed(sq);
                if (m != null && m.from != m.to) {
                    ctrl.makeHumanMove(m, 0);
                }
            }
            return true;
        }
    }
}
