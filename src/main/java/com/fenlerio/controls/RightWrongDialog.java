/*
 * Modal dialog that shows a tip, a message and a confirm button, then reports the confirm press to
 * a registered callback. onCreate inflates the layout and finds the three text views, so both
 * setContext overloads must be called only after the dialog has been created (for example after
 * show()), or they would dereference null fields. Clicking the confirm view sends "Yes" to the
 * callback and closes the dialog.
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

public class RightWrongDialog extends Dialog {

    private DialogCallBack callback;
    private Context con;
    private TextView tv_context, tv_tip, tv_ok;

    public RightWrongDialog(@NonNull Context context) {
        super(context);
        this.con = context;
    }

    public RightWrongDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.con = context;
    }

    protected RightWrongDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.con = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both calls block back-press and outside-touch dismissal, so the user can leave only
        // through the button handler below.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        setContentView(R.layout.dialog_right_wrong);
        tv_context = (TextView) findViewById(R.id.tv_context);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        tv_ok = (TextView) findViewById(R.id.tv_ok);

        tv_ok.setOnClickListener(resultClick);

    }

    /**
     * The callback can be set before or after show(), because it is read at click time.
     */
    public void setCallBackListener(RightWrongDialog.DialogCallBack callback) {

        this.callback = callback;
    }

    public void setContext(String str){
        tv_context.setText(str);
    }

    public void setContext(String tip,String content,String ok){
        tv_tip.setText(tip);
        tv_context.setText(content);
        tv_ok.setText(ok);
    }

    View.OnClickListener resultClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Without a callback the click returns before dismiss(), so the dialog stays open.
            if (callback == null) {
                return;
            }

            if (v.getId() == R.id.tv_ok) {
                // The fixed string "Yes" is the only value ever sent.
                callback.CallBackListener("Yes");
            }
            dismiss();
        }
    };

    public interface DialogCallBack {

        void CallBackListener(String str);
    }

}
