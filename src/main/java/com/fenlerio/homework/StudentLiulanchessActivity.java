/*
 * Shows a paged list of one student's records for one homework, both identified by the HW_ID and
 * STU_ID intent extras, and opens BrowseChessActivity when a row is tapped. init posts hwId,
 * stuId, type "2", limit and start to homework/getStudentDetailsListByHid.do with a fresh handler.
 * That handler captures start when it is created and uses it to choose between replacing and
 * appending rows. onResume resets start and reloads, so the list is fetched on first display and
 * again on every return. The inner StudentAdapter keeps the rows as one JSONArray and binds each
 * row's JSON fields into a recycled view.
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

public class StudentLiulanchessActivity extends BaseActivity implements View.OnClickListener, PullUpRefreshView.OnFooterRefreshListener,PullUpRefreshView.OnHeaderRefreshListener {

	StudentAdapter adapter;
	private LoadingDialogControl loadingDialog;
	private ListView lv_list;
	/**
	 * Both ids stay empty strings when the matching extra is absent and are then sent as empty
	 * parameters.
	 */
	private String hwId = "";
	private String stuId = "";
	private String titleContext = "棋谱";
	private PullUpRefreshView mRefreshView;

	/**
	 * Page size sent with each request and the step start moves by on a footer pull.
	 */
	private int limit = 10;
	private int start = 0;
	private TextView   gameTitle;

	private ImageView ImageView_playing_back;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.activity_student_qipu,false);
		initView();
		showDialog();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The request is sent every time the screen comes back to the foreground. It starts
		// again from the first page, so the list is replaced rather than appended to.
		start = 0;
		init();
	}

	private void showDialog() {
		loadingDialog = new LoadingDialogControl(this);
		loadingDialog.setContext("加载数据中...");
		loadingDialog.show();
	}


	private void initView() {
		gameTitle = (TextView)findViewById(R.id.tv_title);
		gameTitle.setText(titleContext);
		ImageView_playing_back = (ImageView)findViewById(R.id.iv_title_back);
		ImageView_playing_back.setOnClickListener(this);
		lv_list = (ListView) findViewById(R.id.lv_list);
		adapter = new StudentAdapter(this);
		lv_list.setAdapter(adapter);
		mRefreshView = (PullUpRefreshView) findViewById(R.id.refreshView);
		mRefreshView.setOnFooterRefreshListener(this);
		mRefreshView.setOnHeaderRefreshListener(this);
		mRefreshView.setLastUpdated(new Date().toLocaleString());
		// The extras are read during onCreate, which runs before the first onResume, so the first
		// request already carries them.
		if (getIntent().hasExtra("HW_ID")) {
			hwId = getIntent().getStringExtra("HW_ID");

		}
		if (getIntent().hasExtra("STU_ID")) {
			stuId = getIntent().getStringExtra("STU_ID");

		}
	}

	/**
	 * The request reads start at call time; the handler built two lines below captures the same
	 * value as requestStart.
	 */
	private void init() {
		ArrayMap<String, String> parameter = new ArrayMap<String, String>();
		parameter.put("hwId", hwId);
		parameter.put("stuId", stuId);
		parameter.put("type", "2");
		parameter.put("limit", limit + "");
		parameter.put("start", start + "");
		HttpPostTask task = new HttpPostTask();
		task.setTaskHandler(new getStudentTabHttpTaskHandler());
		task.post(serverUrl + "homework/getStudentDetailsListByHid.do", parameter, null);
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
	public void onFooterRefresh(PullUpRefreshView view) {
		// Example: with start 10, a footer pull sets it to 20 and requests rows from offset 20.
		start = start + limit;
		init();
	}

	@Override
	public void onHeaderRefresh(PullUpRefreshView view) {
		start = 0;
		init();
	}

	/**
	 * dataArray stays null until the first setData, and getCount reports 0 until then.
	 */
	public class StudentAdapter extends BaseAdapter {

		private Context mContext;
		private JSONArray dataArray;

		private String resourceUrl;
		private String cachePath;
		private BaseApplication baseApp = BaseApplication.getInstance();

		public StudentAdapter(Context context) {
			this.mContext = context;
		}

		public void setData(JSONArray dataArray) {
			this.dataArray = dataArray;
		}

		/**
		 * Appends each new object onto the existing array in place, so setData must already have
		 * run; the handler only calls this for a non-zero offset. A parse error is rethrown to the
		 * caller's catch.
		 */
		public void addData(JSONArray dataArray) throws Exception {
			try {
				for (int i = 0; i < dataArray.length(); i++) {
					JSONObject jsonObject = dataArray.getJSONObject(i);
					this.dataArray.put(jsonObject);
				}
			} catch (Exception e) {

				throw e;
			}
			setData(this.dataArray);
		}

		@Override
		public int getCount() {
			return dataArray == null ? 0 : dataArray.length();
		}

		@Override
		public Object getItem(int position) {
			// An out-of-range position makes getJSONObject throw, which is caught, so the method
			// returns null in that case as well as when there is no array.
			JSONObject jsonObject = null;
			try {
				jsonObject = dataArray == null ? null : dataArray
						.getJSONObject(position);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return jsonObject;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			try {
				// The view lookups run only when a row is first inflated; recycled rows take the
				// holder back from their tag.
				ViewHolder holder = null;
				if (convertView == null) {
					holder = new ViewHolder();

					convertView = LayoutInflater.from(mContext).inflate(
							R.layout.item_studentchess_listview, parent, false);
					holder.tv_name = (TextView) convertView
							.findViewById(R.id.tv_name);
					holder.tv_jindu = (TextView) convertView
							.findViewById(R.id.tv_jindu);
					holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
					holder.tv_pgn = (TextView) convertView
							.findViewById(R.id.tv_pgn);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				// Each field is read with an isNull check that defaults to an empty string, so a
				// missing key never throws here.
				JSONObject item = dataArray.getJSONObject(position);
				String id = item.isNull("id") ? "" : item.getString("id");
				String chess_index = item.isNull("chess_index") ? "" : item.getString("chess_index");
				String chess_prog = item.isNull("chess_prog") ? "" : item.getString("chess_prog");
				String desc = item.isNull("desc") ? "" : item.getString("desc");
				final String stu_id = item.isNull("stu_id") ? "" : item.getString("stu_id");
				String begin_time = item.isNull("begin_time") ? "" : item.getString("begin_time");
				String end_time = item.isNull("end_time") ? "" : item.getString("end_time");
				final String name = item.isNull("name") ? "" : item.getString("name");
				final String ex_id = item.isNull("ex_id") ? "" : item.getString("ex_id");
				final String hw_id = item.isNull("hw_id") ? "" : item.getString("hw_id");
				String used_time = item.isNull("used_time") ? "" : item.getString("used_time");
				final String fen = item.isNull("fen") ? "" : item.getString("fen");
				final String pgn = item.isNull("pgn") ? "" : item.getString("pgn");
				String like = item.isNull("like") ? "" : item.getString("like");


				holder.tv_name.setText(name);
				// The progress value is shown with a percent sign, e.g. chess_prog "75" shows as
				// "75%".
				holder.tv_jindu.setText(chess_prog + "%");
				// Both branches set text and visibility because a recycled row may still carry the
				// previous row's description.
				if (!StringUtils.isNullOrEmpty(desc)) {
					holder.tv_desc.setText(desc);
					holder.tv_desc.setVisibility(View.VISIBLE);
				} else {
					holder.tv_desc.setText("");
					holder.tv_desc.setVisibility(View.GONE);
				}

				holder.tv_pgn.setText(pgn);
				holder.tv_pgn.setMaxLines(2);

				// The listener is replaced on every bind, so a tap always uses the final copies
				// captured for the row now shown.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, BrowseChessActivity.class);
						intent.putExtra("hwId", hw_id);
						intent.putExtra("exId", ex_id);
						intent.putExtra("name", name);
						intent.putExtra("fen", fen);
						intent.putExtra("pgn", pgn);
						intent.putExtra("name", name);
						intent.putExtra("stu_id", stu_id);
						mContext.startActivity(intent);
					}
				});



			} catch (Exception e) {
			}

			// If binding throws, the exception is swallowed and the row is returned with whatever
			// it was last bound to.
			return convertView;

		}

		public final class ViewHolder {
			public TextView tv_name;
			public TextView tv_jindu;
			public TextView tv_desc;
			public TextView tv_pgn;
		}
	}

	class getStudentTabHttpTaskHandler implements HttpPostTask.HttpTaskHandler {
		/**
		 * Set when init builds the handler, so it keeps that request's offset even if start
		 * changes before the reply arrives.
		 */
		private final int requestStart = start;

		@Override
		public void progressUpdate(long bytesWritten, long totalSize) {

		}

		@Override
		public void taskSuccessful(String result) {
			// The dialog closes for every reply that reaches this method, whatever its status
			// code.
			if(loadingDialog!=null){
				loadingDialog.dismiss();
			}


			try {
				JSONObject jsonObject;
				String status_code;
				String error_msg;
				String recordsTotal;
				// An empty result skips all handling, including the refresh-complete calls below.
				if (!TextUtils.isEmpty(result)) {
					jsonObject = new JSONObject(result);
					status_code = jsonObject.isNull("status_code") ? "" : jsonObject
							.getString("status_code");
					String data = jsonObject.isNull("data")?"":jsonObject.getString("data");
					recordsTotal = jsonObject.isNull("recordsTotal")?"":jsonObject.getString("recordsTotal");
					if (status_code.equals("200")) {
						JSONArray dataArray = new JSONArray(data);
						// The request's offset 0 replaces the list. A later offset appends the new
						// rows, and an empty later page only shows a toast.
						if (requestStart == 0) {
							adapter.setData(dataArray);
							adapter.notifyDataSetInvalidated();
						} else {
							if (dataArray.length() > 0) {
								adapter.addData(dataArray);
							} else {
								// start is not stepped back here, so it keeps the advanced offset.
								showToastL("已经是最后一条数据了！");
							}
						}
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
						mRefreshView.onFooterRefreshComplete();
						mRefreshView.onHeaderRefreshComplete(new Date().toLocaleString());
					}else {
						error_msg = jsonObject.isNull("error_msg") ? "" : jsonObject
								.getString("error_msg");
						showToastL(error_msg);
						mRefreshView.onFooterRefreshComplete();
						mRefreshView.onHeaderRefreshComplete(new Date().toLocaleString());
					}
				}
			} catch (Exception e) {
				showToastL("数据加载失败");
				mRefreshView.onFooterRefreshComplete();
				mRefreshView.onHeaderRefreshComplete(new Date().toLocaleString());
			}
		}

		@Override
		public void taskFailed(int msgId, String message) {
			if(loadingDialog!=null){
				loadingDialog.dismiss();
			}
			// Steps back one page only when at least one page has been passed, e.g. 20 becomes 10
			// while 0 stays 0; it uses the current start, not requestStart.
			if (start >= limit) {
				start = start - limit;
			}
			mRefreshView.onFooterRefreshComplete();
			mRefreshView.onHeaderRefreshComplete(new Date().toLocaleString());
		}

		@Override
		public void taskCancel() {

		}
	}
}
