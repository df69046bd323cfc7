/*
 * Shows one saved chess game passed in as JSON, lets the user step through its moves, and offers
 * to delete it. onCreate first wires a presenter that parses the extra. initViews then subscribes
 * the buttons, and initData builds the DroidChessController before initEngine loads the game's
 * PGN. Navigation buttons drive the controller, which calls back through the inner ChessInterface
 * to redraw the board and to refresh and scroll the move list. Deletion is handed to the
 * presenter, which answers with delSucceed or delFailed.
 */
package com.fenlerio.biz.homework.star.chessManual.detail.vp;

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
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import kotlin.Unit;

public class HWStarChessManualDetailActivity extends BaseActivity implements IHWStarChessManualDetailContract.IHWStarChessManualDetailView {

    /**
     * Intent key under which actionStart stores the JSON that presenter.readExtras parses in
     * onCreate.
     */
    private static final String EXTRAS = "pgn_id";
    private static final String TAG = "HWStarChessManualDetail";
    /**
     * Click throttle for the four navigation buttons; back and delete use 1000 ms instead.
     */
    private static final int BUTTON_THROTTLE_MILLIS = 50;

    /**
     * extras must be the JSON form of the game record; it is parsed when the screen is created, so
     * null or malformed text makes the screen fail on its first getStruct call.
     */
    public static void actionStart(@Nonnull Context context, @Nonnull String extras) {
        Intent intent = new Intent(context, HWStarChessManualDetailActivity.class);
        intent.putExtra(EXTRAS, extras);
        context.startActivity(intent);
    }

    /**
     * Filled by setPresenter, which the presenter's own constructor calls, not by storing the
     * result of new in onCreate.
     */
    private IHWStarChessManualDetailContract.IHWStarChessManualDetailPresenter presenter;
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
    @Bind(R.id.prl_ahwcmd_manual)
    PercentRelativeLayout mPrlManual;

    /**
     * Callback target the controller uses to update this screen; it is created in initData before
     * ctrl, which takes it as an argument.
     */
    private GUIInterface chessInterface;
    private DroidChessController ctrl;
    /**
     * Produces the move text shown in mTvMoveList and tracks the current move's offset; it and
     * ctrl are linked to each other in initData.
     */
    private PgnScreenText gameTextListener = new PgnScreenText();
    private BookOptions bookOptions = new BookOptions();
    private PGNOptions pgnOptions = new PGNOptions();
    private GameMode gameMode;
    /**
     * Set in initEngine and passed to ctrl.newGame together with gameMode.
     */
    private TimeControlData timeControlData;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_homework_chess_manual_detail;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The constructor calls setPresenter(this), which is what fills presenter, so the returned
        // object needs no storing.
        new HWStarChessManualDetailPresenter(this);
        // readExtras must run before initViews, which reads getStruct().getTitle() and throws if
        // no struct was parsed.
        presenter.readExtras(getIntent().getStringExtra(EXTRAS));
        initViews();
        // initData builds ctrl after initViews has subscribed the buttons. This lets initEngine's
        // performClick on mIvToEnd reach a live subscription, and no handler touches ctrl before a
        // click arrives.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes a pending delete request so that its result no longer reaches this activity.
        presenter.onDestroy();
    }

    @Override
    public void setPresenter(IHWStarChessManualDetailContract.IHWStarChessManualDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void delSucceed() {
        Toast.makeText(this, "删除棋谱成功", Toast.LENGTH_SHORT).show();
        // Waits 500 ms so the success toast can be seen, then leaves the screen on the main
        // thread.
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        onBackPressed();
                    }
                });
    }

    @Override
    public void delFailed() {
        Toast.makeText(this, "删除棋谱失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void initViews() {
        // Posted to the view's message queue so it runs once the board has a measured width and
        // height to copy.
        board.post(new Runnable() {
            @Override
            public void run() {
                // The checker board overlay is drawn at the chess board's measured size.
                mCheckerBoard.startDraw(board.getWidth(), board.getHeight());

                PercentRelativeLayout.LayoutParams boardParams = (PercentRelativeLayout.LayoutParams) mFlBoard.getLayoutParams();
                Log.d(TAG, "run: flBoard w: " + mFlBoard.getWidth() + " h: " + mFlBoard.getHeight());
                int h = mFlBoard.getHeight();
                int w = mFlBoard.getWidth();
                // make the board container square
                boardParams.height = mFlBoard.getWidth();
                // Example: a container 1080 px wide gets a height of 1080 px, and reapplying the
                // params makes it lay out again as a square.
                mFlBoard.setLayoutParams(boardParams);
            }
        });
        RxView.clicks(mIvBack)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit o) throws Exception {
                        onBackPressed();
                    }
                });
        RxView.clicks(mIvToStart)
                .throttleFirst(BUTTON_THROTTLE_MILLIS, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit o) throws Exception {
                        // Reloads the whole game from the stored PGN with an empty FEN, the same
                        // call initEngine uses for the first load, instead of stepping back move
                        // by move.
                        setCurrFENOrPGN("", presenter.getStruct().getPgn());
                    }
                });
        RxView.clicks(mIvToEnd)
                .throttleFirst(BUTTON_THROTTLE_MILLIS, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit o) throws Exception {
                        // Asks the controller for the node at index tree length plus one, past the
                        // last index. Clearing the selection leaves no square highlighted.
                        ctrl.gotoNodeByIndex(ctrl.getGameTreeLength() + 1, board);
                        board.setSelection(null);
                    }
                });
        RxView.clicks(mIvToLeft)
                .throttleFirst(BUTTON_THROTTLE_MILLIS, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit o) throws Exception {
                        ctrl.undoMove();
                    }
                });
        RxView.clicks(mIvToRight)
                .throttleFirst(BUTTON_THROTTLE_MILLIS, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit o) throws Exception {
                        ctrl.redoMove();
                    }
                });
        RxView.clicks(mIvStar)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit o) throws Exception {
                        // The longer throttle keeps a double tap within one second from sending
                        // two delete requests.
                        presenter.delChessManual();
                    }
                });
        // The star button shows a delete icon here, matching the delete action wired above.
        mIvStar.setImageResource(R.drawable.bg_hw_btn_del);
        mTvTitle.setText(presenter.getStruct().getTitle());
    }

    @Override
    protected void initData() {
        //实例化对象
        chessInterface = new ChessInterface();

        bookOptions.maxLength = 1000000;
        bookOptions.preferMainLines = false;
        bookOptions.tournamentMode = false;
        bookOptions.random = 0.006;

        // Variations, comments and NAGs are switched on in all three option groups, while headers
        // stay off in the view group.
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
        // Colors are read into the theme before board.setColors applies them.
        ColorTheme.instance().readColors();
        board.setColors();
        // Sets the static piece names TextIO uses before ctrl exists, so the move text it produces
        // uses them.
        setPieceNames(pgnOptions.view.pieceType);
        board.setFocusable(false);
        board.setPgnOptions(pgnOptions);
        // ctrl receives chessInterface and gameTextListener, and gameTextListener then gets ctrl
        // back; both links must exist before initEngine loads a game.
        ctrl = new DroidChessController(chessInterface, gameTextListener, pgnOptions);
        gameTextListener.setPGNOptions(pgnOptions);
        gameTextListener.setControl(ctrl);

        // Lets any clickable spans in the move text react to taps.
        mTvMoveList.setMovementMethod(LinkMovementMethod.getInstance());

        initEngine();
    }

    private void initEngine() {
        gameMode = new GameMode(GameMode.ANALYSIS);
        timeControlData = new TimeControlData();

        timeControlData.setTimeControl(500, 60, 500);
        ctrl.setEngineStrength("stockfish", 0);
        ctrl.setMultiPVMode(1);

        // newGame has to come before the PGN is loaded into the controller.
        ctrl.newGame(gameMode, timeControlData);
        setCurrFENOrPGN("", presenter.getStruct().getPgn());

        // A progress of 100 opens the game at its end by reusing the end button's handler; any
        // other value leaves the position where the load put it.
        if (presenter.getStruct().getProgress() == 100) {
            mIvToEnd.performClick();
        }
    }

    /**
     * Clears any highlighted square, then hands both strings to the controller. A ChessParseError
     * is only printed, so the user sees no message for a PGN that fails to parse.
     */
    private void setCurrFENOrPGN(String fen, String pgn) {
        board.setSelection(null);
        try {
            ctrl.setFENOrPGN(fen, pgn);
        } catch (ChessParseError chessParseError) {
            chessParseError.printStackTrace();
        }
    }
    /**
     * Installs six space-separated piece symbols in pawn, knight, bishop, rook, queen, king order:
     * figurine glyphs for PT_FIGURINE, and letters for any other piece type.
     */
    private final void setPieceNames(int pieceType) {
        if (pieceType == PGNOptions.PT_FIGURINE) {
            TextIO.setPieceNames("\u2659 \u2658 \u2657 \u2656 \u2655 \u2654");
        } else {
            TextIO.setPieceNames("P N B R Q K");
        }
    }
    private void initScreenAdapt() {
        // collapse the adapt area on Huawei devices
        Observable.just(Build.MANUFACTURER)
                .filter(new Predicate<String>() {
                    @Override
                    public boolean test(@NonNull String phoneBrand) throws Exception {
                        if (phoneBrand.toUpperCase().equals("HUAWEI")) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                })
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        PercentRelativeLayout.LayoutParams params = (PercentRelativeLayout.LayoutParams) mFlAdapt.getLayoutParams();
                        params.height = 0;
                        mFlAdapt.setLayoutParams(params);
                    }
                });
    }
    /**
     * Receives the controller's callbacks. Only setPosition, moveListUpdated, runOnUIThread and
     * getContext act. The rest are empty or return false or an empty player name, so engine
     * output, clocks, status and move animation have no effect on this screen.
     */
    protected class ChessInterface implements GUIInterface {

        @Override
        public void setPosition(Position pos, String variantInfo, ArrayList<Move> variantMoves) {
            board.setPosition(pos);
        }

        @Override
        public void moveListUpdated() {
            mTvMoveList.setText(gameTextListener.getSpannableData());
            Layout layout = mTvMoveList.getLayout();
            if (layout != null) {
                int line = layout.getLineForOffset(gameTextListener.getCurrPos());
                mScrollView.scrollTo(0, (int)((line - 1.5) * mTvMoveList.getLineHeight()));
            }
        }

        @Override
        public void setSelection(final Move m) {

        }

        @Override
        public void setStatus(GameStatus s) {

        }

        @Override
        public void setRemainingTime(int wTime, int bTime, int nextUpdate) {

        }

        @Override
        public void setThinkingInfo(ThinkingInfo ti, Move bestMove) {

        }

        @Override
        public void runOnUIThread(Runnable runnable) {
            // Activity.runOnUiThread runs the task at once when already on the main thread and
            // otherwise posts it there.
            HWStarChessManualDetailActivity.this.runOnUiThread(runnable);
        }

        @Override
        public void computerMoveMade(final String move) {

        }

        @Override
        public boolean whiteBasedScores() {
            return false;
        }

        @Override
        public void reportInvalidMove(Move m) {

        }

        @Override
        public void requestPromotePiece() {

        }

        @Override
        public void reportEngineName(final String engine) {

        }

        @Override
        public void reportEngineError(final String errMsg) {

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

        @Override
        public void reportMoveHints(GameTree.Node n) {

        }

        @Override
        public void setAnimMove(Position sourcePos, Move move, boolean forward) {

        }

        @Override
        public void getEvaluation(String move) {

        }

        @Override
        public boolean discardVariations() {
            return false;
        }

        @Override
        public String playerName() {
            return "";
        }

        @Override
        public boolean ponderMode() {
            return false;
        }

        @Override
        public Context getContext() {
            // Gives the controller the activity itself as its Context.
            return HWStarChessManualDetailActivity.this;
        }
    }
}
