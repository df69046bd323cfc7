/*
 * Lets the user edit a profile: login name, real name, nickname, sex, phone and avatar, prefilled
 * from the launching Intent's extras. Sex is picked from a popup menu and kept as a code in the
 * sex field. The avatar is taken with the camera or chosen from the album, shrunk and re-encoded
 * as JPEG, and uploaded at once; the server's small_path reply is kept for the later profile post.
 * Leaving through the title back button or the Back key runs validation, and only when it passes
 * is the profile posted, PersonInfoActivity started and quit() called. Both popup menus share the
 * one mypopView field.
 */
package com.fenlerio.zyjy;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.fenlerio.base.AppConstants;
import com.fenlerio.base.BaseActivity;
import com.fenlerio.controls.LoadingDialogControl;
import com.fenlerio.controls.RoundImageView;
import com.fenlerio.utils.AlbumAndComera;
import com.fenlerio.utils.HttpPostTask;
import com.fenlerio.utils.ImageUtils;
import com.fenlerio.utils.IntentUtils;
import com.fenlerio.utils.ShareUtils;
import com.fenlerio.utils.StringUtils;
import com.fenlerio.zysj.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ModifyDataActivity extends BaseActivity implements View.OnClickListener {

	private ImageView ImageView_playing_back;
	private TextView tv_gameTitle;
	private EditText et_name, et_realname, et_nickname, et_phone;
	private RoundImageView iv_pic;
	private RelativeLayout rl_sex;
	/**
	 * Sex code sent as the "sex" parameter: "0" for none, "1" for 男, "2" for 女, the same mapping
	 * init() applies to the "Sex" extra.
	 */
	private String sex = "0";
	/**
	 * Holds whichever popup is current, sex or picture. Each popup's listener dismisses this
	 * field, so it must point at the popup on screen.
	 */
	private PopupWindow mypopView;
	/**
	 * Set by register() and read by submit(), so register() must run first on every exit path.
	 */
	private String accountStr;
	RelativeLayout rl_bg,rl_01,rl_02,rl_05,rl_cancel,rl_bg1,rl_021,rl_051,rl_cancel1;
	private LoadingDialogControl dialogControl;
	private HttpPostTask mAuthTask;
	private TextView tv_sex;
	private View myView,picView;
	ShareUtils shareUtils = new ShareUtils(this);
	/**
	 * Server path returned by a successful avatar upload. While it is null or empty, submit()
	 * sends the "Imgpic" extra instead.
	 */
	private String small_path;
	private String imagePath;
	Bitmap bitmap;
	private File tempFile;
	/**
	 * Decode options shared by both image branches of onActivityResult; inSampleSize is reset from
	 * size on each attempt.
	 */
	BitmapFactory.Options options = new BitmapFactory.Options();
	/**
	 * Sampling factor: one step per started megabyte of file size, raised by one after each
	 * OutOfMemoryError, and put back to 1 after a successful decode.
	 */
	private int size = 1;
	/**
	 * Last OutOfMemoryError seen in a decode retry loop; a null value lets the loop exit.
	 */
	private Error error = null;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(R.color.chess_A43623));
		}
		// ADJUST_RESIZE shrinks the layout when the keyboard opens, and ALWAYS_HIDDEN keeps the
		// keyboard closed when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_modify_data);
		// initView must come first, because initData, initEvent and init all use the views it
		// looks up.
		initView();
		initData();
		initEvent();
		init();
	}

	private void init() {
		getIntent().hasExtra("Imgpic");
		if (getIntent().hasExtra("Nickname")){
			et_nickname.setText(getIntent().getStringExtra("Nickname"));
		}
		if (getIntent().hasExtra("Username")){
			et_name.setText(getIntent().getStringExtra("Username"));
		}
		// Any Sex value other than "1" or "2", null included, becomes code "0" shown as 无. Without
		// the extra, sex stays "0" and tv_sex keeps its layout text.
		if (getIntent().hasExtra("Sex")){
			String sexExtra = getIntent().getStringExtra("Sex");
			if ("1".equals(sexExtra)) {
				sex = "1";
				tv_sex.setText("男");
			} else if ("2".equals(sexExtra)){
				sex = "2";
				tv_sex.setText("女");
			} else {
				sex = "0";
				tv_sex.setText("无");
			}
		}
		if (getIntent().hasExtra("Phone")){
			String tel = getIntent().getStringExtra("Phone");
			et_phone.setText(tel);
		}
	}

	/**
	 * The popup rows are wired once here. Their views come from layouts inflated in initView, and
	 * each new PopupWindow reuses them, so the listeners stay attached.
	 */
	private void initEvent() {
		ImageView_playing_back.setOnClickListener(this);
		rl_sex.setOnClickListener(this);
		/***性别弹窗按钮事件***/
		rl_bg.setOnClickListener(moreBtnClickListener);
		rl_01.setOnClickListener(moreBtnClickListener);
		rl_02.setOnClickListener(moreBtnClickListener);
		rl_05.setOnClickListener(moreBtnClickListener);
		rl_cancel.setOnClickListener(moreBtnClickListener);
		/***按钮事件***/
		rl_bg1.setOnClickListener(picBtnClickListener);
		rl_021.setOnClickListener(picBtnClickListener);
		rl_051.setOnClickListener(picBtnClickListener);
		rl_cancel1.setOnClickListener(picBtnClickListener);
		iv_pic.setOnClickListener(this);
	}
	/***性别选择处理***/
	View.OnClickListener moreBtnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				// Tapping the transparent backdrop or the cancel row closes the popup without
				// changing sex.
				case R.id.rl_bg:
					mypopView.dismiss();
					break;
				case R.id.rl_01:
					break;
				case R.id.rl_cancel:
					mypopView.dismiss();
					break;
				case R.id.rl_02:		//男
					sex = "1";
					tv_sex.setText("男");
					mypopView.dismiss();
					break;
				case R.id.rl_05:		//女
					sex="2";
					tv_sex.setText("女");
					mypopView.dismiss();
					break;
				default:
					break;
			}
		}

	};

	/**
	 * rl_021 opens the camera and rl_051 the album. The backdrop and cancel rows match no case and
	 * only reach the dismiss below.
	 */
	View.OnClickListener picBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Fetched on every tap, but only the camera option needs it; null means there is no
			// writable storage. Request codes CHOOSE_COMERA (camera) and CHOOSE_ALBUM (album) pick
			// the branch in onActivityResult.
			tempFile = AlbumAndComera.getTempPath();
			switch (v.getId()) {
				case R.id.rl_021:
					if(tempFile == null){
						showToastS("sd卡不可用");
						return;
					}
					startActivityForResult(IntentUtils.createShotIntent(tempFile), AppConstants.CHOOSE_COMERA);
					break;
				case R.id.rl_051:
					startActivityForResult(IntentUtils.createAlbumIntent(), AppConstants.CHOOSE_ALBUM);
					break;
			}
			// Reached on every tap except a camera tap with no storage, which returns early and
			// leaves the popup open.
			mypopView.dismiss();
		}
	};

	private void initData() {
		tv_gameTitle.setText("修改资料");
        // Created once and reused by every submit(); its handler is replaced on each call.
        mAuthTask = new HttpPostTask();
	}
	/**
	 * Returns true when validation fails. Checks run in order and stop at the first failure, which
	 * puts an error on its field. The pattern allows only ASCII letters, digits, underscore and
	 * CJK characters U+4E00 to U+9FA5. Example: "user_01" matches and has length 7, so it passes;
	 * "ab_1" matches but has length 4, so it fails the length check.
	 */
	private Boolean register(){
		
		boolean is_finish=false;
		
		Pattern regEx = Pattern.compile("^[a-zA-Z0-9_\u4E00-\u9FA5]+$"); // 不许有特殊字符
		accountStr = et_name.getText().toString().trim();
		Matcher match = regEx.matcher(accountStr);

		// 判断账号输入是否正确
		if (TextUtils.isEmpty(accountStr)) {
			et_name.setError("必填");
			is_finish=true;
		} else if (!match.matches()) {
			et_name.setError("登录名不合法");
			is_finish=true;
		} else if (accountStr.length() < 6) {
			et_name.setError("登录名长度必须大于6位");
			is_finish=true;
		} else if (accountStr.length() > 100) {
			et_name.setError("登录名长度不能超过100位");
			is_finish=true;
		} else if (TextUtils.isEmpty(et_realname.getText().toString()
				.trim())) {
			et_realname.setError("必填");
			is_finish=true;
		}
		
		return is_finish;
		}

	private void submit() {

		
		// The loading dialog stays up until ModifyDataHttpTaskHandler dismisses it on success,
		// failure or cancel.
		dialogControl.setContext("提交进行中, 请稍候...");
		dialogControl.show();
		
		mAuthTask.setTaskHandler(new ModifyDataHttpTaskHandler());
		ArrayMap map = new ArrayMap();
		// Falls back to the avatar path passed in at launch when no upload has returned a
		// small_path.
		if (StringUtils.isNullOrEmpty(this.small_path)){ 
			map.put("img", getIntent().getStringExtra("Imgpic"));	
		}else{ 
		   map.put("img", small_path);
		}
		// The same login name goes under both user_name and iuser_name.
		map.put("user_name", accountStr);
		map.put("iuser_name", accountStr);
		map.put("name", et_realname.getText().toString().trim());
		map.put("nickname", et_nickname.getText().toString().trim());
		map.put("sex", sex);
		map.put("phone", et_phone.getText().toString().trim());
		// Form fields go in the second argument and the file map, here null, in the third;
		// submitPic uses the opposite arrangement.
		mAuthTask.post(postUri + "studentinformation/updateinfor.do", map, null);
	}

	/**
	 * Sends the image as a file part named "file" on its own HttpPostTask, so the handler on
	 * mAuthTask is left alone.
	 */
	private void submitPic(String imgPath){
		ArrayMap map = new ArrayMap();
		map.put("file",new File(imgPath));
		HttpPostTask mPostTask = new HttpPostTask();
		mPostTask.setTaskHandler(new submitPicHttpTaskHandler());
		mPostTask.post(postUri + "resourceHandle/receiveUserAvatar.do", null, map);
	}
	/**
	 * A reply counts as success only when status_code is "200"; small_path is then stored, or ""
	 * if the reply has none. An empty result shows nothing, and failure and cancel are silent.
	 */
	class submitPicHttpTaskHandler implements HttpPostTask.HttpTaskHandler {
		@Override
		public void taskSuccessful(String result) {
			try {
				if (!TextUtils.isEmpty(result)) {
					JSONObject json = new JSONObject(result);
					String status_code = json.isNull("status_code") ? "" : json.getString("status_code");
					if(!json.isNull("data")){
						String data =json.getString("data");
					 }
					if (status_code.equals("200")) {
						small_path= json.isNull("small_path") ? "" : json.getString("small_path");
						showToastS("上传图片成功");
					} else {
						Toast.makeText(mContext, "上传图片失败！", Toast.LENGTH_SHORT).show();
					}
				}
			} catch (Exception e) {
				Toast.makeText(mContext, "上传图片失败！", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void taskFailed(int errorCode, String errorMsg) {
		}

		@Override
		public void taskCancel() {
		}

		@Override
		public void progressUpdate(long curPos, long contentLength) {

		}

	}
	/**
	 * Every outcome except progress dismisses the loading dialog. On success a toast appears only
	 * when state_code is not "200" and error_msg is present, so a good save shows nothing. A JSON
	 * parse failure shows the generic failure toast.
	 */
	private class ModifyDataHttpTaskHandler implements HttpPostTask.HttpTaskHandler {

		@Override
		public void taskCancel() {
			
			// Drops the shared task reference after a cancel.
			mAuthTask = null;
			dialogControl.dismiss();
		}

		@Override
		public void taskFailed(int errorCode, String errorMsg) {

			dialogControl.dismiss();
			Toast.makeText(ModifyDataActivity.this, "失败了！！！",
					Toast.LENGTH_LONG).show();
		}

		@Override
		public void taskSuccessful(String result) {

			dialogControl.dismiss();
			try {
				if (!TextUtils.isEmpty(result.toString())) {

					JSONObject json = new JSONObject(result);
					String completed = json.isNull("state_code") ? "" : json
							.getString("state_code");
					if (!completed.equals("200")) {
						if (!json.isNull("error_msg")) {
							String error = json.getString("error_msg");
							showToastL(error);
						}
					}
				}
			} catch (Exception e) {

				String l = "成功" + result + e.getMessage();
				Toast.makeText(ModifyDataActivity.this, "失败了！！！",
						Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void progressUpdate(long curPos, long contentLength) {
			
		}

	}
	/**
	 * Both popup layouts are inflated with no parent and searched here, so their rows can be wired
	 * before any popup is shown.
	 */
	private void initView() {
		ImageView_playing_back = (ImageView) findViewById(R.id.iv_title_back);
		tv_gameTitle = (TextView) findViewById(R.id.tv_title);
		rl_sex=(RelativeLayout)findViewById(R.id.rl_sex);
		iv_pic =(RoundImageView) findViewById(R.id.iv_pic);
		//获取LayoutInflater实例
		myView = LayoutInflater.from(this).inflate(R.layout.menu_popup_sex, null);
		picView = LayoutInflater.from(this).inflate(R.layout.menu_popup_camera, null);

		rl_bg = (RelativeLayout)myView.findViewById(R.id.rl_bg);
		rl_01 = (RelativeLayout)myView.findViewById(R.id.rl_01);
		rl_02 = (RelativeLayout)myView.findViewById(R.id.rl_02);
		rl_05 = (RelativeLayout)myView.findViewById(R.id.rl_05);
		rl_cancel = (RelativeLayout)myView.findViewById(R.id.rl_cancel);

		rl_bg1 = (RelativeLayout)picView.findViewById(R.id.rl_bg1);
		rl_021 = (RelativeLayout)picView.findViewById(R.id.rl_021);
		rl_051 = (RelativeLayout)picView.findViewById(R.id.rl_051);
		rl_cancel1 = (RelativeLayout)picView.findViewById(R.id.rl_cancel1);


		et_name=(EditText)findViewById(R.id.et_name);
		et_realname=(EditText)findViewById(R.id.et_realname);
		et_nickname=(EditText)findViewById(R.id.et_nickname);
		tv_sex=(TextView)findViewById(R.id.tv_sex);
		et_phone=(EditText)findViewById(R.id.et_phone);
		dialogControl = new LoadingDialogControl(this);
	}

	/**
	 * On the back button, the profile is posted and PersonInfoActivity opened and quit() called
	 * straight after, without waiting for the reply. If validation fails, the screen stays with
	 * the field errors shown.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_title_back:
				if(!register()){
					submit();
					Intent intent = new Intent();
					intent.setClass(ModifyDataActivity.this, PersonInfoActivity.class);
					startActivity(intent);
					quit();
				}
				break;
			case R.id.rl_sex:
				showPop();
				break;
			case R.id.iv_pic:
				showSelectDialog();
				break;
		}
	}
	  @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        // Back follows the same validate-then-submit path and returns false without calling
	        // super, so the default Back handling never runs for this key.
	        if (keyCode == KeyEvent.KEYCODE_BACK) {
				if(!register()){
					submit();
					Intent intent = new Intent();
					intent.setClass(ModifyDataActivity.this, PersonInfoActivity.class);
					startActivity(intent);
					quit();
				}
	            return false;
	        } else {
	            return super.onKeyDown(keyCode, event);
	        }
	    }
	/**
	 * Works as a toggle. With no popup, a new one is built and shown. With a popup on screen, it
	 * is dismissed and cleared. With a popup that is hidden, it is replaced. Because mypopView is
	 * shared, a hidden sex popup is also replaced by the picture popup here.
	 */
	private void showSelectDialog() {

		if(mypopView==null){
			// Full-screen and focusable, so the popup takes all touches while it is open.
			mypopView = new PopupWindow(picView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);
			// A background drawable, even a fully transparent one, lets outside touches and Back
			// dismiss the popup.
			mypopView.setBackgroundDrawable(new ColorDrawable(0x00000000));
			mypopView.setOutsideTouchable(true);
			mypopView.setClippingEnabled(false);
			mypopView.setTouchable(true);
			// iv_pic only supplies the window token; the popup is full-screen and placed at the
			// bottom centre.
			mypopView.showAtLocation(iv_pic, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			mypopView.update();
		}else if(mypopView.isShowing()){
			mypopView.dismiss();
			mypopView = null;
		}else{
			mypopView = null;
			mypopView = new PopupWindow(picView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);
			mypopView.setBackgroundDrawable(new ColorDrawable(0x00000000));
			mypopView.setOutsideTouchable(true);
			mypopView.setClippingEnabled(false);
			mypopView.setTouchable(true);
			mypopView.showAtLocation(iv_pic, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			mypopView.update();
		}

	}
	/***显示popopwindow***/
	private void showPop() {

		//创建PopupWindow实例
		if(mypopView==null){
			// Same toggle as showSelectDialog, but with the sex layout and rl_sex as the anchor.
			mypopView = new PopupWindow(myView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);
			mypopView.setBackgroundDrawable(new ColorDrawable(0x00000000));
			mypopView.setOutsideTouchable(true);
			mypopView.setClippingEnabled(false);
			mypopView.setTouchable(true);
			mypopView.showAtLocation(rl_sex, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			mypopView.update();
		}else if(mypopView.isShowing()){
			mypopView.dismiss();
			mypopView = null;
		}else{
			mypopView = null;
			mypopView = new PopupWindow(myView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);
			mypopView.setBackgroundDrawable(new ColorDrawable(0x00000000));
			mypopView.setOutsideTouchable(true);
			mypopView.setClippingEnabled(false);
			mypopView.setTouchable(true);
			mypopView.showAtLocation(rl_sex, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			mypopView.update();
		}

	}
			
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==AppConstants.CHOOSE_COMERA){
			// onActivityResult runs on the UI thread, so runOnUiThread runs this block at once,
			// and the camera file is ready before the shared upload code below.
			runOnUiThread(new Runnable() {
				private String photourl;
				public void run() {
					bitmap = null;
					if(tempFile.length() > 0){
						// Files up to 1 MB keep the current size. Larger ones get one step per
						// started megabyte; for example, 2,621,440 bytes is 2.5 MB, and ceil gives
						// inSampleSize 3.
						if(tempFile.length() > 1024 * 1024) size = (int)Math.ceil((float)(tempFile.length()*1.0f/(1024 * 1024)));
						// RGB_565 uses two bytes per pixel instead of four, which halves the
						// decoded bitmap's memory.
						options.inPreferredConfig = Bitmap.Config.RGB_565;
						// 内存不足时加大采样率重试
						while(true){
							try{
								options.inSampleSize = size;
								AlbumAndComera.rotate90(tempFile.getAbsolutePath());
								bitmap = ImageUtils.fitSizeImg(tempFile.getAbsolutePath());
								bitmap = BitmapFactory.decodeFile(tempFile.getAbsolutePath(),options);
								error = null;
								size = 1;
								break;
							}catch(OutOfMemoryError e){
								error = e;
								size++;
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
							if(error == null) break;
						}
						try {
							// Overwrites the camera file with a JPEG at quality 80, so the upload
							// below sends the smaller file.
							bitmap.compress(Bitmap.CompressFormat.JPEG, 80, new FileOutputStream(tempFile));
							imagePath = tempFile.getAbsolutePath();
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
		else if(requestCode==AppConstants.CHOOSE_ALBUM && data != null){
			Uri uri = data.getData();
			// A URI that fails the image check shows a toast and returns before any upload or
			// preview.
			if(!AlbumAndComera.isImage(uri.toString())){
				showToastS("图片格式不正确!");
				return;
			}
			String photourl=null;
			bitmap = null;
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			// 内存不足时加大采样率重试
			while(true){
				try{
					InputStream inputStream = getContentResolver().openInputStream(uri);
					// Copies the album stream into a local file. That copy is sized, decoded and
					// then overwritten with a JPEG at quality 80.
					photourl = AlbumAndComera.convertStream2File(inputStream);
					if(new File(photourl).length() > 1024 * 1024) size = (int)Math.ceil(new File(photourl).length()*1.0f/(1024 * 1024));
					options.inSampleSize = size;
					bitmap = ImageUtils.fitSizeImg(tempFile.getAbsolutePath());
					bitmap = BitmapFactory.decodeFile(photourl, options);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 80, new FileOutputStream(photourl));
					imagePath = photourl;
					// tempFile is re-pointed to the copy, so the shared code below uploads the
					// album image.
					tempFile = new File(photourl);
					error = null;
					size = 1;
					break;
				}catch(OutOfMemoryError e){
					error = e;
					size++;
				} catch (FileNotFoundException e){
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if(error == null) break;
			}
		}
        // Both branches leave the chosen image at tempFile. From it, the upload starts and the
        // preview is set from the same local file; any exception here is printed and nothing more
        // is done.
        imagePath = tempFile.getAbsolutePath();
        try {
        	if (!StringUtils.isNullOrEmpty(this.imagePath)){
				submitPic(imagePath);
				iv_pic.setImageBitmap(ImageUtils.getLoacalBitmap(imagePath));
				}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
