/*
 * Shows a Dialog with a title, message, optional countdown and Yes/No image buttons, and reports
 * the outcome through one callback as "Yes", "No" or "Dismiss". Every close goes through
 * dialog.dismiss(), so the dismiss listener also fires and the callback gets "Dismiss" right after
 * "Yes" or "No". Call show() before countDown(), because show() hides the time label that
 * countDown() makes visible.
 */
package com.fenlerio.controls;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlerio.zysj.R;

public class ChoiceDialogControl {

    private Context mContext;

    private Dialog dialog;

    private TextView titleTv,timeTv,contextTv;
    private TextView yesTv,noTv;
    private ImageView yesImg,noImg;

    private ChoiceDialogCallBack callback;

    private int time;

    /**
     * Bound to the Looper of the constructing thread, so construct this on the UI thread, since
     * the countdown ticks update TextViews.
     */
    Handler handler = new Handler();

    //Dialog的回调接口
    public interface ChoiceDialogCallBack {

        //监听返回值:Yes或者No或者Dismiss
        void CallBackListener(String str);
    }


    //关联主UI
    public ChoiceDialogControl(Context context) {

        this.mContext = context;

        dialog = new Dialog(context, R.style.dialog);

        //将Dialog指定到某一个布局中
        dialog.setContentView(R.layout.dialog_choice);

        //设置点击Dialog外部任意区域不关闭Dialog
        dialog.setCanceledOnTouchOutside(false);

        //设置Dialog监听关闭
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {

                // Drops any pending countdown tick so it cannot fire after the dialog has closed.
                handler.removeCallbacksAndMessages(null);

                if (callback != null) {

                    callback.CallBackListener("Dismiss");
                }
            }
        });

        //依次关联UI控件
        titleTv = (TextView) dialog.findViewById(R.id.textViewChoiceTitle);
        timeTv = (TextView) dialog.findViewById(R.id.textViewChoiceTime);
        contextTv = (TextView) dialog.findViewById(R.id.textViewChoiceContext);
        yesTv = (TextView) dialog.findViewById(R.id.textViewChoiceYes);
        noTv = (TextView) dialog.findViewById(R.id.textViewChoiceNo);
        yesImg = (ImageView) dialog.findViewById(R.id.imageViewChoiceYes);
        noImg = (ImageView) dialog.findViewById(R.id.imageViewChoiceNo);

        yesImg.setOnClickListener(clickListener);
        noImg.setOnClickListener(clickListener);
    }

    //10秒倒计时，结束时按No处理并关闭对话框
    public void countDown(){
        handler.removeCallbacksAndMessages(null);
        // Cancels an earlier countdown first, so repeated calls restart it rather than run two at
        // once.
        time=10;
        timeTv.setText(time+"秒");
        timeTv.setVisibility(View.VISIBLE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Timing example: the label shows 10 at start, then 9 after one second, down to 0
                // after ten seconds; the tick at eleven seconds finds time 0 and ends the dialog.
                if (time!=0){
                    time--;
                    timeTv.setText(time+"秒");
                    handler.postDelayed(this,1000);
                }else if (time==0&&dialog.isShowing()){
                    if (callback!=null){
                        callback.CallBackListener("No");
                    }
                    timeTv.setVisibility(View.GONE);
                    dialog.dismiss();
                }
            }
        },1000);


    }

    //设置Dialog回调接口函数
    public void setOnDialogCallBackListener(ChoiceDialogCallBack callBack) {

        this.callback = callBack;
    }

    //设置对话框
    public void setContext(String title, String context) {

        this.titleTv.setText(title);
        this.contextTv.setText(context);
    }

    //设置按钮文字参数
    public void setButtonText(String buttonYes, String buttonNo) {

        this.yesTv.setText(buttonYes);
        this.noTv.setText(buttonNo);
    }

    //设置按钮模式 0:只有No 1:YesNO
    public void setButtonMode(int Mode) {

        // Mode 0 hides the Yes text and image with INVISIBLE, which keeps their layout space; any
        // other value changes nothing.
        if (Mode == 0) {

            this.yesTv.setVisibility(View.INVISIBLE);
            this.yesImg.setVisibility(View.INVISIBLE);
        }
    }

    //关闭回调按钮的监听器
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.imageViewChoiceYes:

                    if (callback != null) {

                        callback.CallBackListener("Yes");
                    }
                    break;

                case R.id.imageViewChoiceNo:

                    if (callback != null) {

                        callback.CallBackListener("No");
                    }
                    break;

                default:break;
            }
            // Runs for every click, including unmatched ids, and so also triggers the "Dismiss"
            // callback after the choice.
            dialog.dismiss();
        }
    };

    //isShow dialog是否显示
    public boolean isShowing() {

        return dialog.isShowing();
    }

    //显示dialog
    public void show() {
        timeTv.setVisibility(View.GONE);
        dialog.show();
    }

    //隐藏dialog
    public void hide() {

        // Dialog.hide() does not fire the dismiss listener, so the callback is not told and a
        // running countdown keeps ticking until it finds the dialog not showing.
        dialog.hide();
    }

    //关闭dialog
    public void dismiss() {

        dialog.dismiss();
    }
}
