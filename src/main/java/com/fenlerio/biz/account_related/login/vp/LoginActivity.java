/*
 * Shows the login screen and passes validated credentials to the presenter. Views are bound in
 * initViews, and initData then prefills the account from the "loginuser" preferences, masking a
 * remembered password. A login click is throttled, hides the keyboard, and must pass the agreement
 * checkbox and checkInput before presenter.requestLogin runs. The presenter reports back through
 * showLoading, dismissLoading, onLoginSucceed and onLoginFailed. A reset-password event arriving
 * over EventBus refills the form and fires the same login click.
 */
package com.fenlerio.biz.account_related.login.vp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.jakewharton.rxbinding3.view.RxView;
import com.jakewharton.rxbinding3.widget.RxCompoundButton;
import com.fenlerio.biz.account_related.findPassword.vp.FindPasswordActivity;
import com.fenlerio.biz.account_related.register.vp.RegisterActivity;
import com.fenlerio.biz.main_page.vp.MainActivity;
import com.fenlerio.biz.user_agreement.UserAgreementDialog;
import com.fenlerio.controls.EditTextControl;
import com.fenlerio.controls.LoadingDialogControl;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.base.BaseActivity;
import com.jaltavel.component_base.event.ResetPwdEvent;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * describe：登录【 首屏 】Activity
 */
public class LoginActivity extends BaseActivity implements
        LoginContract.ILoginView {

    private static final String TAG = "LoginActivity";
    private static final String EXTRA_ACCOUNT = "EXTRA_ACCOUNT";
    private static final String EXTRA_PWD = "EXTRA_PWD";

    /**
     * Shown in the password field in place of a remembered password. While the field still equals
     * this text, the remembered password is sent instead.
     */
    private static final String ENCRYPT_PWD_PLACEHOLDER = "******";
    /**
     * The "******" placeholder has exactly 6 characters, so a masked field passes this minimum.
     */
    private static final int MIN_PWD_LENGTH = 6;
    /**
     * Only a remembered password exactly 40 characters long is masked; any other length leaves the
     * password field empty.
     */
    private static final int ENCRYPT_PWD_LENGTH = 40;

    /**
     * 展示各种输入框、button等的控件类
     */
    private ImageView mIvBack;
    private EditTextControl mEtcAccount;
    private EditTextControl mEtcPwd;
    private TextView mTvFind;
    private TextView mTvRegister;
    private ImageView mIvLogin;
    private CheckBox mCheckBox;
    private TextView mTvAgreement;

    /**
     * Presenter
     */
    private LoginContract.ILoginPresenter presenter;

    /**
     * 各类工具
     */
    private LoadingDialogControl dialogControl;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a Context that is not an
     * Activity.
     */
    public static void actionStart(@NonNull Context context,
                                   @Nullable String account, @Nullable String pwd) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(EXTRA_ACCOUNT, account);
        intent.putExtra(EXTRA_PWD, pwd);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * 生命周期
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before anything else so reset-password events can reach this screen; the
        // matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        // The constructed presenter is not stored here. The presenter field is assigned only
        // through setPresenter, so it must be set before a login click or onDestroy uses it.
        new LoginPresenter(this);
        initViews();
        // Runs after initViews because it writes into the edit controls that initViews binds.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        presenter.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling finishes this screen, the whole app is exited instead of
        // returning to an earlier screen.
        AppUtils.exitApp();
    }

    /**
     * init
     */
    @Override
    protected void initViews() {
        mIvBack = findViewById(R.id.iv_al_back);
        mEtcAccount = findViewById(R.id.etc_al_account);
        mEtcPwd = findViewById(R.id.etc_al_pwd);
        mTvFind = findViewById(R.id.tv_al_find);
        mTvRegister = findViewById(R.id.tv_al_register);
        mIvLogin = findViewById(R.id.iv_al_login);
        mCheckBox = findViewById(R.id.cb_al);
        mTvAgreement = findViewById(R.id.tv_al_agreement);

        // 初始化各种工具
        dialogControl = new LoadingDialogControl(this);

        // 初始化ETC
        mEtcAccount.setImg(R.mipmap.ic_account_left);
        mEtcAccount.setHint("登录名/手机号");
        // The type strings select how each EditTextControl treats its input: "text" for the
        // account and "password" for the password.
        mEtcAccount.setType("text");
        mEtcPwd.setImg(R.mipmap.ic_pwd_left);
        mEtcPwd.setHint("密码");
        mEtcPwd.setType("password");

        // check初始化
        mCheckBox.setChecked(true);

        // 用户协议初始化
        initUserAgreement();

        // RxView事件初始化
        initClicks();
    }

    /**
     * 用户协议和隐私政策的可点击文字
     */
    private void initUserAgreement() {
        // In this 20-character text, indices [7,13) cover 《隐私政策》 and [14,20) cover 《用户协议》; the
        // spans below rely on those offsets, so editing the wording means recomputing them.
        SpannableString spannableString = new SpannableString("我已阅读并同意《隐私政策》和《用户协议》");
        ForegroundColorSpan colorSpanRule = new ForegroundColorSpan(Color.parseColor("#67B0F0"));
        ForegroundColorSpan colorSpanProtocol = new ForegroundColorSpan(Color.parseColor("#67B0F0"));

        ClickableSpan clickableSpanProtocol = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The page address is built from the home_url string resource plus the page path,
                // and the second argument is the fragment tag.
                UserAgreementDialog.newInstance(getString(R.string.home_url) + "agree/serviceAgreement.html")
                        .show(getSupportFragmentManager(), "http://www.app.example/agree/serviceAgreement.html");
            }
        };

        ClickableSpan clickableSpanRule = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                UserAgreementDialog.newInstance(getString(R.string.home_url) + "agree/privacyPolicy.html")
                        .show(getSupportFragmentManager(), "http://www.app.example/agree/privacyPolicy.html");
            }
        };

        spannableString.setSpan(clickableSpanRule, 7, 13, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(clickableSpanProtocol, 14, 20, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(colorSpanRule, 7, 13, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(colorSpanProtocol, 14, 20, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mTvAgreement.setText(spannableString);
        // Without LinkMovementMethod the TextView does not deliver clicks to the ClickableSpans.
        mTvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * describe: 初始化各种响应事件
     */
    @SuppressLint("CheckResult")
    private void initClicks() {
        // throttleFirst passes the first click and drops the rest within the window: 500 ms here,
        // 1000 ms for login and find password, 100 ms for register.
        RxView.clicks(mIvBack)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        finish();
                    }
                });
        // The order matters: the keyboard is hidden on every accepted click, but the request is
        // sent only when both filters below pass.
        RxView.clicks(mIvLogin)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .doOnNext(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        //登录时置input瞬间隐藏
                        hideInput();
                    }
                })
                // 没同意协议无法登陆
                .filter(new Predicate<Unit>() {
                    @Override
                    public boolean test(Unit unit) throws Exception {
                        // Returning false drops this click, so no request is sent until the box is
                        // checked.
                        if (!mCheckBox.isChecked()) {
                            Toast.makeText(BaseApplication.getContext(), "请同意下方的《用户协议》和《隐私政策》", Toast.LENGTH_LONG).show();
                            return false;
                        } else return true;
                    }
                })
                //非法输入登录拦截
                .filter(new Predicate<Unit>() {
                    @Override
                    public boolean test(Unit unit) throws Exception {
                        // Lowercased copies are used only for validation; the request below is
                        // built from the raw field text.
                        return checkInput(mEtcAccount.getText().toLowerCase(),
                                mEtcPwd.getText().toLowerCase());
                    }
                })
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        //发起登录请求
                        String pwd =
                                //密码区域无改变，用户继续使用持久化中的密码
                                mEtcPwd.getText().equals
                                        (ENCRYPT_PWD_PLACEHOLDER) ?
                                        //从持久化cache中获取密码
                                        SPUtils.getInstance("loginuser")
                                                .getString("keyloginuserpwd", "") :
                                        mEtcPwd.getText();
                        presenter.requestLogin(mEtcAccount.getText(), pwd);
                    }
                });
        RxView.clicks(mTvFind)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        navigateToFindPwd();
                    }
                });
        RxView.clicks(mTvRegister)
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        navigateToRegister();
                    }
                });
        // Check changes are only logged. The login filter reads mCheckBox.isChecked() directly at
        // click time, so this subscription does not affect the gate.
        RxCompoundButton.checkedChanges(mCheckBox)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        Log.d(TAG, "onNext: " + aBoolean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "onError: " + e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * describe: 校验输入,content
     */
    private boolean checkInput(String account, String pwd) {
        // Checks run in order: empty account, empty password, then length. The first failure shows
        // its own toast and returns false; for example, "abc12" has 5 characters and fails the
        // length check.
        if (TextUtils.isEmpty(account)) {
            Toast.makeText(LoginActivity.this,
                    "账号不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(pwd)) {
            Toast.makeText(LoginActivity.this,
                    "密码不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (pwd.length() < MIN_PWD_LENGTH) {
            Toast.makeText(LoginActivity.this,
                    "请输入6位或6位以上的密码", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * describe: 检查持久化的登录信息，
     * 自动填写
     */
    @Override
    public void initData() {
        String account = SPUtils.getInstance("loginuser")
                .getString("keyloginuseraccount", "");
        String pwd = SPUtils.getInstance("loginuser")
                .getString("keyloginuserpwd", "");
        // Both remembered values must be non-empty before anything is filled in.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd)) {
            mEtcAccount.setText(account);
            // A remembered password of any other length is not shown, so the user has to type it
            // again.
            if (pwd.length() == ENCRYPT_PWD_LENGTH) {
                mEtcPwd.setText(ENCRYPT_PWD_PLACEHOLDER);
            }
        }
    }

    /**
     * view层set presenter
     */
    @Override
    public void setPresenter(LoginContract.ILoginPresenter presenter) {
        this.presenter = presenter;
    }


    /**
     * describe:    进入找回密码界面
     */
    private void navigateToFindPwd() {
        FindPasswordActivity.actionStart(this);
    }

    //进入注册界面
    private void navigateToRegister() {
        RegisterActivity.actionStart(LoginActivity.this);
    }

    /*
     *重置密码 回调接收
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventResetPwd(ResetPwdEvent resetPwdEvent) {
        // The account and password from the event are filled in and a click is simulated, so they
        // pass through the same throttle, agreement and input checks as a manual login.
        mEtcAccount.setText(resetPwdEvent.getAccount());
        mEtcPwd.setText(resetPwdEvent.getPwd());
        mIvLogin.performClick();
    }

    /**
     * MVP的View层，LoginActivity
     */
    @Override
    public android.content.Context getContext() {
        // Returns the application context, not the Activity, so holders of it do not keep this
        // screen alive.
        return getApplicationContext();
    }

    @Override
    public void onLoginSucceed() {
        // The dialog is dismissed before navigating, because finish() follows in navigateToMain.
        dismissLoading();
        navigateToMain();
    }

    @Override
    public void onLoginFailed(String error) {
        dismissLoading();
        Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
    }

    public void navigateToMain() {
        MainActivity.actionStart(LoginActivity.this);
        // Finishing removes the login screen, so going back from the main screen does not return
        // here.
        finish();
    }


    @Override
    public void showLoading() {
        // The isShowing check stops a second show while the dialog is already visible, and the
        // null check covers calls made before initViews creates the dialog.
        if (dialogControl != null && !dialogControl.isShowing()) {
            dialogControl.setContext("登录中, 请稍候...");
            dialogControl.show();
        }
    }

    @Override
    public void dismissLoading() {
        if (dialogControl != null && dialogControl.isShowing()) {
            dialogControl.dismiss();
        }
    }

    /**
     * describe: 返回登录页布局
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_login1;
    }
}
