/*
 * Shows a logged-in user's avatar, name, score and level in the main page's bottom area, and
 * routes taps to the manual, settings, user centre and a test live screen. The user arrives as a
 * JSON string in the fragment arguments. initData decodes it each time the fragment starts, or
 * when a login-success event arrives, and fills the views. Click streams live in one
 * CompositeDisposable, created in initViews and cleared when the view is destroyed. EventBus
 * registration is limited to the interval between onStart and onStop.
 */
package com.fenlerio.biz.main_page.vp.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding3.view.RxView;
import com.fenlerio.biz.accountRelated.login.model.LoginResponse;
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.fenlerio.biz.teach_online.test.TestLiveActivity;
import com.fenlerio.biz.user_center.setting.vp.SettingActivity;
import com.fenlerio.biz.user_center.user_center.vp.UserCenterActivity;
import com.fenlerio.synodor.manager.FriendEntry;
import com.fenlerio.synodor.manager.LoginManager;
import com.fenlerio.utils.ShareUtils;
import com.fenlerio.utils.Utils;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.base.BaseFragment;
import com.jaltavel.component_base.event.mainPage.SynoDorLoginSuccessEvent;
import com.jaltavel.component_base.event.mainPage.ClickManualEvent;
import com.jaltavel.component_base.http.gson.GsonProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainBottomLoginFragment extends BaseFragment {
    private static final String TAG = "MainBottomLoginFragment";
    private static final String FRAGMENT_ARG = "arg";

    /**
     * The argument must be a UserEntity serialized as JSON, because initData parses it with Gson.
     * Any other string leaves initData without a usable entity.
     */
    public static MainBottomLoginFragment newInstance(String arg) {
        Bundle args = new Bundle();
        args.putString(FRAGMENT_ARG, arg);
        MainBottomLoginFragment fragment = new MainBottomLoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private View mRoot;

    @Bind(R.id.tv_fmbl_name)
    TextView mTvName;
    @Bind(R.id.tv_fmbl_score)
    TextView mTvScore;
    @Bind(R.id.iv_fmbl_setting)
    ImageView mIvSetting;
    @Bind(R.id.iv_fmbl_manual)
    ImageView mIvManual;
    @Bind(R.id.tv_fmbl_level)
    TextView mTvLevel;
    @Bind(R.id.civ_fmbl_avatar)
    CircleImageView mCivAvatar;
    private UserEntity mUserEntity;
    /**
     * This holds the click subscriptions made in initViews. It is final and only cleared, never
     * disposed, so a recreated view can add new subscriptions to it.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_main_bottom_login, container, false);
        // Binding must come before initViews, which dereferences the bound fields. If the order
        // were swapped, it would hit null views.
        ButterKnife.bind(this, mRoot);
        initViews(mRoot);
        return mRoot;
    }

    @Override
    public void onStart() {
        super.onStart();
        // initData runs on every start, not once, so the views are refreshed each time the
        // fragment becomes visible again.
        initData();
        // The fragment receives events only while started, because onStop unregisters it. A login
        // event posted while it is stopped is missed, but the next onStart reloads the data
        // anyway.
        EventBus.getDefault().register(MainBottomLoginFragment.this);

    }


    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(MainBottomLoginFragment.this);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The click subscriptions are dropped before the fields are nulled, so no queued click
        // runs against views that are being released.
        mDisposables.clear();
        ButterKnife.unbind(this);
    }

    @SuppressLint("CheckResult")
    @Override
    public void initViews(View view) {
        mCivAvatar.setBorderWidth(5);
        mCivAvatar.setBorderColor(getResources().getColor(R.color.orange));
        // throttleFirst passes the first click and drops any others inside the 500 ms window. For
        // example, taps at 0, 200 and 600 ms fire at 0 and 600 only.
        mDisposables.add(RxView.clicks(mIvManual)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        navigateToChessManual();
                    }
                }));
        mDisposables.add(RxView.clicks(mIvSetting)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        navigateToSetting();
                    }
                }));

        mDisposables.add(RxView.clicks(mCivAvatar)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        UserCenterActivity.actionStart(getActivity());
                    }
                }));

        // A long press on the avatar uses a wider 1000 ms window. Its error consumer swallows any
        // error from the stream instead of passing it on.
        mDisposables.add(RxView.longClicks(mCivAvatar)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        TestLiveActivity.actionStart(getActivity());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }));
    }

    private void navigateToSetting() {
        SettingActivity.actionStart(getActivity());
    }

    private void navigateToChessManual() {
        // Opening the manual is not done here. A ClickManualEvent is posted for whichever EventBus
        // subscriber handles it.
        EventBus.getDefault().post(ClickManualEvent.newInstance());
    }


    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        // getArguments is only populated when the fragment is built through newInstance.
        String  userJson= arguments.getString(FRAGMENT_ARG);
        mUserEntity = GsonProvider.get().fromJson(userJson, UserEntity.class);
        Log.d(TAG, "initData: " + mUserEntity);
        // The avatar URL is the resource_url string with the user's avatar path appended. Glide
        // uses the application context, so the load is not tied to this fragment's lifecycle.
        Glide.with(BaseApplication.getContext()).asBitmap()
                .load(BaseApplication.getContext().getResources().getString(R.string.resource_url)+mUserEntity.getAvatar())
                .dontAnimate()
                .into(mCivAvatar);
        // The score comes from the LoginManager user, not from the parsed entity.
        FriendEntry user = LoginManager.getInstance(BaseApplication.getContext()).getUser();
        mTvName.setText(mUserEntity.getRealName());
        if (user != null) {
            // A score of -1 is skipped, as is a null user. In either case the score view keeps
            // whatever text it already had.
            if (user.getScore() != -1){
                mTvScore.setText("联盟积分"+user.getScore());
            }
        }
        ShareUtils utils=new ShareUtils(BaseApplication.getContext());
        // The level thresholds are read as a JSON list stored through ShareUtils under "levels".
        // The level label is then derived from that list and the entity's current score.
        List<LoginResponse.LevelsBean> levels = new Gson().fromJson(utils.getStringForShare("levels", "levels"),
                new TypeToken<List<LoginResponse.LevelsBean>>() {}.getType());
        mTvLevel.setText(Utils.updateLevel(levels,mUserEntity.getCurrScore()));

    }

    @Subscribe()
    public void onEventSynodor(SynoDorLoginSuccessEvent synoDorLoginSuccessEvent) {
        Log.d(TAG, "onEventSynodor: exec");
        initData();
    }
}
