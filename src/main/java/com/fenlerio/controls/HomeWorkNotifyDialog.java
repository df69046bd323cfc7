/*
 * Shows a yes/no homework notice from the dialog_homework_notify layout that stays open when the
 * user touches outside it. The body and both button labels can be replaced after creation. Taps
 * report "Yes" or "No" to the callback set through setCallBackListener, then the dialog closes.
 */
package com.fenlerio.controls;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.fenlerio.zysj.R;

public class HomeWorkNotifyDialog extends Dialog {

    private TextView tv_context, tv_ok, tv_cancel;
    private Context con;
    private DialogCallBack callback;

    public HomeWorkNotifyDialog(@NonNull Context context) {
        super(context);
        this.con=context;
    }

    public HomeWorkNotifyDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.con=context;
    }

    protected HomeWorkNotifyDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.con=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCanceledOnTouchOutside(false);//外部点击不取消

        setContentView(R.layout.dialog_homework_notify);
        tv_context = findViewById(R.id.tv_context);
        tv_ok = findViewById(R.id.tv_ok);
        // The cancel field maps to the tv_cancle id, which the click handler checks to send "No".
        tv_cancel=findViewById(R.id.tv_cancle);
        tv_ok.setOnClickListener(resultClick);
        tv_cancel.setOnClickListener(resultClick);
    }

    /**
     * One shared listener serves both buttons, and the view id chooses the reported string.
     */
    View.OnClickListener resultClick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // If no callback is set, taps return early and the dialog stays open, since dismiss is
            // never reached.
            if(callback==null)
                return;

            int id=v.getId();
            if(id==R.id.tv_ok){
                callback.CallBackListener("Yes");
            } else if(id == R.id.tv_cancle) {
                callback.CallBackListener("No");
            }

            HomeWorkNotifyDialog.this.dismiss();
        }
    };

    public  void setCallBackListener(DialogCallBack callBackListener){
        this.callback = callBackListener;
    }

    /**
     * The views are found in onCreate, so the text can only be set once the dialog has been
     * created, for example after show.
     */
    public void setContext(String context) {
        tv_context.setText(context);//重新赋值字符
    }

    /**
     * The first argument relabels the ok button and the second relabels the cancel button. Like
     * setContext, this needs onCreate to have run.
     */
    public void setBtnContext(String btnok,String btncancle) {
        tv_ok.setText(btnok);//重新赋值字符
        tv_cancel.setText(btncancle);
    }

    /**
     * The result passed in is "Yes" from the ok button or "No" from the cancel button.
     */
    public interface DialogCallBack {
        void CallBackListener(String result);
    }
}
