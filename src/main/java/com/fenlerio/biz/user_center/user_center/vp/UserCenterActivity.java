/*
 * Shows the signed-in user's profile screen: avatar, level, names, two scores, membership expiry,
 * and rows that open related screens. The presenter is built in onCreate and handed back through
 * setPresenter, and initViews reads it on the very next line, so that order must hold.
 * presenter.start runs on every resume, and the presenter reports results through the view
 * callbacks, which fill in the views. An avatar change goes from the camera permission to
 * PhotoProcessor, then through onActivityResult to presenter.uploadPic, and ends in
 * onUploadAvatarSucceed or onUploadAvatarFailed. The phone-bind row reads the bind status the
 * presenter has cached.
 */
package com.fenlerio.biz.user_center.user_center.vp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.ixnono.component_photo_processor.img_select_crop.ImgCompressConfig;
import com.ixnono.component_photo_processor.img_select_crop.ImgCropConfig;
import com.ixnono.component_photo_processor.img_select_crop.ImgSelectConfig;
import com.ixnono.component_photo_processor.img_select_crop.PhotoProcessor;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding3.view.RxView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.listener.OnSelectedListener;
import com.fenlerio.biz.accountRelated.login.model.LoginResponse;
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.fenlerio.biz.account_related.login.vp.LoginActivity;
import com.fenlerio.biz.user_center.account_binding.vp.AccountBindingActivity;
import com.fenlerio.biz.user_center.identity_certify.vp.IdentityCertifyActivity;
import com.fenlerio.biz.user_center.invite.vp.InviteActivity;
import com.fenlerio.biz.user_center.setting.vp.SettingActivity;
import com.fenlerio.biz.user_center.user_info.vp.UserInfoActivity;
import com.fenlerio.biz.user_center.user_info.vp.widget.UserInfoItemView;
import com.fenlerio.synodor.manager.FriendEntry;
import com.fenlerio.synodor.manager.LoginManager;
import com.fenlerio.utils.ShareUtils;
import com.fenlerio.utils.Utils;
import com.fenlerio.zysj.R;
import com.fenlerio.zyjy.BaseApplication;
import com.jaltavel.component_base.base.BaseActivity;
import com.jaltavel.component_base.orm.response.user_info.FindUserResponse;
import com.jaltavel.component_base.orm.response.user_info.QueryBindStatusResponse;
import com.jaltavel.component_base.widgets.dialog.ChoiceDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import kotlin.Unit;

/**
 * 用户中心界面
 */
public class UserCenterActivity extends BaseActivity implements UserCenterContract.IUserCenterView {


    // from view
    private ImageView mIvBack, mIvSetting;
    /**
     * Found once in initViews. The click handlers and presenter callbacks assume onCreate has
     * already set them.
     */
    private CircleImageView mCivAvatar;
    private TextView mTvLevel, mTvExpire, mTvRealName, mTvNickName, mTvScoreLeft, mTvScoreRight;
    private UserInfoItemView mUiivFightData, mUiivHistory, mUiivUserInfo, mUiivCertify, mUiivInvite, mUiivBind;
    private Button mBtnLogout;

    /**
     * Set only through setPresenter. Every click handler and lifecycle method uses it without a
     * null check, so it must be attached before initViews runs.
     */
    private UserCenterContract.IUserCenterPresenter presenter;

    private static final String TAG = "UserCenterActivity";
    // photo processor
    private PhotoProcessor mPhotoProcessor;

    /**
     * Opens the screen with a plain intent and no extras, because the screen loads all its data
     * through the presenter.
     */
    public static void actionStart(@Nonnull Context context) {
        Intent intent = new Intent(context, UserCenterActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The constructed object is not kept here. The presenter field is filled when it calls
        // setPresenter, which must happen before initViews reads presenter.readUser.
        new UserCenterPresenter(this);
        initViews();
        initData();
        // The camera permission is asked for once here; an avatar tap asks again while the photo
        // processor is still unset.
        initPhotoProcessor();
    }

    /**
     * Runs presenter.start on every return to the foreground, including returns from the screens
     * that the click handlers open, not only on first creation.
     */
    @Override
    protected void onResume() {
        super.onResume();


        presenter.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * The presenter is told to tear down after the activity's own teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    // implement: BaseActivity
    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_center;
    }

    // implement: BaseActivity
    @Override
    protected void initViews() {
        // IDs come from activity_user_center, which getLayoutId supplies to BaseActivity.
        mIvBack = findViewById(R.id.iv_auc_back);
        mIvSetting = findViewById(R.id.iv_auc_setting);
        mCivAvatar = findViewById(R.id.civ_auc_avatar);
        mTvLevel = findViewById(R.id.tv_auc_level);
        mTvExpire = findViewById(R.id.tv_auc_expire);
        mTvRealName = findViewById(R.id.tv_auc_realname);
        mTvNickName = findViewById(R.id.tv_auc_nickname);
        mTvScoreLeft = findViewById(R.id.tv_auc_scoreleft);
        mTvScoreRight = findViewById(R.id.tv_auc_scoreright);
        mUiivFightData = findViewById(R.id.uiiv_auc_fightdata);
        mUiivHistory = findViewById(R.id.uiiv_auc_history);
        mUiivUserInfo = findViewById(R.id.uiiv_auc_userinfo);
        mUiivCertify = findViewById(R.id.uiiv_auc_certify);
        mUiivBind = findViewById(R.id.uiiv_auc_bind);
        mUiivInvite = findViewById(R.id.uiiv_auc_invite);
        mBtnLogout = findViewById(R.id.btn_auc_logout);

        // CircleImageView takes the border width in pixels, so 4 is four raw pixels, not dp.
        mCivAvatar.setBorderColor(getResources().getColor(R.color.yellow));
        mCivAvatar.setBorderWidth(4);

        mUiivFightData.setLeftText("对战资料");
        mUiivHistory.setLeftText("历史战绩");
        mUiivUserInfo.setLeftText("个人信息");
        mUiivCertify.setLeftText("认证");
        mUiivBind.setLeftText("手机绑定");
        // 判断是否是老师
        if (presenter.readUser().getIden().equals("2")) {
            mUiivInvite.setVisibility(View.VISIBLE);
            mUiivInvite.setLeftText("邀请学员");
            // Only the last visible row hides its divider. For a teacher that is the invite row;
            // otherwise the invite row is GONE and the bind row becomes last.
            mUiivInvite.setBottomLineVisible(false);
        } else {
            mUiivInvite.setVisibility(View.GONE);
            mUiivBind.setBottomLineVisible(false);
        }

        // Listeners are wired after every view is found and the invite row's visibility is
        // decided.
        initClicks();
    }

    // init photo processor
    private void initPhotoProcessor() {
        // Any successful run assigns mPhotoProcessor. Avatar taps check that field to choose
        // between asking again and opening the picker.
        Log.d(TAG, "initPhotoProcessor: exec");
        RxPermissions rxPermissions = new RxPermissions(this);
        // The request emits a single grant result. The map below turns a denial into an
        // IllegalStateException, so a denial reaches onError instead of onNext.
        rxPermissions.request(Manifest.permission.CAMERA)
                .map(new Function<Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean isGranted) throws Exception {
                        if (!isGranted) {
                            throw new IllegalStateException("用户拒绝了权限");
                        }
                        return isGranted;
                    }
                }).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            // Reached only with permission granted. It builds the select, compress and crop
            // settings for a single image, with camera capture on and video off.
            @Override
            public void onNext(Boolean aBoolean) {
                // 图片选择配置
                ImgSelectConfig imgSelectConfig = new ImgSelectConfig.Builder()
                        .maxSelectable(1)
                        .authorityPath("com.fenlerio.zysj.fileprovider")
                        .captureEnable(true)
                        .selectVideo(false)
                        .setSelectListener(new OnSelectedListener() {
                            @Override
                            public void onSelected(@NonNull List<Uri> uriList, @NonNull List<String> pathList) {
                                // Only logs. The chosen image reaches this screen through
                                // onActivityResult.
                                Log.d(TAG, "onSelected: " + uriList);
                            }
                        })
                        .build();

                // 图片压缩配置
                ImgCompressConfig imgCompressConfig = new ImgCompressConfig.Builder()
                        .setFilter(new ImgCompressConfig.GifFilter())
                        .setThreshold(100)
                        .build();

                // 图片裁剪配置
                ImgCropConfig imgCropConfig = new ImgCropConfig.Builder()
                        .aspectRatio(ImgCropConfig.AspectRatio.ONLY_ONE_TO_ONE)
                        .build();
                // Once this field is non-null, avatar taps go straight to pickAndCrop instead of
                // asking for the permission again.
                mPhotoProcessor = PhotoProcessor.getInstance(UserCenterActivity.this, null, imgSelectConfig, imgCropConfig, imgCompressConfig);
            }

            @Override
            public void onError(Throwable e) {
                // An IllegalStateException can only come from the denial check above, so it gets
                // the settings dialog. Any other failure closes the screen.
                if (e instanceof IllegalStateException) {
                    new AlertDialog.Builder(UserCenterActivity.this)
                            .setCancelable(false)
                            .setIcon(R.mipmap.ic_app_icon)
                            .setTitle("权限缺失")
                            .setMessage("众弈国象需要必要的权限才能正常运行.请在设置->应用->众弈国象->应用权限众打开存储权限.")
                            .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent i = new Intent();
                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    // A "package" URI with this app's package name opens this
                                    // app's own details page in system settings.
                                    i.setData(Uri.fromParts("package", getPackageName(), null));
                                    startActivity(i);
                                }
                            }).setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                } else {
                    finish();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * None of the subscriptions below keep their Disposable, so each click stream stays subscribed
     * as long as its view emits.
     */
    @SuppressLint("CheckResult")
    private void initClicks() {
        // 返回
        RxView.clicks(mIvBack)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        finish();
                    }
                });

        // 头像
        RxView.clicks(mCivAvatar)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                               @Override
                               public void accept(Unit unit) throws Exception {
                                   // 挑选图片并裁剪
                                   if (mPhotoProcessor == null) {
                                       initPhotoProcessor();
                                   } else {
                                       mPhotoProcessor.pickAndCrop();
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Toast.makeText(UserCenterActivity.this, "请打开多媒体权限!", Toast.LENGTH_LONG).show();
                            }
                        })
        ;

        // 个人信息
        RxView.clicks(mUiivUserInfo)
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // 跳转到用户信息界面
                        UserInfoActivity.actionStart(UserCenterActivity.this);
                    }
                });

        // 设置
        RxView.clicks(mIvSetting)
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        SettingActivity.actionStart(UserCenterActivity.this);
                    }
                });

        // 认证
        RxView.clicks(mUiivCertify)
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        IdentityCertifyActivity.actionStart(UserCenterActivity.this);
                    }
                });

        // 邀请
        RxView.clicks(mUiivInvite)
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        InviteActivity.actionStart(UserCenterActivity.this);
                    }
                });

        // 手机绑定
        RxView.clicks(mUiivBind)
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .flatMap(new Function<Unit, ObservableSource<QueryBindStatusResponse>>() {
                    // 是否绑定过手机号, 绑定过就是更新信息, 没绑定过就是绑定新号码
                    @Override
                    public ObservableSource<QueryBindStatusResponse> apply(Unit unit) throws Exception {
                        if (presenter.getmBindStatus() != null) {
                            return Observable.just(presenter.getmBindStatus());
                        } else {
                            throw new IllegalStateException("绑定状态获取失败");
                        }
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<QueryBindStatusResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(final QueryBindStatusResponse response) {
                        // 如果是更新的话
                        Log.d(TAG, "onNext: " + response);
                        // A non-null data object with a non-empty phone number means a phone is
                        // already bound, so the menu is offered. A null or empty number goes
                        // straight to binding a new phone.
                        if (response.getData() != null && !TextUtils.isEmpty(response.getData().getPhoneNumber())) {
                            new AlertDialog.Builder(UserCenterActivity.this)
                                    .setItems(new CharSequence[]{"修改绑定手机号", "解除绑定", "取消"}, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // which is the index into the item array above: 0
                                            // changes the number, 1 releases it, 2 only closes the
                                            // menu.
                                            switch (which) {
                                                case 0:
                                                    // 修改绑定手机
                                                    AccountBindingActivity.actionStart(UserCenterActivity.this, AccountBindingActivity.BindType.UPDATE_BIND_PHONE);
                                                    break;
                                                case 1:
                                                    // 解除绑定
                                                    AccountBindingActivity.actionStart(UserCenterActivity.this, AccountBindingActivity.BindType.RELEASE_BIND_PHONE);
                                                    break;
                                                case 2:
                                                    dialog.dismiss();
                                                    break;
                                            }
                                        }
                                    }).setCancelable(true).show();
                        } else {
                            // 绑定新手机号
                            AccountBindingActivity.actionStart(UserCenterActivity.this, AccountBindingActivity.BindType.BIND_NEW_PHONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "onError: " + e.getLocalizedMessage());
                        presenter.queryBindStatus();
                        // 重新绑定 onClick
                        initClicks();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

        // 登出
        RxView.clicks(mBtnLogout)
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // Nothing is sent until the user confirms. The positive button closes the
                        // dialog and then calls presenter.logout, whose result arrives in
                        // onLogoutSucceed or onLogoutFailed.
                        new ChoiceDialog.Builder()
                                .setPositiveString("确定")
                                .setNegativeString("取消")
                                .setCancelable(false)
                                .setTitleString("")
                                .setContentString("确定退出登录吗?")
                                .setButtonClick(new ChoiceDialog.OnButtonClickListener() {
                                    @Override
                                    public void onClickPositive(ChoiceDialog choiceDialog) {
                                        choiceDialog.dismiss();
                                        presenter.logout();
                                    }

                                    @Override
                                    public void onClickNegative(ChoiceDialog choiceDialog) {
                                        choiceDialog.dismiss();
                                    }
                                }).build().show(getSupportFragmentManager(), "");
                    }
                });
    }

    /**
     * Empty, though onCreate still calls it. The screen's data comes from presenter.start in
     * onResume.
     */
    @Override
    protected void initData() {
    }

    @Override
    public void setPresenter(UserCenterContract.IUserCenterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void getUserInfoSucceed(UserEntity userEntity) {
        Log.d(TAG, "getUserInfoSucceed: " + userEntity);
        // 回填数据
        Glide.with(this)
                .load(getResources().getString(R.string.resource_url) + userEntity.getAvatar())
                .error(R.mipmap.ic_default_avatar)
                .dontAnimate()
                .into(mCivAvatar);

        // 显示等级
        ShareUtils mShareUtils = new ShareUtils(BaseApplication.getContext());
        // Reads the level table stored as JSON under "levels"/"levels" and parses it into
        // LevelsBean objects. Utils.updateLevel matches that list against the current score to
        // build the level text.
        String levelsInfo = mShareUtils.getStringForShare("levels", "levels");
        Gson gson = new Gson();
        List<LoginResponse.LevelsBean> levels = gson.fromJson(levelsInfo,
                new TypeToken<List<LoginResponse.LevelsBean>>() {
                }.getType());
        mTvLevel.setText(Utils.updateLevel(levels, userEntity.getCurrScore()));

        mTvRealName.setText(userEntity.getRealName());
        mTvNickName.setText(userEntity.getNickName());
        mTvScoreLeft.setText("众弈积分: " + userEntity.getCurrScore());
        // "--" stays as the alliance score unless LoginManager holds a user whose score is not -1.
        mTvScoreRight.setText("联盟积分: --");
        // 获取第三方积分
        FriendEntry friendEntry = LoginManager.getInstance(BaseApplication.getContext()).getUser();
        Log.d(TAG, "getUserInfoSucceed: " + friendEntry);
        // -1 is treated as no score, so the placeholder is kept. Any other value replaces the
        // text.
        if (friendEntry != null && friendEntry.getScore() != -1) {
            mTvScoreRight.setText("联盟积分" + friendEntry.getScore());
        }

        // "1" (student) shows the expiry date. "2" (teacher) uses INVISIBLE, which hides the text
        // but keeps its layout space. Any other value leaves the view as the layout set it.
        if (userEntity.getIden().equals("1")) {
            // 学生
            mTvExpire.setVisibility(View.VISIBLE);
            mTvExpire.setText("会员到期时间: " + userEntity.getPayEndTime());
        } else if (userEntity.getIden().equals("2")) {
            // 老师
            mTvExpire.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void getUserInfoFailed(String message) {
        // Shows the presenter's failure message unchanged.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void getThirdInfoSucceed(FindUserResponse response) {
        Log.d(TAG, "getThirdInfoSucceed: " + response);
    }

    @Override
    public void getThirdInfoFailed(String reason) {
        Log.d(TAG, "getThirdInfoFailed: " + reason);
    }

    @Override
    public void onUploadAvatarSucceed(String icon) {
        Log.d(TAG, "onUploadAvatarSucceed: " + icon);
        Toast.makeText(this, "上传头像成功!", Toast.LENGTH_SHORT).show();
        Glide.with(BaseApplication.getContext())
                .load(icon)
                .dontAnimate()
                .into(mCivAvatar);
    }

    @Override
    public void onUploadAvatarFailed(String message) {
        // The presenter's message is ignored, and a fixed retry hint is shown instead.
        Toast.makeText(this, "上传头像失败, 请重试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLogoutSucceed() {
        // 跳转到登录界面
        LoginActivity.actionStart(UserCenterActivity.this, null, null);
        finish();
    }

    @Override
    public void onLogoutFailed(String message) {
        LoginActivity.actionStart(UserCenterActivity.this, null, null);
        finish();
    }

    @Override
    public void onQueryStatusSucceed(QueryBindStatusResponse response) {
        if (response.getData() != null) {
            if (response.getData().getPhoneNumber() != null) {
                mUiivBind.setRightText(response.getData().getPhoneNumber());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: " + requestCode + " resultCode: " + resultCode + "data: " + data);
        if (mPhotoProcessor == null) {
            return;
        }
        mPhotoProcessor.onActivityResult(requestCode, resultCode, data)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Uri>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<Uri> uris) {
                        Log.d(TAG, "onNext: choose photo: " + uris);
                        Toast.makeText(UserCenterActivity.this, "图片上传中, 请稍候", Toast.LENGTH_SHORT).show();
                        // maxSelectable(1) limits the choice to one image, and only the first URI
                        // goes to the presenter. The outcome comes back in onUploadAvatarSucceed
                        // or onUploadAvatarFailed.
                        presenter.uploadPic(uris.get(0));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed pick or crop is only logged, and nothing is uploaded.
                        Log.d(TAG, "onError: choose photo: " + e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
