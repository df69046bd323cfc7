/*
 * Shows key problems in a horizontally scrolling list with pull refresh at both ends, loading
 * twelve per request from the server. onResume and a left pull clear the adapter's list and reset
 * start to 0, a right pull advances start by limit, and each path calls getKeyProblemList.
 * getKeyProblemListHandler always appends the returned rows, which is why every reset path clears
 * adapter.list first. An empty first page hides the refresh layout and shows a toast. onResume
 * also starts KeyProblemListService each time the screen returns.
 */
package com.fenlerio.homework;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlerio.adapter.ChessManualRecyclerViewAdapter;
import com.fenlerio.base.BaseActivity;
import com.fenlerio.controls.HorizontalRefreshLayout;
import com.fenlerio.controls.LoadingDialogControl;
import com.fenlerio.controls.RefreshCallBack;
import com.fenlerio.controls.SimpleRefreshHeaderLeft;
import com.fenlerio.controls.SimpleRefreshHeaderRight;
import com.fenlerio.service.KeyProblemListService;
import com.fenlerio.utils.HttpPostTask;
import com.fenlerio.utils.ShareUtils;
import com.fenlerio.zysj.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChessManualActivity extends BaseActivity implements View.OnClickListener ,RefreshCallBack{
	private String titleContext = "重点题库";
	private TextView gameTitle;
	private ImageView ImageView_playing_back;
	RecyclerView	recyclerView;
	ChessManualRecyclerViewAdapter adapter;

	private LoadingDialogControl loadingDialog;
	/**
	 * Page size and offset. start moves only in whole multiples of limit, for example 0, 12, 24.
	 */
	private int limit = 12;
	private int start = 0;
	private HorizontalRefreshLayout refreshLayout;



	ShareUtils shareUtils = new ShareUtils(this);
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.activity_chessmanual,false);
		initView();
		showDialog();

	}
	@Override
	protected void onResume() {
		super.onResume();
		// The list is emptied before the reload because the handler appends even for the first
		// page. Without this, returning to the screen would duplicate the rows.
		adapter.list.clear();
		start = 0;
		getKeyProblemList();
		startService(new Intent(this, KeyProblemListService.class));

	}

	private void showDialog() {
		loadingDialog = new LoadingDialogControl(this);
		loadingDialog.setContext("加载数据中...");
		loadingDialog.show();

	}

	/** 根据数据是否为空  判断是否显示刷新*/
	class getKeyProblemListHandler implements  HttpPostTask.HttpTaskHandler{

		@Override
		public void progressUpdate(long bytesWritten, long totalSize) {

		}

		@Override
		public void taskSuccessful(String result) {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}


			Log.e("--chess-->", "作业：" + result);

			try {
				if (!TextUtils.isEmpty(result.toString())) {
					JSONObject json_result = new JSONObject(result);
					String data = json_result.isNull("data") ? "" : json_result.getString("data");
					String status_code = json_result.isNull("status_code") ? "" : json_result.getString("status_code");
					String error_msg = json_result.isNull("error_msg") ? "" : json_result.getString("error_msg");
					// Rows are added only when status_code is the string 200. Other statuses
					// change nothing here.
					if (status_code.equals("200")) {
						JSONArray dataArray = new JSONArray(data);
						// At offset 0, an empty array means there are no problems at all, so the
						// whole refresh layout is hidden. At a later offset, it only means the end
						// was reached.
						if (start == 0) {
							if(dataArray.length()>0) {
								refreshLayout.setVisibility(View.VISIBLE);
								adapter.addData(dataArray);
							} else {
								refreshLayout.setVisibility(View.GONE);
								showToastS("暂时没有相关题库哟！");
							}
						} else {
							if(dataArray.length()>0) {
								adapter.addData(dataArray);
							} else {
								showToastL("已经是最后一条数据了！");
							}
						}
						refreshLayout.onRefreshComplete();
						adapter.notifyDataSetChanged();
					}
				} else {
					showToastL("");
				}

			} catch (Exception ex) {

			}

		}

		@Override
		public void taskFailed(int resultCode, String errMsg) {
			loadingDialog.dismiss();
			// Rolls back a right pull that failed. For example, start 24 returns to 12, so the
			// next right pull asks for offset 24 again; at start 0 the check keeps it at 0.
			if (start >= limit) {
				start = start - limit;
			}
			refreshLayout.onRefreshComplete();
		}

		@Override
		public void taskCancel() {
			loadingDialog.dismiss();
		}
	}

	/** 请求当前页的重点题库列表 */
	private void getKeyProblemList() {
		ArrayMap<String, String> map = new ArrayMap<>();
		map.put("start", "" + start);
		map.put("limit", "" + limit);
		HttpPostTask task = new HttpPostTask();
		task.setTaskHandler(new getKeyProblemListHandler());
		task.post(serverUrl + "homework/getKeyProblemList.do", map, null);
	}

	private void initView() {
		gameTitle =  findViewById(R.id.tv_title);
		gameTitle.setText(titleContext);
		ImageView_playing_back =  findViewById(R.id.iv_title_back);
		ImageView_playing_back.setOnClickListener(this);


		recyclerView =(RecyclerView)findViewById(R.id.recycler_view);
		refreshLayout = findViewById(R.id.refresh);
		refreshLayout.setEnable(true);
		refreshLayout.setRefreshMode(0);
		refreshLayout.setRefreshHeader(new SimpleRefreshHeaderLeft(this), HorizontalRefreshLayout.LEFT);
		refreshLayout.setRefreshHeader(new SimpleRefreshHeaderRight(this), HorizontalRefreshLayout.RIGHT);
		refreshLayout.setRefreshCallback(this);
		recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		adapter = new ChessManualRecyclerViewAdapter(this,3);
		recyclerView.setAdapter(adapter);


	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_title_back:
				quit();
				break;

			default:
				break;
		}
	}

	@Override
	public void onLeftRefreshing() {
		adapter.onRefresh();
		start = 0;
		adapter.list.clear();
		adapter.setCount(3);
		getKeyProblemList();

	}

	@Override
	public void onRightRefreshing() {
		// Right pull: requests the next page, which the handler appends to the current rows.
		adapter.onLoadMore();
		start = start + limit;
		getKeyProblemList();

	}
}
