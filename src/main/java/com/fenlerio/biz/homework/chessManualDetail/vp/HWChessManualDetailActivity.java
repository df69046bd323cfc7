/*
 * Shows one stored chess game, read from the launching intent, on a board the user steps through
 * move by move. onCreate binds views, creates the presenter, hands it the intent extras, and then
 * sets up click handlers and the chess controller. ChessInterface is the callback the controller
 * uses to push positions and move-list text back into the views. currIndex, sumIndex and
 * watchSteps track navigation, and on back the viewing progress goes to the presenter. The screen
 * closes only when the presenter reports that the update succeeded or failed.
 */
package com.fenlerio.biz.homework.chessManualDetail.vp;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Layout;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding3.view.RxView;
import com.fenlerio.controls.PercentRelativeLayout;
import com.fenlerio.stockfish.BookOptions;
import com.fenlerio.stockfish.CheckerBoard;
import com.fenlerio.stockfish.ChessBoardPlay;
import com.fenlerio.stockfish.ChessParseError;
import com.fenlerio.stockfish.ColorTheme;
import com.fenlerio.stockfish.DroidChessController;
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

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import kotlin.Unit;

public class HWChessManualDetailActivity extends BaseActivity implements HWChessManualDetailContract.IChessManualDetailView {

    private static final String TAG = "HWChessManualDetailActi";

    private static final String KEY_EXTRAS = "key_extras";

    /**
     * Minimum gap between two accepted presses of a navigation or star button; presses closer
     * together are dropped by throttleFirst.
     */
    private static final int BUTTON_THROTTLE_MILLIS = 50;

    @Bind(R.id.iv_ahwcmd_back)
    ImageView mIvBack;
    @Bind(R.id.tv_ahwcmd_title)
    TextView mTvTitle;
    @Bind(R.id.checkerBoard)
    CheckerBoard mCheckerBoard;
    @Bind(R.id.cb_ahwcmd)
    ChessBoardPlay board;
    @Bind(R.id.sv_ahwcmd)
    ScrollView mScrollView;
    @Bind(R.id.tv_ahwcmd_move_list)
    TextView mTvMoveList;
    @Bind(R.id.iv_ahwcmd_start)
    ImageView mIvToStart;
    @Bind(R.id.iv_ahwcmd_left)
    ImageView mIvToLeft;
    @Bind(R.id.iv_ahwcmd_right)
    ImageView mIvToRight;
    @Bind(R.id.iv_ahwcmd_end)
    ImageView mIvToEnd;
    @Bind(R.id.iv_ahwcmd_star)
    ImageView mIvStar;
    @Bind(R.id.fl_ahwcmd_adapt)
    FrameLayout mFlAdapt;
    @Bind(R.id.fl_ahwcm_board)
    FrameLayout mFlBoard;

    /**
     * Assigned only through setPresenter; onCreate calls readIntentExtras on it right after
     * constructing the presenter, so that construction must call setPresenter.
     */
    private HWChessManualDetailContract.IChessManualDetailPresenter presenter;
    /**
     * 记录步幅
     */
    private int currIndex = 0;
    /**
     * 走子总数
     */
    private int sumIndex = 0;

    /**
     * Counts navigation presses, capped at sumIndex, and is the numerator of the progress
     * percentage.
     */
    private int watchSteps = 0;

    /**
     * Starts the screen with the string the presenter parses in readIntentExtras, stored under
     * KEY_EXTRAS.
     */
    public static void actionStart(@Nonnull Context context, String extras) {
        Intent intent = new Intent(context, HWChessManualDetailActivity.class);
        intent.putExtra(KEY_EXTRAS, extras);
        context.startActivity(intent);
    }

    /**
     * The order matters: views are bound before use, the presenter exists before the extras are
     * read, and the extras are read before initViews and initData, which read the title and PGN
     * from presenter.getStruct().
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // Create objects.
        new HWChessManualDetailPresenter(this);

        readIntentExtras();

        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    /**
     * Does not call super, so the screen is closed later by updateSucceed or updateFailed.
     * calcProgress clamps watchSteps to sumIndex before the arguments are read, so the presenter
     * never receives a step count above the total.
     */
    @Override
    public void onBackPressed() {
        /* 注意顺序 */
        calcProgress();
        presenter.updateProgress(calcProgress(), watchSteps);
    }

    private void readIntentExtras() {
        presenter.readIntentExtras(getIntent().getStringExtra(KEY_EXTRAS));
    }

    private GUIInterface chessInterface;
    private GameMode gameMode;
    private TimeControlData timeControlData;
    private final BookOptions bookOptions = new BookOptions();
    private PGNOptions pgnOptions = new PGNOptions();
    private DroidChessController ctrl;
    private PgnScreenText gameTextListener = new PgnScreenText();


    /**
     * Returns watchSteps as a percentage of sumIndex after clamping, e.g. 10 of 40 gives 25.0, and
     * 50 of 40 is clamped to 40 and gives 100.0.
     */
    private double calcProgress() {
        if (watchSteps >= sumIndex) {
            watchSteps = sumIndex;
        }
        return (watchSteps / (double) sumIndex) * 100;
    }

    @Override
    protected void initViews() {
        // 棋盘布局完成后绘制格子，并把棋盘区域设为正方形
        board.post(new Runnable() {
            @Override
            public void run() {
                mCheckerBoard.startDraw(board.getWidth(), board.getHeight());

                Log.d(TAG, "run: board w/h: w: " + mFlBoard.getWidth() + " h: " + mFlBoard.getHeight());
                PercentRelativeLayout.LayoutParams lp = (PercentRelativeLayout.LayoutParams) mFlBoard.getLayoutParams();
                lp.height = mFlBoard.getWidth();
                mFlBoard.setLayoutParams(lp);
            }
        });

        // 返回
        RxView.clicks(mIvBack)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        onBackPressed();
                    }
                });

        // 重置
        RxView.clicks(mIvToStart).throttleFirst(BUTTON_THROTTLE_MILLIS, TimeUnit.MILLISECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                // Only the position index is reset; watchSteps keeps its count, so returning to
                // the start never lowers the progress.
                currIndex = 0;
                setCurrFENOrPGN("", presenter.getStruct().getPgn());
            }
        });

        // 后退一手
        RxView.clicks(mIvToLeft).throttleFirst(BUTTON_THROTTLE_MILLIS, TimeUnit.MILLISECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                // Stepping back also adds one to watchSteps, so every navigation press counts as
                // watched until the total is reached.
                if (watchSteps < sumIndex) {
                    watchSteps += 1;
                }
                // currIndex is clamped to zero, while undoMove is still called at the first move.
                currIndex -= 1;
                if (currIndex < 0) {
                    currIndex = 0;
                }
                ctrl.undoMove();
            }
        });

        // 前进
        RxView.clicks(mIvToRight).throttleFirst(BUTTON_THROTTLE_MILLIS, TimeUnit.MILLISECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                if (watchSteps < sumIndex) {
                    watchSteps += 1;
                }
                currIndex += 1;
                // currIndex never goes above sumIndex, even if redoMove has no further move.
                if (currIndex > sumIndex) {
                    currIndex = sumIndex;
                }
                ctrl.redoMove();
            }
        });

        // 到头
        RxView.clicks(mIvToEnd).throttleFirst(BUTTON_THROTTLE_MILLIS, TimeUnit.MILLISECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                // Passes an index one past the tree length to go to the last position, then marks
                // every step as both reached and watched, so the next back press reports 100.
                ctrl.gotoNodeByIndex(ctrl.getGameTreeLength() + 1, board);
                board.setSelection(null);
                currIndex = sumIndex;
                watchSteps = sumIndex;
            }
        });

        // 收藏
        RxView.clicks(mIvStar).throttleFirst(BUTTON_THROTTLE_MILLIS, TimeUnit.MILLISECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                presenter.starChessManual();
            }
        });

        // 标题
        mTvTitle.setText(presenter.getStruct().getTitle());
    }

    /**
     * On devices whose manufacturer name upper-cases to HUAWEI, collapses mFlAdapt to zero height;
     * other devices emit nothing and keep the layout as is.
     */
    private void initScreenAdapt() {
        Observable.just(Build.MANUFACTURER)
                .filter(new Predicate<String>() {
                    @Override
                    public boolean test(@NonNull String s) throws Exception {
                        if (s.toUpperCase().equals("HUAWEI")) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                })
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        PercentRelativeLayout.LayoutParams layoutParams = (PercentRelativeLayout.LayoutParams)
                                mFlAdapt.getLayoutParams();
                        int bottomBarHeight = 0;
                        layoutParams.height = bottomBarHeight;
                        mFlAdapt.setLayoutParams(layoutParams);
                    }
                });
    }

    @Override
    protected void initData() {
        currIndex = 0;
        // sumIndex is the number of whitespace-separated tokens in the PGN, move numbers included.
        // For example, "1. e4 e5 2. Nf3" gives 5. split returns at least one element, so for a
        // non-null PGN the divisor in calcProgress is at least 1.
        sumIndex = presenter.getStruct().getPgn().split("\\s+").length;
        // 用于设置当前位置(chess board position)
        chessInterface = new ChessInterface();

        // bookOptions
        bookOptions.maxLength = 1000000;
        bookOptions.preferMainLines = false;
        bookOptions.tournamentMode = false;
        bookOptions.random = 0.006;

        // pgnOptions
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

        // colorTheme
        ColorTheme ct = ColorTheme.instance();
        // The theme colors are loaded before board.setColors reads them.
        ct.readColors();

        // board
        board.setColors();
        final int pieceType = pgnOptions.view.pieceType;
        // PT_LOCAL is not PT_FIGURINE, so the plain letter names are installed.
        setPieceNames(pieceType);
        board.setFocusable(false);
        board.setPgnOptions(pgnOptions);

        // ctrl
        ctrl = new DroidChessController(chessInterface, gameTextListener, pgnOptions);

        //gameTextListener
        gameTextListener.setPGNOptions(pgnOptions);
        gameTextListener.setControl(ctrl);

        // mTvMoveList
        mTvMoveList.setMovementMethod(LinkMovementMethod.getInstance());

        // Must come last: it needs ctrl and the listeners configured above.
        initEngine();
    }

    private void initEngine() {
        // engine
        final String engine = "stockfish";
        final int strength = 0;

        // gameMode
        gameMode = new GameMode(GameMode.ANALYSIS);

        // timeControlData
        timeControlData = new TimeControlData();
        timeControlData.setTimeControl(500, 60, 500);

        // setup engine
        ctrl.setEngineStrength(engine, strength);
        ctrl.setMultiPVMode(1);

        // newGame
        ctrl.newGame(gameMode, timeControlData);

        // set chess struct pgn
        setCurrFENOrPGN("", presenter.getStruct().getPgn());
        // A game already fully watched opens at its final position: performClick fires the end
        // button's handler, which initViews registered before initData ran.
        if (presenter.getStruct().getProgress() == 100) {
            mIvToEnd.performClick();
        }

    }

    /**
     * Clears the board selection, then loads the game from either argument; an empty FEN is passed
     * here. A parse error is only printed, so the board keeps whatever it showed before.
     */
    private void setCurrFENOrPGN(String fen, String pgn) {
        board.setSelection(null);
        try {
            ctrl.setFENOrPGN(fen, pgn);
        } catch (ChessParseError e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setPresenter(HWChessManualDetailContract.IChessManualDetailPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Both outcomes of the progress update close the screen, which completes the back navigation
     * begun in onBackPressed.
     */
    @Override
    public void updateSucceed() {
        finish();
    }

    @Override
    public void updateFailed() {
        finish();
    }

    @Override
    public void starSucceed() {
        Toast.makeText(this, "收藏棋谱成功!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void starFailed(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_homework_chess_manual_detail;
    }

    /**
     * The only callbacks that do work push positions to the board, refresh the move list, run code
     * on the UI thread and supply the activity as context. Status, engine, clock, hint and
     * animation callbacks are ignored, and the three boolean settings all return false.
     */
    protected class ChessInterface implements GUIInterface {
        /**
         * 设置当前位置
         */
        @Override
        public void setPosition(Position setPos, String variantInfo,
                                ArrayList<Move> variantMoves) {
            board.setPosition(setPos);
        }

        @Override
        public void setSelection(Move move) {
        }

        @Override
        public void setStatus(GUIInterface.GameStatus s) {
        }

        @Override
        public void reportInvalidMove(Move m) {
        }

        @Override
        public void reportEngineName(String engine) {
        }

        @Override
        public void reportEngineError(String errMsg) {
        }

        @Override
        public void setAnimMove(Position sourcePos, Move move, boolean forward) {
        }

        @Override
        public void moveListUpdated() {
            mTvMoveList.setText(gameTextListener.getSpannableData());
            Layout layout = mTvMoveList.getLayout();
            if (layout != null) {
                int line = layout.getLineForOffset(gameTextListener.getCurrPos());
                //设置ScrollView滑动到指定TextView行
                mScrollView.scrollTo(0, (int) (mTvMoveList.getLineHeight() * (line - 1.5)));
            }
        }

        @Override
        public void updateMaterialDifferenceTitle(
                Util.MaterialDiff materialDiff) {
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
        public void setThinkingInfo(ThinkingInfo pvInfo,
                                    Move bookInfo) {
        }

        @Override
        public void getEvaluation(String free) {
            // nothing to do
        }

        @Override
        public void requestPromotePiece() {
        }

        @Override
        public void reportMoveHints(GameTree.Node ourNode) {
        }

        @Override
        public void computerMoveMade(String move) {
        }

        @Override
        public void runOnUIThread(Runnable runnable) {
            // The controller's requests to run on the UI thread are routed to the activity's
            // runOnUiThread.
            runOnUiThread(runnable);
        }

        @Override
        public String playerName() {
            return "";
        }

        @Override
        public Context getContext() {
            return HWChessManualDetailActivity.this;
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
    }

    /**
     * Sets the piece letters that TextIO uses, in the order pawn, knight, bishop, rook, queen,
     * king. Figurine symbols are used only for PT_FIGURINE.
     */
    private final void setPieceNames(int pieceType) {
        String pieces = "P N B R Q K";
        if (pieceType == PGNOptions.PT_FIGURINE)
            pieces = "\u2659 \u2658 \u2657 \u2656 \u2655 \u2654";
        TextIO.setPieceNames(pieces);
    }

}
