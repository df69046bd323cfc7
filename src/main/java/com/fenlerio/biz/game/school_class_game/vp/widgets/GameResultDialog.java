/*
 * Dialog fragment that shows a game outcome: a background image picked by the GameResult, a
 * description, a score and two button labels. Instances come from Builder.build(), which writes
 * the private fields directly. onCreateView then inflates the layout, and initViews pushes those
 * fields into the views. The five display values go to the Bundle in onSaveInstanceState and come
 * back in onCreateView when the system recreates the fragment. Taps on either button are passed,
 * with the dialog itself, to the ButtonClickListener.
 */
package com.fenlerio.biz.game.school_class_game.vp.widgets;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenlerio.biz.game.school_class_game.vp.enums.GameResult;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.widgets.dialog.BaseDialogFragment;

/**
 * 比赛结果对话框
 */
public class GameResultDialog extends BaseDialogFragment {
    private static final String TAG = "GameResultDialog";

    private View mRoot;
    private ImageView mIvBg;
    private TextView mTvResult;
    private TextView mTvScore;
    private TextView mTvLeftText;
    private TextView mTvRightText;

    /**
     * Display values set by Builder.build(); mDesc, mScore, the two button texts and mResult are
     * saved under the keys desc, score, leftBtnText, rightBtnText and result.
     */
    private String mDesc;
    private String mScore;
    private String mLeftButtonText;
    private String mRightButtonText;
    private GameResult mResult;
    /**
     * Receives every left and right tap; only the builder sets it.
     */
    private ButtonClickListener mButtonClickListener;
    private boolean mCancelable;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A dialog made by the builder already holds its values (mResult defaults to DRAW there),
        // so the Bundle is ignored. A fragment recreated by the system starts with null fields and
        // reads them back under the same keys onSaveInstanceState wrote.
        if (savedInstanceState != null && mResult == null) {
            mDesc = savedInstanceState.getString("desc");
            mScore = savedInstanceState.getString("score");
            mLeftButtonText = savedInstanceState.getString("leftBtnText");
            mRightButtonText = savedInstanceState.getString("rightBtnText");
            // The enum was stored with putSerializable, so the Serializable returned here is cast
            // back to GameResult.
            mResult = (GameResult) savedInstanceState.getSerializable("result");
        }
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it.
        mRoot = inflater.inflate(R.layout.dialog_game_result, container, false);
        initViews(mRoot);
        return mRoot;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // super runs first so the base dialog state is saved alongside these keys.
        super.onSaveInstanceState(outState);
        outState.putString("desc", mDesc);
        outState.putString("score", mScore);
        outState.putString("leftBtnText", mLeftButtonText);
        outState.putString("rightBtnText", mRightButtonText);
        outState.putSerializable("result", mResult);
    }

    /**
     * Runs once the dialog window exists, so its size can be changed here. Width becomes the
     * display width in pixels (1080 on a 1080-pixel-wide screen), while height keeps the window's
     * current value. A transparent background lets the layout's own image show without the default
     * window frame.
     */
    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        getDialog().getWindow().setLayout(metrics.widthPixels, getDialog().getWindow().getAttributes().height);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Binds the five views, picks the background from mResult, then copies the texts and wires
     * both buttons.
     */
    private void initViews(View view) {
        mIvBg = view.findViewById(R.id.iv_dgr_bg);
        mTvResult = view.findViewById(R.id.tv_dgr_result);
        mTvScore = view.findViewById(R.id.tv_dgr_score);
        mTvLeftText = view.findViewById(R.id.tv_dgr_btn_left);
        mTvRightText = view.findViewById(R.id.tv_dgr_btn_right);
        // mResult is set by the builder, which defaults to DRAW, and restored from saved state. A null value would throw
        // NullPointerException on this switch.
        switch (mResult) {
            case WIN:
                mIvBg.setImageResource(R.mipmap.bg_dialog_game_result_win);
                break;
            case LOSE:
                mIvBg.setImageResource(R.mipmap.bg_dialog_game_result_lose);
                break;
            case DRAW:
                mIvBg.setImageResource(R.mipmap.bg_dialog_game_result_draw);
                break;
            // Reached only by a GameResult constant without a case above; WIN, LOSE and DRAW each
            // have one.
            default:
                throw new IllegalStateException("Game Result Error");
        }
        mTvResult.setText(mDesc);
        mTvScore.setText(mScore);
        mTvLeftText.setText(mLeftButtonText);
        mTvRightText.setText(mRightButtonText);
        // The dialog passes itself so the listener can dismiss or inspect it; a listener has to be
        // set through the builder, whose default is null.
        mTvLeftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mButtonClickListener.onClickLeft(GameResultDialog.this);

            }
        });
        mTvRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mButtonClickListener.onClickRight(GameResultDialog.this);
            }
        });
    }

    /**
     * Collects the dialog's inputs with chainable setters; unset values stay at the defaults
     * below: empty texts, DRAW, no listener and cancelable.
     */
    public static class Builder {
        private String desc = "";
        private String score = "";
        private GameResult result = GameResult.DRAW;
        private String leftBtnText = "";
        private String rightBtnText = "";
        private ButtonClickListener listener = null;
        private boolean cancelable = true;

        public Builder setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public Builder setScore(String score) {
            this.score = score;
            return this;
        }

        public Builder setResult(GameResult result) {
            this.result = result;
            return this;
        }

        public Builder setLeftBtnText(String leftBtnText) {
            this.leftBtnText = leftBtnText;
            return this;
        }

        public Builder setRightBtnText(String rightBtnText) {
            this.rightBtnText = rightBtnText;
            return this;
        }

        public Builder setBtnClickListener(ButtonClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public GameResultDialog build() {
            GameResultDialog dia = new GameResultDialog();
            dia.mDesc = desc;
            dia.mScore = score;
            dia.mLeftButtonText = leftBtnText;
            dia.mRightButtonText = rightBtnText;
            dia.mButtonClickListener = listener;
            dia.mResult = result;
            dia.mCancelable = cancelable;
            // Passes the flag to DialogFragment, which decides whether a back press or a touch
            // outside may dismiss the dialog.
            dia.setCancelable(cancelable);

            return dia;
        }

    }

    /**
     * Callbacks for the two buttons; each receives the dialog that was tapped.
     */
    public interface ButtonClickListener {

         void onClickLeft(GameResultDialog dialog);

         void onClickRight(GameResultDialog dialog);
    }

    /**
     * Immutable holder of an outcome with its result text and score text.
     */
    public static class GameResultVO{
        private GameResult result;
        private String resultText;
        private String scoreText;

        public GameResultVO(GameResult result, String resultText, String scoreText) {
            this.result = result;
            this.resultText = resultText;
            this.scoreText = scoreText;
        }

        public String getResultText() {
            return resultText;
        }

        public String getScoreText() {
            return scoreText;
        }

        public GameResult getResult() {
            return result;
        }

        @Override
        public String toString() {
            return "GameResultVO{" +
                    "result=" + result +
                    ", resultText='" + resultText + '\'' +
                    ", scoreText='" + scoreText + '\'' +
                    '}';
        }
    }

}
