/*
 * Runs one castle-challenge chess puzzle: it shows the mission supplied by a presenter, takes the
 * user's moves on a ChessBoardPlay and judges them against the mission's win condition. onCreate
 * binds the views, creates a CastleGamePresenter with this view and wires the board and prop
 * buttons, and initData builds the DroidChessController before calling presenter.start.
 * getMissionSucceed and reviveSucceed load the mission's FEN into the controller and start a
 * countdown. The controller reports each position back through ChessInterface.setPosition, which
 * either checks for mate or matches the move against a scripted move list, and ends in
 * missionCorrect or missionWrong. presenter.getCurrMission() is the mission state that all of
 * these read and change, and compositeDisposable holds only the running countdown.
 */
package com.fenlerio.biz.scientific_trainning.castle.game.vp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding3.view.RxView;
import com.fenlerio.biz.scientific_trainning.castle.game.model.MissionInfo;
import com.fenlerio.controls.ChoiceDialogControl;
import com.fenlerio.controls.HWNotityDialog;
import com.fenlerio.controls.PromotionDialog;
import com.fenlerio.stockfish.BookOptions;
import com.fenlerio.stockfish.CheckerBoard;
import com.fenlerio.stockfish.ChessBoard;
import com.fenlerio.stockfish.ChessBoardPlay;
import com.fenlerio.stockfish.ChessParseError;
import com.fenlerio.stockfish.DroidChessController;
import com.fenlerio.stockfish.GUIInterface;
import com.fenlerio.stockfish.GameMode;
import com.fenlerio.stockfish.GameTree;
import com.fenlerio.stockfish.Move;
import com.fenlerio.stockfish.PGNOptions;
import com.fenlerio.stockfish.Pair;
import com.fenlerio.stockfish.Position;
import com.fenlerio.stockfish.Probe;
import com.fenlerio.stockfish.ProbeResult;
import com.fenlerio.stockfish.TextIO;
import com.fenlerio.stockfish.TimeControlData;
import com.fenlerio.stockfish.Util;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.base.BaseActivity;
import com.jaltavel.component_base.event.scientificTraining.CastleFinishEvent;
import com.jaltavel.component_base.event.scientificTraining.CastleRedoEvent;
import com.jaltavel.component_base.orm.response.scientificTraining.CastleGiveupResponse;
import com.jaltavel.component_base.utils.TimeUtils;
import com.jaltavel.component_base.widgets.dialog.ChoiceDialog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CastleGameActivity extends BaseActivity implements CastleGameContract.ICastleGameView {

    private static final String TAG = "CastleGameActivity";

    /**
     * Starts the screen with a plain intent and no extras. The mission comes from the presenter,
     * not from the intent.
     */
    public static void actionStart(@Nonnull Context context) {
        context.startActivity(new Intent(context, CastleGameActivity.class));
    }

    /**
     * These fields are filled by the generated binder in onCreate and nulled in onDestroy, so they
     * must stay non-private.
     */
    @Bind(R.id.iv_acg_back) ImageView mIvBack;
    @Bind(R.id.tv_acg_title) TextView mTvTitle;
    /**
     * checkerBoard is drawn with board's measured size and recoloured for the user's side in
     * initEngine. board shows the position and receives the touches.
     */
    @Bind(R.id.checkerBoard) CheckerBoard checkerBoard;
    @Bind(R.id.chessboard) ChessBoardPlay board;
    @Bind(R.id.tv_acg_time_cd) TextView mTvCD;
    @Bind(R.id.iv_acg_bottom1) ImageView mIvBottomTime;
    @Bind(R.id.iv_acg_bottom2) ImageView mIvBottomSkip;
    @Bind(R.id.iv_acg_bottom3) ImageView mIvBottomHeart;
    @Bind(R.id.tv_acg_bottom_time) TextView mTvBottomTime;
    @Bind(R.id.tv_acg_bottom_skip) TextView mTvBottomSkip;
    @Bind(R.id.tv_acg_bottom_heart) TextView mTvBottomHeart;
    @Bind(R.id.iv_acg_title_icon) ImageView mIvTitleIcon;

    /**
     * Assigned only through setPresenter. Almost every callback below dereferences it, so it must
     * be set before initViews wires the buttons.
     */
    private CastleGameContract.ICastleGamePresenter presenter;
    private PromotionDialog promoteDialog;
    private GUIInterface chessInterface;
    private BookOptions bookOptions = new BookOptions();
    private PGNOptions pgnOptions = new PGNOptions();
    private DroidChessController ctrl;
    private ChoiceDialogControl choiceDialog;
    /**
     * Rebuilt on each initEngine call, so every mission or revive gets a fresh time control.
     */
    private TimeControlData timeControlData;
    /**
     * A single listener instance is kept so that boardTouchable can detach it and attach the same
     * one again.
     */
    private BoardTouch boardTouch;
    /**
     * Holds only the current countdown subscription. Clearing it stops the timer without running
     * onComplete, so no timeout fires afterwards.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come first because initViews uses the board fields. The presenter must
        // exist before initData calls presenter.start.
        ButterKnife.bind(this);
        new CastleGamePresenter(this);
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // ctrl is created in initData during onCreate, so it exists here. The engine is shut down
        // after the countdown is cleared.
        presenter.onDestroy();
        compositeDisposable.clear();
        ctrl.shutdownEngine();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Events are received only between onStart and onStop, so finish and redo events sent
        // while the screen is hidden are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.d(TAG, "onRestoreInstanceState: exec");
        // A restored instance is closed instead of rebuilt, so a recreated activity does not
        // resume a half-played mission.
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the activity directly. Confirming asks the presenter to give up, and
        // the screen closes in giveupSucceed. Cancelling only dismisses the dialog.
        new ChoiceDialog.Builder().setTitleString("提示").setContentString("您确定放弃闯关吗?").setCancelable(false).setPositiveString("确定").setNegativeString("取消")
                .setButtonClick(new ChoiceDialog.OnButtonClickListener() {
                    @Override
                    public void onClickPositive(ChoiceDialog dialog) {
                        presenter.missionGiveup();
                        dialog.dismiss();
                    }

                    @Override
                    public void onClickNegative(ChoiceDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .build().show(getSupportFragmentManager(), "tag");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_castle_game;
    }

    @Override
    public void setPresenter(CastleGameContract.ICastleGamePresenter presenter) {
        this.presenter = presenter;
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initViews() {

        boardTouch = new BoardTouch();

        // Deferred until after layout, so board reports its real width and height; read right
        // away, they can still be zero.
        board.post(new Runnable() {
            @Override
            public void run() {
                checkerBoard.startDraw(board.getWidth(), board.getHeight());
            }
        });
        board.setOnTouchListener(boardTouch);
        promoteDialog = new PromotionDialog(this);
        promoteDialog.setOnDialogCallBackListener(new PromotionDialog.PromotionDialogCallBack() {
            @Override
            public void CallBackListener(int index) {
                // The dialog's index is passed unchanged to the controller as the chosen promotion
                // piece.
                ctrl.reportPromotePiece(index);
            }
        });

        initPropsText();

        // Each prop button ignores taps within one second of the last accepted tap. Adding time is
        // allowed only while the mission is alive, that is, before a wrong move or a timeout.
        RxView.clicks(mIvBottomTime)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .filter(new Predicate<Unit>() {
                    @Override
                    public boolean test(Unit unit) throws Exception {
                        return presenter.getCurrMission().isAlive();
                    }
                })
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        presenter.resetTime();
                    }
                });

        RxView.clicks(mIvBottomSkip)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // Skip has no alive filter. The board selection is cleared first so that a
                        // highlight is not carried over to the next mission.
                        board.setSelection(null, null);
                        presenter.skipMission();
                    }
                });

        RxView.clicks(mIvBottomHeart)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .filter(new Predicate<Unit>() {
                    @Override
                    public boolean test(Unit unit) throws Exception {
                        // Revive is the opposite case to time: it only passes once missionWrong or
                        // missionTimeout has marked the mission not alive.
                        return !presenter.getCurrMission().isAlive();
                    }
                })
                .subscribe(new Consumer<Unit>() {
                               @Override
                               public void accept(Unit unit) throws Exception {
                                   presenter.revive();
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   Log.d(TAG, "accept: " + throwable.getLocalizedMessage());
                               }
                           }
                );

        RxView.clicks(mIvBack)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // The back icon uses the same confirmation path as the system back key.
                        onBackPressed();
                    }
                });
    }

    private void initPropsText() {
        // Each label starts at three uses. The presenter's skipSucceed, resetTimeSucceed and
        // reviveSucceed callbacks overwrite the count later.
        mTvBottomTime.setText("时间 * 3");
        mTvBottomSkip.setText("跳关 * 3");
        mTvBottomHeart.setText("复活 * 3");
    }

    @Override
    protected void initData() {
        chessInterface = new ChessInterface();
        bookOptions.maxLength = 1000000;
        bookOptions.preferMainLines = false;
        bookOptions.tournamentMode = false;
        bookOptions.random = 0.006;

        pgnOptions.view.variations = true;
        pgnOptions.view.comments = true;
        pgnOptions.view.nag = true;
        pgnOptions.view.headers = false;
        pgnOptions.view.pieceType=PGNOptions.PT_LOCAL;

        pgnOptions.imp.variations = true;
        pgnOptions.imp.comments = true;
        pgnOptions.imp.nag = true;

        pgnOptions.exp.variations = true;
        pgnOptions.exp.comments = true;
        pgnOptions.exp.nag = true;
        pgnOptions.exp.playerAction = false;
        pgnOptions.exp.clockInfo = false;
        // Only the value 2 selects the chess symbol names. Any other piece type uses the letter
        // names P N B R Q K.
        setPieceNames(pgnOptions.view.pieceType);

        // The controller reports positions through chessInterface, so that interface is created
        // first. presenter.start runs last, so a mission that arrives finds ctrl ready.
        ctrl = new DroidChessController(chessInterface, null, pgnOptions);
        presenter.start();
    }
    /** Set engine EGTB hints (moves where there is EGTB information available). */
    private void setEgtbHints(int squares) {
        // A negative square clears all decorations. Otherwise each probe pair becomes one square
        // decoration, and a null probe result also clears them.
        if (squares < 0)
            board.setSquareDecorations(null);
        else {
            ArrayList<Pair<Integer, ProbeResult>> hints =
                    Probe.getInstance().movePieceProbe(board.pos, squares);
            if (hints == null)
                board.setSquareDecorations(null);
            else {
                ArrayList<ChessBoard.SquareDecoration> dl =new ArrayList<>();
                for (Pair<Integer,ProbeResult> m : hints) {
                    dl.add(new ChessBoard.SquareDecoration(m.first,m.second));
                }
                board.setSquareDecorations(dl);
            }
        }
    }
    private final void setPieceNames(int type) {
        if (type==2) {
            TextIO.setPieceNames("♙ ♘ ♗ ♖ ♕ ♔");
        } else {
            TextIO.setPieceNames("P N B R Q K");
        }
    }
    private void initEngine(MissionInfo missionInfo) {
        try {
            GameMode gameMode;
            // Each player setting picks the engine mode. Both black cases flip the board and pass
            // 1 to toggleColor, and both white cases pass 0.
            switch (missionInfo.getPlayer()) {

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
                    // This exception is not a ChessParseError, so the catch below does not take it
                    // and it reaches the caller.
                    throw new IllegalStateException("game mode error!");
            }
            timeControlData = new TimeControlData();
            timeControlData.setTimeControl(500, 60, 500);

            // Strength and multi-PV are set before newGame. The mission position then replaces the
            // new game through setFENOrPGN, and the mode is applied again after that load.
            ctrl.setEngineStrength("stockfish",0);
            ctrl.setMultiPVMode(1);
            ctrl.newGame(gameMode, timeControlData);
            String fen = missionInfo.getFen();
            ctrl.setFENOrPGN( fen ,"");
            ctrl.setGameMode(gameMode);
        } catch (ChessParseError chessParseError) {
            // A FEN that fails to parse is only printed. Callers still go on to start the
            // countdown.
            chessParseError.printStackTrace();
        }
    }

    @Override
    public void getMissionSucceed(MissionInfo missionInfo) {
        // Touch is attached again here because missionWrong and missionTimeout detach it. The raw
        // seconds shown on mTvCD are replaced by the countdown's formatted time on its first tick.
        boardTouchable(true);
        mTvTitle.setText(missionInfo.getTitle());
        mTvCD.setText(String.valueOf(missionInfo.getTime()));
        changeTitleIcon(TitleIconStatus.STATE_NORMAL);

        initEngine(missionInfo);
        initCountDown(missionInfo.getTime());
    }

    @Override
    public void getMissionFailed(String msg) {
        // A failure only shows a toast and logs. No countdown starts and the board is left as it
        // was.
        Toast.makeText(this, "获取关卡失败:" + msg, Toast.LENGTH_SHORT).show();
        Log.d(TAG, "getMissionFailed: 获取关卡失败:" + msg);
    }

    @Override
    public void specialEventNotice(String title, String content) {
        // The icon is set to correct and a dialog is shown, but the presenter is not called, so
        // the mission state does not change.
        changeTitleIcon(TitleIconStatus.STATE_CORRECT);
        final HWNotityDialog dia = new HWNotityDialog(CastleGameActivity.this, R.style.dialog);
        dia.setCallBackListener(new HWNotityDialog.DialogCallBack() {
            @Override
            public void CallBackListener(String result) {
                dia.dismiss();
            }
        });
        dia.show();
        dia.setContext(title, content, "确定");
    }

    @Override
    public void giveupSucceed() {
        finish();
    }

    @Override
    public void missionEnd(CastleGiveupResponse response) {
        // The dialog receives the current mission number minus one; for example, during mission 5
        // it is given 4.
        CastleGameResultDialog.newInstance(response, presenter.getCurrMission().getMissionNumber() - 1).show(getSupportFragmentManager(), "");
    }

    @Override
    public void resetTimeSucceed(int times) {
        Log.d(TAG, "resetTimeSucceed: "+times );
        // The countdown restarts from the mission's full time instead of adding time. For example,
        // a 60-second mission with 10 seconds left starts again at 60.
        initCountDown(presenter.getCurrMission().getTime());
        mTvBottomTime.setText("时间 * " + times);
    }

    @Override
    public void skipSucceed(int times) {
        Log.d(TAG, "skipSucceed: "+times );
        mTvBottomSkip.setText("跳关 * " + times);
    }

    @Override
    public void reviveSucceed(int times, MissionInfo missionInfo) {
        Log.d(TAG, "reviveSucceed: "+times );
        boardTouchable(true);
        // The engine is rebuilt because missionWrong and missionTimeout shut it down. The full
        // timer starts again as well.
        initEngine(missionInfo);
        mTvBottomHeart.setText("复活 * " + times);
        changeTitleIcon(TitleIconStatus.STATE_NORMAL);
        initCountDown(missionInfo.getTime());
    }

    /**
     * Receives the controller's callbacks. setPosition is the only one that judges moves, and most
     * of the others are empty or only log.
     */
    protected class ChessInterface implements GUIInterface {
        @Override
        public void setPosition(Position pos, String variantInfo, ArrayList<Move> variantMoves) {
            Log.d(TAG, "\nsetPosition: variantInfo: " + variantInfo);
            // The bold tags are stripped and the text trimmed only for the script comparison. The
            // check-mate path gets the raw variantInfo.
            String removeBTag = variantInfo.replace("<b>", "").replace("</b>", "").trim();
            // The board is updated before the empty check, so positions reported without move text
            // are still shown.
            board.setPosition(pos);
            if (TextUtils.isEmpty(variantInfo)) return;

            final CastleGameManager.CurrentMissionStruct currMission = presenter.getCurrMission();
            if (currMission.getWinCondition() == CastleGameManager.CurrentMissionStruct.WinCondition.CHECK_MATE) {
                handleCheckMate(currMission, pos, variantInfo);
            } else {
                handleConsistancy(pos, removeBTag, currMission);
            }
        }

        /**
         * Compares the user's move with the expected human move for the 1-based current step. On a
         * match it plays the scripted reply through makeHumanMove, moves to the next step, and
         * succeeds once the step after the last one is reached. Example with steps 3 and three
         * human moves: currSteps 1→2 and 2→3 each play a reply, then at 3 no reply is played,
         * currSteps becomes 4 and 4-1==3 gives correct.
         */
        private void handleConsistancy(final Position pos, String variantInfo, CastleGameManager.CurrentMissionStruct struct) {

            Log.d(TAG, "handleConsistancy: 处理一致性");

            final CastleGameManager.CurrentMissionStruct currMission = presenter.getCurrMission();

            // Returns early when the controller's play colour matches the user's colour, which
            // isComputerMove treats as the computer's move. Only the other case is compared with
            // the script.
            if (isComputerMove(currMission)) return;

            // The chain has no scheduler, so it runs to the end on the calling thread before
            // setPosition returns.
            Observable.just(variantInfo)
                    .filter(new Predicate<String>() {
                        @Override
                        public boolean test(@NonNull String s) throws Exception {
                            String targetMove = currMission.getHumanMoveList().get(currMission.getCurrSteps() - 1);
                            Log.d(TAG, "handleConsistancy: targetMove: " + targetMove + " userMove: " + variantInfo + "\n currSteps: " + currMission.getCurrSteps());
                            if (!s.equals(targetMove)) {
                                // A mismatch is raised as an error instead of being filtered out,
                                // so that it reaches the error consumer and calls missionWrong.
                                throw new IllegalArgumentException("不一致");
                            }
                            return true;
                        }
                    })
                    .map(new Function<String, String>() {
                        @Override
                        public String apply(@NonNull String s) throws Exception {
                            // No reply is played after the last expected human move, because no
                            // scripted reply follows it.
                            if (currMission.getCurrSteps() < currMission.getHumanMoveList().size()) {
                                String computerSafeMove = currMission.getComputerMoveList().get(currMission.getCurrSteps() - 1);
                                Move m = TextIO.stringToMove(pos, computerSafeMove, 0);
                                Log.d(TAG, "apply: move: " + m);
                                ctrl.makeHumanMove(m, 0);
                            }
                            return s;
                        }
                    })
                    .doOnNext(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            currMission.setCurrSteps(currMission.getCurrSteps() + 1);
                        }
                    })
                    .map(new Function<String, Boolean>() {
                        @Override
                        public Boolean apply(@NonNull String s) throws Exception {
                            if (currMission.getCurrSteps() - 1 == currMission.getSteps()) {
                                return true;
                            }
                            return false;
                        }
                    })
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean flag) throws Exception {
                            if (flag) missionCorrect();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Log.d(TAG, "handleConsistancy error: " + throwable.getLocalizedMessage());
                            missionWrong();
                        }
                    });
        }

        private boolean isComputerMove(CastleGameManager.CurrentMissionStruct mission) {
            CastleGameManager.CurrentMissionStruct.UserChessColor userChessColor = mission.getUserChessColor();
            if (userChessColor == CastleGameManager.CurrentMissionStruct.UserChessColor.USER_WHITE) {
                if (ctrl.getPlayColorForWhite()) {
                    Log.d(TAG, "isComputerMove: 电脑走棋");
                    return true;
                }
            } else if (userChessColor == CastleGameManager.CurrentMissionStruct.UserChessColor.USER_BLACK) {
                if (!ctrl.getPlayColorForWhite()) {
                    Log.d(TAG, "isComputerMove: 电脑走棋");
                    return true;
                }
            } else throw new IllegalStateException("用户棋子颜色无效");
            return false;
        }

        private void handleCheckMate(CastleGameManager.CurrentMissionStruct currMission, Position pos, String variantInfo) {

            // A one-step mission is judged on the first reported move. Other mate missions count
            // steps until a mate appears.
            if (currMission.getMissionType() == CastleGameManager.CurrentMissionStruct.MissionType.ONE_STEP) {
                Log.d(TAG, "handleCheckMate: 处理一步杀");
                handleOneStep(variantInfo);
            } else {
                Log.d(TAG, "handleCheckMate: 处理多步杀");
                handleMultiStep(variantInfo);
            }
        }

        private void handleMultiStep(String variantInfo) {

            // These text checks run before the turn check, so a "#" or "--" ends the mission on
            // either side's move. A mate made by the opponent counts as wrong.
            if (variantInfo.contains("#")) {
                if (isComputerMove(presenter.getCurrMission())) {
                    missionWrong();
                } else {
                    missionCorrect();
                }
                return;
            } else if (variantInfo.contains("--")) {
                missionWrong();
                return;
            }

            // Turn check: the opponent's moves that are neither mate nor the "--" marker neither
            // use the step budget nor end the mission.
            if (isComputerMove(presenter.getCurrMission())) return;

            // Example with steps 2 and currSteps 1: a first move without mate raises currSteps to
            // 2, and the next move without mate fails the filter and leads to missionWrong.
            Single.just(variantInfo)
                    .filter(new Predicate<String>() {
                        @Override
                        public boolean test(@NonNull String s) throws Exception {
                            //当前步数等于总步数，但未解出谜题
                            if (presenter.getCurrMission().getCurrSteps() == presenter.getCurrMission().getSteps() && !s.contains("#")) {
                                throw new IllegalArgumentException("步数超过额定, 未过关");
                                //当前步数大于总步数，谜题未解出
                            } else if (presenter.getCurrMission().getCurrSteps() > presenter.getCurrMission().getSteps()) {
                                throw new IllegalArgumentException("步数超过额定, 未过关");
                            }
                            return true;
                        }
                    })
                    .map(new Function<String, String>() {
                        @Override
                        public String apply(@NonNull String s) throws Exception {
                            presenter.getCurrMission().setCurrSteps(presenter.getCurrMission().getCurrSteps() + 1);
                            Log.d(TAG, "apply: 当前步数" + presenter.getCurrMission().getCurrSteps());
                            return s;
                        }
                    })
                    .filter(new Predicate<String>() {
                        @Override
                        public boolean test(@NonNull String s) throws Exception {
                            if (s.contains("#")) {
                                return true;
                            }
                            return false;
                        }
                    })
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String move) throws Exception {
                            Log.d(TAG, "accept: 多步杀过关成功!");
                            missionCorrect();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Log.d(TAG, "error: " + throwable.getLocalizedMessage());
                            missionWrong();
                        }
                    });
        }

        /**
         * There is no turn check here. Any reported move text with "#" passes, and anything else
         * is judged wrong.
         */
        private void handleOneStep(String variantInfo) {

            Single.just(variantInfo)
                    .filter(new Predicate<String>() {
                        @Override
                        public boolean test(@NonNull String move) throws Exception {
                            if (!move.contains("#")) throw new IllegalArgumentException("一步杀过关失败");
                            return true;
                        }
                    })
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String move) throws Exception {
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

        @Override
        public void runOnUIThread(Runnable what) {
            // Only check-mate missions run the controller's UI work. In the script mode the
            // runnable is logged and not run.
            if (presenter.getCurrMission().getWinCondition() == CastleGameManager.CurrentMissionStruct.WinCondition.CHECK_MATE){
                runOnUiThread(what);
            }else {
                Log.d(TAG, "runOnUIThread: 一致性");
            }
        }

        @Override
        public Context getContext() {
            // Returns the application context, not the activity, so it cannot be used to show
            // dialogs.
            return getApplicationContext();
        }

        /**
         * The empty callbacks mean that move list, status, engine, timing and thinking updates
         * from the controller have no effect on this screen.
         */
        @Override
        public void moveListUpdated() {

        }

        @Override
        public void setSelection(Move m) {
            Log.d(TAG, "setSelection: " + m);
            board.setSelection(m);
        }

        @Override
        public void setStatus(GameStatus s) {

        }

        @Override
        public void reportEngineName(String engine) {

        }

        @Override
        public void reportEngineError(String errMsg) {

        }

        @Override
        public void reportInvalidMove(Move m) {

        }

        @Override
        public void computerMoveMade(String variantInfo) {
            Log.d(TAG, "computerMoveMade: " + variantInfo);
        }

        @Override
        public void requestPromotePiece() {
            // The dialog is given 0 when getPlayColorForWhite is true and 1 otherwise, following
            // the same white and black numbering as toggleColor.
            promoteDialog.show(ctrl.getPlayColorForWhite() ? 0 : 1);
            Log.d(TAG, "requestPromotePiece: ");
        }

        @Override
        public void reportMoveHints(GameTree.Node node) {
            Log.d(TAG, "reportMoveHints: " + node);
        }

        @Override
        public void setAnimMove(Position sourcePos, Move move, boolean forward) {

        }

        @Override
        public void updateTimeControlTitle() {

        }

        @Override
        public void updateEngineTitle() {

        }

        @Override
        public boolean discardVariations() {
            return false;
        }

        @Override
        public void setThinkingInfo(ThinkingInfo ti, Move currMove) {

        }


        @Override
        public void getEvaluation(String eval) {
            Log.d(TAG, "getEvaluation: " + eval);
        }

        @Override
        public void updateMaterialDifferenceTitle(Util.MaterialDiff md) {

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
        public void setRemainingTime(int whiteTime, int blackTime, int nextUpdate) {

        }

        @Override
        public String playerName() {
            return "player";
        }
    }

    private void changeTitleIcon(TitleIconStatus status) {
        switch (status) {
            case STATE_NORMAL:
                mIvTitleIcon.setImageResource(R.mipmap.ic_castle_doing);
                break;
            case STATE_CORRECT:
                mIvTitleIcon.setImageResource(R.mipmap.ic_castle_correct);
                break;
            case STATE_WRONG:
                mIvTitleIcon.setImageResource(R.mipmap.ic_castle_wrong);
                break;
        }
    }

    /**
     * Removing the listener stops moves from being entered. The board view itself stays enabled
     * and still shows positions.
     */
    private void boardTouchable(boolean touchable) {
        if (touchable) {
            board.setOnTouchListener(boardTouch);
        } else {
            board.setOnTouchListener(null);
        }
    }

    /**
     * Example with count 60: interval emits 0..60, which is 61 ticks with the first one at once,
     * and these map to 60..0, so the label counts down over 60 seconds and then onComplete calls
     * missionTimeout. The interval ticks on a background scheduler, which is why it switches to
     * the main thread before touching views.
     */
    private void initCountDown(final int count) {
        // Clearing first keeps at most one timer alive, so a restart cannot leave an older timer
        // that would still time out.
        compositeDisposable.clear();
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(count + 1)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(@NonNull Long along) throws Exception {
                        return count - along;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(@NonNull Long along) {
                        mTvCD.setText(TimeUtils.second2TimeSecond(along));
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.d(TAG, "onError: " + e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {
                        missionTimeout();
                    }
                });
    }

     private void missionCorrect() {
        // The timer is stopped before the dialog so that a timeout cannot fire while it is open.
        // The presenter moves on only after the user confirms.
        compositeDisposable.clear();
        changeTitleIcon(TitleIconStatus.STATE_CORRECT);
        final HWNotityDialog dia = new HWNotityDialog(CastleGameActivity.this, R.style.dialog);
        dia.setCallBackListener(new HWNotityDialog.DialogCallBack() {
            @Override
            public void CallBackListener(String result) {
                dia.dismiss();
                presenter.missionCorrect();
            }
        });
        dia.show();
        dia.setContext("提示", "恭喜你,做对了!", "确定");
    }

    private void missionWrong() {
        compositeDisposable.clear();
        // Marking the mission not alive turns on the revive button and turns off the time button
        // through their filters.
        presenter.getCurrMission().setAlive(false);
        boardTouchable(false);
        // The engine is shut down so the game cannot continue, and reviveSucceed or
        // getMissionSucceed builds it again through initEngine.
        ctrl.shutdownEngine();
        changeTitleIcon(TitleIconStatus.STATE_WRONG);
        final HWNotityDialog dia = new HWNotityDialog(CastleGameActivity.this, R.style.dialog);
        dia.setCallBackListener(new HWNotityDialog.DialogCallBack() {
            @Override
            public void CallBackListener(String result) {
                dia.dismiss();
                // After the dialog, the mission ends only if the presenter reports that the props
                // are used up. Otherwise the user can use a prop.
                if (presenter.propsDeplete()) {
                    presenter.missionEnd();
                }
            }
        });
        dia.show();
        dia.setContext("提示", "很遗憾,做错了!", "确定");

    }

    private void missionTimeout() {
        // No clear is needed here because this runs from the countdown's own completion.
        presenter.getCurrMission().setAlive(false);
        boardTouchable(false);
        ctrl.shutdownEngine();
        changeTitleIcon(TitleIconStatus.STATE_WRONG);
        final HWNotityDialog dia = new HWNotityDialog(CastleGameActivity.this, R.style.dialog);
        dia.setCallBackListener(new HWNotityDialog.DialogCallBack() {
            @Override
            public void CallBackListener(String result) {
                dia.dismiss();
                if (presenter.propsDeplete()) {
                    presenter.missionEnd();
                }
            }
        });
        dia.show();
        dia.setContext("提示", "很遗憾,超时了!", "确定");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFinish(CastleFinishEvent event) {
        // Finishes the screen 100 ms after the event. The emitted value 1000 is never read.
        Observable.just(1000)
                .delay(100, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        finish();
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRedo(CastleRedoEvent event) {
        // Restarts from the presenter and resets the prop labels to three. Any running timer is
        // replaced when the mission arrives.
        presenter.start();
        initPropsText();
    }
    private enum TitleIconStatus {
        STATE_NORMAL,
        STATE_CORRECT,
        STATE_WRONG,
    }

    /**
     * Handles only presses. It selects squares on the board and sends completed moves to the
     * controller when it is a human's turn.
     */
    private class BoardTouch implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            int action = event.getAction();
            // Returning false for moves and releases leaves them unconsumed. Presses are always
            // consumed below, even when it is not the human's turn.
            if (action != MotionEvent.ACTION_DOWN)
                return false;

            if (ctrl.humansTurn()) {
                int sq = board.eventToSquare(event);
                Move m = board.mousePressed(sq);
                // A null result means no move has been completed yet, for example the first tap
                // that selects a piece. A move whose from and to squares are the same is dropped.
                if (m != null) {
                    if (m.from != m.to)
                        ctrl.makeHumanMove(m, 0);
                }
            }
            return true;
        }
    }
}
