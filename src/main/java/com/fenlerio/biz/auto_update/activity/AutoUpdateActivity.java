package com.fenlerio.biz.auto_update.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.AppUtils;
import com.fenlerio.controls.DownloadDialogControl;
import com.fenlerio.controls.UpdateDialogControl;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.event.autoUpdate.CancelEvent;
import com.jaltavel.component_base.http.gson.GsonProvider;
import com.jaltavel.component_base.orm.response.autoUpdate.AutoUpdateResponse;

import java.io.File;

import javax.annotation.Nonnull;

import org.greenrobot.eventbus.EventBus;

/**
 * Offers the newer version that AutoUpdateService found: "now" downloads and installs it, "later"
 * closes the offer and lets the service stop.
 */
public class AutoUpdateActivity extends AppCompatActivity {

    private static final String KEY_RESPONSE = "autoUpdateResponse";

    private UpdateDialogControl updateDialog;
    private String downloadUrl;

    /**
     * Started from the service, so it opens in a new task. The response comes as its JSON text.
     */
    public static void actionStart(@Nonnull Context context, String responseJson) {
        Intent intent = new Intent(context, AutoUpdateActivity.class);
        intent.putExtra(KEY_RESPONSE, responseJson);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AutoUpdateResponse response = GsonProvider.get()
                .fromJson(getIntent().getStringExtra(KEY_RESPONSE), AutoUpdateResponse.class);
        downloadUrl = response.getResult().getDownloadUrl();
        String version = response.getResult().getVersion().getVersion();

        updateDialog = new UpdateDialogControl("发现新版本 " + version, "是否立即更新?", this,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateDialog.dismiss();
                        if (v.getId() == R.id.buttonNow) {
                            download();
                        } else {
                            EventBus.getDefault().post(CancelEvent.newInstance());
                            finish();
                        }
                    }
                });
        updateDialog.alertDialogShow("0");
    }

    private void download() {
        final String savePath = new File(getCacheDir(), "update.apk").getAbsolutePath();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The download dialog hands over the saved file once it is complete, or what -1
                // when the download failed.
                if (msg.what != -1) {
                    AppUtils.installApp(String.valueOf(msg.obj));
                }
                EventBus.getDefault().post(CancelEvent.newInstance());
                finish();
            }
        };
        new DownloadDialogControl(handler, downloadUrl, savePath, this).showDialog();
    }
}
