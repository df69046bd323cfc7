/*
 * Shows a full-width dialog with a title, an optional subtitle, a description and two text
 * buttons, and can run a countdown that only reports to a listener. Builder copies its settings
 * into a new instance, onCreateView inflates the layout, and initViews fills the texts, wires
 * ButtonClickListener, applies cancelability and starts initCountdown when a CountDownListener is
 * present. Ticks reach the listener on the main thread, where it can update the dialog through
 * changeTitle or changeDesc. onDestroyView disposes the subscription and drops the countdown
 * listener.
 */
package com.jaltavel.component_base.widgets.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.jaltavel.component_base.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class DoubleChoiceDialog extends BaseDialogFragment {

    private static final String TAG = "DoubleChoiceDialog";
    private TextView mTvTitle;
    private TextView mTvSubTitle;
    private TextView mTvDesc;
    private TextView mTvPositive;
    private TextView mTvNegative;
    private View mRoot;
    private String titleText;
    private String subTitleText;
    private String descText;
    private String positiveText;
    private String negativeText;
    private ButtonClickListener buttonClickListener;
    private CountDownListener countDownListener;
    private int cdSeconds;
    private boolean cancelable;
    private boolean subTitleVisible;
    /**
     * Collects the countdown subscription. After dispose() in onDestroyView the container stays
     * disposed, and RxJava disposes anything added to it afterwards at once.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.dialog_double_choice, container, false);
        initViews(mRoot);
        return mRoot;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
        // With the listener gone, a view recreated for this instance starts no countdown, because
        // initViews checks for it.
        countDownListener = null;
    }

    @Override
    public void onStart() {
        super.onStart();

        //设置固定大小
        DisplayMetrics dm = new DisplayMetrics();
        //getActivity()是获取activity,
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width becomes the display's full pixel width from the activity's metrics; the height is
        // reread from the window's current attributes, so only the width changes. This needs an
        // attached activity and a dialog.
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    private void initViews(View root) {
        mTvTitle = root.findViewById(R.id.tv_ddc_title);
        mTvSubTitle = root.findViewById(R.id.tv_sub_title);
        mTvDesc = root.findViewById(R.id.tv_ddc_desc);
        mTvPositive = root.findViewById(R.id.tv_ddc_positive);
        mTvNegative = root.findViewById(R.id.tv_ddc_negative);
        mTvTitle.setText(titleText);
        // The subtitle is shown only when requested; otherwise it keeps the visibility set in the
        // layout and subTitleText is not applied.
        if (subTitleVisible) {
            mTvSubTitle.setVisibility(View.VISIBLE);
            mTvSubTitle.setText(subTitleText);
        }
        mTvDesc.setText(descText);
        mTvPositive.setText(positiveText);
        mTvNegative.setText(negativeText);

        mTvPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonClickListener != null) {
                    buttonClickListener.onPositiveClick(v, DoubleChoiceDialog.this);
                }
            }
        });

        mTvNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonClickListener != null) {
                    buttonClickListener.onNegativeClick(v, DoubleChoiceDialog.this);
                }
            }
        });

        // Cancelable stays false unless the builder set it, so back presses and outside touches do
        // not close the dialog by default.
        setCancelable(cancelable);

        // cdSeconds is not checked here. With 0, take completes at once, so onStart is followed by
        // onEnd with no onTik. A negative value makes take throw IllegalArgumentException while
        // the view is being created.
        if (countDownListener != null) {
            initCountdown(cdSeconds);
        }


    }

    /**
     * Requires countDownListener to be non-null, since every callback calls it without a check; no
     * view is touched, so the listener shows remaining time itself.
     */
    public void initCountdown(final int seconds) {
        // An initial delay of 0 fires the first tick immediately. Example with 3: onTik gets 2 at
        // 0 ms, 1 at 1000 ms and 0 at 2000 ms, then onEnd fires. onStart runs during subscription
        // on the subscribing (main) thread.
        Observable.interval(0L, 1000L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        countDownListener.onStart(seconds, DoubleChoiceDialog.this);
                    }
                })
                .take(seconds)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Converts the tick index into remaining seconds: seconds minus the ticks
                        // already emitted minus one.
                        countDownListener.onTik((int) (seconds - aLong - 1), DoubleChoiceDialog.this);
                        Log.d(TAG, "onNext: " + aLong);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error only logs; onEnd is not called, so the listener gets no end
                        // signal.
                        Log.d(TAG, "onError: " + e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {
                        countDownListener.onEnd(DoubleChoiceDialog.this);
                        Log.d(TAG, "onComplete: ");
                    }
                });
    }

    /**
     * Before onCreateView mTvTitle is null and this throws NullPointerException.
     */
    public void changeTitle(CharSequence title) {
        mTvTitle.setText(title);
    }

    /**
     * Has the same precondition as changeTitle; it takes a String where changeTitle accepts any
     * CharSequence, such as styled text.
     */
    public void changeDesc(String update) {
        mTvDesc.setText(update);
    }

    public interface ButtonClickListener {

        void onPositiveClick(View view, DoubleChoiceDialog choiceDialog);

        void onNegativeClick(View view, DoubleChoiceDialog choiceDialog);

    }

    /**
     * Callbacks receive the dialog as a DialogFragment, so listeners must cast to reach
     * changeTitle or changeDesc.
     */
    public interface CountDownListener {

        void onStart(int seconds, DialogFragment fragment);

        void onTik(int seconds, DialogFragment fragment);

        void onEnd(DialogFragment fragment);

    }

    public static class Builder {

        private String titleText;
        private String subTitleText;
        private String descText;
        private String positiveText;
        private String negativeText;
        private ButtonClickListener buttonClickListener;
        private CountDownListener countDownListener;
        private int cdSeconds;
        private boolean cancelable;
        private boolean subTitleVisible;

        public Builder setTitleText(String title) {
            this.titleText = title;
            return this;
        }

        public Builder setSubTitleText(String subTitle) {
            this.subTitleText = subTitle;
            return this;
        }

        public Builder setDescText(String desc) {
            this.descText = desc;
            return this;
        }

        public Builder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder setClickListener(ButtonClickListener clickListener) {
            this.buttonClickListener = clickListener;
            return this;
        }

        public Builder setCountdownListener(CountDownListener countDownListener) {
            this.countDownListener = countDownListener;
            return this;
        }

        public Builder setCdSeconds(int cdSeconds) {
            this.cdSeconds = cdSeconds;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setSubTitleVisible(boolean subTitleVisible) {
            this.subTitleVisible = subTitleVisible;
            return this;
        }

        /**
         * Returns a new dialog on each call; values never set stay null, false or 0, so without
         * setCdSeconds a countdown listener gets an immediate end.
         */
        public DoubleChoiceDialog build() {
            DoubleChoiceDialog doubleChoiceDialog = new DoubleChoiceDialog();
            doubleChoiceDialog.titleText = titleText;
            doubleChoiceDialog.subTitleText = subTitleText;
            doubleChoiceDialog.descText = descText;
            doubleChoiceDialog.positiveText = positiveText;
            doubleChoiceDialog.negativeText = negativeText;
            doubleChoiceDialog.buttonClickListener = buttonClickListener;
            doubleChoiceDialog.countDownListener = countDownListener;
            doubleChoiceDialog.cdSeconds = cdSeconds;
            doubleChoiceDialog.cancelable = cancelable;
            doubleChoiceDialog.subTitleVisible = subTitleVisible;
            return doubleChoiceDialog;
        }
    }
}
