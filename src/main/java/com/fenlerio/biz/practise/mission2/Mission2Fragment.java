/*
 * A chessboard drill screen: the first text view shows a square name, and the player must tap that
 * square on the board. The presenter is built in onCreateView and must be registered through
 * setPresenter before initData calls start on it. A touch is handled only on ACTION_DOWN. The
 * touched square is turned into text by BoardTouchUtil.pos2Str and compared with the first text
 * view. A match asks the presenter for the next question, while a miss flashes that text red for
 * 500 ms and vibrates.
 */
package com.fenlerio.biz.practise.mission2;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fenlerio.biz.practise.BoardTouchUtil;
import com.fenlerio.biz.practise.PractiseContract;
import com.fenlerio.biz.practise.PractisePresenter;
import com.fenlerio.stockfish.CheckerBoard;
import com.fenlerio.stockfish.ChessBoardPlay;
import com.fenlerio.stockfish.DroidChessController;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.base.BaseFragment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class Mission2Fragment extends BaseFragment implements PractiseContract.IPractiseView {
    private static final String TAG = "Mission2Fragment";
    private PractiseContract.IPractisePresenter presenter;
    private TextView mTvFirst;
    private TextView mTvSecond;
    private TextView mTvThird;
    private ChessBoardPlay mChessBoardPlay;
    private CheckerBoard mCheckerBoard;
    private DroidChessController mChessController;

    public static Mission2Fragment newInstance(String param) {
        return new Mission2Fragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_practise_mission2, container, false);
        // The result is not stored here; the field is set only via setPresenter, and initData
        // below dereferences it, so this must run before initData.
        new PractisePresenter(this);
        initViews(mRoot);
        initData();
        return mRoot;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public void setPresenter(PractiseContract.IPractisePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void initViews(View view) {
        mCheckerBoard = view.findViewById(R.id.cb_practise);
        mChessBoardPlay = view.findViewById(R.id.cbp_practise);
        mChessBoardPlay.setFocusable(true);
        mChessBoardPlay.requestFocus();
        mChessBoardPlay.setOnTouchListener(new ChessBoardOnTouch());
        // Deferred until after layout, since the board's width and height are still 0 when
        // onCreateView runs.
        mChessBoardPlay.post(new Runnable() {
            @Override
            public void run() {
                mCheckerBoard.startDraw(mChessBoardPlay.getWidth(),mChessBoardPlay.getHeight());
            }
        });

        mTvFirst = view.findViewById(R.id.tv_practise_pos1);
        mTvSecond = view.findViewById(R.id.tv_practise_pos2);
        mTvThird = view.findViewById(R.id.tv_practise_pos3);
    }

    @Override
    public void initData() {
        presenter.start();
    }

    @Override
    public void setIvFirst(String text) {
        mTvFirst.setText(text);
    }

    @Override
    public void setIvSecond(String text) {
        mTvSecond.setText(text);
    }

    @Override
    public void setIvThird(String text) {
        mTvThird.setText(text);
    }

    @Override
    public void onTouchSucceed() {
        presenter.nextQuestion();
    }

    @Override
    public void onTouchFailed() {
        // 变色动画
        mTvFirst.setTextColor(Color.RED);
        // Emits once after 500 ms and is switched to the main thread, because the colour reset
        // touches a view.
        Observable.timer(500,TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        mTvFirst.setTextColor(Color.BLACK);
                    }
                });

        // 震动动画
        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 125 ms.
        vibrator.vibrate(125);
    }

    private class ChessBoardOnTouch implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // An empty first text means no target square is shown yet; returning false leaves the
            // touch unhandled.
            if (TextUtils.isEmpty(mTvFirst.getText())) {
                return false;
            }
            // Only the press is judged, so one tap gives one verdict; moves and releases are still
            // consumed by the true below.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                int square = mChessBoardPlay.eventToSquare(event);
                Log.d(TAG, "onTouch: "+square);
                // Compares strings, so the text must match pos2Str's format exactly.
                if (BoardTouchUtil.pos2Str(square).equals(mTvFirst.getText().toString())) {
                    onTouchSucceed();
                } else {
                    onTouchFailed();
                }
            }
            return true;
        }
    }
}
