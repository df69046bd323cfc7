/*
 * Lets the stored user change their password: confirm checks the three fields, hashes the old and
 * new passwords with utils.encryptToSHA, compares the old hash with the one in the last stored
 * UserEntity, and only then posts the change. The reply reaches ConfirmHttpTaskHandler, which on
 * status 200 writes the new hash to the userInfo preferences, the UserEntity and, for the same
 * user, the remembered login entry, then opens the settings screen. readUser must run before
 * confirm, and the fields newPasswordStr and accountStr carry values from confirm and initView
 * into that save step.
 */
package com.fenlerio.setting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.collection.ArrayMap;

import com.blankj.utilcode.util.SPUtils;
import com.fenlerio.base.BaseActivity;
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.fenlerio.biz.user_center.setting.vp.SettingActivity;
import com.fenlerio.controls.LoadingDialogControl;
import com.fenlerio.utils.HttpPostTask;
import com.fenlerio.utils.Utils;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.litepal.LitePal;

//修改密码

public class ModifyPasswordActivity extends BaseActivity {

    private static final String TAG = "ModifyPasswordActivity";
    /**
     * newPasswordStr holds the typed text during validation and the hash afterwards; the save step
     * stores that hashed value.
     */
    private String serverUrl, accountStr, oldPasswordStr, newPasswordStr, confirmPasswordStr;
    private SharedPreferences sharedPreferences;

    private EditText oldPassword, newPassword, confirmPassword;
    private ImageView sendUpdateImg;

    private BaseApplication baseApp;
    private HttpPostTask mAuthTask;
    private UserEntity mUserEntity;

    // 等待消息对话框对象
    private LoadingDialogControl dialogControl;

    private Utils utils = Utils.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_modify_password, false);
        // 添加到栈
        BaseApplication.getInstance().addActivity(this);
        readUser();
        initView();
    }

    @Override
    protected void onDestroy() {
        BaseApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

    public void readUser() {
        // findLast takes the most recently stored UserEntity row; confirm and the save step use it
        // without a null check, so at least one row has to exist.
        mUserEntity = LitePal.findLast(UserEntity.class);
    }

    private void initView() {
        baseApp = BaseApplication.getInstance();
        dialogControl = new LoadingDialogControl(this);
        serverUrl = getResources().getString(R.string.server_url);

        oldPassword = (EditText) this.findViewById(R.id.editTextOldPassword);
        newPassword = (EditText) this.findViewById(R.id.editTextNewPassword);
        confirmPassword = (EditText) this.findViewById(R.id.editTextConfirmPassword);

        newPassword.setTextSize(14);
        confirmPassword.setTextSize(14);
        newPassword.setOnFocusChangeListener(PasswordFocusChange);
        confirmPassword.setOnFocusChangeListener(PasswordFocusChange);
        newPassword.setHint("密码不能少于6位字符");
        confirmPassword.setHint("密码不能少于6位字符");

        sendUpdateImg = (ImageView) this.findViewById(R.id.imageViewSendUpdate);
        sendUpdateImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });

        ImageView backImage = (ImageView) this.findViewById(R.id.imageViewGoBack);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Exit();
            }
        });

        try {
            // The account name is read only to be written back unchanged next to the new password
            // on success; if this throws, the exception is ignored and accountStr stays null.
            sharedPreferences = this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
            accountStr = sharedPreferences.getString("account", "");
        } catch (Exception e) { }
    }


    private void confirm(){

        boolean cancel = false;
        View focusView = null;
        // \p{IsHan} matches a single Han character, so one such character anywhere in the new
        // password rejects it.
        Pattern pattern = Pattern.compile("\\p{IsHan}");

        // 取值
        oldPasswordStr = "" + oldPassword.getText();
        newPasswordStr = "" + newPassword.getText();
        confirmPasswordStr = "" + confirmPassword.getText();
        Matcher m = pattern.matcher(newPasswordStr);

        // Checks run in order and only the first failing one sets an error and takes focus; e.g.
        // "abc" fails on length, while 6 to 200 characters with no Han character go on to the
        // comparison with the confirmation field.
        if (TextUtils.isEmpty(oldPasswordStr)) {
            oldPassword.setError("必填");
            focusView = oldPassword;
            cancel = true;
        } else if (TextUtils.isEmpty(newPasswordStr)) {
            newPassword.setError("必填");
            focusView = newPassword;
            cancel = true;
        } else if (m.find()) {
            newPassword.setError( "密码不能包含汉字" );
            focusView = newPassword;
            cancel = true;
        } else if(newPasswordStr.length() < 6){
            newPassword.setError( "密码长度必须大于6位" );
            focusView = newPassword;
            cancel = true;
        } else if (newPasswordStr.length() > 200) {
            newPassword.setError("密码长度不能超过200位");
            focusView = newPassword;
            cancel = true;
        } else if (TextUtils.isEmpty(confirmPasswordStr)) {
            confirmPassword.setError("必填");
            focusView = confirmPassword;
            cancel = true;
        } else if (!newPasswordStr.equals(confirmPasswordStr)) {
            confirmPassword.setError( "两次密码不一致" );
            focusView = confirmPassword;
            cancel = true;
        }
        if (cancel) {
            focusView.requestFocus();
        } else {
            mAuthTask = new HttpPostTask();
            // Hashing comes first because the old password is checked against the stored
            // UserEntity value as a hash; a mismatch stops here with a toast and no request.
            oldPasswordStr = utils.encryptToSHA(oldPasswordStr);
            newPasswordStr = utils.encryptToSHA(newPasswordStr);
            if (!oldPasswordStr.equals(mUserEntity.getPassword())){
                Toast.makeText(baseApp, "原始密码有误, 请重新输入!", Toast.LENGTH_SHORT).show();
                return;
            }
            ArrayMap<String, String> postValue = new ArrayMap<>();
            postValue.put("user_id", mUserEntity.getUserId());
            postValue.put("ole_password", oldPasswordStr);
            postValue.put("password", newPasswordStr);
            Log.d(TAG, "confirm");
            // utils.SupplementParams receives the map before posting, so any entries it adds are
            // sent too.
            utils.SupplementParams(ModifyPasswordActivity.this, postValue, baseApp);
            // The handler is set before post so it is in place when the reply arrives.
            mAuthTask.setTaskHandler(new ConfirmHttpTaskHandler());
            mAuthTask.post(serverUrl + "studentinformation/updatepassword.do", postValue, null);
            dialogControl.setContext("提交中, 请稍候...");
            dialogControl.show();

            // 启动定时程执行...
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (dialogControl.isShowing()) {
                        dialogControl.setContext("修改失败，请稍候再试");
                        dialogControl.setOnTouchOutside(true);
                    }
                }
            };
            // After 10 seconds (10 * 1000 ms), if no reply has dismissed the dialog, its text
            // changes to a failure message and a touch outside can close it.
            handler.postDelayed(runnable, 10 * 1000);
        }
    }

    /**
     * Shared by the new and confirm fields: the hint is cleared while a field has focus and put
     * back when focus leaves.
     */
    View.OnFocusChangeListener PasswordFocusChange = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            EditText editText = (EditText) v;
            if (hasFocus) {
                editText.setHint("");
            } else {
                editText.setHint("密码不能少于6位字符");
            }
        }
    };

    private void Exit(){
        // Starts a new SettingActivity with a fade and finishes this screen; the back image and
        // the back key both come here.
        BaseApplication.getInstance().removeActivity(this);
        Intent intent = new Intent();
        intent.setClass(ModifyPasswordActivity.this, SettingActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        this.finish();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Exit();
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Receives HttpPostTask callbacks for the update request; taskSuccessful closes the loading
     * dialog in its finally block whatever the reply holds.
     */
    private class ConfirmHttpTaskHandler implements HttpPostTask.HttpTaskHandler {

        @Override
        public void taskSuccessful(String result) {

            JSONObject json;
            try {
                if (!TextUtils.isEmpty(result)) {
                    Log.d(TAG, "taskSuccessful: " + result);
                    json = new JSONObject(result);
                    String status = "";
                    // The status comes from status_code, falling back to state_code when that is
                    // absent or empty; only the string "200" counts as success.
                    if (!json.isNull("status_code")) {
                        status = json.getString("status_code");
                    }
                    if (TextUtils.isEmpty(status)){
                        if (!json.isNull("state_code")) {
                            status = json.getString("state_code");
                        }
                    }

                    if (status.equals("200")){
                        SaveNewAccountAndPassword();
                        Toast.makeText(ModifyPasswordActivity.this, "密码修改成功", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent();
                        intent.setClass(ModifyPasswordActivity.this, SettingActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        ModifyPasswordActivity.this.finish();
                    } else{
                        // The message likewise comes from error_msg, then state_error; if both are
                        // missing or empty no toast appears and the dialog just closes.
                        String error_msg = "";
                        if (!json.isNull("error_msg")){
                            error_msg = json.getString("error_msg");
                        }
                        if (TextUtils.isEmpty(error_msg)){
                            if (!json.isNull("state_error")) {
                                error_msg = json.getString("state_error");
                            }
                        }
                        if (!TextUtils.isEmpty(error_msg)) {
                            Toast.makeText(ModifyPasswordActivity.this, error_msg, Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Toast.makeText(ModifyPasswordActivity.this, "Login Error : 服务器没有返回数据!", Toast.LENGTH_LONG).show();
                }
            } catch (Exception ex) {
                // Replies that are not JSON land here and show the raw reply followed by the
                // exception message.
                Toast.makeText(ModifyPasswordActivity.this, result + ex.getMessage(),
                        Toast.LENGTH_LONG).show();
            } finally {
                dialogControl.dismiss();
            }
        }
        private void SaveNewAccountAndPassword(){
            // Writes the account and the hashed new password to the same userInfo preferences read
            // in initView; commit writes synchronously, before the toast and navigation that
            // follow.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("account", accountStr);
            editor.putString("password", newPasswordStr);
            editor.commit();
            // the next change and the next start's login check and send the stored user's password
            mUserEntity.setPassword(newPasswordStr);
            mUserEntity.save();
            // the login screen's remembered password, where it is this user's
            if (mUserEntity.getUserName().equals(SPUtils.getInstance("loginuser").getString("keyloginuseraccount"))) {
                SPUtils.getInstance("loginuser").put("keyloginuserpwd", newPasswordStr);
            }
        }
        @Override
        public void progressUpdate(long bytes, long completion) {

        }

        @Override
        public void taskCancel() {
            mAuthTask = null;
        }

        @Override
        public void taskFailed(int state, String result) {
        }
    }
}
