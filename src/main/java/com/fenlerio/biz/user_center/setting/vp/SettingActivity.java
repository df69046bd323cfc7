/*
 * Runs the settings screen: a sound toggle kept in the "userInfo" preferences, buttons that open
 * the about, feedback, dialer and password screens, a confirmed logout, and a dialog to change the
 * login name. Creating SettingPresenter hands it back through setPresenter, which initView relies
 * on when it reads the stored user for the login-name label. A name typed in the dialog is checked
 * here, sent through presenter.updateLoginName, and answered by onLoginNameSucceed or
 * onLoginNameFailed. onDestroy forwards to the presenter so pending requests are dropped with the
 * screen.
 */
package com.fenlerio.biz.user_center.setting.vp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.fenlerio.base.BaseActivity;
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.fenlerio.biz.account_related.login.vp.LoginActivity;
import com.fenlerio.biz.scientific_trainning.home.model.entity.ScientificRoleEntity;
import com.fenlerio.synodor.tcp.SendWork;
import com.fenlerio.controls.ChoiceDialogControl;
import com.fenlerio.service.NettyService;
import com.fenlerio.setting.AboutActivity;
import com.fenlerio.setting.ModifyPasswordActivity;
import com.fenlerio.setting.OpinionActivity;
import com.fenlerio.utils.ShareUtils;
import com.fenlerio.utils.StringUtils;
import com.fenlerio.utils.Utils;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.widgets.dialog.SingleChoiceDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import javax.annotation.Nonnull;

import org.litepal.LitePal;

public class SettingActivity extends BaseActivity implements SettingContract.ISettingView {

    private Utils util = Utils.getInstance();
    private SharedPreferences sharedPreferences;
    /**
     * Loaded from and committed to the "userInfo" preferences under the key "soundOff".
     */
    private int soundOff;         //设置提示声音: 0-打开 1-关闭
    private ChoiceDialogControl choiceDialog;

    private static final String TAG = "SettingActivity";

    //Toggle开关监听事件
    CompoundButton.OnCheckedChangeListener CheckChange = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Checked maps to 0 and unchecked to 1, and each change is committed at once, so the
            // setting is kept even when the screen is left by the back key, which does not save.
            soundOff = !isChecked ? 1 : 0;
            saveSharePreferences();
        }
    };
    //按下时切换背景
    View.OnTouchListener onTouchListerer = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Swaps in the pressed background on down and restores it on up; returning false
            // leaves the event unconsumed, so the view's click listener still fires.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.setBackgroundResource(R.drawable.setting_border_down);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                v.setBackgroundResource(R.drawable.setting_border);
            }
            return false;
        }
    };
    //方法单击事件
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener serves all six buttons, chosen by view id; this intent is filled in
            // only by the About and Opinion branches.
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.SettingBack:
                    quit();
                    break;

                case R.id.imageViewSettingAbout:
                    // About, Opinion and modify-password each save the sound setting, open their
                    // screen with a fade and finish this one, so going back from them does not
                    // return here.
                    saveSharePreferences();
                    intent.setClass(SettingActivity.this, AboutActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();
                    break;
                case R.id.imageViewSettingOpinion:
                    saveSharePreferences();
                    intent.setClass(SettingActivity.this, OpinionActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();
                    break;
                case R.id.imageViewSettingCustomer:
                    saveSharePreferences();
                    // ACTION_DIAL only opens the dialer with the number filled in, and this screen
                    // stays open.
                    Uri uri = Uri.parse("tel:" + "13000000000");
                    Intent CustomerIntent = new Intent(Intent.ACTION_DIAL, uri);
                    CustomerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    SettingActivity.this.startActivity(CustomerIntent);
                    break;
                case R.id.imageViewSettingExit:
                    choiceDialog.setContext("提示", "确定退出账号吗?");
                    choiceDialog.setOnDialogCallBackListener(new ChoiceDialogControl.ChoiceDialogCallBack() {
                        @SuppressLint("CheckResult")
                        @Override
                        public void CallBackListener(String choice) {
                            // Logout runs only when the confirmation dialog reports "Yes"; any
                            // other choice leaves everything as it was.
                            if (choice.equals("Yes")) {

                                // With no scheduler given, this body runs synchronously on the
                                // calling thread once subscribe is called below. It deletes the
                                // stored user and role rows, resets the shared preference through
                                // Utils, calls BaseApplication.Cancellation, stops the Netty and
                                // SendWork services and clears the "Dialog_SK" share before
                                // emitting.
                                Observable.create(new ObservableOnSubscribe<Object>() {
                                    @Override
                                    public void subscribe(@NonNull ObservableEmitter<Object> emitter) throws Exception {

                                        clearPersistUserEntity();
                                        clearPersistScientificRole();

                                        Log.d(TAG, " logout subscribe: exec");

                                        util.setSharedPreference(SettingActivity.this, "", "");
                                        BaseApplication.getInstance().Cancellation();
                                        //停止netty服务
                                        NettyService.getInstance().stop();

                                        //清除dialog数据
                                        ShareUtils shareUtils = new ShareUtils(SettingActivity.this);
                                        shareUtils.clearShare("Dialog_SK");
                                        SendWork.getInstance(SettingActivity.this).stopService();//停止SendWork服务

                                        // This single emission is what runs the consumer; the
                                        // emitted value itself is ignored.
                                        emitter.onNext("");
                                    }
                                }).subscribe(new Consumer<Object>() {
                                    @Override
                                    public void accept(Object object) throws Exception {
                                        // 跳转到登录界面, as the user centre's logout does
                                        LoginActivity.actionStart(SettingActivity.this, null, null);
                                        // closeWindow saves the sound setting and finishes this
                                        // screen after the login screen has been started.
                                        closeWindow();
                                    }
                                });
                            }
                        }
                    });
                    choiceDialog.show();
                    break;
                case R.id.imageViewSettingConfirmPassword:
                    saveSharePreferences();
                    Intent passwordIntent = new Intent();
                    passwordIntent.setClass(SettingActivity.this, ModifyPasswordActivity.class);
                    startActivity(passwordIntent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();
                    break;
            }
        }
    };
    private TextView mTvLoginName;
    private ImageButton mIbLoginName;
    private SettingContract.ISettingPresenter presenter;
    private String mLoginName;

    public static void actionStart(@Nonnull Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_setting, false);
        // The presenter's constructor calls setPresenter on this view, so the presenter field is
        // set here; initView must come after this line because it calls presenter.readUser().
        new SettingPresenter(this);

        BaseApplication.getInstance().addActivity(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter dispose of a pending login-name request so its callbacks do not reach
        // a destroyed view.
        presenter.onDestroy();
    }

    private void initView() {

        choiceDialog = new ChoiceDialogControl(this);

        ImageView imageViewBack = findViewById(R.id.SettingBack);   //返回
        ImageButton imageButtonAbout = findViewById(R.id.imageViewSettingAbout);    //关于
        ImageButton imageButtonOpinion = findViewById(R.id.imageViewSettingOpinion);    //反馈
        ImageButton imageButtonCustomer = findViewById(R.id.imageViewSettingCustomer);  //客服
        ImageButton imageButtonConfirmPassword = findViewById(R.id.imageViewSettingConfirmPassword);  //修改密码
        ImageView imageViewExit = findViewById(R.id.imageViewSettingExit);  //注销

        //  Toggle开关状态初始化设置
        ToggleButton toggleButtonSoundOff = findViewById(R.id.toggleButtonSettingSound);
        toggleButtonSoundOff.setOnCheckedChangeListener(CheckChange);

        // Same file and key that saveSharePreferences writes; when nothing is stored yet the value
        // defaults to 0 (sound on).
        sharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        soundOff = sharedPreferences.getInt("soundOff", 0);

        // The listener is attached first, so if this call changes the toggle's state it fires and
        // commits soundOff 0 again; for a stored 1 the toggle keeps its layout state.
        if (soundOff == 0) {
            toggleButtonSoundOff.setChecked(true);
        }

        //Version
        TextView textViewVersion = findViewById(R.id.textViewVersion);
        PackageInfo packageInfo = util.getVersionInfo(this);
        textViewVersion.setText("当前版本: " + packageInfo.versionName);

        //onClickListener
        imageViewBack.setOnClickListener(clickListener);
        imageButtonAbout.setOnClickListener(clickListener);
        imageButtonOpinion.setOnClickListener(clickListener);
        imageButtonCustomer.setOnClickListener(clickListener);
        imageButtonConfirmPassword.setOnClickListener(clickListener);
        imageViewExit.setOnClickListener(clickListener);

        //onTouchListener
        imageButtonAbout.setOnTouchListener(onTouchListerer);
        imageButtonOpinion.setOnTouchListener(onTouchListerer);
        imageButtonCustomer.setOnTouchListener(onTouchListerer);
        imageButtonConfirmPassword.setOnTouchListener(onTouchListerer);

        // 登录名栏
        mTvLoginName = findViewById(R.id.tv_as_loginname);
        mIbLoginName = findViewById(R.id.ib_as_loginname);

        mIbLoginName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is pre-filled with the label's current text, which after a successful
                // change is the new name.
                showModifyDialog(mTvLoginName.getText().toString());
            }
        });
        mIbLoginName.setOnTouchListener(onTouchListerer);

        // Depends on the presenter already being set in onCreate; the name comes from LoginModel
        // through the presenter and SettingModel.
        mTvLoginName.setText(presenter.readUser().getUserName());
    }

    private void clearPersistScientificRole() {
        LitePal.deleteAll(ScientificRoleEntity.class);
    }

    private void clearPersistUserEntity() {
        LitePal.deleteAll(UserEntity.class);
    }

    private void clearPersistTitleCache() {
        SPUtils.getInstance("titlecache", 0).clear();
    }

    /**
     * Removes this activity from the application's list before finishing; only the back-key path
     * uses it.
     */
    private void Back() {
        BaseApplication.getInstance().removeActivity(this);
        finish();
    }

    private void closeWindow() {
        saveSharePreferences();
        finish();
    }

    /**
     * commit() writes synchronously, so the value is stored before this screen finishes or the
     * next one starts.
     */
    private void saveSharePreferences() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("soundOff", soundOff);
        editor.commit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is consumed here, so onBackPressed is not reached from it, and the screen
        // leaves through Back() without saving preferences, which the toggle listener has already
        // done on each change.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("ResourceAsColor")
    private void showModifyDialog(String currentName) {
        final EditText editText;

        View dialogView = View.inflate(this, R.layout.dialog_userinfo_modify, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        TextView tvTitle = dialogView.findViewById(R.id.tv_duim_title);
        editText = dialogView.findViewById(R.id.et_duim);
        Button btnConf = dialogView.findViewById(R.id.btn_duim_confirm);
        Button btnCan = dialogView.findViewById(R.id.btn_duim_cancel);

        editText.setHighlightColor(ContextCompat.getColor(this, R.color.darkRedTextColor));
        tvTitle.setText("修改登录名");
        editText.setHint("请输入登录名");
        if (!TextUtils.isEmpty(currentName)) {
            editText.setText(currentName);
        }

        // A custom layout supplies its own confirm and cancel buttons instead of AlertDialog's
        // built-in ones.
        final AlertDialog dialog = builder.setView(dialogView).create();
        dialog.show();

        // Set after show(), replacing the window's size with 300 x 220 dp converted to pixels for
        // the device's density.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = SizeUtils.dp2px(300);
        layoutParams.height = SizeUtils.dp2px(220);
        dialog.getWindow().setAttributes(layoutParams);

        btnConf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String loginName = editText.getText().toString();
                // Accepts 6 to 13 characters inclusive: "abcde" (5) or a 14-character name gets
                // the length toast, while "abcdef" (6) goes on to the Chinese-character check.
                if (loginName.length() > 13 || loginName.length() < 6) {
                    Toast.makeText(baseApp, "登录名长度必须为6到13位", Toast.LENGTH_SHORT).show();
                } else if (StringUtils.isContainChinese(loginName)) {
                    Toast.makeText(baseApp, "登录名不能包含汉字!", Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog closes only after a name passes both checks; after a failed check
                    // it stays open for editing.
                    mLoginName = loginName;
                    presenter.updateLoginName(loginName);
                    dialog.dismiss();
                }
            }
        });

        btnCan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onLoginNameSucceed(String loginName) {
        // loginName is the name returned in the server response, which is not necessarily the text
        // that was typed.
        mTvLoginName.setText(loginName);

        // The dialog cannot be cancelled, and its only button dismisses it, so the user has to
        // acknowledge the new name.
        new SingleChoiceDialog.Builder()
                .setTitle("登录名修改成功")
                .setDesc("请牢记您的登录名: " + loginName)
                .setButtonText("我记住了")
                .setButtonClickListener(new SingleChoiceDialog.ButtonClickListener() {
                    @Override
                    public void onClick(SingleChoiceDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .build()
                .show(getSupportFragmentManager(), "");
    }

    @Override
    public void onLoginNameFailed(String errorMsg) {
        // errorMsg is the failure's message from the presenter: the server's error text for a
        // non-200 reply, otherwise the request error.
        Toast.makeText(baseApp, "修改失败: " + errorMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setPresenter(SettingContract.ISettingPresenter presenter) {
        // Called from SettingPresenter's constructor, before initView runs.
        this.presenter = presenter;
    }
}
