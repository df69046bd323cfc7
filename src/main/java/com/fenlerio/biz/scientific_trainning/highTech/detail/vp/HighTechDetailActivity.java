/*
 * Runs one puzzle screen of the high-tech training room. It loads a mission's FEN into a chess
 * controller, lets the user move on the touch board, and judges each move against the mission's
 * win condition. A presenter holds the mission state (current step, move lists, countdown) and
 * calls back through view methods such as getMissionSucceed, restartSucceed and quitGameSucceed.
 * The inner ChessInterface receives position changes from DroidChessController and sends them
 * either to checkmate checks or to move matching, which end in missionCorrect or missionWrong.
 * onCreate has to bind views, read extras, build views, and then create the controller before the
 * presenter starts, because each step uses fields set by the ones before it.
 */
package com.fenlerio.biz.scientific_trainning.highTech.detail.vp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding3.view.RxView;
import com.fenlerio.biz.scientificTrainning.highTech.home.HighTechType;
import com.fenlerio.biz.scientific_trainning.castle.game.model.MissionInfo;
import com.fenlerio.biz.scientific_trainning.castle.game.vp.CastleGameManager;
import com.fenlerio.biz.scientific_trainning.highTech.detail.model.HighTechDetailModel;
import com.fenlerio.controls.ChoiceDialogControl;
import com.fenlerio.controls.PercentRelativeLayout;
import com.fenlerio.controls.PromotionDialog;
import com.fenlerio.stockfish.BookOptions;
import com.fenlerio.stockfish.CheckerBoard;
import com.fenlerio.stockfish.ChessBoardPlay;
import com.fenlerio.stockfish.ChessParseError;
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
import com.fenlerio.utils.ScreenUtilTemp;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.base.BaseActivity;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import kotlin.Unit;

/**
 * Acts as the view side of IHighTechDetailContract. The presenter field is assigned only through
 * setPresenter.
 */
public class HighTechDetailActivity extends BaseActivity implements IHighTechDetailContract.IHighTechDetailView {

    private static final String TAG = "HighTechDetailActivity";

    /**
     * These are the Intent extra keys written by actionStart and read back in readIntentExtras.
     * KEY_TABLE_CODE carries a Serializable HighTechType; the other three carry ints.
     */
    private static final String KEY_SERIAL = "key_serial";
    private static final String KEY_TABLE_CODE = "key_table_code";
    private static final String KEY_TOPIC_CODE = "key_topic_code";
    private static final String KEY_CHAPTER_CODE = "key_chapter_code";

    /**
     * Fallback for missing int extras, passed on to the presenter unchanged. A launch that skips
     * actionStart therefore gives -1 for serial, topic and chapter.
     */
    private static final int INTENT_DEFAULT_VALUE = -1;

    /**
     * Display name of the HighTechType. getMissionSucceed puts it into the title text.
     */
    private String tableName;

    @Bind(R.id.iv_ahtd_back)
    ImageView mIvBack;

    @Bind(R.id.iv_ahtd_title_icon)
    ImageView mIvTitleIcon;

    @Bind(R.id.tv_ahtd_title)
    TextView mTvTitle;

    /**
     * Background board view. It is drawn at board's measured size once layout has run, and
     * initEngine recolours it for the side the user plays.
     */
    @Bind(R.id.checkerBoard)
    CheckerBoard checkerBoard;

    /**
     * The piece board. It takes touches through BoardTouch and is redrawn by
     * ChessInterface.setPosition.
     */
    @Bind(R.id.cb_ahtd)
    ChessBoardPlay board;

    @Bind(R.id.tv_ahtd_sub_title)
    TextView mTvSubTitle;

    @Bind(R.id.tv_ahtd_progress)
    TextView mTvProgress;

    @Bind(R.id.tv_ahtd_time)
    TextView mTvTime;

    @Bind(R.id.tv_ahtd_move_list)
    TextView mTvMoveList;

    @Bind(R.id.fl_ahtd_adapt)
    FrameLayout mFlAdapt;

    @Bind(R.id.fl_ahtd_board)
    FrameLayout mFlBoard;

    @Bind(R.id.iv_ahtd_bottom_left1)
    ImageView mIvPrevious;

    @Bind(R.id.iv_ahtd_left2)
    ImageView mIvNext;

    @Bind(R.id.iv_ahtd_right1)
    ImageView mIvStar;

    @Bind(R.id.iv_ahtd_right2)
    ImageView mIvRestart;

    /**
     * 视图事件点击
     */
    private BoardTouch boardTouch;

    /**
     * P层引用
     */
    private IHighTechDetailContract.IHighTechDetailPresenter presenter;

    /**
     * The callback object the controller uses to push positions and requests to this screen.
     * initData creates it before ctrl, because ctrl takes it in its constructor.
     */
    private GUIInterface chessInterface;

    /**
     * Created in initData. onDestroy checks it for null before shutting the engine down.
     */
    private DroidChessController ctrl;

    // Chess classes

    private PgnScreenText gameTextListener = new PgnScreenText();
    /**
     * Filled in during initData.
     */
    private BookOptions bookOptions = new BookOptions();
    /**
     * Filled in during initData, before the controller and gameTextListener receive it.
     */
    private PGNOptions pgnOptions = new PGNOptions();
    /**
     * Replaced with a fresh object on every initEngine call, so no clock settings carry over
     * between missions.
     */
    private TimeControlData timeControlData;

    /**
     * Shown when the controller asks for a promotion piece. Its callback hands the user's choice
     * to ctrl.reportPromotePiece.
     */
    private PromotionDialog promoteDialog;

    /**
     * 选择对话框
     */
    private ChoiceDialogControl choiceDialog;

    /**
     * The public way to open this screen. type travels as a Serializable extra, and
     * readIntentExtras casts it back to HighTechType.
     */
    public static void actionStart(@Nonnull Context context, @Nonnull int serial, @Nonnull HighTechType type, @Nonnull int topicCode, @Nonnull int chapterCode) {
        Intent intent = new Intent(context, HighTechDetailActivity.class);

        intent.putExtra(KEY_SERIAL, serial);
        intent.putExtra(KEY_TABLE_CODE, type);
        intent.putExtra(KEY_TOPIC_CODE, topicCode);
        intent.putExtra(KEY_CHAPTER_CODE, chapterCode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate: exec");
        // Must run first, because initViews and initData use the bound views straight away.
        ButterKnife.bind(this);
        // The constructed presenter is not kept here. readIntentExtras on the next line already
        // uses the presenter field, which only setPresenter assigns.
        new HighTechDetailPresenter(this);
        readIntentExtras();
        initViews();
        // Comes last because it ends with presenter.start. The mission callbacks that follow use
        // ctrl, board and the listeners set up above.
        initData();
    }

    @Override
    protected void onDestroy() {
        // Order matters: presenter cleanup first, then the engine shutdown, then unbinding. The
        // bound views are nulled only after nothing else here needs them.
        super.onDestroy();
        presenter.onDestroy();
        if (ctrl != null) {
            ctrl.shutdownEngine();
        }
        ButterKnife.unbind(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving and restoring state is handed entirely to the presenter. The activity puts
        // nothing of its own into the Bundle.
        presenter.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.d(TAG, "onRestoreInstanceState: exec");
        presenter.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // Does not call super. The screen closes only when the presenter reports quitGameSucceed,
        // and on quitGameFailed it stays open.
        presenter.quitGame();
    }

    /**
     * 读取页面传递数据
     */
    private void readIntentExtras() {
        // The table type extra is required: both tableName and the table code come from it.
        HighTechType tableType = (HighTechType) getIntent().getSerializableExtra(KEY_TABLE_CODE);
        tableName = tableType.getName();
        // Passes serial, table code, topic code and chapter code in that order. Missing int extras
        // arrive as INTENT_DEFAULT_VALUE.
        presenter.readIntentExtras(getIntent().getIntExtra(KEY_SERIAL, INTENT_DEFAULT_VALUE),
                tableType.getTableCode(),
                getIntent().getIntExtra(KEY_TOPIC_CODE, INTENT_DEFAULT_VALUE),
                getIntent().getIntExtra(KEY_CHAPTER_CODE, INTENT_DEFAULT_VALUE));
    }

    /**
     * 初始化视图
     */
    @Override
    protected void initViews() {

        // One BoardTouch instance is created. boardTouchable later attaches and detaches this same
        // instance.
        boardTouch = new BoardTouch();

        // post waits until the board has been laid out, so getWidth and getHeight return real
        // sizes rather than 0. It then makes mFlBoard square by setting its height to its width; a
        // frame 1080 pixels wide, for example, gets a height of 1080.
        board.post(new Runnable() {
            @Override
            public void run() {
                checkerBoard.startDraw(board.getWidth(), board.getHeight());

                PercentRelativeLayout.LayoutParams params = (PercentRelativeLayout.LayoutParams) mFlBoard.getLayoutParams();

                params.height = mFlBoard.getWidth();
                mFlBoard.setLayoutParams(params);
            }
        });

        // Touch starts enabled. Mission results and navigation buttons remove the listener later.
        board.setOnTouchListener(boardTouch);

        promoteDialog = new PromotionDialog(this);
        promoteDialog.setOnDialogCallBackListener(new PromotionDialog.PromotionDialogCallBack() {
            @Override
            public void CallBackListener(int result) {
                ctrl.reportPromotePiece(result);
            }
        });

        initClick();
    }

    /**
     * Each button reacts only to the first click in any 500 ms window, so a double tap within that
     * time fires once.
     */
    @SuppressLint("CheckResult")
    private void initClick() {
        RxView.clicks(mIvBack).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                onBackPressed();
            }
        });

        RxView.clicks(mIvPrevious).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                // Previous and next clear the selection, block touch and stop the engine before
                // asking the presenter for a different mission. Touch comes back in
                // getMissionSucceed.
                board.setSelection(null, null);
                boardTouchable(false);
                ctrl.shutdownEngine();
                presenter.previousMission();
            }
        });

        RxView.clicks(mIvNext).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                board.setSelection(null, null);
                boardTouchable(false);
                ctrl.shutdownEngine();
                presenter.nextMission();
            }
        });

        RxView.clicks(mIvStar).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                presenter.starMission(2);
            }
        });

        RxView.clicks(mIvRestart).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                // Restart only clears the selection here. Touch, engine and countdown are reset in
                // restartSucceed once the presenter answers.
                board.setSelection(null);
                presenter.restart();
            }
        });
    }


    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        // Must exist before the DroidChessController constructor below, which receives it.
        chessInterface = new ChessInterface();

        bookOptions.maxLength = 1000000;
        bookOptions.preferMainLines = false;
        bookOptions.tournamentMode = false;
        bookOptions.random = 0.006;

        // Options are grouped as view, imp and exp. Headers are turned off only under view, and
        // exp leaves out player actions and clock info.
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

        // PT_LOCAL is not PT_FIGURINE, so setPieceNames installs the letter names "P N B R Q K".
        setPieceNames(pgnOptions.view.pieceType);

        // The controller and the text listener point at each other. ChessInterface.setPosition
        // copies the listener's spannable text into mTvMoveList.
        ctrl = new DroidChessController(chessInterface, gameTextListener, pgnOptions);
        gameTextListener.setPGNOptions(pgnOptions);
        gameTextListener.setControl(ctrl);


        // From here on the presenter may call back into this view, for example through
        // getMissionSucceed.
        presenter.start();
    }

    /**
     * 屏幕适配方案: 非华为机型根据屏幕密度调整适配区域高度
     */
    @Deprecated
    private void initScreenAdapt() {
        Log.d(TAG, "initScreenAdapt: width: " + ScreenUtilTemp.getScreenWidth() + " height: " +
                ScreenUtilTemp.getScreenHeight() + " density: " + ScreenUtilTemp.getScreenDensity() + " density dpi:　" + ScreenUtilTemp.getScreenDensityDpi());

        // Only devices whose manufacturer does not equal "HUAWEI" (compared in upper case) pass
        // the filter and get a resized mFlAdapt.
        Observable.just(Build.MANUFACTURER).filter(new Predicate<String>() {
            @Override
            public boolean test(@NonNull String s) throws Exception {
                Log.d(TAG, "test: " + s);
                return !s.toUpperCase().equals("HUAWEI");
            }
        }).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                // Height is (480 − densityDpi) × 2.67, truncated to an int. For example, at 320
                // dpi that is 160 × 2.67 = 427.2, so 427 pixels; at 480 dpi or above the result is
                // 0 or negative.
                double extra = 480 - ScreenUtilTemp.getScreenDensityDpi();
                int height = (int) (extra * 2.67);
                Log.d(TAG, "accept: " + height);
                PercentRelativeLayout.LayoutParams params = (PercentRelativeLayout.LayoutParams) mFlAdapt.getLayoutParams();
                params.height = height;

                mFlAdapt.setLayoutParams(params);
            }
        });
    }


    /**
     * Picks the piece names TextIO uses when writing moves. PT_FIGURINE gets the escaped string;
     * every other type gets the six letters, pawn first and king last.
     */
    private final void setPieceNames(int pieceType) {
        if (pieceType == PGNOptions.PT_FIGURINE) {
            TextIO.setPieceNames("\u2659 \u2658 \u2657 \u2656 \u2655 \u2654");
        } else {
            TextIO.setPieceNames("P N B R Q K");
        }
    }

    /**
     * 初始化presenter层
     */
    @Override
    public void setPresenter(IHighTechDetailContract.IHighTechDetailPresenter presenter) {
        // The only assignment of presenter. onCreate relies on it having happened before
        // readIntentExtras runs.
        this.presenter = presenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hightech_detail;
    }

    private void missionWrong() {
        // A wrong answer blocks touch, stops the engine, shows the wrong icon, reports WRONG and
        // stops the countdown. The board stays blocked until getMissionSucceed or restartSucceed
        // re-enables it.
        Toast.makeText(this, "很遗憾,做错了!", Toast.LENGTH_SHORT).show();
        boardTouchable(false);
        ctrl.shutdownEngine();
        changeTitleIcon(TitleIconStatus.STATE_WRONG);
        presenter.sendMissionResult(HighTechDetailModel.HighTechMissionResult.WRONG);
        Log.d(TAG, "missionWrong: exec");
        presenter.stopCountDown();
    }

    /**
     * Unlike missionWrong, this keeps the engine running; touch is removed until a restart or
     * another mission is loaded. Both stop the countdown.
     */
    private void missionCorrect() {
        Toast.makeText(this, "恭喜你,做对了!", Toast.LENGTH_SHORT).show();
        boardTouchable(false);
        presenter.sendMissionResult(HighTechDetailModel.HighTechMissionResult.CORRECT);
        changeTitleIcon(TitleIconStatus.STATE_CORRECT);
        Log.d(TAG, "missionCorrect: exec");
        presenter.stopCountDown();
    }

    @Override
    public void getMissionSucceed(MissionInfo missionInfo) {
        // Runs when the presenter has a mission ready. It re-enables touch, fills in the texts
        // from the presenter's current mission, clears the move list and resets the icon. It then
        // builds a new game and starts the countdown.
        boardTouchable(true);
        mTvSubTitle.setText(missionInfo.getTitle());
        // tableName and the mission number are joined with no separator between them.
        mTvTitle.setText("高科技训练室-" + tableName + presenter.getCurrMission().getMissionNumber());
        // Progress is shown out of a fixed 100; mission 7, for example, reads "7/100".
        mTvProgress.setText("当前进度: " + presenter.getCurrMission().getMissionNumber() + "/100");
        mTvMoveList.setText("");
        changeTitleIcon(TitleIconStatus.STATE_NORMAL);
        initEngine(missionInfo);
        presenter.initCountDown();
    }

    @Override
    public void getMissionFailed(String error) {
        // Only informs the user. Touch and the engine are left as they were.
        Toast.makeText(this, "初始化关卡失败 " + error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void quitGameSucceed() {
        Log.d(TAG, "quitGameSucceed: 退出成功");
        finish();
    }

    @Override
    public void quitGameFailed() {
        // Only logs, so the screen stays open.
        Log.d(TAG, "quitGameFailed: 退出失败");
    }

    @Override
    public void starSucceed() {
        Toast.makeText(this, "添加重点题成功!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void starFailed() {
        Toast.makeText(this, "添加重点题失败!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void restartSucceed(MissionInfo missionInfo) {
        // Same reset as getMissionSucceed, except that the subtitle, title and progress texts are
        // not touched.
        boardTouchable(true);
        initEngine(missionInfo);
        changeTitleIcon(TitleIconStatus.STATE_NORMAL);
        mTvMoveList.setText("");
        presenter.initCountDown();
    }

    @Override
    public void updateTimerText(String time) {
        mTvTime.setText(time);
    }

    private void boardTouchable(boolean flag) {
        // Turns input on or off by attaching or removing the shared BoardTouch listener. While it
        // is detached, touches on the board are not handled by this activity.
        if (flag) {
            board.setOnTouchListener(boardTouch);
        } else {
            board.setOnTouchListener(null);
        }
    }

    private void changeTitleIcon(TitleIconStatus status) {
        // Each of the three states maps to its own icon: in progress, correct and wrong.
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
     * 初始化引擎信息
     */
    private void initEngine(MissionInfo missionInfo) {
        // A player value outside the four cases throws IllegalStateException. That is not a
        // ChessParseError, so the catch below does not handle it.
        try {
            GameMode gameMode;
            // Two-player missions use TWO_PLAYERS, a white player PLAYER_WHITE and a black player
            // PLAYER_BLACK. For black, the board is flipped and the checkerboard is drawn with
            // colour 1.
            switch (missionInfo.getPlayer()) {
                case TWO_PLAYERS_WHITE:
                    gameMode = new GameMode(GameMode.TWO_PLAYERS);
                    board.setFlipped(false);
                    // toggleColor takes the board's current size, so this relies on layout having
                    // already run.
                    checkerBoard.toggleColor(board.getWidth(), board.getHeight(), 0);
                    break;
                case TWO_PLAYERS_BLACK:
                    gameMode = new GameMode(GameMode.TWO_PLAYERS);
                    board.setFlipped(true);
                    checkerBoard.toggleColor(board.getWidth(), board.getHeight(), 1);
                    break;
                case PLAYER_WHITE:
                    gameMode = new GameMode(GameMode.PLAYER_WHITE);
                    board.setFlipped(false);
                    checkerBoard.toggleColor(board.getWidth(), board.getHeight(), 0);
                    break;
                case PLAYER_BLACK:
                    gameMode = new GameMode(GameMode.PLAYER_BLACK);
                    board.setFlipped(true);
                    checkerBoard.toggleColor(board.getWidth(), board.getHeight(), 1);
                    break;
                default:
                    throw new IllegalStateException("game mode error!");
            }


            // Time control, engine strength 0 and a single principal variation are applied before
            // newGame, so the new game starts with them.
            timeControlData = new TimeControlData();
            timeControlData.setTimeControl(500, 60, 500);
            ctrl.setEngineStrength("stockfish", 0);
            ctrl.setMultiPVMode(1);

            ctrl.newGame(gameMode, timeControlData);
            // The FEN is loaded after newGame, and the mode is set again afterwards. A parse error
            // is reported to the user and turns board touch off.
            ctrl.setFENOrPGN(missionInfo.getFen(), "");
            ctrl.setGameMode(gameMode);
        } catch (ChessParseError chessParseError) {
            chessParseError.printStackTrace();
            boardTouchable(false);
            Toast.makeText(this, "初始化关卡失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Receives the controller's callbacks. Most display callbacks here are empty or only log. The
     * ones that change anything are setPosition (draws and judges), requestPromotePiece (opens the
     * dialog) and runOnUIThread (decides whether posted tasks run).
     */
    protected class ChessInterface implements GUIInterface {
        @Override
        public void setPosition(Position pos, String variantInfo, ArrayList<Move> variantMoves) {
            Log.d(TAG, "\nsetPosition: variantInfo: " + variantInfo);
            // Strips bold tags and surrounding spaces from the latest move text; for example
            // "<b>Nf3</b> " becomes "Nf3". The board is redrawn before the empty check, so an
            // empty variantInfo still updates the position but skips judging.
            String userMove = variantInfo.replace("<b>", "").replace("</b>", "").trim();
            board.setPosition(pos);
            if (TextUtils.isEmpty(variantInfo)) {
                return;
            }

            mTvMoveList.setText(gameTextListener.getSpannableData().toString());
            CastleGameManager.CurrentMissionStruct currMission = presenter.getCurrMission();
            // Checkmate missions pass the raw variantInfo on and look for '#' in it. Every other
            // win condition compares the stripped move with the expected move list.
            if (currMission.getWinCondition() == CastleGameManager.CurrentMissionStruct.WinCondition.CHECK_MATE) {
                //----- 将死
                handleCheckMate(currMission, pos, variantInfo);
            } else {
                // ---- 吃子/一致
                handleConsistancy(pos, userMove, currMission);
            }
        }


        /**
         * 处理一致性
         */
        private void handleConsistancy(final Position position, final String userMove, CastleGameManager.CurrentMissionStruct struct) {
            Log.d(TAG, "handleConsistancy: 处理一致性");
            final CastleGameManager.CurrentMissionStruct currMission = presenter.getCurrMission();

            // Positions produced by the computer side also arrive here. They are skipped so that
            // only user moves are matched.
            if (isComputerMove(currMission)) { // 电脑走棋
                return;
            }

            // The chain runs synchronously. A mismatch throws inside filter, which sends control
            // to the error consumer and missionWrong. A match plays the scripted reply, advances
            // the step count, and reports success once every step is done.
            Observable.just(userMove).filter(new Predicate<String>() {
                @Override
                public boolean test(@NonNull String s) throws Exception {
                    // currSteps counts from 1 here, so step 1 is compared with index 0 of the
                    // human move list. For example, with currSteps 1 the target is list[0]; a
                    // match plays computer move list[0] if there are more human moves, then
                    // currSteps becomes 2.
                    String targetMove = currMission.getHumanMoveList().get(currMission.getCurrSteps() - 1);
                    Log.d(TAG, "handleConsistancy: targetMove: " + targetMove + " userMove: " + userMove + "\n" +
                            " currSteps: " + currMission.getCurrSteps());
                    if (!s.equals(targetMove)) {
                        throw new IllegalArgumentException("不一致");
                    }
                    return true;
                }
            }).map(new Function<String, String>() {
                //----- 走棋
                @Override
                public String apply(@NonNull String s) throws Exception {
                    // No reply follows the last human move. With 3 human moves, replies are played
                    // at steps 1 and 2 only. The reply is parsed against the position just drawn
                    // and sent through makeHumanMove.
                    if (currMission.getCurrSteps() < currMission.getHumanMoveList().size()) {
                        String computerMoveStr = currMission.getComputerMoveList().get(currMission.getCurrSteps() - 1);
                        Move move = TextIO.stringToMove(position, computerMoveStr, 0);
                        Log.d(TAG, "apply: move: " + move);
                        ctrl.makeHumanMove(move, 0);
                    }
                    return s;
                }
            }).doOnNext(new Consumer<String>() {
                @Override
                public void accept(String s) throws Exception {
                    currMission.setCurrSteps(currMission.getCurrSteps() + 1);
                }
            }).map(new Function<String, Boolean>() {
                // ----  最后判定是否成功
                @Override
                public Boolean apply(@NonNull String s) throws Exception {
                    // Success comes after the user's getSteps()-th correct move. With steps 3, for
                    // example, the third match raises currSteps from 3 to 4, and 4 − 1 = 3.
                    if (currMission.getCurrSteps() - 1 == currMission.getSteps()) {
                        return true;
                    }
                    return false;
                }
            }).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean b) throws Exception {
                    if (b) {
                        missionCorrect();
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // Any exception from the chain lands here, not only a mismatch, and marks the
                    // mission wrong.
                    Log.d(TAG, "handleConsistancy error: " + throwable.getLocalizedMessage());
                    missionWrong();
                }
            });
        }

        /**
         * 是否是电脑走棋
         */
        private boolean isComputerMove(CastleGameManager.CurrentMissionStruct struct) {
            // 当前用户棋子颜色
            CastleGameManager.CurrentMissionStruct.UserChessColor color = struct.getUserChessColor();

            // Returns true, meaning judging is skipped, when the user plays white and
            // ctrl.getPlayColorForWhite() is true, or plays black and it is false. Any other
            // colour throws outside the Rx chains, so the exception reaches the caller of
            // setPosition.
            if (color == CastleGameManager.CurrentMissionStruct.UserChessColor.USER_WHITE) {
                // 用户执白色
                if (ctrl.getPlayColorForWhite()) {
                    // 电脑走棋
                    Log.d(TAG, "isComputerMove: 电脑走棋");
                    return true;
                }
            } else if (color == CastleGameManager.CurrentMissionStruct.UserChessColor.USER_BLACK) {
                // 用户执黑色
                if (!ctrl.getPlayColorForWhite()) {
                    // 电脑走棋
                    Log.d(TAG, "isComputerMove: 电脑走棋");
                    return true;
                }
            } else {
                throw new IllegalStateException("用户棋子颜色无效");
            }

            return false;
        }

        /**
         * 处理将死
         */
        private void handleCheckMate(CastleGameManager.CurrentMissionStruct currMission, Position boardPosition, String userMove) {
            // A one-step mission must mate with its first judged move. Every other mission type
            // allows non-mating moves up to the step limit.
            if (currMission.getMissionType() == CastleGameManager.CurrentMissionStruct.MissionType.ONE_STEP) {
                // 一步杀
                Log.d(TAG, "handleCheckMate: 处理一步杀");
                handleOneStep(userMove);
            } else {
                // 多步杀
                Log.d(TAG, "handleCheckMate: 处理多步杀");
                handleMultiStep(userMove);
            }
        }

        /**
         * 处理多步杀
         */
        private void handleMultiStep(final String moveStr) {
            if (isComputerMove(presenter.getCurrMission())) { // 电脑走棋
                return;
            }

            // Reaching the step limit without '#', or going past it, throws and ends in
            // missionWrong. Otherwise the count is incremented, and only a move containing '#'
            // reaches missionCorrect. A non-mating move within the limit is dropped by the second
            // filter, so neither consumer runs. For example, with steps 2 and currSteps 2, "Qh7#"
            // wins and "Qh7+" fails.
            Single.just(moveStr).filter(new Predicate<String>() {
                // 过关判定
                @Override
                public boolean test(@NonNull String s) throws Exception {
                    if (presenter.getCurrMission().getCurrSteps() == presenter.getCurrMission().getSteps()
                            && !s.contains("#")) {
                        throw new IllegalArgumentException("步数超过额定, 未过关");
                    } else if (presenter.getCurrMission().getCurrSteps() > presenter.getCurrMission().getSteps()) {
                        throw new IllegalArgumentException("步数超过额定, 未过关");
                    }
                    return true;
                }
            }).map(new Function<String, String>() {
                @Override
                public String apply(@NonNull String s) throws Exception {
                    presenter.getCurrMission().setCurrSteps(presenter.getCurrMission().getCurrSteps() + 1);
                    Log.d(TAG, "apply: 当前步数" + presenter.getCurrMission().getCurrSteps());
                    return s;
                }
            }).filter(new Predicate<String>() {
                @Override
                public boolean test(@NonNull String s) throws Exception {
                    if (s.contains("#")) {
                        return true;
                    }
                    return false;
                }
            }).subscribe(new Consumer<String>() {
                @Override
                public void accept(String s) throws Exception {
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
         * 处理一步杀
         */
        private void handleOneStep(String moveStr) {
            if (isComputerMove(presenter.getCurrMission())) { // 电脑走棋
                return;
            }

            Single.just(moveStr).filter(new Predicate<String>() {
                @Override
                public boolean test(@NonNull String s) throws Exception {
                    // Any judged move without '#' fails at once; the throw sends it to the error
                    // consumer and missionWrong.
                    if (!s.contains("#")) {
                        throw new IllegalArgumentException("一步杀过关失败");
                    }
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
                public void accept(Throwable e) throws Exception {
                    // 一步杀不过关
                    Log.d(TAG, "accept: 一步杀未过关..");
                    missionWrong();
                }
            });
        }

        @Override
        public void setSelection(Move m) {
            Log.d(TAG, "setSelection: " + m);
        }

        @Override
        public void reportInvalidMove(Move m) {
        }

        @Override
        public void computerMoveMade(String newPosition) {
            Log.d(TAG, "computerMoveMade: " + newPosition);
        }

        @Override
        public void updateEngineTitle() {
        }

        @Override
        public void updateMaterialDifferenceTitle(Util.MaterialDiff md) {
        }

        @Override
        public void setAnimMove(Position sourcePos, Move move, boolean forward) {}

        @Override
        public void runOnUIThread(Runnable runnable) {
            // For checkmate missions the controller's runnable is posted to the UI thread. For any
            // other win condition the runnable is dropped after logging, so nothing the controller
            // hands over this way runs.
            if (presenter.getCurrMission().getWinCondition() == CastleGameManager.CurrentMissionStruct.WinCondition.CHECK_MATE) {
                runOnUiThread(runnable);
            } else {
                Log.d(TAG, "runOnUIThread: 一致性");
            }
        }

        @Override
        public boolean discardVariations() {
            // Fixed answers for the controller: variations are not discarded, scores are not
            // white-based, and pondering is off.
            return false;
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
        public Context getContext() {
            // Returns the application context rather than this activity.
            return getApplicationContext();
        }

        @Override
        public void requestPromotePiece() {
            // Passes colour index 0 when getPlayColorForWhite is true, and 1 otherwise.
            promoteDialog.show(ctrl.getPlayColorForWhite() ? 0 : 1);
            Log.d(TAG, "requestPromotePiece: ");
        }

        @Override
        public void setRemainingTime(int wTime, int bTime, int nextUpdate) {
        }

        @Override
        public void updateTimeControlTitle() {}

        @Override
        public void setThinkingInfo(ThinkingInfo thinkingInfo, Move bestMove) {
        }

        @Override
        public void reportEngineName(String engine) {
        }

        @Override
        public void reportMoveHints(GameTree.Node n) {
            Log.d(TAG, "reportMoveHints: " + n);
        }

        @Override
        public void setStatus(GameStatus status) {
        }

        @Override
        public void getEvaluation(String evaluation) {
            Log.d(TAG, "getEvaluation: " + evaluation);
        }

        @Override
        public void reportEngineError(String errMessage) {
        }

        @Override
        public String playerName() {
            return "player";
        }

        @Override
        public void moveListUpdated() {
        }
    }

    private class BoardTouch implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only ACTION_DOWN is handled; every other action returns false. A down event is
            // consumed even when it is not the human's turn.
            if (event.getAction() != MotionEvent.ACTION_DOWN) {
                return false;
            }
            if (ctrl.humansTurn()) {
                int sq = board.eventToSquare(event);
                Move m = board.mousePressed(sq);
                // A move goes to the controller only when mousePressed returns one whose from and
                // to squares differ.
                if ((m != null) && (m.from != m.to)) {
                    ctrl.makeHumanMove(m, 0);
                }
            }
            return true;
        }
    }

    /**
     * Set to NORMAL by getMissionSucceed and restartSucceed, to CORRECT by missionCorrect, and to
     * WRONG by missionWrong.
     */
    private enum TitleIconStatus {
        STATE_NORMAL, STATE_CORRECT, STATE_WRONG
    }
}
