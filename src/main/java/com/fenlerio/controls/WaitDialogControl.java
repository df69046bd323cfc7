/*
 * Runs a waiting dialog that shows a 30-second countdown and a cancel button. If the countdown
 * reaches zero while the dialog is still showing, the dialog closes itself and sends an operation
 * message over the shared Netty connection. The user id and uuid in that message come from the
 * last stored user record, which is read once when the dialog object is built. Cancel reports "No"
 * to an optional callback and then always dismisses the dialog.
 */
package com.fenlerio.controls;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.fenlerio.service.NettyService;
import com.fenlerio.zysj.R;

import java.util.UUID;

import org.litepal.LitePal;

public class WaitDialogControl extends Dialog {

    private TextView tv_time;//倒计时
    private TextView tv_cancle;//退出等待
    private TextView tv_context;
    private Context mContext;
    Handler handler = new Handler();
    private int time;
    /**
     * This is read once when the dialog is constructed, so a user record must already be stored
     * before the dialog is built; sendNetty later reads its id and uuid.
     */
    private UserEntity mUserEntity = LitePal.findLast(UserEntity.class);


    public WaitDialogControl(Context context) {
        super(context);
        mContext = context;
    }

    public WaitDialogControl(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    protected WaitDialogControl(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wait_choice);
        setCanceledOnTouchOutside(false);
        initViews();
    }

    private void initViews() {
        tv_time = findViewById(R.id.tv_time);
        tv_cancle = findViewById(R.id.tv_cancle);
        tv_context = findViewById(R.id.tv_context);
        tv_cancle.setOnClickListener(resultClick);
    }

    /**
     * Call this only after the dialog has been shown, because the label is looked up in onCreate.
     * Each tick posts itself again one second later, so starting from 30 it takes 30 ticks, about
     * 30 seconds, to reach 0.
     */
    public void countDown() {
        time = 30;
        tv_time.setText("("+time+"秒)");
        tv_time.setVisibility(View.VISIBLE);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (time != 0) {
                    time--;
                    tv_time.setText("(" + time + "秒)");
                    handler.postDelayed(this, 1000);
                } else if (time == 0) {
                    // If the dialog was already closed, for example through cancel, the final tick
                    // does nothing and no message is sent.
                    if (isShowing()) {
                        tv_time.setText("(0)秒");
                        dismiss();
                        sendNetty(31);
                    }
                }
            }
        }, 1000);
    }



    View.OnClickListener resultClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null != callback) {
                switch (v.getId()) {
                    case R.id.tv_cancle:
                        callback.CallBackListener("No");//选择放弃
                        break;

                }
            }
            dismiss();
        }
    };

    public void sendNetty(int opType) {
        // A new random UUID is made for each message and used as its signalKey; for example,
        // opType 31 gives {opType:'31',signalKey:'…',userId:'…',uuid:'…'}.
        String signalKey = UUID.randomUUID() + "";
        String message = "{opType:'" + opType + "',signalKey:'" + signalKey + "',userId:'" + mUserEntity.getUserId() + "',uuid:'" + mUserEntity.getUuid() + "'}";
        Log.e("--netty", "opType:" + opType);
        NettyService.getInstance().writeAndFlush(message);
    }

    @Override
    public void dismiss() {
        super.dismiss();

    }



    private ChoiceDialogCallBack callback;

    public void setOnDialogCallBackListener(ChoiceDialogCallBack callback) {
        this.callback = callback;
    }

    public interface ChoiceDialogCallBack {

        void CallBackListener(String type);
    }
}
