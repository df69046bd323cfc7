/*
 * Shows a game-play panel from the dialog_gameplay layout that stays open when the user touches
 * outside it. Tapping either of its two text views closes it.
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

public class GamePlayDialog extends Dialog {
    private TextView tv_01;
    private TextView tv_02;
    public GamePlayDialog(@NonNull Context context) {
        super(context);
    }

    public GamePlayDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected GamePlayDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCanceledOnTouchOutside(false);//外部点击不取消

        setContentView(R.layout.dialog_gameplay);
        // The views can only be looked up after setContentView, because findViewById searches the
        // content view set just above.
        tv_01=findViewById(R.id.tv_01);
        tv_02=findViewById(R.id.tv_02);

        // Both handlers only dismiss the dialog and pass no result to the caller, so the two views
        // behave the same.
        tv_01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GamePlayDialog.this.dismiss();
            }
        });
        tv_02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GamePlayDialog.this.dismiss();
            }
        });
    }
}
