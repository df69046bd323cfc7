/*
 * Shows a non-dismissable-by-outside-touch dialog in one of two modes: a single message with one
 * button row, or three text fields with another button row. Views are looked up in onCreate, which
 * runs on the first show(), so setBackgroundByState and setContext must be called after showing or
 * they hit null fields. Each button click reports a "Yes" or "No" string to the registered
 * callback and then closes the dialog.
 */
package com.fenlerio.controls;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.fenlerio.zysj.R;

public class WorkDaAnDialog extends Dialog {

    private Context con;
    private RelativeLayout ll_layout;
    private TextView tv_tip,tv_1,tv_2,tv_3;
    private LinearLayout ll_ok1,ll_ok2;
    private TextView tv_context, tv_ok, tv_ok2, tv_cancel;
    private DialogCallBack callback;


    public WorkDaAnDialog(@NonNull Context context) {
        super(context);
        this.con = context;
    }

    public WorkDaAnDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.con = context;
    }

    protected WorkDaAnDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.con = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only touches outside the window are blocked here; whether the back key cancels depends
        // on the cancelable setting.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_homework_daan);
        tv_context = findViewById(R.id.tv_context);
        tv_ok = findViewById(R.id.tv_ok);
        tv_ok2 = findViewById(R.id.tv_ok2);
        // The field is bound to the layout id spelled tv_cancle.
        tv_cancel = findViewById(R.id.tv_cancle);
        tv_ok.setOnClickListener(resultClick);
        tv_ok2.setOnClickListener(resultClick);
        tv_cancel.setOnClickListener(resultClick);
        ll_layout = findViewById(R.id.ll_layout);
        tv_1 = findViewById(R.id.tv_1);
        tv_2 = findViewById(R.id.tv_2);
        tv_3 = findViewById(R.id.tv_3);
        tv_tip = findViewById(R.id.tv_tip);
        ll_ok1 = findViewById(R.id.ll_ok1);
        ll_ok2 = findViewById(R.id.ll_ok2);
    }

    /**
     * State 0 shows the message and the second button row; state 1 shows the three-field block and
     * the first button row. Any other value leaves the current visibility and title unchanged.
     */
    public void setBackgroundByState(int mstate){
        switch (mstate) {
            case 0:
                tv_tip.setText("提示");
                ll_layout.setVisibility(View.GONE);
                tv_context.setVisibility(View.VISIBLE);
                ll_ok1.setVisibility(View.GONE);
                ll_ok2.setVisibility(View.VISIBLE);
                break;
            case 1:
                tv_tip.setText("解锁答案");
                ll_layout.setVisibility(View.VISIBLE);
                tv_context.setVisibility(View.GONE);
                ll_ok1.setVisibility(View.VISIBLE);
                ll_ok2.setVisibility(View.GONE);
                break;
        }
    }

    public void setCallBackListener(DialogCallBack mcallback) {
        callback = mcallback;
    }

    /**
     * Fills the three fields that are visible only in state 1.
     */
    public void setContext(String v1,String v2,String v3){
        tv_1.setText(v1);
        tv_2.setText(v2);
        tv_3.setText(v3);
    }

    /**
     * A field initializer, so the listener already exists when onCreate attaches it to the three
     * buttons.
     */
    View.OnClickListener resultClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With no callback set, a click returns before dismiss(), so the dialog stays open.
            if (callback == null) {
                return;
            }
            // Only tv_ok yields "Yes"; tv_ok2 reports "No" just like cancel.
            switch (v.getId()) {
                case R.id.tv_cancle:
                    callback.CallBackListener("No");
                    break;
                case R.id.tv_ok:
                    callback.CallBackListener("Yes");
                    break;
                case R.id.tv_ok2:
                    callback.CallBackListener("No");
                    break;
            }
            dismiss();
        }
    };

    /**
     * Receives the "Yes" or "No" result of a button click.
     */
    public interface DialogCallBack{
        void CallBackListener(String res);
    }
}
