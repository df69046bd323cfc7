/*
 * Runs a chess mini game of eight missions in which the player taps board squares, earns stars and
 * moves on to the next mission automatically. The fragment is the view side of a presenter
 * contract: board taps go to the presenter, which calls back onTouchCorrect, onTouchWrong,
 * onTouchCorrectPromote, onMissionClear and onMissionStarComplete. Every mission change, whether
 * first load, button, restart or auto-advance, goes through performClick on a mission button. That
 * makes OnMissionClick the one place that resets the panels, the touch listener and the pending
 * timer. Promotion results arrive as EventBus events while the fragment is started.
 */
package com.fenlerio.biz.mini_games.missions.moveChess.vp;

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
import com.fenlerio.biz.mini_games.minigamesStockfish.ChessBoard;
import com.fenlerio.biz.mini_games.minigamesStockfish.ChessBoardPlay;
import com.fenlerio.biz.mini_games.minigamesStockfish.Position;
import com.fenlerio.controls.PercentRelativeLayout;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.event.scientificTraining.MiniGameMoveChessPromoteEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MoveChessFragment extends MissionFragment implements MoveChessContract.IMoveChessView {

    private static final String TAG = "MoveChessFragment";
    @Bind(R.id.iv_fmge_back)
    ImageView mIvBack;
    @Bind(R.id.iv_mg_footer_notice)
    ImageView mIvNotice;
    @Bind(R.id.iv_mg_footer_restart)
    ImageView mIvRestart;

    /**
     * CheckerBoard is only drawn once, at ChessBoardPlay's size. ChessBoardPlay holds the
     * Position, the numbered move marks and the temporary square colours.
     */
    @Bind(R.id.checker_board_mgec)
    CheckerBoard mCheckerBoard;
    @Bind(R.id.chess_board_mgec)
    ChessBoardPlay mChessBoardPlay;

    /**
     * All eight buttons share one OnMissionClick. The initMission methods give the active mission
     * its "y" image and every other button its "b" image.
     */
    @Bind(R.id.iv_fmge_func1)
    ImageView mIvMission1;
    @Bind(R.id.iv_fmge_func2)
    ImageView mIvMission2;
    @Bind(R.id.iv_fmge_func3)
    ImageView mIvMission3;
    @Bind(R.id.iv_fmge_func4)
    ImageView mIvMission4;
    @Bind(R.id.iv_fmge_func5)
    ImageView mIvMission5;
    @Bind(R.id.iv_fmge_func6)
    ImageView mIvMission6;
    @Bind(R.id.iv_fmge_func7)
    ImageView mIvMission7;
    @Bind(R.id.iv_fmge_func8)
    ImageView mIvMission8;

    @Bind(R.id.tv_fmge_subject)
    TextView mTvTitle;

    /**
     * mPrlSubject and mRlPassLayout take turns being shown: the subject panel while a mission is
     * played, the pass panel with stars once it is cleared.
     */
    @Bind(R.id.prl_fmge_func_subject)
    PercentRelativeLayout mPrlSubject;
    @Bind(R.id.rl_fmge_func_pass)
    RelativeLayout mRlPassLayout;
    @Bind(R.id.tv_fmge_pass_text)
    TextView mTvPassText;
    @Bind(R.id.iv_fmge_star1)
    ImageView mIvStar1;
    @Bind(R.id.iv_fmge_star2)
    ImageView mIvStar2;
    @Bind(R.id.iv_fmge_star3)
    ImageView mIvStar3;


    /**
     * Set only through setPresenter. initData and every handler below dereference it, so the
     * MoveChessPresenter constructor must call setPresenter before initData runs.
     */
    private MoveChessContract.IMoveChessPresenter presenter;

    public static MoveChessFragment newInstance(String examId) {
        return new MoveChessFragment();
    }

    /**
     * The order matters. Binding comes first because initViews touches the bound fields. The
     * presenter is created before initData, which calls presenter.start. initViews runs before
     * initData, because initData's performClick needs the mission listeners and boardTouch already
     * in place.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_mg_move_chess, container, false);
        ButterKnife.bind(this, mRoot);
        new MoveChessPresenter(this);
        initViews(mRoot);
        initData();
        return mRoot;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so onEventPromote is delivered only while the fragment
        // is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a pending auto-advance so its callback does not click a mission button after
        // destruction. The field stays null until the first mission is cleared.
        if (nextMissionTimer != null) {
            nextMissionTimer.dispose();
        }
    }

    @Override
    public void setPresenter(MoveChessContract.IMoveChessPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void initViews(View root) {
        // Created here but attached only in OnMissionClick, so the board ignores taps until a
        // mission is selected. initData's first click does that selection.
        boardTouch = new ChessBoardTouch();
        mChessBoardPlay.setFocusable(true);
        mChessBoardPlay.requestFocus();
        // Posting defers the call until after layout, when getWidth and getHeight give the
        // measured size. Called directly in onCreateView, both would still be 0.
        mChessBoardPlay.post(new Runnable() {
            public void run() {
                mCheckerBoard.StartDraw(mChessBoardPlay.getWidth(),mChessBoardPlay.getHeight());
            }
        });
        // One shared listener instance serves all eight buttons; it tells them apart by view id.
        OnMissionClick onMissionClick = new OnMissionClick();
        mIvMission1.setOnClickListener(onMissionClick);
        mIvMission2.setOnClickListener(onMissionClick);
        mIvMission3.setOnClickListener(onMissionClick);
        mIvMission4.setOnClickListener(onMissionClick);
        mIvMission5.setOnClickListener(onMissionClick);
        mIvMission6.setOnClickListener(onMissionClick);
        mIvMission7.setOnClickListener(onMissionClick);
        mIvMission8.setOnClickListener(onMissionClick);

        mIvBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        mIvRestart.setOnClickListener(new RestartClick());
        mIvNotice.setOnClickListener(new NoticeClick());
    }

    @Override
    public void initData() {
        Log.d(TAG, "initData: exec");
        // performClick runs OnMissionClick.onClick synchronously, which resets the board, attaches
        // boardTouch, loads mission 1 and already calls presenter.start once before the next line.
        mIvMission1.performClick();  //初始化为Mission1
        presenter.start();
    }

    @Override
    public void onTouchCorrect(int square) {
        paintCorrectSquareColor(square);
    }

    @Override
    public void onTouchWrong(int square) {
        paintWrongSquareColor(square);
    }

    @Override
    public void onTouchCorrectPromote(int square) {
        Log.d(TAG, "onTouchCorrectPromote: 升变!");
        MoveChessPromoteDialog.newInstance().show(getActivity().getSupportFragmentManager(), String.valueOf(square));
    }

    @Override
    public void onMissionStarComplete(MissionStarEntity entity) {
        if (entity.getMissionName().equals(presenter.getCurrMission().name())) { //当前进行中的关卡, 不更新星数
            return;
        }
        int star = entity.getStarCount();
        String missionName = entity.getMissionName();
        if (missionName.equals(MoveChessManager.MoveChessEnum.MISSION1_R.name())) {
            showStars(mIvMission1, star);
        } else if(missionName.equals(MoveChessManager.MoveChessEnum.MISSION2_B.name())){
            showStars(mIvMission2, star);
        } else if(missionName.equals(MoveChessManager.MoveChessEnum.MISSION3_Q.name())){
            showStars(mIvMission3, star);
        } else if(missionName.equals(MoveChessManager.MoveChessEnum.MISSION4_K.name())){
            showStars(mIvMission4, star);
        } else if(missionName.equals(MoveChessManager.MoveChessEnum.MISSION5_N.name())){
            showStars(mIvMission5, star);
        } else if(missionName.equals(MoveChessManager.MoveChessEnum.MISSION6_P_OPENNING.name())){
            showStars(mIvMission6, star);
        } else if(missionName.equals(MoveChessManager.MoveChessEnum.MISSION7_P.name())){
            showStars(mIvMission7, star);
        } else if(missionName.equals(MoveChessManager.MoveChessEnum.MISSION8_P_PROMOTE.name())){
            showStars(mIvMission8, star);
        }
    }

    /**
     * Only star counts 1, 2 and 3 change the image. Any other value, such as 0, leaves the
     * button's current image as it is.
     */
    private void showStars(ImageView iv, int star) {
        switch (star) {
            case 1:
                iv.setImageResource(R.mipmap.ic_mg_1star);
                break;
            case 2:
                iv.setImageResource(R.mipmap.ic_mg_2star);
                break;
            case 3:
                iv.setImageResource(R.mipmap.ic_mg_3star);
                break;
            default:
                break;
        }
    }

    /**
     * 标记错误的格子, 1秒后清除标记
     */
    @Override
    public void paintWrongSquareColor(final int square) {
        // Colours the square, then clears it after SHOW_ERROR_TIME milliseconds. The timer emits
        // off the main thread, so observeOn moves the clearing call back to the UI thread where
        // views may be changed.
        final int x = Position.getX(square);
        final int y = Position.getY(square);
        mChessBoardPlay.setSpecifiedSquareInfo(x, y, MiniGamesConstants.COLOR_WRONG);
        Observable.timer(MiniGamesConstants.SHOW_ERROR_TIME, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            public void accept(Long aLong) throws Exception {
                mChessBoardPlay.setSpecifiedSquareInfo(x , y, "");
            }
        });
    }

    @Override
    public void paintCorrectSquareColor(int square) {
        // Removes any temporary colour (wrong or notice) from the square before recording it as a
        // correct move.
        mChessBoardPlay.setSpecifiedSquareInfo(Position.getX(square), Position.getY(square), "");

        // The label is read before the add, so it is one more than the entries already recorded;
        // with two entries the new label is "3". checkMissionClear reads the count after the add.
        ChessBoard.MoveSquareInfo moveInfo = new ChessBoard.MoveSquareInfo(String.valueOf(mChessBoardPlay.getMoveSquareCount()), square);
        mChessBoardPlay.addMoveSquareInfo(moveInfo);
        presenter.checkMissionClear(mChessBoardPlay.getMoveSquareCount(), mChessBoardPlay.getPosition());

    }

    @Override
    public void paintNoticeSquareColor(final int square) {
        final int x = Position.getX(square);
        final int y = Position.getY(square);
        // Works like paintWrongSquareColor but uses the notice colour and SHOW_NOTICE_TIME,
        // restoring "" on the main thread.
        mChessBoardPlay.setSpecifiedSquareInfo(x, y, MiniGamesConstants.COLOR_NOTICE);
        Observable.timer(MiniGamesConstants.SHOW_NOTICE_TIME, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            public void accept(Long aLong) throws Exception {
                mChessBoardPlay.setSpecifiedSquareInfo(x , y, "");
            }
        });
    }

    @Override
    public void onMissionClear(int wrongCount) {
        // Removing the listener stops further taps from reaching the presenter until
        // OnMissionClick attaches boardTouch again.
        mChessBoardPlay.setOnTouchListener(null); //禁止触摸
        // The star count comes from MissionsUtil and drives both the pass panel and the stored
        // record for the current mission.
        int stars = MissionsUtil.wrongCount2Stars(wrongCount);
        showScore(stars);
        presenter.persistMissionStar(presenter.getCurrMission(), stars);
        if (presenter.getCurrMission() == MoveChessManager.MoveChessEnum.MISSION8_P_PROMOTE) {
            Toast.makeText(getActivity(), "恭喜你，全部通关！", Toast.LENGTH_SHORT).show();
        }
        // For MISSION8_P_PROMOTE, nextMission reaches its default branch, so the pass panel stays
        // on screen and nothing advances.
        nextMission();
    }

    private void nextMission() {
        // getCurrMission is read when the 1000 ms timer fires, not when it is scheduled. For
        // example, after MISSION3_Q is cleared, mIvMission4.performClick runs one second later.
        // The Disposable is kept so that a mission click or onDestroy can cancel the advance.
        nextMissionTimer = Observable.timer(1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            public void accept(Long aLong) throws Exception {
                switch (presenter.getCurrMission()) {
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
                    case MISSION6_P_OPENNING:
                        mIvMission7.performClick();
                        break;
                    case MISSION7_P:
                        mIvMission8.performClick();
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * Swaps the subject panel for the pass panel and shows as many stars as earned. A value other
     * than 1, 2 or 3 leaves the stars as a previous call set them.
     */
    private void showScore(int stars) {
        mRlPassLayout.setVisibility(View.VISIBLE);
        mPrlSubject.setVisibility(View.GONE);
        if (stars == 3) {
            mIvStar1.setVisibility(View.VISIBLE);
            mIvStar2.setVisibility(View.VISIBLE);
            mIvStar3.setVisibility(View.VISIBLE);
        } else if (stars == 2) {
            mIvStar1.setVisibility(View.VISIBLE);
            mIvStar2.setVisibility(View.VISIBLE);
            mIvStar3.setVisibility(View.GONE);
        } else if (stars == 1) {
            mIvStar1.setVisibility(View.VISIBLE);
            mIvStar2.setVisibility(View.GONE);
            mIvStar3.setVisibility(View.GONE);
        }
    }


    /**
     * Every initMission method follows the same steps. Clearing move marks resets the count that
     * paintCorrectSquareColor and checkMissionClear read. All eight button images are reset,
     * replacing any star image showStars put on them. The title is set, and the presenter
     * generates a new Position for that mission.
     */
    private void initMission8() {
        mChessBoardPlay.clearMoveSquareInfo();
        mIvMission1.setImageResource(R.mipmap.ic_mg_mission1b);
        mIvMission2.setImageResource(R.mipmap.ic_mg_mission2b);
        mIvMission3.setImageResource(R.mipmap.ic_mg_mission3b);
        mIvMission4.setImageResource(R.mipmap.ic_mg_mission4b);
        mIvMission5.setImageResource(R.mipmap.ic_mg_mission5b);
        mIvMission6.setImageResource(R.mipmap.ic_mg_mission6b);
        mIvMission7.setImageResource(R.mipmap.ic_mg_mission7b);
        mIvMission8.setImageResource(R.mipmap.ic_mg_mission8y);

        mTvTitle.setText(MoveChessManager.MoveChessEnum.MISSION8_P_PROMOTE.getTitle());
        Position position = presenter.generateSituation(MoveChessManager.MoveChessEnum.MISSION8_P_PROMOTE);
        mChessBoardPlay.setPosition(position);
    }

    private void initMission7() {
        mChessBoardPlay.clearMoveSquareInfo();
        mIvMission1.setImageResource(R.mipmap.ic_mg_mission1b);
        mIvMission2.setImageResource(R.mipmap.ic_mg_mission2b);
        mIvMission3.setImageResource(R.mipmap.ic_mg_mission3b);
        mIvMission4.setImageResource(R.mipmap.ic_mg_mission4b);
        mIvMission5.setImageResource(R.mipmap.ic_mg_mission5b);
        mIvMission6.setImageResource(R.mipmap.ic_mg_mission6b);
        mIvMission7.setImageResource(R.mipmap.ic_mg_mission7y);
        mIvMission8.setImageResource(R.mipmap.ic_mg_mission8b);

        mTvTitle.setText(MoveChessManager.MoveChessEnum.MISSION7_P.getTitle());
        Position position = presenter.generateSituation(MoveChessManager.MoveChessEnum.MISSION7_P);
        mChessBoardPlay.setPosition(position);
    }

    private void initMission6() {
        mChessBoardPlay.clearMoveSquareInfo();
        mIvMission1.setImageResource(R.mipmap.ic_mg_mission1b);
        mIvMission2.setImageResource(R.mipmap.ic_mg_mission2b);
        mIvMission3.setImageResource(R.mipmap.ic_mg_mission3b);
        mIvMission4.setImageResource(R.mipmap.ic_mg_mission4b);
        mIvMission5.setImageResource(R.mipmap.ic_mg_mission5b);
        mIvMission6.setImageResource(R.mipmap.ic_mg_mission6y);
        mIvMission7.setImageResource(R.mipmap.ic_mg_mission7b);
        mIvMission8.setImageResource(R.mipmap.ic_mg_mission8b);
        mTvTitle.setText(MoveChessManager.MoveChessEnum.MISSION6_P_OPENNING.getTitle());

        Position position = presenter.generateSituation(MoveChessManager.MoveChessEnum.MISSION6_P_OPENNING);
        mChessBoardPlay.setPosition(position);
    }

    private void initMission5() {
        mChessBoardPlay.clearMoveSquareInfo();
        mIvMission1.setImageResource(R.mipmap.ic_mg_mission1b);
        mIvMission2.setImageResource(R.mipmap.ic_mg_mission2b);
        mIvMission3.setImageResource(R.mipmap.ic_mg_mission3b);
        mIvMission4.setImageResource(R.mipmap.ic_mg_mission4b);
        mIvMission5.setImageResource(R.mipmap.ic_mg_mission5y);
        mIvMission6.setImageResource(R.mipmap.ic_mg_mission6b);
        mIvMission7.setImageResource(R.mipmap.ic_mg_mission7b);
        mIvMission8.setImageResource(R.mipmap.ic_mg_mission8b);

        mTvTitle.setText(MoveChessManager.MoveChessEnum.MISSION5_N.getTitle());
        Position position = presenter.generateSituation(MoveChessManager.MoveChessEnum.MISSION5_N);
        mChessBoardPlay.setPosition(position);
    }

    private void initMission4() {
        mChessBoardPlay.clearMoveSquareInfo();
        mIvMission1.setImageResource(R.mipmap.ic_mg_mission1b);
        mIvMission2.setImageResource(R.mipmap.ic_mg_mission2b);
        mIvMission3.setImageResource(R.mipmap.ic_mg_mission3b);
        mIvMission4.setImageResource(R.mipmap.ic_mg_mission4y);
        mIvMission5.setImageResource(R.mipmap.ic_mg_mission5b);
        mIvMission6.setImageResource(R.mipmap.ic_mg_mission6b);
        mIvMission7.setImageResource(R.mipmap.ic_mg_mission7b);
        mIvMission8.setImageResource(R.mipmap.ic_mg_mission8b);
        mTvTitle.setText(MoveChessManager.MoveChessEnum.MISSION4_K.getTitle());

        Position position = presenter.generateSituation(MoveChessManager.MoveChessEnum.MISSION4_K);
        mChessBoardPlay.setPosition(position);
    }

    private void initMission3() {
        mChessBoardPlay.clearMoveSquareInfo();
        mIvMission1.setImageResource(R.mipmap.ic_mg_mission1b);
        mIvMission2.setImageResource(R.mipmap.ic_mg_mission2b);
        mIvMission3.setImageResource(R.mipmap.ic_mg_mission3y);
        mIvMission4.setImageResource(R.mipmap.ic_mg_mission4b);
        mIvMission5.setImageResource(R.mipmap.ic_mg_mission5b);
        mIvMission6.setImageResource(R.mipmap.ic_mg_mission6b);
        mIvMission7.setImageResource(R.mipmap.ic_mg_mission7b);
        mIvMission8.setImageResource(R.mipmap.ic_mg_mission8b);
        mTvTitle.setText(MoveChessManager.MoveChessEnum.MISSION3_Q.getTitle());

        Position position = presenter.generateSituation(MoveChessManager.MoveChessEnum.MISSION3_Q);
        mChessBoardPlay.setPosition(position);
    }

    private void initMission2() {
        mChessBoardPlay.clearMoveSquareInfo();
        mIvMission1.setImageResource(R.mipmap.ic_mg_mission1b);
        mIvMission2.setImageResource(R.mipmap.ic_mg_mission2y);
        mIvMission3.setImageResource(R.mipmap.ic_mg_mission3b);
        mIvMission4.setImageResource(R.mipmap.ic_mg_mission4b);
        mIvMission5.setImageResource(R.mipmap.ic_mg_mission5b);
        mIvMission6.setImageResource(R.mipmap.ic_mg_mission6b);
        mIvMission7.setImageResource(R.mipmap.ic_mg_mission7b);
        mIvMission8.setImageResource(R.mipmap.ic_mg_mission8b);
        mTvTitle.setText(MoveChessManager.MoveChessEnum.MISSION2_B.getTitle());

        Position position = presenter.generateSituation(MoveChessManager.MoveChessEnum.MISSION2_B);
        mChessBoardPlay.setPosition(position);
    }

    private void initMission1() {
        mChessBoardPlay.clearMoveSquareInfo();
        mIvMission1.setImageResource(R.mipmap.ic_mg_mission1y);
        mIvMission2.setImageResource(R.mipmap.ic_mg_mission2b);
        mIvMission3.setImageResource(R.mipmap.ic_mg_mission3b);
        mIvMission4.setImageResource(R.mipmap.ic_mg_mission4b);
        mIvMission5.setImageResource(R.mipmap.ic_mg_mission5b);
        mIvMission6.setImageResource(R.mipmap.ic_mg_mission6b);
        mIvMission7.setImageResource(R.mipmap.ic_mg_mission7b);
        mIvMission8.setImageResource(R.mipmap.ic_mg_mission8b);
        mTvTitle.setText(MoveChessManager.MoveChessEnum.MISSION1_R.getTitle());

        Position position = presenter.generateSituation(MoveChessManager.MoveChessEnum.MISSION1_R);
        mChessBoardPlay.setPosition(position);
    }

    /**
     * Restarting replays a click on the current mission's button, so it goes through
     * OnMissionClick's full reset and gets a freshly generated position.
     */
    private class RestartClick implements View.OnClickListener {
        public void onClick(View view) {
            MoveChessManager.MoveChessEnum moveChessEnum = presenter.getCurrMission();
            switch (moveChessEnum) {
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
                case MISSION6_P_OPENNING:
                    mIvMission6.performClick();
                    break;
                case MISSION7_P:
                    mIvMission7.performClick();
                    break;
                case MISSION8_P_PROMOTE:
                    mIvMission8.performClick();
                    break;
            }
        }
    }

    /**
     * The reset runs before loading. Showing the subject panel and hiding the pass panel undo
     * showScore. Reattaching boardTouch undoes onMissionClear. Disposing the timer stops an
     * earlier clear from jumping to a different mission after the user has picked one.
     */
    private class OnMissionClick implements View.OnClickListener {
        public void onClick(View view) {
            mPrlSubject.setVisibility(View.VISIBLE);
            mRlPassLayout.setVisibility(View.GONE);
            mChessBoardPlay.setOnTouchListener(boardTouch);   //恢复触摸
            if (nextMissionTimer != null) {
                nextMissionTimer.dispose();
            }
            // presenter.start runs before the new position is generated. An id outside the eight
            // still gets this reset but loads no mission.
            presenter.start();
            switch (view.getId()) {
                case R.id.iv_fmge_func1:
                    initMission1();
                    break;
                case R.id.iv_fmge_func2:
                    initMission2();
                    break;
                case R.id.iv_fmge_func3:
                    initMission3();
                    break;
                case R.id.iv_fmge_func4:
                    initMission4();
                    break;
                case R.id.iv_fmge_func5:
                    initMission5();
                    break;
                case R.id.iv_fmge_func6:
                    initMission6();
                    break;
                case R.id.iv_fmge_func7:
                    initMission7();
                    break;
                case R.id.iv_fmge_func8:
                    initMission8();
                    break;
                default:
                    break;
            }
        }
    }

    private ChessBoardTouch boardTouch;
    /**
     * Null until the first nextMission call. Later it may hold an already disposed timer, and
     * disposing an RxJava Disposable again has no effect.
     */
    private Disposable nextMissionTimer;
    private class ChessBoardTouch implements View.OnTouchListener {
        public boolean onTouch(View v, MotionEvent event) {
            // Only ACTION_DOWN is handled. Returning false for the other actions leaves them to
            // the view's default handling.
            if (event.getAction() != MotionEvent.ACTION_DOWN) {
                return false;
            }
            int square = mChessBoardPlay.eventToSquare(event);
            Log.d(TAG, "onTouch: " + square);
            // A tap on the square the presenter reports as the attacker is passed through without
            // being judged as right or wrong.
            if (square == presenter.getAttackerSquare(mChessBoardPlay.getPosition())) {
                return false;  //阻断: 点击到发出攻击的棋子
            }
            // The presenter judges the tap and answers through onTouchCorrect, onTouchWrong or
            // onTouchCorrectPromote.
            presenter.anylazeTouchResult(square, mChessBoardPlay.getPosition());
            return true;
        }
    }

    private class NoticeClick implements View.OnClickListener {
        public void onClick(View view) {
            // There is no observeOn here, so the thread these callbacks run on depends on the
            // Observable the presenter returns. Errors are only logged, and no square is coloured.
            presenter.getNoticeSquare(mChessBoardPlay.getPosition()).subscribe(new Consumer<Integer>() {
                public void accept(Integer square) throws Exception {
                    Log.d(TAG, "onClick: notice: " + square);
                    paintNoticeSquareColor(square);
                }
            }, new Consumer<Throwable>() {
                public void accept(Throwable throwable) throws Exception {
                    Log.d(TAG, "accept: notice: " + throwable.toString());
                }
            });

        }
    }

    @Subscribe
    public void onEventPromote(MiniGameMoveChessPromoteEvent eventMsg) {
        Log.d(TAG, "onEventPromote: " + eventMsg.toString());
        int x = Position.getX(eventMsg.getSquare());
        int y = Position.getY(eventMsg.getSquare());

        // The board is replaced by a newly constructed Position holding only the promoted piece on
        // the event's square. This handler acts on any such event received while started, whatever
        // mission is current.
        mChessBoardPlay.setPosition(new Position());  //传入新的棋盘
        mChessBoardPlay.getPosition().setPiece(eventMsg.getSquare(), eventMsg.getPromoteTarget());

        // Ends the mission with the presenter's wrong count, which runs the same scoring, saving
        // and auto-advance as any other clear.
        onMissionClear(presenter.getWrongCount());
    }
}
