/*
 * Runs a chess-teaching mission screen. A presenter supplies each mission as a Position, and
 * MissionObserver draws it on the ChessBoardPlay view and reattaches touch handling. BoardTouch
 * acts only for mission types in the contract's pieceSet: tapping an attacker shows its legal
 * moves, and tapping a highlighted opponent or blank square moves it there. The move is written
 * straight into the board's pos and the presenter counts it. When no opponent piece is left, the
 * board stops taking touches and, unless this is the final mission, Next is clicked automatically
 * after one second. Redo, Previous and Next are throttled click streams, each flatMapped into a
 * new presenter mission stream.
 */
package com.fenlerio.biz.enlighten.detail.vp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.jakewharton.rxbinding3.view.RxView;
import com.fenlerio.biz.enlighten.detail.helper.ChessBoardHelper;
import com.fenlerio.biz.enlighten.mission_type.EnlightenMissionType;
import com.fenlerio.controls.PromotionDialog;
import com.fenlerio.stockfish.CheckerBoard;
import com.fenlerio.stockfish.ChessBoardPlay;
import com.fenlerio.stockfish.Move;
import com.fenlerio.stockfish.Position;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.base.BaseActivity;
import com.jaltavel.component_base.http.util.RxTransformer;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import kotlin.Unit;

public class EnlightenDetailActivity extends BaseActivity implements EnlightenDetailContract.IEnlightenDetailView {

    private final static String TAG = "EnlightenDetailActivity";
    private final static String KEY_TYPE = "key_type";
    private EnlightenDetailContract.IEnlightenDetailPresenter presenter;
    private CheckerBoard mChecker;
    private ChessBoardPlay mChessBoard;
    private FrameLayout mFlBoard;
    private Button mBtnRedo;
    private Button mBtnNext;
    private Button mBtnPrev;
    /**
     * Replaced by a fresh BoardTouch on every initClicks call, which also resets its selection
     * state.
     */
    private BoardTouch boardTouch;
    /**
     * Collects every mission, click and auto-advance subscription so that onDestroy can dispose
     * them together.
     */
    private CompositeDisposable compositeDisposable;
    /**
     * Shared by initData and all three button streams; because onSubscribe adds to
     * compositeDisposable, that set must exist before any subscription is made.
     */
    private class MissionObserver implements Observer<Position> {
        @Override
        public void onSubscribe(Disposable d) {
            compositeDisposable.add(d);
        }

        @Override
        public void onNext(Position position) {
            Log.d(TAG, "onNext: " + position);

            // Drops any highlight left over from the previous mission before the new position is
            // drawn.
            mChessBoard.setSelection(null);
            // Reattaches the listener, since clearing a mission sets it to null.
            mChessBoard.setOnTouchListener(boardTouch);

            mChessBoard.setBlackPawnStar(true);

            mChessBoard.setPosition(position);
        }

        @Override
        public void onError(Throwable e) {
            // An error ends the flatMap chain it came through, so the button that raised it stops
            // reacting until initClicks below subscribes all three buttons again.
            Log.d(TAG, "onError: " + e.getLocalizedMessage());
            Toast.makeText(EnlightenDetailActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();

            //恢复3个按钮的点击事件
            initClicks();
        }

        @Override
        public void onComplete() {

        }
    }

    /**
     * The type travels as a Serializable extra under KEY_TYPE (enums are always Serializable), and
     * initData reads it back.
     */
    public static void actionStart(@Nonnull Context context, @Nonnull EnlightenMissionType type) {
        Intent intent = new Intent(context, EnlightenDetailActivity.class);
        intent.putExtra(KEY_TYPE, type);
        context.startActivity(intent);
    }

    /**
     * Holds the activity only through a WeakReference, so the listener does not itself keep the
     * activity reachable.
     */
    private static class BoardTouch implements View.OnTouchListener {

        private WeakReference<EnlightenDetailActivity> weakReference;
        /**
         * Moves of the last tapped attacker. Empty means nothing is selected, so taps on opponent
         * or blank squares are ignored until an attacker is tapped.
         */
        private List<Move> legalMoves;
        private ChessBoardHelper.AttackerInfo currentAttackerInfo;  //根据当前Position存储当前攻方Piece类型及所在Square

        public BoardTouch(EnlightenDetailActivity activity) {
            weakReference = new WeakReference<>(activity);
            legalMoves = new ArrayList<>();
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // The mission type is read again on every touch event, so a mission change takes
            // effect without replacing the listener.
            EnlightenMissionType enlightenMissionType = weakReference.get().presenter.getCurrentMission().getType();
            if (EnlightenDetailContract.IEnlightenDetailPresenter.pieceSet.contains(enlightenMissionType)) {
                onTouchMissionChess(view, event);
            }

            return false;   //`onTouchEvent` would be called after this very event if return false
        }

        //Touch on attacker: show its legal moves; touch on opponent or blank square: move the attacker there if legal
        private void onTouchMissionChess(View view, MotionEvent event) {

            // The listener is attached only to mChessBoard, so the cast holds; the promotion
            // callback captures this reference.
            ChessBoardPlay chessBoardPlay = (ChessBoardPlay) view;
            final EnlightenDetailActivity activity = weakReference.get();
            // No event action is checked, so every MotionEvent of a touch (down, moves, up) runs
            // the branches below.
            final int square = activity.mChessBoard.eventToSquare(event);
            if (ChessBoardHelper.isSquareAttacker(square, activity.mChessBoard.pos)) {
                currentAttackerInfo = new ChessBoardHelper.AttackerInfo(square, ChessBoardHelper.getPiece(square, activity.mChessBoard.pos));
                ChessBoardHelper.getLegalMoves(activity.mChessBoard.pos, currentAttackerInfo)
                        .subscribe(new Observer<List<Move>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(List<Move> moves) {
                                // Replaces the selection, so later taps are checked against this
                                // attacker's moves only.
                                legalMoves = moves;
                                Log.d(TAG, "onTouchMissionChess: squareAttacker legalMoves: " + legalMoves);

                                /**
                                 * 给出源攻击兵的移动提示
                                 */
                                activity.mChessBoard.setSelection(new Move(square, square, 0),
                                        legalMoves);
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.d(TAG, "onError: 攻击判定错误: " + e.getLocalizedMessage());
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
            else if (ChessBoardHelper.isSquareOpponent(square, activity.mChessBoard.pos)) {
                // Opponent tapped before any attacker is selected, or after the selection was
                // cleared: nothing to do.
                if (legalMoves == null || legalMoves.isEmpty())
                    return;

                // The tap counts as a capture only if the square is a target in legalMoves.
                if (ChessBoardHelper.isUnderAttack(square, legalMoves)) {
                    // makeMove runs first, clearing the highlight and counting the move. The
                    // source is then set EMPTY and the attacker's piece is written on the target,
                    // overwriting the captured piece.
                    Log.d(TAG, "onTouchMissionChess: 将attacker移动到目标square");
                    //let `source` `move` towards `square`
                    //setLegalMoves to null and redraw
                    makeMove();

                    //update position manually
                    //change source to empty
                    activity.mChessBoard.pos.setPiece(currentAttackerInfo.getSquare(), ChessBoardHelper.Piece.EMPTY.getCode());
                    //set source.piece on square
                    activity.mChessBoard.pos.setPiece(square, currentAttackerInfo.getPiece().getCode());

                    //check game status: all opponent pieces captured -> mission cleared
                    if (ChessBoardHelper.OpponentPieceCount(activity.mChessBoard.pos) == 0) {
                        // getMoves is read after makeMove, so the count shown includes this
                        // capturing move.
                        Toast.makeText(activity, "通关, 共" + activity.presenter.getMoves() + "步", Toast.LENGTH_SHORT).show();

                        //去除mChessBoard的mTouchListener
                        activity.mChessBoard.setOnTouchListener(null);

                        /**
                         * 非最后一关时等待1s后自动进入下一关
                         */
                       activity.presenter.isFinalMission()
                               .flatMap(new Function<Boolean, ObservableSource<Long>>() {
                                   @Override
                                   public ObservableSource<Long> apply(Boolean isFinal) throws Exception {
                                       // On the final mission the throw turns the stream into
                                       // onError, which only logs, so there is no timer and no
                                       // auto-advance.
                                       if (isFinal) {
                                           throw new IllegalStateException("最后一关结束, 显示得分弹窗");
                                       }
                                       // Emits a single 0 after 1000 ms, which triggers the
                                       // advance below.
                                       return Observable.timer(1000, TimeUnit.MILLISECONDS);
                                   }
                               })
                                .compose(RxTransformer.switchSchedulers())
                                .subscribe(new Observer<Long>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        // Tracking the timer here lets onDestroy cancel an advance
                                        // that is still pending.
                                        activity.compositeDisposable.add(d);
                                    }

                                    @Override
                                    public void onNext(Long tick) {
                                        Log.d(TAG, "onNext: " + tick);
                                        // performClick goes through the RxView stream of Next, so
                                        // the throttle and presenter.nextMission apply just as for
                                        // a real tap.
                                        activity.mBtnNext.performClick();
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        Log.d(TAG, "onError: " + e.getLocalizedMessage());
                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                    }
                }
                else {
                    /**
                     * 点击当前位置和合法移动不匹配, 清除chessBoard上的选中提示
                     */
                    legalMoves.clear();
                    // Wrong target: both the moves and the highlight are cleared, so the player
                    // must tap the attacker again.
                    activity.mChessBoard.setSelection(null);
                }
            }
            else if (ChessBoardHelper.isSquareBlank(square, activity.mChessBoard.pos)) {
                // Same guard as for opponent squares: no attacker is selected.
                if (legalMoves == null || legalMoves.isEmpty())
                    return;

                // Move to an empty square; promotion is checked only on this path, not on
                // captures.
                if (ChessBoardHelper.isUnderAttack(square, legalMoves)) {
                    Log.d(TAG, "onTouchMissionChess: 将attacker移动到空白square");
                    //let `source` `move` towards `square`
                    //setLegalMoves to null and redraw
                    makeMove();

                    //update position manually
                    //change source to empty
                    activity.mChessBoard.pos.setPiece(currentAttackerInfo.getSquare(), ChessBoardHelper.Piece.EMPTY.getCode());
                    //set source.piece on square
                    activity.mChessBoard.pos.setPiece(square, currentAttackerInfo.getPiece().getCode());

                    //check promotion
                    if (ChessBoardHelper.promoteEnable(currentAttackerInfo, square)) {
                        // Promotion is offered only when promoteEnable accepts the attacker info
                        // and target square.
                        Log.d(TAG, "onTouchMissionChess: 可以升变,请处理升变逻辑");
                        PromotionDialog promotionDialog = new PromotionDialog(activity);
                        // The choice replaces the piece just placed on square, then invalidate
                        // redraws the board. Codes map as 0 queen, 1 rook, 2 bishop, 3 knight.
                        promotionDialog.setOnDialogCallBackListener(new PromotionDialog.PromotionDialogCallBack() {
                            @Override
                            public void CallBackListener(int promotionType) {
                                Log.d(TAG, "CallBackListener: " + promotionType);
                                switch (promotionType) {
                                    case 0:
                                        chessBoardPlay.pos.setPiece(square, ChessBoardHelper.Piece.WQUEEN.getCode());
                                        chessBoardPlay.invalidate();
                                        break;
                                    case 1:
                                        chessBoardPlay.pos.setPiece(square, ChessBoardHelper.Piece.WROOK.getCode());
                                        chessBoardPlay.invalidate();
                                        break;
                                    case 2:
                                        chessBoardPlay.pos.setPiece(square, ChessBoardHelper.Piece.WBISHOP.getCode());
                                        chessBoardPlay.invalidate();
                                        break;
                                    case 3:
                                        chessBoardPlay.pos.setPiece(square, ChessBoardHelper.Piece.WKNIGHT.getCode());
                                        chessBoardPlay.invalidate();
                                        break;
                                    default:
                                        // Any code outside 0 to 3 throws inside the dialog
                                        // callback.
                                        throw new IllegalArgumentException("promition type error!");
                                }
                            }
                        });
                        promotionDialog.show(0);

                    }
                }
                else {
                    /**
                     * 点击当前位置和合法移动不匹配, 清除chessBoard上的选中提示
                     */
                    legalMoves.clear();
                    // Wrong target: the selection is cleared, as in the opponent branch.
                    activity.mChessBoard.setSelection(null);
                }
            }
        }

        /**
         * The selection is cleared before the presenter counts the move. Each call counts one
         * move, and the caller updates pos afterwards.
         */
        private void makeMove() {
            legalMoves.clear();
            weakReference.get().mChessBoard.setSelection(null);

            //let the presenter count this move
            weakReference.get().presenter.makeMove();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter receives this view; setPresenter is the only writer of the presenter
        // field, which initData reads right after.
        new EnlightenDetailPresenter(this);
        // Must exist before initViews and initData, since both subscribe through MissionObserver,
        // whose onSubscribe adds to this set.
        compositeDisposable = new CompositeDisposable();
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes pending mission streams, button streams and any auto-advance timer.
        compositeDisposable.clear();
    }

    @Override
    protected void initViews() {
        mChecker = findViewById(R.id.checker_aed);
        mChessBoard = findViewById(R.id.cb_aed);
        mFlBoard = findViewById(R.id.fl_aed_board);
        mBtnRedo = findViewById(R.id.btn_aed_redo);
        mBtnNext = findViewById(R.id.btn_aed_next);
        mBtnPrev = findViewById(R.id.btn_aed_prev);
        // post runs after layout, so the board's measured width and height are known when the
        // checker is drawn and the frame is sized.
        mChessBoard.post(new Runnable() {
            @Override
            public void run() {
                mChecker.startDraw(mChessBoard.getWidth(), mChessBoard.getHeight());

                RelativeLayout.LayoutParams flLayoutParams = (RelativeLayout.LayoutParams) mFlBoard.getLayoutParams();
                flLayoutParams.height = mFlBoard.getWidth();  //for sake of square board
                mFlBoard.setLayoutParams(flLayoutParams);

                // The board frame is shown only once its height has been set.
                mFlBoard.setVisibility(View.VISIBLE);
            }
        });

        initClicks();
    }

    /**
     * The Disposables returned by subscribe are not kept here; MissionObserver.onSubscribe adds
     * each one to compositeDisposable.
     */
    @SuppressLint("CheckResult")
    private void initClicks() {
        // A new BoardTouch starts with empty legalMoves and no attacker.
        boardTouch = new BoardTouch(this);
        mChessBoard.setOnTouchListener(boardTouch);

        // throttleFirst keeps the first tap and drops taps in the next 500 ms: taps at 0, 300 and
        // 600 ms let through 0 and 600. flatMap starts one presenter stream per tap that passes.
        RxView.clicks(mBtnRedo)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .flatMap(new Function<Unit, Observable<Position>>() {
                    @Override
                    public Observable<Position> apply(Unit unit) throws Exception {
                        // Redo regenerates a mission of the current mission's type.
                        return presenter.generateMission(presenter.getCurrentMission().getType());
                    }
                })
                .subscribe(new MissionObserver());

        RxView.clicks(mBtnPrev)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .flatMap(new Function<Unit, Observable<Position>>() {
                    @Override
                    public Observable<Position> apply(Unit unit) throws Exception {
                        return presenter.previousMission();
                    }
                })
                .subscribe(new MissionObserver());

        RxView.clicks(mBtnNext)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .flatMap(new Function<Unit, ObservableSource<Position>>() {
                    @Override
                    public ObservableSource<Position> apply(Unit unit) throws Exception {
                        return presenter.nextMission();
                    }
                })
                .subscribe(new MissionObserver());
    }

    @Override
    protected void initData() {
        // The type comes from the extra written by actionStart.
        EnlightenMissionType missionType = (EnlightenMissionType) getIntent().getSerializableExtra(KEY_TYPE);
        // The first mission is loaded directly, outside the button streams, but through the same
        // MissionObserver.
        presenter.generateMission(missionType)
                .subscribe(new MissionObserver());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_enlighten_detail;
    }

    @Override
    public void setPresenter(EnlightenDetailContract.IEnlightenDetailPresenter presenter) {
        // Called with the presenter for this view; every presenter call in this class uses the
        // field set here.
        this.presenter = presenter;
    }

    @Override
    public void onGenerateMissionFailed(String errorMessage) {
        // Shows the presenter's message as a long toast.
        Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
    }
}
