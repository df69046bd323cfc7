package com.jaltavel.component_base.widgets.dialog.game;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltavel.component_base.R;
import com.jaltavel.component_base.widgets.dialog.BaseDialogFragment;

/**
 * 匹配等待弹窗: shown while the server looks for an opponent; its one button cancels the matching.
 * It uses the choice dialog layout with the negative button hidden.
 */
public class MatchDialog extends BaseDialogFragment {

    private ButtonClickListener buttonClickListener;

    public static MatchDialog newInstance(ButtonClickListener buttonClickListener) {
        MatchDialog dialog = new MatchDialog();
        dialog.buttonClickListener = buttonClickListener;
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_double_choice, container, false);
        ((TextView) root.findViewById(R.id.tv_ddc_title)).setText("正在匹配对手……");
        ((TextView) root.findViewById(R.id.tv_ddc_desc)).setText("");
        TextView cancel = root.findViewById(R.id.tv_ddc_positive);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonClickListener != null) {
                    buttonClickListener.onClick(MatchDialog.this);
                }
            }
        });
        root.findViewById(R.id.tv_ddc_negative).setVisibility(View.GONE);
        // Only the button ends the matching, so back and outside touches are ignored.
        setCancelable(false);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public interface ButtonClickListener {

        void onClick(MatchDialog matchDialog);

    }
}
