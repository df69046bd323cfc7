/*
 * Shows the signed-in user's profile screen and loads its data from the server. onCreate binds the
 * views, shows a level label from the People record cached by ShareUtils, wires the click
 * listeners and then posts a request for the user's game info. getUserInfoHttpTaskHandler parses
 * that JSON reply into a PersonInfo, saves it under "PersonInfo", fills the user_name and img
 * fields that a tap on the avatar hands to ModifyDataActivity, and shows the gold count. Two other
 * requests share the same pattern: one asks whether the user has a class and opens the homework
 * page or shows a toast, and one reads the pay state and shows a notice dialog.
 */
package com.fenlerio.zyjy;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.ArrayMap;

import com.fenlerio.base.BaseActivity;
import com.fenlerio.biz.user_center.setting.vp.SettingActivity;
import com.fenlerio.controls.HWNotityDialog;
import com.fenlerio.controls.LoadingDialogControl;
import com.fenlerio.controls.RoundImageView;
import com.fenlerio.entity.People;
import com.fenlerio.entity.PersonInfo;
import com.fenlerio.homework.HomeWorkPageActivity;
import com.fenlerio.utils.HttpPostTask;
import com.fenlerio.utils.ShareUtils;
import com.fenlerio.zysj.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class PersonInfoActivity extends BaseActivity implements View.OnClickListener {
	private ImageView ImageView_playing_back;
	private TextView tv_vip;
	private TextView gameTitle;
	/**
	 * Text placed in the title bar by initView.
	 */
	private String titleContext = "个人信息";
	//同步个人信息
	ShareUtils shareUtils = new ShareUtils(this);
	private RoundImageView iv_pic;
	private ImageView iv_sex;
	private ImageView ImageView_shezhi_info;
	/**
	 * Assigned by init and cleared to null by the handlers' taskCancel.
	 */
	private HttpPostTask mAuthTask;
	private TextView tv_name;
	private TextView tv_level;
	private TextView tv_vip_icon;
	private TextView tv_01;
	private TextView tv_jinbi;
	
	/**
	 * user_name and img stay null until a successful user-info reply fills them, so an avatar tap
	 * before then sends null extras.
	 */
	private String user_name;
	private String img;
	private String sex = "";
	private TextView tv_02;
	private TextView tv_03;
	private TextView tv_04;
	private TextView tv_realname;
	private TextView tv_nickname;
	private TextView tv_phone;
	private String phone = "暂无";
	private String nickname = "";

	private LoadingDialogControl loadingDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.activity_personinfo, false);
		// initView must run first, because initData and initEvent use the view fields it fills.
		initView();
		initData();
		initEvent();
		// The request goes out last, after the views exist, because its handler writes to
		// tv_jinbi.
		getUserInfo();
	}
	
	
	private void getUserInfo(){
		HttpPostTask httpPostTask = new HttpPostTask();
		// An empty map, so the request sends no form fields; the path is appended to postUri.
		ArrayMap<String, String> params = new ArrayMap<String, String>();
		httpPostTask.setTaskHandler(new getUserInfoHttpTaskHandler());
		httpPostTask.post(postUri + "/weekly/getUserGameInfo.do", params, null);

	}

	private void initData() {
		// Reads the People entry stored under "PeopleInfo"; the label is "LV" followed by
		// getName(), for example "LV3" when it returns "3".
		People people = new ShareUtils(this).getEntryForShare("PeopleInfo", People.class);
		tv_level.setText("LV" + people.getName());
		init();
	}

	/**
	 * Each of these views routes its taps to onClick, which picks the action by view id.
	 */
	private void initEvent() {
		tv_01.setOnClickListener(this);
		tv_02.setOnClickListener(this);
		tv_03.setOnClickListener(this);
		tv_04.setOnClickListener(this);
		tv_vip_icon.setOnClickListener(this);
		ImageView_playing_back.setOnClickListener(this);
	}

	private void initView() {
		gameTitle = (TextView) findViewById(R.id.tv_title);
		gameTitle.setText(titleContext);
		
		iv_pic = (RoundImageView) findViewById(R.id.iv_pic);
		iv_pic.setOnClickListener(this);
		ImageView_playing_back = (ImageView) findViewById(R.id.iv_title_back);
		// The settings icon is made visible here and opens SettingActivity through onClick.
		ImageView_shezhi_info = (ImageView) findViewById(R.id.ImageView_shezhi_info);
		ImageView_shezhi_info.setVisibility(View.VISIBLE);
		ImageView_shezhi_info.setOnClickListener(this);
		
		tv_name = (TextView) findViewById(R.id.tv_name);
		iv_sex = (ImageView) findViewById(R.id.iv_sex);
		tv_level = (TextView) findViewById(R.id.tv_level);
		tv_vip_icon = (TextView) findViewById(R.id.tv_vip_icon);
		tv_vip = (TextView) findViewById(R.id.tv_vip);
		tv_01 = (TextView) findViewById(R.id.tv_01);
		tv_context = (TextView) findViewById(R.id.tv_context);
		tv_jinbi = (TextView) findViewById(R.id.tv_jinbi);
		tv_02 = (TextView) findViewById(R.id.tv_02);
		tv_03 = (TextView) findViewById(R.id.tv_03);
		tv_04 = (TextView) findViewById(R.id.tv_04);
		tv_realname = (TextView) findViewById(R.id.tv_realname);
		tv_nickname = (TextView) findViewById(R.id.tv_nickname);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_school = (TextView) findViewById(R.id.tv_school);
		tv_student_gold = (TextView) findViewById(R.id.tv_student_gold);
		tv_iden = (TextView) findViewById(R.id.tv_iden);
		tv_coach_student = (TextView) findViewById(R.id.tv_coach_student);
		tv_honor = (TextView) findViewById(R.id.tv_honor);
		tv_area = (TextView) findViewById(R.id.tv_area);
	}
	@Override
	public void onClick(View v) {
		// Taps on views not listed here fall to default and do nothing.
		switch (v.getId()) {
		case R.id.iv_pic:
			// Hands over the current field values. phone starts as "暂无" and sex and nickname start
			// as "". getUserInfoHttpTaskHandler sets the user_name and img fields passed here.
			Intent intent = new Intent(this, ModifyDataActivity.class);
			intent.putExtra("Sex", sex);
			intent.putExtra("Phone", phone);
			intent.putExtra("Nickname", nickname);
			intent.putExtra("Username", user_name);
			intent.putExtra("Imgpic", img);
			startActivity(intent);
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			// Finishing removes this screen from the back stack.
			finish();
			break;
		case R.id.tv_03:
			Intent intent2 = new Intent(PersonInfoActivity.this, HistoryRecordActivity.class);
			startActivity(intent2);
			break;

		case R.id.iv_title_back:
			quit();
			break;

		case R.id.ImageView_shezhi_info:
			startActivity(new Intent(PersonInfoActivity.this, SettingActivity.class));
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			break;

		default:
			break;
		}
	}

	/**
	 * 判断两个日期的先后，dt1不晚于dt2则返回true,否则返回false。
	 * 
	 * @param dt1
	 * @param dt2
	 */
	private Boolean dateOrder(String dt1, String dt2) {
		// Both strings are parsed as yyyy-MM-dd with a fixed Chinese locale.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		Date d1 = null;
		Date d2 = null;
		try {
			d1 = sdf.parse(dt1);
			d2 = sdf.parse(dt2);
		} catch (Exception e) {
		}

		// after() is strict, so two equal dates give true, and only a first date later than the
		// second gives false.
		if (d1.after(d2)) {
			return false;
		} else {
			return true;
		}

	}

	private TextView tv_context;
	private TextView tv_iden;
	private TextView tv_student_gold;
	private TextView tv_school;
	private TextView tv_coach_student;
	private TextView tv_honor;
	private TextView tv_area;

	/**
	 * Only taskCancel acts, clearing mAuthTask; success, failure and progress are ignored.
	 */
	private class HttpTaskHandler implements com.fenlerio.utils.HttpPostTask.HttpTaskHandler {

		@Override
		public void progressUpdate(long progress, long max) {
		}

		@Override
		public void taskSuccessful(String result) {
		}

		@Override
		public void taskFailed(int statusCode, String message) {
		}

		@Override
		public void taskCancel() {
			mAuthTask = null;
		}
	}
	/**
	 * Asks the server whether the user has been placed in a class; getClassHttpTaskHandler acts on
	 * the reply.
	 */
	private void getClassInfo() {
		HttpPostTask httpPostTask = new HttpPostTask();
		ArrayMap<String, String> params = new ArrayMap<String, String>();
		httpPostTask.setTaskHandler(new getClassHttpTaskHandler());
		httpPostTask.post(postUri + "/class/hasClass.do", params, null);
	}
	
	class getClassHttpTaskHandler implements HttpPostTask.HttpTaskHandler{

		@Override
		public void progressUpdate(long progress, long max) {
		}

		@Override
		public void taskSuccessful(String result) {
			try {
				if (!TextUtils.isEmpty(result)) {
					JSONObject jobj = new JSONObject(result);
					String status_code = "";
					// A missing or null key leaves the value as "", the same default used by every
					// field read below.
					if (!jobj.isNull("status_code")) {
						status_code = jobj.getString("status_code");
					}
					String hasClass = "";
					if (!jobj.isNull("hasClass")) {
						hasClass = jobj.getString("hasClass");
					}
					PersonInfo personInfo = new PersonInfo();
					// Only the exact string "true" opens the homework page; any other value,
					// including a missing one, shows the wait-for-class toast.
					if ("true".equals(hasClass)) {
						Intent intent = new Intent(PersonInfoActivity.this, HomeWorkPageActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
					} else {
						showToastS("请耐心等待，分班后才可使用。");
					}
				}
			} catch (Exception e) {
			}
		}

		@Override
		public void taskFailed(int statusCode, String message) {
			// A failed request shows a network-error toast instead of navigating.
			showToastS("网络连接异常，请耐心等待。");
		}

		@Override
		public void taskCancel() {
		}
		
	}


	private class getSchoolPayStateTaskHandler implements HttpPostTask.HttpTaskHandler {

		@Override
		public void progressUpdate(long progress, long max) {
		}

		@Override
		public void taskSuccessful(String result) {
		try {
			if (!TextUtils.isEmpty(result)) {
				JSONObject jObject = new JSONObject(result);
				String liable_name = "";
				// The liable_phone value is kept under the name liable_name and appended to the
				// expired-membership message.
				if (!jObject.isNull("liable_phone")) {
					liable_name = jObject.getString("liable_phone");
				}
				String pay_state = "";
				if (!jObject.isNull("pay_state")) {
					pay_state = jObject.getString("pay_state");
				}
				// pay_state "0" shows the dialog with the contact number, "1" shows the
				// renew-on-PC dialog, and any other value shows nothing.
				if("0".equals(pay_state))
				{
					HWNotityDialog hw = new HWNotityDialog(PersonInfoActivity.this, R.style.dialog);
					hw.setCallBackListener(new HWNotityDialog.DialogCallBack() {

						@Override
						public void CallBackListener(String string) {
							
						}
					});// 注入回调
					hw.show();
					hw.setContext("提示", "您的会员已过期\n请及时联系棋校管理员 " + liable_name , "确定");
					
				}
				else if("1".equals(pay_state))
				{
					HWNotityDialog hw = new HWNotityDialog(PersonInfoActivity.this, R.style.dialog);
					hw.setCallBackListener(new HWNotityDialog.DialogCallBack() {

						@Override
						public void CallBackListener(String string) {
							
						}
					});// 注入回调
					hw.show();
					hw.setContext("提示", "您的会员已过期,请到pc端进行续费。",  "确定");
					
				}
			}
		} catch (Exception e) {
			e.getMessage();
		}
		}

		@Override
		public void taskFailed(int statusCode, String message) {
		}

		@Override
		public void taskCancel() {
			
		}
		
	}
	/**
	 * Requests the student's pay state; getSchoolPayStateTaskHandler turns the reply into a
	 * dialog.
	 */
	private void getSchoolPayState() {
		ArrayMap<String ,String> params = new ArrayMap<String ,String>();
		HttpPostTask httppost = new HttpPostTask();
		httppost.setTaskHandler(new getSchoolPayStateTaskHandler());
		httppost.post(postUri + "school/getStudentStatusInfo.do", params, null);
	}
	
	private void init(){
		
		// Stores a fresh HttpPostTask in mAuthTask, the field the handlers clear on cancel.
		mAuthTask = new HttpPostTask();
		new ArrayMap<String, String>();
	}

	/**
	 * Parses the user-info reply into a PersonInfo, saves it through shareUtils and updates the
	 * fields and gold view.
	 */
	class getUserInfoHttpTaskHandler implements HttpPostTask.HttpTaskHandler {

		@Override
		public void progressUpdate(long progress, long max) {
		}

		@Override
		public void taskSuccessful(String result) {
			try {

				if (!TextUtils.isEmpty(result)) {
					// A malformed body throws, and the catch shows the exception message in a
					// toast.
					JSONObject jobj = new JSONObject(result);
					String status_code = "";
					if (!jobj.isNull("status_code")) {
						status_code = jobj.getString("status_code");
					}
					PersonInfo personInfo = new PersonInfo();
				// Only status_code "200" leads to parsing; any other code leaves user_name, img,
				// the saved entry and the gold view unchanged.
				if(status_code.equals("200")&&true) {
				
					String color = "";
					if (!jobj.isNull("color")) {
						color = jobj.getString("color");
					}
					// // 账号
					user_name = "";
					if (!jobj.isNull("user_name")) {
						user_name = jobj.getString("user_name");
					}
					personInfo.setColor(color);
					personInfo.setUser_name(user_name);
					// // 真实姓名
					String real_name = "";
					if (!jobj.isNull("real_name")) {
						real_name = jobj.getString("real_name");
					}
					personInfo.setReal_name(real_name);
					// // 等级评分
					String user_grade = "";
					if (!jobj.isNull("user_grade")) {
						user_grade = jobj.getString("user_grade");
					}
					personInfo.setUser_grade(user_grade);
					// // 金币
					String golds = "";
					if (!jobj.isNull("golds")) {
						golds = jobj.getString("golds");
					}
					personInfo.setGolds(golds);
					// 牌桌号
					String table_id = "";
					if (!jobj.isNull("table_id")) {
						table_id = jobj.getString("table_id");
					}
					personInfo.setTable_id(table_id);

					// / 输局
					String lose_count = "";
					if (!jobj.isNull("lose_count")) {
						lose_count = jobj.getString("lose_count");
					}
					personInfo.setLose_count(lose_count);

					// / 平局
					String draw_count = "";
					if (!jobj.isNull("draw_count")) {
						draw_count = jobj.getString("draw_count");
					}
					personInfo.setDraw_count(draw_count);
					// 游戏状态
					String game_status = "";
					if (!jobj.isNull("game_status")) {
						game_status = jobj.getString("game_status");
					}
					personInfo.setGame_status(game_status);
					// 棋校id
					String school_id = "";
					if (!jobj.isNull("school_id")) {
						school_id = jobj.getString("school_id");
					}
					personInfo.setSchool_id(school_id);
					// 头像信息
					String resourceUrl = "";
					if (!jobj.isNull("resourceUrl")) {
						resourceUrl = jobj.getString("resourceUrl");
					}
					personInfo.setResourceUrl(resourceUrl);
					// / 逃跑
					String escape_count = "";
					if (!jobj.isNull("escape_count")) {
						escape_count = jobj.getString("escape_count");
					}
					personInfo.setEscape_count(escape_count);
					// / 素质分
					String user_score = "";
					if (!jobj.isNull("user_score")) {
						user_score = jobj.getString("user_score");
					}
					personInfo.setUser_score(user_score);
					// / 胜率
					String win_rate = "";
					if (!jobj.isNull("win_rate")) {
						win_rate = jobj.getString("win_rate");
					}
					personInfo.setWin_count(win_rate);
					// / 学校排名
					String schoolRanking = "";
					if (!jobj.isNull("schoolRanking")) {
						schoolRanking = jobj.getString("schoolRanking");
					}
					personInfo.setSchoolRanking(schoolRanking);
					String user_gold = "";
					if (!jobj.isNull("user_gold")) {
						user_gold = jobj.getString("user_gold");
					}
					personInfo.setUser_gold(user_gold);

					// 错误消息
					String error_msg = "";
					if (!jobj.isNull("error_msg")) {
						error_msg = jobj.getString("error_msg");
					}
					personInfo.setError_msg(error_msg);

					String victory = "";
					if (!jobj.isNull("victory")) {
						victory = jobj.getString("victory");
					}
					personInfo.setVictory(victory);

					// / 学校名称
					String school_name = "";
					if (!jobj.isNull("school_name")) {
						school_name = jobj.getString("school_name");
					}
					personInfo.setSchool_name(school_name);

					// / 用户当前等级2
					String user_level2 = "";
					if (!jobj.isNull("user_level2")) {
						user_level2 = jobj.getString("user_level2");
					}
					personInfo.setUser_level2(user_level2);

					// / 用户图片
					String user_img = "";
					if (!jobj.isNull("user_img")) {
						user_img = jobj.getString("user_img");
					}
					// Kept in img so an avatar tap forwards the new picture to ModifyDataActivity.
					img = user_img;
					personInfo.setUser_img(user_img);

					// 胜局
					String win_count = "";
					if (!jobj.isNull("win_count")) {
						win_count = jobj.getString("win_count");
					}
					personInfo.setWin_count(win_count);

					// 游戏局数
					String game_count = "";
					if (!jobj.isNull("game_count")) {
						game_count = jobj.getString("game_count");
					}
					personInfo.setGame_count(game_count);

					// // 用户ID
					String user_id = "";
					if (!jobj.isNull("user_id")) {
						user_id = jobj.getString("user_id");
					}
					personInfo.setUser_id(user_id);

					// 称号
					String user_title = "";
					if (!jobj.isNull("user_title")) {
						user_title = jobj.getString("user_title");
					}
					personInfo.setUser_title(user_title);

					// / 用户当前段位
					String user_level = "";
					if (!jobj.isNull("user_level")) {
						user_level = jobj.getString("user_level");
					}
					personInfo.setUser_level(user_level);

					// / 当前最高赢 局数
					String max_victory = "";
					if (!jobj.isNull("max_victory")) {
						max_victory = jobj.getString("max_victory");
					}
					personInfo.setMax_victory(max_victory);

					// / 当前等级的 全国排名
					String ranking = "";
					if (!jobj.isNull("ranking")) {
						ranking = jobj.getString("ranking");
					}
					personInfo.setRanking(ranking);
					// / 当前显示的 几颗 段位 之前
					String user_star = "";
					if (!jobj.isNull("user_star")) {
						user_star = jobj.getString("user_star");
					}
					personInfo.setUser_star(user_star);

					// 游戏昵称
					String nice_name = "";
					if (!jobj.isNull("nice_name")) {
						nice_name = jobj.getString("nice_name");
					}
					personInfo.setNice_name(nice_name);
					// Overwrites the entry stored under "PersonInfo" with this reply's values.
					shareUtils.setShareForEntry("PersonInfo",personInfo);
					// This line sits inside the status check, so it runs only for a 200 reply.
					tv_jinbi.setText(personInfo.getGolds()); }
					
				}
				
			} catch (Exception e) {
				Toast.makeText(PersonInfoActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
			}

		}

		@Override
		public void taskFailed(int statusCode, String message) {

		}

		@Override
		public void taskCancel() {
			// Clears mAuthTask when the request is cancelled.
			mAuthTask = null;
		}

	}
}
