/*
 * Shows the main page: a title sized by screen height, two panels shown one at a time, four menu
 * images and a user card with avatar, name, score and level. Navigation goes to the host activity
 * through IMainContract.IFragment, taken in onCreate, which also supplies the user for initData.
 * initData fills the card from that user, LoginManager's current FriendEntry and level data stored
 * as JSON. It runs on every onResume and again on each SynoDorLoginSuccessEvent from EventBus.
 * Every view access depends on onCreateView having bound the views first.
 */
package com.fenlerio.biz.main_page.vp.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding3.view.RxView;
import com.fenlerio.biz.accountRelated.login.model.LoginResponse;
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.fenlerio.biz.main_page.vp.IMainContract;
import com.fenlerio.biz.user_center.user_center.vp.UserCenterActivity;
import com.fenlerio.synodor.manager.FriendEntry;
import com.fenlerio.synodor.manager.LoginManager;
import com.fenlerio.utils.ShareUtils;
import com.fenlerio.utils.Utils;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.base.BaseFragment;
import com.jaltavel.component_base.event.mainPage.SynoDorLoginSuccessEvent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainFragment extends BaseFragment {
    private static final String TAG = "MainFragment";
    @Bind(R.id.tv_main_title)
    TextView mTvTitle;

    @Bind(R.id.rl_main_unfold)
    RelativeLayout mRlUnfold;
    @Bind(R.id.iv_main_arrow_down)
    ImageView mIvArrowDown;
    @Bind(R.id.iv_main_menu_top)
    ImageView mIvMenuTop;
    @Bind(R.id.iv_main_menu_bottom)
    ImageView mIvMenuBottom;
    @Bind(R.id.iv_main_menu_left)
    ImageView mIvMenuLeft;
    @Bind(R.id.iv_main_menu_right)
    ImageView mIvMenuRight;


    @Bind(R.id.rl_main_board)
    RelativeLayout mRlFold;
    @Bind(R.id.iv_main_arrow_up)
    ImageView mIvArrowUp;
    @Bind(R.id.tv_main_notice)
    TextView mTvNotice;


    @Bind(R.id.tv_fmbl_name)
    TextView mTvName;
    @Bind(R.id.tv_fmbl_score)
    TextView mTvScore;
    @Bind(R.id.iv_fmbl_setting)
    ImageView mIvSetting;
    @Bind(R.id.iv_fmbl_manual)
    ImageView mIvManual;
    @Bind(R.id.civ_fmbl_avatar)
    CircleImageView mCivAvatar;
    @Bind(R.id.tv_fmbl_level)
    TextView mTvLevel;

    private View root;
    /**
     * Stays null when the host activity does not implement IMainContract.IFragment. initData and
     * the menu clicks call through it, so they need a host that implements the interface.
     */
    private IMainContract.IFragment iFragment;
    private UserEntity mUserEntity;

    public static MainFragment newInstance() {
        Bundle args = new Bundle();
        MainFragment fragment = new MainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof IMainContract.IFragment) {
            iFragment = (IMainContract.IFragment) getActivity();
        }
        // Registration lets SynoDorLoginSuccessEvent refresh the score. Unregistration happens
        // in onDestroyView, not in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_main, container, false);
        ButterKnife.bind(this, root);
        // onCreate does not run again when only the view is recreated, so this line registers
        // again after onDestroyView has unregistered. The isRegistered check avoids a second
        // register on the first pass, because EventBus throws on a duplicate registration.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);

        initViews(root);

        initClick();
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Both run on each resume, so the title and the user card reread their stored values every
        // time the fragment returns to the foreground.
        initTitleText();

        //获取信息
        initData();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initViews(View root) {
        dynamicTitleSize();

        // Calling fold() here makes mRlUnfold the panel shown first, with mRlFold hidden.
        fold();

        //设置头像边框
        mCivAvatar.setBorderWidth(5);
        mCivAvatar.setBorderColor(getResources().getColor(R.color.orange));
    }

    @Override
    protected void initData() {

        // readUser may return null. Every use of mUserEntity below checks for it, so a null user
        // leaves avatar, name and level unchanged.
        mUserEntity = iFragment.readUser();
        Log.d(TAG, "initData: "+mUserEntity);

        //设置头像
        if (mUserEntity != null && !StringUtils.isEmpty(mUserEntity.getAvatar())) {
            // The stored avatar path is appended to the resource_url string to form the load
            // address. dontAnimate hands the bitmap to the circular view without a transition.
            Glide.with(getContext())
                    .asBitmap()
                    .load(BaseApplication.getContext().getResources().getString(R.string.resource_url) + mUserEntity.getAvatar())
                    .dontAnimate()
                    .into(mCivAvatar);
        }
        //设置名称
        if (mUserEntity != null && !StringUtils.isEmpty(mUserEntity.getRealName())) {
            mTvName.setText(mUserEntity.getRealName());
        }
        //设置积分
        FriendEntry user = LoginManager.getInstance(BaseApplication.getContext()).getUser();
        if (user != null) {
            int score = user.getScore();
            // A score of -1 is skipped, leaving the label's previous text. Any other value, 0
            // included, is shown after the prefix; for example, 250 appears as the prefix followed
            // by 250.
            if (score != -1){
                //有一个联盟积分的判断
                mTvScore.setText("联盟积分" + score);
            }
        }

        //设置等级
        ShareUtils shareUtils = new ShareUtils(BaseApplication.getContext());
        // The level table is read through ShareUtils as a JSON string and parsed into LevelsBean
        // objects. Utils.updateLevel then maps the user's current score against that table to
        // produce the label text.
        String levels = shareUtils.getStringForShare("levels", "levels");
        Gson gson = new Gson();
        List<LoginResponse.LevelsBean> levelsBeans = gson.fromJson(levels, new TypeToken<List<LoginResponse.LevelsBean>>() {
        }.getType());
        if (mUserEntity != null) {
            String level = Utils.updateLevel(levelsBeans, mUserEntity.getCurrScore());
            mTvLevel.setText(level);
        }

    }

    @Subscribe
    public void onEventSynodor(SynoDorLoginSuccessEvent event) {
        Log.d(TAG, "onEventSynodor: exec");
        // Reruns all of initData, so the event also reloads the avatar, name and level.
        initData();
    }

    @SuppressLint("CheckResult")
    private void initClick() {

        // throttleFirst lets through only the first click in each 500 ms window. For example, taps
        // at 0, 200 and 600 ms call unfold at 0 and 600 and drop the tap at 200. The same throttle
        // guards every handler below against repeated navigation.
        RxView.clicks(mIvArrowDown).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(s -> {
            unfold();
        });

        RxView.clicks(mIvArrowUp).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(s -> {
            fold();
        });


        RxView.clicks(mIvMenuTop).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(s -> {
            iFragment.navigateToChessHall();
        });

        RxView.clicks(mIvMenuBottom).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(s -> {
            iFragment.navigateToHomework();
        });

        RxView.clicks(mIvMenuLeft).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(s -> {
            iFragment.navigateToSchool();
        });

        RxView.clicks(mIvMenuRight).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(s -> {
            iFragment.navigateToScientific();
        });

        RxView.clicks(mIvManual).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(s -> {
            iFragment.navigateToChessManual();
        });
        RxView.clicks(mIvSetting).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(s -> {
            iFragment.navigateToSetting();
        });
        RxView.clicks(mCivAvatar).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(s -> {
            UserCenterActivity.actionStart(getActivity());
        });

    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void dynamicTitleSize() {

        float size = 0;
        DisplayMetrics outMetrics = new DisplayMetrics();
        // getRealMetrics reports the full display height including system bars. It needs API 17,
        // hence the TargetApi annotation.
        getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(outMetrics);
        int realHeight = outMetrics.heightPixels;
        // Only these exact heights match, plus anything above 1920. For example, 1280 gives 14 sp
        // and 2340 gives 18 sp, while 1080 leaves size at 0, so the title keeps its size from the
        // layout.
        if (realHeight == 800 || realHeight == 960) {
            size = 12;
        } else if (realHeight == 1280) {
            size = 14;
        } else if (realHeight == 1920) {
            size = 16;
        } else if (realHeight > 1920) {
            size = 18;
        }

        if (size > 0) mTvTitle.setTextSize(size);

    }

    private void initTitleText() {

        SPUtils spUtils = SPUtils.getInstance("titlecache", Context.MODE_PRIVATE);
        // If the titlecache file holds nothing under titlecachekey, the built-in default title is
        // shown.
        String zysj = spUtils.getString("titlecachekey", "众弈国象");
        mTvTitle.setText(zysj);
    }

    /**
     * Can be called from outside the fragment, but mTvNotice is set only once onCreateView has
     * bound the views.
     */
    public void setNotice(String notice) {
        mTvNotice.setText(notice);
    }

    /**
     * unfold and fold each hide one panel and show the other, so after either call only one of
     * mRlUnfold and mRlFold is visible.
     */
    private void unfold() {
        mRlUnfold.setVisibility(View.GONE);
        mRlFold.setVisibility(View.VISIBLE);
    }

    private void fold() {
        mRlFold.setVisibility(View.GONE);
        mRlUnfold.setVisibility(View.VISIBLE);
    }


}
