/*
 * Home screen of the scientific training section: a three-page ViewPager whose title image follows
 * the selected page. A ScientficHomePresenter checks or registers the user's role. onCreate binds
 * views, creates the presenter (which registers itself through setPresenter), builds the pager
 * from the stored open status, and applies the "valid" extra before starting the presenter. The
 * nickname dialog reports back through EventBus events that are received only between onStart and
 * onStop. A register event starts registration, a cancel event closes the screen, and a get-role
 * event repeats the lookup.
 */
package com.fenlerio.biz.scientific_trainning.home.vp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.AppUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jakewharton.rxbinding3.view.RxView;
import com.fenlerio.biz.scientificTrainning.home.vp.ScientificHomeContract;
import com.fenlerio.biz.scientificTrainning.home.vp.dialog.InputNicknameDialog;
import com.fenlerio.biz.scientific_trainning.home.vp.adapter.ScientficHomeVpAdapter;
import com.fenlerio.controls.LoadingDialogControl;
import com.fenlerio.zysj.R;
import com.zhy.magicviewpager.transformer.AlphaPageTransformer;
import com.zhy.magicviewpager.transformer.ScaleInTransformer;
import com.jaltavel.component_base.base.BaseActivity;
import com.jaltavel.component_base.event.scientificTraining.GetRoleEvent;
import com.jaltavel.component_base.event.scientificTraining.RegisterRoleCancelEvent;
import com.jaltavel.component_base.event.scientificTraining.RegisterRoleEvent;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScientificHomeActivity extends BaseActivity implements
        ScientificHomeContract.IScientficHomeView {
    private static final String TAG = "ScientificHomeActivity";
    /**
     * Intent extra key for the flag that actionStart writes and initData reads.
     */
    private static final String KEY_VALID = "valid";

    private InputNicknameDialog registerRoleDialog;

    private ScientificHomeContract.IScientficHomePresenter presenter;

    @Bind(R.id.iv_ash_title)
    ImageView mIvMissionName;
    @Bind(R.id.vp_ash)
    ViewPager mViewPager;
    @Bind(R.id.iv_title_back)
    ImageView mIvBack;
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    private LoadingDialogControl loadingDialogControl;

    private ScientficHomeVpAdapter mAdapter;

    /**
     * The flag controls whether the adapter's castle page is marked valid.
     */
    public static void actionStart(@Nonnull Context context, boolean valid) {
        final Intent intent = new Intent(context, ScientificHomeActivity.class);
        intent.putExtra(KEY_VALID, valid);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scientific_home;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before initViews, which uses the bound fields right away.
        ButterKnife.bind(this);

        // The constructor calls setPresenter on this activity, which assigns the presenter field.
        // That has to happen before initViews and initData both use it.
        new ScientficHomePresenter(this);

        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the presenter's subscriptions stops network results from arriving after the
        // activity is gone.
        presenter.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means dialog events are only handled
        // while the activity is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initViews() {
        mTvTitle.setText("科学训练");
        Glide.with(this).load(R.mipmap.ic_high_tech_title)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(mIvMissionName);

        loadingDialogControl = new LoadingDialogControl(this);

        // Relies on an open-status row already saved locally; readOpenstatus returns null when
        // none exists, and it is used immediately.
        final int isOpen = presenter.readOpenstatus().getIsOpen();

        mAdapter = new ScientficHomeVpAdapter(this, isOpen);
        mViewPager.setAdapter(mAdapter);
        // A limit of 3 keeps every page of this three-page pager alive instead of rebuilding it on
        // swipes.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setPageMargin(50);
        // Passing true draws the pages in reverse order while the alpha and scale transformers run
        // together.
        mViewPager.setPageTransformer(true, new AlphaPageTransformer(
                new ScaleInTransformer()
        ));
        mViewPager.addOnPageChangeListener(new ScientficPagerChangeListener());

        // throttleFirst acts only on the first tap in each 500 ms window, so a quick double tap
        // does not go back twice.
        RxView.clicks(mIvBack)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        onBackPressed();
                    }
                });
    }

    @Override
    public void setPresenter(ScientificHomeContract.IScientficHomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void initData() {
        // A missing extra counts as false, so the castle page is marked invalid unless actionStart
        // passed true.
        final boolean valid = getIntent().getBooleanExtra(KEY_VALID, false);

        if (!valid) {
            mAdapter.setCastleValid(false);
        } else {
            mAdapter.setCastleValid(true);
        }

        // The role lookup begins only after the pager and castle flag are set up.
        presenter.start();
    }

    @Override
    public void showRegisterDialog() {
        // If the app is in the background, no dialog is shown and nothing here retries later.
        if (AppUtils.isAppForeground()) {
            //app处于前台
            Log.d(TAG, "showRegisterDialog: app处于前台, 注册角色");
            registerRoleDialog = InputNicknameDialog.newInstance();
            // Not cancelable, so the user must register or use the dialog's own cancel, which
            // closes this activity through RegisterRoleCancelEvent.
            registerRoleDialog.setCancelable(false);
            registerRoleDialog.show(getSupportFragmentManager(), "");
        }
    }

    @Override
    public void dismissRegisterDialog() {
        // Assumes showRegisterDialog created the dialog earlier; this path runs only after a
        // registration success.
        registerRoleDialog.dismiss();
    }

    @Override
    public void showLoading() {
        loadingDialogControl.show();
    }

    @Override
    public void dismissLoading() {
        loadingDialogControl.dismiss();
    }

    @Override
    public void onRegisterSucceed() {
        dismissRegisterDialog();
        final Toast toast = Toast.makeText(getApplicationContext(), "角色注册成功!", Toast.LENGTH_SHORT);
        //toast居中显示
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public void onRegisterFailed(String errMsg) {
        final Toast toast = Toast.makeText(getApplicationContext(), errMsg, Toast.LENGTH_LONG);
        //toast居中显示
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRegisterRole(RegisterRoleEvent event) {
        Log.d(TAG, "onEventRegisterRole: nickname: " + event.getNickName() + " sex: " + event.getSex());

        presenter.registerRole(event.getSex(), event.getNickName());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRegisterCancel(RegisterRoleCancelEvent event) {
        Log.d(TAG, "onEventRegisterCancel: exec");
        // Cancelling registration leaves the whole screen, because it is not usable without a
        // role.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventGetRole(GetRoleEvent event) {
        Log.d(TAG, "onEventGetRole: exec");
        // Repeats the server lookup, which may again lead to the registration dialog if no role
        // exists.
        presenter.getRole();
    }

    private class ScientficPagerChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            Log.d(TAG, "onPageSelected: " + position);

            // Each of pages 0 to 2 has its own title image, and page 0's matches the image loaded
            // in initViews. Any other position leaves the current image in place.
            switch (position) {
                case 0: {
                    Glide.with(ScientificHomeActivity.this)
                            .load(R.mipmap.ic_high_tech_title)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .dontAnimate()
                            .into(mIvMissionName);
                }
                break;

                case 1: {
                    Glide.with(ScientificHomeActivity.this)
                            .load(R.mipmap.ic_castle_title)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .dontAnimate()
                            .into(mIvMissionName);
                }
                break;

                case 2: {
                    Glide.with(ScientificHomeActivity.this)
                            .load(R.mipmap.ic_minigame_title)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .dontAnimate()
                            .into(mIvMissionName);
                }
                break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
