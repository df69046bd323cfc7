/*
 * Shows a single-button confirmation dialog from the dialog_gold_daan layout that stays open when
 * the user touches outside it. Tapping the confirm view passes "Yes" to the callback registered
 * with setCallBackListener and then closes the dialog.
 */
package com.fenlerio.controls;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.fenlerio.zysj.R;

public class GoldDaAnDialog extends Dialog {

    private TextView tv_context,tv_ok2, tv_tip;
    private Context con;
    private DialogCallBack callback;

    public GoldDaAnDialog(@NonNull Context context) {
        super(context);
        this.con=context;
    }

    public GoldDaAnDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.con=context;
    }

    protected GoldDaAnDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.con=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCanceledOnTouchOutside(false);//外部点击不取消

        setContentView(R.layout.dialog_gold_daan);
        tv_context=(TextView)findViewById(R.id.tv_context);
        tv_ok2=(TextView)findViewById(R.id.tv_ok2);
        tv_ok2.setOnClickListener(resultClick);
        tv_tip = findViewById(R.id.tv_tip);
    }

    /**
     * This is a field initializer, so the listener already exists when onCreate attaches it to the
     * confirm view.
     */
    View.OnClickListener resultClick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With no callback registered, the method returns before dismiss, so the tap does
            // nothing and the dialog stays open.
            if(callback==null)
                return;

            int id=v.getId();
            if (id == R.id.tv_ok2) {
                callback.CallBackListener("Yes");
            }

            GoldDaAnDialog.this.dismiss();
        }
    };

    /**
     * The callback is read at click time, so it can be set before or after the dialog is shown.
     */
    public  void setCallBackListener(DialogCallBack callBackListener){
        this.callback = callBackListener;
    }

    /**
     * The only result this dialog sends is "Yes".
     */
    public interface DialogCallBack {
        void CallBackListener(String result);
    }
}
