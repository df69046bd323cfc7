/*
 * Shows one homework's details for a student on two tabs: a details panel and a paged ranking
 * list. onCreate reads the launching Intent's extras and wires the views, and every onResume posts
 * a request for the homework record. That reply's handler shows the entry rows named by the
 * characters in "types", and when "types" contains "0" it loads the first ranking page. The
 * ranking reply handler replaces the list when start is 0 and appends to it otherwise. Footer
 * pulls move start forward by limit, header pulls reset it, and rankingPageFailed moves it back.
 */
package com.fenlerio.homework;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.chatui.ui.activity.MainActivity;
import com.fenlerio.adapter.HomeWorkRankAdapter;
import com.fenlerio.base.BaseActivity;
import com.fenlerio.controls.LoadingDialogControl;
import com.fenlerio.controls.PullUpRefreshView;
import com.fenlerio.utils.HttpPostTask;
import com.fenlerio.zysj.R;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorkDetailsActivity extends BaseActivity implements View.OnClickListener,
		PullUpRefreshView.OnFooterRefreshListener, PullUpRefreshView.OnHeaderRefreshListener {

	private ImageView gameHallBack;
	private TextView textViewTitle;
	private String titleContext = "作业详情";
	private TextView btn_one, btn_two;
	private LoadingDialogControl loadingDialog;
	private TextView tv_name, tv_time, tv_jindu, tv_dianping, tv_dot;
	/**
	 * Copied from the launching Intent in initData; an absent extra stays null, so tv_name shows
	 * nothing and tv_time shows "null 截止" through string concatenation.
	 */
	private String hwId, stuId, end_time, name, my_finish, my_total;
	private LinearLayout ll_layout;
	private TextView tv_1, tv_2, tv_3, tv_4, tv_context;
	private RelativeLayout rl_1, rl_2, rl_3;
	private PullUpRefreshView mRefreshView;
	/**
	 * limit is the page size sent with each ranking request; start is the offset of the last page
	 * asked for, shared by both pull listeners, the ranking reply handler and rankingPageFailed.
	 */
	private int limit = 10, start = 0;
	private HomeWorkRankAdapter adapter;
	private ListView lv_list;
	private TextView tv_result;
	/**
	 * Taken from the homework reply, not from the Intent, and passed on by the tv_1 to tv_4 rows;
	 * it is null until the first reply has been parsed.
	 */
	String hw_id;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.activity_work_details, false);
		// Must run before initView, which writes name, end_time and the progress values into text
		// views.
		initData();
		initView();
		initEvent();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the return from any screen opened by tv_1 to tv_4, so
		// the comment dot and rows are refreshed; each reply whose types contain "0" also reloads
		// ranking page one.
		getStudentAllListByHid();
	}

	private void initEvent() {
		mRefreshView.setOnFooterRefreshListener(this);
		mRefreshView.setOnHeaderRefreshListener(this);
		mRefreshView.setLastUpdated(new Date().toLocaleString());
	}

	private void initData() {
		if (getIntent().hasExtra("hwId")) {
			hwId = getIntent().getStringExtra("hwId");
		}
		if (getIntent().hasExtra("stuId")) {
			stuId = getIntent().getStringExtra("stuId");
		}
		if (getIntent().hasExtra("end_time")) {
			end_time = getIntent().getStringExtra("end_time");
		}
		if (getIntent().hasExtra("name")) {
			name = getIntent().getStringExtra("name");
		}
		if (getIntent().hasExtra("my_finish")) {
			my_finish = getIntent().getStringExtra("my_finish");
		}
		if (getIntent().hasExtra("my_total")) {
			my_total = getIntent().getStringExtra("my_total");
		}
	}

	/**
	 * 获取作业
	 */
	private void getStudentAllListByHid() {
		ArrayMap<String, String> params = new ArrayMap<>();

		// hwId and stuId are null here if the Intent lacked those extras.
		params.put("hwId", hwId);
		params.put("stuId", stuId);

		HttpPostTask task = new HttpPostTask();
		task.setTaskHandler(new getStudentAllListByHidHttpTaskHandler());
		task.post(serverUrl + "homework/getStudentAllListByHid.do", params, null);

	}

	/**
	 * 获取排行
	 */
	private void getRanking(String start) {

		ArrayMap<String, String> params = new ArrayMap<>();
		params.put("hwId", hwId);
		// Offset of the first row wanted; the reply handler reads the field start, not this
		// argument, to choose between replacing and appending.
		params.put("start", start);
		params.put("limit", limit + "");
		HttpPostTask task = new HttpPostTask();
		task.setTaskHandler(new getRankingHttpTaskHandler());
		task.post(serverUrl + "homework/getRankingList.do", params, null);

	}

	/**
	 * Undoes the step onFooterRefresh made, so the next pull asks for the same page again: a
	 * failed request for offset 20 sets start back to 10 and the next pull asks for 20 once more.
	 * The guard keeps start at 0 when page one fails; both pull indicators are then cleared.
	 */
	private void rankingPageFailed() {
		if (start > 0) {
			start -= limit;
		}
		mRefreshView.onFooterRefreshComplete();
		mRefreshView.onHeaderRefreshComplete(new Date().toLocaleString());
	}

	private void showDialog() {
		loadingDialog = new LoadingDialogControl(this);
		loadingDialog.setContext("加载数据中...");
		loadingDialog.show();
	}

	@Override
	public void onFooterRefresh(PullUpRefreshView view) {
		// The step is limit, so pulls go 0, 10, 20.
		start += limit;
		getRanking(start + "");
	}

	@Override
	public void onHeaderRefresh(PullUpRefreshView view) {
		// Back to offset 0 so the reply handler takes its replace branch instead of appending.
		start = 0;
		getRanking(start + "");
	}

	private void initView() {
		mRefreshView = (PullUpRefreshView) findViewById(R.id.refreshView);
		adapter = new HomeWorkRankAdapter(this);
		lv_list = (ListView) findViewById(R.id.lv_list);
		tv_result = (TextView) findViewById(R.id.tv_result);
		lv_list.setAdapter(adapter);

		gameHallBack = (ImageView) findViewById(R.id.gameHallBack);
		textViewTitle = (TextView) findViewById(R.id.textViewTitle);
		textViewTitle.setText(titleContext);
		gameHallBack.setOnClickListener(this);

		btn_one = (TextView) findViewById(R.id.btn_one);
		btn_one.setOnClickListener(this);
		btn_two = (TextView) findViewById(R.id.btn_two);
		btn_two.setOnClickListener(this);

		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_jindu = (TextView) findViewById(R.id.tv_jindu);
		tv_dianping = (TextView) findViewById(R.id.tv_dianping);
		tv_dot = (TextView) findViewById(R.id.tv_dot);

		tv_name.setText(name);
		tv_time.setText(end_time + " 截止");
		// Both values come from the Intent as strings, for example "3" and "5" give "完成进度 3/5".
		tv_jindu.setText("完成进度 " + my_finish + "/" + my_total);

		ll_layout = (LinearLayout) findViewById(R.id.ll_layout);
		tv_1 = (TextView) findViewById(R.id.tv_1);
		tv_2 = (TextView) findViewById(R.id.tv_2);
		tv_3 = (TextView) findViewById(R.id.tv_3);
		tv_4 = (TextView) findViewById(R.id.tv_4);
		tv_context = (TextView) findViewById(R.id.tv_context);

		rl_1 = (RelativeLayout) findViewById(R.id.rl_1);
		rl_2 = (RelativeLayout) findViewById(R.id.rl_2);
		rl_3 = (RelativeLayout) findViewById(R.id.rl_3);

		tv_1.setOnClickListener(this);
		tv_2.setOnClickListener(this);
		tv_3.setOnClickListener(this);
		tv_4.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		Intent intent = null;

		switch (v.getId()) {
		case R.id.gameHallBack:
			quit();
			break;
		case R.id.btn_one:
			// The two tabs swap visibility: btn_one shows the details panel and hides the ranking
			// view, btn_two does the reverse, and only the selected button keeps a background.
			ll_layout.setVisibility(View.VISIBLE);
			mRefreshView.setVisibility(View.GONE);
			btn_one.setBackgroundResource(R.drawable.workdetail1);
			btn_two.setBackground(null);
			break;
		case R.id.btn_two:
			ll_layout.setVisibility(View.GONE);
			mRefreshView.setVisibility(View.VISIBLE);
			btn_one.setBackground(null);
			btn_two.setBackgroundResource(R.drawable.grade_rank);

			break;
		case R.id.tv_1:
			intent = new Intent(WorkDetailsActivity.this, MainActivity.class);
			// The chat screen reads lowercase keys plus "liaotian", while the three screens below
			// use uppercase HW_ID and STU_ID, so each receiver must read its own key names.
			intent.putExtra("hw_id", hw_id);
			intent.putExtra("stu_id", stuId);
			intent.putExtra("liaotian", "0");
			startActivity(intent);
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			break;
		case R.id.tv_2:
			intent = new Intent(WorkDetailsActivity.this, StudentLiulanchessActivity.class);
			intent.putExtra("HW_ID", hw_id);
			intent.putExtra("STU_ID", stuId);

			startActivity(intent);
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			break;
		case R.id.tv_3:
			intent = new Intent(WorkDetailsActivity.this, StudentXItiActivity.class);
			intent.putExtra("HW_ID", hw_id);
			intent.putExtra("STU_ID", stuId);

			startActivity(intent);
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			break;
		case R.id.tv_4:
			intent = new Intent(WorkDetailsActivity.this, StudentDuiyiActivity.class);
			intent.putExtra("HW_ID", hw_id);
			intent.putExtra("STU_ID", stuId);

			startActivity(intent);
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			break;

		default:
			break;
		}
	}

	class getStudentAllListByHidHttpTaskHandler implements HttpPostTask.HttpTaskHandler {

		@Override
		public void taskSuccessful(String result) {

			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}

			// Any exception from here on, including a null result or malformed JSON, is swallowed
			// by the catch below, and views changed before the failure keep their new state.
			Log.e("--chess-->", "作业：" + result);

			try {
				if (!TextUtils.isEmpty(result.toString())) {
					JSONObject json = new JSONObject(result);

					// Each field becomes "" when absent or JSON null, so the string checks below
					// never meet null.
					String status_code = json.isNull("status_code") ? "" : json.getString("status_code");
					String error_msg = json.isNull("error_msg") ? "" : json.getString("error_msg");
					String name = json.isNull("name") ? "" : json.getString("name");
					String end_time = json.isNull("end_time") ? "" : json.getString("end_time");
					String begin_time = json.isNull("begin_time") ? "" : json.getString("begin_time");
					hw_id = json.isNull("hw_id") ? "" : json.getString("hw_id");
					String total = json.isNull("total") ? "" : json.getString("total");
					String finish = json.isNull("finish") ? "" : json.getString("finish");
					String comment_status = json.isNull("comment_status") ? "" : json.getString("comment_status");
					String types = json.isNull("types") ? "" : json.getString("types");

					if ("1".equals(comment_status)) {
						tv_dot.setVisibility(View.VISIBLE);
					} else {
						tv_dot.setVisibility(View.GONE);
					}

					// Substring tests, so one types value can match several cases: "0,2" shows
					// rl_1 and rl_2, sets the no-exercise message, then requests page one, whose
					// reply hides that message and shows the list.
					if (types.indexOf("2") != -1) {
						rl_1.setVisibility(View.VISIBLE);
						tv_result.setText("没布置习题，暂无排名!");
						tv_result.setVisibility(View.VISIBLE);
						lv_list.setVisibility(View.GONE);

					}
					if (types.indexOf("1") != -1) {
						rl_3.setVisibility(View.VISIBLE);
						tv_result.setText("没布置习题，暂无排名!");
						tv_result.setVisibility(View.VISIBLE);
						lv_list.setVisibility(View.GONE);
					}
					if (types.indexOf("0") != -1) {
						rl_2.setVisibility(View.VISIBLE);

						// Text shown only if the ranking reply for page one turns out empty.
						tv_result.setText("暂无排名!");
						// Resets start so the reply replaces the list instead of extending it.
						start = 0;
						getRanking(0 + "");
					}

					// Only tv_dianping depends on the status code; the visibility changes above
					// apply whatever status the reply carries.
					if (status_code.equals("200")) {
						tv_dianping.setText(comment_status);
					}
				}else{
					showToastL("");
				}

			} catch (Exception e) {
			}

		}

		@Override
		public void progressUpdate(long current, long count) {

		}

		@Override
		public void taskFailed(int errorCode, String msg) {
			// A failed homework request only closes a dialog; the tabs keep whatever the last
			// reply showed.
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
		}

		@Override
		public void taskCancel() {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}

		}

	}

	class getRankingHttpTaskHandler implements HttpPostTask.HttpTaskHandler {

		@Override
		public void taskSuccessful(String result) {
			// Done before parsing, so a reply that later fails to parse still leaves the list
			// visible and the message hidden.
			tv_result.setVisibility(View.GONE);
			lv_list.setVisibility(View.VISIBLE);

			Log.e("--chess-->", "作业：" + result);

			try {
				if (!TextUtils.isEmpty(result.toString())) {
					JSONObject json = new JSONObject(result);
					String status_code = json.isNull("status_code") ? "" : json.getString("status_code");
					String error_msg = json.isNull("error_msg") ? "" : json.getString("error_msg");
					String data = json.isNull("data") ? "" : json.getString("data");


					if (status_code.equals("200")) {

						// An absent data field gives "", which fails to parse here and ends in the
						// silent catch.
						JSONArray jsonArray = new JSONArray(data);

						// Page one replaces the adapter contents, or on an empty array shows the
						// message set by the homework handler; later pages append, and an empty
						// one only shows an end-of-data toast.
						if (start == 0) {
							if (jsonArray.length() > 0) {
								adapter.setData(jsonArray);
								adapter.notifyDataSetInvalidated();
							} else {
								tv_result.setVisibility(View.VISIBLE);
								lv_list.setVisibility(View.GONE);
							}
						} else {
							if (jsonArray.length() > 0) {
								adapter.addData(jsonArray);
							} else {
								showToastL("已经是最后一条数据了！");
							}
						}
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
						// Both indicators are closed whichever pull started the request, since
						// only one of them is running.
						mRefreshView.onFooterRefreshComplete();
						mRefreshView.onHeaderRefreshComplete(new Date().toLocaleString());
					}else{
						// A non-200 status is handled like a failed request, then the server's
						// error_msg is shown.
						rankingPageFailed();
						showToastL(error_msg);
					}

				}else{
					showToastL("");
				}

			} catch (Exception e) {
			}

		}

		@Override
		public void progressUpdate(long current, long count) {

		}

		@Override
		public void taskFailed(int errorCode, String msg) {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			// A transport failure moves start back the same way, so the same page can be pulled
			// again.
			rankingPageFailed();
		}

		@Override
		public void taskCancel() {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}

		}

	}
}
