/*
 * Shows a fixed-layout notice dialog with a single confirm button and a background picked from
 * three drawables. Callers build it, register a DialogCallBack, and once the dialog has been
 * created may call setBackgroundByState. Pressing the button reports "Yes" to the callback and
 * then closes the dialog.
 */
package com.fenlerio.controls;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.fenlerio.zysj.R;

public class SKDialog1 extends Dialog {
    private DialogCallBack callback;
    private Context con;

    /**
     * Root layout of dialog_sk_1; it stays null until onCreate runs.
     */
    private RelativeLayout backgroundImg;
    private TextView tv_ok;

    public SKDialog1(@NonNull Context context) {
        super(context);
        this.con = context;
    }

    public SKDialog1(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.con = context;
    }

    protected SKDialog1(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.con = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Outside taps don't close the dialog, so the confirm button is the normal way out; the
        // back key is not affected by this call.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_sk_1);

        backgroundImg = findViewById(R.id.sk_layout);
        tv_ok = (TextView)findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(resultClick);
    }

    View.OnClickListener resultClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With no callback set, a click does nothing at all, and the dialog is not dismissed
            // either.
            if (callback == null) {
                return;
            }
            switch (v.getId()) {
                case R.id.tv_ok:
                    callback.CallBackListener("Yes");
                    break;
            }

            dismiss();
        }
    };

    public void setCallBackListener(DialogCallBack callback) {
        this.callback = callback;
    }

    /**
     * Expects 1, 2 or 3; any other value leaves the current background unchanged. backgroundImg is
     * only assigned in onCreate, so this must be called after the dialog has been created, for
     * example after show().
     */
    public void setBackgroundByState(int State){
        switch (State) {
            case 1:
                backgroundImg.setBackgroundResource(R.drawable.dialog_sk_1);
                break;

            case 2:
                backgroundImg.setBackgroundResource(R.drawable.w004);
                break;

            case 3:
                backgroundImg.setBackgroundResource(R.drawable.dialog_sk_3);
                break;
        }
    }

    /**
     * Receives the fixed string "Yes" when the confirm button is pressed.
     */
    public interface DialogCallBack {
        void CallBackListener(String result);
    }
}
