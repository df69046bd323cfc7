package com.fenlerio.zyjy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.fenlerio.biz.account_related.login.vp.LoginActivity;

/**
 * Tells the user that the session ended (logged in on another device, or the login expired). It
 * is started by NettyService, so it opens in a new task; confirming goes back to the login screen.
 */
public class ActivityDialog extends Activity {

    private static final String KEY_MSG = "msg";

    public static void actionStart(@NonNull Context context, String msg) {
        Intent intent = new Intent(context, ActivityDialog.class);
        intent.putExtra(KEY_MSG, msg);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String msg = getIntent().getStringExtra(KEY_MSG);
        if (TextUtils.isEmpty(msg)) {
            msg = "您的账号在其他设备登陆";
        }
        new AlertDialog.Builder(this)
                .setTitle("下线通知")
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LoginActivity.actionStart(ActivityDialog.this, null, null);
                        finish();
                    }
                })
                .show();
    }
}
