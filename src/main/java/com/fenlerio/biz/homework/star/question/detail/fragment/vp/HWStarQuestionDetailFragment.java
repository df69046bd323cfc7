/*
 * Hosts one chess puzzle: it shows a board, lets the user move pieces by tapping, runs the moves
 * through a DroidChessController and judges each resulting position against the mission held by
 * the presenter. onCreateView binds the views, builds the presenter, hands it the HWQuestionStruct
 * from the arguments, squares the board after layout and builds the controller; getMissionSucceed
 * then resets the step counter and loads the mission into the engine. The controller reports each
 * move back through ChessInterface.setPosition, where a mission is won either by delivering mate
 * or by repeating a scripted move list. Outcomes leave through EventBus as HWMissionResultEvent,
 * and HWRestartMissionEvent replays the setup.
 */
package com.fenlerio.biz.homework.star.question.detail.fragment.vp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenlerio.biz.homework.questionDetail.vp.HWQuestionDetailManager;
import com.fenlerio.biz.homework.star.question.detail.fragment.model.struct.HWQuestionStruct;
import com.fenlerio.controls.PromotionDialog;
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
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.base.BaseFragment;
import com.jaltavel.component_base.event.homework.HWMissionResultEvent;
import com.jaltavel.component_base.event.homework.HWRestartMissionEvent;
import com.jaltavel.component_base.event.homework.HWStarMoveListEvent;
import com.jaltavel.component_base.event.homework.HWUpdateTitleEvent;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HWStarQuestionDetailFragment extends BaseFragment implements IHWStarQDFragmentContract.IHWStarQDFragmentView {


    /**
     * The four views below are filled in during ButterKnife.bind. checkerBoard is drawn to board's
     * size and recoloured per side in initEngine, while board takes the touches and shows the
     * pieces.
     */
    @Bind(R.id.checkerBoard)
    CheckerBoard checkerBoard;

    @Bind(R.id.cb_fhwqd)
    ChessBoardPlay board;

    @Bind(R.id.rl_fhwqd_root)
    RelativeLayout mRlRoot;

    @Bind(R.id.fl_fhwqd_board)
    FrameLayout mFlBoard;

    /**
     * Receives the controller's GUI callbacks; it is created in initData before ctrl, which takes
     * it in its constructor.
     */
    private ChessInterface chessInterface;
    /**
     * Created once in initData and reused across mission restarts; onDestroyView and missionWrong
     * shut its engine down.
     */
    private DroidChessController ctrl;
    /** Opening book configuration class. */
    private BookOptions bookOptions = new BookOptions();

    /** PGN export/import configuration class. */
    private PGNOptions pgnOptions = new PGNOptions();

    /** Used to set game description text shown on the screen. */
    private PgnScreenText gameTextListener = new PgnScreenText();

    /**
     * Kept as a field so boardTouchable can detach and later reattach the same listener.
     */
    private BoardTouch boardTouch;
    private static final String TAG = "HWStarQuestionDetailFra";

    private IHWStarQDFragmentContract.IHWStarQDFragmentPresenter presenter;

    private static final String KEY_EXTRAS = "key_extras";
    private static final String KEY_ADD = "key_add";
    /**
     * Rebuilt on every initEngine call and passed to ctrl.newGame.
     */
    private TimeControlData timeControlData;

    /**
     * Stores data under KEY_EXTRAS; getIntentExtras reads it back as an HWQuestionStruct, so the
     * value passed must be one.
     */
    public static HWStarQuestionDetailFragment newInstance(Parcelable data) {
        HWStarQuestionDetailFragment fragment = new HWStarQuestionDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_EXTRAS, data);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Asks the user for a promotion piece when the controller calls requestPromotePiece; the
     * chosen result goes back to ctrl.reportPromotePiece.
     */
    private PromotionDialog promoteDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_hw_question_detail, container, false);
        ButterKnife.bind(this, mRoot);
        // The presenter field is set through setPresenter, and getIntentExtras and initData both
        // call into it, so it must be in place before they run.
        new HWStarQDFragmentPresentrer(this);
        getIntentExtras();
        initViews(mRoot);
        // initData builds ctrl, which the touch listener, getMissionSucceed and onDestroyView all
        // use.
        initData();
        return mRoot;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the engine together with the view; ctrl is non-null here because initData runs in
        // onCreateView.
        ctrl.shutdownEngine();
        Log.d(TAG, "onDestroyView: exec");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so HWRestartMissionEvent reaches this
        // fragment only while it is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        Log.d(TAG, "onStop: exec");
    }

    private void getIntentExtras() {
        // Arguments are set only by newInstance; a fragment created any other way has nothing to
        // read here.
        HWQuestionStruct extras = getArguments().getParcelable(KEY_EXTRAS);
        presenter.readIntentExtras(extras);
        Log.d(TAG, "getIntentExtras: " + extras);
    }

    @Override
    public void initViews(View view) {
        promoteDialog = new PromotionDialog(getActivity());
        promoteDialog.setOnDialogCallBackListener(new PromotionDialog.PromotionDialogCallBack() {
            @Override
            public void CallBackListener(final int result) {
                HWStarQuestionDetailFragment.this.ctrl.reportPromotePiece(result);
            }
        });
        // The board stays hidden until the posted runnable runs after layout, when getWidth and
        // getHeight return measured sizes rather than zero.
        board.setVisibility(View.INVISIBLE);
        board.post(new Runnable() {
            @Override
            public void run() {
                checkerBoard.startDraw(board.getWidth(),board.getHeight());
                // This makes the board frame square, its side the shorter of its measured width and
                // height, so the whole board fits a low pager. For example, 1032 x 690 px gives 690 px.
                RelativeLayout.LayoutParams lp =(RelativeLayout.LayoutParams) mFlBoard.getLayoutParams();
                lp.width = lp.height = Math.min(mFlBoard.getWidth(), mFlBoard.getHeight());
                mFlBoard.setLayoutParams(lp);
                // Shown only after the frame is resized, so the board never appears at its
                // unsquared size.
                board.setVisibility(View.VISIBLE);
            }
        });
        boardTouch = new BoardTouch();
        board.setOnTouchListener(boardTouch);
    }


    @Override
    protected void initData() {
        chessInterface = new ChessInterface();
        bookOptions.maxLength = 1000000;
        bookOptions.preferMainLines = false;
        bookOptions.tournamentMode = false;
        bookOptions.random = 0.006;
        // view options reach both the board and gameTextListener, whose rendered text setPosition
        // posts as the move list; imp and exp cover PGN import and export.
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

        // Theme colours are read before board.setColors so the board uses them.
        ColorTheme.instance().readColors();
        board.setColors();
        // The piece symbols TextIO prints follow the view piece type chosen above.
        setPieceNames(pgnOptions.view.pieceType);
        board.setFocusable(false);
        board.setPgnOptions(pgnOptions);

        // The controller needs chessInterface and the options first, then gameTextListener is
        // pointed back at it; all of this happens before presenter.start.
        ctrl = new DroidChessController(chessInterface, gameTextListener, pgnOptions);
        gameTextListener.setPGNOptions(pgnOptions);
        gameTextListener.setControl(ctrl);
        presenter.start();
    }

    /**
     * TextIO takes six space-separated symbols in pawn, knight, bishop, rook, queen, king order;
     * figurine mode gets chess glyphs and any other type gets letters.
     */
    private final void setPieceNames(int pieceType) {
        // 2: figurine piece symbols
        if (pieceType == PGNOptions.PT_FIGURINE) {
            String symbols = "♙ ♘ ♗ ♖ ♕ ♔";
            TextIO.setPieceNames(symbols);
        } else {
            String symbols = "P N B R Q K";
            TextIO.setPieceNames(symbols);
        }
    }



    @Override
    public void setPresenter(IHWStarQDFragmentContract.IHWStarQDFragmentPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Also rerun by the restart event. It re-enables touch and clears any half-made selection; the
     * step counter is 1-based, so move-list lookups at currSteps - 1 start from index 0.
     */
    @Override
    public void getMissionSucceed() {
        boardTouchable(true);
        board.setSelection(null);
        final HWQuestionDetailManager.CurrentMissionStruct currMission = presenter.getCurrMission();
        //重置当前步数
        currMission.setCurrSteps(1);
        EventBus.getDefault().post(HWUpdateTitleEvent.newInstance());
        Log.d(TAG, "getMissionSucceed: " + presenter.getCurrMission());
        initEngine(currMission);
    }


    @Override
    public void getMissionFailed(final String errorMsg) {
        Toast.makeText(BaseApplication.getContext(), errorMsg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Ends the attempt as a failure: touches are cut off, the engine is shut down and a false
     * HWMissionResultEvent is posted.
     */
    private void missionWrong() {
        boardTouchable(false);
        ctrl.shutdownEngine();
        Toast.makeText(getActivity().getApplicationContext(), "失败,再想想!", Toast.LENGTH_SHORT).show();
        EventBus.getDefault().post(HWMissionResultEvent.newInstance(false));
    }

    /**
     * Unlike missionWrong, a success leaves the engine running; only the board's touch listener is
     * removed before the true result is posted.
     */
    private void missionCorrect() {
        boardTouchable(false);
        Toast.makeText(getActivity().getApplicationContext(), "恭喜你, 做对了!", Toast.LENGTH_SHORT).show();
        EventBus.getDefault().post(HWMissionResultEvent.newInstance(true));
    }

    /**
     * Passing false removes touch handling entirely; true restores the listener kept in
     * boardTouch.
     */
    private void boardTouchable(boolean yes) {
        if (yes)
            this.board.setOnTouchListener(boardTouch);
        else
            this.board.setOnTouchListener(null);
    }

    /**
     * Handles only ACTION_DOWN, so a move is made by tapping the source square and then the
     * target; board.mousePressed tracks the first tap and returns a Move once a second tap
     * completes one. Other actions return false, and a down event while it is not the human's turn
     * is still consumed and ignored.
     */
    private class BoardTouch implements View.OnTouchListener {
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            if (action != MotionEvent.ACTION_DOWN)
                return false;
            if (ctrl.humansTurn()) {
                int sq = board.eventToSquare(event);
                Move m = board.mousePressed(sq);
                // A null result means no move is complete yet, and a move whose from and to
                // squares match is not passed on.
                if (m != null && (m.from != m.to)) {
                    ctrl.makeHumanMove(m, 0);
                }
            }
            return true;
        }
    }

    /**
     * Callbacks the controller uses to report to the screen; setPosition is where every move is
     * judged, and most other callbacks do nothing or only log.
     */
    protected class ChessInterface implements GUIInterface {
        /** Update the displayed board position. */
        public void setPosition(final Position pos, final String variantInfo, final ArrayList<Move> variantMoves) {
            Log.d(TAG, "\nsetPosition: variantInfo: " + variantInfo);
            // Strips the bold tags so the consistency check can compare the text with the scripted
            // moves; the checkmate path gets the raw text, since it only looks for the '#' and
            // '--' markers.
            final String trimInfo = variantInfo.replace("<b>", "")
                    .replace("</b>", "").trim();
            // The board is redrawn for every position, including the case of empty move text,
            // where nothing is posted or judged.
            board.setPosition(pos);
            if (TextUtils.isEmpty(variantInfo)) return;
            else
                EventBus.getDefault().post(HWStarMoveListEvent.newInstance(gameTextListener.getSpannableData().toString()));
            final HWQuestionDetailManager.CurrentMissionStruct currMission = presenter.getCurrMission();
            // CHECK_MATE missions are won by delivering mate; any other win condition requires the
            // user to repeat the scripted human move list exactly.
            if (currMission.getWinCondition() == HWQuestionDetailManager.CurrentMissionStruct.WinCondition.CHECK_MATE) {
                handleCheckMate(currMission,pos,variantInfo);
            } else {
                handleConsistancy(pos, trimInfo, currMission);
            }
        }

        /**
         * Runs one user move through an Rx chain that executes synchronously on the caller's
         * thread. Example with steps 2 and two human moves: with currSteps 1 the move equals
         * humanMoveList[0], the reply computerMoveList[0] is played, currSteps becomes 2 and 2 - 1
         * is not 2, so nothing more happens; the next move equals humanMoveList[1], no reply is
         * played since 2 is not below the list size 2, currSteps becomes 3 and 3 - 1 equals 2, so
         * missionCorrect runs.
         */
        @SuppressLint("CheckResult")
        private void
        handleConsistancy(final Position pos,final String variantInfo,final HWQuestionDetailManager.CurrentMissionStruct struct) {
            Log.d(TAG, "handleConsistancy: 处理一致性");
            final HWQuestionDetailManager.CurrentMissionStruct currMission = presenter.getCurrMission();
            // The controller reports the computer's replies through setPosition too; those are
            // skipped so only user moves are checked.
            if (isComputerMove(currMission)) return;
            Observable.just(variantInfo)
                    .filter(new Predicate<String>() {
                        @Override
                        public boolean test(@NonNull String userMove) throws Exception {
                            // Any exception here, including an index past the end of the list,
                            // reaches the error consumer and fails the mission.
                            String targetMove = currMission.getHumanMoveList().get(currMission.getCurrSteps() - 1);
                            Log.d(TAG, "handleConsistancy: targetMove: " + targetMove
                                    + " userMove: " + variantInfo + "\n" +
                                    " currSteps: " + currMission.getCurrSteps());
                            if (!userMove.equals(targetMove)) throw new IllegalArgumentException("不一致");
                            return true;
                        }
                    })
                    .map(new Function<String, String>() {
                        @Override
                        public String apply(@NonNull String s) throws Exception {
                            // A scripted reply is played only while more human moves remain, so
                            // none follows the last one.
                            if (currMission.getCurrSteps() < currMission.getHumanMoveList().size()) {
                                String move = currMission.getComputerMoveList()
                                        .get(currMission.getCurrSteps() - 1);
                                Move m = TextIO.stringToMove(pos, move, 0);
                                Log.d(TAG, "apply: move: " + m);
                                // The reply is parsed against the current position by
                                // TextIO.stringToMove and played through makeHumanMove.
                                ctrl.makeHumanMove(m, 0);
                            }
                            return s;
                        }
                    })
                    .doOnNext(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            // The step counter advances only after a match, and before the win
                            // check below reads it.
                            currMission.setCurrSteps(currMission.getCurrSteps() + 1);
                        }
                    })
                    .map(new Function<String, Boolean>() {
                        @SuppressLint("CheckResult")
                        @Override
                        public Boolean apply(@NonNull final String pureMove) throws Exception {
                            // A steps value of -1 marks a single-move mission, where the first
                            // matching move wins.
                            final int SOLE_STEP = -1;
                            if (currMission.getSteps() == SOLE_STEP)
                                return true;
                            else {
                                if (currMission.getCurrSteps() - 1 == currMission.getSteps())
                                    return true;
                                else return false;
                            }
                        }
                    })
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean success) throws Exception {
                            // A false result leaves the board open for the next move.
                            if (success)
                                missionCorrect();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable error) throws Exception {
                            Log.d(TAG, "handleConsistancy error: " + error.getLocalizedMessage());
                            missionWrong();
                        }
                    });
        }

        /**
         * Decides whose move was just reported by comparing getPlayColorForWhite with the user's
         * colour: true with a white user, or false with a black user, counts as the computer's
         * move. Any other colour value, null included, throws IllegalStateException.
         */
        private boolean isComputerMove(HWQuestionDetailManager.CurrentMissionStruct currMission) {
            HWQuestionDetailManager.CurrentMissionStruct.UserChessColor userChessColor = currMission.getUserChessColor();
            if (userChessColor == HWQuestionDetailManager.CurrentMissionStruct.UserChessColor.USER_WHITE) {
                if (ctrl.getPlayColorForWhite()) {
                    Log.d(TAG, "isComputerMove: 电脑走棋");
                    return true;
                }
            } else if (userChessColor == HWQuestionDetailManager.CurrentMissionStruct.UserChessColor.USER_BLACK) {
                if (!ctrl.getPlayColorForWhite()) {
                    Log.d(TAG, "isComputerMove: 电脑走棋");
                    return true;
                }
            } else {
                throw new IllegalStateException("用户棋子颜色无效");
            }
            return false;
        }

        private void handleCheckMate(HWQuestionDetailManager.CurrentMissionStruct currMission, Position pos, String variantInfo) {


            // ONE_STEP missions go to handleOneStep; every other mission type goes to
            // handleMultiStep.
            if (currMission.getMissionType() == HWQuestionDetailManager.CurrentMissionStruct.MissionType.ONE_STEP) {
                Log.d(TAG, "handleCheckMate: 处理一步杀");
                handleOneStep(variantInfo);
            } else {
                Log.d(TAG, "handleCheckMate: 处理多步杀");
                handleMultiStep(variantInfo);

            }

        }

        /**
         * A '#' in the move text ends the mission at once: mate on the computer's move fails it,
         * mate on the user's move wins it. Text containing '--' also fails it. Otherwise computer
         * moves are ignored and each user move is counted against getSteps.
         */
        private void handleMultiStep(String variantInfo) {
            if (variantInfo.contains("#")) {
                    if (isComputerMove(presenter.getCurrMission())) missionWrong();
                    else missionCorrect();
                    return;
            } else if (variantInfo.contains("--")){
                missionWrong();
                return;
            }

            if (isComputerMove(presenter.getCurrMission())) return;



            // Mates have already returned above, so the text here holds no '#', and reaching
            // currSteps == steps means the last allowed move did not mate. Example with steps 3:
            // the first two user moves pass and raise currSteps to 2 and then 3; a third
            // non-mating move finds 3 == 3, throws and calls missionWrong.
            Single.just(variantInfo)
                    .filter(new Predicate<String>() {
                        @Override
                        public boolean test(@NonNull String s) throws Exception {
                            if (presenter.getCurrMission().getCurrSteps() ==
                                    presenter.getCurrMission().getSteps()
                                    && !s.contains("#")) {
                                throw new IllegalArgumentException("步数超过额定, 未过关");
                            } else if (presenter.getCurrMission().getCurrSteps() > presenter.getCurrMission().getSteps()) {
                                throw new IllegalArgumentException("步数超过额定, 未过关");
                            }
                            return true;
                        }

                    })
                    .map(new Function<String, String>() {
                        @Override
                        public String apply(@NonNull String s) throws Exception {
                            presenter.getCurrMission().setCurrSteps(presenter.getCurrMission()
                            .getCurrSteps() + 1);
                            Log.d(TAG, "apply: 当前步数" + presenter.getCurrMission().getCurrSteps());
                            return s;
                        }
                    })
                    .filter(new Predicate<String>() {
                        // A filter that returns false completes the chain without calling either
                        // consumer, so such a move neither wins nor fails.
                        @Override
                        public boolean test(@NonNull String s) throws Exception {
                            if (s.contains("#")) {

                                return true;
                            }
                            else return false;
                        }
                    })

                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {

                            Log.d(TAG, "accept: 多步杀过关成功!");
                            missionCorrect();
                        }
                    }, error-> {
                        Log.d(TAG, "error: " + error.getLocalizedMessage());
                        missionWrong();
                    });



        }

        /**
         * A one-move mate mission is decided by the first move judged: text with '#' wins, and
         * anything else throws into the error consumer and fails.
         */
        private void handleOneStep(String variantInfo) {
            Single.just(variantInfo)
                    .filter(new Predicate<String>() {
                        @Override
                        public boolean test(@NonNull String s) throws Exception {
                            if (!s.contains("#")) throw new IllegalArgumentException("一步杀过关失败");
                            return true;
                        }
                    }).subscribe(new Consumer<String>() {
                @Override
                public void accept(String s) throws Exception {
                    Log.d(TAG, "accept: 一步杀过关!");
                    missionCorrect();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    Log.d(TAG, "accept: 一步杀未过关..");
                    missionWrong();
                }
            });
        }

        /** Update the displayed move selection. */
        public void setSelection(Move move) {
            Log.d(TAG, "setSelection: " + move);
        }

        /** Update the GUI with remaining thinking time information. */
        public void setRemainingTime(int wTime, int bTime, int nextUpdate) {
        }

        /** Update the displayed engine thinking information. */
        public void setThinkingInfo(ThinkingInfo ti, Move bestMove) {
        }

        /** Request user action to select a promotion piece. */
        public void requestPromotePiece() {
            // The dialog gets 0 when getPlayColorForWhite is true and 1 otherwise.
            promoteDialog.show(ctrl.getPlayColorForWhite() ? 0 : 1);
            Log.d(TAG, "requestPromotePiece: ");
        }

        /** Run code on the GUI thread. */
        public void runOnUIThread(Runnable runnable) {
            // Controller work posted to the UI thread runs only for CHECK_MATE missions and only
            // while the fragment is attached; for other missions, and after detaching, the
            // runnable is dropped without running.
            if (presenter.getCurrMission().getWinCondition() ==
                    HWQuestionDetailManager.CurrentMissionStruct.WinCondition.CHECK_MATE) {
                if (isAdded()) {
                    requireActivity().runOnUiThread(runnable);
                }
            } else Log.d(TAG, "runOnUIThread: 一致性");

        }

        /** Show engine initialization error message if applicable. */
        public void reportEngineError(String errMsg) {
            Toast.makeText(getActivity(),errMsg,Toast.LENGTH_SHORT).show();
        }

        /** Show an invalid move selection to the user, if applicable. */
        public void reportInvalidMove(Move m) {
        }

        /** Show a new game move list to the user, if applicable. */
        public void moveListUpdated() {
        }

        public void computerMoveMade(String msg) {
            Log.d(TAG, "computerMoveMade: " + msg);
        }

        /** Update material difference GUI, if applicable. */
        public void updateMaterialDifferenceTitle(final Util.MaterialDiff differenceLevel) {
        }

        public void updateTimeControlTitle() {
        }

        /** Update the GUI showing engine name. Called when an engine is loaded. */
        public void updateEngineTitle() {
        }

        /** Animate a move in the search. */
        public void setAnimMove(Position sourcePos, Move move, boolean forward) {
            // Highlights the engine's animated move on the board; a null move leaves the selection
            // as it is.
            if (move != null) {
                board.setSelection(move);
            }
        }

        /** Send engine name to GUI. */
        public void reportEngineName(String engine) {
        }

        /** Send static evaluation score and/or book info (when engine move is unknown) to GUI. */
        public void reportMoveHints(GameTree.Node node) {
            Log.d(TAG, "reportMoveHints: " + node);
        }

        /** Make sure GUI game status is correct, according to parameter. */
        public void setStatus(GameStatus status) {
        }

        /** Get current application context. */
        public Context getContext() {
            // Returns the application context of the hosting activity.
            return getActivity().getApplicationContext();
        }

        /** Get player name, if available. */
        public String playerName() {
            // The human player always gets this fixed name.
            return "player";
        }

        /** Get discardVariations / truncateVariation select */
        public boolean discardVariations() {
            // These preferences are fixed: variations are kept, pondering is off and scores are
            // not white-based.
            return false;
        }

        /** Get ponder mode, true if pondering is enabled in settings. */
        public boolean ponderMode() {
            return false;
        }

        /** Get whiteBasedScores select. Always use positive values for white. */
        public boolean whiteBasedScores() {
            return false;
        }

        public void getEvaluation(String s) {
            Log.d(TAG, "getEvaluation: " + s);
        }
    }

    /**
     * Restarting replays the mission setup without recreating the fragment or the controller.
     */
    @Subscribe
    public void onEventRestarMission(HWRestartMissionEvent event) {
        getMissionSucceed();
    }

    /**
     * Maps the mission's castle player to a game mode and a board orientation: the WHITE values
     * leave the board unflipped and recolour checkerBoard with 0, and the BLACK values flip it and
     * use 1. Any other value throws IllegalStateException, which the ChessParseError catch does
     * not handle.
     */
    private void initEngine(HWQuestionDetailManager.CurrentMissionStruct currMission) {
        try {
            final GameMode gameMode;
            // 1: player white, 2: player black, 3: two players
            switch (currMission.getCastlePlayer()){
                case TWO_PLAYERS_WHITE: {
                     gameMode = new GameMode(GameMode.TWO_PLAYERS);
                     board.setFlipped(false);
                     checkerBoard.toggleColor(board.getWidth(),board.getHeight(),0);
                }
                    break;
                case TWO_PLAYERS_BLACK: {
                    gameMode = new GameMode(GameMode.TWO_PLAYERS);
                     board.setFlipped(true);
                    checkerBoard.toggleColor(board.getWidth(),board.getHeight(),1);
                }
                    break;
                case PLAYER_WHITE: {
                     gameMode = new GameMode(GameMode.PLAYER_WHITE);
                     board.setFlipped(false);
                    checkerBoard.toggleColor(board.getWidth(),board.getHeight(),0);
                }
                    break;
                case PLAYER_BLACK: {
                     gameMode = new GameMode(GameMode.PLAYER_BLACK);
                     board.setFlipped(true);
                    checkerBoard.toggleColor(board.getWidth(),board.getHeight(),1);
                }
                    break;
                default:
                    throw new IllegalStateException("game mode error!");
            }

            // The time control is the same for every mission: 500 for time, 60 moves and 500
            // increment, as passed to setTimeControl.
            timeControlData = new TimeControlData();
            final int tc_seconds = 500;
            final int tc_moves = 60;
            final int tc_increment = 500;
            timeControlData.setTimeControl(tc_seconds, tc_moves, tc_increment);
            ctrl.setEngineStrength("stockfish",1000);
            ctrl.setMultiPVMode(1);
            // A new game is started first, then the mission's FEN replaces its position and the
            // game mode is applied again.
            ctrl.newGame(gameMode, timeControlData);
            ctrl.setFENOrPGN(currMission.getFen(), "");
            ctrl.setGameMode(gameMode);
        } catch (ChessParseError e) {
            e.printStackTrace();
        }
    }
}
