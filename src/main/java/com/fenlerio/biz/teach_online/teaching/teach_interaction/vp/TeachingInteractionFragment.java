/*
 * Runs a timed chess exercise. A StartInteractionEvent carries a JSON Message142 with a FEN, a
 * side color and a time in seconds. From it the fragment builds a DroidChessController on the
 * board, starts a one-second countdown, and lets the user play up to ten moves. The move-list text
 * becomes the answer, and it is posted with the elapsed seconds as a SubmitInteractionResultEvent.
 * cacheMessage142, cacheUserAnswer, currentTime and the shared TeachingStatus tie the submit, redo
 * and timeout paths together. Touches and the promotion callback rely on ctrl, which only exists
 * after the first start event has run initEngine.
 */
package com.fenlerio.biz.teach_online.teaching.teach_interaction.vp;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jakewharton.rxbinding3.view.RxView;
import com.fenlerio.biz.teach_online.teaching.base.TeachingStatusManager;
import com.fenlerio.biz.teach_online.teaching.teach_main.vp.ITeachingMainContract;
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
import com.fenlerio.stockfish.extend_func.PgnUtil;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.base.BaseFragment;
import com.jaltavel.component_base.event.teaching.FinishInteractionEvent;
import com.jaltavel.component_base.event.teaching.InteractionCDEvent;
import com.jaltavel.component_base.event.teaching.InteractionRankEvent;
import com.jaltavel.component_base.event.teaching.StartInteractionEvent;
import com.jaltavel.component_base.event.teaching.SubmitInteractionResultEvent;
import com.jaltavel.component_base.event.teaching.SwitchFragmentEvent;
import com.jaltavel.component_base.http.gson.GsonProvider;
import com.jaltavel.component_base.netty.message.teach_online.Message142;
import com.jaltavel.component_base.widgets.dialog.DoubleChoiceDialog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment 教学对局 - 教学互动
 */
public class TeachingInteractionFragment extends BaseFragment {

    private static final String TAG = "TeachingInteractionFrag";

    private TextView mTvTitle;
    private ImageView mIvBack;
    private TextView mTvNotice;
    private TextView mTvCountDown;
    private CheckerBoard mCheckerBoard;
    private RelativeLayout mRlBoard;
    private ChessBoardPlay mBoard;
    private Button mBtnDisable;
    private Button mBtnSubmit;
    private Button mBtnRedo;
    private TextView mTvAnswer;
    private TextView mTvRank;
    private TextView mTvAnswerDetail;
    /**
     * 网络获取到的题目. 包含了fen读秒等数据
     */
    private Message142 cacheMessage142;
    /**
     * 答案. 对应evt转义成的san
     */
    private String cacheUserAnswer;
    /**
     * 缓存的fen
     */
    private String cacheFen;

    /**
     * Holds only the countdown subscription, because initCountdown is the only place that adds to
     * it; clearing it stops the timer.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Created anew by every initEngine call, so each start or redo gets a fresh game state.
     */
    private DroidChessController ctrl;
    private ChessInterface chessInterface;
    private PgnScreenText pgnScreenText;


    private PromotionDialog promoteDialog;

    /**
     * Remaining seconds last shown by the countdown; submission subtracts it from the total time
     * to get the elapsed time.
     */
    private int currentTime;

    /**
     * The argument is kept in the fragment's arguments Bundle, so Android restores it when the
     * fragment is recreated.
     */
    public static TeachingInteractionFragment newInstance(String fragmentArgument) {
        TeachingInteractionFragment fragment = new TeachingInteractionFragment();
        Bundle args = new Bundle();
        args.putString("key_fragment_argument", fragmentArgument);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registration happens here and unregistration in onDestroyView, so events are received
        // only while the view exists.
        mRoot = inflater.inflate(R.layout.fragment_teaching_interaction, container, false);
        EventBus.getDefault().register(this);
        initViews(mRoot);
        initData();
        return mRoot;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Stops a running countdown so its ticks no longer update destroyed views or post
        // countdown events.
        compositeDisposable.clear();
    }

    @Override
    public void initViews(View rootView) {
        mTvTitle = rootView.findViewById(R.id.tv_fti_title_bg);
        mIvBack = rootView.findViewById(R.id.iv_fti_back);
        mTvNotice = rootView.findViewById(R.id.tv_fti_notice);
        mTvCountDown = rootView.findViewById(R.id.tv_fti_cd);
        mCheckerBoard = rootView.findViewById(R.id.checkerBoard);
        mRlBoard = rootView.findViewById(R.id.rl_fti_board);
        mBoard = rootView.findViewById(R.id.cb_fti);
        mBtnDisable = rootView.findViewById(R.id.btn_fti_grey);
        mBtnSubmit = rootView.findViewById(R.id.btn_fti_submit);
        mBtnRedo = rootView.findViewById(R.id.btn_fti_redo);
        mTvAnswer = rootView.findViewById(R.id.tv_fti_answer);
        mTvRank = rootView.findViewById(R.id.tv_fti_rank);
        mTvAnswerDetail = rootView.findViewById(R.id.tv_fti_answer_detail);
        // The answer, rank and detail texts stay invisible until a submit, a timeout or a rank
        // event reveals them.
        mTvRank.setVisibility(View.INVISIBLE);
        mTvAnswer.setVisibility(View.INVISIBLE);
        mTvAnswerDetail.setVisibility(View.INVISIBLE);
        promoteDialog = new PromotionDialog(getActivity());
        promoteDialog.setOnDialogCallBackListener(new PromotionDialog.PromotionDialogCallBack() {
            @Override
            public void CallBackListener(int choice) {
                // The dialog is opened from requestPromotePiece, which the controller built in
                // initEngine calls, so ctrl is set whenever this callback runs.
                ctrl.reportPromotePiece(choice);
            }
        });
        // Posting defers the work until after layout, when the board's width and height are
        // measured and no longer zero.
        mBoard.post(new Runnable() {
            @Override
            public void run() {
                mCheckerBoard.startDraw(mBoard.getWidth(), mBoard.getHeight());
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mRlBoard.getLayoutParams();
                Log.d(TAG, "run: rlBoard width: " + mRlBoard.getWidth() + " h: " + mRlBoard.getHeight());
                // Setting the container height to its width makes the board area square.
                lp.height = mRlBoard.getWidth();
                mRlBoard.setLayoutParams(lp);
            }
        });
        // Click streams are set up here once, and again on every start event.
        initClicks();

    }

    @Override
    protected void initData() {

    }

    /**
     * 根据fen初始化引擎
     * @param fen
     * @param playerIsWhite 本机是否为白
     */
    private void initEngine(String fen, boolean playerIsWhite) {
        // Uses English piece letters for move text, so answers come out in standard SAN notation
        // such as Nf3.
        TextIO.setPieceNames("P N B R Q K");
        ColorTheme.instance().readColors();
        mBoard.setColors();

        BookOptions bookOptions = new BookOptions();
        GameMode gameMode;
        PGNOptions pgnOptions = new PGNOptions();

        // With an empty book filename these book settings only fill required fields; the answer is
        // built from the user's own moves.
        bookOptions.filename = "";
        bookOptions.maxLength = 1000000;
        bookOptions.preferMainLines = false;
        bookOptions.tournamentMode = false;
        bookOptions.random = 0.0;
        // Variations, comments and NAGs are shown, imported and exported, but headers are hidden,
        // so the move-list text holds only moves.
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

        pgnScreenText = new PgnScreenText();
        pgnScreenText.setPGNOptions(pgnOptions);
        chessInterface = new ChessInterface();
        ctrl = new DroidChessController(chessInterface, pgnScreenText, pgnOptions);
        // Two-player mode, so the user's touches supply the moves for both colors.
        gameMode = new GameMode(GameMode.TWO_PLAYERS);
        TimeControlData timeControlData = new TimeControlData();
        timeControlData.setTimeControl(500, 60, 0);
        pgnScreenText.setControl(ctrl);
        // Color 1 flips the board so black is at the bottom, and the checkerboard colors are
        // toggled to match.
        if (playerIsWhite) {
            mBoard.setFlipped(false);
            mCheckerBoard.toggleColor(mBoard.getWidth(), mBoard.getHeight(), 0);
        } else {
            mBoard.setFlipped(true);
            mCheckerBoard.toggleColor(mBoard.getWidth(), mBoard.getHeight(), 1);
        }
        ctrl.setEngineStrength("TeachingOnline", 1000);
        // The FEN is loaded only after newGame and startGame, so the new game's default position
        // is replaced by the exercise position.
        ctrl.newGame(gameMode, timeControlData);
        ctrl.startGame();
        try {
            ctrl.setFENOrPGN(fen, "");
        } catch (ChessParseError chessParseError) {
            chessParseError.printStackTrace();
        }
    }

    private void initClicks() {

        //返回
        RxView.clicks(mIvBack).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                // Page 1 is the same target the dialog's positive button uses; throttleFirst
                // ignores repeat taps within one second.
                EventBus.getDefault().post(SwitchFragmentEvent.newInstance(1));
            }
        });

        //提交
        RxView.clicks(mBtnSubmit).throttleFirst(1000, TimeUnit.MILLISECONDS).filter(new Predicate<Unit>() {
            @Override
            public boolean test(Unit unit) throws Exception {
                Log.d(TAG, "test: submit curr status: " + TeachingStatusManager.getInstance().getTeachingStatus());
                // Submitting is allowed only in the INTERACTION status; onNext sets NORMAL, so a
                // second tap after submitting is dropped here.
                return TeachingStatusManager.getInstance().getTeachingStatus() == ITeachingMainContract.TeachingStatus.INTERACTION;

            }
        }).filter(new Predicate<Unit>() {
            @Override
            public boolean test(Unit unit) throws Exception {
                // An empty answer means no move has been played yet; the toast asks the user to
                // move before submitting.
                if (TextUtils.isEmpty(cacheUserAnswer)) {
                    Toast.makeText(getActivity(), "请走子后提交", Toast.LENGTH_SHORT).show();
                    return false;
                }
                return true;
            }
        }).subscribe(new Observer<Unit>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Unit value) {
                // Stops the countdown first so currentTime stays frozen at the moment of
                // submission for the elapsed-time calculation.
                compositeDisposable.clear();
                sendInteractionResult(cacheUserAnswer);
                mBtnSubmit.setVisibility(View.GONE);
                mBtnDisable.setVisibility(View.VISIBLE);
                mTvAnswer.setVisibility(View.VISIBLE);
                mTvAnswer.setText("答案已提交");
                mTvAnswerDetail.setText("答案: " + cacheUserAnswer);
                // Leaving INTERACTION makes later redos take the practice branch without a timer.
                TeachingStatusManager.getInstance().setTeachingStatus(ITeachingMainContract.TeachingStatus.NORMAL);

                // The non-cancelable dialog forces a choice: go back to the classroom or stay and
                // keep playing in practice mode.
                DoubleChoiceDialog dialog = new DoubleChoiceDialog.Builder()
                        .setTitleText("")
                        .setSubTitleText("答案已提交")
                        .setSubTitleVisible(true)
                        .setCancelable(false)
                        .setPositiveText("返回教室")
                        .setNegativeText("再玩玩")
                        .setClickListener(new DoubleChoiceDialog.ButtonClickListener() {
                            @Override
                            public void onPositiveClick(View view, DoubleChoiceDialog instance) {
                                EventBus.getDefault().post(SwitchFragmentEvent.newInstance(1));
                                instance.dismiss();
                            }

                            @Override
                            public void onNegativeClick(View view, DoubleChoiceDialog instance) {
                                instance.dismiss();
                            }
                        })
                        .build();
                dialog.show(TeachingInteractionFragment.this.getActivity().getSupportFragmentManager(), "tag");
                //通知倒计时结束
                EventBus.getDefault().post(InteractionCDEvent.newInstance(true, 0));
            }

            @Override
            public void onError(Throwable e) {
                // An exception in a filter or in onNext ends the stream, so the click
                // subscriptions are set up again.
                initClicks();
            }

            @Override
            public void onComplete() {

            }
        });

        //重做
        RxView.clicks(mBtnRedo).throttleFirst(1000, TimeUnit.MILLISECONDS).filter(new Predicate<Unit>() {
            @Override
            public boolean test(Unit unit) throws Exception {
                // Redo does nothing until at least one move has produced an answer.
                return !TextUtils.isEmpty(cacheUserAnswer);
            }
        }).subscribe(new Observer<Unit>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Unit value) {
                ITeachingMainContract.TeachingStatus currStatus = TeachingStatusManager.getInstance().getTeachingStatus();
                Log.d(TAG, "onNext: redo currStatus: " + currStatus);
                if (currStatus == ITeachingMainContract.TeachingStatus.INTERACTION) {
                    // setTime changes cacheMessage142 itself to the remaining seconds, so the
                    // restarted countdown resumes from where it was instead of from the full time.
                    // The full time is then restored on the cache.
                    int totalTime = cacheMessage142.getTime();
                    cacheMessage142.setTime(currentTime);
                    onEventStartInteraction(StartInteractionEvent.newInstance(GsonProvider.get().toJson(cacheMessage142), false));
                    // onEventStartInteraction has replaced cacheMessage142 with a newly parsed
                    // object, so this restores the full time on that new object.
                    cacheMessage142.setTime(totalTime);
                } else {
                    // After a submit or a timeout the redo only resets the board for practice: no
                    // countdown, submit hidden, timer shows 0.
                    onEventStartInteraction(StartInteractionEvent.newInstance(GsonProvider.get().toJson(cacheMessage142), true));
                }

            }

            @Override
            public void onError(Throwable e) {
                initClicks();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 发送互动结果
     * @param interactionAnswer
     */
    private void sendInteractionResult(String interactionAnswer) {
        // Elapsed seconds are the total minus the remaining seconds; for a total of 30 with 20
        // left it logs 10.
        Log.d(TAG, "sendInteractionResult: time: " + (cacheMessage142.getTime() - currentTime));
        // Both values go out as strings, with the answer first passed through
        // PgnUtil.removeDotAfterSerial.
        EventBus.getDefault().post(SubmitInteractionResultEvent.newInstance(PgnUtil.removeDotAfterSerial(interactionAnswer), String.valueOf(cacheMessage142.getTime() - currentTime)));
        mTvAnswerDetail.setVisibility(View.VISIBLE);
    }

    /**
     * Counts moves accepted since the last start or redo, for both colors; BoardTouchListener
     * refuses moves past ten.
     */
    private int mUserSteps = 0;

    /**
     * interval(0, 1000) fires at once and then every second, and take(time) limits it to time
     * ticks before onComplete.
     */
    private void initCountdown(final int time) {
        mBtnDisable.setText("已提交");
        // Drops any previous timer so a restart never runs two countdowns at once.
        compositeDisposable.clear();
        // Ticks are produced off the main thread, so observeOn moves them to the main thread
        // before any view is touched.
        Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                .take(time).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(Long value) {
                        // For time 30 the first tick, value 0, shows 29 and the thirtieth tick,
                        // value 29, shows 0, right before onComplete.
                        int currentTime = time - value.intValue() - 1;
                        TeachingInteractionFragment.this.currentTime = currentTime;
                        mTvCountDown.setText(String.valueOf(currentTime));
                        // false marks a running tick; the submit and timeout paths post true with
                        // 0 to mark the end.
                        EventBus.getDefault().post(InteractionCDEvent.newInstance(false, currentTime));
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "onError: " + e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {
                        // On timeout the submit button is swapped for the disabled one and the
                        // status goes back to NORMAL, so the submit filter rejects further taps.
                        mBtnSubmit.setVisibility(View.GONE);
                        mBtnDisable.setVisibility(View.VISIBLE);
                        mBtnDisable.setText("提交");
                        mTvAnswer.setVisibility(View.VISIBLE);
                        mTvAnswer.setText("时间到,未作答");
                        TeachingStatusManager.getInstance().setTeachingStatus(ITeachingMainContract.TeachingStatus.NORMAL);
                        Toast.makeText(getActivity(), "很遗憾，时间到", Toast.LENGTH_SHORT).show();

                        EventBus.getDefault().post(InteractionCDEvent.newInstance(true, 0));
                    }
                });
    }

    /**
     * 接收教学互动事件
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventStartInteraction(StartInteractionEvent event) {
        Log.d(TAG, "onEventStartInteraction: " + event);
        // Replaces the cached exercise with a new object parsed from the event's JSON; redo
        // depends on this.
        cacheMessage142 = GsonProvider.get().fromJson(event.getJson(), Message142.class);
        Log.d(TAG, "onEventStartInteraction: " + cacheMessage142);
        // The old answer is cleared so a submit after a restart needs a new move.
        cacheUserAnswer = null;
        cacheFen = cacheMessage142.getFen();
        // Color 0 is white, so 0 keeps the board unflipped.
        initEngine(cacheFen, cacheMessage142.getColor() == 0); // 0 为白方

        // Resetting the step count gives every start or redo a fresh allowance of ten moves.
        mUserSteps = 0;
        // A new listener replaces the one that onEventFinishInteraction may have removed, so the
        // board takes touches again.
        mBoard.setOnTouchListener(new BoardTouchListener());
        // A redo during the interaction arrives as isRedo false with the remaining time, so it
        // also takes this branch and resets the texts.
        if (!event.isRedo()) {
            initCountdown(cacheMessage142.getTime());
            mBtnSubmit.setVisibility(View.VISIBLE);
            mBtnDisable.setVisibility(View.GONE);
            mTvAnswer.setText("");
            mTvAnswerDetail.setText("");
            mTvRank.setText("");
        } else {
            mBtnSubmit.setVisibility(View.GONE);
            mBtnDisable.setVisibility(View.VISIBLE);
            mTvCountDown.setText(String.valueOf(0));

        }
        // Called again after each start, along with the subscriptions made in initViews.
        initClicks();
    }

    /**
     * 收到互动结束事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFinishInteraction(FinishInteractionEvent event) {
        // Ends the round from outside: the board stops taking touches and the countdown stops, but
        // TeachingStatus is not changed here.
        mBtnSubmit.setVisibility(View.GONE);
        mBtnDisable.setVisibility(View.VISIBLE);
        mBoard.setOnTouchListener(null);
        compositeDisposable.clear();
    }

    /**
     * 收到排名
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceiveRank(InteractionRankEvent event) {
        Log.d(TAG, "onEventReceiveRank: " + event);
        // Reveals the rank text, which reads "you are the Nth person to submit an answer".
        mTvRank.setVisibility(View.VISIBLE);
        mTvRank.setText("你是第" + event.getRank() + "个提交答案的人");
    }

    /**
     * Connects the controller to this fragment; most callbacks are left empty because the exercise
     * only needs board updates, move hints, animation and promotion.
     */
    private class ChessInterface implements GUIInterface {

        @Override
        public void setPosition(Position pos, String variantInfo, ArrayList<Move> variantMoves) {
            if (pos != null) {
                // On every position the controller pushes, the answer becomes the whole move-list
                // text from the starting FEN, not just the last move.
                mBoard.setPosition(pos);
                // 获取答案
                cacheUserAnswer = pgnScreenText.getSpannableData().toString();
            }
        }

        @Override
        public void reportMoveHints(GameTree.Node theNode) {
            // Passes the controller's hint node to the board for display.
            mBoard.setMoveHints(theNode);
        }

        @Override
        public void setSelection(Move m) {

        }

        @Override
        public void setAnimMove(Position sourcePos, Move move, boolean forward) {
            // Passes the controller's move animation through to the board view.
            mBoard.setAnimMove(sourcePos, move, forward);
        }

        @Override
        public void setStatus(GUIInterface.GameStatus s) {
        }

        @Override
        public void setRemainingTime(int wTime, int bTime, int nextUpdate) {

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
        public void updateEngineTitle() {

        }

        @Override
        public void updateTimeControlTitle() {

        }

        @Override
        public void updateMaterialDifferenceTitle(Util.MaterialDiff newDiff) {

        }

        @Override
        public void computerMoveMade(String cmd) {

        }

        @Override
        public void getEvaluation(String str){}

        @Override
        public void setThinkingInfo(ThinkingInfo Info, Move currentGMove) {

        }

        @Override
        public void requestPromotePiece() {
            // The dialog gets 0 when getPlayColorForWhite is true and 1 otherwise.
            promoteDialog.show(ctrl.getPlayColorForWhite() ? 0 : 1);
        }

        @Override
        public void runOnUIThread(final Runnable runnable) {
            // Runs the controller's callbacks on the activity's main thread.
            getActivity().runOnUiThread(runnable);
        }

        //更新列表
        @Override
        public void moveListUpdated() {

        }

        @Override
        public Context getContext() {
            // Hands out the application context, not the activity.
            return getActivity().getApplicationContext();
        }

        @Override
        public String playerName() {
            return "教学互动";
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
        public boolean ponderMode() {
            return false;
        }
    }

    /**
     * Each ACTION_DOWN goes to the board's selection logic, and a move goes to the controller only
     * when mousePressed returns one.
     */
    private class BoardTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only press events are handled; returning false for other actions leaves them
            // unconsumed.
            if (event.getAction() != MotionEvent.ACTION_DOWN)
                return false;
            int sq = mBoard.eventToSquare(event);
            Move m = mBoard.mousePressed(sq);
            // A null move or one whose source equals its target is ignored, and does not count
            // toward the ten-move limit.
            if (m != null && m.from != m.to) {
                // Moves one to ten are played; the eleventh and later only show a toast saying the
                // step count cannot exceed ten.
                if (mUserSteps < 10) {
                    mUserSteps++;
                    ctrl.makeHumanMove(m, 0);
                } else {
                    Toast.makeText(TeachingInteractionFragment.this.getActivity(), "步数不能超过10步", Toast.LENGTH_SHORT).show();
                }

            }
            return true;
        }
    }

    /**
     * Keeps each dot but joins every move number to the move after it; "1. e4 e5 2. Nf3" becomes
     * "1.e4 e5 2.Nf3".
     */
    @Deprecated
    private static String removeDot(@Nonnull String data) {
        StringBuilder sbNoDot = new StringBuilder();
        String[] numAndMove = data.split(" ");

        int i = 0;
        // j cycles 0, 1, 2 over the tokens: the number and the white move are appended with no
        // space, and the black move gets a space on each side.
        for (int j = 0; i < numAndMove.length; j = (j + 1) % 3) {
            // A first token longer than two characters, such as "1...", keeps its following move
            // apart: "1... e5 2. Nf3" gives "1... e5 2.Nf3", and j is set to -1 so the next token
            // starts a new cycle at 0.
            if (i == 0 && numAndMove[0].length() > 2) {
                sbNoDot.append(numAndMove[0]).append(" ").append(numAndMove[1]).append(" ");
                i++;
                j = -1;
            } else {
                // The third token of a cycle is the black move; the spaces around it separate it
                // from the numbered moves on either side.
                if (j == 2) {
                    sbNoDot.append(" ").append(numAndMove[i]).append(" ");
                } else {
                    sbNoDot.append(numAndMove[i]);
                }
            }
            i++;
        }
        return sbNoDot.toString().trim();
    }
}
