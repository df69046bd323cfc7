/*
 * Older login screen that posts the account and a hashed password to the server's login endpoint
 * with HttpPostTask, parses the JSON reply with Gson, stores the user and level data and then
 * opens the main page. Third-party sign-in buttons hand a ShareSDK platform to authorize. The
 * SDK's callbacks become Messages whose arg1 (1 success, 2 error, 3 cancel) handleMessage switches
 * on to show a toast. A ResetPwdEvent from EventBus fills both fields and clicks the login button,
 * so it follows the same path as a manual tap. The "zylogin" preferences keep the last account
 * between launches.
 */
package com.fenlerio.biz.account_related.login.vp;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.ArrayMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.mob.tools.utils.UIHandler;
import com.fenlerio.base.BaseActivity;
import com.fenlerio.biz.accountRelated.login.model.LoginResponse;
import com.fenlerio.biz.accountRelated.login.model.UserInfoResponse;
import com.fenlerio.biz.account_related.findPassword.vp.FindPasswordActivity;
import com.fenlerio.biz.account_related.login.model.LoginModel;
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.fenlerio.biz.main_page.vp.MainPageActivity;
import com.fenlerio.controls.EditTextControl;
import com.fenlerio.controls.LoadingDialogControl;
import com.fenlerio.utils.HttpPostTask;
import com.fenlerio.utils.Utils;
import com.fenlerio.zysj.R;
import com.google.gson.JsonParseException;
import com.jaltavel.component_base.event.ResetPwdEvent;
import com.jaltavel.component_base.http.gson.GsonProvider;

import java.io.DataInputStream;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

@Deprecated
@SuppressLint("NewApi")
public class OldLoginActivity extends BaseActivity implements PlatformActionListener, Handler.Callback{

	private static final String TAG = "OldLoginActivity";
	private EditTextControl mAccountView;
	private EditTextControl mPasswordView;
	private HttpPostTask mAuthTask;
	private ProgressDialog progressDialog;
	/**
	 * Used as msg.what for every platform callback; handleMessage branches on arg1, not on what.
	 */
	private static final int MSG_ACTION_CCALLBACK = 0;
	/**
	 * After initViews this points at the "zylogin" preferences, which attemptLogin writes through.
	 */
	private SharedPreferences sp;
	private ImageView mEmailSignInButton;
	private LoadingDialogControl dialogControl;
	private TextView log1;
	private TextView log2;
	private TextView log3;
	private Utils utils = Utils.getInstance();
	private TextView tv_findpassword;

	private UserEntity mUserEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		// A window feature has to be requested before setContentView adds content; otherwise
		// Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(R.color.chess_A43623));
		}

		setContentView(R.layout.activity_login);

		// Paired with the unregister in onDestroy, so events stop once the screen is gone.
		EventBus.getDefault().register(this);

		// Set up the login form.
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void initViews() {
		mAccountView = (EditTextControl) findViewById(R.id.account);
		mAccountView.setImg(R.drawable.d004);
		mAccountView.setHint("登录名/手机号");
		
		mPasswordView = (EditTextControl) findViewById(R.id.password);
		mPasswordView.setImg(R.drawable.d005);
		mPasswordView.setType("password");
		mPasswordView.setHint("密码");
		ImageView loginBack = (ImageView) findViewById(R.id.loginBack);

		loginBack.setOnClickListener(click);

		mEmailSignInButton = (ImageView) findViewById(R.id.LoginBtn);
		mEmailSignInButton.setOnClickListener(click);

		mAccountView.addTextChangedListener(new Watcher());

		// ReadAccountNumber returns an empty map when the file cannot be read, so accounts is null
		// and a single empty entry is used instead.
		String accounts = ReadAccountNumber().get("accounts");
		String[] accountArray = null;
		if(accounts == null){
			accountArray = new String[]{""};
		} else {
			accountArray = accounts.split(",");
		}
		// This first lookup is keyed by the account field's text before that field is filled; the
		// assignment below replaces it, so "zylogin" is the file actually used.
		sp = getSharedPreferences(mAccountView.getText().toString(), MODE_PRIVATE);
		//创建Loading
		dialogControl = new LoadingDialogControl(this);

		//授权登陆
		log1 = (TextView) findViewById(R.id.log1);
		log1.setOnClickListener(click);
		log2 = (TextView) findViewById(R.id.log2);
		log2.setOnClickListener(click);
		log3 = (TextView) findViewById(R.id.log3);
		log3.setOnClickListener(click);

		tv_findpassword = (TextView) findViewById(R.id.tv_findpassword);

		tv_findpassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				navigateToFindPwd();
			}
		});

		// Restores the last saved account and password; attemptLogin removes "password", so after
		// a login only the account comes back.
		sp = getSharedPreferences("zylogin", MODE_PRIVATE);
		mAccountView.setText(sp.getString("account", ""));
		mPasswordView.setText(sp.getString("password", ""));
	}

	private void navigateToFindPwd() {
		FindPasswordActivity.actionStart(this);
	}

	@Deprecated
	private void authorize(Platform plat, int flag) {
		// Flag to message: 1 WeChat, 2 QQ, 3 Weibo. Any other value shows no dialog but still
		// authorizes.
		switch (flag) {
		case 1:
			showProgressDialog("正在打开微信，请稍后...");
			break;
		case 2:
			showProgressDialog("正在打开QQ，请稍后...");
			break;
		case 3:
			showProgressDialog("正在打开微博，请稍后...");
			break;
		default:
			break;
		}

		// Drops a still-valid authorization first, so showUser starts from no stored account.
		if (plat.isAuthValid()) {
			plat.removeAccount(true);
		}
		plat.showUser(null);
	}


	public void showProgressDialog(String text) {
		// Each call builds a new dialog and overwrites the field, so hideProgressDialog dismisses
		// only the most recent one.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(text);
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	public void hideProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onComplete(Platform plat, int action,
							HashMap<String, Object> res) {
		// UIHandler routes the SDK's callback to handleMessage with this activity as the callback.
		// arg1 1 marks success, and obj carries the platform whose stored user fields
		// handleMessage reads.
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = 1;
		msg.arg2 = android.R.attr.action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	public void attemptLogin() {
		mAccountView.setError(null);
		mPasswordView.setError(null);
		//获取用户输入的帐号和密码
		String account = mAccountView.getText().toString();
		String password = mPasswordView.getText().toString();
		String userName = "ZY" + account;
		boolean cancel = false;
		View focusView = null;

		// Because of the else-if, only one field is flagged per attempt: an empty account hides an
		// empty password until the account is filled in.
		if(TextUtils.isEmpty(account)) {
			mAccountView.setError("必填");
			focusView = mAccountView;
			cancel = true;
		}else if(TextUtils.isEmpty(password)) {
			mPasswordView.setError("必填");
			focusView = mPasswordView;
			cancel = true;
		}

		if(cancel) {
			focusView.requestFocus();
		}else {
			// Written before the request goes out, so the account is remembered even when the
			// login fails.
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("cbrp", true);
			editor.putString("account", account);
			editor.remove("password");
			editor.apply();

			// The task is reused across attempts; the taskCancel handlers clear it so the next
			// attempt builds a new one.
			if(mAuthTask == null) {
				mAuthTask = new HttpPostTask();
			}
			//显示Loading
			dialogControl.show();

			//加密
			String psd = utils.encryptToSHA(password);

			// Form fields for the login POST; SupplementParams then adds further entries to this
			// same map before it is sent. The password here is always hashed, whatever its length.
			ArrayMap<String, String> mArrayMap = new ArrayMap<>();
			mArrayMap.put("user_name", account);
			mArrayMap.put("password", psd);
			mArrayMap.put("action_level","1");
			mArrayMap.put("type", "2");
			mArrayMap.put("iden", "0");

			//POST登录参数操作
			utils.SupplementParams(OldLoginActivity.this, mArrayMap, baseApp);

			//保存登录帐号密码
			utils.setSharedPreference(OldLoginActivity.this, account, psd);//保存
			// postUri comes from BaseActivity.
			String mUrl = postUri + "/base/login.do";

			mAuthTask.setTaskHandler(new LoginHttpTaskHandler());
			mAuthTask.post(mUrl, mArrayMap, null);

			dialogControl.setContext("登录中, 请稍候...");
			dialogControl.show();
		}

	}

	/**
	 * Both outcomes dismiss the loading dialog first. Success hands the raw body to
	 * persistCurrentUser, which decides from the status code whether the login really worked.
	 */
	private class LoginHttpTaskHandler implements HttpPostTask.HttpTaskHandler{

		@Override
		public void taskSuccessful(String result) {
			dialogControl.dismiss();
			persistCurrentUser(result);
		}

		@Override
		public void taskFailed(int status_code, String msg) {
			Log.d(TAG, "taskFailed: " + msg);
			dialogControl.dismiss();
			Toast.makeText(OldLoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void taskCancel() {
			mAuthTask = null;
		}

		@Override
		public void progressUpdate(long completedSize, long pogressSize) {

		}

	}


	/**
	 * Only logs the body on success; failures are ignored.
	 */
	private class getUserInfoHttpTaskHandler implements HttpPostTask.HttpTaskHandler{

		@Override
		public void taskSuccessful(String result) {
			Log.d(TAG, "getUserInfo taskSuccessful: " + result);
		}

		@Override
		public void taskFailed(int status_code, String msg) {

		}

		@Override
		public void taskCancel() {
			mAuthTask = null;
		}

		@Override
		public void progressUpdate(long completedSize, long pogressSize) {

		}

	}

	private class getUserSigHttpTaskHandler implements HttpPostTask.HttpTaskHandler{

		@Override
		public void taskSuccessful(String result) {

		}

		@Override
		public void taskFailed(int status_code, String msg) {

		}

		@Override
		public void taskCancel() {
			mAuthTask = null;
		}

		@Override
		public void progressUpdate(long completedSize, long pogressSize) {

		}

	}


	/**
	 * 解析登录返回的数据并检查状态码。
	 * @param result 返回数据的json格式
	 */
	private void persistCurrentUser(String result){

		Log.d(TAG, "persistUserEntity: response " + result);

		LoginResponse loginResponse;
		try {
			// A malformed body becomes null here and ends in the same failure toast as a status
			// other than "200".
			loginResponse = GsonProvider.get().fromJson(result, LoginResponse.class);
		} catch (JsonParseException e) {
			loginResponse = null;
		}

		// The status is compared as the string "200", not as a number.
		if(loginResponse != null && "200".equals(loginResponse.getStatus_code())) {
			new LoginModel().persistLoginResponse(loginResponse);
			try {
				// Levels come from the "levels" array of the raw reply, together with cur_score as
				// a string. A JSONException, such as a missing "levels" key, is only printed, and
				// navigation still goes ahead.
				utils.updateLevel(new JSONObject(result).getJSONArray("levels"), String.valueOf(loginResponse.getAllInfo().getCur_score()));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			navigateToMainPage();
		} else {
			Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
		}

	}



	/**
	 * 当使用用户名密码成功登录后，将返回和用户信息相关的数据持久化
	 * @param result 返回数据的json格式
	 */
	private void persistUserInfo(String result){
		// On status "200" this saves the most recently stored UserEntity again; no fields from
		// this reply are copied into it.
		UserInfoResponse mUserInfoResponse = GsonProvider.get().fromJson(result, UserInfoResponse.class);

		String status_code = mUserInfoResponse.getStatus_code();

		if(status_code.equals("200")) {
			LitePal.findLast(UserEntity.class).save();
		}

	}


	@Override
	public void onCancel(Platform plat, int action) {
		//取消授权
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		// arg1 3 marks a cancelled authorization.
		msg.arg1 = 3;
		msg.arg2 = android.R.attr.action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform plat, int action, Throwable t) {
		//授权登陆错误
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		// arg1 2 marks an error, and obj holds the Throwable rather than a platform, so only the
		// success branch casts obj to Platform.
		msg.arg1 = 2;
		msg.arg2 = android.R.attr.action;
		msg.obj = t;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public boolean handleMessage(Message msg) {

		// The progress dialog is closed first, whatever the outcome.
		hideProgressDialog();
		switch(msg.arg1){
		case 1: {
			// 成功
			Platform plat = (Platform) msg.obj;
			// 拿到用户的信息
			String userId = plat.getDb().getUserId();
			String nickName = plat.getDb().getUserName();
			String userIcon = plat.getDb().getUserIcon();
			String userGender = plat.getDb().getUserGender();

			Toast.makeText(this, "用户信息为--用户名：" + nickName + "  性别：" + userGender, Toast.LENGTH_SHORT).show();
		} break;
		case 2: {
			// 失败
			Toast.makeText(this, "授权登陆失败", Toast.LENGTH_SHORT).show();
		}break;
		case 3: {
			// 取消
			Toast.makeText(this, "授权登陆取消", Toast.LENGTH_SHORT).show();
		}break;
		}
		return false;
	}

	View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			Platform plat = null;
			ShareSDK.getPlatformList();
			switch (v.getId()) {
			case R.id.LoginBtn:

				// A disabled button is ignored; after attemptLogin the button is enabled again.
				if (!mEmailSignInButton.isEnabled())
					return;
				attemptLogin();
				mEmailSignInButton.setEnabled(true);
				break;
			// QQ登录
			case R.id.log1:
				plat = ShareSDK.getPlatform(QQ.NAME);
				plat.setPlatformActionListener(OldLoginActivity.this);
				// true不使用SSO授权，false使用SSO授权
				plat.SSOSetting(false);
				// 获取用户资料
				authorize(plat, 2);
				break;
			case R.id.log2:
				// 微信登录
				plat = ShareSDK.getPlatform(Wechat.NAME);
				plat.setPlatformActionListener(OldLoginActivity.this); // 设置分享事件回调
				plat.SSOSetting(false);
				// 获取用户资料
				authorize(plat, 1);
				break;
			case R.id.log3:
				// 新浪微博登录
				plat = ShareSDK.getPlatform(SinaWeibo.NAME);
				plat.setPlatformActionListener(OldLoginActivity.this);
				plat.SSOSetting(false);
				authorize(plat, 3);
				break;
			case R.id.loginBack:
				onBackPressed();
				break;
			default:
				break;
			}
		}
	};
	

	/**
	 * All three callbacks are empty, so attaching this watcher has no effect on input.
	 */
	private class Watcher implements TextWatcher{

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}
		
	}
	
	public HashMap<String, String> ReadAccountNumber(){

		HashMap<String, String> hashMap = new HashMap<String, String>();  
		DataInputStream dataIO = null;
		try {
			// Only the first UTF string in the file is read. Any failure, including a missing
			// file, is swallowed and leaves the map empty.
			dataIO = new DataInputStream(openFileInput("launcher.accountnumbers"));  
			hashMap.put("accounts", dataIO.readUTF());
		} catch (Exception e) {
		}finally{
			if(dataIO != null){
				try {
					dataIO.close();  
				} catch (Exception e2) {
				}
			}
		}
		return hashMap;
	}
	

	/**
	 * 跳转到主界面
	 */
	private void navigateToMainPage(){
		Intent intent = new Intent();
		intent.setClass(this, MainPageActivity.class);
		startActivity(intent);
		//渐变入场，渐变退场
		overridePendingTransition(R.anim.fade_in,
				R.anim.fade_out);
		finish();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key does not simply close this screen: it opens the main page and finishes this
		// one, the same as a successful login.
		if(keyCode == KeyEvent.KEYCODE_BACK){

			navigateToMainPage();

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Runs on the main thread. performClick goes through the click listener, so the button's
	 * enabled check and attemptLogin apply and the event's password is hashed like a typed one.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventResetPwd(ResetPwdEvent event) {
		mAccountView.setText(event.getAccount());
		mPasswordView.setText(event.getPwd());
		mEmailSignInButton.performClick();
	}

}
