/*
 * Shows a countdown dialog that takes its duration from a string set through setTime before the
 * dialog is created. onCreate shows that string, parses it as a millisecond count, and starts a
 * timer that rewrites the label as hh:mm:ss once per second. The dialog closes when the timer
 * finishes or when the cancel view is tapped, which stops the timer first.
 */
package com.fenlerio.controls;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.fenlerio.zysj.R;

public class GamePlayLiveDialog extends Dialog {
    private TextView tv_cancle,tv_count;
    private CountDownTimer countDownTimer;
    private Context con;
    /**
     * Holds the total duration in milliseconds as digits, for example "90000". It is read once, in
     * onCreate.
     */
    private String time;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public GamePlayLiveDialog(@NonNull Context context) {
        super(context);
        this.con=context;
    }

    public GamePlayLiveDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.con=context;
    }

    protected GamePlayLiveDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.con=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCanceledOnTouchOutside(false);//外部点击不取消

        setContentView(R.layout.dialog_gameplay_live);
        tv_count = findViewById(R.id.tv_count);
        // setTime must be called before the dialog is created, since the string is shown here and
        // parsed a few lines below.
        tv_count.setText(getTime());
        tv_cancle=findViewById(R.id.tv_cancle);

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timer is stopped before dismissing so that onTick no longer writes to the
                // label and onFinish does not run later.
                countDownTimer.cancel();
                GamePlayLiveDialog.this.dismiss();
            }
        });

        //将string类型转为毫秒数
        long s=Long.parseLong(tv_count.getText().toString());

        // The parsed value is the total length in milliseconds, and 1000 is the tick interval. For
        // example, "90000" gives a 90-second countdown.
        countDownTimer=new CountDownTimer(s,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the partial second. For example, 89500 ms gives 89, which
                // is shown as "00:01:29".
                tv_count.setText(second2TimeSecond(millisUntilFinished/1000));
            }

            @Override
            public void onFinish() {
                tv_count.setText("00:00:00");
                GamePlayLiveDialog.this.dismiss();
            }
        };
        countDownTimer.start();
    }

    /**
     * Splits a second count into hours, minutes and seconds, each at least two digits. For
     * example, 3725 gives 1, 2 and 5, so the result is "01:02:05". An hour count of 100 or more is
     * printed in full.
     */
    private String second2TimeSecond(long totalSeconds){
        long hours = totalSeconds/(60*60);
        long minutes = (totalSeconds % (60*60 ))/60;
        long seconds = totalSeconds % 60;

        // A zero value takes its own branch but still yields "00", the same as padding would give.
        return (hours<10?(hours==0?"0"+"0":"0"+String.valueOf(hours)):String.valueOf(hours))
                +":"+(minutes<10?(minutes==0?"0"+"0":"0"+String.valueOf(minutes)):String.valueOf(minutes))
                +":"+(seconds<10?(seconds==0?"0"+"0":"0"+String.valueOf(seconds)):String.valueOf(seconds));
    }
}
