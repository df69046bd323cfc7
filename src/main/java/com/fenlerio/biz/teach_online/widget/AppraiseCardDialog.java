/*
 * Shows a full-width dialog with a transparent background, inflated from dialog_appraise_card,
 * that closes on a tap of either its restore button or its root layout. onCreateView inflates the
 * layout and wires the clicks through initViews. onStart then resizes the dialog's window.
 */
package com.fenlerio.biz.teach_online.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenlerio.zysj.R;
import com.jaltavel.component_base.widgets.dialog.BaseDialogFragment;

public class AppraiseCardDialog extends BaseDialogFragment {
    private static final String TAG = "AppraiseCardDialog";

    private Button mBtnRestore;
    private LinearLayout mLlRoot;

    private View mRoot;


    public static AppraiseCardDialog newInstance() {

        return new AppraiseCardDialog();
    }



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.dialog_appraise_card, container, false);
        initViews(mRoot);
        return mRoot;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics m = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(m);

        // Width comes from the display metrics just read and the height is the window's current
        // one, so only the width changes. The transparent drawable replaces the window's default
        // background.
        getDialog().getWindow().setLayout(m.widthPixels, getDialog().getWindow().getAttributes().height);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void initViews(View root) {
        mBtnRestore = root.findViewById(R.id.btn_dfac_restore);
        mLlRoot = root.findViewById(R.id.ll_dac_root);
        mBtnRestore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }
        });
        // A tap on the root layout also dismisses, so a tap anywhere on it closes the dialog, not
        // only the button.
        mLlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();

            }
        });

        // Lets the back key cancel the dialog as well.
        setCancelable(true);
    }

    private ClickCardListener mListener;

    public interface ClickCardListener {
        void onClickCard(AppraiseCardDialog who);
    }
}
