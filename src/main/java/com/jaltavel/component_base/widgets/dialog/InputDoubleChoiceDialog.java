/*
 * Shows a full-width dialog with a title, a text field with a hint and two buttons, and hands
 * button presses to BtnClickListener. Builder copies its settings into a new instance;
 * onCreateView inflates the layout and finds the views, then initData wires the clicks and sets
 * the texts. The listener reads what was typed through getInputText and decides whether to
 * dismiss.
 */
package com.jaltavel.component_base.widgets.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltavel.component_base.R;

public class InputDoubleChoiceDialog extends BaseDialogFragment {

    private static final String TAG = "InputDoubleChoiceDialog";
    private View mRoot;
    private TextView mTvTitle;
    private EditText mEtInput;
    private TextView mTvBtnLeft;
    private TextView mTvBtnRight;

    private String mTitle;
    private String mHint;
    private String mLeftBtnText;
    private String mRightBtnText;

    /**
     * Receives the dialog itself on each click; when it is null, clicks do nothing and the dialog
     * is not dismissed.
     */
    private BtnClickListener mListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.dialog_input_double, container, false);
        initViews(mRoot);
        // initData must follow initViews because it writes into the views found there.
        initData();
        return mRoot;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();

        //设置固定大小
        DisplayMetrics dm = new DisplayMetrics();
        //getActivity()是获取activity,
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Stretches the window to the display's pixel width while keeping its current height, and
        // removes the default window background; this requires an attached activity.
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void initData() {
        initClicks();
        mTvTitle.setText(mTitle);
        mEtInput.setHint(mHint);
        mTvBtnLeft.setText(mLeftBtnText);
        mTvBtnRight.setText(mRightBtnText);
    }

    private void initViews(View root) {
        mTvTitle = root.findViewById(R.id.tv_ddc_title);
        mEtInput = root.findViewById(R.id.et_ddc_input);
        // The left button is the layout's tv_ddc_positive view and the right one is
        // tv_ddc_negative; onClickLeft and onClickRight follow that mapping.
        mTvBtnLeft = root.findViewById(R.id.tv_ddc_positive);
        mTvBtnRight = root.findViewById(R.id.tv_ddc_negative);
    }

    private void initClicks() {
        mTvBtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickLeft(InputDoubleChoiceDialog.this);
                }
            }
        });

        mTvBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickRight(InputDoubleChoiceDialog.this);
                }
            }
        });


    }

    public static class Builder {
        private String title;
        private String hint;
        private String lText;
        private String rText;
        private BtnClickListener listener;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public Builder setLeftBtnText(String lText) {
            this.lText = lText;
            return this;
        }

        public Builder setRightBtnText(String rText) {
            this.rText = rText;
            return this;
        }

        public Builder setBtnClickListener(BtnClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each call makes a fresh dialog; any unset text stays null and an unset listener leaves
         * both buttons inert.
         */
        public InputDoubleChoiceDialog build() {
            InputDoubleChoiceDialog dialog = new InputDoubleChoiceDialog();
            dialog.mTitle = title;
            dialog.mHint = hint;
            dialog.mLeftBtnText = lText;
            dialog.mRightBtnText = rText;
            dialog.mListener = listener;
            return dialog;
        }

    }

    /**
     * Reads the current field contents, which may be empty; before onCreateView mEtInput is null
     * and this throws NullPointerException.
     */
    public String getInputText() {
        return mEtInput.getText().toString();
    }

    /**
     * Both methods run on the main thread, called from the button click handlers.
     */
    public interface BtnClickListener{
        void onClickLeft(InputDoubleChoiceDialog dialog);
        void onClickRight(InputDoubleChoiceDialog dialog);
    }
}
