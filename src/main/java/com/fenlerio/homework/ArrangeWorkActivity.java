package com.fenlerio.homework;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.fenlerio.adapter.ArrangeWorkAdapter;
import com.fenlerio.adapter.ArrangeWorkAdapter1;
import com.fenlerio.adapter.ArrangeWorkAdapter2;
import com.fenlerio.base.BaseActivity;
import com.fenlerio.controls.LoadingDialogControl;
import com.fenlerio.controls.PullUpRefreshView;
import com.fenlerio.utils.HttpPostTask;
import com.fenlerio.zysj.R;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 布置作业: the coach's homework in three tabs, status "0" not yet published (publish to classes,
 * push to coaches, edit, delete: ArrangeWorkAdapter), "1" in progress (edit, delete once past the
 * deadline: ArrangeWorkAdapter1) and "2" ended (delete: ArrangeWorkAdapter2), a page at a time.
 */
public class ArrangeWorkActivity extends BaseActivity implements View.OnClickListener,
		PullUpRefreshView.OnFooterRefreshListener, PullUpRefreshView.OnHeaderRefreshListener {

	private PullUpRefreshView mRefreshView;
	private ListView lv_list;
	private ArrangeWorkAdapter adapter;
	private ArrangeWorkAdapter1 adapter1;
	private ArrangeWorkAdapter2 adapter2;
	private TextView btn_one, btn_two, btn_three;
	private LoadingDialogControl loadingDialog;

	private int limit = 10;
	private int start = 0;
	private String status = "0";

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.activity_arrange_work, false);
		initView();
		showTab(btn_one, "0");
	}

	private void initView() {
		mRefreshView = (PullUpRefreshView) findViewById(R.id.refreshView);
		mRefreshView.setOnFooterRefreshListener(this);
		mRefreshView.setOnHeaderRefreshListener(this);
		mRefreshView.setLastUpdated(new Date().toLocaleString());
		lv_list = (ListView) findViewById(R.id.lv_list);
		adapter = new ArrangeWorkAdapter(this);
		adapter1 = new ArrangeWorkAdapter1(this);
		adapter2 = new ArrangeWorkAdapter2(this);
		ImageView gameHallBack = (ImageView) findViewById(R.id.gameHallBack);
		gameHallBack.setOnClickListener(this);
		((TextView) findViewById(R.id.textViewTitle)).setText("布置作业");
		btn_one = (TextView) findViewById(R.id.btn_one);
		btn_one.setOnClickListener(this);
		btn_two = (TextView) findViewById(R.id.btn_two);
		btn_two.setOnClickListener(this);
		btn_three = (TextView) findViewById(R.id.btn_three);
		btn_three.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gameHallBack:
			quit();
			break;
		case R.id.btn_one:
			showTab(btn_one, "0");
			break;
		case R.id.btn_two:
			showTab(btn_two, "1");
			break;
		case R.id.btn_three:
			showTab(btn_three, "2");
			break;
		default:
			break;
		}
	}

	/** Marks the tab, sets the list's adapter for that status and loads its first page. */
	private void showTab(TextView tab, String tabStatus) {
		btn_one.setBackground(null);
		btn_two.setBackground(null);
		btn_three.setBackground(null);
		tab.setBackgroundResource("2".equals(tabStatus) ? R.drawable.lyijiezhi : R.drawable.ljingxingzhong);
		status = tabStatus;
		start = 0;
		lv_list.setAdapter("0".equals(status) ? adapter : "1".equals(status) ? adapter1 : adapter2);
		loadingDialog = new LoadingDialogControl(this);
		loadingDialog.setContext("加载数据中...");
		loadingDialog.show();
		homeWork(start + "");
	}

	private void homeWork(String start) {
		ArrayMap<String, String> parameter = new ArrayMap<String, String>();
		parameter.put("start", start);
		parameter.put("limit", limit + "");
		parameter.put("status", status);
		HttpPostTask task = new HttpPostTask();
		task.setTaskHandler(new HomeWorkHandler());
		task.post(serverUrl + "homework/getHomeWorkList.do", parameter, null);
	}

	@Override
	public void onFooterRefresh(PullUpRefreshView view) {
		start = start + limit;
		homeWork(start + "");
	}

	@Override
	public void onHeaderRefresh(PullUpRefreshView view) {
		start = 0;
		homeWork(start + "");
	}

	/** A first page replaces the current tab's rows, a later one is appended. */
	private void showData(JSONArray dataArray) throws Exception {
		if (start > 0 && dataArray.length() == 0) {
			start -= limit;
			showToastL("已经是最后一条数据了！");
		} else if ("0".equals(status)) {
			if (start == 0) adapter.setData(dataArray); else adapter.addData(dataArray);
			adapter.notifyDataSetChanged();
		} else if ("1".equals(status)) {
			if (start == 0) adapter1.setData(dataArray); else adapter1.addData(dataArray);
			adapter1.notifyDataSetChanged();
		} else {
			if (start == 0) adapter2.setData(dataArray); else adapter2.addData(dataArray);
			adapter2.notifyDataSetChanged();
		}
	}

	class HomeWorkHandler implements HttpPostTask.HttpTaskHandler {

		@Override
		public void taskSuccessful(String result) {
			loadingDialog.dismiss();
			try {
				if (!TextUtils.isEmpty(result)) {
					JSONObject jsonObject = new JSONObject(result);
					String data = jsonObject.isNull("data") ? "" : jsonObject.getString("data");
					String status_code = jsonObject.isNull("status_code") ? "" : jsonObject.getString("status_code");
					if (status_code.equals("200")) {
						showData(new JSONArray(data));
					} else if (!jsonObject.isNull("error_msg")) {
						showToastS(jsonObject.getString("error_msg"));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			mRefreshView.onFooterRefreshComplete();
			mRefreshView.onHeaderRefreshComplete(new Date().toLocaleString());
		}

		@Override
		public void taskFailed(int msgId, String message) {
			loadingDialog.dismiss();
			if (start > 0) start -= limit;
			showToastS("网络连接异常，请耐心等待。");
			mRefreshView.onFooterRefreshComplete();
			mRefreshView.onHeaderRefreshComplete(new Date().toLocaleString());
		}

		@Override
		public void taskCancel() {
			loadingDialog.dismiss();
		}

		@Override
		public void progressUpdate(long bytesWritten, long totalSize) {
		}
	}
}
