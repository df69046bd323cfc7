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
 * One-button form of DoubleChoiceDialog: the same layout with the negative button hidden, and the
 * same countdown.
 */
public class SingleChoiceDialog extends BaseDialogFragment {

    private static final String TAG = "SingleChoiceDialog";
    private TextView mTvTitle;
    private TextView mTvDesc;
    private TextView mTvButton;
    private String titleText;
    private String descText;
    private String buttonText;
    private ButtonClickListener buttonClickListener;
    private DoubleChoiceDialog.CountDownListener countDownListener;
    private int cdSeconds;
    private boolean cancelable;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_double_choice, container, false);
        mTvTitle = root.findViewById(R.id.tv_ddc_title);
        mTvDesc = root.findViewById(R.id.tv_ddc_desc);
        mTvButton = root.findViewById(R.id.tv_ddc_positive);
        root.findViewById(R.id.tv_ddc_negative).setVisibility(View.GONE);
        mTvTitle.setText(titleText);
        mTvDesc.setText(descText);
        mTvButton.setText(buttonText);
        mTvButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonClickListener != null) {
                    buttonClickListener.onClick(SingleChoiceDialog.this);
                }
            }
        });
        setCancelable(cancelable);
        if (countDownListener != null) {
            initCountdown(cdSeconds);
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        compositeDisposable.dispose();
        countDownListener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Counts as DoubleChoiceDialog does: onTik gets the seconds left, down to 0, then onEnd.
     */
    private void initCountdown(final int seconds) {
        Observable.interval(0L, 1000L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        countDownListener.onStart(seconds, SingleChoiceDialog.this);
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
                        countDownListener.onTik((int) (seconds - aLong - 1), SingleChoiceDialog.this);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "onError: " + e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {
                        countDownListener.onEnd(SingleChoiceDialog.this);
                    }
                });
    }

    /**
     * Only valid after onCreateView has bound the views.
     */
    public void changeTitle(CharSequence title) {
        mTvTitle.setText(title);
    }

    public interface ButtonClickListener {

        void onClick(SingleChoiceDialog dialog);

    }

    public static class Builder {

        private String titleText;
        private String descText;
        private String buttonText;
        private ButtonClickListener buttonClickListener;
        private DoubleChoiceDialog.CountDownListener countDownListener;
        private int cdSeconds;
        private boolean cancelable;

        public Builder setTitle(String title) {
            this.titleText = title;
            return this;
        }

        public Builder setDesc(String desc) {
            this.descText = desc;
            return this;
        }

        public Builder setButtonText(String buttonText) {
            this.buttonText = buttonText;
            return this;
        }

        public Builder setButtonClickListener(ButtonClickListener buttonClickListener) {
            this.buttonClickListener = buttonClickListener;
            return this;
        }

        public Builder setCountdownListener(DoubleChoiceDialog.CountDownListener countDownListener) {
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

        public SingleChoiceDialog build() {
            SingleChoiceDialog dialog = new SingleChoiceDialog();
            dialog.titleText = titleText;
            dialog.descText = descText;
            dialog.buttonText = buttonText;
            dialog.buttonClickListener = buttonClickListener;
            dialog.countDownListener = countDownListener;
            dialog.cdSeconds = cdSeconds;
            dialog.cancelable = cancelable;
            return dialog;
        }
    }
}
