/*
 * Runs a chess placement puzzle with five missions: the player picks one of up to four piece
 * images, then touches an empty board square, and the presenter judges the placement. onCreateView
 * inflates and binds the layout, creates an OpenningPresenter whose reference reaches the
 * presenter field only through setPresenter, wires the listeners, and then initData starts the
 * presenter and clicks the first mission button. Mission buttons, the restart button and the
 * auto-advance timer all go through MissionClickListener to initMission, which resets the board,
 * tells the presenter the mission and redraws the side panel. The selected piece slot lives in the
 * presenter and is read back by the touch, notice and hide logic.
 */
package com.fenlerio.biz.mini_games.missions.openning.vp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.fenlerio.biz.mini_games.missions.openning.vp.OpenningMissionManager.MissionEnum;
import com.fenlerio.controls.PercentRelativeLayout;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.http.util.RxTransformer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class OpenningFragment extends MissionFragment implements OpenningContract.IOpenningView {
    private static final String TAG = "OpenningFragment";
    /**
     * Assigned only in setPresenter. Every listener and callback dereferences it, so it must be
     * set before initData runs.
     */
    private OpenningContract.IOpenningPresenter presenter;
    /**
     * Read from the "minigame" preferences in initViews. The initMission methods compare it with
     * "minigamevaluethemecartoon" to pick the cartoon piece drawables and use the other drawable
     * set for any other value. A missing key falls back to the cartoon value.
     */
    private String theme;

    /**
     * The bound fields are package-private because the generated ViewBinder in this package
     * assigns them directly.
     */
    @Bind(R.id.prl_fmgo_header)
    PercentRelativeLayout mPrlHeader;
    @Bind(R.id.prl_fmgo_border)
    PercentRelativeLayout mPrlBorder;
    @Bind(R.id.prl_fmgo_func)
    PercentRelativeLayout mPrlFunc;
    @Bind(R.id.prl_fmgo_func_subject)
    PercentRelativeLayout mPrlFuncSubject;
    @Bind(R.id.rl_fmgo_func_pass)
    RelativeLayout mPrlFuncPass;
    @Bind(R.id.checker_board_mgfo)
    CheckerBoard mCheckerBoard;
    @Bind(R.id.chess_board_mgfo)
    ChessBoardPlay mChessBoardPlay;
    @Bind(R.id.tv_fmgo_pass_text)
    TextView mTvPassText;
    @Bind(R.id.iv_fmgo_star1)
    ImageView mIvStar1;
    @Bind(R.id.iv_fmgo_star2)
    ImageView mIvStar2;
    @Bind(R.id.iv_fmgo_star3)
    ImageView mIvStar3;
    @Bind(R.id.iv_fmgo_func1)
    ImageView mIvFunc1;
    @Bind(R.id.iv_fmgo_func2)
    ImageView mIvFunc2;
    @Bind(R.id.iv_fmgo_func3)
    ImageView mIvFunc3;
    @Bind(R.id.iv_fmgo_func4)
    ImageView mIvFunc4;
    @Bind(R.id.iv_fmgo_func5)
    ImageView mIvFunc5;
    @Bind(R.id.iv_fmgo_piece1)
    ImageView mIvPiece1;
    @Bind(R.id.iv_fmgo_piece2)
    ImageView mIvPiece2;
    @Bind(R.id.iv_fmgo_piece3)
    ImageView mIvPiece3;
    @Bind(R.id.iv_fmgo_piece4)
    ImageView mIvPiece4;
    @Bind(R.id.iv_mg_footer_notice)
    ImageView mIvFooterNotice;
    @Bind(R.id.iv_mg_footer_restart)
    ImageView mIvFooterRestart;
    @Bind(R.id.iv_fmgo_back)
    ImageView mIvBack;
    @Bind(R.id.iv_fmgo_title)
    ImageView mIvTitle;
    @Bind(R.id.tv_fmgo_subject)
    TextView mTvSubject;

    /**
     * A single listener instance. onMissionCleared detaches it from the board and
     * MissionClickListener attaches it again, so placements are refused between clearing a mission
     * and starting the next one.
     */
    private ChessBoardTouch chessBoardTouch;
    /**
     * Holds the pending auto-advance timer from nextMission. It stays null until the first mission
     * is cleared, and it is disposed on a new mission click and in onDestroy so a stale timer
     * cannot click the next mission button.
     */
    private Disposable nextMissionDisposable;

    public static OpenningFragment newInstance(String firstClassPzIndexID) {
        return new OpenningFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // mRoot is not declared in this class, so it comes from MissionFragment. Passing false
        // keeps the inflater from attaching the layout to the container.
        mRoot = inflater.inflate(R.layout.fragment_mg_openning,container,false);

        // Binding must come before initViews, which sets listeners on the bound image views.
        ButterKnife.bind(this, mRoot);
        // The presenter must exist before initData, which calls presenter.start and performs a
        // mission click that reaches presenter.initMission.
        new OpenningPresenter(this);
        initViews(mRoot);
        initData();
        return mRoot;
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // The disposable is null when no mission was cleared during this fragment's life.
        if (nextMissionDisposable != null) {
            nextMissionDisposable.dispose();
        }
        presenter.onDestroy();
    }

    @Override
    public void setPresenter(OpenningContract.IOpenningPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void initViews(View view) {
        chessBoardTouch = new ChessBoardTouch();
        mChessBoardPlay = view.findViewById(R.id.chess_board_mgfo);
        mCheckerBoard = view.findViewById(R.id.checker_board_mgfo);

        mChessBoardPlay.setFocusable(true);
        mChessBoardPlay.requestFocus();
        // post defers the size read to a later turn of the UI message queue. Width and height are
        // only non-zero once the board has been laid out, and they are 0 during onCreateView.
        mChessBoardPlay.post(new Runnable() {
            public void run() {
                mCheckerBoard.StartDraw(mChessBoardPlay.getWidth(), mChessBoardPlay.getHeight());
            }
        });
        mChessBoardPlay.setOnTouchListener(chessBoardTouch);

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        SharedPreferences sp = getActivity().getSharedPreferences(
                "minigame", Context.MODE_PRIVATE);
        theme = sp.getString("minigamekeytheme", "minigamevaluethemecartoon");
        // Both listener sets must be attached before initData performs its click on mIvFunc1.
        // performClick does nothing useful on a view with no listener.
        setPieceOnClick();
        setMissionOnClick();

        mIvFooterRestart.setOnClickListener(new RestartClick());
        mIvFooterNotice.setOnClickListener(new NoticeClick());
    }

    @Override
    public void initData() {
        // The click below leads to initMission, which calls presenter.start a second time after
        // presenter.initMission.
        presenter.start();
        //保证界面刚进来时，就有题目显示.
        mIvFunc1.performClick();
    }


    /**
     * One shared listener serves all five buttons and tells them apart by view id.
     */
    private void setMissionOnClick() {
        MissionClickListener missionClickListener = new MissionClickListener();
        mIvFunc1.setOnClickListener(missionClickListener);
        mIvFunc2.setOnClickListener(missionClickListener);
        mIvFunc3.setOnClickListener(missionClickListener);
        mIvFunc4.setOnClickListener(missionClickListener);
        mIvFunc5.setOnClickListener(missionClickListener);
    }

    private void setPieceOnClick() {
        PieceClickListener pieceClickListener = new PieceClickListener();
        mIvPiece1.setOnClickListener(pieceClickListener);
        mIvPiece2.setOnClickListener(pieceClickListener);
        mIvPiece3.setOnClickListener(pieceClickListener);
        mIvPiece4.setOnClickListener(pieceClickListener);
    }

    /**
     * The order matters. hideSelectedPiece reads the selection from the presenter, so it must run
     * before the selection is reset to PIECE_POS_DEFAULT. That value is none of the four cases in
     * hideSelectedPiece, and reaching it there would throw.
     */
    @Override
    public void onPutCorrect(int square) {
        paintSquareCorrectColor(square);
        Log.d(TAG, "onPutCorrect: " + square);
        showPieceOnBoard(square);
        //隐藏选择的棋子
        hideSelectedPiece();
        presenter.setSelectedPiece(OpenningMissionManager.PIECE_POS_DEFAULT);
    }

    @Override
    public void onPutError(int square) {
        // The square is tinted with COLOR_WRONG and cleared again after SHOW_ERROR_TIME
        // milliseconds. The board and the piece images stay unchanged.
        paintSquareWrongColor(square);
        Log.d(TAG, "onPutError: ");
    }


    //隐藏选择的棋子
    private void hideSelectedPiece() {
        // Any value outside the four PIECE_POS cases throws IllegalArgumentException. Callers must
        // therefore hold a real selection when calling this.
        int selectedPiece = presenter.getSelectedPiece();
        Log.d(TAG, "hideSelectedPiece: ");
        switch (selectedPiece) {
            case OpenningMissionManager.PIECE_POS1:
                mIvPiece1.setVisibility(View.GONE);
                break;
            case OpenningMissionManager.PIECE_POS2:
                mIvPiece2.setVisibility(View.GONE);
                break;
            case OpenningMissionManager.PIECE_POS3:
                mIvPiece3.setVisibility(View.GONE);
                break;
            case OpenningMissionManager.PIECE_POS4:
                mIvPiece4.setVisibility(View.GONE);
                break;
            default:
                throw new IllegalArgumentException("无效的棋子");
        }
    }

    //在棋盘上把棋子显示出来.
    private void showPieceOnBoard(int square) {
        // The piece placed is the one the presenter says belongs on that square, not one derived
        // from the tapped image. setPosition hands the changed position back to the board view.
        Position currPosition = mChessBoardPlay.getPosition();
        currPosition.setPiece(square, presenter.getTargetPiece(square));
        mChessBoardPlay.setPosition(currPosition);
    }

    @Override
    public void paintSquareWrongColor(int square) {
        // Position.getX and getY split the square index into the board coordinates that
        // setSpecifiedSquareInfo takes. They are final so the anonymous consumer can capture them.
        final int x = Position.getX(square);
        final int y = Position.getY(square);
        mChessBoardPlay.setSpecifiedSquareInfo(x, y, MiniGamesConstants.COLOR_WRONG);
        // Observable.timer emits on RxJava's computation scheduler by default, so observeOn moves
        // the reset back to the Android main thread before touching the view.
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
    public void paintSquareCorrectColor(int square) {
        // Writes "" at once, the same value the error and notice timers write when they expire, so
        // a correct placement replaces any tint marker on that square.
        int x = Position.getX(square);
        int y = Position.getY(square);
        mChessBoardPlay.setSpecifiedSquareInfo(x, y, "");

    }

    @Override
    public void paintSquareNoticeColor(int noticeSquare) {
        // Works like paintSquareWrongColor with COLOR_NOTICE and SHOW_NOTICE_TIME.
        final int x = Position.getX(noticeSquare);
        final int y = Position.getY(noticeSquare);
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
    public void onMissionCleared(int errorCount) {
        Log.d(TAG, "onMissionCleared: 错题数: " + errorCount);
        // MissionsUtil.wrongCount2Stars maps the error count to the star score, which drives both
        // the pass panel and the stored star count for the current mission.
        int score = MissionsUtil.wrongCount2Stars(errorCount);
        showScore(score);
        presenter.persistMissionStar(presenter.getCurrMission(), score);
        // Removing the touch listener stops further placements. A mission button click, including
        // the auto-advance one, attaches it again.
        mChessBoardPlay.setOnTouchListener(null);
        if (presenter.getCurrMission() == MissionEnum.MISSION5_K) {
            Toast.makeText(getActivity(), "恭喜你，全部通关！", Toast.LENGTH_SHORT).show();
        }
        // Runs for every mission. For MISSION5_K the timer fires but clicks nothing, so the pass
        // panel stays up.
        nextMission();
    }

    //通关奖励界面后,如果不切换界面,则自动进入下一关
    private void nextMission() {
        // The mission is read from the presenter when the timer fires, 1000 ms later, not when it
        // is scheduled. Each case clicks the next button, so the advance uses the same reset path
        // as a manual choice. For example, clearing MISSION2_N clicks mIvFunc3 and starts
        // MISSION3_B.
        nextMissionDisposable = Observable.timer(1000, TimeUnit.MILLISECONDS).compose(RxTransformer.switchSchedulers())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        switch (presenter.getCurrMission()) {
                            case MISSION1_R:
                                //打开第二关
                                mIvFunc2.performClick();
                                break;
                            case MISSION2_N:
                                //打开第三关
                                mIvFunc3.performClick();
                                break;
                            case MISSION3_B:
                                //打开第四关
                                mIvFunc4.performClick();
                                break;
                            case MISSION4_Q:
                                //打开第五关
                                mIvFunc5.performClick();
                                break;
                            case MISSION5_K:
                                break;
                        }
                    }
                });
    }

    @Override
    public void onMissionStarComplete(MissionStarEntity missionStar) {
        // A star record for the mission now being played is skipped, so its button keeps the
        // highlighted image set by the initMission methods.
        if (missionStar.getMissionName().equals(presenter.getCurrMission().name())) {
            return;
        }
        int starCount = missionStar.getStarCount();
        String missionName = missionStar.getMissionName();
        // Names are matched against the enum constant names. A name matching none of the five
        // leaves every button untouched.
        if (missionName.equals(MissionEnum.MISSION1_R.name())) {
            showStars(mIvFunc1, starCount);
        } else if (missionName.equals(MissionEnum.MISSION2_N.name())) {
            showStars(mIvFunc2, starCount);
        } else if (missionName.equals(MissionEnum.MISSION3_B.name())) {
            showStars(mIvFunc3, starCount);
        } else if (missionName.equals(MissionEnum.MISSION4_Q.name())) {
            showStars(mIvFunc4, starCount);
        } else if (missionName.equals(MissionEnum.MISSION5_K.name())) {
            showStars(mIvFunc5, starCount);
        }

    }

    /**
     * Only counts 1 to 3 change the image. Any other count, such as 0, leaves the button's current
     * image in place.
     */
    private void showStars(ImageView imageView, int starCount) {
        switch (starCount) {
            case 1:
                imageView.setImageResource(R.mipmap.ic_mg_1star);
                break;
            case 2:
                imageView.setImageResource(R.mipmap.ic_mg_2star);
                break;
            case 3:
                imageView.setImageResource(R.mipmap.ic_mg_3star);
        }
    }


    /**
     * Swaps the subject panel for the pass panel, the reverse of what initMission does. For
     * example, score 2 shows stars 1 and 2 and hides star 3. A score outside 1 to 3 leaves the
     * stars as they were.
     */
    private void showScore(int score) {
        mPrlFuncSubject.setVisibility(View.GONE);
        mPrlFuncPass.setVisibility(View.VISIBLE);
        if (score == 1) {
            mIvStar1.setVisibility(View.VISIBLE);
            mIvStar2.setVisibility(View.GONE);
            mIvStar3.setVisibility(View.GONE);
        } else if (score == 2) {
            mIvStar1.setVisibility(View.VISIBLE);
            mIvStar2.setVisibility(View.VISIBLE);
            mIvStar3.setVisibility(View.GONE);
        } else if (score == 3) {
            mIvStar1.setVisibility(View.VISIBLE);
            mIvStar2.setVisibility(View.VISIBLE);
            mIvStar3.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Position getPosition() {
        // Exposes the board view's own Position through IOpenningView.
        return mChessBoardPlay.getPosition();
    }


    private class RestartClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Re-clicks the current mission's button, so a restart runs the same full reset as
            // choosing the mission: board, timer, touch listener and panels.
            switch (presenter.getCurrMission()) {
                case MISSION1_R:
                    mIvFunc1.performClick();
                    break;
                case MISSION2_N:
                    mIvFunc2.performClick();
                    break;
                case MISSION3_B:
                    mIvFunc3.performClick();
                    break;
                case MISSION4_Q:
                    mIvFunc4.performClick();
                    break;
                case MISSION5_K:
                    mIvFunc5.performClick();
                    break;
            }
        }
    }

    @Override
    public void initMission(OpenningMissionManager.MissionEnum missionEnum) {
        // These two lines undo showScore's panel swap before the new mission begins.
        mPrlFuncSubject.setVisibility(View.VISIBLE);
        mPrlFuncPass.setVisibility(View.GONE);
        // The presenter learns the mission before start is called. The UI setup below only changes
        // views.
        presenter.initMission(missionEnum);
        presenter.start();
        // A null missionEnum throws NullPointerException at this switch, as Java enum switches do,
        // before reaching the default case.
        switch (missionEnum) {
            case MISSION1_R:
                initMisson1();
                break;
            case MISSION2_N:
                initMission2();
                break;
            case MISSION3_B:
                initMission3();
                break;
            case MISSION4_Q:
                initMission4();
                break;
            case MISSION5_K:
                initMission5();
                break;
            default:
                throw new IllegalArgumentException("Illegal missionCode!");
        }
    }

    /**
     * The active mission's button gets its y image and the other four get b images. Missions 4 and
     * 5 show only slots 2 and 3, one image each. Clearing every background removes any selection
     * border left from earlier play.
     */
    private void initMission5() {
        mIvFunc1.setImageResource(R.mipmap.ic_mg_mission1b);
        mIvFunc2.setImageResource(R.mipmap.ic_mg_mission2b);
        mIvFunc3.setImageResource(R.mipmap.ic_mg_mission3b);
        mIvFunc4.setImageResource(R.mipmap.ic_mg_mission4b);
        mIvFunc5.setImageResource(R.mipmap.ic_mg_mission5y);
        mTvSubject.setText(MissionEnum.MISSION5_K.getTitle());
        mIvPiece1.setVisibility(View.GONE);
        mIvPiece2.setVisibility(View.VISIBLE);
        mIvPiece3.setVisibility(View.VISIBLE);
        mIvPiece4.setVisibility(View.GONE);
        if (theme.equals("minigamevaluethemecartoon")) {
            mIvPiece2.setImageResource(R.drawable.ic_mg_piece_wk);
            mIvPiece3.setImageResource(R.drawable.ic_mg_piece_bk);
        } else {
            mIvPiece2.setImageResource(R.drawable.bk);
            mIvPiece3.setImageResource(R.drawable.ck);
        }
        mIvPiece1.setBackground(null);
        mIvPiece2.setBackground(null);
        mIvPiece3.setBackground(null);
        mIvPiece4.setBackground(null);
    }

    /**
     * Same layout as mission 5 with the queen drawables in the two middle slots.
     */
    private void initMission4() {
        mIvFunc1.setImageResource(R.mipmap.ic_mg_mission1b);
        mIvFunc2.setImageResource(R.mipmap.ic_mg_mission2b);
        mIvFunc3.setImageResource(R.mipmap.ic_mg_mission3b);
        mIvFunc4.setImageResource(R.mipmap.ic_mg_mission4y);
        mIvFunc5.setImageResource(R.mipmap.ic_mg_mission5b);
        mTvSubject.setText(MissionEnum.MISSION4_Q.getTitle());
        mIvPiece1.setVisibility(View.GONE);
        mIvPiece2.setVisibility(View.VISIBLE);
        mIvPiece3.setVisibility(View.VISIBLE);
        mIvPiece4.setVisibility(View.GONE);
        if (theme.equals("minigamevaluethemecartoon")) {
            mIvPiece2.setImageResource(R.drawable.ic_mg_piece_wq);
            mIvPiece3.setImageResource(R.drawable.ic_mg_piece_bq);
        } else {
            mIvPiece2.setImageResource(R.drawable.bd);
            mIvPiece3.setImageResource(R.drawable.cd);
        }

        mIvPiece1.setBackground(null);
        mIvPiece2.setBackground(null);
        mIvPiece3.setBackground(null);
        mIvPiece4.setBackground(null);
    }

    /**
     * Missions 1 to 3 show all four slots, with slots 1 and 2 sharing one image and slots 3 and 4
     * the other.
     */
    private void initMission3() {
        mIvFunc1.setImageResource(R.mipmap.ic_mg_mission1b);
        mIvFunc2.setImageResource(R.mipmap.ic_mg_mission2b);
        mIvFunc3.setImageResource(R.mipmap.ic_mg_mission3y);
        mIvFunc4.setImageResource(R.mipmap.ic_mg_mission4b);
        mIvFunc5.setImageResource(R.mipmap.ic_mg_mission5b);
        mTvSubject.setText(MissionEnum.MISSION3_B.getTitle());
        mIvPiece1.setVisibility(View.VISIBLE);
        mIvPiece2.setVisibility(View.VISIBLE);
        mIvPiece3.setVisibility(View.VISIBLE);
        mIvPiece4.setVisibility(View.VISIBLE);
        if (theme.equals("minigamevaluethemecartoon")) {
            mIvPiece1.setImageResource(R.drawable.ic_mg_piece_wb);
            mIvPiece2.setImageResource(R.drawable.ic_mg_piece_wb);
            mIvPiece3.setImageResource(R.drawable.ic_mg_piece_bb);
            mIvPiece4.setImageResource(R.drawable.ic_mg_piece_bb);
        } else {
            mIvPiece1.setImageResource(R.drawable.bs);
            mIvPiece2.setImageResource(R.drawable.bs);
            mIvPiece3.setImageResource(R.drawable.cs);
            mIvPiece4.setImageResource(R.drawable.cs);
        }

        mIvPiece1.setBackground(null);
        mIvPiece2.setBackground(null);
        mIvPiece3.setBackground(null);
        mIvPiece4.setBackground(null);
    }

    /**
     * Same four-slot pattern as mission 3 with the knight drawables.
     */
    private void initMission2() {
        mIvFunc1.setImageResource(R.mipmap.ic_mg_mission1b);
        mIvFunc2.setImageResource(R.mipmap.ic_mg_mission2y);
        mIvFunc3.setImageResource(R.mipmap.ic_mg_mission3b);
        mIvFunc4.setImageResource(R.mipmap.ic_mg_mission4b);
        mIvFunc5.setImageResource(R.mipmap.ic_mg_mission5b);
        mTvSubject.setText(MissionEnum.MISSION2_N.getTitle());
        mIvPiece1.setVisibility(View.VISIBLE);
        mIvPiece2.setVisibility(View.VISIBLE);
        mIvPiece3.setVisibility(View.VISIBLE);
        mIvPiece4.setVisibility(View.VISIBLE);
        if (theme.equals("minigamevaluethemecartoon")) {
            mIvPiece1.setImageResource(R.drawable.ic_mg_piece_wn);
            mIvPiece2.setImageResource(R.drawable.ic_mg_piece_wn);
            mIvPiece3.setImageResource(R.drawable.ic_mg_piece_bn);
            mIvPiece4.setImageResource(R.drawable.ic_mg_piece_bn);
        } else {
            mIvPiece1.setImageResource(R.drawable.bj);
            mIvPiece2.setImageResource(R.drawable.bj);
            mIvPiece3.setImageResource(R.drawable.cj);
            mIvPiece4.setImageResource(R.drawable.cj);
        }

        mIvPiece1.setBackground(null);
        mIvPiece2.setBackground(null);
        mIvPiece3.setBackground(null);
        mIvPiece4.setBackground(null);
    }

    /**
     * Same four-slot pattern with the rook drawables. This mission is the one initData opens
     * first.
     */
    private void initMisson1() {
        mIvFunc1.setImageResource(R.mipmap.ic_mg_mission1y);
        mIvFunc2.setImageResource(R.mipmap.ic_mg_mission2b);
        mIvFunc3.setImageResource(R.mipmap.ic_mg_mission3b);
        mIvFunc4.setImageResource(R.mipmap.ic_mg_mission4b);
        mIvFunc5.setImageResource(R.mipmap.ic_mg_mission5b);
        mTvSubject.setText(MissionEnum.MISSION1_R.getTitle());
        mIvPiece1.setVisibility(View.VISIBLE);
        mIvPiece2.setVisibility(View.VISIBLE);
        mIvPiece3.setVisibility(View.VISIBLE);
        mIvPiece4.setVisibility(View.VISIBLE);
        if (theme.equals("minigamevaluethemecartoon")) {
            mIvPiece1.setImageResource(R.drawable.ic_mg_piece_wr);
            mIvPiece2.setImageResource(R.drawable.ic_mg_piece_wr);
            mIvPiece3.setImageResource(R.drawable.ic_mg_piece_br);
            mIvPiece4.setImageResource(R.drawable.ic_mg_piece_br);
        } else {
            mIvPiece1.setImageResource(R.drawable.bv);
            mIvPiece2.setImageResource(R.drawable.bv);
            mIvPiece3.setImageResource(R.drawable.cv);
            mIvPiece4.setImageResource(R.drawable.cv);
        }

        mIvPiece1.setBackground(null);
        mIvPiece2.setBackground(null);
        mIvPiece3.setBackground(null);
        mIvPiece4.setBackground(null);
    }


    //棋子点击
    private class PieceClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Draws the border on the tapped slot, clears it from the other three, and stores that
            // slot in the presenter. The touch and notice handlers later read the stored slot. The
            // listener is attached only to the four piece views, so the default case needs another
            // view to be given this listener.
            switch (v.getId()) {
                case R.id.iv_fmgo_piece1:
                    mIvPiece1.setBackgroundResource(R.drawable.bg_mg_piece_border);
                    mIvPiece2.setBackground(null);
                    mIvPiece3.setBackground(null);
                    mIvPiece4.setBackground(null);
                    presenter.setSelectedPiece(OpenningMissionManager.PIECE_POS1);
                    break;
                case R.id.iv_fmgo_piece2:
                    mIvPiece2.setBackgroundResource(R.drawable.bg_mg_piece_border);
                    mIvPiece1.setBackground(null);
                    mIvPiece3.setBackground(null);
                    mIvPiece4.setBackground(null);
                    presenter.setSelectedPiece(OpenningMissionManager.PIECE_POS2);
                    break;
                case R.id.iv_fmgo_piece3:
                    mIvPiece3.setBackgroundResource(R.drawable.bg_mg_piece_border);
                    mIvPiece1.setBackground(null);
                    mIvPiece2.setBackground(null);
                    mIvPiece4.setBackground(null);
                    presenter.setSelectedPiece(OpenningMissionManager.PIECE_POS3);
                    break;
                case R.id.iv_fmgo_piece4:
                    mIvPiece4.setBackgroundResource(R.drawable.bg_mg_piece_border);
                    mIvPiece1.setBackground(null);
                    mIvPiece2.setBackground(null);
                    mIvPiece3.setBackground(null);
                    presenter.setSelectedPiece(OpenningMissionManager.PIECE_POS4);
                    break;
                default:
                    throw new IllegalArgumentException("选择的棋子无效");
            }
        }
    }

    private class MissionClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Reattaches the touch listener that onMissionCleared removed and cancels any pending
            // auto-advance before the board is reset.
            mChessBoardPlay.setOnTouchListener(chessBoardTouch);
            if (nextMissionDisposable != null) {
                nextMissionDisposable.dispose();
            }
            // The board is given a freshly constructed Position before initMission, so pieces from
            // the previous attempt do not carry over.
            mChessBoardPlay.setPosition(new Position());
            switch (v.getId()) {
                case R.id.iv_fmgo_func1:
                    initMission(MissionEnum.MISSION1_R);
                    break;
                case R.id.iv_fmgo_func2:
                    initMission(MissionEnum.MISSION2_N);
                    break;
                case R.id.iv_fmgo_func3:
                    initMission(MissionEnum.MISSION3_B);
                    break;
                case R.id.iv_fmgo_func4:
                    initMission(MissionEnum.MISSION4_Q);
                    break;
                case R.id.iv_fmgo_func5:
                    initMission(MissionEnum.MISSION5_K);
                    break;
                default:
                    Log.d(TAG, "onClick: default error");
                    break;
            }
        }
    }


    private class ChessBoardTouch implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only ACTION_DOWN is judged; all other actions return true. Each early return of
            // false hands the event on to the view's own onTouchEvent.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Without a selected slot the player is asked to pick a piece first, and nothing
                // reaches the presenter.
                if (presenter.getSelectedPiece() == OpenningMissionManager.PIECE_POS_DEFAULT) {
                    Toast.makeText(OpenningFragment.this.getActivity(), "请选择要摆放的棋子", Toast.LENGTH_SHORT).show();
                    return false;
                }

                int square = mChessBoardPlay.eventToSquare(event);
                // A negative square means the touch fell outside the board.
                if (square < 0) {
                    return false;
                }
                Log.d(TAG, "onTouch: " + square);

                String piece = mChessBoardPlay.getPiece(square);
                // A square that already holds a piece is ignored, so a placed piece cannot be
                // replaced or counted twice.
                if (!TextUtils.isEmpty(piece)) {
                    return false;
                }
                presenter.caculateResult(square);
            }
            return true;
        }
    }


    private class NoticeClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // A hint needs a selected piece, because getNoticeSquare is only asked after one is
            // chosen. The hinted square is tinted for SHOW_NOTICE_TIME milliseconds.
            if (presenter.getSelectedPiece() == OpenningMissionManager.PIECE_POS_DEFAULT) {
                Toast.makeText(OpenningFragment.this.getActivity(), "请先选择要摆放的棋子", Toast.LENGTH_SHORT).show();
                return;
            }
            int noticeSquare = presenter.getNoticeSquare();
            Log.d(TAG, "onClick: notice square: " + noticeSquare);
            paintSquareNoticeColor(noticeSquare);
        }
    }
}
