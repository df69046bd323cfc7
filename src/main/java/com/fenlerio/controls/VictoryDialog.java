/*
 * Shows a result dialog with two alternative content panels and three buttons, and turns each
 * button tap into a string result for a callback the caller registers. onCreate inflates the
 * layout and looks up every view, and Dialog runs it on the first show, so setBackgroundByState
 * works only after the dialog has been shown once. Taps are ignored until a callback is
 * registered.
 */
package com.fenlerio.controls;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.fenlerio.zysj.R;

public class VictoryDialog extends Dialog {

    private TextView tv_ok;
    private TextView tv_again;
    private TextView tv_know;//知道了

    private TextView tv_context;
    private TextView tv_myrank;//排名
    private TextView tv_record;//记录

    private RelativeLayout rl_1;
    private RelativeLayout rl_2;

    public VictoryDialog(@NonNull Context context) {
        super(context);
    }

    public VictoryDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected VictoryDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_victory_dialog);
        tv_ok = findViewById(R.id.tv_ok);
        tv_again = findViewById(R.id.tv_again);
        tv_know = findViewById(R.id.tv_know);
        tv_ok.setOnClickListener(resultClick);
        tv_again.setOnClickListener(resultClick);
        tv_know.setOnClickListener(resultClick);

        tv_context = findViewById(R.id.tv_context);
        tv_myrank = findViewById(R.id.tv_myrank);
        tv_record = findViewById(R.id.tv_record);

        rl_1 = findViewById(R.id.rl_1);
        rl_2 = findViewById(R.id.rl_2);
    }

    /**
     * A type of 0 shows the first panel and hides the second, and 1 does the reverse; any other
     * value leaves both panels as they were.
     */
    public void setBackgroundByState(int type){
        switch (type){
            case 0:
                rl_1.setVisibility(View.VISIBLE);
                rl_2.setVisibility(View.GONE);
                break;
            case 1:
                rl_1.setVisibility(View.GONE);
                rl_2.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * The ok and know buttons both report "Yes", while the again button reports "No". This
     * listener does not dismiss the dialog, so the dialog stays open after a tap unless something
     * else closes it.
     */
    View.OnClickListener resultClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null == callback) {
                return;
            }
            switch (v.getId()) {

                case R.id.tv_ok:
                    callback.CallBackListener("Yes");
                    break;
                case R.id.tv_again:
                    callback.CallBackListener("No");
                    break;
                case R.id.tv_know:
                    callback.CallBackListener("Yes");
                    break;

            }

        }
    };




    /**
     * Stays null until setCallBackListener is called, and it can be replaced or set back to null
     * at any time.
     */
    private  DialogCallBack callback;

    //点击事件接口回调
    public void setCallBackListener(DialogCallBack callBackListener) {
        this.callback = callBackListener;
    }

    public interface DialogCallBack {
         void CallBackListener(String type);
    }




}
