/*
 * Runs a chess mini-game screen with five missions, each a board position where the player taps
 * squares. The fragment is the view, and a SuccessiveEatPresenter built in onCreateView hands
 * itself back through setPresenter and judges every tap. ChessBoardTouch passes board touches to
 * presenter.analyzeTouchResult, and onTouchCorrect, onTouchWrong and onMissionCleared show the
 * result. A cleared mission shows and saves a star score, and one second later clicks the next
 * mission's icon, whose handler resets the presenter and loads a new position. Timers for square
 * highlights and the pending advance are disposed when the view is destroyed.
 */
package com.fenlerio.biz.mini_games.missions.successiveEat.vp;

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
import com.fenlerio.controls.PercentRelativeLayout;
import com.fenlerio.zysj.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class SuccessiveEatFragment extends MissionFragment implements SuccessiveEatContract.ISuccessiveEatView{

    private static final String TAG = "SuccessiveEatFragment";

    /**
     * Assigned only through setPresenter; initViews, initData and every listener assume it is
     * non-null once the presenter has been constructed.
     */
    private SuccessiveEatContract.ISuccessiveEatPresenter presenter;

    @Bind(R.id.chess_board_fmgse)
    ChessBoardPlay mChessBoardPlay;
    @Bind(R.id.checker_board_fmgse)
    CheckerBoard mCheckerBoard;
    @Bind(R.id.iv_fmgse_back)
    ImageView mIvBack;
    @Bind(R.id.iv_fmgse_func1)
    ImageView mIvMission1;
    @Bind(R.id.iv_fmgse_func2)
    ImageView mIvMission2;
    @Bind(R.id.iv_fmgse_func3)
    ImageView mIvMission3;
    @Bind(R.id.iv_fmgse_func4)
    ImageView mIvMission4;
    @Bind(R.id.iv_fmgse_func5)
    ImageView mIvMission5;
    @Bind(R.id.iv_fmgse_func6)
    ImageView mIvMission6;
    @Bind(R.id.tv_fmgse_subject)
    TextView mTvTitle;

    @Bind(R.id.rl_fmgse_func_pass)
    RelativeLayout mRlPassLayout ;
    @Bind(R.id.prl_fmgse_func_subject)
    PercentRelativeLayout mPrlSubject;
    @Bind(R.id.tv_fmgse_pass_text)
    TextView mTvPassText;
    @Bind(R.id.iv_fmgse_star1)
    ImageView mIvStar1;
    @Bind(R.id.iv_fmgse_star2)
    ImageView mIvStar2;
    @Bind(R.id.iv_fmgse_star3)
    ImageView mIvStar3;
    @Bind(R.id.iv_fmgse_footer_notice)
    ImageView mIvNotice;
    @Bind(R.id.iv_fmgse_footer_restart)
    ImageView mIvRestart;

    /**
     * Kept as a field so MissionOnClick can reattach this same listener after onMissionCleared has
     * detached it.
     */
    private ChessBoardTouch chessBoardTouch;

    /**
     * Holds the timers that reset wrong and notice colours, so none of them fires into a destroyed
     * view.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    /**
     * Kept apart from mDisposables because a mission click must cancel only the pending advance,
     * not any running highlight timers.
     */
    private Disposable mNextMissionDisposable;

    public static SuccessiveEatFragment newInstance(String param1) {
        return new SuccessiveEatFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mRoot is held by MissionFragment; it is both the bind source and the returned view.
        mRoot = inflater.inflate(R.layout.fragment_mg_successive_eat, container, false);
        // Must run before initViews, which uses the bound fields right away.
        ButterKnife.bind(this,mRoot);
        // The new presenter is not stored here, so presenter is set only if its constructor calls
        // setPresenter on this view, and the next two calls depend on that.
        new SuccessiveEatPresenter(this);
        initViews(mRoot);
        initData();

        return mRoot;
    }

    @Override
    public void setPresenter(SuccessiveEatContract.ISuccessiveEatPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDestroyView() {
        // clear disposes every pending highlight timer while leaving the container usable.
        mDisposables.clear();
        if (mNextMissionDisposable != null) {
            mNextMissionDisposable.dispose();
        }
        // presenter.onDestroy runs before the superclass tears down the view.
        presenter.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void initViews(View root) {

        chessBoardTouch = new ChessBoardTouch();
        mChessBoardPlay.setFocusable(true);
        // Focus is requested so the board view receives input as soon as it is shown.
        mChessBoardPlay.requestFocus();
        // Before the first layout pass the board's width and height are still zero; posting the
        // call delays StartDraw until the view has been measured.
        mChessBoardPlay.post(new Runnable() {
            @Override
            public void run() {
                mCheckerBoard.StartDraw(mChessBoardPlay.getWidth(),mChessBoardPlay.getHeight());
            }
        });
        mChessBoardPlay.setOnTouchListener(chessBoardTouch);


        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // One listener serves all five icons and tells them apart by view id.
        MissionOnClick missionOnClick = new MissionOnClick();
        mIvMission1.setOnClickListener(missionOnClick);
        mIvMission2.setOnClickListener(missionOnClick);
        mIvMission3.setOnClickListener(missionOnClick);
        mIvMission4.setOnClickListener(missionOnClick);
        mIvMission5.setOnClickListener(missionOnClick);

        mIvRestart.setOnClickListener(new RestartClick());
        mIvNotice.setOnClickListener(new NoticeClick());

    }


    @Override
    public void initData() {
        // start runs before the first mission is generated, the same order that MissionOnClick
        // keeps for later missions.
        presenter.start();
        initMission1();
    }


    @Override
    public void onTouchCorrect(int square ,Position position) {

        Log.d(TAG, "onTouchCorrect: " + square);

        // Clears any colour on the tapped square, then shows the position the presenter passed in.
        paintSquareCorrectColor(square);

        mChessBoardPlay.setPosition(position);

    }

    @Override
    public void onTouchWrong(int selected) {

        Log.d(TAG, "onTouchWrong: " + selected);
        paintSquareWrongColor(selected);

    }

    @Override
    public void paintSquareCorrectColor(int square) {
        // Splits the square index into the board coordinates that setSpecifiedSquareInfo expects.
        int x = Position.getX(square);
        int y = Position.getY(square);

        // An empty colour string removes any colour marking from the square.
        mChessBoardPlay.setSpecifiedSquareInfo(x,y,"");
    }

    @Override
    public void paintSquareWrongColor(int square) {
        final int x = Position.getX(square);
        final int y = Position.getY(square);
        mChessBoardPlay.setSpecifiedSquareInfo(x,y,MiniGamesConstants.COLOR_WRONG);

        // After SHOW_ERROR_TIME milliseconds the captured x and y are reset on the main thread;
        // the timer sits in mDisposables so that onDestroyView cancels it.
        mDisposables.add(Observable.timer(MiniGamesConstants.SHOW_ERROR_TIME,TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        mChessBoardPlay.setSpecifiedSquareInfo(x,y,"");
                    }
                }));


    }

    @Override
    public void paintSquareNotice(int square) {

        final int x = Position.getX(square);
        final int y = Position.getY(square);
        mChessBoardPlay.setSpecifiedSquareInfo(x,y,MiniGamesConstants.COLOR_NOTICE);

        // Works like the wrong-colour reset, but uses SHOW_NOTICE_TIME and the notice colour.
        mDisposables.add(Observable.timer(MiniGamesConstants.SHOW_NOTICE_TIME,TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        mChessBoardPlay.setSpecifiedSquareInfo(x,y,"");
                    }
                }));

    }

    @Override
    public void onMissionCleared() {

        // Detaching touch stops further taps on the finished board until a mission click
        // reattaches chessBoardTouch.
        mChessBoardPlay.setOnTouchListener(null);


        int wrongCount = presenter.getWrongCount();
        // The presenter's wrong count for this attempt becomes the star count, which is both shown
        // and saved for the current mission.
        int starCount = MissionsUtil.wrongCount2Stars(wrongCount);
        showScore(starCount);
        presenter.persistMissionStar(presenter.getCurrMission(),starCount);

        // Only the fifth mission shows the completion toast; nextMission does nothing for it, so
        // its score stays on screen.
        if (presenter.getCurrMission() == SuccessiveEatManager.MissionEnum.MISSION5_N) {
            Toast.makeText(getActivity(),"恭喜你，全部通关！",Toast.LENGTH_SHORT).show();
        }

        nextMission();
    }

    private void nextMission() {
        // The one-second delay keeps the score visible. The callback clicks the next mission's
        // icon, and MissionOnClick does the actual reset and loading.
        mNextMissionDisposable = Observable.timer(1000,TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {


                        // MISSION1_R to MISSION4_K each advance to the following icon, and
                        // MISSION5_N ends the chain.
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
                                break;

                        }
                    }
                });
    }


    @Override
    public void onMissionStarComplete(MissionStarEntity starEntity) {

        // Skips the entry for the mission in play, so its highlighted icon is not replaced by a
        // star image.
        if (starEntity.getMissionName().equals(presenter.getCurrMission().name())) {
            return;
        }

        int starCount = starEntity.getStarCount();
        String name = starEntity.getMissionName();

        // Maps the stored mission name onto its icon; a name matching none of the five missions
        // changes nothing.
        if (name.equals(SuccessiveEatManager.MissionEnum.MISSION1_R.name())) {

            showStars(mIvMission1,starCount);


        } else if (name.equals(SuccessiveEatManager.MissionEnum.MISSION2_B.name())) {
            showStars(mIvMission2,starCount);

        } else if (name.equals(SuccessiveEatManager.MissionEnum.MISSION3_Q.name())) {

            showStars(mIvMission3,starCount);
        } else if (name.equals(SuccessiveEatManager.MissionEnum.MISSION4_K.name())) {

            showStars(mIvMission4,starCount);
        } else if (name.equals(SuccessiveEatManager.MissionEnum.MISSION5_N.name())) {

            showStars(mIvMission5,starCount);
        }

    }

    private void showStars(ImageView missionIV,int starCount) {

        // Only counts 1, 2 and 3 change the image; any other value leaves the icon as it was.
        if (starCount == 1) {
            missionIV.setImageResource(R.mipmap.ic_mg_1star);
        } else if (starCount== 2) {
            missionIV.setImageResource(R.mipmap.ic_mg_2star);
        } else if (starCount== 3) {
            missionIV.setImageResource(R.mipmap.ic_mg_3star);
        }
    }

    private void showScore(int starCount) {
        // Swaps the subject panel for the pass panel; MissionOnClick swaps them back.
        mRlPassLayout.setVisibility(View.VISIBLE);
        mPrlSubject.setVisibility(View.GONE);

        // A count outside 1 to 3 leaves all three star views at their earlier visibility.
        if (starCount == 3 ) {

            mIvStar1.setVisibility(View.VISIBLE);
            mIvStar2.setVisibility(View.VISIBLE);
            mIvStar3.setVisibility(View.VISIBLE);
        } else if (starCount == 2 ) {

            mIvStar1.setVisibility(View.VISIBLE);
            mIvStar2.setVisibility(View.VISIBLE);
            mIvStar3.setVisibility(View.GONE);
        } else if (starCount == 1 ) {

            mIvStar1.setVisibility(View.VISIBLE);
            mIvStar2.setVisibility(View.GONE);
            mIvStar3.setVisibility(View.GONE);
        }
    }




    /**
     * Each initMission method shows the yellow image on its own icon and the blue image on the
     * others, sets the mission title, and shows the position the presenter generates for that
     * mission.
     */
    private void initMission5() {
        mIvMission1.setImageResource(R.mipmap.ic_mg_mission1b);
        mIvMission2.setImageResource(R.mipmap.ic_mg_mission2b);
        mIvMission3.setImageResource(R.mipmap.ic_mg_mission3b);
        mIvMission4.setImageResource(R.mipmap.ic_mg_mission4b);
        mIvMission5.setImageResource(R.mipmap.ic_mg_mission5y);
        mIvMission6.setImageResource(R.mipmap.ic_mg_mission6b);
        mTvTitle.setText(SuccessiveEatManager.MissionEnum.MISSION5_N.getTitle());

        Position position = presenter.generateMission(SuccessiveEatManager.MissionEnum.MISSION5_N);
        mChessBoardPlay.setPosition(position);
    }

    private void initMission4()  {
        mIvMission1.setImageResource(R.mipmap.ic_mg_mission1b);
        mIvMission2.setImageResource(R.mipmap.ic_mg_mission2b);
        mIvMission3.setImageResource(R.mipmap.ic_mg_mission3b);
        mIvMission4.setImageResource(R.mipmap.ic_mg_mission4y);
        mIvMission5.setImageResource(R.mipmap.ic_mg_mission5b);
        mIvMission6.setImageResource(R.mipmap.ic_mg_mission6b);
        mTvTitle.setText(SuccessiveEatManager.MissionEnum.MISSION4_K.getTitle());


        Position position = presenter.generateMission(SuccessiveEatManager.MissionEnum.MISSION4_K);
        mChessBoardPlay.setPosition(position);

    }


    private void initMission3() {
        mIvMission1.setImageResource(R.mipmap.ic_mg_mission1b);
        mIvMission2.setImageResource(R.mipmap.ic_mg_mission2b);
        mIvMission3.setImageResource(R.mipmap.ic_mg_mission3y);
        mIvMission4.setImageResource(R.mipmap.ic_mg_mission4b);
        mIvMission5.setImageResource(R.mipmap.ic_mg_mission5b);
        mIvMission6.setImageResource(R.mipmap.ic_mg_mission6b);
        mTvTitle.setText(SuccessiveEatManager.MissionEnum.MISSION3_Q.getTitle());


        Position position = presenter.generateMission(SuccessiveEatManager.MissionEnum.MISSION3_Q);
        mChessBoardPlay.setPosition(position);
    }

    private void initMission2()  {
        mIvMission1.setImageResource(R.mipmap.ic_mg_mission1b);
        mIvMission2.setImageResource(R.mipmap.ic_mg_mission2y);
        mIvMission3.setImageResource(R.mipmap.ic_mg_mission3b);
        mIvMission4.setImageResource(R.mipmap.ic_mg_mission4b);
        mIvMission5.setImageResource(R.mipmap.ic_mg_mission5b);
        mIvMission6.setImageResource(R.mipmap.ic_mg_mission6b);
        mTvTitle.setText(SuccessiveEatManager.MissionEnum.MISSION2_B.getTitle());

        Position position = presenter.generateMission(SuccessiveEatManager.MissionEnum.MISSION2_B);
        mChessBoardPlay.setPosition(position);
    }

    private void initMission1() {
        mIvMission1.setImageResource(R.mipmap.ic_mg_mission1y);
        mIvMission2.setImageResource(R.mipmap.ic_mg_mission2b);
        mIvMission3.setImageResource(R.mipmap.ic_mg_mission3b);
        mIvMission4.setImageResource(R.mipmap.ic_mg_mission4b);
        mIvMission5.setImageResource(R.mipmap.ic_mg_mission5b);
        mIvMission6.setImageResource(R.mipmap.ic_mg_mission6b);
        mTvTitle.setText(SuccessiveEatManager.MissionEnum.MISSION1_R.getTitle());

        Position position = presenter.generateMission(SuccessiveEatManager.MissionEnum.MISSION1_R);
        mChessBoardPlay.setPosition(position);
    }


    private class MissionOnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            // Cancels a pending automatic advance first, so an old timer cannot click a different
            // mission after the user has picked one.
            if (mNextMissionDisposable != null) {
                mNextMissionDisposable.dispose();
            }
            mChessBoardPlay.setOnTouchListener(chessBoardTouch);
            mRlPassLayout.setVisibility(View.GONE);
            mPrlSubject.setVisibility(View.VISIBLE);

            // Resets the presenter before the chosen mission's position is generated.
            presenter.start();

            switch (v.getId()) {
                case R.id.iv_fmgse_func1:
                    initMission1();
                    break;
                case R.id.iv_fmgse_func2:
                    initMission2();
                    break;
                case R.id.iv_fmgse_func3:
                    initMission3();
                    break;
                case R.id.iv_fmgse_func4:
                    initMission4();
                    break;
                case R.id.iv_fmgse_func5:
                    initMission5();
                    break;
                default:
                    // Any view id other than the five mission icons ends in this exception.
                    throw new IllegalArgumentException("onClick error no such mission");
            }

        }
    }

    private class ChessBoardTouch implements View.OnTouchListener
    {

        @Override
        public boolean onTouch(View v,MotionEvent event)
        {

            int action = event.getAction() ;

            // Only ACTION_DOWN is handled; returning false for every other action leaves those
            // events unconsumed.
            if (action != MotionEvent.ACTION_DOWN) {
                return false;
            }

            // Converts the touch point to a square index in the same numbering that Position.getX
            // and getY decode.
            int square = mChessBoardPlay.eventToSquare(event);
            // touching the attacking piece itself is ignored
            int attackerSquare = presenter.getAttacker(mChessBoardPlay.getPosition());
            if (attackerSquare == square) {
                // Returning false leaves this touch unconsumed and starts no analysis.
                return false;
            }


            // The presenter judges the tap against the current board position and reports the
            // result back through this view's methods.
            presenter.analyzeTouchResult(square,mChessBoardPlay.getPosition());

            return true;
        }
    }

    private class NoticeClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            // The presenter supplies the hint square for the current position; paintSquareNotice
            // colours it for a while, and errors are only logged.
            presenter.getNoticeSquare(mChessBoardPlay.getPosition()).subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer square) throws Exception {
                    paintSquareNotice(square);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    Log.d(TAG, "accept: " + throwable.getLocalizedMessage());
                }
            });
        }
    }

    private class RestartClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // Clicks the current mission's own icon, so a restart goes through the same reset path
            // as choosing that mission.
            switch (presenter.getCurrMission()) {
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

            }
        }
    }
}
