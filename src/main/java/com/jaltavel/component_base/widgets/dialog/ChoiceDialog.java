/*
 * Shows a fixed-size dialog with a title, content text and two buttons, and can also show a
 * visible countdown. Builder copies its settings into a new instance; onCreateView then inflates
 * the layout and initViews fills the views, applies cancelability, wires the buttons to
 * OnButtonClickListener and, when asked, starts initCountdown. The countdown's subscription lives
 * in compositeDisposable, which onDestroyView clears so ticks stop once the views are gone.
 * Listeners receive the dialog itself, so they decide whether to dismiss it.
 */
package com.jaltavel.component_base.widgets.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SizeUtils;
import com.jaltavel.component_base.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 选择弹窗
 */
public class ChoiceDialog extends BaseDialogFragment {

    private static final String TAG = "ChoiceDialog";
    private View mRoot;
    private TextView mTvTitle;
    private TextView mTvContent;
    private Button mBtnPositive;
    private Button mBtnNegative;
    private String titleString;
    private String contentString;
    private String btnPositiveString;
    private String btnNegativeString;
    private TextView mTvCd;
    private boolean cancelable;
    private int countDownSeconds;
    private CountDownListener countDownListener;
    private OnButtonClickListener onButtonClickListener;
    /**
     * Holds the countdown subscription; clear() in onDestroyView disposes it while leaving the
     * container usable for a later view.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.dialog_choice_base, container, false);
        initViews(mRoot);
        return mRoot;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        compositeDisposable.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fixes the window at 300 by 220 dp, converted to pixels, on every resume; the transparent
        // background leaves only the inflated layout visible.
        getDialog().getWindow().setLayout(SizeUtils.dp2px(300),SizeUtils.dp2px(220));
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void initViews(View root) {
        mTvTitle = root.findViewById(R.id.tv_dc_title);
        mTvContent = root.findViewById(R.id.tv_dc_content);
        mBtnPositive = root.findViewById(R.id.btn_dc_positive);
        mBtnNegative = root.findViewById(R.id.btn_dc_negative);
        mTvCd = root.findViewById(R.id.tv_dc_cd);
        mTvTitle.setText(titleString);
        mTvContent.setText(contentString);
        mBtnPositive.setText(btnPositiveString);
        mBtnNegative.setText(btnNegativeString);
        // Cancelable is false when the builder never set it, so back presses and outside touches
        // then leave the dialog open.
        setCancelable(cancelable);

        // No countdown runs without a listener or with zero or negative seconds, and tv_dc_cd then
        // keeps the layout's own visibility.
        if(countDownListener!=null && countDownSeconds > 0){
            initCountdown(countDownSeconds);
        }

        mBtnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onButtonClickListener != null) {
                    onButtonClickListener.onClickPositive(ChoiceDialog.this);
                }
            }
        });

        mBtnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onButtonClickListener != null) {
                    onButtonClickListener.onClickNegative(ChoiceDialog.this);
                }
            }
        });


    }

    /**
     * Counts down from countDownSeconds once per second. The single-argument interval waits one
     * period before the first tick, so with 3 the label reads 3 at once, then 2, 1 and 0 after
     * one, two and three seconds; onComplete then hides it and calls onEnd. The view must exist
     * and countDownListener must be set before this is called.
     */
    public void initCountdown(final int countDownSeconds) {
        mTvCd.setText(String.valueOf(countDownSeconds));
        Observable.interval(1000L, TimeUnit.MILLISECONDS)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Because subscribeOn comes after this step, onStart runs on an io thread
                        // during subscription rather than on the main thread, so the listener must
                        // not touch views here.
                        countDownListener.onStart(countDownSeconds,ChoiceDialog.this);
                    }
                })
                .take(countDownSeconds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // onSubscribe runs on the calling thread, the main thread when started
                        // from onCreateView, so the label is shown there.
                        compositeDisposable.add(d);
                        mTvCd.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // aLong counts ticks from 0, so the last of the countDownSeconds ticks
                        // gives 0.
                        int remainSeconds = (int) (countDownSeconds - aLong - 1);
                        countDownListener.onTik(remainSeconds,ChoiceDialog.this);
                        mTvCd.setText(String.valueOf(remainSeconds));
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "onError: "+e.getLocalizedMessage());
                        // An error ends the countdown without calling onEnd.
                        mTvCd.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {
                        mTvCd.setVisibility(View.GONE);
                        countDownListener.onEnd(ChoiceDialog.this);
                    }
                });
    }

    public interface CountDownListener {

        void onStart(int countDownSeconds,ChoiceDialog choiceDialog);

        void onTik(int remainSeconds,ChoiceDialog choiceDialog);

        void onEnd(ChoiceDialog choiceDialog);

    }

    public interface OnButtonClickListener {

        void onClickPositive(ChoiceDialog choiceDialog);

        void onClickNegative(ChoiceDialog choiceDialog);

    }

    public static class Builder {

        private String titleString;
        private String contentString;
        private String btnPositiveString;
        private String btnNegativeString;
        private boolean cancelable;
        private int countDownSeconds;
        private CountDownListener countDownListener;
        private OnButtonClickListener onButtonClickListener;

        public Builder setButtonClick(OnButtonClickListener onButtonClickListener) {
            this.onButtonClickListener = onButtonClickListener;
            return this;
        }

        public Builder setCountDownListener(CountDownListener countDownListener) {
            this.countDownListener = countDownListener;
            return this;
        }

        public Builder setCountDownSeconds(int countDownSeconds) {
            this.countDownSeconds = countDownSeconds;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setTitleString(String titleString) {
            this.titleString = titleString;
            return this;
        }

        public Builder setContentString(String contentString) {
            this.contentString = contentString;
            return this;
        }

        public Builder setPositiveString(String btnPositiveString) {
            this.btnPositiveString = btnPositiveString;
            return this;
        }

        public Builder setNegativeString(String btnNegativeString) {
            this.btnNegativeString = btnNegativeString;
            return this;
        }

        /**
         * Each build returns a fresh dialog, so one Builder can produce several independent
         * dialogs; fields left unset stay null, false or 0.
         */
        public ChoiceDialog build() {
            ChoiceDialog choiceDialog = new ChoiceDialog();
            choiceDialog.btnNegativeString = btnNegativeString;
            choiceDialog.btnPositiveString = btnPositiveString;
            choiceDialog.cancelable = cancelable;
            choiceDialog.countDownSeconds = countDownSeconds;
            choiceDialog.countDownListener = countDownListener;
            choiceDialog.onButtonClickListener = onButtonClickListener;

            choiceDialog.titleString = titleString;
            choiceDialog.contentString = contentString;
            choiceDialog.btnPositiveString = btnPositiveString;
            choiceDialog.btnNegativeString = btnNegativeString;
            return choiceDialog;
        }

    }

}
