/*
 * Collects a nickname and a sex choice in a registration dialog and hands them to a registered
 * DialogCallBack. Two toggle views act as a radio pair: tapping one sets sex and swaps both
 * backgrounds so only the tapped one shows as pressed. The confirm button reports "Yes" only when
 * the nickname field is non-empty, and otherwise shows a toast; the cancel button reports "No". No
 * button here dismisses the dialog, so the callback's owner has to close it.
 */
package com.fenlerio.controls;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.fenlerio.utils.StringUtils;
import com.fenlerio.zysj.R;

public class STregisterDialog extends Dialog {
    private DialogCallBack callback;
    private Context con;
    // "0" = not chosen, "1" = male, "2" = female
    private String sex = "0";
    private TextView tv_box1;
    private TextView tv_box2;
    private EditText et_nickname;
    private TextView tv_ok;
    private TextView tv_cancle;

    public STregisterDialog(@NonNull Context context) {
        super(context);
        this.con = context;
    }

    public STregisterDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.con = context;
    }

    protected STregisterDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.con = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Outside taps don't close the dialog.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_st_notify);

        tv_ok = (TextView)findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(resultClick);

        tv_cancle = (TextView)findViewById(R.id.tv_cancle);
        tv_cancle.setOnClickListener(resultClick);

        et_nickname = findViewById(R.id.et_nickname);

        tv_box1 = (TextView)findViewById(R.id.tv_box1);
        tv_box2 = (TextView)findViewById(R.id.tv_box2);

        // Each toggle sets both backgrounds, keeping the pair mutually exclusive; tapping the same
        // one again just reapplies the same state.
        tv_box1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_box1.setBackgroundResource(R.drawable.man_down);
                tv_box2.setBackgroundResource(R.drawable.women_up);
                sex = "1";
            }
        });

        tv_box2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_box1.setBackgroundResource(R.drawable.man_up);
                tv_box2.setBackgroundResource(R.drawable.women_down);
                sex = "2";
            }
        });
    }

    View.OnClickListener resultClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Without a callback, neither button does anything.
            if (callback == null) {
                return;
            }
            switch (v.getId()) {
                case R.id.tv_ok:
                    // Only the nickname is validated here, so sex may still be "0" when "Yes" is
                    // sent.
                    if (checkOut()) {
                        callback.CallBackListener("Yes", sex, et_nickname.getText().toString());
                    } else {
                        Toast.makeText(con, "请填写昵称！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.tv_cancle:
                    // Cancel also passes the current sex and nickname, even if they are empty, so
                    // receivers should check result before using them.
                    callback.CallBackListener("No", sex, et_nickname.getText().toString());
                    break;
            }
        }
    };

    public void setCallBackListener(DialogCallBack callback) {
        this.callback = callback;
    }

    /**
     * True when the nickname text is not null or empty according to StringUtils.isNullOrEmpty. The
     * text is not trimmed first, so a nickname made only of spaces passes unless that helper
     * rejects it.
     */
    private Boolean checkOut(){
        if (StringUtils.isNullOrEmpty(et_nickname.getText().toString()))
            return false;

        return true;
    }

    /**
     * result is "Yes" or "No"; sex is "0", "1" or "2"; nickname is the raw text from the field.
     */
    public interface DialogCallBack {
        void CallBackListener(String result, String sex, String nickname);
    }
}
