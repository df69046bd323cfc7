/*
 * Displays a pull-to-refresh list of chess game records fetched page by page from the server, and
 * opens a tapped record in ZhongDianChessActivity. The window is set by limit and start: onResume
 * and a header pull reset start to 0, a footer pull advances it, and each change is followed by
 * init, which posts both values. getStudentTabHttpTaskHandler reads the reply, replaces the
 * adapter's rows when start is 0 and appends them otherwise, then ends both refresh animations. A
 * failed request steps start back one page, so the next footer pull asks for the same rows again.
 */
package com.fenlerio.homework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.fenlerio.base.BaseActivity;
import com.fenlerio.controls.LoadingDialogControl;
import com.fenlerio.controls.PullUpRefreshView;
import com.fenlerio.utils.HttpPostTask;
import com.fenlerio.utils.StringUtils;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChessLiulanchessActivity extends BaseActivity implements
		View.OnClickListener , PullUpRefreshView.OnFooterRefreshListener, PullUpRefreshView.OnHeaderRefreshListener{
	private String titleContext = "重点棋谱";
	private TextView gameTitle;
	private ImageView ImageView_playing_back;

	 StudentAdapter adapter;
	private ListView lv_list;

	private PullUpRefreshView mRefreshView;

	private LoadingDialogControl loadingDialog;
	/**
	 * Page size and row offset sent with each request. start is always a multiple of limit,
	 * because it is only reset to 0 or moved by exactly limit.
	 */
	private int limit = 10;
	private int start = 0;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.activity_student_qipu,false);
		initView();
		// The dialog is created once here. onResume runs after onCreate and issues the first
		// request, and the handler dismisses the dialog on success or failure.
		showDialog();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen and reloads from the first page.
		start = 0;
		init();
	}
	private void showDialog() {
		loadingDialog = new LoadingDialogControl(this);
		loadingDialog.setContext("加载数据中...");
		loadingDialog.show();

	}

	private void initView() {
		gameTitle =  findViewById(R.id.tv_title);
		gameTitle.setText(titleContext);
		ImageView_playing_back =  findViewById(R.id.iv_title_back);
		ImageView_playing_back.setOnClickListener(this);

		lv_list= findViewById(R.id.lv_list);
		adapter = new StudentAdapter(this);
		lv_list.setAdapter(adapter);



		mRefreshView = findViewById(R.id.refreshView);
		mRefreshView.setOnFooterRefreshListener(this);
		mRefreshView.setOnHeaderRefreshListener(this);
		mRefreshView.setLastUpdated(new Date().toLocaleString());
	}

	/**
	 * 请求当前页的棋谱列表
	 */
	private void init(){
		ArrayMap<String, String> arrayMap = new ArrayMap<>();
		arrayMap.put("limit",limit + "");
		arrayMap.put("start",start + "");
		HttpPostTask task = new HttpPostTask();
		task.setTaskHandler(new getStudentTabHttpTaskHandler());
		// The reply goes to getStudentTabHttpTaskHandler, which reads start when the reply is
		// handled to decide between replacing and appending the rows.
		task.post(serverUrl + "homework/getPgnCollectionList.do", arrayMap, null);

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

	/**
	 * Backs the list with a JSONArray of row objects. getCount reports 0 until setData supplies an
	 * array.
	 */
	public class StudentAdapter extends BaseAdapter {
		private Context mContext;
		private JSONArray dataArray;
		private BaseApplication baseApp = BaseApplication.getInstance();
		private String resourceUrl;
		private String cachePath;

		public StudentAdapter(Context context) {
			mContext = context;
		}

		public void setData(JSONArray data) {
			this.dataArray = data;
		}

		/**
		 * Appends each object of data onto the current array in place. A JSONException from a bad
		 * element propagates to the caller, and elements before it stay appended.
		 */
		public void addData(JSONArray data) throws Exception {
			try {
				for (int i = 0; i < data.length(); i++) {
					JSONObject object = data.getJSONObject(i);
					this.dataArray.put(object);
				}
			} catch (Exception ex) {
				throw ex;
			}
			setData(this.dataArray);

		}

		@Override
		public int getCount() {
			if (dataArray == null) {
				return 0;
			} else {
				return dataArray.length();
			}
		}

		@Override
		public Object getItem(int position) {
			JSONObject object = null;
			try {
				if (dataArray != null) {
					object = dataArray.getJSONObject(position);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return object;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			ViewHolder holder;
			try {
				if (v == null) {
					holder = new ViewHolder();
					v = LayoutInflater.from(mContext).inflate(
							R.layout.item_studentchess_listview, parent, false);
					holder.tv_name = (TextView) v.findViewById(R.id.tv_name);
					holder.tv_jindu = (TextView) v.findViewById(R.id.tv_jindu);
					holder.tv_desc = (TextView) v.findViewById(R.id.tv_desc);
					holder.tv_pgn = (TextView)v.findViewById(R.id.tv_pgn);

					v.setTag(holder);
				} else {
					holder = (ViewHolder) v.getTag();
				}
				JSONObject item = dataArray.getJSONObject(position);

				// Each field falls back to an empty string when it is missing or JSON null, so an
				// incomplete row still binds.
				String desc = item.isNull("desc") ? "" :  item.getString("desc");
				String create_time = item.isNull("create_time") ? "" :  item.getString("create_time");
				final String name = item.isNull("name") ? "" :  item.getString("name");
				final String fen = item.isNull("fen") ? "" :  item.getString("fen");
				final String pgn = item.isNull("content") ? "" :  item.getString("content");
				final String pgn_id = item.isNull("pgn_id") ? "" :  item.getString("pgn_id");

				holder.tv_name.setText(name);
				// The progress field is hidden on every row. The description collapses when empty,
				// so no blank line is left.
				holder.tv_jindu.setVisibility(View.GONE);
				if (StringUtils.isNullOrEmpty(desc)) {
					holder.tv_desc.setText("");
					holder.tv_desc.setVisibility(View.GONE);
				} else {
					holder.tv_desc.setText(desc);
					holder.tv_desc.setVisibility(View.VISIBLE);
				}
				holder.tv_pgn.setText(pgn);
				// The listener is set on every bind, so a recycled row opens the record it
				// currently shows. The captured final values become the extras for
				// ZhongDianChessActivity.
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, ZhongDianChessActivity.class);
						intent.putExtra("name", name);
						intent.putExtra("fen", fen);
						intent.putExtra("pgn", pgn);
						intent.putExtra("pgn_id", pgn_id);
						mContext.startActivity(intent);
					}
				});
			} catch (Exception e) {
			}
			return v;
		}

		public final class ViewHolder {
			public TextView tv_name,tv_jindu,tv_desc,tv_pgn;

		}

	}

	@Override
	public void onFooterRefresh(PullUpRefreshView view) {

		// Moves to the next page of limit rows: 0, 10, 20.
		start = start+limit;
		 init();
	}

	@Override
	public void onHeaderRefresh(PullUpRefreshView view) {
		// A header pull reloads from the first page, so the handler will replace the rows rather
		// than append to them.
		start = 0;
		 init();

	}

	class getStudentTabHttpTaskHandler implements
			HttpPostTask.HttpTaskHandler {
		@Override
		public void progressUpdate(long bytesWritten, long totalSize) {
		}

		@Override
		public void taskSuccessful(String result) {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			try {
				if (!TextUtils.isEmpty(result)) {
					JSONObject json_result = new JSONObject(result);
					String status_code = json_result.isNull("status_code") ? "" : json_result.getString("status_code");
					String data = json_result.isNull("data") ? "" : json_result.getString("data");
					String recordsTotal = json_result.isNull("recordsTotal") ? "" : json_result.getString("recordsTotal");
					// Only the string status 200 counts as success. Any other status shows
					// error_msg as a toast and ends the refresh animations.
					if (status_code.equals("200")) {

						JSONArray dataArray = new JSONArray(data);
						// Offset 0 means a fresh load, so this array replaces the old rows. A
						// later page is appended, and an empty later page only shows a last-data
						// toast.
						if (start == 0) {
							adapter.setData(dataArray);
							adapter.notifyDataSetInvalidated();
						} else {
							if (dataArray.length() > 0) {
								adapter.addData(dataArray);
							} else {
								showToastL("已经是最后一条数据了！");
							}
						}
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
						// Both refresh indicators are ended together, because the same handler
						// serves header and footer pulls.
						mRefreshView.onFooterRefreshComplete();
						mRefreshView
								.onHeaderRefreshComplete(new Date()
										.toLocaleString());

					} else {
						String error_msg = json_result.isNull("error_msg") ? "": json_result.getString("error_msg");
						showToastL(error_msg);
						mRefreshView.onFooterRefreshComplete();
						mRefreshView.onHeaderRefreshComplete(new Date().toLocaleString());
					}
				}

			} catch (Exception ex) {

			}
		}

		@Override
		public void taskCancel() {

		}

		@Override
		public void taskFailed(int resultCode, String errMsg) {

			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			// Undoes the footer's advance. For example, a failed load at start 10 puts start back
			// to 0, so the next footer pull retries offset 10; at start 0 nothing changes.
			if (start > 0) {
				start = start - limit;
			}
			mRefreshView.onFooterRefreshComplete();
			mRefreshView.onHeaderRefreshComplete(new Date().toLocaleString());
		}

	}


}
