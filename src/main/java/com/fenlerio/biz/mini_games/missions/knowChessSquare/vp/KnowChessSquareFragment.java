/*
 * Runs the mission screen. When created, it inflates the layout, binds the views, builds the
 * presenter, wires the listeners and then starts the presenter, which loads the questions. A tap
 * is turned into a square and compared, as a string, with the displayed question. A correct tap
 * raises the count, flashes the square and after one second asks for the next question. A wrong
 * tap records a miss and flashes the square for its own duration. All timers go into one
 * CompositeDisposable that is cleared when the view is destroyed.
 */
package com.fenlerio.biz.mini_games.missions.knowChessSquare.vp;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenlerio.biz.miniGames.MiniGamesConstants;
import com.fenlerio.biz.miniGames.missions.MissionFragment;
import com.fenlerio.biz.mini_games.minigamesStockfish.CheckerBoard;
import com.fenlerio.biz.mini_games.minigamesStockfish.ChessBoardPlay;
import com.fenlerio.biz.mini_games.minigamesStockfish.Position;
import com.fenlerio.biz.mini_games.minigamesStockfish.TextIO;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class KnowChessSquareFragment extends MissionFragment implements KnowChessSquareContract.KnowChessSquareView {

    private static final String TAG = "KnowChessSquareFragment";
    private KnowChessSquareContract.KnowChessSquarePresenter presenter;
    /**
     * The argument is ignored, and the fragment carries no arguments bundle.
     */
    public static KnowChessSquareFragment newInstance(String i){
        return new KnowChessSquareFragment();
    }

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_mg_know_chess_square,container,false);
        // Binding must come before initViews, which uses the bound fields.
        ButterKnife.bind(this,mRoot);
        // The presenter's constructor calls setPresenter on this fragment, so the presenter field
        // is set before initData calls start.
        new KnowChessSquarePresenter(this);
        initViews(mRoot);
        initData();
        return mRoot;
    }

    @Override
    public void setPresenter(KnowChessSquareContract.KnowChessSquarePresenter presenter) {
        this.presenter = presenter;
    }

    @Bind(R.id.iv_fmgkcs_back) ImageView mIvBack;
    @Bind(R.id.checker_board_mgfkcs) CheckerBoard mCheckerBoard;
    @Bind(R.id.chess_board_mgfkcs) ChessBoardPlay mChessBoardPlay;
    @Bind(R.id.tv_fmgkcs_number) TextView mTvNumber;
    @Bind(R.id.tv_fmgkcs_fun_count) TextView mTvCount;
    @Bind(R.id.iv_mg_footer_notice) ImageView mIvNotice;
    @Bind(R.id.iv_mg_footer_restart) ImageView mIvRestart;

    @Bind(R.id.iv_fmgkcs_fun_bg)
    ImageView ivFmgkcsFunBg;

    @Override
    public void initViews(View mRootView) {
        // Kept in a field so reStartMission can reattach the same listener after onMissionPassed
        // removes it.
        chessBoardTouch = new ChessBoardTouch();
        mChessBoardPlay.setFocusable(true);
        mChessBoardPlay.requestFocus();
        // Posting defers the call until the board view has been laid out, so its width and height
        // are measured sizes rather than zero.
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

        mIvRestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reStartMission();
            }
        });

        mIvNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // presenter.notice throws IllegalArgumentException when the queue is empty, so it
                // is only called while the mission is unfinished.
                if (!presenter.isMissionClear()){
                    int notice = presenter.notice(mTvNumber.getText().toString());
                    Log.d(TAG, "onClick: notice: "+notice);
                    paintSquareNotice(notice);
                }
            }
        });
    }

    @Override
    public void initData() {
        // Also runs on restart. start zeroes both counters and replaces the question queue.
        presenter.start();
        // The background changes only when the open status value is exactly 1. Otherwise the
        // layout's default stays.
        if(presenter.readOpenstatus().getIsOpen()==1){
            ivFmgkcsFunBg.setBackgroundResource(R.mipmap.bg_mg_func1_tsingtao);
        }
    }

    @Override
    public void setQuestionText(String s) {
        mTvNumber.setText(s);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onTouchCorrect(int square) {
        // While waiting the one second before the next question, the same square still matches the
        // displayed text. A second tap would otherwise count twice and advance twice, skipping a
        // question.
        if (awaitingNextQuestion) {
            return;
        }
        awaitingNextQuestion = true;
        // The map step runs on the main thread because of subscribeOn, so it can update the text
        // views. For example, with 3 correct the count becomes 4 and the label shows "4/15". The
        // delay then moves the emission to a background scheduler, and observeOn brings
        // nextQuestion back to the main thread.
        disposables.add(Observable.just(square).map(new Function<Integer, Integer>() {
            @Override
            public Integer apply(@NonNull Integer square) throws Exception {
                presenter.addCorrectAnswerNum();
                int currCorrectNums = presenter.getCurrCorrectNums();
                mTvCount.setText(currCorrectNums+"/15");
                paintSquareCorrectColor(square);

                return square;
            }
        })
                .subscribeOn(AndroidSchedulers.mainThread())
                .delay(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer square) throws Exception {
                    awaitingNextQuestion = false;
                    presenter.nextQuestion();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Resets the flag on error too, otherwise correct taps would stay blocked for the
                // rest of the mission.
                awaitingNextQuestion = false;
                Log.e(TAG,throwable.getLocalizedMessage()+"");
            }
        }));
    }

    @Override
    public void onDestroyView() {
        // Pending timers and delays are disposed so none of them touches views after they are
        // gone. clear keeps the container usable if the view is created again.
        disposables.clear();
        awaitingNextQuestion = false;
        super.onDestroyView();
    }

    @Override
    public void onTouchWrong(int square) {
        // Wrong taps are not guarded by the waiting flag, so every miss counts, even during the
        // delay.
        presenter.addWrongAnswerNum();
        paintSquareWrongColor(square);
    }


    @Override
    public void onMissionPassed(int wrongNums) {
        Toast.makeText(BaseApplication.getContext(),"恭喜通关！",Toast.LENGTH_SHORT).show();
        // Detaching the listener stops further taps from being judged against the now empty
        // question text.
        mChessBoardPlay.setOnTouchListener(null);
        Log.d(TAG, "setQuestionText: 认识棋盘: 全部习题回答完毕: 错题数: "+wrongNums);
    }

    @Override
    public void reStartMission(){
        mChessBoardPlay.setOnTouchListener(chessBoardTouch);
        // Only the label is reset here. The counters themselves are zeroed by presenter.start
        // through initData.
        mTvCount.setText("0/15");
        initData();
    }

    @Override
    public void paintSquareCorrectColor(int square) {
        // The square index is split into board coordinates for setSpecifiedSquareInfo.
        final int x = Position.getX(square);
        final int y = Position.getY(square);
        mChessBoardPlay.setSpecifiedSquareInfo(x,y,MiniGamesConstants.COLOR_CORRECT);
        // Observable.timer fires on a background scheduler, so observeOn moves the reset of the
        // square back to the main thread after 1000 ms.
        disposables.add(Observable.timer(1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                mChessBoardPlay.setSpecifiedSquareInfo(x,y,"");
            }
        }));

    }

    @Override
    public void paintSquareWrongColor(int square) {
        final int x = Position.getX(square);
        final int y = Position.getY(square);
        mChessBoardPlay.setSpecifiedSquareInfo(x,y,MiniGamesConstants.COLOR_WRONG);
        // Same pattern as the correct colour, but held for SHOW_ERROR_TIME instead of one second.
        disposables.add(Observable.timer(MiniGamesConstants.SHOW_ERROR_TIME,TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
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
        // Held for SHOW_NOTICE_TIME before the square is reset.
        disposables.add(Observable.timer(MiniGamesConstants.SHOW_NOTICE_TIME,TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                mChessBoardPlay.setSpecifiedSquareInfo(x,y,"");
            }
        }));
    }

    private class ChessBoardTouch implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only the press is judged, so one tap is counted once, no matter how many move or up
            // events follow.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                int square = mChessBoardPlay.eventToSquare(event);
                Log.d(TAG, "onTouch: " + square);
                String touchSquare = TextIO.squareToString(square);
                String answerSquare = mTvNumber.getText().toString();
                // The answer is checked by comparing the tapped square's text form with the
                // displayed question, so both must use the same notation.
                if (touchSquare.equals(answerSquare)){
                    onTouchCorrect(square);
                }else {
                    onTouchWrong(square);
                }
            }
            // Returning true consumes the gesture, so the board keeps delivering the gesture's
            // later events to this listener.
            return true;
        }
    }


    private ChessBoardTouch chessBoardTouch;

    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * True from a correct tap until the next question is shown or the delay fails.
     */
    private boolean awaitingNextQuestion;

}
