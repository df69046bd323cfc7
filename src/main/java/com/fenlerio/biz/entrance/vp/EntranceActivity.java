/*
 * Shows the splash screen: it draws a welcome image and lets its presenter choose the next screen.
 * onCreate builds the presenter, and the presenter hands itself back through setPresenter before
 * initData calls start(). Each navigate method starts its target screen and then finishes this
 * activity, so pressing back does not return to the splash. onDestroy passes through to the
 * presenter so its pending timers and requests are cancelled.
 */
package com.fenlerio.biz.entrance.vp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageView;

import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fenlerio.biz.account_related.login.vp.LoginActivity;
import com.fenlerio.biz.ad.vp.AdActivity;
import com.fenlerio.biz.main_page.vp.MainActivity;
import com.fenlerio.zyjy.IntroductionActivity;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.base.BaseActivity;

public class EntranceActivity extends BaseActivity implements EntranceContract.IEntranceView {

    private static final String TAG = "EntranceActivity";
    private EntranceContract.IEntrancePresenter presenter;
    private AppCompatImageView mIvBackground;

    static {
        // Runs once when the class loads, before any instance inflates its layout, so vector
        // drawables from resources are usable on AppCompat.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public static void actionStart(@NonNull Context context) {
        // Returns without starting anything if an instance is already in the back stack, so two
        // splash screens can never stack.
        if (ActivityUtils.isActivityExistsInStack(EntranceActivity.class)) {
            return;
        }
        context.startActivity(new Intent(context, EntranceActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the presenter registers itself through setPresenter
        new EntrancePresenter(this);
        // Views are set up first because initData starts the presenter, which may navigate away.
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes every pending subscription, so no delayed navigation fires after the activity
        // is gone.
        presenter.onDestroy();
    }

    @Override
    public void setPresenter(EntranceContract.IEntrancePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_entrance;
    }

    @Override
    protected void initViews() {
        mIvBackground = findViewById(R.id.iv_ae_bg);
        // Loads the image through the application context and with the disk cache off, so each
        // launch decodes the drawable fresh, center-cropped and with no fade.
        Glide.with(this.getApplicationContext()).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).load(R.drawable.welcome).centerCrop().dontAnimate().into(mIvBackground);
    }

    @Override
    public void initData() {
        presenter.start();
    }

    @Override
    public void navigateToIntro() {
        IntroductionActivity.actionStart(this);
        finish();
    }

    @Override
    public void navigateToMain() {
        MainActivity.actionStart(this);
        finish();
    }

    @Override
    public void navigateToLogin() {
        // Opens login with both extra arguments left null.
        LoginActivity.actionStart(this, null, null);
        finish();
    }

    @Override
    public void navigateToAd() {
        AdActivity.actionStart(this);
        finish();
    }

    @Override
    public Context getActivityContext() {
        return this;
    }
}
