/*
 * Shows a yes/no notice from the dialog_hw_notify layout that stays open when the user touches
 * outside it. Its text is replaced through the setContext overloads. Tapping the ok view reports
 * "Yes" and the cancel view reports "No" to the registered callback, then the dialog closes.
 */
package com.fenlerio.controls;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.fenlerio.zysj.R;

public class HWNotityDialog extends Dialog {

    private TextView tv_context, tv_ok, tv_cancel, tv_tip;
    private ScrollView mScrollView;
    private Context con;
    private DialogCallBack callback;

    public HWNotityDialog(@NonNull Context context) {
        super(context);
        this.con=context;
    }

    public HWNotityDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.con=context;
    }

    protected HWNotityDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.con=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCanceledOnTouchOutside(false);//外部点击不取消

        setContentView(R.layout.dialog_hw_notify);
        tv_context = findViewById(R.id.tv_context);
        tv_tip = findViewById(R.id.tv_tip);
        tv_ok = findViewById(R.id.tv_ok);
        // The cancel field is bound to the view whose id is tv_cancle, and the click handler below
        // tests for that same id.
        tv_cancel=findViewById(R.id.tv_cancle);
        mScrollView = findViewById(R.id.sv_dhwn);
        tv_ok.setOnClickListener(resultClick);
        tv_cancel.setOnClickListener(resultClick);
    }

    View.OnClickListener resultClick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With no callback registered, neither button closes the dialog, because the return
            // comes before dismiss.
            if(callback==null)
                return;

            // Both buttons share one listener, so the clicked view's id decides which result is
            // sent.
            int id=v.getId();
            if(id==R.id.tv_ok){
                callback.CallBackListener("Yes");
            } else if(id == R.id.tv_cancle) {
                callback.CallBackListener("No");
            }

            HWNotityDialog.this.dismiss();
        }
    };

    public  void setCallBackListener(DialogCallBack callBackListener){
        this.callback = callBackListener;
    }

    /**
     * The views are only assigned in onCreate, so this must be called after the dialog has been
     * created, for example after show.
     */
    public void setContext(String context) {
        tv_context.setText(context);//重新赋值字符
    }

    /**
     * The first string goes to the tip, the second to the body and the third to the ok button
     * label. The cancel label is left unchanged. The same rule applies: call this after onCreate.
     */
    public void setContext(String text1,String text2,String text3) {
        tv_tip.setText(text1);//重新赋值字符
        tv_context.setText(text2);
        tv_ok.setText(text3);
    }

    /**
     * The callback receives "Yes" for the ok button and "No" for the cancel button.
     */
    public interface DialogCallBack {
        void CallBackListener(String result);
    }
}
