/*
 * Runs the eat-chess mini game screen, which has six missions, each showing a board position from
 * the presenter. On that board the player taps squares, and a correct square has its piece
 * removed. Taps on mChessBoardPlay go through ChessBoardTouch to presenter.analyzeTouchResult. The
 * IEatChessView methods here are the view's side of that exchange: they remove pieces, flash
 * coloured squares and handle a cleared mission. Choosing, restarting and auto-advancing a mission
 * all call performClick on a mission image, so every one of them runs the reset steps in
 * MissionClick. A cleared mission detaches the touch listener, shows and saves one to three stars,
 * and after one second clicks the next mission.
 */
package com.fenlerio.biz.mini_games.missions.eatChess.vp;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenlerio.biz.miniGames.MiniGamesConstants;
import com.fenlerio.biz.miniGames.missions.MissionFragment;
import com.fenlerio.biz.miniGames.missions.MissionsUtil;
import com.fenlerio.biz.mini_games.main.model.MissionStarEntity;
import com.fenlerio.biz.mini_games.minigamesStockfish.CheckerBoard;
import com.fenlerio.biz.mini_games.minigamesStockfish.ChessBoardPlay;
import com.fenlerio.biz.mini_games.minigamesStockfish.Position;
import com.fenlerio.biz.mini_games.missions.eatChess.vp.EatChessContract.IEatChessPresenter;
import com.fenlerio.biz.mini_games.missions.eatChess.vp.EatChessContract.IEatChessView;
import com.fenlerio.biz.mini_games.missions.eatChess.vp.EatChessManager.MissionEnum;
import com.fenlerio.controls.PercentRelativeLayout;
import com.fenlerio.stockfish.Piece;
import com.fenlerio.zysj.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * eat chess missions view
 */
public class EatChessFragment extends MissionFragment implements IEatChessView {
    private static final String TAG = "EatChessFragment";

    /**
     * EatChessFragment$$ViewBinder fills these fields when ButterKnife.bind runs in onCreateView,
     * and its unbind sets them back to null. They are package-visible so the binder can write
     * them.
     */
    @Bind(R.id.iv_fmec_back) ImageView mIvBack;
    @Bind(R.id.checker_board_mgec) CheckerBoard mCheckerBoard;
    @Bind(R.id.chess_board_mgec) ChessBoardPlay mChessBoardPlay;
    @Bind(R.id.iv_mg_footer_notice) ImageView mIvNotice;
    @Bind(R.id.iv_mg_footer_restart) ImageView mIvRestart;
    @Bind(R.id.tv_fmec_subject) TextView mTvSubject;
    @Bind(R.id.rl_fmec_func_pass) RelativeLayout mRlPassLayout;
    @Bind(R.id.prl_fmec_func_subject) PercentRelativeLayout mPrlSubject;
    @Bind(R.id.tv_fmec_pass_text) TextView mTvPassText;
    @Bind(R.id.iv_fmec_star1) ImageView mIvStar1;
    @Bind(R.id.iv_fmec_star2) ImageView mIvStar2;
    @Bind(R.id.iv_fmec_star3) ImageView mIvStar3;

    /**
     * MissionClick picks the mission by the ids of these selector images, and each initMission
     * method swaps their images to mark the selected mission.
     */
    @Bind(R.id.iv_fmec_func1) ImageView mIvMission1;
    @Bind(R.id.iv_fmec_func2) ImageView mIvMission2;
    @Bind(R.id.iv_fmec_func3) ImageView mIvMission3;
    @Bind(R.id.iv_fmec_func4) ImageView mIvMission4;
    @Bind(R.id.iv_fmec_func5) ImageView mIvMission5;
    @Bind(R.id.iv_fmec_func6) ImageView mIvMission6;

    /**
     * This field is assigned only in setPresenter. onCreateView calls initData right after
     * constructing EatChessPresenter, so that construction must already have delivered the
     * presenter here, or initData fails on null.
     */
    private IEatChessPresenter presenter;
    /**
     * Created on the first showProgress and reused by every later call.
     */
    private ProgressDialog dialog;
    /**
     * A single listener instance. Every mission click attaches it to the board, and
     * onMissionCleared removes it with setOnTouchListener(null).
     */
    private ChessBoardTouch chessBoardTouch;
    /**
     * Holds the pending auto-advance started by nextMission. A new mission click and onDestroy
     * dispose it, so it cannot click a mission after the user has picked one or after the fragment
     * is gone.
     */
    private Disposable nextMissionTimer;

    public static EatChessFragment newInstance(String title) {
        return new EatChessFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The order matters here. initViews touches the bound views, and initData needs the
        // presenter. So the steps are: inflate, bind, create the presenter, then set up the views
        // and the data.
        mRoot = inflater.inflate(R.layout.fragment_mg_eat_chess, container, false);
        ButterKnife.bind(this, mRoot);
        // The new object is not stored here; the fragment reaches it only through setPresenter.
        new EatChessPresenter(this);

        initViews(mRoot);
        initData();
        return mRoot;
    }

    @Override
    public void setPresenter(IEatChessPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void initViews(View view) {
        chessBoardTouch = new ChessBoardTouch();
        mChessBoardPlay.setFocusable(true);
        mChessBoardPlay.requestFocus();

        // Posting defers the call until the board's message queue runs, after layout has given it
        // a size. Read straight away before the first layout pass, getWidth and getHeight would
        // still be 0.
        mChessBoardPlay.post(new Runnable() {
            @Override
            public void run() {
                mCheckerBoard.StartDraw(mChessBoardPlay.getWidth(), mChessBoardPlay.getHeight());
            }
        });

        // One listener serves all six images and branches on the id of the view that was clicked.
        MissionClick missionClick = new MissionClick();
        mIvMission1.setOnClickListener(missionClick);
        mIvMission2.setOnClickListener(missionClick);
        mIvMission3.setOnClickListener(missionClick);
        mIvMission4.setOnClickListener(missionClick);
        mIvMission5.setOnClickListener(missionClick);
        mIvMission6.setOnClickListener(missionClick);

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Back is left to the host activity, the same path the system back button takes.
                getActivity().onBackPressed();
            }
        });

        mIvRestart.setOnClickListener(new RestartClick());
        mIvNotice.setOnClickListener(new NoticeClick());
    }

    @Override
    public void initData() {
        // start runs here, and performClick runs MissionClick synchronously, which calls start
        // again. So the screen opens on mission 1 with its position already set.
        presenter.start();
        mIvMission1.performClick();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer stays null until the first mission is cleared.
        if (nextMissionTimer != null) {
            nextMissionTimer.dispose();
        }
    }

    @Override
    public Context getActivityContext() {
        return getActivity();
    }

    @Override
    public void showProgress() {
        // The dialog is built once with its message; later calls only show the same instance
        // again.
        if (dialog == null) {
            dialog = new ProgressDialog(getActivity());
            dialog.setMessage("正在生成局面");
        }
        dialog.show();
    }

    @Override
    public void dismissProgress() {
        // Dismissing before any showProgress is a no-op, because the dialog does not exist yet.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Removes the tapped piece by setting its square to Piece.EMPTY, then hands the changed
     * position back to the board view.
     */
    @Override
    public void onTouchCorrect(int squareNum) {
        Log.d(TAG, "onTouchCorrect: " + squareNum);
        // eat chess logic
        Position board = mChessBoardPlay.getPosition();
        board.setPiece(squareNum, Piece.EMPTY);
        mChessBoardPlay.setPosition(board);
    }

    /**
     * This method only flashes the square. The wrong count read in onMissionCleared comes from the
     * presenter, not from here.
     */
    @Override
    public void onTouchWrong(int squareNum) {
        Log.d(TAG, "onTouchWrong: " + squareNum);
        // dispose wrong logic
        paintSquareWrongColor(squareNum);
    }

    @Override
    public void paintSquareCorrectColor(int square) {
        // square is a single index, which Position.getX and getY split into the board coordinates
        // that setSpecifiedSquareInfo expects. x and y are final so the timer callback can capture
        // them.
        final int x = Position.getX(square);
        final int y = Position.getY(square);

        mChessBoardPlay.setSpecifiedSquareInfo(x, y, MiniGamesConstants.COLOR_CORRECT);
        // The colour stays for a fixed 1000 ms. Then an empty string clears the square's info, on
        // the main thread because the view is touched there.
        Observable.timer(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        mChessBoardPlay.setSpecifiedSquareInfo(x, y, "");
                    }
                });
    }

    @Override
    public void paintSquareWrongColor(int square) {
        final int x = Position.getX(square);
        final int y = Position.getY(square);

        mChessBoardPlay.setSpecifiedSquareInfo(x, y, MiniGamesConstants.COLOR_WRONG);
        // The same flash as the correct colour, but held for MiniGamesConstants.SHOW_ERROR_TIME
        // milliseconds.
        Observable.timer(MiniGamesConstants.SHOW_ERROR_TIME, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        mChessBoardPlay.setSpecifiedSquareInfo(x, y, "");
                    }
                });
    }

    @Override
    public void paintSquareNoticeColor(int square) {
        final int x = Position.getX(square);
        final int y = Position.getY(square);

        // Highlights the hint square that NoticeClick supplies, for SHOW_NOTICE_TIME milliseconds
        // before clearing it.
        mChessBoardPlay.setSpecifiedSquareInfo(x, y, MiniGamesConstants.COLOR_NOTICE);
        Observable.timer(MiniGamesConstants.SHOW_NOTICE_TIME, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        mChessBoardPlay.setSpecifiedSquareInfo(x, y, "");
                    }
                });
    }

    @Override
    public void onMissionCleared() {
        // Detaching the listener stops further taps on the finished board until a mission click
        // attaches it again.
        mChessBoardPlay.setOnTouchListener(null);
        int wrongCount = presenter.getWrongCount();
        // The star count comes from the presenter's wrong count. showScore only reacts to 1, 2 or
        // 3.
        int score = MissionsUtil.wrongCount2Stars(wrongCount);
        showScore(score);
        // getCurrMission still names the finished mission at this point, so the stars are saved
        // under it.
        presenter.persistMissionStar(presenter.getCurrMission(), score);

        // On the last mission the toast is shown. nextMission's switch has no case for MISSION6_P,
        // so the board stays on the score card.
        if (presenter.getCurrMission() == MissionEnum.MISSION6_P) {
            Toast.makeText(getActivity(), "恭喜你，全部通关！", Toast.LENGTH_SHORT).show();
        }
        nextMission();
    }

    /**
     * go to next mission if success
     */
    private void nextMission() {
        // The disposable is kept, so a mission click or onDestroy within the one-second delay
        // cancels the advance. The mission is read when the timer fires. For example, clearing
        // MISSION3_Q clicks mIvMission4 one second later, and that click runs initMission4 through
        // MissionClick.
        nextMissionTimer = Observable.timer(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        MissionEnum currMission = presenter.getCurrMission();
                        switch (currMission) {
                            case MISSION1_R:
                                mIvMission2.performClick();
                                break;
                            case MISSION2_B:
                                mIvMission3.performClick();
                                break;
                            case MISSION3_Q:
                                mIvMission4.performClick();
                                break;
                            case MISSION4_K:
                                mIvMission5.performClick();
                                break;
                            case MISSION5_N:
                                mIvMission6.performClick();
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    @Override
    public void onMissionStarComplete(MissionStarEntity msEntity) {
        // A record for the mission now on the board is ignored, which leaves its selected image in
        // place. Any other record is matched to its selector image by comparing names with each
        // MissionEnum name, and a name that matches no mission changes nothing.
        if (msEntity.getMissionName().equals(presenter.getCurrMission().name())) {
            return;
        }
        int starCount = msEntity.getStarCount();
        String missionName = msEntity.getMissionName();
        if (missionName.equals(MissionEnum.MISSION1_R.name())) {
            showStars(mIvMission1, starCount);
        } else if (missionName.equals(MissionEnum.MISSION2_B.name())) {
            showStars(mIvMission2, starCount);
        } else if (missionName.equals(MissionEnum.MISSION3_Q.name())) {
            showStars(mIvMission3, starCount);
        } else if (missionName.equals(MissionEnum.MISSION4_K.name())) {
            showStars(mIvMission4, starCount);
        } else if (missionName.equals(MissionEnum.MISSION5_N.name())) {
            showStars(mIvMission5, starCount);
        } else if (missionName.equals(MissionEnum.MISSION6_P.name())) {
            showStars(mIvMission6, starCount);
        }
    }

    /**
     * show stars on the title card
     */
    private void showStars(ImageView mission, int count) {
        // A count other than 1, 2 or 3, such as 0, leaves the image unchanged.
        if (count == 1) {
            mission.setImageResource(R.mipmap.ic_mg_1star);
        } else if (count == 2) {
            mission.setImageResource(R.mipmap.ic_mg_2star);
        } else if (count == 3) {
            mission.setImageResource(R.mipmap.ic_mg_3star);
        }
    }

    /**
     * show stars on the score card
     */
    private void showScore(int starCount) {
        // Swaps the subject card for the pass card; MissionClick swaps them back.
        mPrlSubject.setVisibility(View.GONE);
        mRlPassLayout.setVisibility(View.VISIBLE);

        // Stars are hidden from the right end. For example, a count of 2 shows star1 and star2 and
        // hides star3. Any other count leaves the star visibility from the previous result.
        if (starCount == 3) {
            mIvStar1.setVisibility(View.VISIBLE);
            mIvStar2.setVisibility(View.VISIBLE);
            mIvStar3.setVisibility(View.VISIBLE);
        } else if (starCount == 2) {
            mIvStar1.setVisibility(View.VISIBLE);
            mIvStar2.setVisibility(View.VISIBLE);
            mIvStar3.setVisibility(View.GONE);
        } else if (starCount == 1) {
            mIvStar1.setVisibility(View.VISIBLE);
            mIvStar2.setVisibility(View.GONE);
            mIvStar3.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化第六关内容
     */
    private void initMission6() {
        // Only mIvMission6 gets its y image, and the other five get their b image. Each
        // initMission method follows the same pattern with a different selected index, and then
        // sets the mission title.
        mIvMission1.setImageResource(R.mipmap.ic_mg_mission1b);
        mIvMission2.setImageResource(R.mipmap.ic_mg_mission2b);
        mIvMission3.setImageResource(R.mipmap.ic_mg_mission3b);
        mIvMission4.setImageResource(R.mipmap.ic_mg_mission4b);
        mIvMission5.setImageResource(R.mipmap.ic_mg_mission5b);
        mIvMission6.setImageResource(R.mipmap.ic_mg_mission6y);
        mTvSubject.setText(MissionEnum.MISSION6_P.getMissionTitle());

        // The board is replaced with whatever position the presenter returns for this mission, so
        // every start or restart of the mission goes through generateSituation.
        Position board = presenter.generateSituation(MissionEnum.MISSION6_P);
        mChessBoardPlay.setPosition(board);
    }

    /**
     * 初始化第五关内容
     */
    private void initMission5() {
        // The same steps as initMission6, with mission 5 marked and its position loaded.
        mIvMission1.setImageResource(R.mipmap.ic_mg_mission1b);
        mIvMission2.setImageResource(R.mipmap.ic_mg_mission2b);
        mIvMission3.setImageResource(R.mipmap.ic_mg_mission3b);
        mIvMission4.setImageResource(R.mipmap.ic_mg_mission4b);
        mIvMission5.setImageResource(R.mipmap.ic_mg_mission5y);
        mIvMission6.setImageResource(R.mipmap.ic_mg_mission6b);
        mTvSubject.setText(MissionEnum.MISSION5_N.getMissionTitle());

        Position board = presenter.generateSituation(MissionEnum.MISSION5_N);
        mChessBoardPlay.setPosition(board);
    }

    /**
     * 初始化第四关内容
     */
    private void initMission4() {
        // The same steps, with mission 4 marked and its position loaded.
        mIvMission1.setImageResource(R.mipmap.ic_mg_mission1b);
        mIvMission2.setImageResource(R.mipmap.ic_mg_mission2b);
        mIvMission3.setImageResource(R.mipmap.ic_mg_mission3b);
        mIvMission4.setImageResource(R.mipmap.ic_mg_mission4y);
        mIvMission5.setImageResource(R.mipmap.ic_mg_mission5b);
        mIvMission6.setImageResource(R.mipmap.ic_mg_mission6b);
        mTvSubject.setText(MissionEnum.MISSION4_K.getMissionTitle());

        Position board = presenter.generateSituation(MissionEnum.MISSION4_K);
        mChessBoardPlay.setPosition(board);
    }

    /**
     * 初始化第三关内容
     */
    private void initMission3() {
        // The same steps, with mission 3 marked and its position loaded.
        mIvMission1.setImageResource(R.mipmap.ic_mg_mission1b);
        mIvMission2.setImageResource(R.mipmap.ic_mg_mission2b);
        mIvMission3.setImageResource(R.mipmap.ic_mg_mission3y);
        mIvMission4.setImageResource(R.mipmap.ic_mg_mission4b);
        mIvMission5.setImageResource(R.mipmap.ic_mg_mission5b);
        mIvMission6.setImageResource(R.mipmap.ic_mg_mission6b);
        mTvSubject.setText(MissionEnum.MISSION3_Q.getMissionTitle());

        Position board = presenter.generateSituation(MissionEnum.MISSION3_Q);
        mChessBoardPlay.setPosition(board);
    }

    /**
     * 初始化第二关内容
     */
    private void initMission2() {
        // The same steps, with mission 2 marked and its position loaded.
        mIvMission1.setImageResource(R.mipmap.ic_mg_mission1b);
        mIvMission2.setImageResource(R.mipmap.ic_mg_mission2y);
        mIvMission3.setImageResource(R.mipmap.ic_mg_mission3b);
        mIvMission4.setImageResource(R.mipmap.ic_mg_mission4b);
        mIvMission5.setImageResource(R.mipmap.ic_mg_mission5b);
        mIvMission6.setImageResource(R.mipmap.ic_mg_mission6b);
        mTvSubject.setText(MissionEnum.MISSION2_B.getMissionTitle());

        Position board = presenter.generateSituation(MissionEnum.MISSION2_B);
        mChessBoardPlay.setPosition(board);
    }

    /**
     * 初始化第一关内容
     */
    private void initMission1() {
        // The first mission, which initData opens through performClick on mIvMission1.
        mIvMission1.setImageResource(R.mipmap.ic_mg_mission1y);
        mIvMission2.setImageResource(R.mipmap.ic_mg_mission2b);
        mIvMission3.setImageResource(R.mipmap.ic_mg_mission3b);
        mIvMission4.setImageResource(R.mipmap.ic_mg_mission4b);
        mIvMission5.setImageResource(R.mipmap.ic_mg_mission5b);
        mIvMission6.setImageResource(R.mipmap.ic_mg_mission6b);
        mTvSubject.setText(MissionEnum.MISSION1_R.getMissionTitle());

        // generate a new situation by current mission
        Position board = presenter.generateSituation(MissionEnum.MISSION1_R);
        mChessBoardPlay.setPosition(board);
    }

    /**
     * chess board touch listener
     */
    private class ChessBoardTouch implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only ACTION_DOWN is handled. Returning false for other actions, and for the attacker
            // square below, leaves the event unconsumed.
            if (event.getAction() != MotionEvent.ACTION_DOWN) {
                return false;
            }

            // Maps the touch point to the same square index that Position and the presenter use.
            int square = mChessBoardPlay.eventToSquare(event);
            // can't touch attacker
            if (presenter.getAttackerSquare(mChessBoardPlay.getPosition()) == square) {
                return false;
            }
            Log.d(TAG, "onTouch: square: " + square);
            // Passes the current position, so the tap is judged against the board as it is now,
            // including pieces already removed by onTouchCorrect.
            presenter.analyzeTouchResult(square, mChessBoardPlay.getPosition());
            return true;
        }
    }

    /**
     * mission 1-6 on click listener
     */
    private class MissionClick implements View.OnClickListener {
        @Override
        public void onClick(final View v) {
            // enable board touch and show the subject card
            mChessBoardPlay.setOnTouchListener(chessBoardTouch);
            mPrlSubject.setVisibility(View.VISIBLE);
            mRlPassLayout.setVisibility(View.GONE);
            // Cancels a pending auto-advance so it cannot replace the mission chosen here.
            if (nextMissionTimer != null) {
                nextMissionTimer.dispose();
            }

            // presenter.start runs before the chosen mission's position is generated.
            presenter.start();

            switch (v.getId()) {
                case R.id.iv_fmec_func1:
                    initMission1();
                    break;
                case R.id.iv_fmec_func2:
                    initMission2();
                    break;
                case R.id.iv_fmec_func3:
                    initMission3();
                    break;
                case R.id.iv_fmec_func4:
                    initMission4();
                    break;
                case R.id.iv_fmec_func5:
                    initMission5();
                    break;
                case R.id.iv_fmec_func6:
                    initMission6();
                    break;
                default:
                    // Reached only if this listener is attached to a view other than the six
                    // mission images.
                    throw new IllegalArgumentException("should be unreachable");
            }
        }
    }

    /**
     * restart button listener
     */
    private class RestartClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Restarts by clicking the current mission's image again. That resets the touch
            // listener, the cards, the timer, presenter.start and the position, exactly as
            // choosing the mission would.
            MissionEnum currMission = presenter.getCurrMission();
            switch (currMission) {
                case MISSION1_R:
                    mIvMission1.performClick();
                    break;
                case MISSION2_B:
                    mIvMission2.performClick();
                    break;
                case MISSION3_Q:
                    mIvMission3.performClick();
                    break;
                case MISSION4_K:
                    mIvMission4.performClick();
                    break;
                case MISSION5_N:
                    mIvMission5.performClick();
                    break;
                case MISSION6_P:
                    mIvMission6.performClick();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * notice button listener
     */
    private class NoticeClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // No scheduler is set here, so paintSquareNoticeColor runs on whichever thread the
            // presenter's stream emits on. The second consumer logs the error message; without it,
            // RxJava would pass the error to its global error handler.
            presenter.getNoticeSquare(mChessBoardPlay.getPosition())
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer square) throws Exception {
                            paintSquareNoticeColor(square);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Log.d(TAG, "accept: " + throwable.getLocalizedMessage());
                        }
                    });
        }
    }
}
