package com.fenlerio.biz.ad.vp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.fenlerio.biz.account_related.login.model.LoginModel;
import com.fenlerio.biz.account_related.login.vp.LoginActivity;
import com.fenlerio.biz.main_page.vp.MainActivity;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.base.BaseActivity;

/**
 * Start-up advertisement: the picture stays three seconds, or until it is tapped, then the app
 * goes on to the home page when a user is stored, else to the login screen.
 */
public class AdActivity extends BaseActivity {

    private static final long SHOW_MILLIS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            navigate();
        }
    };
    private boolean navigated;

    public static void actionStart(@NonNull Context context) {
        context.startActivity(new Intent(context, AdActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_entrance;
    }

    @Override
    protected void initViews() {
        AppCompatImageView ivAd = findViewById(R.id.iv_ae_bg);
        Glide.with(getApplicationContext()).load(R.drawable.welcome).centerCrop().dontAnimate().into(ivAd);
        ivAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigate();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
    }

    @Override
    protected void initData() {
        handler.postDelayed(next, SHOW_MILLIS);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(next);
        super.onDestroy();
    }

    private void navigate() {
        if (navigated) {
            return;
        }
        navigated = true;
        if (new LoginModel().readUser() != null) {
            MainActivity.actionStart(this);
        } else {
            LoginActivity.actionStart(this, null, null);
        }
        finish();
    }
}
