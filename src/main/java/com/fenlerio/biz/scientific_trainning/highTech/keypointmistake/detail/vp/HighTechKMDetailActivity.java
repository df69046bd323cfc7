/*
 * Runs one exercise screen over a list of key-point mistake positions. The user plays moves on a
 * chess board driven by a DroidChessController, and each move is judged against the current
 * mission held by the presenter. The activity wires views and click streams, then builds the
 * controller, then asks the presenter to start. The presenter answers through getMissionSucceed or
 * restartSucceed, which load the mission FEN into the engine. Each board change arrives in
 * ChessInterface.setPosition, which sends checkmate missions to a '#' check and other missions to
 * a step-by-step comparison with scripted lines, ending in missionCorrect or missionWrong.
 */
package com.fenlerio.biz.scientific_trainning.highTech.keypointmistake.detail.vp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding3.view.RxView;
import com.fenlerio.biz.scientific_trainning.castle.game.model.MissionInfo;
import com.fenlerio.biz.scientific_trainning.castle.game.vp.CastleGameManager;
import com.fenlerio.biz.scientific_trainning.highTech.keypointmistake.list.model.HighTechKeyPointModel;
import com.fenlerio.controls.ChoiceDialogControl;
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
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.base.BaseActivity;
import com.jaltavel.component_base.orm.response.scientificTraining.HighTechKeyPointResponse;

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
 * 学习科技- 棋局高频错误 上一题，下一题，删除，重新开始
 *
 */
public class HighTechKMDetailActivity extends BaseActivity implements IHighTechKMDetailContract.IHighTechKMDetailView {

    /**
     * Intent extra keys: actionStart writes them, and handleIntentExtras and initViews read them
     * back.
     */
    private static final String KEY_DATA = "key_data";
    private static final String KEY_POS = "key_position";
    private static final String KEY_ENUM_TYPE = "key_enum_type";

    @Bind(R.id.iv_ahtkmd_back)
    ImageView mIvBack;
    @Bind(R.id.tv_ahtkmd_title)
    TextView mTvHeaderTitle;
    @Bind(R.id.iv_ahtkmd_title_icon)
    ImageView mIvTitleIcon;
    @Bind(R.id.tv_ahtkmd_title_text)
    TextView mTvTitleText;
    @Bind(R.id.checkerBoard)
    CheckerBoard checkerBoard;
    @Bind(R.id.cb_ahtkmd)
    ChessBoardPlay board;
    @Bind(R.id.tv_ahtkmd_sub_title)
    TextView mTvSubTitle;
    @Bind(R.id.tv_ahtkmd_progress)
    TextView mTvProgress;
    @Bind(R.id.tv_ahtkmd_move_list)
    TextView mTvMoveList;
    @Bind(R.id.fl_ahtkmd_adapt)
    FrameLayout mFlAdapt;

    @Bind(R.id.iv_ahtkmd_bottom_left1)
    ImageView mIvPrevious;
    @Bind(R.id.iv_ahtkmd_left2)
    ImageView mIvNext;
    @Bind(R.id.iv_ahtkmd_right1)
    ImageView mIvDelete;
    @Bind(R.id.iv_ahtkmd_right2)
    ImageView mIvRestart;
    @Bind(R.id.fl_ahtkmd)
    FrameLayout mFlBoard;

    /**
     * Kept as a field so boardTouchable can detach and re-attach the same listener instance.
     */
    private BoardTouch boardTouch;


    private PromotionDialog promoteDialog;

    private GUIInterface chessInterface;
    /**
     * Assigned only through setPresenter. Every button action and every move check reads the
     * current mission from it.
     */
    private IHighTechKMDetailContract.IHighTechKMDetailPresenter presenter;
    /**
     * Created in initData, after initViews has already wired callbacks that call it; those
     * callbacks only run on later user input.
     */
    private DroidChessController ctrl;
    /**
     * Receives game text from the controller; setPosition reads its spannable data to fill the
     * move list.
     */
    private PgnScreenText gameTextListener = new PgnScreenText();
    private BookOptions bookOptions = new BookOptions();
    private PGNOptions pgnOptions = new PGNOptions();

    private TimeControlData timeControlData;
    private ChoiceDialogControl choiceDialog;

    private static final String TAG = "HighTechKMDetailActivit";

    public static void actionStart(@Nonnull Context context,
                                   @Nonnull ArrayList<HighTechKeyPointResponse> data,
                                   @Nonnull int exercisePos,
                                   @Nonnull HighTechKeyPointModel.KeyPointMistake type) {
        // Packs the list, the start index and the mistake type into the intent. The list travels
        // as a parcelable list extra and the enum as a serializable extra, which initViews casts
        // back.
        Intent intent = new Intent(context, HighTechKMDetailActivity.class);
        intent.putParcelableArrayListExtra(KEY_DATA, data);
        intent.putExtra(KEY_POS, exercisePos);
        intent.putExtra(KEY_ENUM_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hightech_km_detail;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must happen before initViews touches any view field.
        ButterKnife.bind(this);
        //创建当前的Presenter
        new HighTechKMDetailPresenter(this);
        // The result of the constructor above is not stored, because presenter is set only in
        // setPresenter. This call uses presenter, so it must already be assigned when the
        // constructor returns. Order: the presenter receives the data, then views are wired, then
        // initData builds the controller before calling presenter.start().
        handleIntentExtras();
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        // The engine is stopped before the base teardown; the presenter is destroyed and the views
        // are unbound afterwards.
        ctrl.shutdownEngine();
        super.onDestroy();
        presenter.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    protected void initViews() {
        // The enum extra is required here, because type is dereferenced on the next line without a
        // null check.
        HighTechKeyPointModel.KeyPointMistake type = (HighTechKeyPointModel.KeyPointMistake) getIntent().getSerializableExtra(KEY_ENUM_TYPE);
        mTvHeaderTitle.setText(type.getName());

        boardTouch = new BoardTouch();
        mFlBoard.post(new Runnable() {
            @Override
            public void run() {
            }
        });
        // Posted so it runs after layout, when board has its measured size. The checker pattern is
        // drawn to that size, and the frame's height is then set to its width.
        board.post(new Runnable() {
            @Override
            public void run() {
                checkerBoard.startDraw(board.getWidth(), board.getHeight());
                Log.d(TAG, "initViews: FlBoard: width: "+mFlBoard.getWidth()+" height: "+mFlBoard.getHeight());
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mFlBoard.getLayoutParams();
                Log.d(TAG, "run: w: "+params.width+" h: "+params.height);
                // 棋盘区域保持正方形
                params.height = mFlBoard.getWidth();
                mFlBoard.setLayoutParams(params);
            }
        });


        // Touch is enabled from the start; boardTouchable later swaps this listener off and on.
        board.setOnTouchListener(boardTouch);

        //升变
        promoteDialog = new PromotionDialog(this);
        // The dialog returns the chosen piece index, which is passed unchanged to the controller
        // to finish the pending promotion.
        promoteDialog.setOnDialogCallBackListener(new PromotionDialog.PromotionDialogCallBack() {
            @Override
            public void CallBackListener(int position) {
                ctrl.reportPromotePiece(position);
            }
        });

        initClicks();

    }

    private void initClicks() {
        // Each button stream drops clicks within 500 ms of the last accepted one, so a double tap
        // triggers a single action.
        RxView.clicks(mIvBack)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        onBackPressed();
                    }
                });

        RxView.clicks(mIvPrevious)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // On the first or last exercise only a toast is shown, and the engine
                        // keeps running.
                        if (presenter.isCurrentFirstIndex()) {
                            Toast.makeText(HighTechKMDetailActivity.this, "已经是第一题了!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Touch is removed and the engine stopped before the presenter moves on.
                        // getMissionSucceed later re-enables touch and reloads the engine for the
                        // new mission.
                        boardTouchable(false);
                        ctrl.shutdownEngine();
                        presenter.previousMission();
                    }
                });

        RxView.clicks(mIvNext)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        if (presenter.isCurrentLastIndex()) {
                            Toast.makeText(HighTechKMDetailActivity.this, "已经是最后一题了!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        boardTouchable(false);
                        ctrl.shutdownEngine();
                        presenter.nextMission();
                    }
                });

        RxView.clicks(mIvDelete)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // Results come back through deleteSucceed, deleteFailed or onRemoveAll.
                        presenter.deleteItem();
                    }
                });

        RxView.clicks(mIvRestart)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // The presenter answers with restartSucceed or restartFailed; only success
                        // re-enables touch.
                        presenter.restart();
                    }
                });
    }

    @Override
    protected void initData() {
        chessInterface = new ChessInterface();

        bookOptions.maxLength = 1000000;
        bookOptions.preferMainLines = false;
        bookOptions.tournamentMode = false;
        bookOptions.random = 0.006;


        // PGN options.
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

        // PT_LOCAL is not PT_FIGURINE, so with these settings setPieceNames takes the letter
        // branch.
        setPieceNames(pgnOptions.view.pieceType);

        // The controller reports board changes to chessInterface and move text to
        // gameTextListener. The listener then receives the same options and a reference back to
        // the controller.
        ctrl = new DroidChessController(chessInterface, gameTextListener, pgnOptions);
        gameTextListener.setPGNOptions(pgnOptions);
        gameTextListener.setControl(ctrl);

        // Called last because the presenter's reply loads the engine through ctrl, which must
        // exist by then.
        presenter.start();
    }

    private void setPieceNames(int pieceType) {
        if (pieceType == PGNOptions.PT_FIGURINE) {
            // Piece names are set through a static TextIO call, in pawn, knight, bishop, rook,
            // queen, king order.
            TextIO.setPieceNames("\u2659 \u2658 \u2657 \u2656 \u2655 \u2654");
        } else {
            TextIO.setPieceNames("P N B R Q K");
        }
    }

    /**
     * Bridge from the chess controller back to this screen. Most callbacks are empty; setPosition,
     * runOnUIThread and requestPromotePiece are the ones that drive the exercise.
     */
    protected class ChessInterface implements GUIInterface {
        @Override
        public boolean ponderMode() {
            return false;
        }

        @Override
        public void setPosition(final Position pos, String variantInfo, ArrayList<Move> variantMoves) {
            Log.d(TAG, "\nsetPosition: variantInfo: " + variantInfo);
            // Bold tags are stripped so the history can be compared as plain text with the
            // scripted human moves.
            String cleanGameHistory = variantInfo.replace("<b>", "").replace("</b>", "").trim();
            // The board is redrawn for every position, including the initial load; the checks
            // below run only once the game text is non-empty.
            board.setPosition(pos);
            if (TextUtils.isEmpty(variantInfo)) return;
            mTvMoveList.setText(gameTextListener.getSpannableData().toString());
             CastleGameManager.CurrentMissionStruct mission = presenter.getCurrMission();
            if(mission.getWinCondition() == CastleGameManager.CurrentMissionStruct.WinCondition.CHECK_MATE){     //杀棋逻辑
                handleCheckMate(mission,pos,variantInfo);
            }else{                                                                              //一致性逻辑
                handleConsistancy(pos,cleanGameHistory,mission);
            }
        }

        private void handleConsistancy(final Position pos, final String cleanGameHistory, final CastleGameManager.CurrentMissionStruct mission) {
            Log.d(TAG, "handleConsistancy: 处理一致性");
            final CastleGameManager.CurrentMissionStruct currMission = presenter.getCurrMission();
            // Returns early when isComputerMove reports the engine's side, so scripted replies are
            // not counted as user steps.
            if(isComputerMove(currMission)) return;
            Observable.just(cleanGameHistory)
                    .filter(new Predicate<String>() {
                        @Override
                        public boolean test(@NonNull String userMove) throws Exception {
                            // currSteps acts as a 1-based index: at currSteps 1, the whole cleaned
                            // history must equal humanMoveList[0]. A mismatch throws, which sends
                            // the chain to the error consumer and missionWrong.
                            String targetMove = currMission.getHumanMoveList().get(currMission.getCurrSteps() - 1);
                           Log.d(TAG, "handleConsistancy: targetMove: "+targetMove+ " userMove: "+cleanGameHistory+"\n currSteps: "+currMission.getCurrSteps());
                            if (!userMove.equals(targetMove)) {
                                throw new IllegalArgumentException("不一致");
                            }
                            return true;
                        }
                    }).map(new Function<String, String>() {
                @Override
                public String apply(@NonNull String userMove) throws Exception {
                    // While steps remain, the scripted reply at the same index is parsed against
                    // pos and played through makeHumanMove. Example: with humanMoveList of size 3
                    // and currSteps 1, computerMoveList[0] is played; at currSteps 3 nothing is
                    // played.
                    if (currMission.getCurrSteps() < currMission.getHumanMoveList().size()) {
                        String computerMove = currMission.getComputerMoveList().get(currMission.getCurrSteps() - 1);
                        Move move = TextIO.stringToMove(pos, computerMove, 0);
                        Log.d(TAG, "apply: move: "+move);
                        ctrl.makeHumanMove(move, 0);
                    }
                    return userMove;
                }
            }).doOnNext(new Consumer<String>() {
                @Override
                public void accept(String value) throws Exception {
                    // The increment runs after the reply is played, so the index used above still
                    // points at the step just checked.
                    currMission.setCurrSteps(currMission.getCurrSteps() + 1);
                }
            }).map(new Function<String, Boolean>() {
                @Override
                public Boolean apply(@NonNull String value) throws Exception {
                    // Example: with steps 2, a match at currSteps 2 raises it to 3, and 3 - 1 == 2
                    // marks the mission correct. Earlier matches emit false and do nothing.
                    if (currMission.getCurrSteps() - 1 == currMission.getSteps()) {
                        return true;
                    }
                    return false;
                }
            }).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean correct) throws Exception {
                    if (correct) missionCorrect();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable e) throws Exception {
                    // The chain runs synchronously on the calling thread. Exceptions from
                    // stringToMove or makeHumanMove therefore also land here and count as a wrong
                    // answer.
                    Log.d(TAG, "handleConsistancy error: "+e.getLocalizedMessage());
                    missionWrong();
                }
            });

        }

        private boolean isComputerMove(CastleGameManager.CurrentMissionStruct currMission) {
            // For a white user, a computer move is reported when getPlayColorForWhite() is true;
            // for a black user, when it is false. Any other color value throws.
            CastleGameManager.CurrentMissionStruct.UserChessColor chessColor = currMission.getUserChessColor();
            if(chessColor == CastleGameManager.CurrentMissionStruct.UserChessColor.USER_WHITE){
                if(ctrl.getPlayColorForWhite()){
                    Log.d(TAG, "isComputerMove: 电脑走棋");
                    return true;
                }
            }else if(chessColor == CastleGameManager.CurrentMissionStruct.UserChessColor.USER_BLACK){
                if(!ctrl.getPlayColorForWhite()){
                    Log.d(TAG, "isComputerMove: 电脑走棋");
                    return true;
                }
            }else{
                throw new IllegalStateException("用户棋子颜色无效");
            }
            return false;
        }

        private void handleCheckMate(CastleGameManager.CurrentMissionStruct mission,
                                     Position pos, String variantInfo) {
            // A one-step mission passes only if the position text contains '#'; longer missions
            // also count steps.
            if(mission.getMissionType() == CastleGameManager.CurrentMissionStruct.MissionType.ONE_STEP){
                Log.d(TAG, "handleCheckMate: 处理一步杀");
                handleOneStep(variantInfo);
            }else{
                Log.d(TAG, "handleCheckMate: 处理多步杀");
                handleMultiStep(variantInfo);
            }
        }

        private void handleMultiStep(String variantInfo){
            // Same guard as in handleConsistancy: positions on the engine's side are ignored.
            if(isComputerMove(presenter.getCurrMission())) return;
            Single.just(variantInfo)
                    .filter(new Predicate<String>() {
                        @Override
                        public boolean test(@NonNull String text) throws Exception {
                            // Example with steps 3: at currSteps 3, a text without '#' fails, and
                            // any call once currSteps exceeds 3 fails. Both throws end in
                            // missionWrong.
                            if (presenter.getCurrMission().getCurrSteps() == presenter.getCurrMission().getSteps() && !text.contains("#")) {
                                throw new IllegalArgumentException("步数超过额定, 未过关");
                            } else if (presenter.getCurrMission().getCurrSteps() > presenter.getCurrMission().getSteps()) {
                                throw new IllegalArgumentException("步数超过额定, 未过关");
                            }
                            return true;
                        }

                    })
                    .map(new Function<String, String>() {
                        @Override
                        public String apply(@NonNull String text) throws Exception {
                            // The step is counted before the mate check, so a non-mate move within
                            // the limit only advances the counter.
                            presenter.getCurrMission().setCurrSteps(presenter.getCurrMission().getCurrSteps() + 1);
                            Log.d(TAG, "apply: 当前步数" + presenter.getCurrMission().getCurrSteps());
                            return text;
                        }

                    })
                    .filter(new Predicate<String>() {
                        @Override
                        public boolean test(@NonNull String text) throws Exception {
                            // Single.filter yields a Maybe. A text without '#' completes empty, so
                            // neither consumer runs and play continues.
                            if (text.contains("#")) {
                                return true;
                            }
                            return false;
                        }

                    })
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String text) throws Exception {
                            Log.d(TAG, "accept: 多步杀过关成功!");
                            missionCorrect();
                        }


                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) throws Exception {
                            Log.d(TAG, "error: " + e.getLocalizedMessage());
                            missionWrong();
                        }
                    });
        }

        private void handleOneStep(String variantInfo) {
            // No isComputerMove guard here: any non-empty game text without '#' is judged wrong at
            // once.
            Single.just(variantInfo)
                    .filter(new Predicate<String>() {
                        @Override
                        public boolean test(@NonNull String text) throws Exception {
                            if (!text.contains("#")) {
                                throw new IllegalArgumentException("一步杀过关失败");
                            }
                            return true;
                        }

                    }).subscribe(new Consumer<String>() {
                @Override
                public void accept(String text) throws Exception {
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
        public void setSelection(Move sqSelected) {
            Log.d(TAG, "setSelection: "+sqSelected);
        }

        @Override
        public void setStatus(GameStatus s) {
        }

        @Override
        public void setRemainingTime(int wTime, int bTime, int nextUpdate) {
        }

        @Override
        public void setAnimMove(final Position sourcePos, final Move move, final boolean forward) {}

        @Override
        public void runOnUIThread(Runnable runnable) {

            // Work queued for the UI thread is executed only for checkmate missions; for other
            // missions the runnable is logged and not run.
            if(presenter.getCurrMission().getWinCondition() == CastleGameManager.CurrentMissionStruct.WinCondition.CHECK_MATE){
                runOnUiThread(runnable);
            }else{
                Log.d(TAG, "runOnUIThread: 一致性");
            }

        }

        @Override
        public boolean discardVariations() {
            return false;
        }

        @Override
        public void setThinkingInfo(final ThinkingInfo ti, final Move bestMove) {}

        @Override
        public void updateEngineTitle() {}

        @Override
        public void updateMaterialDifferenceTitle(Util.MaterialDiff materialDifferenceData){}

        @Override
        public void updateTimeControlTitle() {}

        @Override
        public void moveListUpdated() {

        }

        @Override
        public void reportMoveHints(GameTree.Node node){
            Log.d(TAG, "reportMoveHints: "+node);
        };

        @Override
        public void computerMoveMade(String computerMove){
            Log.d(TAG, "computerMoveMade: "+computerMove);
        };

        @Override
        public void getEvaluation(String text){
            Log.d(TAG, "getEvaluation: "+text);
        };

        @Override
        public String playerName(){
            return "player";
        };

        @Override
        public void reportEngineName(String engine){};

        @Override
        public void reportEngineError(String msg){};

        @Override
        public boolean whiteBasedScores(){
            return false;
        };

        @Override
        public void reportInvalidMove(final Move m){};

        @Override
        public void requestPromotePiece() {
            // Dialog variant 0 is shown when getPlayColorForWhite() is true, otherwise variant 1.
            // The choice returns through the callback set in initViews.
            promoteDialog.show(ctrl.getPlayColorForWhite()?0:1);
            Log.d(TAG, "requestPromotePiece: ");
        }

        @Override
        public Context getContext() {
            return getApplicationContext();
        }


    }

    /**
     * Handle touch events on the chess board.
     *
     */
    private class BoardTouch implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only ACTION_DOWN is handled. A move is sent only on the controller's human turn, and
            // only when mousePressed yields a move whose from and to squares differ.
            if (event.getAction()==MotionEvent.ACTION_DOWN) {
                if(ctrl.humansTurn()){
                    int sq = board.eventToSquare(event);
                    Move m = board.mousePressed(sq);
                    if (m!=null) {
                        if (m.from != m.to) {
                            ctrl.makeHumanMove(m, 0);
                        }
                    }
                }
                // ACTION_DOWN is consumed even when it is not the human's turn, so the touch does
                // not reach other handlers.
                return true;
            }
            return false;
        }
    }


    @Override
    public void setPresenter(IHighTechKMDetailContract.IHighTechKMDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void handleIntentExtras() {
        // If the position extra is missing, it defaults to 1, not 0.
        presenter.persistIntentExtras(getIntent().getParcelableArrayListExtra(KEY_DATA), getIntent().getIntExtra(KEY_POS, 1));
    }

    @Override
    public void onRemoveAll() {
        //删除全部
        mIvBack.performClick();
    }

    @Override
    public void deleteSucceed() {

    }

    @Override
    public void deleteFailed(String msg) {

    }

    @Override
    public void getMissionSucceed(MissionInfo missionInfo) {
        // Re-enables touch that previous/next or a finished mission turned off.
        boardTouchable(true);
        mTvSubTitle.setText("习题标题: " + missionInfo.getTitle());
        mTvTitleText.setText(missionInfo.getTitle());
        // Shows the 0-based mission number plus one over the list size; for example, mission 0 in
        // a list of 5 reads 1/5.
        mTvProgress.setText("当前进度: " + (presenter.getCurrMission().getMissionNumber() + 1) + "/" + presenter.getData().size());
        mTvMoveList.setText("");
        changeTitleIcon(TitleIconStatus.STATE_NORMAL);
        initEngine(missionInfo);
    }


    @Override
    public void getMissionFailed(String msg) {
        Toast.makeText(this, "初始化关卡失败" + msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void restartSucceed(MissionInfo missionInfo) {
        boardTouchable(true);
        // Unlike getMissionSucceed, this leaves the titles and progress text unchanged and only
        // reloads the engine and resets the icon and move list.
        initEngine(missionInfo);
        changeTitleIcon(TitleIconStatus.STATE_NORMAL);
        mTvMoveList.setText("");
    }

    @Override
    public void restartFailed(String msg) {
        Toast.makeText(this, "重新开始失败: " + msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * A correct answer removes touch until a restart or another mission is loaded. The engine
     * keeps running.
     */
    private void missionCorrect() {
        Toast.makeText(this, "恭喜你,做对了!", Toast.LENGTH_SHORT).show();
        boardTouchable(false);
        changeTitleIcon(TitleIconStatus.STATE_CORRECT);
    }

    private void missionWrong() {
        Toast.makeText(this, "很遗憾,做错了!", Toast.LENGTH_SHORT).show();
        boardTouchable(false);
        // Unlike missionCorrect, this also stops the engine, so play resumes only after a restart
        // or after loading another mission.
        ctrl.shutdownEngine();
        changeTitleIcon(TitleIconStatus.STATE_WRONG);
    }

    /**
     * Orients the board for the user's side, starts a new game and loads the mission FEN. A
     * ChessParseError is reported to the user and turns board touch off.
     */
    private void initEngine(MissionInfo missionInfo) {
        // Initialize a new game
        try {
            GameMode gameMode;
            // The user's side sets the board flip and square colors: white sides use no flip and
            // color 0, black sides use flip and color 1. Any other value throws
            // IllegalStateException, which the ChessParseError catch below does not handle.
            switch (missionInfo.getPlayer()) {
                case PLAYER_WHITE:  //人为白方
                    gameMode  = new GameMode(GameMode.PLAYER_WHITE);
                    board.setFlipped(false);
                    checkerBoard.toggleColor(board.getWidth(),board.getHeight(),0);
                    break;
                // Both two-player cases use TWO_PLAYERS and differ only in board orientation and
                // square colors.
                case TWO_PLAYERS_WHITE: //二方人为白方
                    gameMode = new GameMode(GameMode.TWO_PLAYERS);
                    board.setFlipped(false);
                    checkerBoard.toggleColor(board.getWidth(),board.getHeight(),0);
                    break;
                case PLAYER_BLACK:  //人为黑方
                    gameMode = new GameMode(GameMode.PLAYER_BLACK);
                    board.setFlipped(true);
                    checkerBoard.toggleColor(board.getWidth(),board.getHeight(),1);
                    break;
                case TWO_PLAYERS_BLACK: //二方为黑方
                    gameMode = new GameMode(GameMode.TWO_PLAYERS);
                    board.setFlipped(true);
                    checkerBoard.toggleColor(board.getWidth(),board.getHeight(),1);
                    break;
                default:
                    throw new IllegalStateException("game mode error!");
            }
            // A new TimeControlData with fixed values is built on every load.
            timeControlData = new TimeControlData();
            timeControlData.setTimeControl(500,60,500);
            ctrl.setEngineStrength("stockfish",0);
            ctrl.setMultiPVMode(1);
            // newGame runs before setFENOrPGN so the mission position replaces the new game's
            // start position; the mode is then applied again.
            ctrl.newGame(gameMode, timeControlData);
            ctrl.setFENOrPGN(missionInfo.getFen(),"");
            ctrl.setGameMode(gameMode);
        } catch (ChessParseError chessParseError) {
            chessParseError.printStackTrace();
            // Touch stays off after a parse error until another load succeeds.
            boardTouchable(false);
            Toast.makeText(this, "初始化关卡失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void changeTitleIcon(TitleIconStatus iconStatus) {
        // STATE_NORMAL is set on every load or restart, and STATE_CORRECT or STATE_WRONG when a
        // check completes.
        switch (iconStatus) {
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

    private void boardTouchable(boolean touchable){
        // A null listener turns board input off entirely; true re-attaches the single boardTouch
        // instance.
        if(touchable){
            board.setOnTouchListener(boardTouch);
        }else{
            board.setOnTouchListener(null);
        }
    }

    private enum TitleIconStatus {
        STATE_NORMAL, STATE_CORRECT, STATE_WRONG
    }
}
