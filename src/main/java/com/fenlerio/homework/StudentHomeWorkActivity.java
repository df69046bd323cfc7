/*
 * Loads a paged list of homework from the server and shows it in a pull-to-refresh list, filtered
 * by a status that two tab buttons switch between. Each request posts start, limit and status to
 * homework/getHomeWorkList.do, and a new HomeWorkHandler records the offset and status that
 * request was sent with. A reply whose values no longer match the activity's start and status
 * fields is dropped. A pull on the footer moves start forward one page, while a pull on the header
 * or a tab click resets it to 0. A reply for offset 0 replaces the rows, and a later page appends
 * them, with start stepped back one page when that page is empty or fails.
 */
package com.fenlerio.homework;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.fenlerio.adapter.StudentHomeWorkAdapter;
import com.fenlerio.base.BaseActivity;
import com.fenlerio.controls.LoadingDialogControl;
import com.fenlerio.controls.PullUpRefreshView;
import com.fenlerio.utils.HttpPostTask;
import com.fenlerio.zysj.R;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class StudentHomeWorkActivity extends BaseActivity implements View.OnClickListener, PullUpRefreshView.OnFooterRefreshListener,PullUpRefreshView.OnHeaderRefreshListener {
	
	private PullUpRefreshView mRefreshView;
	private ListView lv_list;
	private StudentHomeWorkAdapter adapter;
	private ImageView gameHallBack;
	private TextView  textViewTitle;
	private TextView  btn_one;
	private TextView  btn_two;
	
	/**
	 * limit is both the page size sent to the server and the step start moves by; status starts at
	 * "1" so the first load matches the first tab.
	 */
	private int limit = 10 ;
	private int start = 0 ; 
 	private String status = "1";
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.activity_student_homework,false);
		initView();
		showDialog();
		homeWork("0");
		initEvent();
	}
	
	
	private void initEvent() {
		mRefreshView.setOnFooterRefreshListener(this);
		mRefreshView.setOnHeaderRefreshListener(this);
		mRefreshView.setLastUpdated(new Date().toLocaleString());
	}
	
	private LoadingDialogControl loadingDialog;
	
	private void showDialog() {
		loadingDialog = new LoadingDialogControl(this);
		loadingDialog.setContext("加载数据中...");
		loadingDialog.show();
	}
	
	/**
	 * The offset arrives as a string so the handler can compare the exact value sent with the
	 * current field when the reply comes back.
	 */
	private void homeWork(String start) {
		ArrayMap<String, String> parameter = new ArrayMap<String, String>();
		parameter.put("start", start);
		parameter.put("limit", limit + "");
		parameter.put("status", status);
		HttpPostTask task = new HttpPostTask();
		task.setTaskHandler(new HomeWorkHandler(start, status));
		task.post(serverUrl + "homework/getHomeWorkList.do", parameter, null);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gameHallBack:
			quit();
			break;
		case R.id.btn_one:
			showDialog();
			btn_one.setBackgroundResource(R.drawable.ljingxingzhong);
			btn_two.setBackground(null);
			// Both tabs reset start and change status before loading, so any reply still pending
			// for the other tab counts as stale and is ignored.
			start = 0;
			status = "1";
			homeWork("0");
			break;
		case R.id.btn_two:
			showDialog();
			btn_one.setBackground(null);
			btn_two.setBackgroundResource(R.drawable.lyijiezhi);
			start = 0;
			status = "2";
			homeWork("0");
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onFooterRefresh(PullUpRefreshView view) {
		// Example: start 0 becomes 10 and rows from offset 10 are requested; if that page comes
		// back empty or fails, the handler subtracts 10 again.
		start = start + limit;
		homeWork(start+"");
	}

	@Override
	public void onHeaderRefresh(PullUpRefreshView view) {
		start = 0 ;
		homeWork(start+"");
	}

	private void initView() {
		mRefreshView = (PullUpRefreshView)findViewById(R.id.refreshView);
		adapter = new StudentHomeWorkAdapter(this);
		lv_list = (ListView)findViewById(R.id.lv_list);
		lv_list.setAdapter(adapter);
		gameHallBack =(ImageView)findViewById(R.id.gameHallBack);
		gameHallBack.setOnClickListener(this);
		textViewTitle = (TextView)findViewById(R.id.textViewTitle);
		textViewTitle.setText("学情分析");
		btn_one = (TextView)findViewById(R.id.btn_one);
		btn_one.setOnClickListener(this);
		btn_two = (TextView)findViewById(R.id.btn_two);
		btn_two.setOnClickListener(this);
	}
	
	class HomeWorkHandler implements HttpPostTask.HttpTaskHandler{

		private final String requestStart;
		private final String requestStatus;

		HomeWorkHandler(String requestStart, String requestStatus) {
			this.requestStart = requestStart;
			this.requestStatus = requestStatus;
		}

		/**
		 * Example: a request sent with "10" is stale if a header refresh has since reset start to
		 * 0, even when status is unchanged.
		 */
		private boolean isStale() {
			return !requestStart.equals(start + "") || !requestStatus.equals(status);
		}

		/**
		 * Stale replies are ignored entirely. Otherwise start is stepped back one page (unless
		 * already 0), both refresh indicators end and the message is shown; the loading dialog is
		 * left to the caller.
		 */
		private void fail(String message) {
			if (isStale()) {
				return;
			}
			if (start > 0) {
				start = start - limit;
			}
			mRefreshView.onFooterRefreshComplete();
			mRefreshView.onHeaderRefreshComplete(new Date().toLocaleString());
			showToastL(message);
		}

		@Override
		public void progressUpdate(long bytesWritten, long totalSize) {
			
		}
		@Override
		public void taskSuccessful(String result) {
			if (isStale()) {
				return;
			}
			mRefreshView.setVisibility(View.VISIBLE);
			String error_message = "成功";
			if(loadingDialog!=null){
				loadingDialog.dismiss();
			}
			Log.e("--chess-->", "作业："+result);
			try {
				JSONObject jsonObject;
				String status_code;
				String data;
				String error_msg;
				// An empty body is handled as a failure instead of being parsed.
				if(!TextUtils.isEmpty(result.toString())){
					jsonObject = new JSONObject(result);
					data = jsonObject.isNull("data")?"":jsonObject.getString("data");
					status_code = jsonObject.isNull("status_code") ? "" : jsonObject
							.getString("status_code");
					error_msg = jsonObject.isNull("error_msg") ? "" : jsonObject
					.getString("error_msg");
					if(status_code.equals("200")){
						JSONArray dataArray = new JSONArray(data);
						// isStale has already passed, so start here equals the offset this request
						// was sent with.
						if (start == 0) {
							adapter.setData(dataArray);
							adapter.notifyDataSetInvalidated();
						} else {
							if (dataArray.length() > 0) {
								adapter.addData(dataArray);
							} else {
								// Undoes the forward step from onFooterRefresh so that the next
								// footer pull asks for the same offset again.
								start = start - limit;
								showToastL("已经是最后一条数据了！");
							}
						}
						
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
						
						mRefreshView.onFooterRefreshComplete();
						mRefreshView.onHeaderRefreshComplete(new Date().toLocaleString());
					}else{
						fail(error_msg);
						return ;
					}
				}else{
					error_message = "Login Error : 服务器没有返回数据!";
					fail(error_message);
				} 
			} catch (Exception e) {
				// Any parse or adapter error reaches fail with the initial message, the raw result
				// and the exception text joined into one string.
				error_message = error_message + result + e.getMessage();
				fail(error_message);
			}
		}
		@Override
		public void taskFailed(int msgId, String message) {
			// The dialog is dismissed before fail, so it closes even for a stale reply.
			loadingDialog.dismiss();
			fail(message);
		}

		@Override
		public void taskCancel() {
			// Cancellation only closes the dialog; start and the refresh indicators stay as they
			// were.
			loadingDialog.dismiss();
		}
	}

}
